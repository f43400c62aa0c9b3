/*
 * Runs k-means on six reports of one service and QoS term that fall into two groups, near 0.2 and
 * near 0.8. It checks the two clusters found and that the clustering output file gets closed.
 */
package lhvu.qos.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import java.util.Vector;

import lhvu.qos.ExperimentFixture;
import lhvu.qos.datastructures.QoSConformance;
import lhvu.qos.datastructures.QoSTerm;
import lhvu.qos.datastructures.ReportCluster;
import lhvu.qos.datastructures.User;
import lhvu.qos.datastructures.UserQoSReport;
import lhvu.qos.datastructures.WebService;
import lhvu.qos.utils.Constants;
import lhvu.qos.utils.InputSettingsReader;

import org.junit.Test;

public class QoSReportsClusteringProcessorTest {
	
	@Test
	public void kMeansClusteringEndsWithCentroidsAtTheTwoReportedValues() throws Throwable {
		InputSettingsReader inputSettingsReader = ExperimentFixture.settings();
		// At most two clusters, matching the two groups of values.
		inputSettingsReader.MAX_NUMBER_CLUSTERS_PER_REPORT_CATEGORY = 2;
		inputSettingsReader.MAX_NUMBER_ITERATIONS_IN_CLUSTERING = 20;
		QoSTerm qosTerm = new QoSTerm(0, "Response time");
		WebService service = new WebService(0);
		double[] reportedValues = {0.18, 0.8, 0.2, 0.82, 0.22, 0.78};
		Vector reports = new Vector();
		for (int i = 0; i < reportedValues.length; i++) {
			// Each report has its own user and its own time point i, inside the users' window of
			// 10; every user's evaluated behavior starts at 0.
			reports.add(new UserQoSReport(i, 0, new User(i, 128, 0, 10), service, new QoSConformance(qosTerm, reportedValues[i], i), (byte) 0));
		}
		
		QoSReportsClusteringProcessor qosReportsClusteringProcessor = new QoSReportsClusteringProcessor(1, inputSettingsReader,
				reports, new Vector(Arrays.asList(qosTerm)), new Vector(Arrays.asList(service)));
		qosReportsClusteringProcessor.performKMeansClustering();
		
		// The clusters may come back in either order, hence the min and max below.
		Vector clusters = qosReportsClusteringProcessor.getClustersListPerCategory(service, 0, 0);
		assertEquals(2, clusters.size());
		ReportCluster cluster0 = (ReportCluster) clusters.elementAt(0);
		ReportCluster cluster1 = (ReportCluster) clusters.elementAt(1);
		double lowCentroid = Math.min(cluster0.centroidQoSConformance.normalizedConformanceValue, cluster1.centroidQoSConformance.normalizedConformanceValue);
		double highCentroid = Math.max(cluster0.centroidQoSConformance.normalizedConformanceValue, cluster1.centroidQoSConformance.normalizedConformanceValue);
		// (0.18 + 0.2 + 0.22) / 3 = 0.2 and (0.8 + 0.82 + 0.78) / 3 = 0.8, so each centroid must
		// be the mean of exactly its group's three values.
		assertEquals(0.2, lowCentroid, 1e-9);
		assertEquals(0.8, highCentroid, 1e-9);
		assertEquals(3, cluster0.memberReportsList.size());
		assertEquals(3, cluster1.memberReportsList.size());
		
		qosReportsClusteringProcessor.writeData("Reports_Clustering_Outputs.csv");
		// The output goes to the working folder under the name prefixed E1.1., and must be closed
		// afterwards.
		assertFalse(ExperimentFixture.isOpen(Constants.DIRECTORY_NAME + "E1.1.Reports_Clustering_Outputs.csv"));
	}
}
