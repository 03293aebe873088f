/*
 * Queries WebPageCommunicator for what the copied install tree holds and reports. This covers the
 * license folder's files and their text, the vendor list, build date and about text, and the
 * version info written to the log. Every test starts from an empty license folder.
 */
package lanriren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** What the install tree's data files and license folder give. */
public class InstallTreeTest
{
	@BeforeEach
	public void setUp() throws Exception
	{
		LanriRenTestServer.reset();
	}
	
	@Test
	public void listAndViewInstalledLicenseFiles() throws Exception
	{
		// After reset the license folder holds nothing, which gives this error text.
		assertEquals("Error: There are no license files in the license folder. \n", LanriRenTestServer.post("requestType", "getLicFileList"));
		String sText = LanriRenTestServer.licenseText(LanriRenTestServer.thisHost(), 1055, "feat_a");
		LanriRenTestServer.write(new File(LanriRenTestServer.LICENSE_FILES, "ansyslmd.lic"), sText);
		assertEquals("ansyslmd.lic", LanriRenTestServer.post("requestType", "getLicFileList"));
		assertEquals(sText, LanriRenTestServer.post("requestType", "viewFlexNetFile", "LicFile", "ansyslmd.lic"));
		// A name that leads out of the license folder gets an empty reply rather than the file's
		// text.
		assertEquals("", LanriRenTestServer.post("requestType", "viewFlexNetFile", "LicFile", "../ansyslmd.ini"));
		assertTrue(LanriRenTestServer.post("requestType", "viewFlexNetFile", "LicFile", "none.lic").startsWith("Error: "));
	}
	
	@Test
	public void vendorListBuildDateAndAbout() throws Exception
	{
		assertEquals("ansyslmd,ansoftd,", LanriRenTestServer.post("requestType", "getVendorList"));
		// Compared with today's date, so the test expects the tree to have been built the same
		// day.
		assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), LanriRenTestServer.post("requestType", "GetBuildDate"));
		assertTrue(LanriRenTestServer.post("requestType", "getHelpInfo").contains("License Management Center"));
	}
	
	@Test
	public void writeVersionInfoLogsJavaAndOs() throws Exception
	{
		LanriRenTestServer.post("requestType", "WriteVersionInfo");
		String sLog = LanriRenTestServer.read(new File(LanriRenTestServer.LICENSING, "tools/lanriren/logs/ansyslmcenter.log"));
		assertTrue(sLog.contains("Java Runtime Version: " + System.getProperty("java.runtime.version")), sLog);
		// The OS string is fixed, so this passes only where the code detects linx64.
		assertTrue(sLog.contains("Java Determined OS Version: linx64"), sLog);
	}
}
