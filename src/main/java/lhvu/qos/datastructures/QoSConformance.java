package lhvu.qos.datastructures;

/**
 * The conformance of a service to one QoS term at a time point
 */
public class QoSConformance {
	
	/** The QoS term */
	public QoSTerm qattr;
	
	/** The normalized conformance value */
	public double normalizedConformanceValue;
	
	/** The time point */
	public int timePoint;
	
	/** The difference of a reported conformance with the real one */
	public double conformanceValueDifference;
	
	public QoSConformance(QoSTerm qattr, double normalizedConformanceValue, int timePoint) {
		this.qattr = qattr;
		this.normalizedConformanceValue = normalizedConformanceValue;
		this.timePoint = timePoint;
	}
}
