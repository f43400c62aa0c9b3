package lhvu.qos.utils;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Vector;

import lhvu.qos.ExperimentFixture;
import lhvu.qos.core.QoSRankingProcessor;
import lhvu.qos.core.QoSReportsPreprocessor;
import lhvu.qos.datastructures.UserQoSQueryResult;
import lhvu.qos.datastructures.WebService;
import lhvu.qos.generator.QoSModuleInputsGenerator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OutputDataAnalystTest {
	
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	private Vector queryResults(int... serviceIDs) {
		Vector rankedServices = new Vector();
		for (int serviceID : serviceIDs) {
			rankedServices.add(new WebService(serviceID));
		}
		return new Vector(Arrays.asList(new UserQoSQueryResult(null, rankedServices)));
	}
	
	@Test
	public void recallAndPrecisionOfTheActualRankingAgainstTheIdealOne() throws Throwable {
		InputSettingsReader inputSettingsReader = ExperimentFixture.settings();
		QoSModuleInputsGenerator inputGenerator = ExperimentFixture.generatedInputs(inputSettingsReader);
		QoSRankingProcessor qosRankingProcessor = new QoSRankingProcessor(1, inputGenerator, inputSettingsReader);
		qosRankingProcessor.idealUserQoSQueryResultList = queryResults(1, 2, 3, 4);
		qosRankingProcessor.actualUserQoSQueryResultList = queryResults(2, 5, 1);
		qosRankingProcessor.naiveUserQoSQueryResultListWithoutTrustManagement = queryResults(4);
		qosRankingProcessor.overOpstimisticUserQoSQueryResultListWithoutTrustManagement = queryResults(6, 7);
		QoSReportsPreprocessor qosReportsPreprocessor = new QoSReportsPreprocessor(1, inputSettingsReader,
				new Vector(), new Vector(), inputGenerator.getQoSTable(), 0, 0);
		
		OutputDataAnalyst outputDataAnalyst = new OutputDataAnalyst(inputSettingsReader, folder.getRoot() + "/parameters.csv",
				folder.getRoot() + "/trust.csv", folder.getRoot() + "/ranks.csv");
		outputDataAnalyst.updateExeperimentResults(inputGenerator, qosReportsPreprocessor, null, null, qosRankingProcessor, 0);
		
		assertEquals(0.5, outputDataAnalyst.recall_realistic[0], 1e-9);
		assertEquals(2.0 / 3, outputDataAnalyst.precision_realistic[0], 1e-9);
		assertEquals(0.25, outputDataAnalyst.recall_naive[0], 1e-9);
		assertEquals(1.0, outputDataAnalyst.precision_naive[0], 1e-9);
		assertEquals(0.0, outputDataAnalyst.recall_overOpstimistic[0], 0);
		assertEquals(0.0, outputDataAnalyst.precision_overOpstimistic[0], 0);
	}
}
