package lhvu.qos.core;

import com.Ostermiller.util.ExcelCSVPrinter;

import java.io.FileOutputStream;
import java.util.Date;
import java.util.Random;
import java.util.Vector;

import lhvu.qos.datastructures.QoSConformance;
import lhvu.qos.datastructures.QoSTerm;
import lhvu.qos.datastructures.ReportCluster;
import lhvu.qos.datastructures.UserQoSReport;
import lhvu.qos.datastructures.WebService;
import lhvu.qos.utils.Constants;
import lhvu.qos.utils.InputSettingsReader;
import lhvu.qos.utils.UtilityFunctions;

/**
 * Groups user QoS reports with k-means. Each service and QoS term gets its own set of clusters,
 * and reports move between clusters until no report changes or the iteration limit is reached.
 */
public class QoSReportsClusteringProcessor  
{
	public int theTimeRun;  //identification is the time the clustering process run
	
	public int totalNumberOfClusters;  //total number of clusters expected for the clustering process
	
	public Vector userQoSReportsList;   //the list of QoS reports by users
	public Vector servicesList;  //the list of services
	public Vector qosTermsList;  //the list of QoS terms
	public int numberPossibleTimeIntervals;  //each time window is divided into a number of time intervals, will be used for finding the number of report clusters
	
	public QoSReportsPreprocessor qosReportPreprocessor;
	public InputSettingsReader inputSettingsReader;

	public Vector reportClustersList;   //the list of all report clusters
	
	
		
	
	/**
	 * The given vectors are shared with the caller, not copied.
	 */
	public QoSReportsClusteringProcessor(int theTimeRun,
										 InputSettingsReader inputSettingsReader, Vector reportsList, 
										 Vector qosTermsList, Vector servicesList)
	{
		//theTimeRun : the time when the clustering process is run  
		this.theTimeRun = theTimeRun;
		
		//inputSettingsReader : inputSettingsReader of all the inputsettings needed for whole experiment
		this.inputSettingsReader = inputSettingsReader;
		
		//servicesList : list of all services in the experiment
		this.servicesList = servicesList;
		
		//the list of QoS reports by users
		this.userQoSReportsList = reportsList;
		
		//the list of most referred QoS terms
		this.qosTermsList = qosTermsList;
		
		//the total number of discrete time intervals from  a time window
		this.numberPossibleTimeIntervals = inputSettingsReader.DEFAULT_TIMEWINDOW/(inputSettingsReader.DIFFERENCE_TIME_POINTS_THRESHOLD + 1);
		
		//the total number of clusters which is based on MAX_NUMBER_CLUSTERS_PER_REPORT_CATEGORY,
		//the number of services in this experiment and the number of possible time intervals
		this.totalNumberOfClusters = inputSettingsReader.MAX_NUMBER_CLUSTERS_PER_REPORT_CATEGORY * this.servicesList.size() * this.numberPossibleTimeIntervals;
		
		//the list of all report clusters
		reportClustersList = new Vector();
	}
	
	
	/**
	 * The report and term lists are taken from the preprocessor, so it must have filled
	 * unknownCredibilityReportsList and mostRefferedQoSTermsList before this constructor runs. The
	 * lists are shared, not copied.
	 */
	public QoSReportsClusteringProcessor(int theTimeRun, InputSettingsReader inputSettingsReader, 
										  QoSReportsPreprocessor qosReportsPreprocessor, Vector servicesList)
	{
		//theTimeRun : the time when the clustering process is run
		this.theTimeRun = theTimeRun;
		
		//inputSettingsReader : inputSettingsReader of all the inputsettings needed for whole experiment
		this.inputSettingsReader = inputSettingsReader;
		
		//qosReportsPreprocessor : data and processes necesary to prepare for the clustering process
		this.qosReportPreprocessor = qosReportsPreprocessor;
		
		//servicesList : list of all services in the experiment
		this.servicesList = servicesList;
		
		//initialize necessary data holders
		this.initialize();
	}
	

	
	
	//initialize the needed input data for this clustering process
	private void initialize()
	{
		//the list of QoS reports by users (only the report with unknown credibility, not the reports used to extract user profile)
		this.userQoSReportsList = this.qosReportPreprocessor.unknownCredibilityReportsList;
		
		//the list of most referred QoS terms
		this.qosTermsList = this.qosReportPreprocessor.mostRefferedQoSTermsList;
		
		//the total number of discrete time intervals from  a time window
		this.numberPossibleTimeIntervals = this.inputSettingsReader.DEFAULT_TIMEWINDOW/(this.inputSettingsReader.DIFFERENCE_TIME_POINTS_THRESHOLD + 1);
		
		//the total number of clusters which is based on MAX_NUMBER_CLUSTERS_PER_REPORT_CATEGORY,
		//the number of services in this experiment and the number of possible time intervals
		this.totalNumberOfClusters = this.inputSettingsReader.MAX_NUMBER_CLUSTERS_PER_REPORT_CATEGORY * this.servicesList.size() * this.numberPossibleTimeIntervals;
		
		//the list of all report clusters
		reportClustersList = new Vector();
	}
	
	

	
	//perform the clustering of all QoS reports by users
	public void performKMeansClustering()
	{
		//initialize the clusters and their random centroids, and store them in the reportClustersList
		generateInitialRandomClusters();
		
		//variable used for checking whether the clustering have completed 
		boolean clustersAreStable = false; 
	
		int timeRunClustering = 0;
		// If MAX_NUMBER_ITERATIONS_IN_CLUSTERING is 0 or less, no report is assigned and the
		// clusters keep their random centroids with no members.
		while (timeRunClustering < this.inputSettingsReader.MAX_NUMBER_ITERATIONS_IN_CLUSTERING)
		{
			//find suitable cluster for each report by computing distance from the report to each cluster's centroid
			clustersAreStable = findSuitableClusterForReports();
			
			//recompute the new cluster's centroid
			recomputeAllCentroidReportsForClusters();
			
			//check whether the clustering need to stop, i.e., there is no change clusters for any reports
			if (clustersAreStable == true)  //no change of cluster, the clusters are stable
			{
				break;  //exit the loop, despite the predefined number of iteration
			}
			
			timeRunClustering++;  //increase the loop/iteration
		}
	}
	
	
	
	
	//initialize the clusters by randomly initializing their centroids
	private void  generateInitialRandomClusters()
	{
		WebService service = null;  //the service that the cluster is based on
		QoSConformance centroidConformance = null;  //the centroid conformance of the cluster (will be randomized)
		
		//defining Random variable
		Date date = new Date();  //the date variable is used for getting the current time
		// The generator is seeded from the clock, so each run starts from different centroids and
		// results are not reproducible between runs.
		Random centroidsGenerator = new Random(date.getTime());   //used for randomizing the initial centroids
		
		int clusterID = 0;  //the clusterID
		double centroidQoSTermConformanceValue;  //the centroid's conformance of QoS term used to randomize
		ReportCluster intialCluster; //the initial cluster is initiated with initial centroids' conformance
		
		int i = 0;
		while (i < this.servicesList.size())  //generate the clusters for each of the services
		{
			//the service which the cluster is based on
			service = (WebService)this.servicesList.elementAt(i);
			
			//the start time point and end time point of the cluster 
			//the period of start, end time points is the default time window of this experiment as input
			int startTimePoint = 0;   
			// Every cluster made here spans the whole window from 0, so getClustersListPerCategory
			// finds them only for startTimeInterval 0.
			int endTimePoint  = this.inputSettingsReader.DEFAULT_TIMEWINDOW;
			
			for (int j= 0; j < this.qosTermsList.size(); j++) //for each of the QoS terms from each service
			{
				QoSTerm qosTerm = (QoSTerm)this.qosTermsList.elementAt(j);
				
				//generate the clusters for this QoS term of this service 
				//randomly initialize the centroid (normalized) value of this QoS term for each cluster
				//for the number of clusters corresponding to this category of QoS term & service
				for (int k = 0; k < this.inputSettingsReader.MAX_NUMBER_CLUSTERS_PER_REPORT_CATEGORY; k++) 
				{	
					//a random value of the centroid of the QoS term 
					//(is used as 1 dimension vector of qos terms conformance values)
					centroidQoSTermConformanceValue = centroidsGenerator.nextDouble();
					
					//setup the centroid for each of the cluster
					centroidConformance = new QoSConformance(qosTerm, centroidQoSTermConformanceValue, startTimePoint);
					
					//setup the intial cluster
					intialCluster = new ReportCluster(clusterID, service, startTimePoint, endTimePoint, centroidConformance);
					
					//adding the corresponding intial cluster to the clusters list
					this.reportClustersList.add(intialCluster);
					
					clusterID = clusterID + 1;  //increase number of clusters 
				}
			}
			
			i = i + 1;  //consider next service
		}
	}
	
	
	
	
	//find most suitable cluster for each of the QoS report by computing distance to each clusters
	//the method returns true if there is no report change cluster i.e. performing clustering no more
	private boolean findSuitableClusterForReports()
	{
		// Any single report that changes cluster makes the whole pass unstable.
		boolean clustersAreStable = true;
		
		int i = 0;
		while (i < this.userQoSReportsList.size()) //for each of the QoS report
		{
			UserQoSReport userReport = (UserQoSReport)this.userQoSReportsList.elementAt(i);  //the current QoS report being considered
			double d;  //the distance between the centroid and the considered QoS report
			
			double minSquaredDistance = Double.MAX_VALUE;  //the minimum Squared Distance
			// Starting from the current cluster means a report for which every distance is
			// UNDEFINED_DOUBLE keeps its cluster and is not counted as a change. A report that was
			// never assigned keeps UNDEFINED_INTEGER in that case.
			int nearestClusterID = userReport.currentClusterID; //the nearest cluster ID found so far
			
			for (int j = 0; j < this.reportClustersList.size(); j++)
			{
				ReportCluster cluster = (ReportCluster)this.reportClustersList.elementAt(j);
				
				//compute the distance from the cluster's centroid to the considered report
				d = UtilityFunctions.computeDistance(this.inputSettingsReader, userReport, cluster);
				
				//UNDEFINED_DOUBLE marks a cluster that the report cannot be compared with
				if ((d != Constants.UNDEFINED_DOUBLE) && (d < minSquaredDistance))
				{
					// The strict less-than keeps the earliest cluster in list order when two
					// distances tie, so ties never move a report back and forth.
					minSquaredDistance = d;
					//the minSquaredDistance between the considered QoS reports to the centroids 
					//correspondingly will be the smallest, and the cluster with that centroid will be most suitable cluster
					//keep track the closest ClusterID
					nearestClusterID = cluster.clusterID;
				}
			}
			
			if  (userReport.currentClusterID != nearestClusterID)  //the cluster has changed
			{
				//re-set the value indicating that the clustering process is not stable
				clustersAreStable = false;  
				
				// A report not yet placed in any cluster carries UNDEFINED_INTEGER and has no
				// cluster to leave.
				if (userReport.currentClusterID != Constants.UNDEFINED_INTEGER)  //if there is previous cluster
				{
					//remove the report from its previous cluster, because of the change
					ReportCluster currentCluster = 
						(ReportCluster)this.reportClustersList.elementAt(userReport.currentClusterID);
						// clusterID doubles as the index into reportClustersList. This holds
						// because generateInitialRandomClusters numbers clusters 0, 1, 2... in the
						// order it adds them, so the list must be filled only by that method.
						currentCluster.removeReport(userReport);
				}
		
				//add the report to its new and suitable cluster
				ReportCluster nearestCluster = (ReportCluster)this.reportClustersList.elementAt(nearestClusterID);
				nearestCluster.addReport(userReport);
			}
			i = i + 1;   //consider the next report
		}
		
		return clustersAreStable;
	}
	
	
	
	
	//recompute the centroid of each of the existing clusters in the clustering process
	private void recomputeAllCentroidReportsForClusters()
	{
		QoSConformance qosConformance;
		int i = 0;
		while (i < this.reportClustersList.size()) //for all clusters
		{
			//the current cluster being considered
			ReportCluster cluster = (ReportCluster)this.reportClustersList.elementAt(i);
			
			//re-set the calculated sum of conformance values for new computation
			cluster.resetCentroidConformance();
			
			int j = 0;
			while(j < cluster.memberReportsList.size())   //all member reports of each cluster
			{
				//the report needed to be considered
				UserQoSReport userReport = (UserQoSReport)cluster.memberReportsList.elementAt(j);
				
				//the reported conformance of the report 
				qosConformance = userReport.reportedQoSConformance;
				//updating the sum of conformance values for the centroid
				cluster.updateConformanceValue(qosConformance);   
				j++;  //for next report
			}  
			
			//after having the sum of conformance values, recompute the centroid conformance of this cluster
			cluster.recomputeCentroidConformance();
			
			i = i + 1;  //consider the next cluster
		}
	}
	
	
	
	
	//write the output of the clustering process to the outputFileName in .csv format 
	public void writeData(String outputFileName) throws Exception
	{
		// The file name is built as DIRECTORY_NAME + EXPERIMENT_NAME + "." + theTimeRun + "." +
		// outputFileName, e.g. run 3 with "clusters.csv" gives "<experiment>.3.clusters.csv". The
		// stream is closed even if writing throws.
		try (FileOutputStream outputStream = new FileOutputStream(Constants.DIRECTORY_NAME + this.inputSettingsReader.EXPERIMENT_NAME +
														 "." + this.theTimeRun + "." + 
														 outputFileName))
		{
			ExcelCSVPrinter ecsvp = 	new ExcelCSVPrinter(outputStream);
			ecsvp.writeln(new String[]{ "Cluster ID","Service ID", "Start time point", "End time point",
										"Member report's ID", "Real behavior of user", "Evaluated behavior of user",
										"Est. credibility", "Est. credibility Weight",
										"QoS term", "Reported conformance value", "Centroid conformance value"});
									
			int i = 0;
			while (i < this.reportClustersList.size()) //for all clusters
			{
				ReportCluster cluster = (ReportCluster)this.reportClustersList.elementAt(i);
				int j = 0;
				// A cluster with no members writes no rows, so empty clusters do not appear in the
				// output.
				while (j < cluster.memberReportsList.size())  //for all reports
				{
					UserQoSReport qosReport = (UserQoSReport)cluster.memberReportsList.elementAt(j);
				
					QoSConformance qosConformance = qosReport.reportedQoSConformance;
					double centroidConformanceValue = 
						cluster.centroidQoSConformance.normalizedConformanceValue;
				
					//writing the output
					ecsvp.writeln(new String[]{	String.valueOf(cluster.clusterID), String.valueOf(cluster.reportedService.serviceID),
												String.valueOf(cluster.startReportTimePoint), String.valueOf(cluster.endReportTimePoint),
												String.valueOf(qosReport.report_id), UtilityFunctions.userBehaviorString(qosReport.user.userBehavior),
												UtilityFunctions.userBehaviorString(qosReport.user.evaluatedUserBehavior),
												String.valueOf(cluster.evaluatedCredibility), String.valueOf(cluster.evaluatedCredibilityWeight),
												qosConformance.qattr.term, String.valueOf(qosConformance.normalizedConformanceValue),
												String.valueOf(centroidConformanceValue)});
					j++;
				}
				i = i + 1;
			}
		}
	}
	
	
	//produce the list of clusters, of the given service
	//corresponding to each of the qosTerm, during each discrete time interval/time point 
	public Vector getClustersListPerCategory(WebService service, int qosTermID, int startTimeInterval)
	{
		Vector clustersListPerCategory = new Vector();
		
		int i = 0;
		while (i < this.reportClustersList.size())   //for all clusters
		{
			ReportCluster cluster = (ReportCluster)this.reportClustersList.elementAt(i);
			QoSConformance clusterQoSConformance = cluster.centroidQoSConformance;
			
			//check if this cluster is corresponding to the service, the QoS Term and the time interval
			if (	(cluster.reportedService.serviceID == service.serviceID) &&  
				(cluster.startReportTimePoint == startTimeInterval) &&
				(clusterQoSConformance.qattr.qosTermID == qosTermID)						)
			//if this is considered clusters
			{
				//add this cluster to the clusters list
				clustersListPerCategory.add(cluster);
			}
			
			i = i + 1;  //consider next clusters
		}
		
		return clustersListPerCategory;
	}
}
