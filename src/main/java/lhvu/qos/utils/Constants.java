/*
 * Collects the shared constants of the QoS simulation in one interface, so every field is
 * implicitly public, static and final and can be used by any class that implements or names it.
 * The values fall into groups: run sizes and top-k cutoffs, CSV file names, header labels for the
 * columns of each kind of CSV record, sentinel values for undefined numbers and ranks, and small
 * integer or byte codes for user behaviors, report credibility, transaction importance, concept
 * matching levels, report-value modes, service quality tendencies and distributions. Only two
 * values are computed: DIRECTORY_NAME, read from the user.dir system property when the interface
 * is initialized, and K, built by initializeK. Several header labels share the same text, so a
 * header cell alone cannot tell them apart.
 */
package lhvu.qos.utils;

import java.io.File;

/**
 * The Interface Constants.
 */
public interface Constants {

	/** The number of parameters designed to influence the behavior of the application. */
	final static int NUM_PARAMETERS=41;
	/** The number of experiments. */
	final static int NUMBER_EXPERIMENTS=1;
	
	final static int NUMBER_TIMES_RUN_EXPERIMENTS=1;
	
	/**
	 * Filled once, during interface initialization, by initializeK. The call already sees
	 * NUM_TOPK_CONSIDERED as 5 although it is declared further down, because a static final int
	 * set from a literal is a compile-time constant and is inlined. Making it non-constant, for
	 * example reading it from a file, would change that.
	 */
	final static int[] K=initializeK();
	
	
	//the number of top-ranked services whose ranks are considered
	public static final int  NUM_TOPK_SERVICES_WITH_RANKS_CONSIDERED=20;
	
	
	//the number of top-k values considered (size of K)
	public static final int  NUM_TOPK_CONSIDERED=5;
	//the current main directory
	final public static String DIRECTORY_NAME=System.getProperty("user.dir")+File.separator;
	/**
	 * The file names carry no directory part. DIRECTORY_NAME ends with File.separator, so a name
	 * can be joined to it by plain string concatenation, giving a path inside the working
	 * directory.
	 */
	final public static String QOSTERM_FILE_NAME="QoST-index.csv";
	final public static String INPUT_SETTINGS_FILE_NAME="InputSettings.csv";
	/**
	 * The analysis outputs share the Analysis_ prefix, so they can be told apart from the
	 * Generated_ and Evaluated_ files.
	 */
	final public static String QOS_RANKING_ENGINE_PARAMETERS_OUTPUT_FILE_NAME="Analysis_QoS_Ranking_Engine_Parameters.csv";
	final public static String TRUST_EVAL_RESULT_OUTPUT_FILE_NAME="Analysis_Trust_Evaluated_Results.csv";
	final public static String QOS_RANKS_DIFFERENCE_OUTPUT_FILE_NAME="Analysis_QoS_Ranks_Difference.csv";
	
	/**
	 * The Generated_ names below are kept as a set: one file each for user queries, service
	 * matching info, real service info and user reports.
	 */
	final public static String GENERATED_QOS_USER_QUERY_FILE_NAME="Generated_User_QoS_Queries.csv";

	final public static String GENERATED_QOS_SERVICE_MATCHING_INFO_FILE_NAME="Generated_QoSServiceMatchingInfo.csv";
	final public static String GENERATED_QOS_SERVICE_REAL_INFO_FILE_NAME="Generated_QoSServiceRealInfo.csv";
	
	final public static String GENERATED_USER_QOS_REPORTS_FILE_NAME="Generated_User_QoS_Reports.csv";

	
	//----------------TUNING  FILE_NAMES----------------------------------------
	
	final public static String EVALUATED_USER_REPORT_BEHAVIOR_FILE_NAME="Evaluated_User_Behaviors";
	/**
	 * This name has no .csv extension, unlike most names in this block, so any extension or suffix
	 * must be added where the name is used.
	 */
	final public static String USER_QOS_QUERY_RESULTS_FILE_NAME="User_QoS_Query_Results";
	
	/**
	 * There are three report files, one for each credibility outcome: credible, incredible and
	 * unknown. They line up with the REPORT_CREDIBLE, REPORT_INCREDIBLE and REPORT_UNCERTAINED
	 * codes further down.
	 */
	final public static String EVALUATED_CREDIBLE_REPORTS_FILE_NAME="Evaluated_Credible_Reports.csv";
	final public static String EVALUATED_INCREDIBLE_REPORTS_FILE_NAME="Evaluated_Incredible_Reports.csv";
	final public static String EVALUATED_UNKNOWN_CREDIBILITY_REPORTS_FILE_NAME="Evaluated_UnknownCredibility_Reports.csv";
	
	final public static String REPORTS_CLUSTERING_OUTPUTS_FILE_NAME="Reports_Clustering_Outputs.csv";
	//------------------------------------------------------------------------------
	
	//----------------HEADER TAGS-----------------------------------
	// QoS term record tags
	
	/** The Constant Q_ATTR_ID_HEADER. */
	public static final String Q_ATTR_ID_HEADER = "QoS term ID";
	
	/** The Constant Q_TERM_HEADER. */
	public static final String Q_TERM_HEADER = "QoS term";
	
	/**
	 * The text "Service ID" is also used by QOS_QUERY_RESULT_SERVICE_ID_HEADER and
	 * IDEALLY_RELEVANT_SERVICE_ID_HEADER, so the three labels are equal strings.
	 */
	public static final String SERVICE_ID_HEADER = "Service ID";//service ID
	public static final String SERVICE_BEHAVIOR_HEADER ="Service quality tendency";
	public static final String TIME_HEADER ="Time point";//(qos) time point


	/**
	 * The columns of a real-info record describe the actual conformance of a service, not what it
	 * promised.
	 */
	public static final String QOS_REAL_CONFORMANCE_HEADER ="Real QoS conformance";// qos real confomance
	/**
	 * The label ends with a space, and that space is part of the string value, so any text
	 * compared with it must include it too.
	 */
	public static final String QOS_CONCEPT_MATCH_LEVEL_HEADER="QoS concept matching level ";// qos concept machining level
	public static final String QOS_PROMISED_VALUE_HEADER="Promised QoS value";// qos promised value  values 
	public static final String QOS_IDEAL_PREDICTED_VALUE_HEADER="Ideally predicted QoS value";// qos value value_to be used as the reference for QoS user rating calculating,
	public static final String QOS_ACTUAL_PREDICTED_VALUE_HEADER="Actually predicted QoS value";
	public static final String QOS_AVERAGED_PREDICTED_VALUE_HEADER="Averagedly predicted QoS value";	
	
	//---------------------------------------------------------------
	//User QoS query record tags
	public static final String USER_QOS_QUERY_ID_HEADER ="QoS query ID";//user_qos_query ID
	
	
	/**
	 * These three labels, together with USER_QOS_QUERY_ID_HEADER, name the columns of a user QoS
	 * query record.
	 */
	public static final String QOS_NECESSITY_LEVEL_HEADER = "QoS term necessity";
	public static final String QOS_REQUIRED_VALUE_HEADER = "Required QoS values";
	public static final String USER_QOS_QUERY_TIMEPOINT_HEADER = "Query time point";
	
	//---------------------------------------------------------------
	//Reports record tags
	public static final String REPORT_ID_HEADER ="Report ID";
	/**
	 * This block and the following labels name the columns of a user report record.
	 */
	public static final String USER_ID_HEADER ="User ID";
	public static final String USER_BEHAVIOR_ID_HEADER ="User real behavior";//user BEHAVIOR ID

	public static final String EVALUATED_REPORT_CREDIBILITY_HEADER ="Report evaluated credibility";
	
	public static final String TRANSACTION_PURPOSE_HEADER ="Transaction purpose";

	/**
	 * The difference label holds the gap between a reported and a real conformance value.
	 * Conformance is bounded by QUALITY_CONFORMANCE_LOWERBOUND and QUALITY_CONFORMANCE_UPPERBOUND,
	 * so for in-range values this gap lies between -2 and 2.
	 */
	public static final String QOS_DIFFERENT_CONFORMANCE_HEADER ="Difference with real conformance";
	public static final String QOS_REPORTED_CONFORMANCE_HEADER ="Reported conformance value";// (actual QoS conformance)
	
	
	//---------------------------------------------------------------
	//INPUTSETTINGS record tags						
	public static final String INPUT_NAME_HEADER ="Input name";
	/**
	 * An input settings record holds just two columns, a name and its value, so every setting is
	 * stored as one name/value row.
	 */
	public static final String INPUT_VALUE_HEADER ="Input value";

	//---------------------------------------------------------------
	//evaluated user behaviors record tags						
	public static final String USER_NUMBER_SIMILAR_CREDIBLE_REPORTS_HEADER ="Number of similar credible reports";
	public static final String USER_NUMBER_SIMILAR_INCREDIBLE_REPORTS_HEADER ="Number of similar incredible reports";
	public static final String USER_SQUARED_DIFFERENCE_REPORTS_HEADER ="Averaged squared difference with trusted reports";
	public static final String USER_EVALUATED_BEHAVIOR_HEADER ="Evaluated behavior of user";
	public static final String USER_NUMBER_OF_REPORTS_HEADER ="Recorded number of reports";
	/**
	 * Like the concept matching level label, this label ends with a space that belongs to its
	 * value.
	 */
	public static final String USER_NUMBER_TIMEPOINTS_REPORTS_HEADER ="Recorded number of different report times ";
	public static final String USER_STRING_REPORTPAIRID_HEADER ="Pair of trusted-user report ID";

	
	//---------------------------------------------------------------
	//Reports cluster clustering outputs record tags						
	public static final String CLUSTER_ID_HEADER ="Cluster ID";
	public static final String REPORTED_SERVICE_ID_HEADER ="Reported Service ID";
	public static final String USER_REAL_BEHAVIOR_HEADER ="Real behavior of user";
	public static final String START_TIME_POINT_HEADER ="Start time point";
	public static final String END_TIME_POINT_HEADER ="End time point";
	public static final String REPORT_MEMBER_ID_HEADER ="Member report's ID";
	/**
	 * This label has the same text as Q_TERM_HEADER.
	 */
	public static final String QOS_TERM_HEADER ="QoS term";
	public static final String CLUSTER_CENTROID_CONF_HEADER ="Centroid conformance value";
	/**
	 * "Est." stands in the stored label text, so any reader matching this column must use the
	 * abbreviated form.
	 */
	public static final String CLUSTER_EVALUATED_CREDIBILITY_HEADER ="Est. credibility";
	public static final String CLUSTER_EVALUATED_CREDIBILITY_WEIGHT_HEADER ="Est. credibility Weight";

	

	
	
/**
 * These labels name the columns of one query result row: the rank, the service and its total QoS
 * score, plus the run the row came from.
 */
public static final String QOS_QUERY_RESULT_SERVICE_RANK_HEADER ="Service rank";
	
	public static final String QOS_QUERY_RESULT_SERVICE_ID_HEADER = "Service ID";
	public static final String QOS_QUERY_RESULT_SERVICE_QOS_TOTAL_SCORE_HEADER = "QoS score";
	public static final String THE_TIME_RUN_HEADER = "Time run";
	
	//---------------------------------------------------------------
	//Evaluated users discovery record tags

	public static final String NUM_HONEST_USERS_DISCOVERED_CORRECTLY_HEADER = "Honest users discovered";
	/**
	 * The user counts form a grid of outcomes: each kind of user found correctly, each kind
	 * mistaken for the other, and users left undecided. The report labels from
	 * NUM_HONEST_REPORTS_DISCOVERED_CORRECTLY_HEADER onward repeat the same five outcomes for
	 * reports.
	 */
	public static final String NUM_CHEATING_USERS_DISCOVERED_CORRECTLY_HEADER = "Cheaters discovered";
	
	public static final String NUM_CHEATING_USERS_DISCOVERED_AS_HONEST_HEADER = "Cheaters -> honest users";
	public static final String NUM_HONEST_USERS_DISCOVERED_AS_CHEATING_HEADER = "Honest users -> Cheaters";
	public static final String NUM_USERS_UNDISCOVERED_HEADER = "Unknown users";

	public static final String NUM_HONEST_REPORTS_DISCOVERED_CORRECTLY_HEADER = "Honest reports discovered";
	public static final String NUM_CHEATING_REPORTS_DISCOVERED_CORRECTLY_HEADER = "Cheating reports discovered";
	
	public static final String NUM_CHEATING_REPORTS_DISCOVERED_AS_HONEST_HEADER = "Cheating reports -> honest";
	public static final String NUM_HONEST_REPORTS_DISCOVERED_AS_CHEATING_HEADER = "Honest reports -> cheating";
	public static final String NUM_REPORTS_UNDISCOVERED_HEADER = "Unknown reports";

	//---------------------------------------------------------------
	//quality of the query result calculating parameters evaluation
	public static final String RECALL_REALISTIC_HEADER = "Recall_realistic";
	/**
	 * Each quality measure below comes in three variants: realistic, naive and over-optimistic.
	 * The realistic label has no suffix, while the other two end in _naive or _over_opstimistic.
	 */
	public static final String RECALL_NAIVE_HEADER = "Recall_naive";
	public static final String RECALL_OVER_OPSTIMISTIC_HEADER = "Recall_over_opstimistic";

	public static final String PRECISION_REALISTIC_HEADER = "Precision_realistic";
	public static final String PRECISION_NAIVE_HEADER = "Precision_naive";
	public static final String PRECISION_OVER_OPSTIMISTIC_HEADER = "Precision_over_opstimistic";
	
	public static final String R_PRECISION_REALISTIC_HEADER = "R_Precision_realistic";
	public static final String R_PRECISION_NAIVE_HEADER = "R_Precision_naive";
	public static final String R_PRECISION_OVER_OPSTIMISTIC_HEADER = "R_Precision_over_opstimistic";
	
	/**
	 * The TOP1, TOP2, TOP5 and TOP10 families use the same cutoffs that initializeK stores in K.
	 */
	public static final String TOP1_PRECISION_REALISTIC_HEADER = "Top1_Precision_realistic";
	public static final String TOP1_PRECISION_NAIVE_HEADER = "Top1_Precision_naive";
	public static final String TOP1_PRECISION_OVER_OPSTIMISTIC_HEADER = "Top1_Precision_over_opstimistic";
	
	public static final String TOP2_PRECISION_REALISTIC_HEADER = "Top2_Precision_realistic";
	public static final String TOP2_PRECISION_NAIVE_HEADER = "Top2_Precision_naive";
	public static final String TOP2_PRECISION_OVER_OPSTIMISTIC_HEADER = "Top2_Precision_over_opstimistic";
	
	public static final String TOP5_PRECISION_REALISTIC_HEADER = "Top5_Precision_realistic";
	public static final String TOP5_PRECISION_NAIVE_HEADER = "Top5_Precision_naive";
	public static final String TOP5_PRECISION_OVER_OPSTIMISTIC_HEADER = "Top5_Precision_over_opstimistic";
	

	public static final String TOP10_PRECISION_REALISTIC_HEADER = "Top10_Precision_realistic";
	public static final String TOP10_PRECISION_NAIVE_HEADER = "Top10_Precision_naive";
	public static final String TOP10_PRECISION_OVER_OPSTIMISTIC_HEADER = "Top10_Precision_over_opstimistic";

	//counting the relevant services
	public static final String NUM_RELEVANT_SERVICES_HEADER = "Num_relevant_services";

	//counting the returned services
	public static final String NUM_RETURNED_SERVICES_REALISTIC_HEADER = "Num_ret_services";
	/**
	 * The counts of returned services have the same three variants as the precision and recall
	 * labels, and the realistic one again has no suffix.
	 */
	public static final String NUM_RETURNED_SERVICES_NAIVE_HEADER = "Num_ret_services_naive";
	public static final String NUM_RETURNED_SERVICES_OVER_OPSTIMISTIC_HEADER = "Num_ret_services_over_opstimistic";
	
	//counting the returned relevant services
	public static final String NUM_RETURNED_RELEVANT_SERVICES_REALISTIC_HEADER = "Num_ret_rel_services";
	public static final String NUM_RETURNED_RELEVANT_SERVICES_NAIVE_HEADER = "Num_ret_rel_services_naive";
	public static final String NUM_RETURNED_RELEVANT_SERVICES_OVER_OPSTIMISTIC_HEADER = "Num_ret_rel_services_over_opstimistic";
	
	/**
	 * The top-k counts of returned relevant services repeat the 1, 2, 5 and 10 cutoffs, each with
	 * the three variants.
	 */
	public static final String NUM_TOP1_RETURNED_RELEVANT_SERVICES_REALISTIC_HEADER = "Num_top1_ret_rel_services";
	public static final String NUM_TOP1_RETURNED_RELEVANT_SERVICES_NAIVE_HEADER = "Num_top1_ret_rel_services_naive";
	public static final String NUM_TOP1_RETURNED_RELEVANT_SERVICES_OVER_OPSTIMISTIC_HEADER = "Num_top1_ret_rel_services_over_opstimistic";
	
	public static final String NUM_TOP2_RETURNED_RELEVANT_SERVICES_REALISTIC_HEADER = "Num_top2_ret_rel_services";
	public static final String NUM_TOP2_RETURNED_RELEVANT_SERVICES_NAIVE_HEADER = "Num_top2_ret_rel_services_naive";
	public static final String NUM_TOP2_RETURNED_RELEVANT_SERVICES_OVER_OPSTIMISTIC_HEADER = "Num_top2_ret_rel_services_over_opstimistic";
	
	public static final String NUM_TOP5_RETURNED_RELEVANT_SERVICES_REALISTIC_HEADER = "Num_top5_ret_rel_services";
	public static final String NUM_TOP5_RETURNED_RELEVANT_SERVICES_NAIVE_HEADER = "Num_top5_ret_rel_services_naive";
	public static final String NUM_TOP5_RETURNED_RELEVANT_SERVICES_OVER_OPSTIMISTIC_HEADER = "Num_top5_ret_rel_services_over_opstimistic";

	public static final String NUM_TOP10_RETURNED_RELEVANT_SERVICES_REALISTIC_HEADER = "Num_top10_ret_rel_services";
	public static final String NUM_TOP10_RETURNED_RELEVANT_SERVICES_NAIVE_HEADER = "Num_top10_ret_rel_services_naive";
	public static final String NUM_TOP10_RETURNED_RELEVANT_SERVICES_OVER_OPSTIMISTIC_HEADER = "Num_top10_ret_rel_services_over_opstimistic";

	/**
	 * The R-cutoff counts pair with the R_PRECISION labels above, again in three variants.
	 */
	public static final String NUM_R_RETURNED_RELEVANT_SERVICES_REALISTIC_HEADER = "Num_R_ret_rel_services";
	public static final String NUM_R_RETURNED_RELEVANT_SERVICES_NAIVE_HEADER = "Num_R_ret_rel_services_naive";
	public static final String NUM_R_RETURNED_RELEVANT_SERVICES_OVER_OPSTIMISTIC_HEADER = "Num_R_ret_rel_services_over_opstimistic";

	//---------------------------------------------------------------
	//real rank with rank result record tags
	public static final String IDEALLY_RELEVANT_SERVICE_ID_HEADER = "Service ID";
	/**
	 * The ideal rank is the reference column, and the actual, naive and over-optimistic ranks are
	 * its counterparts. They line up with the three difference labels below.
	 */
	public static final String IDEAL_RANK_HEADER = "Ideal rank";
	public static final String ACTUAL_RANK_HEADER = "Actual rank";
	public static final String NAIVE_RANK_HEADER = "Naive rank";
	public static final String OVER_OPSTIMISTIC_RANK_HEADER = "Over-optimistic rank";

	//---------------------------------------------------------------
	//qos quality ranking vector parameters evaluation
	public static final String EXPERIMENT_NAME_HEADER = "Experiment";
	/**
	 * Each label names the difference between one ranking vector and the ideal one, so there is
	 * one column per non-ideal variant.
	 */
	public static final String ACTUAL_IDEAL_RANKING_VECTOR_DIFFERENCE_HEADER = "Diff. Actual-Ideal Ranking";
	public static final String NAIVE_IDEAL_RANKING_VECTOR_DIFFERENCE_HEADER = "Diff. Naive-Ideal Ranking";
	public static final String OVER_OPSTIMISTIC_IDEAL_RANKING_VECTOR_DIFFERENCE_HEADER = "Diff. OverOpstimistic-Ideal Ranking";

	
	//-----------------------------------------------------------------------------------------
	
	/** The Constant UNDEFINED_DOUBLE. */
	public static final double UNDEFINED_DOUBLE=-999999.99999;
	
	/** The Constant UNDEFINED_INTEGER. */
	public static final int UNDEFINED_INTEGER=-9999;
	
	/** The Constant UNDEFINED_SERVICE_RANK. */
	public static final int UNDEFINED_SERVICE_RANK=-1;
	
	/** The Constant INFINITE_SERVICE_RANK. */
	public static final int INFINITE_SERVICE_RANK=9999;
	
	/** The Constant RATIO_FOR_HIGHEST_CREDIBILITY_WEIGHT the ratio between the weight of the report with highest credibility 
	 * and the next (i.e. 2th) report with lowest credibility*/
	public static final double RATIO_FOR_HIGHEST_CREDIBILITY_WEIGHT=10;

	/**
	 * USER_BEHAVIOR_UNKNOWN is 0, so it sets no bit and is the value of an int field that was
	 * never assigned.
	 */
	public static final int USER_BEHAVIOR_UNKNOWN=0;
	/**
	 * From here on, each behavior code is a distinct power of two: 1, 2, 4, 8, 16, 32, 64 and 128.
	 * This lets codes be combined with bitwise OR and tested with AND; for example, HONEST |
	 * STABLE gives 2 + 16 = 18.
	 */
	public static final int USER_BEHAVIOR_TRUSTED=1;
	public static final int USER_BEHAVIOR_HONEST=2;

	public static final int USER_BEHAVIOR_BADMOUTHING=4;
	public static final int USER_BEHAVIOR_ADVERTISING=8;
	

	public static final int USER_BEHAVIOR_STABLE=16;
	public static final int USER_BEHAVIOR_UNSTABLE=32;


	public static final int USER_BEHAVIOR_CHEATING=64;	
	public static final int USER_BEHAVIOR_UNCERTAINED=128;

	/**
	 * The report codes 0, 2 and 4 are separate from the user behavior codes even though some
	 * values overlap. For example, REPORT_CREDIBLE and USER_BEHAVIOR_HONEST are both 2.
	 */
	public static final int REPORT_UNCERTAINED=0;
	public static final int REPORT_CREDIBLE=2;
	public static final int REPORT_INCREDIBLE=4;
	
	
	/** The Constant USER_TRANSACTION_CRITICAL. */
	public static final byte USER_TRANSACTION_CRITICAL=0;
	
	/** The Constant USER_TRANSACTION_IMPORTANT. */
	public static final byte USER_TRANSACTION_IMPORTANT=1;
	
	/** The Constant USER_TRANSACTION_NORMAL. */
	public static final byte USER_TRANSACTION_NORMAL=2;
	
	/** The Constant USER_TRANSACTION_LOWIMPORTANT. */
	public static final byte USER_TRANSACTION_LOWIMPORTANT=3;
	
	/** The Constant NUMBER_QOS_NECESSITY_LEVEL_IN_QUERY. */
	public static final byte NUMBER_QOS_NECESSITY_LEVEL_IN_QUERY=5;
	
	/** The Constant NUMBER_TRANSACTION_IMPORTANCE_LEVEL. */
	public static final byte NUMBER_TRANSACTION_IMPORTANCE_LEVEL=4;
	
	/** The Constant NUMBER_CONCEPT_MATCHING_LEVELS. */
	public static final byte NUMBER_CONCEPT_MATCHING_LEVELS=4;
	
	/** The Constant CONCEPT_MATCHING_LEVEL_EXACT. */
	public static final byte CONCEPT_MATCHING_LEVEL_EXACT=3;
	
	/** The Constant CONCEPT_MATCHING_LEVEL_SUBSUME. */
	public static final byte CONCEPT_MATCHING_LEVEL_SUBSUME=2;
	
	/** The Constant CONCEPT_MATCHING_LEVEL_PLUGIN. */
	public static final byte CONCEPT_MATCHING_LEVEL_PLUGIN=1;
	
	/** The Constant CONCEPT_MATCHING_LEVEL_FAILED. */
	public static final byte CONCEPT_MATCHING_LEVEL_FAILED=0;

	
	/** The Constant USE_IDEALLY_REPORTED_VALUES. */
	public static final byte USE_IDEALLY_REPORTED_VALUES=1;
	
	/** The Constant USE_ACTUALLY_REPORTED_VALUES. */
	public static final byte USE_ACTUALLY_REPORTED_VALUES=2;
	
	/** The Constant USE_OVER_OPTIMISTICALLY_REPORTED_VALUES. */
	public static final byte USE_OVER_OPTIMISTICALLY_REPORTED_VALUES=4;
	
	/** The Constant USE_NAIVE_REPORTED_VALUES. */
	public static final byte USE_NAIVE_REPORTED_VALUES=8;

	
	/** The Constant QUALITY_CONFORMANCE_UPPERBOUND. */
	public static final double QUALITY_CONFORMANCE_UPPERBOUND=1.0d;
	
	/** The Constant QUALITY_CONFORMANCE_LOWERBOUND. */
	public static final double QUALITY_CONFORMANCE_LOWERBOUND=-1.0d;
	
	/**
	 * The tendencies -1, 0 and 1 order services from worse to better, so comparing two tendencies
	 * numerically gives their order.
	 */
	public static final byte SERVICE_QUALITY_TENDENCY_BETTER=1;
	public static final byte SERVICE_QUALITY_TENDENCY_STABLE=0;
	public static final byte SERVICE_QUALITY_TENDENCY_WORSE=-1;
	/**
	 * The value 127 is Byte.MAX_VALUE. It lies outside the -1 to 1 range of the known tendencies,
	 * so it cannot be confused with any of them.
	 */
	public static final byte SERVICE_QUALITY_TENDENCY_UNKNOWN=127;

	/** The Constant NORMAL_DISTRIBUTION. */
	public static final byte NORMAL_DISTRIBUTION=0;
	
	/** The Constant BERNOULLI_DISTRIBUTION. */
	public static final byte BERNOULLI_DISTRIBUTION=1;
	/**
	 * These two codes continue the numbering that starts with NORMAL_DISTRIBUTION = 0 and
	 * BERNOULLI_DISTRIBUTION = 1.
	 */
	public static final byte STUDENT_DISTRIBUTION=2;
	public static final byte CHI_DISTRIBUTION=3;
	
	
	/** The Constant DEFAULT_UPDATE_PROBABILITY. */
	public static final double DEFAULT_UPDATE_PROBABILITY=0.33333;// default probability for a service to be updated
	/**
	 * The update probabilities are fractions between 0 and 1. The stable-service value equals
	 * DEFAULT_UPDATE_PROBABILITY.
	 */
	public static final double UPDATE_PROBABILITY4BETTER_SERVICES=0.7;
	public static final double UPDATE_PROBABILITY4STABLE_SERVICES=0.33333;
	public static final double UPDATE_PROBABILITY4WORSE_SERVICES=0.3;
	
	

	
	/**
	 * Zero lies midway between the conformance bounds -1.0 and 1.0.
	 */
	public static final double DEFAULT_QOS_CONFORMANCE=0;
	
	/**
	 * As a fraction, 0.05 is five percent.
	 */
	public static final double MAX_PERCENTAGE_CONF_DEFAULT_NOREPORTING=0.05;
	
	/** The Constants MAX_QOS_NORMALIZED_VALUE. */
	public static final double MAX_QOS_NORMALIZED_VALUE=1.0;
	
	
	/**
	 * The two coefficients add up to 1.0.
	 */
	public static final double STABLE_USERS_HONEST_PROB_COEFF=0.2;
	public static final double UNSTABLE_USERS_HONEST_PROB_COEFF=0.8;
	

	
	/**
	 * Initializes K.
	 * 
	 * @return the int[]
	 */
	static int[] initializeK(){
		// The length is NUM_TOPK_CONSIDERED, which is 5, so the valid indices run from 0 to 4.
		int[] temp=new int[NUM_TOPK_CONSIDERED];
  		
		// These cutoffs produce K[0] = 1, K[1] = 2, K[2] = 5 and K[3] = 10.
		temp[0]=1;temp[1]=2;temp[2]=5;temp[3]=10;
  		
		// The returned array becomes K itself, so every class using K sees this one instance.
		return temp;
		
	}
	
}
