package lhvu.qos;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import lhvu.qos.generator.QoSModuleInputsGenerator;
import lhvu.qos.utils.Constants;
import lhvu.qos.utils.InputSettingsReader;

/**
 * The shipped inputs, as QoSMainSimulator reads them (the tests run in target/test-run)
 */
public class ExperimentFixture {
	
	/**
	 * If the basedir property is unset, this path begins with "null".
	 */
	public static final String SHIPPED_INPUTS_DIR = System.getProperty("basedir") + "/src/main/resources/lhvu/qos/utils/";
	
	public static InputSettingsReader settings() throws Throwable {
		InputSettingsReader inputSettingsReader = new InputSettingsReader();
		inputSettingsReader.readInputSettingsData(1);
		return inputSettingsReader;
	}
	
	public static QoSModuleInputsGenerator generatedInputs(InputSettingsReader inputSettingsReader) throws Throwable {
		// the QoS terms file in the working folder, as the README's run has it
		Files.copy(Paths.get(SHIPPED_INPUTS_DIR + "QoST-index.csv"), Paths.get(Constants.DIRECTORY_NAME + "QoST-index.csv"),
				StandardCopyOption.REPLACE_EXISTING);
		// The generator gets the terms file by bare name, hence the copy into
		// Constants.DIRECTORY_NAME above; REPLACE_EXISTING lets repeated runs overwrite it.
		QoSModuleInputsGenerator inputGenerator = new QoSModuleInputsGenerator(1, inputSettingsReader,
				"QoST-index.csv", "Generated_User_QoS_Queries.csv", "Generated_QoSServiceMatchingInfo.csv",
				"Generated_QoSServiceRealInfo.csv", "Generated_User_QoS_Reports.csv");
		inputGenerator.initializeGenerators();
		return inputGenerator;
	}
	
	/** whether this process still holds the file open (Linux: /proc/self/fd) */
	public static boolean isOpen(String filePath) throws Throwable {
		String canonicalPath = new File(filePath).getCanonicalPath();
		// Each entry is a link to one open descriptor, and its canonical path is the file it
		// points at; without /proc, listFiles gives null and this loop throws
		// NullPointerException.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			if (fd.getCanonicalPath().equals(canonicalPath)) {
				return true;
			}
		}
		return false;
	}
}
