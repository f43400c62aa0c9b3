/*
 * Compares service rankings already saved as CSV files, across four experiment cases. For each
 * experiment and run in a case, it reads the ideal, actual, naive and over-optimistic ranking
 * vectors and measures how far each non-ideal vector lies from the ideal one. It then writes the
 * three lists of differences to one CSV file per case. The static directory and count tables must
 * be filled by initialize before main's loops index them, and that must happen after any
 * command-line root folder replaces the default.
 */
package lhvu.qos;

import java.io.File;
import java.util.Vector;

import lhvu.qos.utils.UtilityFunctions;

/**
 * <p>Title: QoS Data Analyst</p>
 */
public class QoSMainDataAnalyst {
  // number of experiment types (one results folder each)
  private static int numExperimentTypeCases = 4;
  /**
   * Each experiment and run pair adds one entry to every difference list, so a value above 1 adds
   * rows that repeat the same experiment name.
   */
  final static int numRunsPerExperiments = 1; // number of times we run each experiment
  // suffixes of the files storing the vectors of ranked services
  final static String idealServiceRanksResultFileNameSuffix = "User_QoS_Query_Results_Ideal.csv";
  final static String actualServiceRanksResultFileNameSuffix = "User_QoS_Query_Results_Actual.csv";
  final static String naiveServiceRanksResultFileNameSuffix = "User_QoS_Query_Results_Naive.csv";
  final static String opstimisticServiceRanksResultFileNameSuffix = "User_QoS_Query_Results_OverOpstimistic.csv";
  final static String rankingVectorDifferenceFileName = "Ranking_Vectors_Difference.csv";
  /**
   * Default root, replaced by main's first argument; case subfolders are joined by plain string
   * concatenation, so it must end with a separator.
   */
  private static String experimentsResultsMainDir = "Z:\\!Research\\Experiments\\Experiment Set 2\\";
  private static String[] rankingResultsDirectoryList;
  private static int[] numExperimentsPerTypeList;

  /**
   * Arrays are sized by numExperimentTypeCases, and each entry starts as the root before getting
   * its own case subfolder. Indexes 3 and 2 are set out of order, but each one is independent. The
   * counts 10, 10, 12 and 12 make main read E1 to E10 or E1 to E12.
   */
  private static void initialize() {
    rankingResultsDirectoryList = new String[numExperimentTypeCases];
    numExperimentsPerTypeList = new int[numExperimentTypeCases];
    // set up default value
    for (int i = 0; i < numExperimentTypeCases; i++) {
      rankingResultsDirectoryList[i] = experimentsResultsMainDir;
      numExperimentsPerTypeList[i] = 0;
    }
    rankingResultsDirectoryList[0] += "1! Effects of various types of cheating users/!1.Honest low variance-trust1%-threshld-eval-confbadmthchange/!ResultsSet2/";
    numExperimentsPerTypeList[0] = 10;
    rankingResultsDirectoryList[1] += "1! Effects of various types of cheating users/!2.Honest avg variance-trust5%-threshold-eval-conf badmthchange/!ResultsSet2/";
    numExperimentsPerTypeList[1] = 10;
    rankingResultsDirectoryList[3] += "3!!!Effects of num comparisons/ServicesTrustilyMonitored1%/";
    numExperimentsPerTypeList[3] = 12;
    rankingResultsDirectoryList[2] += "3!!!Effects of num comparisons/ServicesTrustilyMonitored5%/";
    numExperimentsPerTypeList[2] = 12;
  }

  public static void main(String[] args) {
    try {
      // Must run before initialize, which copies this root into every case entry.
      if (args.length > 0) experimentsResultsMainDir = args[0] + File.separator; // the results folder given
      System.out.println("Initializing the list of experiment output directories....");
      initialize();
      for (int i = 0; i < numExperimentTypeCases; i++) { // consider each case
        System.out.println("Considering ranking results of experiment CASE " + i);
        // For case index 0 this gives the case folder plus "!!!.1.Ranking_Vectors_Difference.csv",
        // since the case number is i + 1.
        String rankingVectorDifferenceFilePathForThisExperimentType = rankingResultsDirectoryList[i] + "!!!"
            + "." + (i + 1) + "." + rankingVectorDifferenceFileName;
        Vector actual_ideal_RankingVectorsDifferencesList = new Vector();
        Vector naive_ideal_RankingVectorsDifferencesList = new Vector();
        Vector overOpstimistic_ideal_RankingVectorsDifferencesList = new Vector();
        Vector experimentNameList = new Vector();
        // Experiment and run counters start at 1 so they match the numbers in the file names.
        for (int j = 1; j <= numExperimentsPerTypeList[i]; j++) { // consider each experiment
          System.out.println("\tConsidering ranking results of experiment E" + j);
          for (int k = 1; k <= numRunsPerExperiments; k++) {// consider each run of one experiment
            System.out.println("\t\tRun " + k);
            // read the ranking vectors of 4 cases: ideal, actual, naive, optimistic
            Vector idealServicesRankingVector = UtilityFunctions.readRankingVector(rankingResultsDirectoryList[i] + "E" + j + "." + k + "." + idealServiceRanksResultFileNameSuffix);
            // Each file is named case folder + "E" + j + "." + k + "." + suffix; for experiment 3,
            // run 1 this is "E3.1.User_QoS_Query_Results_Actual.csv".
            Vector actualServicesRankingVector = UtilityFunctions.readRankingVector(rankingResultsDirectoryList[i] + "E" + j + "." + k + "." + actualServiceRanksResultFileNameSuffix);
            Vector naiveServicesRankingVector = UtilityFunctions.readRankingVector(rankingResultsDirectoryList[i] + "E" + j + "." + k + "." + naiveServiceRanksResultFileNameSuffix);
            Vector overOpstimisticServicesRankingVector = UtilityFunctions.readRankingVector(rankingResultsDirectoryList[i] + "E" + j + "." + k + "." + opstimisticServiceRanksResultFileNameSuffix);
            // find the differences between different ranking vectors
            Double diff;
            // The ideal vector is always passed first, as the reference each other ranking is
            // measured against.
            diff = UtilityFunctions.computeRankingVectorsDifference(idealServicesRankingVector, actualServicesRankingVector);
            actual_ideal_RankingVectorsDifferencesList.add(diff);
            diff = UtilityFunctions.computeRankingVectorsDifference(idealServicesRankingVector, naiveServicesRankingVector);
            naive_ideal_RankingVectorsDifferencesList.add(diff);
            diff = UtilityFunctions.computeRankingVectorsDifference(idealServicesRankingVector, overOpstimisticServicesRankingVector);
            overOpstimistic_ideal_RankingVectorsDifferencesList.add(diff);
            // Adds one name per run, keeping this list the same length and order as the three
            // difference lists.
            experimentNameList.add("E" + j); // experiment number only
          }
        }
        // finally write the differences to one file
        System.out.println("Writing differences in ranking results of experiment CASE " + i);
        // Written once per case, only after every experiment of that case has been read.
        UtilityFunctions.writeRankingVectorsDifference(rankingVectorDifferenceFilePathForThisExperimentType, experimentNameList, 
            actual_ideal_RankingVectorsDifferencesList, naive_ideal_RankingVectorsDifferencesList, overOpstimistic_ideal_RankingVectorsDifferencesList);
      }
      System.out.println("FINISHED analyzing ranking vectors");
    } catch (Throwable t) {
      // Any failure, such as an unreadable file, ends all remaining cases; files already written
      // for earlier cases stay on disk.
      t.printStackTrace();
    }
  }
}
