/*
 * Holds what a user query demands of one QoS term; QoSMatchingInfoEntry scores a service by
 * subtracting the required normalized value from the service's predicted value.
 */
package lhvu.qos.datastructures;

/**
 * The requirement of a user QoS query on one QoS term
 */
public class UserQoSQueryTerm {
	
	public QoSTerm qosTerm;
	
	public byte requiredQoSConceptMatchingLevel;
	
	public byte necessityLevel;
	
	/**
	 * A predicted value of 0.8 against a required 0.6 gives a partial score of 0.2; a negative
	 * score means the prediction falls short.
	 */
	public double requiredQoSNormalizedValue;
	
	public UserQoSQueryTerm(QoSTerm qosTerm, byte requiredQoSConceptMatchingLevel, byte necessityLevel,
			double requiredQoSNormalizedValue) {
		this.qosTerm = qosTerm;
		this.requiredQoSConceptMatchingLevel = requiredQoSConceptMatchingLevel;
		this.necessityLevel = necessityLevel;
		this.requiredQoSNormalizedValue = requiredQoSNormalizedValue;
	}
}
