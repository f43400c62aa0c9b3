/*
 * Checks the round trip from a written ranking file to a ranking vector, and the difference
 * computed between two such vectors. Each ranking is written by
 * QoSRankingProcessor.writeQoSQueryResultList into a temporary folder, read back with
 * UtilityFunctions.readRankingVector, then compared. Every write is also checked to leave its file
 * closed. The test assigns the processor field before calling rankingVector, and the helper
 * depends on that order.
 */
package lhvu.qos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.Vector;

import lhvu.qos.core.QoSRankingProcessor;
import lhvu.qos.datastructures.UserQoSQuery;
import lhvu.qos.datastructures.UserQoSQueryResult;
import lhvu.qos.datastructures.WebService;
import lhvu.qos.utils.InputSettingsReader;
import lhvu.qos.utils.UtilityFunctions;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class QoSMainDataAnalystTest {
	
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	private QoSRankingProcessor qosRankingProcessor;
	
	/** writes a ranking file as QoSMainSimulator does and reads it back as QoSMainDataAnalyst does */
	private Vector rankingVector(String fileName, int... serviceIDs) throws Throwable {
		// Only the service IDs matter here; each ranked service is a fresh WebService with no
		// scores.
		Vector rankedServices = new Vector();
		for (int serviceID : serviceIDs) {
			rankedServices.add(new WebService(serviceID));
		}
		String filePath = new File(folder.getRoot(), fileName).getPath();
		// One query result wraps the ranked services, so the file holds a single ranking.
		qosRankingProcessor.writeQoSQueryResultList(new Vector(Arrays.asList(
				new UserQoSQueryResult(new UserQoSQuery(0, new Vector(), 10), rankedServices))), filePath);
		// The writer must close its file before returning; the check reads /proc/self/fd, so it
		// relies on Linux.
		assertFalse(ExperimentFixture.isOpen(filePath));
		return UtilityFunctions.readRankingVector(filePath);
	}
	
	@Test
	public void rankingVectorsDifferenceOfTwoExperiments() throws Throwable {
		InputSettingsReader inputSettingsReader = ExperimentFixture.settings();
		// Built from freshly generated inputs only to get a working processor for the writes
		// below.
		qosRankingProcessor = new QoSRankingProcessor(1, ExperimentFixture.generatedInputs(inputSettingsReader), inputSettingsReader);
		
		Vector ideal1 = rankingVector("E1.1.User_QoS_Query_Results_Ideal.csv", 1, 2, 3);
		Vector actual1 = rankingVector("E1.1.User_QoS_Query_Results_Actual.csv", 3, 1);
		Vector naive1 = rankingVector("E1.1.User_QoS_Query_Results_Naive.csv", 1, 2, 3);
		// ranks 1, 2, 3 become 2, missing (size of the ideal ranking + 1), 1; each weighs 0.045
		assertEquals(0.045 * 0.045 * (1 + 2 + 2), UtilityFunctions.computeRankingVectorsDifference(ideal1, actual1).doubleValue(), 1e-12);
		// Identical rankings must give exactly zero, hence the zero tolerance.
		assertEquals(0.0, UtilityFunctions.computeRankingVectorsDifference(ideal1, naive1).doubleValue(), 0);
		
		// No service IDs are given, so the ideal ranking is empty; for an empty ideal ranking the
		// test expects a fixed value, not a computed sum.
		Vector ideal2 = rankingVector("E2.1.User_QoS_Query_Results_Ideal.csv");
		Vector actual2 = rankingVector("E2.1.User_QoS_Query_Results_Actual.csv", 4);
		assertEquals(-999999.99999, UtilityFunctions.computeRankingVectorsDifference(ideal2, actual2).doubleValue(), 0);
		
		String differenceFilePath = new File(folder.getRoot(), "!!!.1.Ranking_Vectors_Difference.csv").getPath();
		Vector differences = new Vector(Arrays.asList(Double.valueOf(0)));
		// One experiment label with a zero difference in each of the three difference lists, only
		// to check that the file gets closed.
		UtilityFunctions.writeRankingVectorsDifference(differenceFilePath, new Vector(Arrays.asList("E1")), differences, differences, differences);
		assertFalse(ExperimentFixture.isOpen(differenceFilePath));
	}
	
	/**
	 * A ranking file that was never written must surface as FileNotFoundException.
	 */
	@Test(expected = FileNotFoundException.class)
	public void missingRankingFileThrows() throws Throwable {
		UtilityFunctions.readRankingVector(new File(folder.getRoot(), "E3.1.User_QoS_Query_Results_Ideal.csv").getPath());
	}
}
