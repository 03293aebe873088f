/*
 * Exercises the two servlets the way a browser would. An upload to FileUploadCommunicator is
 * checked and stored as a temporary file, whose path with any instruction suffixes comes back in
 * LOCATION_OF_FILE. That path is then posted to WebPageCommunicator to install the file and start,
 * restart or reread the server. Outcomes are read from the reply texts, the installed file, the
 * backup folder and the server log. Each test starts from an empty license folder with no server
 * running.
 */
package lanriren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Upload and check a license file, install it, or cancel the upload. */
public class AddLicenseTest
{
	private final String m_sHost = LanriRenTestServer.thisHost();
	/**
	 * Where every install below is expected to land.
	 */
	private final File m_fInstalled = new File(LanriRenTestServer.LICENSE_FILES, "ansyslmd.lic");
	
	@BeforeEach
	public void setUp() throws Exception
	{
		LanriRenTestServer.reset();
	}
	
	@AfterAll
	public static void tearDown()
	{
		LanriRenTestServer.stopStandIns();
	}
	
	private static String tag(String sXml, String sTag)
	{
		int iStart = sXml.indexOf("<" + sTag + ">");
		// Returns the text between the first opening and the first closing tag, with 2 skipping
		// "<" and ">". Example: for "<A><STATUS>TRUE</STATUS>" and "STATUS", iStart is 3, so the
		// text begins at 3 + 6 + 2 = 11 and reads "TRUE".
		return iStart < 0 ? null : sXml.substring(iStart + sTag.length() + 2, sXml.indexOf("</" + sTag + ">"));
	}
	
	/** Uploads the text; returns LOCATION_OF_FILE, failing with the reply when the upload is refused. */
	private static String uploadOk(String sLicense) throws Exception
	{
		String sReply = LanriRenTestServer.upload("my.lic", sLicense);
		assertEquals("TRUE", tag(sReply, "STATUS"), sReply);
		return tag(sReply, "LOCATION_OF_FILE");
	}
	
	private String backups()
	{
		String[] saNames = new File(LanriRenTestServer.LICENSE_FILES, "backup").list();
		// A missing backup folder gives "", so startsWith checks fail instead of throwing.
		return saNames == null ? "" : String.join(",", saNames);
	}
	
	@Test
	public void uploadAValidLicenseThenAddAndStart() throws Exception
	{
		String sReply = LanriRenTestServer.upload("my.lic", LanriRenTestServer.licenseText(m_sHost, 1055, "feat_a"));
		assertEquals("TRUE", tag(sReply, "STATUS"), sReply);
		assertEquals("ansyslmd", tag(sReply, "VENDOR"));
		// The reply also tells whether the server runs, and none does after reset.
		assertEquals("NO", tag(sReply, "IS_RUNNING"));
		String sPath = tag(sReply, "LOCATION_OF_FILE");
		assertTrue(new File(sPath).isFile(), sPath);
		
		String sAdded = LanriRenTestServer.post("requestType", "addLicenseAndStart", "Path", sPath, "vendor", "ansyslmd");
		assertTrue(sAdded.startsWith("The license file was installed as " + m_fInstalled.getPath()), sAdded);
		// The host name in the start message is compared in lower case.
		assertTrue(sAdded.endsWith("The license manager was started on " + java.net.InetAddress.getLocalHost().getHostName().toLowerCase() + "."), sAdded);
		assertTrue(LanriRenTestServer.read(m_fInstalled).contains("INCREMENT feat_a"));
		// Installing from the uploaded path deletes the uploaded source.
		assertFalse(new File(sPath).exists(), "the uploaded temp file is removed");
		assertTrue(LanriRenTestServer.post("requestType", "queryStatus").startsWith("The license manager is running."));
	}
	
	@Test
	public void addAndRestartReplacesTheInstalledFileAndKeepsABackup() throws Exception
	{
		// A first install gives the second one a running server to stop and an installed file to
		// back up.
		LanriRenTestServer.post("requestType", "addLicenseAndStart", "Path", uploadOk(LanriRenTestServer.licenseText(m_sHost, 1055, "feat_a")), "vendor", "ansyslmd");
		String sAdded = LanriRenTestServer.post("requestType", "addLicenseAndRestart",
			"Path", uploadOk(LanriRenTestServer.licenseText(m_sHost, 1055, "feat_b")), "vendor", "ansyslmd");
		assertTrue(sAdded.contains("The license manager was started on"), sAdded);
		assertTrue(LanriRenTestServer.read(m_fInstalled).contains("INCREMENT feat_b"));
		assertFalse(LanriRenTestServer.read(m_fInstalled).contains("INCREMENT feat_a"));
		// The replaced file is backed up under a name expected to start with "license_" and the
		// vendor.
		assertTrue(backups().startsWith("license_ansyslmd_"), backups());
		// The server log shows the stop that came before the new start.
		assertTrue(LanriRenTestServer.read(new File(LanriRenTestServer.LICENSING, "license.log")).contains("EXITING"), "the server was stopped first");
	}
	
	@Test
	public void addAndRereadMakesTheRunningServerReread() throws Exception
	{
		LanriRenTestServer.post("requestType", "addLicenseAndStart", "Path", uploadOk(LanriRenTestServer.licenseText(m_sHost, 1055, "feat_a")), "vendor", "ansyslmd");
		String sAdded = LanriRenTestServer.post("requestType", "addLicenseAndReread",
			"Path", uploadOk(LanriRenTestServer.licenseText(m_sHost, 1055, "feat_c")), "vendor", "ansyslmd");
		assertTrue(sAdded.endsWith("The license files were reread."), sAdded);
		assertTrue(LanriRenTestServer.read(m_fInstalled).contains("INCREMENT feat_c"));
		// The running server now reports the new feature.
		assertTrue(LanriRenTestServer.post("requestType", "licenseStatusInfo").contains("Users of feat_c:"));
	}
	
	@Test
	public void addAndRereadWithTheServerStoppedSaysSo() throws Exception
	{
		String sAdded = LanriRenTestServer.post("requestType", "addLicenseAndReread",
			"Path", uploadOk(LanriRenTestServer.licenseText(m_sHost, 1055, "feat_a")), "vendor", "ansyslmd");
		// With nothing running the install still happens, and only the reread is skipped.
		assertTrue(sAdded.endsWith("The license manager is not running, so the license files were not reread."), sAdded);
		assertTrue(m_fInstalled.isFile());
	}
	
	@Test
	public void anAufiFileAddsItsFeaturesToTheInstalledFile() throws Exception
	{
		LanriRenTestServer.write(m_fInstalled, LanriRenTestServer.licenseText(m_sHost, 1055, "feat_a"));
		// The AUFI=1 token makes the upload mark the path with ".UpdateAUFI", so the file is
		// appended to the installed one rather than copied over it.
		String sPath = uploadOk(LanriRenTestServer.licenseText(m_sHost, 1055, "feat_d").replace("ABCDEF0123", "AUFI=1 ABCDEF0123"));
		assertTrue(sPath.endsWith(".UpdateAUFI"), sPath);
		LanriRenTestServer.post("requestType", "addLicenseAndReread", "Path", sPath, "vendor", "ansyslmd");
		String sInstalled = LanriRenTestServer.read(m_fInstalled);
		assertTrue(sInstalled.contains("INCREMENT feat_a") && sInstalled.contains("INCREMENT feat_d"), sInstalled);
		// Splitting with limit -1 keeps empty pieces, so pieces minus one counts the "SERVER "
		// occurrences. A file "SERVER a\nSERVER b" splits into "", "a\n" and "b", which counts 2.
		// Exactly one means the appended part brought no second SERVER line.
		assertEquals(1, sInstalled.split("SERVER ", -1).length - 1, sInstalled);
		assertTrue(backups().startsWith("license_ansyslmd_"), backups());
	}
	
	@Test
	public void aFileOnAnotherPortTakesThePortOfTheInstalledFiles() throws Exception
	{
		// This other vendor's file on 2325 is all the license folder holds, so it alone decides
		// the port.
		LanriRenTestServer.write(new File(LanriRenTestServer.LICENSE_FILES, "ansoftd.lic"),
			LanriRenTestServer.licenseText(m_sHost, 2325, "feat_a").replace("ansyslmd", "ansoftd"));
		String sPath = uploadOk(LanriRenTestServer.licenseText(m_sHost, 1055, "feat_b"));
		assertTrue(sPath.endsWith(".UpdatedPort"), sPath);
		LanriRenTestServer.post("requestType", "addLicenseAndReread", "Path", sPath, "vendor", "ansyslmd");
		LicenseFile LF = new LicenseFile(m_fInstalled.getPath(), new StringLocalizer("en-us"));
		// The uploaded 1055 was replaced by the installed files' 2325.
		assertEquals(2325, LF.getPortNumbers().get(0).intValue());
	}
	
	@Test
	public void uploadRefusesAnEmptyFileAndAnotherVendor() throws Exception
	{
		String sEmpty = LanriRenTestServer.upload("empty.lic", "");
		assertEquals("FALSE", tag(sEmpty, "STATUS"));
		assertEquals("The license file was not accepted: The license file is empty.", tag(sEmpty, "ERROR"));
		String sVendor = LanriRenTestServer.upload("other.lic", LanriRenTestServer.licenseText(m_sHost, 1055, "feat_a").replace("ansyslmd", "otherd"));
		assertEquals("FALSE", tag(sVendor, "STATUS"));
		assertTrue(tag(sVendor, "ERROR").startsWith("The license file was not accepted: No vendor daemon"), sVendor);
	}
	
	@Test
	public void uploadRewritesAnotherHostNameToThisHost() throws Exception
	{
		String sPath = uploadOk(LanriRenTestServer.licenseText("otherhost", 1055, "feat_a"));
		assertTrue(LanriRenTestServer.read(new File(sPath)).startsWith("SERVER " + m_sHost + " "));
		// The first twelve hex digits between blanks are the host id from licenseText. Swapping in
		// a foreign id must make the upload refuse the file, whereas a foreign host name is
		// rewritten.
		String sOtherId = LanriRenTestServer.upload("other.lic", LanriRenTestServer.licenseText(m_sHost, 1055, "feat_a").replaceFirst(" [0-9a-f]{12} ", " 0a0b0c0d0e0f "));
		assertEquals("FALSE", tag(sOtherId, "STATUS"), sOtherId);
	}
	
	@Test
	public void cleanupRemovesPlainAndDongleUploads() throws Exception
	{
		String sPlain = uploadOk(LanriRenTestServer.licenseText(m_sHost, 1055, "feat_a"));
		LanriRenTestServer.post("requestType", "cleanup", "Path", sPlain);
		assertFalse(new File(sPlain).exists());
		
		// A dongles file holding the id is written first; with it the dongle file is accepted and
		// its path carries the id.
		LanriRenTestServer.write(new File(LanriRenTestServer.LICENSING, "linx64/dongles"), "9-1234abcd\n");
		String sDongle = uploadOk("SERVER " + m_sHost + " FLEXID=9-1234abcd 1055\nVENDOR ansyslmd\nINCREMENT feat_a ansyslmd 2026.1 31-dec-2099 4 ABCDEF0123\n");
		assertTrue(sDongle.contains(".IsAnDoNgLeFiLe.9-1234abcd"), sDongle);
		// The stored file is the path without the marker, and cleanup must remove it although it
		// was given the marked path.
		String sFile = sDongle.substring(0, sDongle.indexOf(".IsAnDoNgLeFiLe"));
		assertTrue(new File(sFile).isFile());
		LanriRenTestServer.post("requestType", "cleanup", "Path", sDongle);
		assertFalse(new File(sFile).exists());
		// Removed so later tests see no dongle id.
		new File(LanriRenTestServer.LICENSING, "linx64/dongles").delete();
	}
}
