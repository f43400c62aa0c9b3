/*
 * Tests OutputDataAnalyst on hand-built rankings planted in a QoSRankingProcessor: an ideal list
 * of services 1 to 22, an actual list 2, 30, 1, a naive list 4 and an over-optimistic list 30, 31.
 * After updateExeperimentResults, the recall and precision arrays and the written ranks CSV are
 * checked against values worked out by hand. Output files go to a JUnit temporary folder that is
 * discarded after each test.
 */
package lhvu.qos.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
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
	
	/**
	 * Returns a Vector holding one UserQoSQueryResult whose ranked services carry the given IDs in
	 * argument order, so the argument order is the ranking.
	 */
	private Vector queryResults(int... serviceIDs) {
		Vector rankedServices = new Vector();
		for (int serviceID : serviceIDs) {
			rankedServices.add(new WebService(serviceID));
		}
		return new Vector(Arrays.asList(new UserQoSQueryResult(null, rankedServices)));
	}
	
	/**
	 * the analysis of hand-made results: the ideal ranking holds services 1..22
	 */
	private OutputDataAnalyst analyzedResults() throws Throwable {
		InputSettingsReader inputSettingsReader = ExperimentFixture.settings();
		QoSModuleInputsGenerator inputGenerator = ExperimentFixture.generatedInputs(inputSettingsReader);
		QoSRankingProcessor qosRankingProcessor = new QoSRankingProcessor(1, inputGenerator, inputSettingsReader);
		// Assigning the processor's lists directly replaces its own rankings, so the expected
		// numbers below depend only on these IDs.
		qosRankingProcessor.idealUserQoSQueryResultList = queryResults(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22);
		qosRankingProcessor.actualUserQoSQueryResultList = queryResults(2, 30, 1);
		qosRankingProcessor.naiveUserQoSQueryResultListWithoutTrustManagement = queryResults(4);
		qosRankingProcessor.overOpstimisticUserQoSQueryResultListWithoutTrustManagement = queryResults(30, 31);
		// Apart from the settings and the generated QoS table, this is built from empty vectors
		// and zeros.
		QoSReportsPreprocessor qosReportsPreprocessor = new QoSReportsPreprocessor(1, inputSettingsReader,
				new Vector(), new Vector(), inputGenerator.getQoSTable(), 0, 0);
		
		OutputDataAnalyst outputDataAnalyst = new OutputDataAnalyst(inputSettingsReader, folder.getRoot() + "/parameters.csv",
				folder.getRoot() + "/trust.csv", folder.getRoot() + "/ranks.csv");
		outputDataAnalyst.updateExeperimentResults(inputGenerator, qosReportsPreprocessor, null, null, qosRankingProcessor, 0);
		return outputDataAnalyst;
	}
	
	@Test
	public void recallAndPrecisionOfTheRankingsAgainstTheIdealOne() throws Throwable {
		OutputDataAnalyst outputDataAnalyst = analyzedResults();
		
		// The actual list 2, 30, 1 shares services 1 and 2 with the ideal 22, giving recall 2/22
		// and precision 2/3. The naive list returns only 4, which is ideal, giving 1/22 and 1.
		// Services 30 and 31 are not ideal, so both over-optimistic values are 0.
		assertEquals(2.0 / 22, outputDataAnalyst.recall_realistic[0], 1e-9);
		assertEquals(2.0 / 3, outputDataAnalyst.precision_realistic[0], 1e-9);
		assertEquals(1.0 / 22, outputDataAnalyst.recall_naive[0], 1e-9);
		assertEquals(1.0, outputDataAnalyst.precision_naive[0], 1e-9);
		assertEquals(0.0, outputDataAnalyst.recall_overOpstimistic[0], 0);
		assertEquals(0.0, outputDataAnalyst.precision_overOpstimistic[0], 0);
	}
	
	@Test
	public void ranksDifferenceFileGivesEachIdeallyTopServiceItsRankInTheOtherRankings() throws Throwable {
		// All three output files must be closed after writing, and this is checked before
		// ranks.csv is read back.
		analyzedResults().writeAnalyzedOutputData();
		for (String fileName : new String[] {"parameters.csv", "trust.csv", "ranks.csv"}) {
			assertFalse(fileName + " left open", ExperimentFixture.isOpen(new File(folder.getRoot(), fileName).getPath()));
		}
		
		List lines = Files.readAllLines(new File(folder.getRoot(), "ranks.csv").toPath());
		// the header, then the ideal top 20 services
		assertEquals(21, lines.size());
		for (int j = 1; j <= 20; j++) {
			// Each row is 1, the ideal service j, its ideal rank j, then its 1-based rank in the
			// actual, naive and over-optimistic lists, or -1 if absent. Service 1 is third and
			// service 2 first in 2, 30, 1, and service 4 is first in the naive list.
			int actualRank = (j == 1) ? 3 : (j == 2) ? 1 : -1;
			int naiveRank = (j == 4) ? 1 : -1;
			assertEquals("1," + j + "," + j + "," + actualRank + "," + naiveRank + ",-1", lines.get(j));
		}
	}
}
