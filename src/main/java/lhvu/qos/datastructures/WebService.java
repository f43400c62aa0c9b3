package lhvu.qos.datastructures;

import java.util.Vector;

import lhvu.qos.utils.Constants;

/**
 * A web service, with its quality tendency and its QoS score for a query
 */
public class WebService {
	
	public int serviceID;
	
	/** The quality tendency: Constants.SERVICE_QUALITY_TENDENCY_* */
	public byte serviceBehavior;
	
	/** The partial QoS scores, each weighted by the necessity level of its query term */
	public Vector weightedPartialQoSScoresList;
	
	/** The total QoS score, by which the services are ranked */
	public double totalQoSScore;
	
	public WebService(int serviceID) {
		this(serviceID, Constants.SERVICE_QUALITY_TENDENCY_UNKNOWN);
	}
	
	public WebService(int serviceID, byte serviceBehavior) {
		this.serviceID = serviceID;
		this.serviceBehavior = serviceBehavior;
		weightedPartialQoSScoresList = new Vector();
	}
	
	public void updateQoSPartialScore(double partialScore, byte necessityLevel) {
		weightedPartialQoSScoresList.add(Double.valueOf(partialScore * necessityLevel));
	}
	
	/**
	 * this service gets the partial scores of both given services
	 */
	public void combinePartialScoreInformation(WebService service1, WebService service2) {
		weightedPartialQoSScoresList.addAll(service1.weightedPartialQoSScoresList);
		weightedPartialQoSScoresList.addAll(service2.weightedPartialQoSScoresList);
	}
	
	public void computeTotalQoSScore() {
		totalQoSScore = 0;
		for (int i = 0; i < weightedPartialQoSScoresList.size(); i++) {
			totalQoSScore += ((Double) weightedPartialQoSScoresList.elementAt(i)).doubleValue();
		}
	}
}
