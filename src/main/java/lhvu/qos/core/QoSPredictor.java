package lhvu.qos.core;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

import lhvu.qos.datastructures.QoSMatchingInfoEntry;
import lhvu.qos.datastructures.QoSServiceMatchingInfo;
import lhvu.qos.datastructures.QoSTerm;
import lhvu.qos.datastructures.ReportCluster;
import lhvu.qos.datastructures.WebService;
import lhvu.qos.generator.QoSModuleInputsGenerator;
import lhvu.qos.utils.Constants;
import lhvu.qos.utils.InputSettingsReader;

import org.apache.commons.math.stat.regression.SimpleRegression;

/**
 * Computes per-service QoS predictions in four variants (ideal, actual, naive, over-optimistic)
 * and writes each into its matching entry. A delivered value is always (1 + conformance) *
 * promised, e.g. conformance 0.1 on a promised 200 gives 220, and 0 gives back the promised value.
 */
public class QoSPredictor {
    /*
   ============================================================
		Fields for this class
   ============================================================
   */
    //inputs settings reader
    private InputSettingsReader inputSettingsReader;
    // Input #1: Preprocessed data
    private QoSReportsPreprocessor qosReportsPreprocessor;
    // Input #2: Clustered reports data
    private QoSReportsClusteringProcessor qosReportsClusteringProcessor;
    // Input #3: generated QoS entities info of service and its registered QoS
    public Vector qosServiceMatchingInfoList;
    // one QoSModuleInputsGenerator
    private QoSModuleInputsGenerator qosModuleInputsGenerator;    
    // for management
    private int theTimeRun;

    /**
     * The time point where every reported-data prediction is stored. It equals the window length,
     * so past values fill slots below it.
     */
    private int startPredictingTimePoint;

    /*
    ============================================================
		Constructor(s) for this class
    ============================================================
    */
    public QoSPredictor(int theTimeRun, InputSettingsReader inputSettingsReader, QoSModuleInputsGenerator qosModuleInputsGenerator, QoSReportsPreprocessor qosReportsPreprocessor, QoSReportsClusteringProcessor qosReportsClusteringProcessor) {
        this.theTimeRun = theTimeRun;
        this.inputSettingsReader = inputSettingsReader;
        this.qosReportsPreprocessor = qosReportsPreprocessor;
        this.qosReportsClusteringProcessor = qosReportsClusteringProcessor;
        this.qosModuleInputsGenerator = qosModuleInputsGenerator;
        // The position of an entry in this list is later passed as the QoS term index, so its
        // order must match the term indices used by the preprocessor and the clustering processor.
        qosServiceMatchingInfoList = qosModuleInputsGenerator.getAllServiceQoSMatchingInfo();
        startPredictingTimePoint = inputSettingsReader.DEFAULT_TIMEWINDOW;
    }

    /*
    ============================================================
		Public Methods
    ============================================================
    */
    /**
     * = Read the generated QoSRecord provider by QoSModuleInputsGenerator, where the QoSConformances
     * are defined based on the real ones.
     * + The future QoSConformance is predicted based on the linearly regressed-curve of the past
     */
    public void performIdealPredictingAllQoSValuesFromGeneratedData() {
        //for each of the QoS entities/services</br>
        for (int i = 0; i < qosServiceMatchingInfoList.size(); i++) {
            QoSServiceMatchingInfo qosServiceMatchingInfo = (QoSServiceMatchingInfo) qosServiceMatchingInfoList.elementAt(i);
            //get Category/QoSTerm for this service</br>
            QoSTerm currentQoSTerm = qosServiceMatchingInfo.qosTerm;            
            //and its list of services</br>
            LinkedList qosMatchingInfoEntriesList = qosServiceMatchingInfo.qosMatchingInfoEntriesList;           
            //and its service</br>
            Iterator iter = qosMatchingInfoEntriesList.iterator();
            while (iter.hasNext()) {
                QoSMatchingInfoEntry qosMatchingInfoEntry = (QoSMatchingInfoEntry) iter.next();
                WebService currentService = qosMatchingInfoEntry.service;

                double currentQoSPromisedValue = qosMatchingInfoEntry.qosPromisedValue;
                //initialize the SimpleRegression class
                SimpleRegression simpleRegession = new SimpleRegression();
                // Here x is the raw time point 0..W-1, so predicting at W gives the next point.
                // The reported-data variants regress on interval indexes instead.
                for (int timePoint = 0; timePoint < inputSettingsReader.DEFAULT_TIMEWINDOW; timePoint++) {
                    //get the realQoSConf in this time point
                    double realQoSConf = qosModuleInputsGenerator.getRealQoSConformance(currentService, currentQoSTerm, timePoint);
                    //calculate then the QoSValue from promised QoS, set it to the field for further management
                    double pastDeliveredQoSValue = (1 + realQoSConf) * currentQoSPromisedValue;
                    // Past points 0..W-1 keep their delivered values, and slot W is filled after
                    // the loop with the prediction.
                    qosMatchingInfoEntry.setIdeallyPredictedQoSValue(pastDeliveredQoSValue, timePoint);
                    /* add the past data and get the next point <br>
                     *                 x = time points from 0, y = realQoSConf
                     * x = {0,1,2,3}, y = {v1,v2,v3,v4} -> find v5 = ?
                     */
                    simpleRegession.addData(timePoint, realQoSConf);
                }//until
                /** get the predicted next point at DEFAULT_TIMEWINDOW and set it for further evaluation */
                double futureQoSConf = simpleRegession.predict(inputSettingsReader.DEFAULT_TIMEWINDOW);
                // SimpleRegression returns NaN with fewer than two observations, so a window below
                // 2 stores NaN here.
                double futureDeliveredQoSValue = (1 + futureQoSConf) * currentQoSPromisedValue;
                qosMatchingInfoEntry.setIdeallyPredictedQoSValue(futureDeliveredQoSValue, inputSettingsReader.DEFAULT_TIMEWINDOW);
            }//until
        }//until            
    }

    /**
     * read the recorded data provided by QoSReportsPreprocessor + QoSReportsClusteringProcessor
     * the QoS Conformance value in this case will be estimated from the credibly reported QoSReports,
     * or from the clustered reports when no credible report exists.
     *
     * Like the previous methods, a linear regressed-curve of the past values will be utilized.
     *
     */
    public void performActualPredictingAllQoSValuesFromReportedData() {
        //for each of the QoS entities/services
        for (int i = 0; i < qosServiceMatchingInfoList.size(); i++) {
            // Unlike the ideal variant, the term comes from the list index i, not from
            // qosServiceMatchingInfo.qosTerm.
            QoSServiceMatchingInfo qosServiceMatchingInfo = (QoSServiceMatchingInfo) qosServiceMatchingInfoList.elementAt(i);
            //and its list of services
            LinkedList qosMatchingInfoEntriesList = qosServiceMatchingInfo.qosMatchingInfoEntriesList;
            //and its service </br>
            Iterator iter = qosMatchingInfoEntriesList.iterator();
            while (iter.hasNext()) {
                QoSMatchingInfoEntry qosMatchingInfoEntry = (QoSMatchingInfoEntry) iter.next();
                WebService currentService = qosMatchingInfoEntry.service;

                double currentQoSPromisedValue = qosMatchingInfoEntry.qosPromisedValue;
                //uses the Estimated (actual) QoS Conformance from the previous time points,
                // which requires data Evaluation and Estimation from Credibly QoSRecords
                double actuallyPredictedQoSConf = predictFutureQoSConformance(currentService, i, startPredictingTimePoint, qosMatchingInfoEntry);
                double actuallyPredictedQoSValue = (1 + actuallyPredictedQoSConf) * currentQoSPromisedValue;
                qosMatchingInfoEntry.setActuallyPredictedQoSValue(actuallyPredictedQoSValue, startPredictingTimePoint);
            }//until
        }
    }

    /** naive prediction: the promised QoS value is taken as the predicted one */
    public void performNaivelPredictingAllQoSValuesFromReportedDataWithoutTrustManagement() {
        //for each of the QoS entities/services
        for (int i = 0; i < qosServiceMatchingInfoList.size(); i++) {
            // Only the startPredictingTimePoint slot is set. Past slots are left as they are.
            QoSServiceMatchingInfo qosServiceMatchingInfo = (QoSServiceMatchingInfo) qosServiceMatchingInfoList.elementAt(i);
            //and its list of services
            LinkedList qosMatchingInfoEntriesList = qosServiceMatchingInfo.qosMatchingInfoEntriesList;
            //and its service</br>
            Iterator iter = qosMatchingInfoEntriesList.iterator();
            while (iter.hasNext()) {
                QoSMatchingInfoEntry qosMatchingInfoEntry = (QoSMatchingInfoEntry) iter.next();
                double currentQoSPromisedValue = qosMatchingInfoEntry.qosPromisedValue;
                //generate a naive output
                qosMatchingInfoEntry.setNaivePredictedQoSValue(currentQoSPromisedValue, startPredictingTimePoint);
            }//until
        }
    }

    /*
     ============================================================
    		Private methods for this class
     ============================================================
     */
    /**
     * Predict and estimate the actual QoS delivered, by regressing the evaluated QoS Conformance
     * of the past time intervals.
     */
    private double predictFutureQoSConformance(WebService service, int qosTermIndex, int timePoint, QoSMatchingInfoEntry qosMatchingInfoEntry) {
        //initial a Math Linear Regression class
        int timeInterval = inputSettingsReader.DIFFERENCE_TIME_POINTS_THRESHOLD + 1;
        // With timePoint 10 and a threshold of 2, the interval length is 3, so samples are taken
        // at 0, 3, 6 and 9 and regressed at x = 0..3.
        int intervalIndex = 0;
        SimpleRegression simpleRegression = new SimpleRegression();
        //evaluate from the past
        for (int startTimeInterval = 0; startTimeInterval <= (timePoint - 1); startTimeInterval += timeInterval) {
            //estimated the QoS Conformance
            double evaluatedPastQoSConformanceValue = getEvaluatedQoSReportsValues(service, qosTermIndex, startTimeInterval);

            double evaluatedPastQoSDeliveredValue = (1 + evaluatedPastQoSConformanceValue) * qosMatchingInfoEntry.qosPromisedValue;
            // Only the start of each interval gets a past value. Slots between them are not
            // written.
            qosMatchingInfoEntry.setActuallyPredictedQoSValue(evaluatedPastQoSDeliveredValue, startTimeInterval);
            /** regress against the interval index (from 0) rather than the time point */
            simpleRegression.addData(intervalIndex, evaluatedPastQoSConformanceValue);
            intervalIndex = intervalIndex + 1;
        }

        // After the loop intervalIndex equals the number of samples, so this predicts the next
        // interval (4 in the example above). With fewer than two samples the result is NaN.
        return simpleRegression.predict(intervalIndex);
    }

    /**
     * get the really reported QoS value or estimated one, depending on the value earlier
     */
    private double getEvaluatedQoSReportsValues(WebService service, int qosTermIndex, int startTimeInterval) {
        /*get the really reported QoS Value*/
        double evalQoSValue = qosReportsPreprocessor.getCrediblyReportedQoSValue(service, qosTermIndex, startTimeInterval);
        /* if no the really reported one, get the estimated QoS value from the Clustered Data*/
        //UNDEFINED_DOUBLE is the probably unique value which represents "null"
        if (evalQoSValue != Constants.UNDEFINED_DOUBLE) {
            return evalQoSValue;
        } else {
            // The clustered estimate is returned as a conformance in place of a credible report,
            // on the same scale.
            return estimateReportedQoSValueFromClusteredData(service, qosTermIndex, startTimeInterval);
        }
    }

    /**
     * estimate the QoS value from the clustered reports as the average of the cluster centroid conformances,
     * weighted by the cluster credibilities, with the most credible cluster weighted more
     * return 0 if the sum of the weights is 0
     */
    private double estimateReportedQoSValueFromClusteredData(WebService service, int qosTermIndex, int startTimeInterval) {
        //all the reports in this time period from its t-1
        Vector clustersListForThisCategory = qosReportsClusteringProcessor.getClustersListPerCategory(service, qosTermIndex, startTimeInterval);

        //evaluate the credibility of each cluster
        //firstly, calculate some quantitative information of a cluster
        int totalNumStableUsersForThisCategory = 0;
        // Totals cover every cluster, including empty ones, and are passed to each cluster's
        // credibility evaluation.
        int totalNumUsersForThisCategory = 0;
        int totalNumReportsForThisCategory = 0;
        for (int i = 0; i < clustersListForThisCategory.size(); i++) {
            ReportCluster thisCluster = (ReportCluster) clustersListForThisCategory.elementAt(i);
            totalNumUsersForThisCategory += thisCluster.getMemberUsersList().size();
            totalNumStableUsersForThisCategory += thisCluster.countNumbersOfStableUsers();
            totalNumReportsForThisCategory += thisCluster.memberReportsList.size();
        }//until

        //evaluate credibility for each clusters
        double weightedSumQoSValues = 0;
        double sumAllClusterCredibilities = 0;
        //find te max evaluatedCredibilityWeight and it index
        double maxCredibility = 0;
        // This index stays 0 when no cluster scores above 0, so the first cluster still gets the
        // boosted weight. The strict comparison keeps the earliest cluster on ties.
        int maxCredibilityIndex = 0;
        for (int i = 0; i < clustersListForThisCategory.size(); i++) {
            ReportCluster thisCluster = (ReportCluster) clustersListForThisCategory.elementAt(i);
            // Clusters without reports are never evaluated here, so they cannot become the max.
            if (thisCluster.memberReportsList.size() != 0) {
                double clusterEvaluatedCredibility = thisCluster.evaluateClusterCredibility(totalNumStableUsersForThisCategory, totalNumReportsForThisCategory);
                if (clusterEvaluatedCredibility > maxCredibility) {
                    maxCredibility = clusterEvaluatedCredibility;
                    maxCredibilityIndex = i;
                }
            }
        }//until

        //calculate the weight
        for (int i = 0; i < clustersListForThisCategory.size(); i++) {
            ReportCluster thisCluster = (ReportCluster) clustersListForThisCategory.elementAt(i);
            /*calculate the weight of this cluster: add more if it is the max and others unchanged */
            //if it is the max: credibility * 10
            if (i == maxCredibilityIndex) {
                // Both branches read evaluatedCredibility, not the value returned above. The
                // weighting depends on that field holding the current credibility.
                thisCluster.evaluatedCredibilityWeight = thisCluster.evaluatedCredibility * Constants.RATIO_FOR_HIGHEST_CREDIBILITY_WEIGHT;
            } else {
                thisCluster.evaluatedCredibilityWeight = thisCluster.evaluatedCredibility;
            }//for winner

            //calculate the weightedSumQoSValues and sumAllClusterCredibilities
            double centroidConformanceValue = thisCluster.centroidQoSConformance.normalizedConformanceValue;
            // With credibilities 0.5 (max) and 0.3, a ratio of 2 and centroids 0.2 and -0.1, the
            // weights are 1.0 and 0.3. The estimate is (0.2 - 0.03) / 1.3 ≈ 0.131.
            weightedSumQoSValues += thisCluster.evaluatedCredibilityWeight * centroidConformanceValue;
            sumAllClusterCredibilities += thisCluster.evaluatedCredibilityWeight;
        }//until

        //weighted average of the centroid values
        double estimatedQoSValue;
        // An empty cluster list or all-zero weights gives 0, i.e. delivered equals promised.
        if (sumAllClusterCredibilities != 0) estimatedQoSValue = weightedSumQoSValues / sumAllClusterCredibilities;
        else estimatedQoSValue = 0;
        return estimatedQoSValue;
    }

    /**
     * predict the future QoS Conformance from the averages of the reported values, without trust management
     */
    private double predictFutureQoSConformanceOverOptimisticallyWithoutTrustManagement(WebService service, int qosTermIndex, int timePoint, QoSMatchingInfoEntry qosMatchingInfoEntry) {
        //initial a Math Linear Regression class
        int timeInterval = inputSettingsReader.DIFFERENCE_TIME_POINTS_THRESHOLD + 1;
        int intervalIndex = 0;
        SimpleRegression simpleRegression = new SimpleRegression();
        //evaluate from the past
        for (int startTimeInterval = 0; startTimeInterval <= (timePoint - 1); startTimeInterval += timeInterval) {
            //estimated the QoS Conformance
            double evaluatedPastQoSConformanceValue = qosReportsPreprocessor.getAverageOfReportedQoSValues(service, qosTermIndex, startTimeInterval);
            // Plain averages of all reports are used, with no credibility filtering and no
            // clustered fallback.
            double evaluatedPastQoSDeliveredValue = (1 + evaluatedPastQoSConformanceValue) * qosMatchingInfoEntry.qosPromisedValue;
            // Writes into the over-optimistic slots, so it does not overwrite the
            // actual-prediction values for the same intervals.
            qosMatchingInfoEntry.setOverOpstimisticallyPredictedQoSValue(evaluatedPastQoSDeliveredValue, startTimeInterval);
            /** regress against the interval index (from 0) rather than the time point */
            simpleRegression.addData(intervalIndex, evaluatedPastQoSConformanceValue);
            intervalIndex = intervalIndex + 1;
        }
        /** get the predicted value for the next interval */
        return simpleRegression.predict(intervalIndex);
    }

    /**
     * Same flow as the actual prediction, but conformance comes from plain report averages. The
     * result is stored at startPredictingTimePoint, and past interval slots are filled along the
     * way.
     */
    public void performOverOptimisticPredictingAllQoSValuesFromReportedData() {
        //for each of the QoS entities/services
        for (int i = 0; i < qosServiceMatchingInfoList.size(); i++) {
            QoSServiceMatchingInfo qosServiceMatchingInfo = (QoSServiceMatchingInfo) qosServiceMatchingInfoList.elementAt(i);
            //and its list of services
            LinkedList qosMatchingInfoEntriesList = qosServiceMatchingInfo.qosMatchingInfoEntriesList;
            //and its service </br>
            Iterator iter = qosMatchingInfoEntriesList.iterator();
            while (iter.hasNext()) {
                QoSMatchingInfoEntry qosMatchingInfoEntry = (QoSMatchingInfoEntry) iter.next();
                WebService currentService = qosMatchingInfoEntry.service;

                double currentQoSPromisedValue = qosMatchingInfoEntry.qosPromisedValue;
                //uses the averages of the reported QoS values from the previous time points, without trust management
                double averagedlyPredictedQoSConf = predictFutureQoSConformanceOverOptimisticallyWithoutTrustManagement(currentService, i, startPredictingTimePoint, qosMatchingInfoEntry);
                double averagedlyPredictedQoSValue = (1 + averagedlyPredictedQoSConf) * currentQoSPromisedValue;
                qosMatchingInfoEntry.setOverOpstimisticallyPredictedQoSValue(averagedlyPredictedQoSValue, startPredictingTimePoint);
            }//until
        }
    }
}//QoSPredictor
