package lhvu.qos.generator;

import com.Ostermiller.util.ExcelCSVPrinter;

import eduni.simjava.distributions.Sim_normal_obj;
import eduni.simjava.distributions.Sim_parameter_exception;

import java.io.FileOutputStream;
import java.util.Date;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

import lhvu.qos.datastructures.QoSConformance;
import lhvu.qos.datastructures.QoSServiceRealInfo;
import lhvu.qos.datastructures.QoSTerm;
import lhvu.qos.datastructures.QoSTermIndexTable;
import lhvu.qos.datastructures.WebService;
import lhvu.qos.utils.Constants;
import lhvu.qos.utils.InputSettingsReader;
import lhvu.qos.utils.UtilityFunctions;

/**
 * Generate actual QoS Conformance Values for a list of services
 *
 */

public class QoSRealInfoGenerator  {

	/**
	 * Settings reader
	 */
	private InputSettingsReader inputSettingsReader;
	
	/**
	 * Real services to be generated the QoS information
	 */
	private Vector serviceList;

	/**
	 * Real QoS information of the services
	 */
	public Vector serviceRealInfoList;
	
	/**
	 * QoS ontology for generating qos terms
	 */
	private QoSTermIndexTable qosTable;

	/** 
	 * Number of services which exhibit improved performance (by random) 
	 */
	private int numberOfGettingBetterServices;
	
	/**
	 * number of services which maintain its performance (by random)
	 */
	private int numberOfStableServices;
	
	/**
	 * Number of services which exhibit worse performance (by random)
	 */
	private int numberOfGettingWorseServices;

	/**
	 * Number of services to be generated
	 */
	private int numberOfServices;
	
	/**
	 * Time window for generation
	 */
	private int timeWindow;
	
	
	/**
	 * Constructor
	 * 
	 * @param serviceList
	 * @param qosTable
	 */
	public QoSRealInfoGenerator(Vector serviceList, QoSTermIndexTable qosTable, InputSettingsReader inputSettingsReader) {
		super();
		
		double ratio1, ratio2;
		
		this.inputSettingsReader = inputSettingsReader;
		this.serviceList = serviceList;
		// A null serviceList throws NullPointerException here.
		numberOfServices = serviceList.size();
		
		/*
		 * randomization
		 */
		ratio1 = Math.random(); 
		ratio2 = (1 - ratio1) * Math.random();
		
		
		// ratio1 is in [0,1) and ratio2 in [0, 1 - ratio1), so the two rounded counts add up to at
		// most numberOfServices and the worse count is never negative. For example, 10 services
		// with ratio1 0.34 and ratio2 0.33 give 3 better, 3 stable and 4 worse. Math.random is
		// unseeded, so the split changes on each run.
		numberOfGettingBetterServices = (int) Math.round(ratio1 * numberOfServices);
		numberOfStableServices = (int) Math.round(ratio2 * numberOfServices);
		numberOfGettingWorseServices = numberOfServices - numberOfGettingBetterServices - numberOfStableServices;
		

		
		//default value
		timeWindow = inputSettingsReader.DEFAULT_TIMEWINDOW;
		
		serviceRealInfoList = new Vector();
		
		this.qosTable = qosTable;
		
	}
	
	
	/**
	 * The three groups take consecutive slices of serviceList: better first, then stable, then
	 * worse. serviceRealInfoList is filled in that same order, so its index matches the service's
	 * position in serviceList.
	 */
	public void generateData() throws Sim_parameter_exception {
		
		int minServiceIndex = 0;
		
		//generate normally distributed data
		generateServiceDataWithNormalDistribution(minServiceIndex, numberOfGettingBetterServices, Constants.SERVICE_QUALITY_TENDENCY_BETTER);

		minServiceIndex += numberOfGettingBetterServices;
		
		//generate normally distributed data
		generateServiceDataWithNormalDistribution(minServiceIndex, numberOfStableServices, Constants.SERVICE_QUALITY_TENDENCY_STABLE);

		minServiceIndex += numberOfStableServices;
		
		//generate normally distributed data
		generateServiceDataWithNormalDistribution(minServiceIndex, numberOfGettingWorseServices, Constants.SERVICE_QUALITY_TENDENCY_WORSE);

	}
	

	/**
	 * Covers serviceList positions minServiceIndex to minServiceIndex + numServices - 1, which
	 * must exist. Zero services adds nothing, and an unknown behaviour keeps mean 0.
	 */
	public void generateServiceDataWithNormalDistribution(int minServiceIndex, int numServices, byte serviceBehavior) throws Sim_parameter_exception {
		Vector realQoSConformanceList;
		Sim_normal_obj serviceRealConfGenerator;

		QoSConformance realQoSConf;
		double currentConf;
		
		double mean = 0;
		double variance = inputSettingsReader.DEFAULT_VARIANCE_CONFORMANCE_CHANGE_ALL_SERVICES;
		switch (serviceBehavior) {
			case Constants.SERVICE_QUALITY_TENDENCY_BETTER: mean = inputSettingsReader.MEAN_QUALITY_CONFORMANCE_CHANGES_FOR_BETTER_SERVICES;
					break;
			case Constants.SERVICE_QUALITY_TENDENCY_STABLE:	mean = inputSettingsReader.MEAN_QUALITY_CONFORMANCE_CHANGES_FOR_STABLE_SERVICES;
					break;
			case Constants.SERVICE_QUALITY_TENDENCY_WORSE:	mean = inputSettingsReader.MEAN_QUALITY_CONFORMANCE_CHANGES_FOR_WORSE_SERVICES;
					break;
			default:
		}
		
		WebService randomService;
		
		QoSServiceRealInfo serviceRealInfo;

		Date date = new Date();
		serviceRealConfGenerator = new Sim_normal_obj("serviceRealConfGenerator", mean, variance);
		//each group of services gets its own seed: generateData makes the three groups within the same millisecond
		serviceRealConfGenerator.set_seed(date.getTime() + 1000 * serviceBehavior);
		
		Random startConfGenerator = new Random(date.getTime() + 1000 * serviceBehavior);

		for (int i=0;i<numServices; i++) {
			realQoSConformanceList = new Vector();

			// Entries are appended term by term in qosTermsList order, timeWindow per term. The
			// term at position p and time t is entry p * timeWindow + t; for example, timeWindow
			// 5, third term, time 2 gives entry 12.
			Iterator iter = qosTable.qosTermsList.iterator();
			
			while (iter.hasNext()) {
				QoSTerm qattr = (QoSTerm) iter.next();
				
				//random starting conformance of the qos term
				currentConf = 0.21 + 0.7 * startConfGenerator.nextDouble();
				
				for (int timej = 0; timej < timeWindow; timej++) {
					// The value is stored before the step is added, so time 0 holds the start and
					// the step drawn after the last time point is never stored. currentConf has no
					// bound, so later values may leave the starting range.
					realQoSConf = new QoSConformance(qattr, currentConf, timej);
					realQoSConformanceList.add(realQoSConf);

					//conformance changes by a normally distributed step each time point
					double confDiff = serviceRealConfGenerator.sample();
					
					currentConf += confDiff;
					
				}
			}
				
			
			// The stored WebService is a new object with the same ID, tagged with this group's
			// behaviour, which writeData prints as the quality tendency.
			int newServiceID = ((WebService) serviceList.elementAt(i + minServiceIndex)).serviceID;
			randomService = new WebService(newServiceID, serviceBehavior);
			
			serviceRealInfo = new QoSServiceRealInfo(randomService, realQoSConformanceList);
			serviceRealInfoList.add(serviceRealInfo);
		}
	}

	
	/**
	 * Writes one row per service, term and time point after a header. For example, 4 services, 3
	 * terms and a window of 10 give 120 rows.
	 */
	public void writeData(String outputFile) throws Throwable {
		QoSServiceRealInfo serviceRealInfo;
		Vector qosConformanceList;
		QoSConformance qosConformance;
		
		try	(FileOutputStream outputStream = new FileOutputStream(outputFile)) {
			ExcelCSVPrinter ecsvp = new ExcelCSVPrinter(outputStream);
			
			ecsvp.writeln(new String[] {"Service ID", "Service quality tendency", "QoS term", "Time point", "Real QoS conformance"});
			
			for (int i=0; i<serviceRealInfoList.size(); i++) {
				serviceRealInfo = (QoSServiceRealInfo) serviceRealInfoList.elementAt(i);
				qosConformanceList = serviceRealInfo.realQoSConformanceList;
				for (int j=0; j<qosConformanceList.size(); j++) {
					qosConformance = (QoSConformance) qosConformanceList.elementAt(j);

					ecsvp.writeln(new String[] {
						""+serviceRealInfo.service.serviceID, UtilityFunctions.serviceQualityBehaviorString(serviceRealInfo.service.serviceBehavior), qosConformance.qattr.term, "" + qosConformance.timePoint, "" + qosConformance.normalizedConformanceValue
					});
				}
			}

		} catch(Throwable te) {
			throw te;
		}
	}
}
