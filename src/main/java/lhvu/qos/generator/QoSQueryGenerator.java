package lhvu.qos.generator;

import com.Ostermiller.util.ExcelCSVPrinter;

import java.io.FileOutputStream;
import java.util.Date;
import java.util.Random;
import java.util.Vector;

import lhvu.qos.datastructures.QoSTerm;
import lhvu.qos.datastructures.QoSTermIndexTable;
import lhvu.qos.datastructures.UserQoSQuery;
import lhvu.qos.datastructures.UserQoSQueryTerm;
import lhvu.qos.utils.Constants;
import lhvu.qos.utils.InputSettingsReader;

/**
 * Generate user qos queries - service
 *
 */

public class QoSQueryGenerator {

	/**
	 * Store all input settings and default values
	 * 
	 */
	private InputSettingsReader inputSettingsReader;

	/**
	 * number of queries
	 */
	private int numberOfQueries;
	
	/**
	 * time window - number of periods after which actual qos values are observed (e.g. for numerical functions)
	 */
	private int timeWindow;
	
	/**
	 * Qos ontology for generating qos terms
	 */
	private QoSTermIndexTable qosTable;
	
	/**
	 * user qos queries in memory 
	 * index of UserQoSQuery = ID of the user queries
	 */
	public Vector userQoSQueriesList;
	
	
	public QoSQueryGenerator(InputSettingsReader inputSettingsReader, QoSTermIndexTable qosTable) {
		super();
		this.inputSettingsReader = inputSettingsReader;
		numberOfQueries = inputSettingsReader.DEFAULT_NUM_QOS_QUERIES;
		this.qosTable = qosTable;
		timeWindow = inputSettingsReader.DEFAULT_TIMEWINDOW;
		userQoSQueriesList = new Vector();
	}
	
	
	/**
	 * Builds numberOfQueries queries, each with one term per QoS term in table order; a count of
	 * zero or less leaves the list empty. The three generators are seeded from the clock with
	 * offsets 0, 1000 and 10000 so their streams differ. Two runs started in the same millisecond
	 * produce identical queries.
	 */
	public void generateData() {
		Date date = new Date();

		
		QoSTerm qosTerm;
		UserQoSQueryTerm queryTerm;
		UserQoSQuery query;

		
		//for necessity level generation
		Random necessityLevelGenerator = new Random(date.getTime());
		//for required qos normalized values generation
		Random requiredQoSNormalizedValueGenerator = new Random(date.getTime() + 1000);
		//for required time period to observe the qos
		Random requiredTimePeriodGenerator = new Random(date.getTime() + 10000);
		
		
		for (int i=0; i<numberOfQueries; i++) {
			
			Vector userQoSQueryTermList = new Vector();
			
			for (int j=0; j<qosTable.qosTermsList.size(); j++) {
				
				qosTerm = (QoSTerm) qosTable.qosTermsList.elementAt(j);
								
				
				// Levels range over 0..NUMBER_QOS_NECESSITY_LEVEL_IN_QUERY-1. The byte cast keeps
				// them unchanged only while that constant is at most 128.
				byte necessityLevel = (byte) necessityLevelGenerator.nextInt(Constants.NUMBER_QOS_NECESSITY_LEVEL_IN_QUERY);
				
				// The required value lies in [0.4, 0.6); the factor 1.00 leaves it unchanged.
				double requiredQoSNormalizedValue = (0.4 + 0.2 * requiredQoSNormalizedValueGenerator.nextDouble()) * 1.00;
				
				byte requiredQoSConceptMatchingLevel;

				// derive the requiredQoSConceptMatchingLevel from the random necessity level
				if (necessityLevel % 2 == 0) {
					requiredQoSConceptMatchingLevel = Constants.CONCEPT_MATCHING_LEVEL_EXACT;
				} else {
					requiredQoSConceptMatchingLevel = Constants.CONCEPT_MATCHING_LEVEL_SUBSUME;
				}
			
				queryTerm = new UserQoSQueryTerm(qosTerm, requiredQoSConceptMatchingLevel, necessityLevel, requiredQoSNormalizedValue);				
				userQoSQueryTermList.add(queryTerm);
			}
			
			// All queries share the time point DEFAULT_TIMEWINDOW, which is one past the last time
			// point (timeWindow - 1) that the real info generator produces.
			int queryTimePoint = inputSettingsReader.DEFAULT_TIMEWINDOW;
			query = new UserQoSQuery(i, userQoSQueryTermList, queryTimePoint);
			userQoSQueriesList.add(query);
		}
	}
	
	
	/**
	 * Writes one CSV row per query term after a header, so a query with five terms spans five rows
	 * with the same ID. Before generateData only the header is written.
	 */
	public void writeData(String outputFile) throws Throwable {
		UserQoSQuery query;
		UserQoSQueryTerm queryTerm;
		
		try	(FileOutputStream outputStream = new FileOutputStream(outputFile)) {
			ExcelCSVPrinter ecsvp = new ExcelCSVPrinter(outputStream);
			
			ecsvp.writeln(new String[] {"QoS query ID", "QoS term", "QoS concept matching level ", "QoS term necessity", "Required QoS values", "Query time point"});
			for (int i=0; i<userQoSQueriesList.size(); i++) {
				query = (UserQoSQuery) userQoSQueriesList.elementAt(i);
		
				for (int j=0; j<query.userQoSQueryTermList.size(); j++) {
					queryTerm = (UserQoSQueryTerm) query.userQoSQueryTermList.elementAt(j);

					ecsvp.writeln(new String[] {
												""+query.queryID,
												queryTerm.qosTerm.term,
												"" + queryTerm.requiredQoSConceptMatchingLevel, 
												"" + queryTerm.necessityLevel,
												"" + queryTerm.requiredQoSNormalizedValue,
												"" + query.timePoint //time point of the query						
					});
				}
			}
		} catch (Throwable te) {
			throw te;
		}
		
	}
}
