package lhvu.qos;

import lhvu.qos.generator.QoSModuleInputsGenerator;
import lhvu.qos.utils.InputSettingsReader;

/**
 * The shipped inputs, as QoSMainSimulator reads them (the tests run in target/test-run)
 */
public class ExperimentFixture {
	
	public static final String SHIPPED_INPUTS_DIR = System.getProperty("basedir") + "/src/main/resources/lhvu/qos/utils/";
	
	public static InputSettingsReader settings() throws Throwable {
		InputSettingsReader inputSettingsReader = new InputSettingsReader();
		inputSettingsReader.readInputSettingsData(1);
		return inputSettingsReader;
	}
	
	public static QoSModuleInputsGenerator generatedInputs(InputSettingsReader inputSettingsReader) throws Throwable {
		QoSModuleInputsGenerator inputGenerator = new QoSModuleInputsGenerator(1, inputSettingsReader,
				SHIPPED_INPUTS_DIR + "QoST-index.csv", "Generated_User_QoS_Queries.csv", "Generated_QoSServiceMatchingInfo.csv",
				"Generated_QoSServiceRealInfo.csv", "Generated_User_QoS_Reports.csv");
		inputGenerator.initializeGenerators();
		return inputGenerator;
	}
}
