/*
 * Static helpers that turn behaviour, credibility and tendency codes into display labels, measure
 * how far a QoS report lies from another report or from a cluster centroid, and read, compare and
 * write service rankings. The ranking path runs readRankingVector to load ordered service IDs from
 * a CSV, then computeRankingVectorsDifference to score two such lists against each other, then
 * writeRankingVectorsDifference to save one row of scores per experiment. The distance and ranking
 * methods signal that two inputs cannot be compared by returning Constants.UNDEFINED_DOUBLE, which
 * callers must check before using the value as a number.
 */
package lhvu.qos.utils;

import com.Ostermiller.util.ExcelCSVParser;
import com.Ostermiller.util.ExcelCSVPrinter;
import com.Ostermiller.util.LabeledCSVParser;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Vector;

import lhvu.qos.datastructures.QoSConformance;
import lhvu.qos.datastructures.ReportCluster;
import lhvu.qos.datastructures.UserQoSReport;

public final class UtilityFunctions {
    // user behavior IDs are bit flags; combined IDs are sums of flags
    public static String userBehaviorString(int userBehaviorID) {
        // Each combined case must sum to a value distinct from every single ID and every other
        // sum, or the switch will not compile; any ID with no case, including other flag
        // combinations, yields an empty string.
        switch (userBehaviorID) {
        case Constants.USER_BEHAVIOR_UNKNOWN:
            return "unknown";
        case Constants.USER_BEHAVIOR_TRUSTED:
            return "trusted";
        case Constants.USER_BEHAVIOR_HONEST:
            return "honest";
        case Constants.USER_BEHAVIOR_BADMOUTHING:
            return "badmouthing";
        case Constants.USER_BEHAVIOR_ADVERTISING:
            return "advertising";
        case Constants.USER_BEHAVIOR_STABLE:
            return "stable";
        case Constants.USER_BEHAVIOR_STABLE + Constants.USER_BEHAVIOR_HONEST:
            return "stable and honest";
        case Constants.USER_BEHAVIOR_UNSTABLE:
            return "unstable";
        case Constants.USER_BEHAVIOR_UNSTABLE + Constants.USER_BEHAVIOR_HONEST:
            return "unstable and honest";
        case Constants.USER_BEHAVIOR_CHEATING:
            return "cheating";
        case Constants.USER_BEHAVIOR_STABLE + Constants.USER_BEHAVIOR_CHEATING:
            return "stable and cheating ";
        case Constants.USER_BEHAVIOR_UNSTABLE + Constants.USER_BEHAVIOR_CHEATING:
            return "unstable and cheating";
        case Constants.USER_BEHAVIOR_UNCERTAINED:
            return "uncertained";
        default:
            return "";
        }
    }

    public static String reportCredibilityString(int evaluatedReportCredibility) {
        switch (evaluatedReportCredibility) {
        case Constants.REPORT_UNCERTAINED:
            return "unknown credibility";
        case Constants.REPORT_CREDIBLE:
            return "credible";
        case Constants.REPORT_INCREDIBLE:
            return "incredible";
        default:
            return "";
        }
    }

    public static String serviceQualityBehaviorString(
            byte serviceQualityBehaviorID) {
        // The tendency constants must fit in a byte for these case labels to compile against the
        // byte parameter; any other value yields an empty string.
        switch (serviceQualityBehaviorID) {
        case Constants.SERVICE_QUALITY_TENDENCY_WORSE:
            return "getting worse";
        case Constants.SERVICE_QUALITY_TENDENCY_STABLE:
            return "being stable";
        case Constants.SERVICE_QUALITY_TENDENCY_BETTER:
            return "getting better";
        case Constants.SERVICE_QUALITY_TENDENCY_UNKNOWN:
            return "unknown tendency";

        default:
            return "";
        }
    }

    // compute the distance between two reports; UNDEFINED_DOUBLE if they can't be compared
    public static double computeDistance(
            InputSettingsReader inputSettingsReader, UserQoSReport userReport1,
            UserQoSReport userReport2) {
        QoSConformance userReportConformance1 = userReport1.reportedQoSConformance;
        QoSConformance userReportConformance2 = userReport2.reportedQoSConformance;

        // Two reports are comparable only for the same service and QoS term, and only when their
        // time points differ by at most DIFFERENCE_TIME_POINTS_THRESHOLD; with a threshold of 3,
        // time points 10 and 13 still compare but 10 and 14 do not.
        if ((userReport1.service.serviceID != userReport2.service.serviceID)
                || Math.abs(userReportConformance1.timePoint
                        - userReportConformance2.timePoint) > inputSettingsReader.DIFFERENCE_TIME_POINTS_THRESHOLD
                || userReportConformance1.qattr.qosTermID != userReportConformance2.qattr.qosTermID) {
            return Constants.UNDEFINED_DOUBLE;
        }

        // Absolute, not squared, difference: conformance values 0.8 and 0.5 give 0.3.
        return Math.abs(userReportConformance1.normalizedConformanceValue
                - userReportConformance2.normalizedConformanceValue);
    }

    // compute the distance between a report and a report cluster
    public static double computeDistance(
            InputSettingsReader inputSettingsReader, UserQoSReport userReport,
            ReportCluster reportsCluster) {
        QoSConformance userReportConformance = userReport.reportedQoSConformance;

        double squaredVectorDistance = 0.00;
        // Unlike the report-to-report overload, time is checked against the cluster's closed span
        // from startReportTimePoint to endReportTimePoint, with no threshold.
        if ((userReport.service.serviceID != reportsCluster.reportedService.serviceID)
                || (reportsCluster.startReportTimePoint > userReportConformance.timePoint)
                || (userReportConformance.timePoint > reportsCluster.endReportTimePoint)
                || reportsCluster.centroidQoSConformance.qattr.qosTermID != userReport.reportedQoSConformance.qattr.qosTermID) {
            return Constants.UNDEFINED_DOUBLE;
        }

        double centroidReportConformance = reportsCluster.centroidQoSConformance.normalizedConformanceValue;
        // Squared difference against the centroid, so 0.8 against 0.5 yields 0.09, not 0.3; the
        // two overloads return values on different scales, so one threshold cannot serve both.
        squaredVectorDistance += (userReportConformance.normalizedConformanceValue - centroidReportConformance)
                * (userReportConformance.normalizedConformanceValue - centroidReportConformance);

        return squaredVectorDistance;
    }

    /**
     * Returns service IDs as Integers in the order the rows appear, so list position stands for
     * rank; the query ID, rank and score are parsed and then discarded, yet a malformed cell in
     * any of them still throws NumberFormatException.
     */
    public static Vector readRankingVector(String rankingVectorsResultFilePath)
            throws Throwable {
        int selectedQoSQueryID;
        int serviceRank;
        int selectedService;
        double qoSScore;

        Vector rankedServiceIDsList = new Vector();
        try (FileInputStream inputStream = new FileInputStream(rankingVectorsResultFilePath)) {
            LabeledCSVParser lcsvp = new LabeledCSVParser(new ExcelCSVParser(
                    inputStream));

            while (true) {
                // getLine returns null at end of input; LabeledCSVParser has already taken the
                // first line as the column labels used by getValueByLabel.
                if (lcsvp.getLine() == null)
                    break;
                selectedQoSQueryID = Integer.parseInt(lcsvp
                        .getValueByLabel("QoS query ID"));
                serviceRank = Integer.parseInt(lcsvp
                        .getValueByLabel("Service rank"));
                selectedService = Integer.parseInt(lcsvp
                        .getValueByLabel("Service ID"));
                qoSScore = Double.parseDouble(lcsvp
                        .getValueByLabel("QoS score"));

                rankedServiceIDsList.add(Integer.valueOf(selectedService));
            }
        } catch (Throwable te) {
            throw te;
        }
        return rankedServiceIDsList;
    }

    /**
     * Scores how far vector2's ranking departs from vector1's: for each service in vector1 it adds
     * weight1 × weight2 × |rank1 − rank2|, with ranks as 1-based positions. Services that appear
     * only in vector2 add nothing, so swapping the arguments can change the result, and an empty
     * list on either side yields UNDEFINED_DOUBLE.
     */
    public static Double computeRankingVectorsDifference(
            Vector serviceRankingVector1, Vector serviceRankingVector2) {
        if (serviceRankingVector1.size() == 0)
            return Double.valueOf(Constants.UNDEFINED_DOUBLE); // can't be compared

        double serviceWeight1, serviceWeight2;
        double rankingVectorDiff = 0.00;
        int currentServiceID, currentServiceID2;
        int serviceRank1, serviceRank2;
        for (int i = 0; i < serviceRankingVector1.size(); i++) {
            currentServiceID = ((Integer) serviceRankingVector1.elementAt(i))
                    .intValue();
            serviceRank1 = i + 1;
            // A list of exactly NUM_TOPK_SERVICES_WITH_RANKS_CONSIDERED entries (K) weights every
            // position equally at 1/size; if both lists have length K, a service at position 1 in
            // one and 3 in the other adds 2/K².
            if (serviceRankingVector1.size() == Constants.NUM_TOPK_SERVICES_WITH_RANKS_CONSIDERED)
                serviceWeight1 = 1.00 / serviceRankingVector1.size();
            else {
                // Division binds tighter than the conditional, so positions before K get a flat
                // 0.045 and the rest get 0.1 divided by how far the list length is from K; this
                // branch runs only when the length differs from K, so the divisor is never zero.
                serviceWeight1 = (serviceRank1 < Constants.NUM_TOPK_SERVICES_WITH_RANKS_CONSIDERED) ? 0.045 : 0.1
                        / Math.abs(serviceRankingVector1.size() - Constants.NUM_TOPK_SERVICES_WITH_RANKS_CONSIDERED);
            }

            if (serviceRankingVector2.size() == 0)
                return Double.valueOf(Constants.UNDEFINED_DOUBLE); // can't be compared
            // A service absent from vector2 is treated as ranked just after the end of vector1:
            // with vector1 [7, 4, 9] and vector2 [4, 7], service 9 gets rank1 3 and rank2 4, a gap
            // of 1.
            serviceRank2 = serviceRankingVector1.size() + 1;
            for (int j = 0; j < serviceRankingVector2.size(); j++) {
                currentServiceID2 = ((Integer) serviceRankingVector2
                        .elementAt(j)).intValue();

                if (currentServiceID2 == currentServiceID) {
                    serviceRank2 = j + 1;
                    break;
                }
            }

            if (serviceRankingVector2.size() == Constants.NUM_TOPK_SERVICES_WITH_RANKS_CONSIDERED)
                serviceWeight2 = 1.00 / serviceRankingVector2.size();
            else {
                serviceWeight2 = (serviceRank2 < Constants.NUM_TOPK_SERVICES_WITH_RANKS_CONSIDERED) ? 0.045 : 0.1
                        / Math.abs(serviceRankingVector2.size() - Constants.NUM_TOPK_SERVICES_WITH_RANKS_CONSIDERED);
            }

            rankingVectorDiff += serviceWeight1 * serviceWeight2
                    * Math.abs(serviceRank1 - serviceRank2);
        }

        return Double.valueOf(rankingVectorDiff);
    }

    // Write vectors of ranking difference to a CSV file
    public static void writeRankingVectorsDifference(
            String rankingVectorDifferenceFilePath, Vector experimentNamesList,

            Vector actual_ideal_RankingVectorsDifferencesList,
            Vector naive_ideal_RankingVectorsDifferencesList,
            Vector overOpstimistic_ideal_RankingVectorsDifferencesList)
            throws Throwable {
        // Writes a header row, then one row per experiment name, reading the three difference
        // lists at the same index; each list needs at least as many Double entries as there are
        // names, or elementAt throws. An undefined difference is written as the text of
        // UNDEFINED_DOUBLE, not as a blank cell.
        try (FileOutputStream outputStream = new FileOutputStream(
                rankingVectorDifferenceFilePath)) {
            ExcelCSVPrinter ecsvp = new ExcelCSVPrinter(outputStream);

            ecsvp.writeln(new String[] { "Experiment", "Diff. Actual-Ideal Ranking",
                    "Diff. Naive-Ideal Ranking", "Diff. OverOpstimistic-Ideal Ranking" });

            for (int i = 0; i < experimentNamesList.size(); i++) {
                Double diff1 = (Double) actual_ideal_RankingVectorsDifferencesList
                        .elementAt(i);
                Double diff2 = (Double) naive_ideal_RankingVectorsDifferencesList
                        .elementAt(i);
                Double diff3 = (Double) overOpstimistic_ideal_RankingVectorsDifferencesList
                        .elementAt(i);
                ecsvp.writeln(new String[] { (String) experimentNamesList
                        .elementAt(i), String.valueOf(diff1.doubleValue()),
                        String.valueOf(diff2.doubleValue()),
                        String.valueOf(diff3.doubleValue()) });
            }
        }
    }
}
