package lhvu.qos.datastructures;

import java.util.LinkedList;

/**
 * The QoS matching information of all services for one QoS term
 */
public class QoSServiceMatchingInfo {
	
	public QoSTerm qosTerm;
	
	/** One QoSMatchingInfoEntry per service */
	public LinkedList qosMatchingInfoEntriesList;
	
	public QoSServiceMatchingInfo(QoSTerm qosTerm) {
		this.qosTerm = qosTerm;
		qosMatchingInfoEntriesList = new LinkedList();
	}
	
	public void updateMatchingInfo(QoSMatchingInfoEntry matchingInfo) {
		qosMatchingInfoEntriesList.add(matchingInfo);
	}
}
