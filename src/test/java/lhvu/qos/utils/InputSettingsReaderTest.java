/*
 * Checks that the shipped settings CSV, read by file path with readInputSettingsData(1), yields
 * the same experiment as the fixture's class-path settings. It compares the name "E1" and several
 * numeric settings between the two readers. It also checks that a nonexistent path throws
 * FileNotFoundException.
 */
package lhvu.qos.utils;

import static org.junit.Assert.assertEquals;

import lhvu.qos.ExperimentFixture;

import org.junit.Test;

public class InputSettingsReaderTest {
	
	@Test
	public void shippedSettingsReadByFileNameAndFromClassPathGiveTheSameExperiment() throws Throwable {
		InputSettingsReader fromFile = new InputSettingsReader(ExperimentFixture.SHIPPED_INPUTS_DIR + "InputSettings.csv");
		fromFile.readInputSettingsData(1);
		InputSettingsReader fromClassPath = ExperimentFixture.settings();
		
		assertEquals("E1", fromFile.EXPERIMENT_NAME);
		assertEquals(fromFile.EXPERIMENT_NAME, fromClassPath.EXPERIMENT_NAME);
		assertEquals(fromFile.TOTAL_NUMBER_REPORTS, fromClassPath.TOTAL_NUMBER_REPORTS);
		assertEquals(fromFile.NUMBER_REPORT_COMPARISONS_THRESHOLD, fromClassPath.NUMBER_REPORT_COMPARISONS_THRESHOLD);
		// the last of the 41 settings
		assertEquals(fromFile.DEFAULT_MEAN_ADVERTISING_REPORTS_DIFFERENCE, fromClassPath.DEFAULT_MEAN_ADVERTISING_REPORTS_DIFFERENCE, 0);
	}
	
	@Test(expected = java.io.FileNotFoundException.class)
	public void missingSettingsFileThrows() throws Throwable {
		// The constructor alone throws, with no read call, so the file is opened when the reader
		// is built.
		new InputSettingsReader("no-such-folder/InputSettings.csv");
	}
}
