/*
 * Loads a CSV sheet of simulation settings, where each row after the label row holds one parameter
 * and each column holds one experiment, then copies a chosen column into public fields. Each
 * constructor reads the whole sheet into allDataValues at once, from a file path, a caller's
 * stream or the classpath resource InputSettings.csv. readInputSettingsData then parses one column
 * in a fixed row order. It can be called again with another column index to switch experiments
 * without rereading the sheet. Until it is called, the fields keep Java defaults (null or zero),
 * apart from the two fields given initial values.
 */
package lhvu.qos.utils;

import com.Ostermiller.util.ExcelCSVParser;
import com.Ostermiller.util.LabeledCSVParser;

import java.io.FileInputStream;
import java.io.InputStream;

public class InputSettingsReader implements Constants { 
	public String inputSettingsFileName; 
	/**
	 * Rows are parameters, in the order readInputSettingsData consumes them, and columns are
	 * experiments; a constructor sets this once and it is only read afterwards.
	 */
	private String [][] allDataValues; 

	public String EXPERIMENT_NAME; 
	public int TOTAL_NUMBER_USERS;
	public int TOTAL_NUMBER_REPORTS;
	public int DEFAULT_NUMSERVICES;
	public double PERCENTAGE_SERVICES_MONITORED_BY_TRUSTED_REPORTS;
	public int DEFAULT_TIMEWINDOW; 
	/**
	 * These two initial values last only until readInputSettingsData runs, which overwrites both
	 * from the sheet.
	 */
	public int MAX_NUMBER_TESTING_QOS_CONCEPTS = 10; 
	public int MAX_NUMBER_CONTEXT_PER_QOS_CONCEPTS = 3; 
	public int DEFAULT_NUM_QOS_QUERIES; 

	public double PERCENTAGE_TRUSTED_USERS; 
	public double PERCENTAGE_TRUSTED_REPORTS; 

	public double PERCENTAGE_HONEST_USERS;
	public double PERCENTAGE_HONEST_REPORTS; 
	 
	public double PERCENTAGE_BADMOUTHING_USERS; 
	public double PERCENTAGE_BADMOUTHING_REPORTS; 

	public double PERCENTAGE_ADVERTISING_USERS;
	public double PERCENTAGE_ADVERTISING_REPORTS; 

	public double PERCENTAGE_UNCERTAINED_USERS; 
	public int NUM_GROUPS_UNCERTAINED_USERS; 

	public int MAGIC_SERVICES_PARTITIONING_NUMBER; 

	public int DIFFERENCE_TIME_POINTS_THRESHOLD; 
	public double DIFFERENCE_SIMILAR_REPORTS_THRESHOLD;
	public double DIFFERENCE_SEPARATED_REPORTS_THRESHOLD; 
	public int NUMBER_REPORTS_BY_STABLE_USER;
	public int NUMBER_TIMES_APPEARRED_BY_STABLE_USER; 
	public int NUMBER_REPORT_COMPARISONS_THRESHOLD; 
	public double RATIO_REPORT_COMPARISONS_HONEST_THRESHOLD; 
	public double RATIO_REPORT_COMPARISONS_CHEATING_THRESHOLD; 

	public int MAX_NUMBER_CLUSTERS_PER_REPORT_CATEGORY;
	public int MAX_NUMBER_ITERATIONS_IN_CLUSTERING; 

	public double DEFAULT_VARIANCE_CONFORMANCE_CHANGE_ALL_SERVICES; 
	public double MEAN_QUALITY_CONFORMANCE_CHANGES_FOR_BETTER_SERVICES;
	public double MEAN_QUALITY_CONFORMANCE_CHANGES_FOR_STABLE_SERVICES; 
	public double MEAN_QUALITY_CONFORMANCE_CHANGES_FOR_WORSE_SERVICES; 

	public double DEFAULT_VARIANCE_REPORTS_DIFFERENCE; 
	public double DEFAULT_TRUSTED_REPORTS_VARIANCE; 
	public double DEFAULT_MEAN_TRUSTED_REPORTS_DIFFERENCE; 
	public double DEFAULT_HONEST_REPORTS_VARIANCE; 
	public double DEFAULT_MEAN_HONEST_REPORTS_DIFFERENCE; 
	public double DEFAULT_MEAN_BADMOUTHING_REPORTS_DIFFERENCE; 
	public double DEFAULT_MEAN_ADVERTISING_REPORTS_DIFFERENCE; 

	/**
	 * Opens the named file, parses all of it and closes it through try-with-resources before
	 * returning; a missing file or a parse error propagates unchanged, because the catch only
	 * rethrows.
	 */
	public InputSettingsReader(String inputSettingFileName) throws Throwable {
		inputSettingsFileName = inputSettingFileName; 
		try(FileInputStream inputSettingStream = new FileInputStream(inputSettingsFileName)){
			LabeledCSVParser lcsvp = new LabeledCSVParser(new ExcelCSVParser(inputSettingStream));
			allDataValues = lcsvp.getAllValues(); 
		} catch (Throwable e) { throw e;}
	}
	/**
	 * Parses from a stream the caller owns: the stream is read but not closed here, and the file
	 * name is left empty because no path is known.
	 */
	public InputSettingsReader(FileInputStream inputSettingStream) throws Throwable { 
		inputSettingsFileName = ""; 
		try{
			LabeledCSVParser lcsvp = new LabeledCSVParser(new ExcelCSVParser(inputSettingStream));
			allDataValues = lcsvp.getAllValues(); 
		} catch (Throwable e) { throw e;}

	}
	/**
	 * getResourceAsStream with a relative name looks for InputSettings.csv in the same classpath
	 * package as this class, not in the working directory.
	 */
	public InputSettingsReader() throws Throwable { 
		inputSettingsFileName = "InputSettings.csv";
		InputStream inputSettingFileStream = this.getClass().getResourceAsStream(inputSettingsFileName); 

		// Try-with-resources on an existing effectively final variable, so the resource stream is
		// closed once parsing finishes.
		try(inputSettingFileStream){
			LabeledCSVParser lcsvp = new LabeledCSVParser(new ExcelCSVParser(inputSettingFileStream));
			allDataValues = lcsvp.getAllValues(); 
		} catch (Throwable e) { throw e;}
	}
	
	/**
	 * Fills every setting field from column numExperiment, taking rows strictly in sequence
	 * through numParam, so the sheet's row order must match this assignment order exactly:
	 * inserting or removing a row shifts every later value into the wrong field. A column index
	 * past a row's length throws ArrayIndexOutOfBoundsException and a non-numeric cell throws
	 * NumberFormatException; fields assigned before the failure keep their new values.
	 */
	public void readInputSettingsData(int numExperiment) throws Throwable { 
		try {
			int numParam = 0; 
			// Index 0 is the first row after the label line that LabeledCSVParser consumed, so the
			// experiment name must be the first data row.
			EXPERIMENT_NAME = allDataValues[numParam++][numExperiment];
			TOTAL_NUMBER_USERS = Integer.parseInt(allDataValues[numParam++][numExperiment]);
			TOTAL_NUMBER_REPORTS =  Integer.parseInt(allDataValues[numParam++][numExperiment]); 
			DEFAULT_NUMSERVICES =  Integer.parseInt(allDataValues[numParam++][numExperiment]); 
			PERCENTAGE_SERVICES_MONITORED_BY_TRUSTED_REPORTS = Double.parseDouble(allDataValues[numParam++][numExperiment]);
			DEFAULT_TIMEWINDOW = Integer.parseInt(allDataValues[numParam++][numExperiment]);
			DEFAULT_NUM_QOS_QUERIES = Integer.parseInt(allDataValues[numParam++][numExperiment]);
			// Replaces the field initialisers' values of 10 and 3 with the sheet's values.
			MAX_NUMBER_TESTING_QOS_CONCEPTS = Integer.parseInt(allDataValues[numParam++][numExperiment]);
			MAX_NUMBER_CONTEXT_PER_QOS_CONCEPTS = Integer.parseInt(allDataValues[numParam++][numExperiment]);  
			
			PERCENTAGE_TRUSTED_USERS = Double.parseDouble(allDataValues[numParam++][numExperiment]);
			PERCENTAGE_TRUSTED_REPORTS = Double.parseDouble(allDataValues[numParam++][numExperiment]);

			PERCENTAGE_HONEST_USERS  = Double.parseDouble(allDataValues[numParam++][numExperiment]);
			PERCENTAGE_HONEST_REPORTS = Double.parseDouble(allDataValues[numParam++][numExperiment]);

			PERCENTAGE_BADMOUTHING_USERS = Double.parseDouble(allDataValues[numParam++][numExperiment]);
			PERCENTAGE_BADMOUTHING_REPORTS = Double.parseDouble(allDataValues[numParam++][numExperiment]);

			PERCENTAGE_ADVERTISING_USERS = Double.parseDouble(allDataValues[numParam++][numExperiment]);
			PERCENTAGE_ADVERTISING_REPORTS = Double.parseDouble(allDataValues[numParam++][numExperiment]);
			PERCENTAGE_UNCERTAINED_USERS = Double.parseDouble(allDataValues[numParam++][numExperiment]);
			NUM_GROUPS_UNCERTAINED_USERS = Integer.parseInt(allDataValues[numParam++][numExperiment]);
			
			MAGIC_SERVICES_PARTITIONING_NUMBER = Integer.parseInt(allDataValues[numParam++][numExperiment]); 

			DIFFERENCE_TIME_POINTS_THRESHOLD = Integer.parseInt(allDataValues[numParam++][numExperiment]);
			DIFFERENCE_SIMILAR_REPORTS_THRESHOLD = Double.parseDouble(allDataValues[numParam++][numExperiment]);
			DIFFERENCE_SEPARATED_REPORTS_THRESHOLD = Double.parseDouble(allDataValues[numParam++][numExperiment]);
			NUMBER_REPORTS_BY_STABLE_USER = Integer.parseInt(allDataValues[numParam++][numExperiment]);
			NUMBER_TIMES_APPEARRED_BY_STABLE_USER = Integer.parseInt(allDataValues[numParam++][numExperiment]);
			NUMBER_REPORT_COMPARISONS_THRESHOLD = Integer.parseInt(allDataValues[numParam++][numExperiment]);
			RATIO_REPORT_COMPARISONS_HONEST_THRESHOLD = Double.parseDouble(allDataValues[numParam++][numExperiment]); 
			RATIO_REPORT_COMPARISONS_CHEATING_THRESHOLD = Double.parseDouble(allDataValues[numParam++][numExperiment]);		

			MAX_NUMBER_CLUSTERS_PER_REPORT_CATEGORY  = Integer.parseInt(allDataValues[numParam++][numExperiment]); 
			MAX_NUMBER_ITERATIONS_IN_CLUSTERING  = Integer.parseInt(allDataValues[numParam++][numExperiment]); 

			DEFAULT_VARIANCE_CONFORMANCE_CHANGE_ALL_SERVICES = Double.parseDouble(allDataValues[numParam++][numExperiment]);
			MEAN_QUALITY_CONFORMANCE_CHANGES_FOR_BETTER_SERVICES = Double.parseDouble(allDataValues[numParam++][numExperiment]);
			MEAN_QUALITY_CONFORMANCE_CHANGES_FOR_STABLE_SERVICES = Double.parseDouble(allDataValues[numParam++][numExperiment]);
			MEAN_QUALITY_CONFORMANCE_CHANGES_FOR_WORSE_SERVICES = Double.parseDouble(allDataValues[numParam++][numExperiment]);

			DEFAULT_VARIANCE_REPORTS_DIFFERENCE = Double.parseDouble(allDataValues[numParam++][numExperiment]);
			DEFAULT_TRUSTED_REPORTS_VARIANCE = Double.parseDouble(allDataValues[numParam++][numExperiment]);
			DEFAULT_MEAN_TRUSTED_REPORTS_DIFFERENCE = Double.parseDouble(allDataValues[numParam++][numExperiment]);
			DEFAULT_HONEST_REPORTS_VARIANCE = Double.parseDouble(allDataValues[numParam++][numExperiment]);
			DEFAULT_MEAN_HONEST_REPORTS_DIFFERENCE = Double.parseDouble(allDataValues[numParam++][numExperiment]);
			DEFAULT_MEAN_BADMOUTHING_REPORTS_DIFFERENCE = Double.parseDouble(allDataValues[numParam++][numExperiment]);
			DEFAULT_MEAN_ADVERTISING_REPORTS_DIFFERENCE = Double.parseDouble(allDataValues[numParam++][numExperiment]);
		} catch(Throwable te) {throw te;}
	}
}
