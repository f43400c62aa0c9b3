package lhvu.qos.datastructures;

import com.Ostermiller.util.ExcelCSVParser;
import com.Ostermiller.util.LabeledCSVParser;

import java.io.FileInputStream;
import java.util.Vector;

import lhvu.qos.utils.Constants;

/**
 * The table of QoS terms, read from the QoS terms file
 */
public class QoSTermIndexTable {
	
	/** The QoS terms file name */
	public String fileName;
	
	/** The QoS terms, in file order */
	public Vector qosTermsList;
	
	public QoSTermIndexTable(String fileName) {
		this.fileName = fileName;
		qosTermsList = new Vector();
	}
	
	/**
	 * read one QoS term per row of the QoS terms file
	 */
	public void readData() throws Throwable {
		// try-with-resources closes the stream even when a row fails to parse, so the terms file
		// is not left open.
		try (FileInputStream inputStream = new FileInputStream(fileName)) {
			LabeledCSVParser lcsvp = new LabeledCSVParser(new ExcelCSVParser(inputStream));
			// LabeledCSVParser takes the first line as labels, and getLine gives null at end of
			// file; a non-numeric id throws NumberFormatException.
			while (lcsvp.getLine() != null) {
				qosTermsList.add(new QoSTerm(Integer.parseInt(lcsvp.getValueByLabel(Constants.Q_ATTR_ID_HEADER)),
						lcsvp.getValueByLabel(Constants.Q_TERM_HEADER)));
			}
		} catch (Throwable te) {
			throw te;
		}
	}
}
