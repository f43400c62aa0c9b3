package lhvu.qos.datastructures;

import lhvu.qos.utils.Constants;

/**
 * A report of a user on the QoS conformance of a service
 */
public class UserQoSReport {
	
	public int report_id;
	
	/** Constants.REPORT_* */
	public int evaluatedReportCredibility;
	
	public User user;
	
	public WebService service;
	
	public QoSConformance reportedQoSConformance;
	
	public byte transactionPurpose;
	
	/** The ID of the report cluster the report is in; UNDEFINED_INTEGER when in none */
	public int currentClusterID = Constants.UNDEFINED_INTEGER;
	
	public UserQoSReport(int report_id, int evaluatedReportCredibility, User user, WebService service,
			QoSConformance reportedQoSConformance, byte transactionPurpose) {
		this.report_id = report_id;
		this.evaluatedReportCredibility = evaluatedReportCredibility;
		this.user = user;
		this.service = service;
		this.reportedQoSConformance = reportedQoSConformance;
		this.transactionPurpose = transactionPurpose;
	}
}
