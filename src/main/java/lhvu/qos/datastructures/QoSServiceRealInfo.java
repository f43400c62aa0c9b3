package lhvu.qos.datastructures;

import java.util.Vector;

/**
 * The real QoS conformances of a service, per QoS term and time point
 */
public class QoSServiceRealInfo {
	
	/** The service */
	public WebService service;
	
	/** The real QoS conformances: the time window of each QoS term in turn */
	public Vector realQoSConformanceList;
	
	public QoSServiceRealInfo(WebService service, Vector realQoSConformanceList) {
		this.service = service;
		this.realQoSConformanceList = realQoSConformanceList;
	}
}
