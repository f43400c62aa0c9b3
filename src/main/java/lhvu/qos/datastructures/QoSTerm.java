package lhvu.qos.datastructures;

/**
 * A QoS term (QoS attribute), e.g. response time or availability
 */
public class QoSTerm {
	
	/** The ID of the QoS term, also its index in the QoS terms list */
	public int qosTermID;
	
	/** The name of the QoS term */
	public String term;
	
	public QoSTerm(int qosTermID, String term) {
		this.qosTermID = qosTermID;
		this.term = term;
	}
}
