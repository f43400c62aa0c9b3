package lhvu.qos.datastructures;

import java.util.Arrays;

import lhvu.qos.utils.Constants;

/**
 * The QoS matching information of a service for one QoS term: the concept matching level,
 * the promised value and the values predicted at each time point 0..timeWindow in each way
 */
public class QoSMatchingInfoEntry {
	
	public WebService service;
	
	public byte qosConceptMatchingLevel;
	
	public double qosPromisedValue;
	
	private double[] ideallyPredictedQoSValues;
	private double[] actuallyPredictedQoSValues;
	private double[] naivePredictedQoSValues;
	private double[] overOpstimisticallyPredictedQoSValues;
	
	public QoSMatchingInfoEntry(WebService service, byte qosConceptMatchingLevel, double qosPromisedValue, int timeWindow) {
		this.service = service;
		this.qosConceptMatchingLevel = qosConceptMatchingLevel;
		this.qosPromisedValue = qosPromisedValue;
		
		//a value never set reads as undefined
		ideallyPredictedQoSValues = new double[timeWindow + 1];
		Arrays.fill(ideallyPredictedQoSValues, Constants.UNDEFINED_DOUBLE);
		actuallyPredictedQoSValues = ideallyPredictedQoSValues.clone();
		naivePredictedQoSValues = ideallyPredictedQoSValues.clone();
		overOpstimisticallyPredictedQoSValues = ideallyPredictedQoSValues.clone();
	}
	
	public void setIdeallyPredictedQoSValue(double value, int timePoint) {
		ideallyPredictedQoSValues[timePoint] = value;
	}
	
	public void setActuallyPredictedQoSValue(double value, int timePoint) {
		actuallyPredictedQoSValues[timePoint] = value;
	}
	
	public void setNaivePredictedQoSValue(double value, int timePoint) {
		naivePredictedQoSValues[timePoint] = value;
	}
	
	public void setOverOpstimisticallyPredictedQoSValue(double value, int timePoint) {
		overOpstimisticallyPredictedQoSValues[timePoint] = value;
	}
	
	/**
	 * the predicted value at the time point, in the way given by one of Constants.USE_*_REPORTED_VALUES
	 */
	public double getPredictedValue(byte methodOfUsingData, int timePoint) {
		switch (methodOfUsingData) {
			case Constants.USE_IDEALLY_REPORTED_VALUES: return ideallyPredictedQoSValues[timePoint];
			case Constants.USE_ACTUALLY_REPORTED_VALUES: return actuallyPredictedQoSValues[timePoint];
			case Constants.USE_OVER_OPTIMISTICALLY_REPORTED_VALUES: return overOpstimisticallyPredictedQoSValues[timePoint];
			case Constants.USE_NAIVE_REPORTED_VALUES: return naivePredictedQoSValues[timePoint];
			default: return Constants.UNDEFINED_DOUBLE;
		}
	}
	
	/**
	 * the partial QoS score of the service for the query term: how far the predicted value
	 * exceeds the required one
	 */
	public double computePartialQoSScore(UserQoSQueryTerm qosQueryTerm, int timePoint, byte methodOfUsingData) {
		return getPredictedValue(methodOfUsingData, timePoint) - qosQueryTerm.requiredQoSNormalizedValue;
	}
}
