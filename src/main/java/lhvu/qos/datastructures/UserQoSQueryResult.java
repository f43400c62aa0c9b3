package lhvu.qos.datastructures;

import java.util.Vector;

/**
 * The services ranked for a user QoS query
 */
public class UserQoSQueryResult {
	
	public UserQoSQuery userQoSQuery;
	
	/** The ranked services, best first */
	public Vector rankedServicesList;
	
	public UserQoSQueryResult(UserQoSQuery userQoSQuery, Vector rankedServicesList) {
		this.userQoSQuery = userQoSQuery;
		this.rankedServicesList = rankedServicesList;
	}
}
