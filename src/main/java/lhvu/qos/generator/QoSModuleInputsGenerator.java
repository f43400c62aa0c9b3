/*
 * Generates the synthetic inputs for one run of a QoS experiment: a constructor fixes the QoS term
 * table and per-run output paths, then initializeGenerators runs four generators in a fixed
 * sequence (user queries, service matching info, real conformance series, user reports) and writes
 * three of them to files. The getters expose the generators' in-memory lists and so work only
 * after that call. Matching info is written separately through writeQoSServiceMatchingInfoData.
 * getRealQoSConformance reads one stored conformance value by service, term and time point.
 */
package lhvu.qos.generator;

import java.util.Vector;

import lhvu.qos.datastructures.QoSConformance;
import lhvu.qos.datastructures.QoSServiceRealInfo;
import lhvu.qos.datastructures.QoSTerm;
import lhvu.qos.datastructures.QoSTermIndexTable;
import lhvu.qos.datastructures.WebService;
import lhvu.qos.utils.Constants;
import lhvu.qos.utils.InputSettingsReader;

/**
 * QoS module inputs generator
 *
 */

public class QoSModuleInputsGenerator {

	
	private int numberOfServices;
	private int numberOfQoSQueries;
	/**
	 * Also the stride of the flat conformance list in getRealQoSConformance; it comes from the
	 * same DEFAULT_TIMEWINDOW setting that the real info generator uses to size each term's
	 * series.
	 */
	private int timeWindow;
	
	private String qosTermFileName;
	private String userSocietySetttingFileName;
	
	/**
	 * Store all input settings and default values
	 * 
	 */
	private InputSettingsReader inputSettingsReader;

	
	/**
	 * user qos queries data output
	 */
	private String generatedUserQoSQueryFileName;
	/**
	 * qos-service matching data output
	 */
	private String generatedQoSServiceMatchingInfoFileName;
	/**
	 * qos-service actual output
	 */
	private String generatedQoSServiceRealInfoFileName;
	/**
	 * user qos reports data output
	 */
	private String generatedUserQoSReportsFileName;
	
	/**
	 * Qos ontology for generating qos terms
	 */
	private QoSTermIndexTable qosTable;
	/**
	 * List of real services IDs
	 */
	private Vector serviceIDsList = null;
	
	/**
	 * qos query generator
	 */
	private QoSQueryGenerator qosQueryGenerator;
	/**
	 * qos real info generator
	 */
	private QoSRealInfoGenerator qosRealInfoGenerator;
	/**
	 * qos reports generator
	 */
	private QoSReportsGenerator qosReportsGenerator;
	/**
	 * qos-service matching info generator
	 */
	private QoSServiceMatchingInfoGenerator qosServiceMatchingInfoGenerator;
	
	/**
	 * Run number placed in every output file name, so that runs of the same experiment write to
	 * distinct files.
	 */
	private int theTimeRun;
	
	public QoSModuleInputsGenerator(int theTimeRun, InputSettingsReader inputSettingsReader, String qosTermFileName,String generatedUserQoSQueryFileName, String generatedQoSServiceMatchingInfoFileName, String generatedQoSServiceRealInfoFileName, String generatedUserQoSReportsFileName) throws Throwable {
		super();
		
		this.theTimeRun = theTimeRun;
		this.inputSettingsReader = inputSettingsReader;
		
		numberOfServices = inputSettingsReader.DEFAULT_NUMSERVICES;
		numberOfQoSQueries = inputSettingsReader.DEFAULT_NUM_QOS_QUERIES;
		timeWindow = inputSettingsReader.DEFAULT_TIMEWINDOW;
		// The term file is looked up under Constants.DIRECTORY_NAME, the same directory as all
		// outputs.
		this.qosTermFileName = "" + Constants.DIRECTORY_NAME + qosTermFileName;
		
		//read qos Table from file
		qosTable = new QoSTermIndexTable(this.qosTermFileName);
		// The table is filled here, before any generator receives it in initializeGenerators.
		qosTable.readData();
		// Output paths follow DIRECTORY_NAME + EXPERIMENT_NAME + "." + run + "." + name; e.g.
		// experiment "exp", run 3 and name "queries.csv" give DIRECTORY_NAME +
		// "exp.3.queries.csv".
		this.generatedUserQoSQueryFileName = "" + Constants.DIRECTORY_NAME + this.inputSettingsReader.EXPERIMENT_NAME + "." + this.theTimeRun + "." + generatedUserQoSQueryFileName;
		this.generatedQoSServiceMatchingInfoFileName = "" + Constants.DIRECTORY_NAME + this.inputSettingsReader.EXPERIMENT_NAME + "." + this.theTimeRun + "." + generatedQoSServiceMatchingInfoFileName; 
		this.generatedQoSServiceRealInfoFileName = "" + Constants.DIRECTORY_NAME + this.inputSettingsReader.EXPERIMENT_NAME + "." + this.theTimeRun + "." + generatedQoSServiceRealInfoFileName;
		this.generatedUserQoSReportsFileName = "" + Constants.DIRECTORY_NAME + this.inputSettingsReader.EXPERIMENT_NAME + "." + this.theTimeRun + "." + generatedUserQoSReportsFileName;
		
	}

	/**
	 * Takes an already-read term table instead of a file name, so several runs can share one
	 * table; serviceIDsList stays null here.
	 */
	public QoSModuleInputsGenerator(int theTimeRun, InputSettingsReader inputSettingsReader, QoSTermIndexTable qosTable, String generatedUserQoSQueryFileName, String generatedQoSServiceMatchingInfoFileName, String generatedQoSServiceRealInfoFileName, String generatedUserQoSReportsFileName) throws Throwable {
		super();
		
		this.theTimeRun = theTimeRun;
		this.inputSettingsReader = inputSettingsReader;
		
		numberOfServices = inputSettingsReader.DEFAULT_NUMSERVICES;
		numberOfQoSQueries = inputSettingsReader.DEFAULT_NUM_QOS_QUERIES;
		timeWindow = inputSettingsReader.DEFAULT_TIMEWINDOW;
		
		this.qosTable = qosTable;
		this.generatedUserQoSQueryFileName = "" + Constants.DIRECTORY_NAME + this.inputSettingsReader.EXPERIMENT_NAME + "." + this.theTimeRun + "." + generatedUserQoSQueryFileName;
		this.generatedQoSServiceMatchingInfoFileName = "" + Constants.DIRECTORY_NAME + this.inputSettingsReader.EXPERIMENT_NAME + "." + this.theTimeRun + "." + generatedQoSServiceMatchingInfoFileName; 
		this.generatedQoSServiceRealInfoFileName = "" + Constants.DIRECTORY_NAME + this.inputSettingsReader.EXPERIMENT_NAME + "." + this.theTimeRun + "." + generatedQoSServiceRealInfoFileName;
		this.generatedUserQoSReportsFileName = "" + Constants.DIRECTORY_NAME + this.inputSettingsReader.EXPERIMENT_NAME + "." + this.theTimeRun + "." + generatedUserQoSReportsFileName;
		
	}

	/**
	 * Uses the caller's service IDs; the service count comes from the list's size, so a null list
	 * throws NullPointerException here.
	 */
	public QoSModuleInputsGenerator(int theTimeRun, InputSettingsReader inputSettingsReader, QoSTermIndexTable qosTable, Vector serviceIDsList, String generatedUserQoSQueryFileName, String generatedQoSServiceMatchingInfoFileName, String generatedQoSServiceRealInfoFileName, String generatedUserQoSReportsFileName) throws Throwable {
		super();
		
		this.theTimeRun = theTimeRun;
		this.inputSettingsReader = inputSettingsReader;
		
		numberOfServices = serviceIDsList.size();
		this.serviceIDsList = serviceIDsList;
		
		numberOfQoSQueries = inputSettingsReader.DEFAULT_NUM_QOS_QUERIES;
		timeWindow = inputSettingsReader.DEFAULT_TIMEWINDOW;
		
		this.qosTable = qosTable;
		this.generatedUserQoSQueryFileName = "" + Constants.DIRECTORY_NAME + this.inputSettingsReader.EXPERIMENT_NAME + "." + this.theTimeRun + "." + generatedUserQoSQueryFileName;
		this.generatedQoSServiceMatchingInfoFileName = "" + Constants.DIRECTORY_NAME + this.inputSettingsReader.EXPERIMENT_NAME + "." + this.theTimeRun + "." + generatedQoSServiceMatchingInfoFileName; 
		this.generatedQoSServiceRealInfoFileName = "" + Constants.DIRECTORY_NAME + this.inputSettingsReader.EXPERIMENT_NAME + "." + this.theTimeRun + "." + generatedQoSServiceRealInfoFileName;
		this.generatedUserQoSReportsFileName = "" + Constants.DIRECTORY_NAME + this.inputSettingsReader.EXPERIMENT_NAME + "." + this.theTimeRun + "." + generatedUserQoSReportsFileName;
		
	}

	
	/**
	 * Order matters: the real info generator takes the matching generator's serviceList, and the
	 * reports generator takes the real info list, so each step needs the one before it.
	 */
	public void initializeGenerators() throws Throwable {
		
		//generate user qos queries
		System.out.println("Generating user qos queries.....");
		qosQueryGenerator = new QoSQueryGenerator(inputSettingsReader, qosTable);
		qosQueryGenerator.generateData();
		qosQueryGenerator.writeData(generatedUserQoSQueryFileName);
		
		//generate services and qos service - matching level
		System.out.println("Generating service list and their qos matching information.....");
		qosServiceMatchingInfoGenerator = new QoSServiceMatchingInfoGenerator(inputSettingsReader, qosTable, serviceIDsList);
		// Matching info is only generated here; writeQoSServiceMatchingInfoData must be called to
		// write it.
		qosServiceMatchingInfoGenerator.generateData();
		
		
		//generate actual qos values
		System.out.println("Generating actual qos conformance information.....");
		qosRealInfoGenerator = new QoSRealInfoGenerator(qosServiceMatchingInfoGenerator.serviceList, qosTable, inputSettingsReader);
		qosRealInfoGenerator.generateData();
		qosRealInfoGenerator.writeData(generatedQoSServiceRealInfoFileName);
		
		//generate user qos reports
		System.out.println("Generating user qos reports.....");
		qosReportsGenerator = new QoSReportsGenerator(userSocietySetttingFileName, qosTable, serviceIDsList, qosRealInfoGenerator.serviceRealInfoList, inputSettingsReader);
		qosReportsGenerator.generateData();
		qosReportsGenerator.writeData(qosReportsGenerator.userQoSReportList, generatedUserQoSReportsFileName);
		System.out.println("Finished generating inputs .");
		
	}

	/**
	 * Like every getter that reads a generator, this throws NullPointerException if called before
	 * initializeGenerators, because the generator fields are still null.
	 */
	public Vector getAllUsersList(){
		return qosReportsGenerator.userList;
	}
	public Vector getGeneratedQueriesList() {
		return qosQueryGenerator.userQoSQueriesList;
	}
	
	public Vector getAllUserQoSReports() {
		return qosReportsGenerator.userQoSReportList;
	}

	public int getUserQoSReportsTimeWindow() {
		// Returns the reports generator's own time window, not this class's timeWindow field.
		return qosReportsGenerator.timeWindow;
	}
	
	public int getNumberOfTrustedUsers() {
		return qosReportsGenerator.numberOfTrustedUsers;
	}
	

	public int getNumberOfTrustedReports() {
		return qosReportsGenerator.numberOfTrustedReports;
	}

	public Vector getAllServiceQoSMatchingInfo() {
		return qosServiceMatchingInfoGenerator.qosServiceMatchingInfoList;
	}
	
	public Vector getAllServiceQoSRealInfo() {
		return qosRealInfoGenerator.serviceRealInfoList;
	}
	
	
	/**
	 * Requires qosTerm.qosTermID to equal the term's position in qosTable.qosTermsList and 0 <=
	 * timePoint < timeWindow; otherwise elementAt reads another term's entry or throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public double getRealQoSConformance(WebService service, QoSTerm qosTerm, int timePoint) {
		// the real info list holds the services in the order of their IDs list
		int serviceRealInfoIndex = qosReportsGenerator.serviceIndex(service.serviceID);
		
		// The real info list follows serviceList order, since the real info generator walks the
		// services by index across its better, stable and worse groups in turn.
		QoSServiceRealInfo qosServiceRealInfo = (QoSServiceRealInfo) getAllServiceQoSRealInfo().elementAt(serviceRealInfoIndex); 
		// conformances are stored per qos term, one entry per time point
		int qosConformanceIndex = qosTerm.qosTermID * timeWindow + timePoint;
		
		QoSConformance qosConf = (QoSConformance) qosServiceRealInfo.realQoSConformanceList.elementAt(qosConformanceIndex);
		// Returns the value as generated: a random start in [0.21, 0.91) plus normally distributed
		// steps, with no clamping.
		return qosConf.normalizedConformanceValue;
	}
	
	public QoSTermIndexTable getQoSTable() {
		return qosTable;
	}
	
	/**
	 * The same Vector the real info generator was built from, in the same order as
	 * getAllServiceQoSRealInfo.
	 */
	public Vector getAllServicesList() {
		return qosServiceMatchingInfoGenerator.serviceList;
	}

	/**
	 * Writes to the path fixed in the constructor; valid only after initializeGenerators has
	 * created the matching generator.
	 */
	public void writeQoSServiceMatchingInfoData() throws Throwable {
		try {
			qosServiceMatchingInfoGenerator.writeData(generatedQoSServiceMatchingInfoFileName);
		} catch (Throwable e) {
			throw e;
		}
	}

	/**
	 * Reuses the reports generator's writer for any report list, such as reports evaluated after
	 * generation; the file name gets the same directory, experiment and run prefix as the other
	 * outputs.
	 */
	public void writeEvaluatedReportsList(Vector evaluatedReportsList, String onlyFileName) throws Throwable {
		try {
			qosReportsGenerator.writeData(evaluatedReportsList, "" + Constants.DIRECTORY_NAME + inputSettingsReader.EXPERIMENT_NAME + "." + theTimeRun + "." + onlyFileName);
		} catch (Throwable e) {
			throw e;
		}
	}

}
