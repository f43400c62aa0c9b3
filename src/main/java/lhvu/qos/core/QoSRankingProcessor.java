package lhvu.qos.core;

import com.Ostermiller.util.ExcelCSVPrinter;

import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

import lhvu.qos.datastructures.QoSMatchingInfoEntry;
import lhvu.qos.datastructures.QoSServiceMatchingInfo;
import lhvu.qos.datastructures.UserQoSQuery;
import lhvu.qos.datastructures.UserQoSQueryResult;
import lhvu.qos.datastructures.UserQoSQueryTerm;
import lhvu.qos.datastructures.WebService;
import lhvu.qos.generator.QoSModuleInputsGenerator;
import lhvu.qos.utils.Constants;
import lhvu.qos.utils.InputSettingsReader;

/**
 * QoSRankingProcessor takes input as the messages relevant to QoS information
 * of the service registry (registered services, user QoS queries, trust
 * information of sources ...) and provide as output the methods for ranking
 * services based on QoS information and ratings from users.
 * 
 */
public class QoSRankingProcessor {
	
	//Generator of inputs for the QoS module
	public QoSModuleInputsGenerator qosModuleInputsGenerator;

	public InputSettingsReader inputSettingsReader;
	
	//The QoS queries
	public Vector userQoSQueriesList;
	
	//The QoS matching information of services
	public Vector qosServiceMatchingInfoList;
	
	//Gold standard for service ranking results of QoS queries
	public Vector idealUserQoSQueryResultList;
	
	//Actual service ranking results (with trust management)
	public Vector actualUserQoSQueryResultList;
	
	//Service ranking results without trust management
	public Vector overOpstimisticUserQoSQueryResultListWithoutTrustManagement;
	public Vector naiveUserQoSQueryResultListWithoutTrustManagement;
	
	/**
	 * Part of every output file name, so that runs do not overwrite each other's files.
	 */
	private int theTimeRun;
	
	/**
	 * QoSRankingProcessor constructor.
	 * 
	 * @param theTimeRun
	 * 		The index of the current run
	 * @param qosModuleInputsGenerator
	 * 		The generator of the QoS queries and service data
	 * @param inputSettingsReader
	 * 		The experiment settings
	 */
	public QoSRankingProcessor(
			int theTimeRun,
			QoSModuleInputsGenerator qosModuleInputsGenerator,
			InputSettingsReader inputSettingsReader){
		
		this.theTimeRun = theTimeRun;
		this.qosModuleInputsGenerator = qosModuleInputsGenerator;
		this.inputSettingsReader = inputSettingsReader;
		
		initilizeData();
	}
	
	/**
	 * Initialize the QoS ranking processor 
	 *
	 */
	private void initilizeData(){
		
		// Result lists are created once. Each perform method appends to its list, so calling one
		// twice duplicates its results.
		this.idealUserQoSQueryResultList = new Vector();
		this.actualUserQoSQueryResultList = new Vector();
		this.naiveUserQoSQueryResultListWithoutTrustManagement = new Vector();
		this.overOpstimisticUserQoSQueryResultListWithoutTrustManagement = new Vector();
		
		this.userQoSQueriesList = this.qosModuleInputsGenerator.getGeneratedQueriesList();
		this.qosServiceMatchingInfoList = this.qosModuleInputsGenerator.getAllServiceQoSMatchingInfo();
	}
	
	/**
	 * Perform the service ranking of QoS queries based on ideal data.
	 * 
	 */
	public void performIdealServiceRanking(){
		
		// Results are added in the same order as the queries, one result per query.
		for (int j = 0; j < userQoSQueriesList.size(); j++) {

			UserQoSQuery qosQuery = (UserQoSQuery) userQoSQueriesList.elementAt(j);				
			
			UserQoSQueryResult qosQueryResult = new UserQoSQueryResult(qosQuery,
					doIdealQoSBasedServiceSelection(qosQuery));		
			
			idealUserQoSQueryResultList.add(qosQueryResult);
		}		
	}
	
	/**
	 * Perform the service ranking of QoS queries based on runtime data 
	 * produced by the participant agents. 
	 * 
	 */
	public void performActualServiceRanking(){
		
		for (int j = 0; j < userQoSQueriesList.size(); j++) {

			UserQoSQuery qosQuery = (UserQoSQuery) userQoSQueriesList.elementAt(j);				
			
			UserQoSQueryResult qosQueryResult = new UserQoSQueryResult(qosQuery,
					doActualQoSBasedServiceSelection(qosQuery));
				
			actualUserQoSQueryResultList.add(qosQueryResult);
		}	
	}
	
	/**
	 * Perform the service ranking of QoS queries based on runtime data produced 
	 * by the participant agents in which trust information of these agents is not
	 * used in the matchmaking process.
	 *
	 */
	public void performNaiveServiceRanking(){

		for (int j = 0; j < userQoSQueriesList.size(); j++) {
			
			UserQoSQuery qosQuery = (UserQoSQuery) userQoSQueriesList.elementAt(j);				
			
			UserQoSQueryResult qosQueryResult = new UserQoSQueryResult(qosQuery,
					doNaiveQoSBasedServiceSelection(qosQuery));
		
			naiveUserQoSQueryResultListWithoutTrustManagement.add(qosQueryResult);
		}
	}
	
	/**
	 * Perform the service ranking of QoS queries based on over-optimistically reported values,
	 * without trust management.
	 */
	public void performOverOpstimisticServiceRanking(){
		
		for (int j = 0; j < userQoSQueriesList.size(); j++) {

			UserQoSQuery qosQuery = (UserQoSQuery) userQoSQueriesList.elementAt(j);				
			
			UserQoSQueryResult qosQueryResult = new UserQoSQueryResult(qosQuery,
					doOverOpstimisticallyQoSBasedServiceSelection(qosQuery));
		
			overOpstimisticUserQoSQueryResultListWithoutTrustManagement.add(qosQueryResult);
		}		
	}
	
	/**
	 * Write output to csv files.
	 * 
	 * @param outputFileName
	 * 		The suffix of the output file names
	 * @throws Throwable
	 */
	public void writeData(String outputFileName)
	throws Throwable{
		
		try
		{
			// Names follow DIRECTORY_NAME + EXPERIMENT_NAME + "." + run + "." + suffix + method
			// tag. For example, run 3 with suffix "out" gives "<dir><experiment>.3.out_Ideal.csv".
			// FileOutputStream truncates an existing file of that name.
			writeQoSQueryResultList(this.idealUserQoSQueryResultList,
					Constants.DIRECTORY_NAME + this.inputSettingsReader.EXPERIMENT_NAME + "." + this.theTimeRun + "." + outputFileName + "_Ideal.csv");
			
			writeQoSQueryResultList(this.actualUserQoSQueryResultList,
					Constants.DIRECTORY_NAME + this.inputSettingsReader.EXPERIMENT_NAME + "." + this.theTimeRun + "." + outputFileName + "_Actual.csv");
			
			writeQoSQueryResultList(this.overOpstimisticUserQoSQueryResultListWithoutTrustManagement,
					Constants.DIRECTORY_NAME + this.inputSettingsReader.EXPERIMENT_NAME + "." + this.theTimeRun + "." + outputFileName + "_OverOpstimistic.csv");
			
			writeQoSQueryResultList(this.naiveUserQoSQueryResultListWithoutTrustManagement,
					Constants.DIRECTORY_NAME + this.inputSettingsReader.EXPERIMENT_NAME + "." + this.theTimeRun + "." + outputFileName + "_Naive.csv");	
		}
		catch(Throwable te)
		{
			throw te;
		}
	}
	
	/**
	 * Write one CSV file with a header row, then one row per ranked service of each query result.
	 */
	public void writeQoSQueryResultList(
			Vector queryResultList,
			String outputFileName)
	throws Throwable{
		
		// try-with-resources closes the stream even when writing fails.
		try(FileOutputStream outputStream = new FileOutputStream(outputFileName))
		{
			ExcelCSVPrinter ecsvp =
				new ExcelCSVPrinter(outputStream);
			
			ecsvp.writeln(new String[]{
					"QoS query ID",
					"Service rank",
					"Service ID",
					"QoS score"});
			
			for (int i = 0; i < queryResultList.size(); i++) {
				
				UserQoSQueryResult queryResult = (UserQoSQueryResult)queryResultList.elementAt(i);
				
				for (int j = 0; j < queryResult.rankedServicesList.size(); j++) {
					
					WebService service = (WebService)queryResult.rankedServicesList.elementAt(j);
					
					// Ranks are 1-based, following the list order. A query with no relevant
					// services writes no rows.
					ecsvp.writeln(new String[]{
							String.valueOf(queryResult.userQoSQuery.queryID),
							String.valueOf(j + 1),
							String.valueOf(service.serviceID),
							String.valueOf(service.totalQoSScore)});
				}
			}	
		}
		catch(Throwable te)
		{
			throw te;
		}
	}
	
	/**
	 * Perform service selection based on QoS query and ideal data of QoS.
	 * 
	 * @param qosQuery
	 * 		The user QoS query
	 * @return
	 * 		The list of relevant services
	 */
	public Vector doIdealQoSBasedServiceSelection(UserQoSQuery qosQuery){
		
		// Returns null rather than an empty list when there is no matching information, so the
		// result built from it holds no ranked list.
		if (qosServiceMatchingInfoList.size() == 0)
			return null;
		
		// Precondition: the query has at least one term. The first term seeds the candidate set
		// and each later term narrows it.
		UserQoSQueryTerm qosQueryTerm = (UserQoSQueryTerm)qosQuery.userQoSQueryTermList.elementAt(0);
		
		int queryTimePoint = qosQuery.timePoint;
		
		QoSServiceMatchingInfo qosServiceMatchingInfo =
			(QoSServiceMatchingInfo)qosServiceMatchingInfoList.elementAt(0);		
		
		Vector relevantServicesList = getRelevantServicesList(
				qosServiceMatchingInfo,
				qosQueryTerm,
				queryTimePoint,
				Constants.USE_IDEALLY_REPORTED_VALUES);

		for (int i = 1; i < qosQuery.userQoSQueryTermList.size(); i++) {
			
			UserQoSQueryTerm anotherQoSQueryTerm =
				(UserQoSQueryTerm)qosQuery.userQoSQueryTermList.elementAt(i);			
			
			// Term i is always paired with matching information i by position, so the matching
			// information list must have at least as many entries as the query has terms.
			QoSServiceMatchingInfo anotherQoSServiceMatchingInfo =
				(QoSServiceMatchingInfo)qosServiceMatchingInfoList.elementAt(i);
			
			Vector anotherRelevantServicesList = getRelevantServicesList(
					anotherQoSServiceMatchingInfo,
					anotherQoSQueryTerm,
					queryTimePoint,
					Constants.USE_IDEALLY_REPORTED_VALUES);
			
			relevantServicesList = getIntersection(
					relevantServicesList,
					anotherRelevantServicesList);
			
			// Intersecting with an empty list stays empty, so the remaining terms are skipped once
			// no candidate is left.
			if (relevantServicesList.size() == 0)
				break;
		}
		
		Vector rankedServicesList = doServicesRankingWithQoSTotalScores(
				qosQuery, relevantServicesList);
		
		return rankedServicesList;
	}
	
	/**
	 * Rank services based on their QoS total score.
	 * 
	 * @param qosQuery
	 * @param relevantServicesList
	 * @return rankedServicesList
	 */
	private Vector doServicesRankingWithQoSTotalScores(
			UserQoSQuery qosQuery,
			Vector relevantServicesList){

		// Total scores must be computed before sorting, because the comparison below reads
		// totalQoSScore.
		for (int i = 0; i < relevantServicesList.size(); i++) {
			
			WebService service = (WebService)relevantServicesList.elementAt(i);
			
			service.computeTotalQoSScore();		
		}
		
		// The list is sorted in place, and the same Vector passed in is returned.
		Vector rankedServicesList = relevantServicesList;

		// Exchange sort into descending totalQoSScore order, quadratic in the number of services.
		// For example, scores 0.2, 0.5, 0.3 end up ordered 0.5, 0.3, 0.2. Equal scores are not
		// swapped with each other, but the order among ties is not guaranteed to stay as it was.
		for (int i = 0; i < rankedServicesList.size() - 1; i++) {
			for (int j = i+ 1; j < rankedServicesList.size(); j++) {
				
				// Compare between two items
				WebService service_i = (WebService)rankedServicesList.elementAt(i);
				WebService service_j = (WebService)rankedServicesList.elementAt(j);
				
				if (service_i.totalQoSScore < service_j.totalQoSScore) 
				{
					// Swap the positions of two items
					rankedServicesList.set(i, service_j);
					rankedServicesList.set(j, service_i);
				}					
			}
		}
		
		return rankedServicesList;
	}
	
	/**
	 * Compute intersection between two list of relevant services 
	 * 
	 * @param relevantServicesList1
	 * 		The source list of relevant services
	 * @param relevantServicesList2
	 * 		The other source list of relevant services
	 * @return
	 * 		The services found in both lists, with combined partial scores
	 */
	private Vector getIntersection(
			Vector relevantServicesList1,
			Vector relevantServicesList2){
		
		Vector intersectionServicesList = new Vector();
		
		for (int i = 0; i < relevantServicesList1.size(); i++) {
			
			WebService service1 = (WebService)relevantServicesList1.elementAt(i);
			
			for (int j = 0; j < relevantServicesList2.size(); j++) {
				
				WebService service2 = (WebService)relevantServicesList2.elementAt(j);
				
				if (service1.serviceID == service2.serviceID)
				{
					// A new WebService is built so that neither input list's objects are changed.
					// It carries the partial scores of both matches.
					WebService relevantService = new WebService(service1.serviceID);
					relevantService.combinePartialScoreInformation(service1, service2);
					
					intersectionServicesList.add(relevantService);
					
					// Only the first match in the second list is used. A service repeated in the
					// first list yields one entry per repetition.
					break;
				}
			}
		}

		return intersectionServicesList;
	}
	
	/**
	 * Get relevant services for QoS query
	 * 
	 * @param qosServiceMatchingInfo
	 * 		The service data
	 * @param qosQueryTerm
	 * 		The QoS requirement
	 * @param queryTimePoint
	 * 		The time point when the query is issued
	 * @param methodOfUsingData
	 * 		The type of service ranking method
	 * @return
	 * 		The list of relevant services
	 */
	public Vector getRelevantServicesList(
			QoSServiceMatchingInfo qosServiceMatchingInfo, 
			UserQoSQueryTerm qosQueryTerm, 
			int queryTimePoint,
			byte methodOfUsingData){
		
		Vector relevantServicesList = new Vector();
		
		LinkedList qosMatchingInfoEntriesList = qosServiceMatchingInfo.qosMatchingInfoEntriesList;
		
		boolean contd = true;		
		// An empty entries list returns an empty result before next() is called. The loop then
		// reads hasNext() after each entry, so the last entry is still processed.
		Iterator iter = qosMatchingInfoEntriesList.iterator();
		if (!iter.hasNext())
			return relevantServicesList;
		
		while (contd){

			QoSMatchingInfoEntry qosMatchingInfoEntry = 
				(QoSMatchingInfoEntry)iter.next();			
			
			boolean currentServiceSatifies = false;			
			
			// A service qualifies for a term only if both its concept matching level and its
			// predicted value are at least the required ones. Both bounds are inclusive.
			if (qosMatchingInfoEntry.qosConceptMatchingLevel >= qosQueryTerm.requiredQoSConceptMatchingLevel)
			{
				// The predicted value is only computed for entries whose concept matching level
				// passes.
				double predictedValue = qosMatchingInfoEntry.getPredictedValue(
						methodOfUsingData, queryTimePoint);
				 
				if (predictedValue >= qosQueryTerm.requiredQoSNormalizedValue)
					currentServiceSatifies = true;
			}
			
			contd = iter.hasNext();
				
			if (currentServiceSatifies)	
			{
				double partialQoSScore = qosMatchingInfoEntry.computePartialQoSScore(
						qosQueryTerm, 
						queryTimePoint, 
						methodOfUsingData);
				
				// Each term yields fresh WebService objects that hold only this term's partial
				// score. getIntersection merges them across terms.
				WebService relevantService = new WebService(qosMatchingInfoEntry.service.serviceID);
				
				relevantService.updateQoSPartialScore(
						partialQoSScore,
						qosQueryTerm.necessityLevel);
				
				relevantServicesList.add(relevantService);
			}
		}
		
		return relevantServicesList;
	}
	
	/**
	 * Perform service selection based on QoS query and runtime data.
	 * 
	 * @param qosQuery
	 * 		The user QoS query
	 * @return
	 * 		The list of relevant services
	 */
	public Vector doActualQoSBasedServiceSelection(UserQoSQuery qosQuery){
		
		if (qosServiceMatchingInfoList.size() == 0)
			return null;
		
		UserQoSQueryTerm qosQueryTerm = (UserQoSQueryTerm)qosQuery.userQoSQueryTermList.elementAt(0);
		
		int queryTimePoint = qosQuery.timePoint;
		
		QoSServiceMatchingInfo qosServiceMatchingInfo =
			(QoSServiceMatchingInfo)qosServiceMatchingInfoList.elementAt(0);		
		
		Vector relevantServicesList = getRelevantServicesList(
				qosServiceMatchingInfo,
				qosQueryTerm,
				queryTimePoint,
				Constants.USE_ACTUALLY_REPORTED_VALUES);

		for (int i = 1; i < qosQuery.userQoSQueryTermList.size(); i++) {
			
			UserQoSQueryTerm anotherQoSQueryTerm =
				(UserQoSQueryTerm)qosQuery.userQoSQueryTermList.elementAt(i);			
			
			QoSServiceMatchingInfo anotherQoSServiceMatchingInfo =
				(QoSServiceMatchingInfo)qosServiceMatchingInfoList.elementAt(i);
			
			Vector anotherRelevantServicesList = getRelevantServicesList(
					anotherQoSServiceMatchingInfo,
					anotherQoSQueryTerm,
					queryTimePoint,
					Constants.USE_ACTUALLY_REPORTED_VALUES);
			
			relevantServicesList = getIntersection(
					relevantServicesList,
					anotherRelevantServicesList);
			
			if (relevantServicesList.size() == 0)
				break;
		}
		
		Vector rankedServicesList = doServicesRankingWithQoSTotalScores(
				qosQuery, relevantServicesList);
		
		return rankedServicesList;
	}
	
	/**
	 * Perform naive service selection based on QoS query and naive runtime data.
	 * 
	 * @param qosQuery
	 * 		The user QoS query
	 * @return
	 * 		The list of relevant services
	 */
	public Vector doNaiveQoSBasedServiceSelection(UserQoSQuery qosQuery){
		
		if (qosServiceMatchingInfoList.size() == 0)
			return null;
		
		UserQoSQueryTerm qosQueryTerm = (UserQoSQueryTerm)qosQuery.userQoSQueryTermList.elementAt(0);
		
		int queryTimePoint = qosQuery.timePoint;
		
		QoSServiceMatchingInfo qosServiceMatchingInfo =
			(QoSServiceMatchingInfo)qosServiceMatchingInfoList.elementAt(0);		
		
		Vector relevantServicesList = getRelevantServicesList(
				qosServiceMatchingInfo,
				qosQueryTerm,
				queryTimePoint,
				Constants.USE_NAIVE_REPORTED_VALUES);

		for (int i = 1; i < qosQuery.userQoSQueryTermList.size(); i++) {
			
			UserQoSQueryTerm anotherQoSQueryTerm =
				(UserQoSQueryTerm)qosQuery.userQoSQueryTermList.elementAt(i);			
			
			QoSServiceMatchingInfo anotherQoSServiceMatchingInfo =
				(QoSServiceMatchingInfo)qosServiceMatchingInfoList.elementAt(i);
			
			Vector anotherRelevantServicesList = getRelevantServicesList(
					anotherQoSServiceMatchingInfo,
					anotherQoSQueryTerm,
					queryTimePoint,
					Constants.USE_NAIVE_REPORTED_VALUES);
			
			relevantServicesList = getIntersection(
					relevantServicesList,
					anotherRelevantServicesList);
			
			if (relevantServicesList.size() == 0)
				break;
		}
		
		Vector rankedServicesList = doServicesRankingWithQoSTotalScores(
				qosQuery, relevantServicesList);
		
		return rankedServicesList;
	}
	
	/**
	 * Perform service selection based on QoS query and over-optimistically reported runtime data.
	 */
	public Vector doOverOpstimisticallyQoSBasedServiceSelection(UserQoSQuery qosQuery){
		
		if (qosServiceMatchingInfoList.size() == 0)
			return null;
		
		UserQoSQueryTerm qosQueryTerm = (UserQoSQueryTerm)qosQuery.userQoSQueryTermList.elementAt(0);
		
		int queryTimePoint = qosQuery.timePoint;
		
		QoSServiceMatchingInfo qosServiceMatchingInfo =
			(QoSServiceMatchingInfo)qosServiceMatchingInfoList.elementAt(0);		
		
		Vector relevantServicesList = getRelevantServicesList(
				qosServiceMatchingInfo,
				qosQueryTerm,
				queryTimePoint,
				Constants.USE_OVER_OPTIMISTICALLY_REPORTED_VALUES);

		for (int i = 1; i < qosQuery.userQoSQueryTermList.size(); i++) {
			
			UserQoSQueryTerm anotherQoSQueryTerm =
				(UserQoSQueryTerm)qosQuery.userQoSQueryTermList.elementAt(i);			
			
			QoSServiceMatchingInfo anotherQoSServiceMatchingInfo =
				(QoSServiceMatchingInfo)qosServiceMatchingInfoList.elementAt(i);
			
			Vector anotherRelevantServicesList = getRelevantServicesList(
					anotherQoSServiceMatchingInfo,
					anotherQoSQueryTerm,
					queryTimePoint,
					Constants.USE_OVER_OPTIMISTICALLY_REPORTED_VALUES);
			
			relevantServicesList = getIntersection(
					relevantServicesList,
					anotherRelevantServicesList);
			
			if (relevantServicesList.size() == 0)
				break;
		}
		
		Vector rankedServicesList = doServicesRankingWithQoSTotalScores(
				qosQuery, relevantServicesList);
		
		return rankedServicesList;
	}
}
