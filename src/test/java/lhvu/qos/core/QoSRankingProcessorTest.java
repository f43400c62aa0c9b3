/*
 * Feeds hand-built matching information for four services and two QoS terms into the ideal
 * selection, and checks which services are ranked and in what order.
 */
package lhvu.qos.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import lhvu.qos.ExperimentFixture;
import lhvu.qos.datastructures.QoSMatchingInfoEntry;
import lhvu.qos.datastructures.QoSServiceMatchingInfo;
import lhvu.qos.datastructures.QoSTerm;
import lhvu.qos.datastructures.UserQoSQuery;
import lhvu.qos.datastructures.UserQoSQueryTerm;
import lhvu.qos.datastructures.WebService;
import lhvu.qos.utils.InputSettingsReader;

import org.junit.Test;

public class QoSRankingProcessorTest {
	
	@Test
	public void servicesMeetingTheQueryAreRankedByTotalScoreAndTheOthersLeftOut() throws Throwable {
		InputSettingsReader inputSettingsReader = ExperimentFixture.settings();
		QoSRankingProcessor qosRankingProcessor = new QoSRankingProcessor(1, ExperimentFixture.generatedInputs(inputSettingsReader), inputSettingsReader);
		int queryTimePoint = inputSettingsReader.DEFAULT_TIMEWINDOW;
		// per service: its ideally predicted value for each of two QoS terms, and its concept matching level
		double[][] predictedValues = {{0.7, 0.7}, {0.9, 0.8}, {0.3, 0.9}, {0.9, 0.9}};
		// Service 3 matches at level 2 where the others match at 3. Service 2's first value, 0.3,
		// is the only one below 0.5. These two are the services the test expects to be left out.
		byte[] conceptMatchingLevels = {3, 3, 3, 2};
		
		// Replaces the lists built from the generated inputs, so only these entries are ranked.
		qosRankingProcessor.qosServiceMatchingInfoList = new Vector();
		Vector queryTerms = new Vector();
		for (int j = 0; j < 2; j++) {
			QoSTerm qosTerm = new QoSTerm(j, "term" + j);
			QoSServiceMatchingInfo qosServiceMatchingInfo = new QoSServiceMatchingInfo(qosTerm);
			for (int s = 0; s < predictedValues.length; s++) {
				// A window of queryTimePoint gives queryTimePoint + 1 slots, so the value set at
				// queryTimePoint fits. Only the ideal value is set, since that is the one the
				// ideal selection is checked on.
				QoSMatchingInfoEntry entry = new QoSMatchingInfoEntry(new WebService(s), conceptMatchingLevels[s], 0.5, queryTimePoint);
				entry.setIdeallyPredictedQoSValue(predictedValues[s][j], queryTimePoint);
				qosServiceMatchingInfo.updateMatchingInfo(entry);
			}
			qosRankingProcessor.qosServiceMatchingInfoList.add(qosServiceMatchingInfo);
			// Both query terms are built alike, so both terms carry the same requirement and
			// weight.
			queryTerms.add(new UserQoSQueryTerm(qosTerm, (byte) 3, (byte) 1, 0.5));
		}
		
		Vector rankedServices = qosRankingProcessor.doIdealQoSBasedServiceSelection(new UserQoSQuery(0, queryTerms, queryTimePoint));
		
		assertEquals(2, rankedServices.size());
		WebService first = (WebService) rankedServices.elementAt(0);
		WebService second = (WebService) rankedServices.elementAt(1);
		// Service 1's values sum to 1.7 and service 0's to 1.4. Since a partial score is predicted
		// minus required, with the same requirement and a positive weight on both terms, service
		// 1's total is higher.
		assertEquals(1, first.serviceID);
		assertEquals(0, second.serviceID);
		assertTrue(first.totalQoSScore > second.totalQoSScore);
	}
}
