/*
 * Checks the generated inputs in several ways. It checks how many reports each behavior gets from
 * the percentages, that trusted reports come first, and that every reported value is the real
 * conformance plus the recorded difference. It also checks that trusted reports work on services
 * whose IDs are not their list positions. The first test further checks that the generated files
 * are closed after writing.
 */
package lhvu.qos.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import lhvu.qos.ExperimentFixture;
import lhvu.qos.datastructures.QoSTermIndexTable;
import lhvu.qos.datastructures.UserQoSReport;
import lhvu.qos.utils.Constants;
import lhvu.qos.utils.InputSettingsReader;

import org.junit.Test;

public class QoSModuleInputsGeneratorTest {
	
	@Test
	public void generatesTheReportsThatThePercentagesSetOnTheRealConformance() throws Throwable {
		InputSettingsReader inputSettingsReader = ExperimentFixture.settings();
		// Round numbers, so each percentage yields an exact count: 10, 40, 15 and 5 percent of
		// 1000 are 100, 400, 150 and 50.
		inputSettingsReader.TOTAL_NUMBER_REPORTS = 1000;
		inputSettingsReader.PERCENTAGE_TRUSTED_REPORTS = 10;
		inputSettingsReader.PERCENTAGE_HONEST_REPORTS = 40;
		inputSettingsReader.PERCENTAGE_BADMOUTHING_REPORTS = 15;
		inputSettingsReader.PERCENTAGE_ADVERTISING_REPORTS = 5;
		QoSModuleInputsGenerator inputGenerator = ExperimentFixture.generatedInputs(inputSettingsReader);
		
		Vector reports = inputGenerator.getAllUserQoSReports();
		assertEquals(1000, reports.size());
		assertEquals(100, inputGenerator.getNumberOfTrustedReports());
		// Indexed by behavior code, so 129 slots reach the largest code used, 128.
		int[] numReportsPerBehavior = new int[129];
		for (int i = 0; i < reports.size(); i++) {
			UserQoSReport report = (UserQoSReport) reports.elementAt(i);
			numReportsPerBehavior[report.user.userBehavior]++;
			// trusted reports first
			assertEquals(i < 100, report.user.userBehavior == 1);
			// The real conformance is looked up from the report's service, QoS term and time
			// point.
			double realConformance = inputGenerator.getRealQoSConformance(report.service,
					report.reportedQoSConformance.qattr, report.reportedQoSConformance.timePoint);
			// The difference is stored with each report, so this check holds for every behavior.
			assertEquals(realConformance + report.reportedQoSConformance.conformanceValueDifference,
					report.reportedQoSConformance.normalizedConformanceValue, 1e-9);
		}
		assertEquals(100, numReportsPerBehavior[1]);
		assertEquals(400, numReportsPerBehavior[2]);
		assertEquals(150, numReportsPerBehavior[4]);
		assertEquals(50, numReportsPerBehavior[8]);
		// the uncertained users make the rest
		assertEquals(300, numReportsPerBehavior[128]);
		
		// After the matching information is written, none of the four generated files may still be
		// held open.
		inputGenerator.writeQoSServiceMatchingInfoData();
		for (String fileName : new String[] {"Generated_User_QoS_Queries.csv", "Generated_QoSServiceRealInfo.csv",
				"Generated_User_QoS_Reports.csv", "Generated_QoSServiceMatchingInfo.csv"}) {
			assertFalse(fileName + " left open", ExperimentFixture.isOpen(Constants.DIRECTORY_NAME + "E1.1." + fileName));
		}
	}
	
	@Test
	public void trustedReportsOnServicesWhoseIDsAreNotTheirPositions() throws Throwable {
		InputSettingsReader inputSettingsReader = ExperimentFixture.settings();
		// The terms are read straight from the shipped folder, for the constructor that takes a
		// term table and a list of service IDs.
		QoSTermIndexTable qosTable = new QoSTermIndexTable(ExperimentFixture.SHIPPED_INPUTS_DIR + "QoST-index.csv");
		qosTable.readData();
		Vector serviceIDsList = new Vector();
		for (int i = 0; i < inputSettingsReader.DEFAULT_NUMSERVICES; i++) {
			// The IDs start at 1000, so no ID equals its service's position in the list.
			serviceIDsList.add(Integer.valueOf(1000 + i));
		}
		QoSModuleInputsGenerator inputGenerator = new QoSModuleInputsGenerator(1, inputSettingsReader, qosTable, serviceIDsList,
				"Generated_User_QoS_Queries.csv", "Generated_QoSServiceMatchingInfo.csv", "Generated_QoSServiceRealInfo.csv",
				"Generated_User_QoS_Reports.csv");
		inputGenerator.initializeGenerators();
		
		Set trustedlyMonitoredServiceIDs = new HashSet();
		// The trusted reports are the first getNumberOfTrustedReports() entries of the list, as
		// the first test also expects.
		for (int i = 0; i < inputGenerator.getNumberOfTrustedReports(); i++) {
			UserQoSReport report = (UserQoSReport) inputGenerator.getAllUserQoSReports().elementAt(i);
			trustedlyMonitoredServiceIDs.add(Integer.valueOf(report.service.serviceID));
			// The real conformance must resolve through a service whose ID is 1000 or more and
			// match the reported value minus its difference.
			double realConformance = inputGenerator.getRealQoSConformance(report.service,
					report.reportedQoSConformance.qattr, report.reportedQoSConformance.timePoint);
			assertEquals(realConformance + report.reportedQoSConformance.conformanceValueDifference,
					report.reportedQoSConformance.normalizedConformanceValue, 1e-9);
		}
		// 5% of the 60 services, each a different one
		assertEquals(3, trustedlyMonitoredServiceIDs.size());
	}
}
