/*
 * Collects per-run evaluation statistics for a QoS simulation and writes them to three CSV files.
 * The constructor stores the output file names and allocates zero-filled arrays with one row per
 * experiment run. updateExeperimentResults is then called with a run's pipeline components and
 * zero-based run index. It fills that run's row from the preprocessor's credibility lists and the
 * ranking processor's four result lists (ideal, actual, naive, over-optimistic). After the runs,
 * writeAnalyzedOutputData writes every row, including rows of runs that were never updated, which
 * stay zero.
 */
package lhvu.qos.utils;

import com.Ostermiller.util.ExcelCSVPrinter;

import java.io.FileOutputStream;
import java.util.Vector;

import lhvu.qos.core.QoSPredictor;
import lhvu.qos.core.QoSRankingProcessor;
import lhvu.qos.core.QoSReportsClusteringProcessor;
import lhvu.qos.core.QoSReportsPreprocessor;
import lhvu.qos.datastructures.User;
import lhvu.qos.datastructures.UserQoSQueryResult;
import lhvu.qos.datastructures.UserQoSReport;
import lhvu.qos.datastructures.WebService;
import lhvu.qos.generator.QoSModuleInputsGenerator;

/**
 * All results live in public parallel arrays whose first index is the zero-based run index, so
 * callers can read a run's figures directly; every array has
 * Constants.NUMBER_TIMES_RUN_EXPERIMENTS rows.
 */
public class OutputDataAnalyst {

	public InputSettingsReader inputSettingsReader;
	/**
	 * CSV destination for the user and report classification counts;
	 * writeAnalyzedDataForTrustEvaluatedResults creates the file or overwrites an existing one.
	 */
	public String trustEvluatedResultsOutputFileName;
	/**
	 * CSV destination for recall, precision, R-precision, top-K precision and the counts behind
	 * them.
	 */
	public String qosRankingEngineParametersOutputFileName;
	/**
	 * CSV destination for the per-service rank comparison rows written by
	 * writeAnalyzedServicesQoSRanksDifference.
	 */
	public String computedServicesQoSRanksFileName;

	/**
	 * Components of the run being analysed, replaced on every updateExeperimentResults call; the
	 * analysis methods read the preprocessor's lists and the ranking processor's result lists.
	 */
	public QoSModuleInputsGenerator qosModuleInputsGenerator;
	public QoSReportsPreprocessor qosReportsPreprocessor;
	public QoSReportsClusteringProcessor qosReportsClusteringProcessor;
	public QoSPredictor qosPredictor;
	public QoSRankingProcessor qosRankingProcessor;
	
	/**
	 * Zero-based run index selecting the row that every analysis method writes into; it is printed
	 * as i + 1 in the CSV files.
	 */
	public int theTimeRun;

	/**
	 * Output data from the trust evaluation results
	 * 
	 */
	public int[] numHonestUsersDiscoveredCorrectly;
	/**
	 * User counters compare the preprocessor's verdict with the user's real behavior: HONEST or
	 * TRUSTED counts as honest, and any other behavior value counts as cheating.
	 */
	public int[] numCheatingUsersDiscoveredCorrectly;
	public int[] numCheatingUsersWronglyDiscoveredAsHonest;
	public int[] numHonestUsersWronglyDiscoveredAsCheating;
	public int[] numUsersWithUndiscoveredBehaviors;

	/**
	 * Report counters apply the same honest test to the behavior of the user who filed each
	 * report, split by the list the preprocessor put the report in.
	 */
	public int[] numCredibleReportsDiscoveredCorrectly;
	public int[] numIncredibleReportsDiscoveredCorrectly;
	public int[] numCheatingReportsWronglyDiscoveredAsHonest;
	public int[] numHonestReportsWronglyDiscoveredAsCheating;
	public int[] numReportsWithUnknownCredibility;

	/**
	 * Output data from the QoS-trust ranking engine results
	 * 
	 */
	private int[] numIdeallyRelevantServices;

	/**
	 * Sizes of the first query result returned by each ranking variant in a run; they are the
	 * precision denominators.
	 */
	private int[] numReturnedServices_Realistic;
	private int[] numReturnedServices_Naive; // without trust
	private int[] numReturnedServices_OverOpstimistic; // without trust

	/**
	 * How many services in each variant's full first result also appear in the ideal result, found
	 * by getNumCommonServices with no cutoff.
	 */
	private int[] numReturnedRelevantServices_Realistic;
	private int[] numReturnedRelevantServices_Naive; // without trust
	private int[] numReturnedRelevantServices_OverOpstimistic; // without trust

	/**
	 * Column i counts relevant services among the first Constants.K[i] returned; column 4 uses
	 * K[4], which is overwritten each run with the ideal result size, so it backs R-precision.
	 */
	private int[][] numTopKReturnedRelevantServices_Realistic;
	private int[][] numTopKReturnedRelevantServices_Naive; // without trust
	private int[][] numTopKReturnedRelevantServices_OverOpstimistic; // without
																		// trust
	
	public double[] recall_realistic;
	/**
	 * Recall per run is returned-relevant divided by the size of the ideal result.
	 */
	public double[] recall_naive;
	public double[] recall_overOpstimistic;
	
	/**
	 * Precision per run is returned-relevant divided by the size of that variant's returned list.
	 */
	public double[] precision_realistic;
	public double[] precision_naive;
	public double[] precision_overOpstimistic;
	
	/**
	 * R-precision per run is relevant services among the first R returned, divided by R, where R
	 * is the ideal result size.
	 */
	public double[] Rprecision_realistic;
	public double[] Rprecision_naive;
	public double[] Rprecision_overOpstimistic;
	
	/**
	 * Columns 0 to 3 hold top-K precision for cutoffs K[0]..K[3], which the output header labels
	 * Top1, Top2, Top5 and Top10; column 4 is allocated but not filled.
	 */
	public double[][] topKprecision_realistic;
	public double[][] topKprecision_naive;
	public double[][] topKprecision_overOpstmistic;
	
	/**
	 * Per run, the service IDs of the ideal result in ideal-rank order; column j holds ideal rank
	 * j + 1, and only the first min(NUM_TOPK_SERVICES_WITH_RANKS_CONSIDERED, ideal result size)
	 * columns are filled.
	 */
	public int[][] ideallyRelevantServicesID;
	/**
	 * Column j holds the 1-based position of ideal service j in the actual, naive or
	 * over-optimistic list, or Constants.UNDEFINED_SERVICE_RANK when that list lacks it.
	 */
	public int[][] actuallyComputedRanks;
	public int[][] naivelyComputedRanks;
	public int[][] overOpstimisticallyComputedRanks;

	/**
	 * The parameter order puts the ranking-parameters file name before the trust-results file
	 * name, unlike the field order, so callers must pass them in this order.
	 */
	public OutputDataAnalyst(InputSettingsReader _inputSettingsReader,
			String _qosRankingEngineParametersOutputFileName,
			String _trustEvluatedResultsOutputFileName,
			String _computedServicesQoSRanksFileName) {
		inputSettingsReader = _inputSettingsReader;
		trustEvluatedResultsOutputFileName = _trustEvluatedResultsOutputFileName;
		qosRankingEngineParametersOutputFileName = _qosRankingEngineParametersOutputFileName;
		computedServicesQoSRanksFileName = _computedServicesQoSRanksFileName;

		// Allocation here is the only reset: the counters are only ever incremented, so each run
		// row starts at zero exactly once per instance.
		initializeOutputDataLists();
	}

	/**
	 * Every array has NUMBER_TIMES_RUN_EXPERIMENTS rows; the second dimensions come from
	 * NUM_TOPK_CONSIDERED and NUM_TOPK_SERVICES_WITH_RANKS_CONSIDERED.
	 */
	private void initializeOutputDataLists() {
		
		numHonestUsersDiscoveredCorrectly = new int[Constants.NUMBER_TIMES_RUN_EXPERIMENTS];
		numCheatingUsersDiscoveredCorrectly = new int[Constants.NUMBER_TIMES_RUN_EXPERIMENTS];
		numCheatingUsersWronglyDiscoveredAsHonest = new int[Constants.NUMBER_TIMES_RUN_EXPERIMENTS];
		numHonestUsersWronglyDiscoveredAsCheating = new int[Constants.NUMBER_TIMES_RUN_EXPERIMENTS];
		numUsersWithUndiscoveredBehaviors = new int[Constants.NUMBER_TIMES_RUN_EXPERIMENTS];

		numCredibleReportsDiscoveredCorrectly = new int[Constants.NUMBER_TIMES_RUN_EXPERIMENTS];
		numIncredibleReportsDiscoveredCorrectly = new int[Constants.NUMBER_TIMES_RUN_EXPERIMENTS];
		numCheatingReportsWronglyDiscoveredAsHonest = new int[Constants.NUMBER_TIMES_RUN_EXPERIMENTS];
		numHonestReportsWronglyDiscoveredAsCheating = new int[Constants.NUMBER_TIMES_RUN_EXPERIMENTS];
		numReportsWithUnknownCredibility = new int[Constants.NUMBER_TIMES_RUN_EXPERIMENTS];

		numIdeallyRelevantServices = new int[Constants.NUMBER_TIMES_RUN_EXPERIMENTS];

		numReturnedServices_Realistic = new int[Constants.NUMBER_TIMES_RUN_EXPERIMENTS];
		numReturnedServices_Naive = new int[Constants.NUMBER_TIMES_RUN_EXPERIMENTS];
		numReturnedServices_OverOpstimistic = new int[Constants.NUMBER_TIMES_RUN_EXPERIMENTS];

		numReturnedRelevantServices_Realistic = new int[Constants.NUMBER_TIMES_RUN_EXPERIMENTS];
		numReturnedRelevantServices_Naive = new int[Constants.NUMBER_TIMES_RUN_EXPERIMENTS];
		numReturnedRelevantServices_OverOpstimistic = new int[Constants.NUMBER_TIMES_RUN_EXPERIMENTS];

		// recomputeDiscoveryEngineParameters writes column 4, so NUM_TOPK_CONSIDERED must be at
		// least 5 and Constants.K must have at least five entries.
		numTopKReturnedRelevantServices_Realistic = new int[Constants.NUMBER_TIMES_RUN_EXPERIMENTS][Constants.NUM_TOPK_CONSIDERED];
		numTopKReturnedRelevantServices_Naive = new int[Constants.NUMBER_TIMES_RUN_EXPERIMENTS][Constants.NUM_TOPK_CONSIDERED];
		numTopKReturnedRelevantServices_OverOpstimistic = new int[Constants.NUMBER_TIMES_RUN_EXPERIMENTS][Constants.NUM_TOPK_CONSIDERED];
		
		recall_realistic = new double[Constants.NUMBER_TIMES_RUN_EXPERIMENTS];
		recall_naive = new double[Constants.NUMBER_TIMES_RUN_EXPERIMENTS];
		recall_overOpstimistic = new double[Constants.NUMBER_TIMES_RUN_EXPERIMENTS];

		precision_realistic = new double[Constants.NUMBER_TIMES_RUN_EXPERIMENTS];
		precision_naive = new double[Constants.NUMBER_TIMES_RUN_EXPERIMENTS];
		precision_overOpstimistic = new double[Constants.NUMBER_TIMES_RUN_EXPERIMENTS];

		Rprecision_realistic = new double[Constants.NUMBER_TIMES_RUN_EXPERIMENTS];
		Rprecision_naive = new double[Constants.NUMBER_TIMES_RUN_EXPERIMENTS];
		Rprecision_overOpstimistic = new double[Constants.NUMBER_TIMES_RUN_EXPERIMENTS];

		topKprecision_realistic = new double[Constants.NUMBER_TIMES_RUN_EXPERIMENTS][Constants.NUM_TOPK_CONSIDERED];
		topKprecision_naive = new double[Constants.NUMBER_TIMES_RUN_EXPERIMENTS][Constants.NUM_TOPK_CONSIDERED];
		topKprecision_overOpstmistic = new double[Constants.NUMBER_TIMES_RUN_EXPERIMENTS][Constants.NUM_TOPK_CONSIDERED];

		// Rank tables are sized for the largest number of ideal ranks compared; runs with fewer
		// relevant services leave trailing columns at zero.
		ideallyRelevantServicesID = new int[Constants.NUMBER_TIMES_RUN_EXPERIMENTS][Constants.NUM_TOPK_SERVICES_WITH_RANKS_CONSIDERED];
		actuallyComputedRanks = new int[Constants.NUMBER_TIMES_RUN_EXPERIMENTS][Constants.NUM_TOPK_SERVICES_WITH_RANKS_CONSIDERED];
		naivelyComputedRanks = new int[Constants.NUMBER_TIMES_RUN_EXPERIMENTS][Constants.NUM_TOPK_SERVICES_WITH_RANKS_CONSIDERED];
		overOpstimisticallyComputedRanks = new int[Constants.NUMBER_TIMES_RUN_EXPERIMENTS][Constants.NUM_TOPK_SERVICES_WITH_RANKS_CONSIDERED];
	}

	/**
	 * Must be called before reanalystOutputData or any analysis step, because those read the
	 * component fields stored here and otherwise hit null references.
	 */
	public void updateExeperimentResults(QoSModuleInputsGenerator _qosModuleInputsGenerator,
			QoSReportsPreprocessor _qosReportsPreprocessor,
			QoSReportsClusteringProcessor _qosReportsClusteringProcessor,
			QoSPredictor _qosPredictor, QoSRankingProcessor _qosRankingProcessor,
			int _timeRun)
			throws Throwable {

		qosModuleInputsGenerator = _qosModuleInputsGenerator;
		qosReportsPreprocessor = _qosReportsPreprocessor;
		qosReportsClusteringProcessor = _qosReportsClusteringProcessor;
		qosPredictor = _qosPredictor;
		qosRankingProcessor = _qosRankingProcessor;

		// _timeRun must lie in 0..NUMBER_TIMES_RUN_EXPERIMENTS-1 or the array writes throw
		// ArrayIndexOutOfBoundsException. Analysing the same index twice adds its classification
		// counts again, because those are incremented rather than assigned.
		theTimeRun = _timeRun;
		
		//build comparative data for evaluating real behavior discovery and report credibility
		//and comparative data for evaluating real QoS-based and QoS-trustbased ranking
		reanalystOutputData();
	}

	/**
	 * The order matters: recomputeServicesQoSRanksDifference limits its loop with
	 * numIdeallyRelevantServices, which recomputeDiscoveryEngineParameters sets for the current
	 * run.
	 */
	public void reanalystOutputData() {
		recountDiscoveredUserBehaviors();
		recountDiscoveredReportCredibilities();
		recomputeDiscoveryEngineParameters();
		recomputeServicesQoSRanksDifference();
	}

	/**
	 * Writes the three files in sequence; if one write throws, the later files are not written.
	 */
	public void writeAnalyzedOutputData() throws Throwable {
		writeAnalyzedDataForTrustEvaluatedResults();
		writeAnalyzedtDataForQoSRankingEngingeParameters();
		writeAnalyzedServicesQoSRanksDifference();
	}

	/**
	 * After an experiement after all simulation runs, the output data for
	 * discovered user behaviors and report credibilities is written to file
	 * 
	 * @throws Throwable
	 */
	public void writeAnalyzedDataForTrustEvaluatedResults() throws Throwable {
		// try-with-resources closes the stream even when a writeln call throws, and the catch
		// rethrows the same Throwable unchanged.
		try (FileOutputStream outputStream = new FileOutputStream(
				trustEvluatedResultsOutputFileName)) {
			ExcelCSVPrinter ecsvp = new ExcelCSVPrinter(outputStream);

			// Columns are positional: each header entry must stay aligned with the value at the
			// same index in the row written below.
			ecsvp.writeln(new String[] { "Time run",
					"Honest users discovered", "Cheaters discovered",
					"Cheaters -> honest users", "Honest users -> Cheaters",
					"Unknown users", "Honest reports discovered",
					"Cheating reports discovered",
					"Cheating reports -> honest",
					"Honest reports -> cheating", "Unknown reports" });

			// One row per run slot, whether or not that run was analysed; unanalysed runs print
			// zeros.
			for (int i = 0; i < Constants.NUMBER_TIMES_RUN_EXPERIMENTS; i++) {
				ecsvp
						.writeln(new String[] {
								String.valueOf(i + 1),
								String.valueOf(numHonestUsersDiscoveredCorrectly[i]),
								String.valueOf(numCheatingUsersDiscoveredCorrectly[i]),
								String.valueOf(numCheatingUsersWronglyDiscoveredAsHonest[i]),
								String.valueOf(numHonestUsersWronglyDiscoveredAsCheating[i]),
								String.valueOf(numUsersWithUndiscoveredBehaviors[i]),

								String.valueOf(numCredibleReportsDiscoveredCorrectly[i]),
								String.valueOf(numIncredibleReportsDiscoveredCorrectly[i]),
								String.valueOf(numCheatingReportsWronglyDiscoveredAsHonest[i]),
								String.valueOf(numHonestReportsWronglyDiscoveredAsCheating[i]),
								String.valueOf(numReportsWithUnknownCredibility[i]) });
			}
		} catch (Throwable te) {
			throw te;
		}
	}

	/**
	 * Walks the preprocessor's credible and incredible user lists and files each user into one of
	 * four cells by comparing the list with the user's real behavior. For example, a TRUSTED user
	 * in the incredible list adds one to numHonestUsersWronglyDiscoveredAsCheating.
	 */
	private void recountDiscoveredUserBehaviors() {
		for (int i = 0; i < qosReportsPreprocessor.credibleUsersList.size(); i++) {
			User user = (User) qosReportsPreprocessor.credibleUsersList
					.elementAt(i);
			// HONEST and TRUSTED both count as honest ground truth; every other behavior value
			// falls to the else branch.
			if (user.userBehavior == Constants.USER_BEHAVIOR_HONEST
					|| user.userBehavior == Constants.USER_BEHAVIOR_TRUSTED) {
				numHonestUsersDiscoveredCorrectly[theTimeRun]++;
			} else {// credible user but has ever cheated before
				numCheatingUsersWronglyDiscoveredAsHonest[theTimeRun]++;
			}
		}

		for (int i = 0; i < qosReportsPreprocessor.incredibleUsersList.size(); i++) {
			User user = (User) qosReportsPreprocessor.incredibleUsersList
					.elementAt(i);
			// In the incredible list the outcomes flip: an honest user here is a false accusation,
			// and a cheating user is a correct detection.
			if (user.userBehavior == Constants.USER_BEHAVIOR_HONEST
					|| user.userBehavior == Constants.USER_BEHAVIOR_TRUSTED) {
				numHonestUsersWronglyDiscoveredAsCheating[theTimeRun]++;
			} else {// incredible user also cheated in reality
				numCheatingUsersDiscoveredCorrectly[theTimeRun]++;
			}
		}

		// Assigned rather than incremented, so this cell reflects only the latest analysis of the
		// run.
		numUsersWithUndiscoveredBehaviors[theTimeRun] = qosReportsPreprocessor.unknownBehaviorUsersList
				.size();
	}

	/**
	 * Same four-way split as for users, but per report, using the real behavior of the report's
	 * user; a user who cheated makes every report of theirs count as cheating ground truth,
	 * whichever list it is in.
	 */
	private void recountDiscoveredReportCredibilities() {
		for (int i = 0; i < qosReportsPreprocessor.credibleReportsList.size(); i++) {
			UserQoSReport userReport = (UserQoSReport) qosReportsPreprocessor.credibleReportsList
					.elementAt(i);
			if (userReport.user.userBehavior == Constants.USER_BEHAVIOR_HONEST
					|| userReport.user.userBehavior == Constants.USER_BEHAVIOR_TRUSTED) {
				numCredibleReportsDiscoveredCorrectly[theTimeRun]++;
			} else {
				numCheatingReportsWronglyDiscoveredAsHonest[theTimeRun]++;
			}
		}

		for (int i = 0; i < qosReportsPreprocessor.incredibleReportsList.size(); i++) {
			UserQoSReport userReport = (UserQoSReport) qosReportsPreprocessor.incredibleReportsList
					.elementAt(i);
			if (userReport.user.userBehavior == Constants.USER_BEHAVIOR_HONEST
					|| userReport.user.userBehavior == Constants.USER_BEHAVIOR_TRUSTED) {
				numHonestReportsWronglyDiscoveredAsCheating[theTimeRun]++;
			} else {
				numIncredibleReportsDiscoveredCorrectly[theTimeRun]++;
			}
		}

		// Assigned from the list size, unlike the four counters above, which accumulate.
		numReportsWithUnknownCredibility[theTimeRun] = qosReportsPreprocessor.unknownCredibilityReportsList.size();
	}

	// ideal QoS-trust based data is used as the set of relevant services
	private void recomputeDiscoveryEngineParameters() {
		// Only element 0 of each result list is examined here and in getNumCommonServices, so
		// every metric describes the first query alone; an empty result list makes elementAt
		// throw.
		numIdeallyRelevantServices[theTimeRun] = ((UserQoSQueryResult) qosRankingProcessor.idealUserQoSQueryResultList
				.elementAt(0)).rankedServicesList.size();

		numReturnedServices_Realistic[theTimeRun] = ((UserQoSQueryResult) qosRankingProcessor.actualUserQoSQueryResultList
				.elementAt(0)).rankedServicesList.size();
		numReturnedServices_Naive[theTimeRun] = ((UserQoSQueryResult) qosRankingProcessor.naiveUserQoSQueryResultListWithoutTrustManagement
				.elementAt(0)).rankedServicesList.size();
		numReturnedServices_OverOpstimistic[theTimeRun] = ((UserQoSQueryResult) qosRankingProcessor.overOpstimisticUserQoSQueryResultListWithoutTrustManagement
				.elementAt(0)).rankedServicesList.size();

		// Integer.MAX_VALUE tells getNumCommonServices to scan the whole returned list.
		numReturnedRelevantServices_Realistic[theTimeRun] = getNumCommonServices(
				qosRankingProcessor.idealUserQoSQueryResultList,
				qosRankingProcessor.actualUserQoSQueryResultList, Integer.MAX_VALUE);

		numReturnedRelevantServices_Naive[theTimeRun] = getNumCommonServices(
				qosRankingProcessor.idealUserQoSQueryResultList,
				qosRankingProcessor.naiveUserQoSQueryResultListWithoutTrustManagement,
				Integer.MAX_VALUE);

		numReturnedRelevantServices_OverOpstimistic[theTimeRun] = getNumCommonServices(
				qosRankingProcessor.idealUserQoSQueryResultList,
				qosRankingProcessor.overOpstimisticUserQoSQueryResultListWithoutTrustManagement,
				Integer.MAX_VALUE);

		// the last K is the number of relevant services (R-precision)
		Constants.K[4] = numIdeallyRelevantServices[theTimeRun];
		// K[4] was just set to the ideal result size, so the fifth cutoff counts relevant services
		// in the first R returned. K is static shared state, so any other reader sees the latest
		// run's value.
		for (int i = 0; i < Constants.NUM_TOPK_CONSIDERED; i++) {
			numTopKReturnedRelevantServices_Realistic[theTimeRun][i] = getNumCommonServices(
					qosRankingProcessor.idealUserQoSQueryResultList,
					qosRankingProcessor.actualUserQoSQueryResultList, Constants.K[i]);

			numTopKReturnedRelevantServices_Naive[theTimeRun][i] = getNumCommonServices(
					qosRankingProcessor.idealUserQoSQueryResultList,
					qosRankingProcessor.naiveUserQoSQueryResultListWithoutTrustManagement,
					Constants.K[i]);

			numTopKReturnedRelevantServices_OverOpstimistic[theTimeRun][i] = getNumCommonServices(
					qosRankingProcessor.idealUserQoSQueryResultList,
					qosRankingProcessor.overOpstimisticUserQoSQueryResultListWithoutTrustManagement,
					Constants.K[i]);
		}

		// Double division: with 8 ideal services and 6 of them returned, recall is 0.75; with an
		// empty ideal result this is 0.0/0 and gives NaN instead of throwing.
		recall_realistic[theTimeRun] = (double) numReturnedRelevantServices_Realistic[theTimeRun]
				/ numIdeallyRelevantServices[theTimeRun];
		recall_naive[theTimeRun] = (double) numReturnedRelevantServices_Naive[theTimeRun]
				/ numIdeallyRelevantServices[theTimeRun];
		recall_overOpstimistic[theTimeRun] = (double) numReturnedRelevantServices_OverOpstimistic[theTimeRun]
				/ numIdeallyRelevantServices[theTimeRun];

		// For example, 10 returned with 6 relevant gives 0.6; a variant returning nothing yields
		// NaN, since the numerator is also 0.
		precision_realistic[theTimeRun] = (double) numReturnedRelevantServices_Realistic[theTimeRun]
				/ numReturnedServices_Realistic[theTimeRun];
		precision_naive[theTimeRun] = (double) numReturnedRelevantServices_Naive[theTimeRun]
				/ numReturnedServices_Naive[theTimeRun];
		precision_overOpstimistic[theTimeRun] = (double) numReturnedRelevantServices_OverOpstimistic[theTimeRun]
				/ numReturnedServices_OverOpstimistic[theTimeRun];

		// The limit 4 is fixed, so only the first four cutoffs get top-K precision. The
		// denominator is K[i], not the number actually returned: with K = 10 and only 4 services
		// returned, all relevant, precision is 0.4.
		for (int i = 0; i < 4; i++) {
			topKprecision_realistic[theTimeRun][i] = (double) numTopKReturnedRelevantServices_Realistic[theTimeRun][i]
					/ Constants.K[i];
			topKprecision_naive[theTimeRun][i] = (double) numTopKReturnedRelevantServices_Naive[theTimeRun][i]
					/ Constants.K[i];
			topKprecision_overOpstmistic[theTimeRun][i] = (double) numTopKReturnedRelevantServices_OverOpstimistic[theTimeRun][i]
					/ Constants.K[i];
		}

		// R-precision reads column 4 with denominator K[4] = R; with R = 8 and 6 relevant among
		// the first 8 returned, it is 0.75, and R = 0 gives NaN.
		Rprecision_realistic[theTimeRun] = (double) numTopKReturnedRelevantServices_Realistic[theTimeRun][4]
				/ Constants.K[4];
		Rprecision_naive[theTimeRun] = (double) numTopKReturnedRelevantServices_Naive[theTimeRun][4]
				/ Constants.K[4];
		Rprecision_overOpstimistic[theTimeRun] = (double) numTopKReturnedRelevantServices_OverOpstimistic[theTimeRun][4]
				/ Constants.K[4];
	}

	/**
	 * Counts positions among the first topK of the returned ranking whose serviceID also occurs in
	 * the relevant ranking, comparing every returned entry against the whole relevant list. For
	 * example, returned IDs [3, 7, 9] and relevant IDs [7, 3, 5] give 1 for topK 1, 2 for topK 2,
	 * and 2 with no cutoff.
	 */
	private int getNumCommonServices(Vector relevantUserQoSQueryResultsList,
			Vector returnedUserQoSQueryResultsList, int topK) {
		Vector relevantServicesList = ((UserQoSQueryResult) relevantUserQoSQueryResultsList
				.elementAt(0)).rankedServicesList;
		Vector returnedServicesList = ((UserQoSQueryResult) returnedUserQoSQueryResultsList
				.elementAt(0)).rankedServicesList;

		int numServicesCommon = 0;

		int numResultsConsidered = topK;
		// A cutoff larger than the returned list, or the MAX_VALUE sentinel, shrinks to the list
		// size so elementAt stays in range; a cutoff of 0 or less makes the loop do nothing and
		// returns 0.
		if ((topK == Integer.MAX_VALUE) || (topK > returnedServicesList.size()))
			numResultsConsidered = returnedServicesList.size();

		for (int i = 0; i < numResultsConsidered; i++) {
			WebService returnedService = (WebService) returnedServicesList
					.elementAt(i);
			for (int j = 0; j < relevantServicesList.size(); j++) {
				WebService relevantService = (WebService) relevantServicesList
						.elementAt(j);
				if (returnedService.serviceID == relevantService.serviceID) {
					numServicesCommon++;
					// The break counts a returned position at most once even if the relevant list
					// repeats an ID; a service that appears twice in the returned list is counted
					// at both positions.
					break;
				}
			}
		}

		return numServicesCommon;
	}

	/**
	 * After an experiment after all simulation runs, the quality of discovery
	 * engine parameters is written to file
	 * 
	 * @throws Throwable
	 * 
	 */
	public void writeAnalyzedtDataForQoSRankingEngingeParameters()
			throws Throwable {
		// Same pattern as the trust-results writer: the stream is closed on every exit, and any
		// failure propagates to the caller.
		try (FileOutputStream outputStream = new FileOutputStream(
				qosRankingEngineParametersOutputFileName)) {
			ExcelCSVPrinter ecsvp = new ExcelCSVPrinter(outputStream);

			ecsvp.writeln(new String[] { "Time run",

			"Recall_realistic", "Recall_naive", "Recall_over_opstimistic",

			"Precision_realistic", "Precision_naive",
					"Precision_over_opstimistic",

					"R_Precision_realistic", "R_Precision_naive",
					"R_Precision_over_opstimistic",

					"Top1_Precision_realistic", "Top1_Precision_naive",
					"Top1_Precision_over_opstimistic",

					"Top2_Precision_realistic", "Top2_Precision_naive",
					"Top2_Precision_over_opstimistic",

					"Top5_Precision_realistic", "Top5_Precision_naive",
					"Top5_Precision_over_opstimistic",
					
					"Top10_Precision_realistic", "Top10_Precision_naive",
					"Top10_Precision_over_opstimistic",

					"Num_relevant_services",

					"Num_ret_services",
					"Num_ret_services_naive",
					"Num_ret_services_over_opstimistic",

					"Num_ret_rel_services",
					"Num_ret_rel_services_naive",
					"Num_ret_rel_services_over_opstimistic",
					
					"Num_top1_ret_rel_services", "Num_top1_ret_rel_services_naive",
					"Num_top1_ret_rel_services_over_opstimistic",

					"Num_top2_ret_rel_services", "Num_top2_ret_rel_services_naive",
					"Num_top2_ret_rel_services_over_opstimistic",

					"Num_top5_ret_rel_services", "Num_top5_ret_rel_services_naive",
					"Num_top5_ret_rel_services_over_opstimistic",

					"Num_top10_ret_rel_services", "Num_top10_ret_rel_services_naive",
					"Num_top10_ret_rel_services_over_opstimistic",
					
					"Num_R_ret_rel_services", "Num_R_ret_rel_services_naive",
					"Num_R_ret_rel_services_over_opstimistic" });

			// Each row reads column indices 0 to 4 directly, so shrinking NUM_TOPK_CONSIDERED
			// below 5 breaks this writer as well.
			for (int i = 0; i < Constants.NUMBER_TIMES_RUN_EXPERIMENTS; i++) {
				ecsvp
						.writeln(new String[] {
								String.valueOf(i + 1),

								String.valueOf(recall_realistic[i]),
								String.valueOf(recall_naive[i]),
								String.valueOf(recall_overOpstimistic[i]),

								String.valueOf(precision_realistic[i]),
								String.valueOf(precision_naive[i]),
								String.valueOf(precision_overOpstimistic[i]),

								String.valueOf(Rprecision_realistic[i]),
								String.valueOf(Rprecision_naive[i]),
								String.valueOf(Rprecision_overOpstimistic[i]),

								String.valueOf(topKprecision_realistic[i][0]),
								String.valueOf(topKprecision_naive[i][0]),
								String.valueOf(topKprecision_overOpstmistic[i][0]),

								String.valueOf(topKprecision_realistic[i][1]),
								String.valueOf(topKprecision_naive[i][1]),
								String.valueOf(topKprecision_overOpstmistic[i][1]),

								String.valueOf(topKprecision_realistic[i][2]),
								String.valueOf(topKprecision_naive[i][2]),
								String.valueOf(topKprecision_overOpstmistic[i][2]),
								
								String.valueOf(topKprecision_realistic[i][3]),
								String.valueOf(topKprecision_naive[i][3]),
								String.valueOf(topKprecision_overOpstmistic[i][3]),

								String.valueOf(numIdeallyRelevantServices[i]),

								String.valueOf(numReturnedServices_Realistic[i]),
								String.valueOf(numReturnedServices_Naive[i]),
								String.valueOf(numReturnedServices_OverOpstimistic[i]),

								String.valueOf(numReturnedRelevantServices_Realistic[i]),
								String.valueOf(numReturnedRelevantServices_Naive[i]),
								String
										.valueOf(numReturnedRelevantServices_OverOpstimistic[i]),

								String
										.valueOf(numTopKReturnedRelevantServices_Realistic[i][0]),
								String
										.valueOf(numTopKReturnedRelevantServices_Naive[i][0]),
								String
										.valueOf(numTopKReturnedRelevantServices_OverOpstimistic[i][0]),

								String
										.valueOf(numTopKReturnedRelevantServices_Realistic[i][1]),
								String
										.valueOf(numTopKReturnedRelevantServices_Naive[i][1]),
								String
										.valueOf(numTopKReturnedRelevantServices_OverOpstimistic[i][1]),

								String
										.valueOf(numTopKReturnedRelevantServices_Realistic[i][2]),
								String
										.valueOf(numTopKReturnedRelevantServices_Naive[i][2]),
								String
										.valueOf(numTopKReturnedRelevantServices_OverOpstimistic[i][2]),
								
								String
										.valueOf(numTopKReturnedRelevantServices_Realistic[i][3]),
								String
										.valueOf(numTopKReturnedRelevantServices_Naive[i][3]),
								String
										.valueOf(numTopKReturnedRelevantServices_OverOpstimistic[i][3]),
								
								String
										.valueOf(numTopKReturnedRelevantServices_Realistic[i][4]),
								String
										.valueOf(numTopKReturnedRelevantServices_Naive[i][4]),
								String
										.valueOf(numTopKReturnedRelevantServices_OverOpstimistic[i][4])});
			}
		} catch (Throwable te) {
			throw te;
		}
	}

	/**
	 * Computes the QoS ranks that the actual, naive, and over-opstimistic
	 * discovery engines give to each of the ideally top ranked services
	 */
	private void recomputeServicesQoSRanksDifference() {
		// For each of the first k services of the ideal ranking, records its ID and its 1-based
		// position in each of the other three rankings, using the first query result of each list.
		Vector ideallyRankedRelevantServicesList = ((UserQoSQueryResult) qosRankingProcessor.idealUserQoSQueryResultList
				.elementAt(0)).rankedServicesList;

		Vector actuallyRankedRelevantServicesList = ((UserQoSQueryResult) qosRankingProcessor.actualUserQoSQueryResultList
				.elementAt(0)).rankedServicesList;
		Vector naivelyRankedRelevantServicesListWithoutTrustManagement = ((UserQoSQueryResult) qosRankingProcessor.naiveUserQoSQueryResultListWithoutTrustManagement
				.elementAt(0)).rankedServicesList;
		Vector overOpstimisticallyRankedRelevantServicesListWithoutTrustManagement = ((UserQoSQueryResult) qosRankingProcessor.overOpstimisticUserQoSQueryResultListWithoutTrustManagement
				.elementAt(0)).rankedServicesList;

		// k is the smaller of the configured count and this run's ideal result size; for example,
		// a configured 10 with only 3 relevant services compares 3 ranks, so elementAt below stays
		// in range.
		int numTopKServices = Constants.NUM_TOPK_SERVICES_WITH_RANKS_CONSIDERED;
		if (numTopKServices > numIdeallyRelevantServices[theTimeRun])// in case
																		// the
																		// num
																		// relevant
																		// services
																		// is
																		// smaller,
																		// just
																		// get
																		// that
																		// as
																		// k
			numTopKServices = numIdeallyRelevantServices[theTimeRun];

		// NOTE: only compute ranks of services up to the defined K for
		// comparison
		for (int idealRank = 1; idealRank <= numTopKServices; idealRank++) {
			// Ranks are 1-based, so ideal rank r is element r - 1 and is stored in column r - 1.
			WebService relevantService = (WebService) ideallyRankedRelevantServicesList
					.elementAt(idealRank - 1);
			ideallyRelevantServicesID[theTimeRun][idealRank - 1] = relevantService.serviceID;

			// The undefined marker is set before searching, so a service missing from a ranking
			// keeps it; it also overwrites anything left from an earlier analysis of the same run.
			actuallyComputedRanks[theTimeRun][idealRank - 1] = Constants.UNDEFINED_SERVICE_RANK;
			naivelyComputedRanks[theTimeRun][idealRank - 1] = Constants.UNDEFINED_SERVICE_RANK;
			overOpstimisticallyComputedRanks[theTimeRun][idealRank - 1] = Constants.UNDEFINED_SERVICE_RANK;

			// find qos-based and qos-trust-based ranks of those services in
			// groud-truth ranks
			for (int actuallyComputedRank = 1; actuallyComputedRank <= actuallyRankedRelevantServicesList
					.size(); actuallyComputedRank++) {
				// Linear scan that stops at the first match, so if the ideal service with ID 12
				// sits at index 1 of the actual list, its actual rank is 2.
				WebService returnedService = (WebService) actuallyRankedRelevantServicesList
						.elementAt(actuallyComputedRank - 1);
				if (returnedService.serviceID == relevantService.serviceID) {
					actuallyComputedRanks[theTimeRun][idealRank - 1] = actuallyComputedRank;
					break;
				}
			}

			for (int naivelyComputedRank = 1; naivelyComputedRank <= naivelyRankedRelevantServicesListWithoutTrustManagement
					.size(); naivelyComputedRank++) {
				// Same search against the naive ranking; a missing service keeps the undefined
				// marker.
				WebService naivelyReturnedService = (WebService) naivelyRankedRelevantServicesListWithoutTrustManagement
						.elementAt(naivelyComputedRank - 1);
				if (naivelyReturnedService.serviceID == relevantService.serviceID) {
					naivelyComputedRanks[theTimeRun][idealRank - 1] = naivelyComputedRank;
					break;
				}
			}

			for (int overOpstimisticallyComputedRank = 1; overOpstimisticallyComputedRank <= overOpstimisticallyRankedRelevantServicesListWithoutTrustManagement
					.size(); overOpstimisticallyComputedRank++) {
				// Same search against the over-optimistic ranking.
				WebService overOpstimisticallyReturnedService = (WebService) overOpstimisticallyRankedRelevantServicesListWithoutTrustManagement
						.elementAt(overOpstimisticallyComputedRank - 1);
				if (overOpstimisticallyReturnedService.serviceID == relevantService.serviceID) {
					overOpstimisticallyComputedRanks[theTimeRun][idealRank - 1] = overOpstimisticallyComputedRank;
					break;
				}
			}
		}
	}

	/**
	 * After an experiment after all simulation runs, the QoS ranks for each
	 * service computed by actual, naive, and over-opstimistic discovery engine
	 * is written to file
	 * 
	 * @throws Throwable
	 * 
	 */
	public void writeAnalyzedServicesQoSRanksDifference() throws Throwable {
		// Writes one row per run and ideal rank, with the ideal rank and the three computed ranks
		// side by side.
		try (FileOutputStream outputStream = new FileOutputStream(
				computedServicesQoSRanksFileName)) {
			ExcelCSVPrinter ecsvp = new ExcelCSVPrinter(outputStream);

			// put header to be displayed on excel
			ecsvp.writeln(new String[] { "Time run", "Service ID",
					"Ideal rank", "Actual rank", "Naive rank",
					"Over-optimistic rank" });

			for (int i = 0; i < Constants.NUMBER_TIMES_RUN_EXPERIMENTS; i++) {
				// The same clamp is recomputed from the stored relevant count, so only filled
				// columns are printed; a run never analysed has count 0 and contributes no rows.
				int numTopKServices = Constants.NUM_TOPK_SERVICES_WITH_RANKS_CONSIDERED;
				if (numTopKServices > numIdeallyRelevantServices[i])// in case
																	// the num
																	// relevant
																	// services
																	// is
																	// smaller,
																	// just get
																	// that as k
					numTopKServices = numIdeallyRelevantServices[i];

				// j is the zero-based ideal rank, printed as j + 1 next to the stored service ID
				// and the three found positions.
				for (int j = 0; j < numTopKServices; j++)
					ecsvp.writeln(new String[] {
							String.valueOf(i + 1),
							String.valueOf(ideallyRelevantServicesID[i][j]),

							String.valueOf(j + 1),

							String.valueOf(actuallyComputedRanks[i][j]),
							String.valueOf(naivelyComputedRanks[i][j]),
							String.valueOf(overOpstimisticallyComputedRanks[i][j])});
			}
		} catch (Throwable te) {
			throw te;
		}
	}
}
