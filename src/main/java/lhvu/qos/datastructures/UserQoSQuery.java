package lhvu.qos.datastructures;

import java.util.Vector;

/**
 * A user QoS query: one query term per QoS term, issued at a time point
 */
public class UserQoSQuery {
	
	public int queryID;
	
	public Vector userQoSQueryTermList;
	
	public int timePoint;
	
	public UserQoSQuery(int queryID, Vector userQoSQueryTermList, int timePoint) {
		this.queryID = queryID;
		this.userQoSQueryTermList = userQoSQueryTermList;
		this.timePoint = timePoint;
	}
}
