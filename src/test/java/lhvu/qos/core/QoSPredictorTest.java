/*
 * Checks two predictions at the end of the time window for every service matching the second QoS
 * term: the ideal one against the generated real conformance, and the naive one against the
 * promised value.
 */
package lhvu.qos.core;

import static org.junit.Assert.assertEquals;

import java.util.Iterator;

import lhvu.qos.ExperimentFixture;
import lhvu.qos.datastructures.QoSMatchingInfoEntry;
import lhvu.qos.datastructures.QoSServiceMatchingInfo;
import lhvu.qos.generator.QoSModuleInputsGenerator;
import lhvu.qos.utils.Constants;
import lhvu.qos.utils.InputSettingsReader;

import org.junit.Test;

public class QoSPredictorTest {
	
	@Test
	public void idealPredictionExtrapolatesTheRealConformanceAndNaiveOneIsThePromisedValue() throws Throwable {
		InputSettingsReader inputSettingsReader = ExperimentFixture.settings();
		// the real conformance of each service changes by the same step at each time point
		inputSettingsReader.DEFAULT_VARIANCE_CONFORMANCE_CHANGE_ALL_SERVICES = 0;
		QoSModuleInputsGenerator inputGenerator = ExperimentFixture.generatedInputs(inputSettingsReader);
		int timeWindow = inputSettingsReader.DEFAULT_TIMEWINDOW;
		
		QoSPredictor qosPredictor = new QoSPredictor(1, inputSettingsReader, inputGenerator, null, null);
		// Both predictions must run before the entries are read; each fills its own array in the
		// matching entries.
		qosPredictor.performIdealPredictingAllQoSValuesFromGeneratedData();
		qosPredictor.performNaivelPredictingAllQoSValuesFromReportedDataWithoutTrustManagement();
		
		// Index 1 selects the second QoS term's matching information.
		QoSServiceMatchingInfo qosServiceMatchingInfo = (QoSServiceMatchingInfo) qosPredictor.qosServiceMatchingInfoList.elementAt(1);
		Iterator iter = qosServiceMatchingInfo.qosMatchingInfoEntriesList.iterator();
		while (iter.hasNext()) {
			QoSMatchingInfoEntry entry = (QoSMatchingInfoEntry) iter.next();
			double lastConformance = inputGenerator.getRealQoSConformance(entry.service, qosServiceMatchingInfo.qosTerm, timeWindow - 1);
			// With zero variance the step between the last two points repeats, so the conformance
			// at timeWindow is last plus step. For example, last 0.1 after 0.05 gives 0.15, and
			// the expected value is 1.15 times the promised one.
			double step = lastConformance - inputGenerator.getRealQoSConformance(entry.service, qosServiceMatchingInfo.qosTerm, timeWindow - 2);
			assertEquals((1 + lastConformance + step) * entry.qosPromisedValue,
					entry.getPredictedValue(Constants.USE_IDEALLY_REPORTED_VALUES, timeWindow), 1e-9);
			// The naive prediction must equal the promised value exactly, so there is no
			// tolerance.
			assertEquals(entry.qosPromisedValue, entry.getPredictedValue(Constants.USE_NAIVE_REPORTED_VALUES, timeWindow), 0);
		}
	}
}
