package lhvu.qos.generator;

import com.Ostermiller.util.ExcelCSVPrinter;

import java.io.FileOutputStream;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;
import java.util.Vector;

import lhvu.qos.datastructures.QoSMatchingInfoEntry;
import lhvu.qos.datastructures.QoSServiceMatchingInfo;
import lhvu.qos.datastructures.QoSTerm;
import lhvu.qos.datastructures.QoSTermIndexTable;
import lhvu.qos.datastructures.WebService;
import lhvu.qos.utils.InputSettingsReader;

/**
 * The Class QoSServiceMatchingInfoGenerator.
 */
public class QoSServiceMatchingInfoGenerator {
	
	/** The input settings reader. */
	private InputSettingsReader inputSettingsReader;
	
	/** The number of services. */
	private int numberOfServices;
	
	/** The QoS table. */
	private QoSTermIndexTable qosTable;
	
	/** The output file name. */
	private String outputFileName;
	
	/** The service list. */
	public Vector serviceList;
	
	/** The service IDs list to be used instead of generating dummy IDs. */
	private Vector serviceIDsList=null;
	
	/** The qos service matching info list. */
	public Vector qosServiceMatchingInfoList;

	/**
	 * Instantiates a new qoS service matching info generator.
	 * 
	 * @param inputSettingsReader the input settings reader
	 * @param qosTable the qos table
	 * @param serviceIDsList the service IDs to use, or null to generate dummy IDs
	 */
	public QoSServiceMatchingInfoGenerator(InputSettingsReader inputSettingsReader,
			QoSTermIndexTable qosTable,Vector serviceIDsList) {
		/*
		 * Constructor. Assign private fields with those being passed in by
		 * argument list
		 */
		this.inputSettingsReader=inputSettingsReader;
		// With no ID list, DEFAULT_NUMSERVICES services are made with IDs 0 to n-1. Otherwise
		// there is one service per list element, and each element must be an Integer because
		// generateData casts it.
		if(serviceIDsList==null){
			//dummy numberOfServices generation service IDs
			numberOfServices=this.inputSettingsReader.DEFAULT_NUMSERVICES;
		}else{
			//use the given service ID list
			this.serviceIDsList=serviceIDsList;
			numberOfServices=serviceIDsList.size();
		}
		this.qosTable = qosTable;
		this.serviceList=new Vector();//to take temporary service list returned to the calling method/function
		qosServiceMatchingInfoList=new Vector();//to take all generated data over QoS_terms
		
	}

	/**
	 * generating data of QoS_service_matching_info_entries for each QoS_term
	 * 
	 */
	public void generateData() throws Throwable{
		QoSTerm q_term;
		WebService service;
		QoSServiceMatchingInfo qosServiceMatchingInfo;
		QoSMatchingInfoEntry matchingInfo;
		Vector freeServicesList;
		int serviceID;
		
		//instantiate seed
		Date date=new java.util.Date();
		// Both generators are seeded from the same clock reading, the second one offset by 1000.
		// Their two streams therefore differ from each other. Two runs started in the same
		// millisecond repeat exactly the same data.
		Random matchingLevelGenerator=new Random(date.getTime());
		Random promisedValueGenerator=new Random(date.getTime()+1000);
		
		//generate dummy services policies/concepts
		for (int j = 0; j <this.numberOfServices; j++) {
			//dummy services policies/concepts generation ---------------------------//
			//assign service/policies/concepts ID 
			serviceID=j;
			if(this.serviceIDsList!=null){
				serviceID=((Integer)this.serviceIDsList.elementAt(j)).intValue();
			}
		
		    //generate the service
			service=new WebService(serviceID,inputSettingsReader.SERVICE_QUALITY_TENDENCY_UNKNOWN);
			// Services are built once, before the term loop. Every term's entries therefore point
			// to the same WebService objects, in the same order.
			this.serviceList.add(service);
		}
		
		//generate data for each QoS term
		for (int i = 0; i <this.qosTable.qosTermsList.size(); i++) {
			q_term=(QoSTerm)this.qosTable.qosTermsList.elementAt(i);
			freeServicesList=new Vector();
			qosServiceMatchingInfo=new QoSServiceMatchingInfo(q_term);
			
			// Every service gets fresh draws for each term. An even result of
			// nextInt(NUMBER_CONCEPT_MATCHING_LEVELS) gives EXACT and an odd one gives SUBSUME, so
			// no other level is ever produced. With 4 levels, 0 and 2 give EXACT and 1 and 3 give
			// SUBSUME. The promised value is MAX/3 + MAX/3*u with u in [0,1), so a maximum of 1.0
			// gives values in [0.333, 0.667).
			for (int j = 0; j <this.serviceList.size(); j++) {
				service=(WebService)this.serviceList.elementAt(j);
				
				//dummy qos_conept_matching_level generation
				byte qosConceptMachingLevel=matchingLevelGenerator.nextInt(inputSettingsReader.NUMBER_CONCEPT_MATCHING_LEVELS)%2==0?inputSettingsReader.CONCEPT_MATCHING_LEVEL_EXACT:inputSettingsReader.CONCEPT_MATCHING_LEVEL_SUBSUME;
				//dummy qos_promised_value generation
				double qosPromisedValue=(inputSettingsReader.MAX_QOS_NORMALIZED_VALUE/3+inputSettingsReader.MAX_QOS_NORMALIZED_VALUE/3*promisedValueGenerator.nextDouble())*1.0;//the range from 1/3..2/3
				
				//create the matching entry				
				matchingInfo=new QoSMatchingInfoEntry(service, qosConceptMachingLevel, qosPromisedValue,inputSettingsReader.DEFAULT_TIMEWINDOW);
				//add the matching entry to the matching info of the QoS term
				qosServiceMatchingInfo.updateMatchingInfo(matchingInfo);
			}
			//adding generated matching information into the overall list
			this.qosServiceMatchingInfoList.add(qosServiceMatchingInfo);
		}
	}
	
	/** 
	 * write output data( of QoSServiceMatchingInfo) to the data files,
	 * for example to be load back in the programs or later be transformed for statistical analyzing with other tools
	 *  
	 */
	public void writeData(String outputFile) throws Throwable{
		ExcelCSVPrinter ecsvp;
		QoSTerm qosTem;
		LinkedList serviceMatchingInfoList;
		QoSServiceMatchingInfo qosServiceMatchingInfo;
		QoSMatchingInfoEntry serviceMatchingInfo;
		try(FileOutputStream outputStream=new FileOutputStream(outputFile)){
			// The eight header columns must stay in the same order as the eight fields of each row
			// below. The averaged column is filled from USE_NAIVE_REPORTED_VALUES. Before
			// generateData has run, only this header is written.
			ecsvp=new ExcelCSVPrinter(outputStream);
			//write label lines/records
			ecsvp.writeln(new String[]{inputSettingsReader.Q_TERM_HEADER,//QoS term
					inputSettingsReader.SERVICE_ID_HEADER,//service ID
					inputSettingsReader.QOS_CONCEPT_MATCH_LEVEL_HEADER,//qos concept machining level
					inputSettingsReader.QOS_PROMISED_VALUE_HEADER,//qos promised value
					inputSettingsReader.TIME_HEADER,//time point
					inputSettingsReader.QOS_IDEAL_PREDICTED_VALUE_HEADER,//qos predicted value
					inputSettingsReader.QOS_ACTUAL_PREDICTED_VALUE_HEADER,
					inputSettingsReader.QOS_AVERAGED_PREDICTED_VALUE_HEADER
			});
			
			//write all the QoS machting info 
			for (int i = 0; i < this.qosServiceMatchingInfoList.size(); i++) {
				qosServiceMatchingInfo=(QoSServiceMatchingInfo)this.qosServiceMatchingInfoList.elementAt(i);
				qosTem=qosServiceMatchingInfo.qosTerm;
				serviceMatchingInfoList=qosServiceMatchingInfo.qosMatchingInfoEntriesList;
				
				// Each entry yields DEFAULT_TIMEWINDOW rows. For example, 3 terms, 10 services and
				// a window of 5 give 150 data rows under the header. Within one entry, only the
				// time point and the three predicted values change from row to row.
				Iterator iter=serviceMatchingInfoList.iterator();
				while(iter.hasNext()){
					serviceMatchingInfo=(QoSMatchingInfoEntry)iter.next();					
					//write for each timePoint in the time window

					for (int timePoint = 0; timePoint < this.inputSettingsReader.DEFAULT_TIMEWINDOW; timePoint++) {
						//write the QoS items and their values
						ecsvp.writeln(new String[]{qosTem.term,//QoS term
									   String.valueOf(serviceMatchingInfo.service.serviceID),//service ID
									   String.valueOf(serviceMatchingInfo.qosConceptMatchingLevel),// qos concept matching level
									   String.valueOf(serviceMatchingInfo.qosPromisedValue),// qos promised value
									   String.valueOf(timePoint),// time point
									   String.valueOf(serviceMatchingInfo.getPredictedValue(this.inputSettingsReader.USE_IDEALLY_REPORTED_VALUES,timePoint)),// qos value value_to be used as the reference for QoS user rating calculating,
									   String.valueOf(serviceMatchingInfo.getPredictedValue(this.inputSettingsReader.USE_ACTUALLY_REPORTED_VALUES,timePoint)),//value to be used for QoS value calculation
									   String.valueOf(serviceMatchingInfo.getPredictedValue(this.inputSettingsReader.USE_NAIVE_REPORTED_VALUES,timePoint))//value to be used for QoS user rating value calculation

									   
						});									   

					}
				}
			}
		}catch(Throwable te){
	    	// The try-with-resources closes the file before this catch runs, so the caller gets
	    	// the original failure after the stream is already closed.
	    	throw te;
	    }

	}

}
