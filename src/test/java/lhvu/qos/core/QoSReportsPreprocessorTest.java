/*
 * Checks how the preprocessor sorts users and reports into credible, incredible and unknown. It
 * compares each user's reports with the trusted user's and, in later passes, with reports already
 * judged. Each test builds users and reports on one service and QoS term, runs
 * preProcessAllUserReports once through preprocessed, and inspects the resulting lists. The
 * thresholds come from settings.
 */
package lhvu.qos.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

import lhvu.qos.ExperimentFixture;
import lhvu.qos.datastructures.QoSConformance;
import lhvu.qos.datastructures.QoSTerm;
import lhvu.qos.datastructures.QoSTermIndexTable;
import lhvu.qos.datastructures.User;
import lhvu.qos.datastructures.UserQoSReport;
import lhvu.qos.datastructures.WebService;
import lhvu.qos.utils.Constants;
import lhvu.qos.utils.InputSettingsReader;

import org.junit.Test;

public class QoSReportsPreprocessorTest {
	
	private QoSTerm qosTerm = new QoSTerm(0, "Response time");
	private WebService service = new WebService(0);
	
	/**
	 * Every report is on the same service and QoS term. The credibility it starts with is 2 for
	 * the trusted reports and 0 for the others in these tests.
	 */
	private UserQoSReport report(int reportID, int credibility, User user, double conformance, int timePoint) {
		return new UserQoSReport(reportID, credibility, user, service, new QoSConformance(qosTerm, conformance, timePoint), (byte) 0);
	}
	
	private InputSettingsReader settings() throws Throwable {
		InputSettingsReader inputSettingsReader = ExperimentFixture.settings();
		// The reported values in the tests lie well within 0.1 or beyond 0.3 of the trusted 0.5,
		// and their time points lie within or beyond 2 of each other. So each comparison falls
		// clearly on one side of these thresholds.
		inputSettingsReader.DIFFERENCE_TIME_POINTS_THRESHOLD = 2;
		inputSettingsReader.DIFFERENCE_SIMILAR_REPORTS_THRESHOLD = 0.1;
		inputSettingsReader.DIFFERENCE_SEPARATED_REPORTS_THRESHOLD = 0.3;
		inputSettingsReader.NUMBER_REPORT_COMPARISONS_THRESHOLD = 2;
		inputSettingsReader.RATIO_REPORT_COMPARISONS_HONEST_THRESHOLD = 0.6;
		inputSettingsReader.RATIO_REPORT_COMPARISONS_CHEATING_THRESHOLD = 0.6;
		return inputSettingsReader;
	}
	
	/** the first user is the trusted one, with the first two reports */
	private QoSReportsPreprocessor preprocessed(InputSettingsReader inputSettingsReader, Vector users, Vector reports) {
		// Built with an empty file name and never read; the one QoS term is added directly.
		QoSTermIndexTable qosTable = new QoSTermIndexTable("");
		qosTable.qosTermsList.add(qosTerm);
		QoSReportsPreprocessor qosReportsPreprocessor = new QoSReportsPreprocessor(1, inputSettingsReader, users, reports, qosTable, 1, 2);
		qosReportsPreprocessor.preProcessAllUserReports();
		return qosReportsPreprocessor;
	}
	
	@Test
	public void usersReportingCloseToTrustedReportsAreCredibleAndFarFromThemIncredible() throws Throwable {
		// Only the trusted user starts with an evaluated behavior other than 0.
		User trustedUser = new User(0, 1, 1, 10);
		User closeUser = new User(1, 2, 0, 10);
		User farUser = new User(2, 4, 0, 10);
		// 0.52 and 0.47 lie 0.02 and 0.03 from the trusted 0.5 at the same time points.
		Vector closeReports = new Vector(Arrays.asList(report(2, 0, closeUser, 0.52, 0), report(3, 0, closeUser, 0.47, 1)));
		// 0.95 and 0.1 lie 0.45 and 0.4 from the trusted 0.5.
		Vector farReports = new Vector(Arrays.asList(report(4, 0, farUser, 0.95, 0), report(5, 0, farUser, 0.1, 1)));
		Vector reports = new Vector(Arrays.asList(report(0, 2, trustedUser, 0.5, 0), report(1, 2, trustedUser, 0.5, 1)));
		reports.addAll(closeReports);
		reports.addAll(farReports);
		
		QoSReportsPreprocessor qosReportsPreprocessor = preprocessed(settings(), new Vector(Arrays.asList(trustedUser, closeUser, farUser)), reports);
		
		// The user has two credible reports, yet must appear only once in the credible users list.
		assertEquals(1, Collections.frequency(qosReportsPreprocessor.credibleUsersList, closeUser));
		assertFalse(qosReportsPreprocessor.credibleUsersList.contains(farUser));
		assertTrue(qosReportsPreprocessor.incredibleUsersList.contains(farUser));
		assertFalse(qosReportsPreprocessor.incredibleUsersList.contains(closeUser));
		assertTrue(qosReportsPreprocessor.credibleReportsList.containsAll(closeReports));
		assertTrue(qosReportsPreprocessor.incredibleReportsList.containsAll(farReports));
		// Every report gets settled; none is left with unknown credibility.
		assertTrue(qosReportsPreprocessor.unknownCredibilityReportsList.isEmpty());
		
		qosReportsPreprocessor.writeData("Evaluated_User_Behaviors");
		// The writer must have closed the all-users file it wrote.
		assertFalse(ExperimentFixture.isOpen(Constants.DIRECTORY_NAME + "E1.1.Evaluated_User_Behaviors_AllUsers.csv"));
	}
	
	@Test
	public void cheatersFoundThroughReportsOfCheatersFoundInEarlierPasses() throws Throwable {
		User trustedUser = new User(0, 1, 1, 10);
		// far from the trusted reports at time 0; its report at time 4 is only like the second cheater's
		User firstCheater = new User(1, 4, 0, 10);
		User secondCheater = new User(2, 4, 0, 10);
		User thirdCheater = new User(3, 4, 0, 10);
		// The first cheater's time 0 reports differ from the trusted ones by 0.45. Its time 4
		// report is 4 points from the trusted ones but level with the second cheater's time 4
		// reports. The second cheater's time 8 report is level with the third cheater's.
		Vector reports = new Vector(Arrays.asList(report(0, 2, trustedUser, 0.5, 0), report(1, 2, trustedUser, 0.5, 0),
				report(2, 0, firstCheater, 0.95, 0), report(3, 0, firstCheater, 0.95, 0), report(4, 0, firstCheater, 0.95, 4),
				report(5, 0, secondCheater, 0.95, 4), report(6, 0, secondCheater, 0.95, 4), report(7, 0, secondCheater, 0.95, 8),
				report(8, 0, thirdCheater, 0.95, 8), report(9, 0, thirdCheater, 0.95, 8)));
		
		QoSReportsPreprocessor qosReportsPreprocessor = preprocessed(settings(),
				new Vector(Arrays.asList(trustedUser, firstCheater, secondCheater, thirdCheater)), reports);
		
		// The list must follow the chain of links, first, second then third, since each cheater is
		// reached only through the reports of the one before.
		assertEquals(Arrays.asList(firstCheater, secondCheater, thirdCheater), qosReportsPreprocessor.incredibleUsersList);
		assertTrue(qosReportsPreprocessor.unknownCredibilityReportsList.isEmpty());
	}
	
	@Test
	public void userFoundBothHonestAndCheatingIsHonestWhenMostReportsAreCredible() throws Throwable {
		InputSettingsReader inputSettingsReader = settings();
		// At 0.2, one far report in four (0.25) clears this threshold, just as three close ones
		// (0.75) clear the honest 0.6, so the user meets both.
		inputSettingsReader.RATIO_REPORT_COMPARISONS_CHEATING_THRESHOLD = 0.2;
		User trustedUser = new User(0, 1, 1, 10);
		User mostlyHonestUser = new User(1, 2, 0, 10);
		Vector reports = new Vector(Arrays.asList(report(0, 2, trustedUser, 0.5, 0), report(1, 2, trustedUser, 0.5, 0),
				report(2, 0, mostlyHonestUser, 0.5, 0), report(3, 0, mostlyHonestUser, 0.52, 0),
				report(4, 0, mostlyHonestUser, 0.48, 0), report(5, 0, mostlyHonestUser, 0.95, 0)));
		
		QoSReportsPreprocessor qosReportsPreprocessor = preprocessed(inputSettingsReader,
				new Vector(Arrays.asList(trustedUser, mostlyHonestUser)), reports);
		
		// When both hold, the user must end up credible only.
		assertEquals(Arrays.asList(mostlyHonestUser), qosReportsPreprocessor.credibleUsersList);
		assertTrue(qosReportsPreprocessor.incredibleUsersList.isEmpty());
	}
}
