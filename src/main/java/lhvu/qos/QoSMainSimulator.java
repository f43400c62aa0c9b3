/*
 * Drives the simulation. For each experiment it loads the settings, then on each run chains these
 * stages: input generation, report preprocessing into credible, incredible and unknown-credibility
 * groups, k-means clustering of the reports, four kinds of QoS prediction, and four kinds of
 * service ranking. Each stage receives the objects built by earlier stages. A per-experiment
 * analyst collects results from every run and writes three analysis CSV files once all runs have
 * finished.
 */
package lhvu.qos;

import lhvu.qos.core.QoSPredictor;
import lhvu.qos.core.QoSRankingProcessor;
import lhvu.qos.core.QoSReportsClusteringProcessor;
import lhvu.qos.core.QoSReportsPreprocessor;
import lhvu.qos.generator.QoSModuleInputsGenerator;
import lhvu.qos.utils.Constants;
import lhvu.qos.utils.InputSettingsReader;
import lhvu.qos.utils.OutputDataAnalyst;

/**
 * <p>Description: This is the main module</p>
 * <p>This is the main module that performs simulations. For each experimental run, 
 * we make 6 modules. The inputs for each module are either from the results of the 
 * previous modules, or from the experimental settings specified in the input 
 * configuration file.</p>
 */
public class QoSMainSimulator {
  public QoSMainSimulator() {
  }

  public static void main(String[] args) {
    try {
      // perform initializations
      InputSettingsReader inputSettingsReader = new InputSettingsReader(Constants.DIRECTORY_NAME + "InputSettings.csv");
      // The same count bounds both loops, so the value 1 gives one experiment with one run;
      // raising it to N runs N experiments, each N times.
      int numExperimentRuns = 1;
      for (int numExperiment = 1; numExperiment <= numExperimentRuns; numExperiment++) {
        // intermediate-run data gathering for each experiment
        inputSettingsReader.readInputSettingsData(numExperiment);
        // With an experiment named E1, the first file is the directory plus
        // "!!!E1.Analysis_QoS_Ranking_Engine_Parameters.csv".
        OutputDataAnalyst outputDataAnalyst = new OutputDataAnalyst(inputSettingsReader,
            Constants.DIRECTORY_NAME + "!!!" + inputSettingsReader.EXPERIMENT_NAME
            + "." + "Analysis_QoS_Ranking_Engine_Parameters.csv",
            Constants.DIRECTORY_NAME + "!!!" + inputSettingsReader.EXPERIMENT_NAME
            + "." + "Analysis_Trust_Evaluated_Results.csv",
            Constants.DIRECTORY_NAME + "!!!" + inputSettingsReader.EXPERIMENT_NAME
            + "." + "Analysis_QoS_Ranks_Difference.csv");
        // The 1-based run number i is passed to every module.
        for (int i = 1; i <= numExperimentRuns; i++) {
          // perform one experiment for 1-time run
          System.out.println("RUNNING experiment " + inputSettingsReader.EXPERIMENT_NAME + " the " + i + "-th time....");
          QoSModuleInputsGenerator inputGenerator = new QoSModuleInputsGenerator(i, inputSettingsReader, "QoST-index.csv",
               "Generated_User_QoS_Queries.csv", "Generated_QoSServiceMatchingInfo.csv", "Generated_QoSServiceRealInfo.csv",
               "Generated_User_QoS_Reports.csv");
          // Called before any of the getters below read the generator's lists.
          inputGenerator.initializeGenerators();
          System.out.println("Evaluating user behaviors by pre-processing reports....");
          QoSReportsPreprocessor qosReportsPreprocessor = new QoSReportsPreprocessor(i, inputSettingsReader,
              inputGenerator.getAllUsersList(), inputGenerator.getAllUserQoSReports(),
              inputGenerator.getQoSTable(), inputGenerator.getNumberOfTrustedUsers(), inputGenerator.getNumberOfTrustedReports());
          qosReportsPreprocessor.preProcessAllUserReports();
          qosReportsPreprocessor.writeData(Constants.EVALUATED_USER_REPORT_BEHAVIOR_FILE_NAME);
          // The three report lists are public fields of the preprocessor, read only after
          // preProcessAllUserReports has run.
          inputGenerator.writeEvaluatedReportsList(qosReportsPreprocessor.credibleReportsList, Constants.EVALUATED_CREDIBLE_REPORTS_FILE_NAME);
          inputGenerator.writeEvaluatedReportsList(qosReportsPreprocessor.incredibleReportsList, Constants.EVALUATED_INCREDIBLE_REPORTS_FILE_NAME);
          inputGenerator.writeEvaluatedReportsList(qosReportsPreprocessor.unknownCredibilityReportsList, Constants.EVALUATED_UNKNOWN_CREDIBILITY_REPORTS_FILE_NAME);
          System.gc();
          System.out.println("Performing clustering algorithm on all reports....");
          // Clustering receives the whole preprocessor as well as the services list from the
          // generator.
          QoSReportsClusteringProcessor qosReportsClusteringProcessor = new QoSReportsClusteringProcessor(
              i, inputSettingsReader, qosReportsPreprocessor, inputGenerator.getAllServicesList());
          qosReportsClusteringProcessor.performKMeansClustering();
          qosReportsClusteringProcessor.writeData("Reports_Clustering_Outputs.csv");
          System.out.println("Predicting QoS conformance value for all services....");
          // The predictor gets the generator, preprocessor and clustering objects. Its four
          // predictions run in the order ideal, actual, naive, over-optimistic, matching the
          // ranking order below.
          QoSPredictor qosPredictor = new QoSPredictor(i, inputSettingsReader, inputGenerator, qosReportsPreprocessor, qosReportsClusteringProcessor);
          qosPredictor.performIdealPredictingAllQoSValuesFromGeneratedData();
          qosPredictor.performActualPredictingAllQoSValuesFromReportedData();
          qosPredictor.performNaivelPredictingAllQoSValuesFromReportedDataWithoutTrustManagement();
          qosPredictor.performOverOptimisticPredictingAllQoSValuesFromReportedData();
          // Matching info is written only after all four predictions have run on the generator the
          // predictor was given.
          inputGenerator.writeQoSServiceMatchingInfoData();
          System.out.println("Perform QoS-based service selection and ranking....");
          // Ranking receives only the generator and settings, so its inputs come through the
          // generator object shared with the earlier stages.
          QoSRankingProcessor qosRankingProcessor = new QoSRankingProcessor(i, inputGenerator, inputSettingsReader);
          qosRankingProcessor.performIdealServiceRanking();
          qosRankingProcessor.performActualServiceRanking();
          qosRankingProcessor.performNaiveServiceRanking();
          qosRankingProcessor.performOverOpstimisticServiceRanking();
          qosRankingProcessor.writeData("User_QoS_Query_Results");
          // gather experimental results
          System.out.println("Updating the experimental results for experiment " + inputSettingsReader.EXPERIMENT_NAME + " ....");
          // i - 1 turns the 1-based run number into the analyst's zero-based slot, so run 1 fills
          // slot 0.
          outputDataAnalyst.updateExeperimentResults(inputGenerator, qosReportsPreprocessor, qosReportsClusteringProcessor, qosPredictor, qosRankingProcessor, i-1);
          System.out.println("FINISHED experiment " + inputSettingsReader.EXPERIMENT_NAME + " the " + i + "-th time....");
          // Only a request to the JVM; no results depend on it.
          System.gc();
        }
        System.out.println("Writting to the experimental results for experiment " + inputSettingsReader.EXPERIMENT_NAME);
        // Called once per experiment, after all of its runs have been added.
        outputDataAnalyst.writeAnalyzedOutputData();
        System.gc();
      }
      System.out.println("FINISHED RUNNING PROGRAM.");
    }
    catch (Throwable t) {
      // Any exception or error stops all remaining runs and experiments, so the analysis files of
      // the current experiment are not written.
      t.printStackTrace();
    }
  }
}
