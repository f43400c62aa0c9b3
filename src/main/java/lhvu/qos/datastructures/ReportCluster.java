package lhvu.qos.datastructures;

import java.util.Vector;

import lhvu.qos.utils.Constants;

/**
 * A cluster of reports on one QoS term of a service within a time interval
 */
public class ReportCluster {
	
	/** The ID of the cluster, also its index in the clusters list */
	public int clusterID;
	
	public WebService reportedService;
	
	public int startReportTimePoint;
	public int endReportTimePoint;
	
	/** The centroid: the mean normalized conformance of the member reports */
	public QoSConformance centroidQoSConformance;
	
	public Vector memberReportsList;
	
	public double evaluatedCredibility;
	public double evaluatedCredibilityWeight;
	
	/** For recomputing the centroid */
	private double sumConformanceValues;
	private int numConformanceValues;
	
	public ReportCluster(int clusterID, WebService reportedService, int startReportTimePoint, int endReportTimePoint,
			QoSConformance centroidQoSConformance) {
		this.clusterID = clusterID;
		this.reportedService = reportedService;
		this.startReportTimePoint = startReportTimePoint;
		this.endReportTimePoint = endReportTimePoint;
		this.centroidQoSConformance = centroidQoSConformance;
		memberReportsList = new Vector();
	}
	
	public void addReport(UserQoSReport userReport) {
		memberReportsList.add(userReport);
		userReport.currentClusterID = clusterID;
	}
	
	public void removeReport(UserQoSReport userReport) {
		memberReportsList.remove(userReport);
	}
	
	public void resetCentroidConformance() {
		sumConformanceValues = 0;
		numConformanceValues = 0;
	}
	
	public void updateConformanceValue(QoSConformance qosConformance) {
		sumConformanceValues += qosConformance.normalizedConformanceValue;
		numConformanceValues++;
	}
	
	/**
	 * the centroid becomes the mean of the values added since the reset; an empty cluster keeps its centroid
	 */
	public void recomputeCentroidConformance() {
		if (numConformanceValues != 0) {
			centroidQoSConformance.normalizedConformanceValue = sumConformanceValues / numConformanceValues;
		}
	}
	
	/**
	 * the distinct users of the member reports
	 */
	public Vector getMemberUsersList() {
		Vector memberUsersList = new Vector();
		for (int i = 0; i < memberReportsList.size(); i++) {
			User user = ((UserQoSReport) memberReportsList.elementAt(i)).user;
			if (!memberUsersList.contains(user)) {
				memberUsersList.add(user);
			}
		}
		return memberUsersList;
	}
	
	public int countNumbersOfStableUsers() {
		int numStableUsers = 0;
		Vector memberUsersList = getMemberUsersList();
		for (int i = 0; i < memberUsersList.size(); i++) {
			if ((((User) memberUsersList.elementAt(i)).evaluatedUserBehavior & Constants.USER_BEHAVIOR_STABLE) != 0) {
				numStableUsers++;
			}
		}
		return numStableUsers;
	}
	
	/**
	 * the credibility of the cluster: the mean of its shares of the stable users and of the reports
	 * of its category (service, QoS term and time interval)
	 */
	public double evaluateClusterCredibility(int totalNumStableUsers, int totalNumReports) {
		double stableUsersShare = (totalNumStableUsers == 0) ? 0 : (double) countNumbersOfStableUsers() / totalNumStableUsers;
		double reportsShare = (totalNumReports == 0) ? 0 : (double) memberReportsList.size() / totalNumReports;
		evaluatedCredibility = (stableUsersShare + reportsShare) / 2;
		return evaluatedCredibility;
	}
}
