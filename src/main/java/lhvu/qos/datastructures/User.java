package lhvu.qos.datastructures;

/**
 * A user who reports the QoS of services, with what the trust evaluation found of him
 */
public class User {
	
	public int userID;
	
	/** The real behavior: Constants.USER_BEHAVIOR_* */
	public int userBehavior;
	
	/** The evaluated behavior: Constants.USER_BEHAVIOR_* flags */
	public int evaluatedUserBehavior;
	
	/** The pairs of (compared report ID - own report ID) */
	public String stringReportIDPair = "";
	
	/** Results of comparing the user's reports with the others */
	public int numOfSimilarCredibleReports;
	public int numOfSimilarIncredibleReports;
	public int numOfComparedReports;
	
	public int numberOfProducedReports;
	public int numberOfDifferentTimePointsInReports;
	
	/** The time points of the time window at which the user reported */
	private boolean[] reportedTimePoints;
	
	public User(int userID, int userBehavior, int evaluatedUserBehavior, int timeWindow) {
		this.userID = userID;
		this.userBehavior = userBehavior;
		this.evaluatedUserBehavior = evaluatedUserBehavior;
		reportedTimePoints = new boolean[timeWindow];
	}
	
	/**
	 * count one more report of the user, made at the time point
	 */
	public void updateReportTimePoints(int timePoint) {
		numberOfProducedReports++;
		if (!reportedTimePoints[timePoint]) {
			reportedTimePoints[timePoint] = true;
			numberOfDifferentTimePointsInReports++;
		}
	}
	
	/**
	 * forget the results of comparing the user's reports with the others
	 */
	public void resetAveragedReportDistances() {
		numOfSimilarCredibleReports = 0;
		numOfSimilarIncredibleReports = 0;
		numOfComparedReports = 0;
	}
}
