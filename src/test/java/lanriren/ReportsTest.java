/*
 * Drives the request endpoint through LanriRenTestServer to check host id reports, configuration
 * details, usage reports built from license logs, and log downloads. Each test starts from a reset
 * server with one license file issuing feat_a and feat_b on this host at port 1055, then writes
 * the logs it needs into the licensing folder. Successful replies are plain text or CSV; failures
 * come as an XML envelope with STATUS FALSE and an ERROR.
 */
package lanriren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Host ids, configuration details, usage reports and logs. */
public class ReportsTest
{
	/**
	 * feat_a is checked out twice before its one checkin, so its peak is 2 and one stays in use;
	 * feat_b is checked out once, so its peak and in-use counts are both 1. The first line carries
	 * the start date that DataRange reports as 2026/12/01 09:00:00.
	 */
	private static final String LOG = "9:00:00 (lmgrd) License server started on host for port 1055 (12/1/2026)\n"
		+ "9:01:00 (ansyslmd) OUT: \"feat_a\" ann@host\n9:02:00 (ansyslmd) OUT: \"feat_a\" bob@host\n"
		+ "9:03:00 (ansyslmd) IN: \"feat_a\" ann@host\n9:04:00 (ansyslmd) OUT: \"feat_b\" ann@host\n";
	
	@BeforeEach
	public void setUp() throws Exception
	{
		LanriRenTestServer.reset();
		LanriRenTestServer.write(new File(LanriRenTestServer.LICENSE_FILES, "ansyslmd.lic"),
			LanriRenTestServer.licenseText(LanriRenTestServer.thisHost(), 1055, "feat_a", "feat_b"));
	}
	
	@Test
	public void hostIdInformationAndItsFile() throws Exception
	{
		// The expected host id is the first space-separated token of the MAC address string once
		// its quotes are removed.
		String sHostID = new LocalServerInfo(new StringLocalizer("en-us")).getMACAddress().replace("\"", "").split(" ")[0];
		String sInfo = LanriRenTestServer.post("requestType", "getHostIDInfo");
		assertTrue(sInfo.startsWith(LanriRenTestServer.thisHost() + "\nLINX64\nHOSTID_SECTION"), sInfo);
		assertTrue(sInfo.contains(sHostID), sInfo);
		
		HttpResponse<String> hr = LanriRenTestServer.request("GET", "WebPageCommunicator", HttpResponse.BodyHandlers.ofString(), "requestType", "createRequestedHostInfoFile", "textForFile", "line one~line two");
		assertEquals("attachment;filename=ansysid." + LanriRenTestServer.thisHost().toUpperCase() + ".txt", hr.headers().firstValue("Content-Disposition").get());
		// Each tilde becomes two CRLF breaks, so one tilde leaves a blank line between the two
		// parts.
		assertEquals("line one\r\n\r\nline two", hr.body().trim());
	}
	
	@Test
	public void hostIdInformationWithoutAUsableUtility() throws Exception
	{
		File fLmutil = new File(LanriRenTestServer.LICENSING, "linx64/lmutil");
		File fAside = new File(LanriRenTestServer.LICENSING, "lmutil.aside");
		// Moving the utility aside makes the host id lookup fail, and the finally block moves it
		// back so later tests still find it.
		fLmutil.renameTo(fAside);
		try
		{
			String sInfo = LanriRenTestServer.post("requestType", "getHostIDInfo");
			assertTrue(sInfo.startsWith("Failed: The network hardware address of this computer could not be determined."), sInfo);
		}
		finally
		{
			fAside.renameTo(fLmutil);
		}
	}
	
	@Test
	public void configurationDetailsNameTheToolsAndTomcat() throws Exception
	{
		String sXml = LanriRenTestServer.post("requestType", "versionInfo");
		assertTrue(sXml.contains("<EXE>lmgrd</EXE><VERSION>v11.19.0.0</VERSION>"), sXml);
		assertTrue(sXml.contains("<EXE>ansysli_monitor</EXE><VERSION>2026.1 </VERSION>"), sXml);
		assertTrue(sXml.contains("Apache Tomcat/10.1"), sXml);
	}
	
	@Test
	public void dataRangeListsEachLogByItsStart() throws Exception
	{
		LanriRenTestServer.write(new File(LanriRenTestServer.LICENSING, "logs_backup/license_old.log"), LOG);
		// A log without a start line is left out of the list, and backups are listed before
		// license.log.
		LanriRenTestServer.write(new File(LanriRenTestServer.LICENSING, "logs_backup/no_start.log"), "9:01:00 (ansyslmd) OUT: \"feat_a\" ann@host\n");
		LanriRenTestServer.write(new File(LanriRenTestServer.LICENSING, "license.log"), LOG.replace("12/1/2026", "12/14/2026"));
		assertEquals("<ANSYS_LMC_XML_RESPONSE><STATUS>TRUE</STATUS><START_DATE>2026/12/01 09:00:00</START_DATE><NAME>license_old.log</NAME>"
			+ "<START_DATE>2026/12/14 09:00:00</START_DATE><NAME>license.log</NAME></ANSYS_LMC_XML_RESPONSE>",
			LanriRenTestServer.post("requestType", "LicenseUsage", "sType", "DataRange"));
	}
	
	@Test
	public void dataRangeWithoutABackupFolderListsTheLicenseLog() throws Exception
	{
		// With the backup folder gone, DataRange still answers with the current log instead of
		// failing.
		LanriRenTestServer.deleteTree(new File(LanriRenTestServer.LICENSING, "logs_backup").toPath());
		LanriRenTestServer.write(new File(LanriRenTestServer.LICENSING, "license.log"), LOG);
		assertEquals("<ANSYS_LMC_XML_RESPONSE><STATUS>TRUE</STATUS><START_DATE>2026/12/01 09:00:00</START_DATE><NAME>license.log</NAME></ANSYS_LMC_XML_RESPONSE>",
			LanriRenTestServer.post("requestType", "LicenseUsage", "sType", "DataRange"));
	}
	
	@Test
	public void usageReports() throws Exception
	{
		LanriRenTestServer.write(new File(LanriRenTestServer.LICENSING, "license.log"), LOG);
		assertEquals("Feature,Issued,Peak\nfeat_a,4,2\nfeat_b,4,1\n",
			LanriRenTestServer.post("requestType", "LicenseUsage", "sType", "peak", "sLogFile", "license.log"));
		// LogProcessingStatus answers 100 for a log whose peak report has just been produced.
		assertEquals("100\n", LanriRenTestServer.post("requestType", "LicenseUsage", "sType", "LogProcessingStatus", "sLogFile", "license.log"));
		// The usage report takes no log name and shows feat_a with 1 in use, which is two
		// checkouts less one checkin.
		assertEquals("Feature,Issued,In use\nfeat_a,4,1\nfeat_b,4,1\n", LanriRenTestServer.post("requestType", "LicenseUsage", "sType", "usage"));
		assertEquals("Feature,Vendor,Version,Expires,Issued\nfeat_a,ansyslmd,2026.1,31-dec-2099,4\nfeat_b,ansyslmd,2026.1,31-dec-2099,4\n",
			LanriRenTestServer.post("requestType", "LicenseUsage", "sType", "products"));
		// Cancelling when nothing is running gets a message, not an error envelope.
		assertEquals("ansyslm_report was not running.", LanriRenTestServer.post("requestType", "LicenseUsage", "sType", "CancelProcessing"));
	}
	
	@Test
	public void peakOfABackedUpLogThatIsMissing() throws Exception
	{
		String sReply = LanriRenTestServer.post("requestType", "LicenseUsage", "sType", "peak", "sLogFile", "gone.log");
		assertTrue(sReply.startsWith("<ANSYS_LMC_XML_RESPONSE><STATUS>FALSE</STATUS><ERROR>The usage report file does not exist."), sReply);
		// A name with a parent-directory step is refused as invalid instead of being reported as
		// missing.
		assertTrue(LanriRenTestServer.post("requestType", "LicenseUsage", "sType", "peak", "sLogFile", "../x.log").contains("Invalid log file name"));
	}
	
	@Test
	public void downloadLogsOrSayWhichIsMissing() throws Exception
	{
		LanriRenTestServer.write(new File(LanriRenTestServer.LICENSING, "license.log"), LOG);
		HttpResponse<String> hr = LanriRenTestServer.request("GET", "WebPageCommunicator", HttpResponse.BodyHandlers.ofString(), "requestType", "viewLicenseLog");
		assertEquals(LOG, hr.body());
		assertEquals("attachment;filename=license.log", hr.headers().firstValue("Content-Disposition").get());
		// The service's own log records earlier requests, so it contains the viewLicenseLog
		// request just made.
		assertTrue(LanriRenTestServer.post("requestType", "viewLanriRenLog").contains("viewLicenseLog"));
		// Once the interconnect server log is deleted, its download answers with the missing-file
		// error.
		new File(LanriRenTestServer.LICENSING, "ansysli_server.log").delete();
		assertTrue(LanriRenTestServer.post("requestType", "viewansysliLog")
			.startsWith("<ANSYS_LMC_XML_RESPONSE><STATUS>FALSE</STATUS><ERROR>The interconnect server log file does not exist."));
	}
}
