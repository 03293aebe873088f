/*
 * Drives the command line entry point TalbeVo_2.main against the copied install tree and checks
 * its effects through files. These are the license folder and its backups, the verify XML, the CVD
 * output, the log and a diagnostics archive. Each test first resets the shared tree and empties
 * its own work folder, and the server processes the tests started are ended once all have run.
 * Every call goes through run, so each one gets the test root.
 */
package TalbeVo;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.util.Map;

import lanriren.LanriRenTestServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The command line: install, verify with and without the host id check, CVD conversion and diagnostics. */
public class CommandLineTest
{
	/**
	 * Lies inside the test root, and setUp empties it before each test.
	 */
	private final File m_fWork = new File(LanriRenTestServer.ROOT, "work");
	
	@BeforeEach
	public void setUp() throws Exception
	{
		LanriRenTestServer.reset();
		LanriRenTestServer.deleteTree(m_fWork.toPath());
		ProcessArgs.clear();
	}
	
	@AfterAll
	public static void tearDown()
	{
		LanriRenTestServer.stopStandIns();
	}
	
	public static void run(String... saArgs)
	{
		// Cleared here as well as in setUp, so every call of run starts from a cleared
		// ProcessArgs, not only the first call of a test.
		ProcessArgs.clear();
		String[] saAll = new String[saArgs.length + 1];
		// The root option comes ahead of the test's own arguments and points the program at the
		// copied tree.
		saAll[0] = "-rootInstallDir=" + LanriRenTestServer.ROOT.getPath();
		System.arraycopy(saArgs, 0, saAll, 1, saArgs.length);
		TalbeVo_2.main(saAll);
	}
	
	@Test
	public void verifyWithoutHostIdCheckListsOnlyValidFiles() throws Exception
	{
		File fOtherHost = LanriRenTestServer.write(new File(m_fWork, "other.lic"),
			"SERVER otherhost 0a0b0c0d0e0f 1055\nVENDOR ansyslmd\nINCREMENT feat_a ansyslmd 2026.1 31-dec-2099 4 ABCDEF0123\n");
		File fEmpty = LanriRenTestServer.write(new File(m_fWork, "empty.lic"), "");
		File fXml = new File(m_fWork, "out.xml");
		// Several paths go in one -licFiles value, separated by ";".
		run("-verifyLicNoHostidCheck", "-licFiles=" + fOtherHost + ";" + fEmpty, "-verifylicoutput=" + fXml);
		String sXml = LanriRenTestServer.read(fXml);
		// The other host's file still counts as valid because its host id is not checked, while
		// the empty file is left out.
		assertTrue(sXml.contains("other.lic"), sXml);
		assertFalse(sXml.contains("empty.lic"), sXml);
	}
	
	@Test
	public void convertToCvdTakesThePortOfTheInstalledFiles() throws Exception
	{
		// The installed file on port 2325 supplies the port the conversion must take over.
		LanriRenTestServer.write(new File(LanriRenTestServer.LICENSE_FILES, "ansyslmd.lic"),
			LanriRenTestServer.licenseText(LanriRenTestServer.thisHost(), 2325, "feat_a"));
		File fIn = LanriRenTestServer.write(new File(m_fWork, "in.lic"),
			"SERVER " + LanriRenTestServer.thisHost() + " 0a0b0c0d0e0f 1055\nVENDOR ansoftd /opt/x/ansoftd\nINCREMENT feat_b ansoftd 2026.1 31-dec-2099 4 ABCDEF0123\n");
		File fOut = new File(m_fWork, "cvd.lic");
		run("-convertToCVD", "-licFiles=" + fIn, "-cvdOutPutLicFile=" + fOut);
		String sOut = LanriRenTestServer.read(fOut);
		// The input's SERVER line survives only as a comment, and the active one keeps the host id
		// but carries 2325 instead of 1055.
		assertTrue(sOut.contains("#SERVER " + LanriRenTestServer.thisHost() + " 0a0b0c0d0e0f 1055"), sOut);
		assertTrue(sOut.contains(" 0a0b0c0d0e0f 2325"), sOut);
		// A vendor line for the installed file's vendor must appear, but no line may start with it
		// followed by the input's daemon path.
		assertTrue(sOut.contains("VENDOR ansyslmd "), sOut);
		assertFalse(sOut.contains("\nVENDOR ansyslmd /opt/x"), sOut);
	}
	
	@Test
	public void convertWithoutAnOutputFileWritesNothing() throws Exception
	{
		File fIn = LanriRenTestServer.write(new File(m_fWork, "in.lic"),
			LanriRenTestServer.licenseText(LanriRenTestServer.thisHost(), 1055, "feat_a"));
		String sBefore = LanriRenTestServer.read(fIn);
		run("-convertToCVD", "-licFiles=" + fIn);
		// Without -cvdOutPutLicFile the input must stay unchanged, and no cvd.lic may appear
		// beside it.
		assertTrue(sBefore.equals(LanriRenTestServer.read(fIn)));
		assertFalse(new File(m_fWork, "cvd.lic").exists());
	}
	
	@Test
	public void installsAFileAndAFolderThenStartsTheServer() throws Exception
	{
		String sHost = LanriRenTestServer.thisHost();
		File fSingle = LanriRenTestServer.write(new File(m_fWork, "single.lic"), LanriRenTestServer.licenseText(sHost, 1055, "feat_a"));
		File fDir = new File(m_fWork, "dir");
		LanriRenTestServer.write(new File(fDir, "ansoftd.lic"), LanriRenTestServer.licenseText(sHost, 1055, "feat_b").replace("ansyslmd", "ansoftd"));
		// The third path does not exist. It must be logged, while the single file and the folder's
		// file are still installed.
		run("-licFiles=" + fSingle + ";" + fDir + ";" + new File(m_fWork, "missing.lic"));
		assertTrue(new File(LanriRenTestServer.LICENSE_FILES, "ansyslmd.lic").isFile());
		assertTrue(new File(LanriRenTestServer.LICENSE_FILES, "ansoftd.lic").isFile());
		// The source is copied into the license folder, not moved.
		assertTrue(fSingle.isFile(), "the source file stays in place");
		String[] saBackups = new File(LanriRenTestServer.LICENSE_FILES, "backup").list();
		// Two entries are expected in the backup folder, and the joined names serve as the failure
		// message.
		assertTrue(saBackups != null && saBackups.length == 2, String.join(",", saBackups));
		String sLog = LanriRenTestServer.read(new File(LanriRenTestServer.LICENSING, "tools/lanriren/logs/ansyslmcenter.log"));
		assertTrue(sLog.contains(fSingle + ": The license file was installed as"), sLog);
		assertTrue(sLog.contains("The file does not exist: " + new File(m_fWork, "missing.lic")), sLog);
		// A server is expected to be running after the install.
		assertTrue(new lanriren.LocalServerInfo(new lanriren.StringLocalizer("en-us")).isRunning());
	}
	
	@Test
	public void aFileNamedWithoutAnExtensionIsInstalledBackedUpAndStarted() throws Exception
	{
		File fNoDot = LanriRenTestServer.write(new File(m_fWork, "mylicense"), LanriRenTestServer.licenseText(LanriRenTestServer.thisHost(), 1055, "feat_a"));
		run("-licFiles=" + fNoDot);
		// The backup name is built from the source name even without an extension: "mylicense"
		// gives a name starting "mylicense_".
		assertTrue(new File(LanriRenTestServer.LICENSE_FILES, "backup").list()[0].startsWith("mylicense_"));
		assertTrue(new lanriren.LocalServerInfo(new lanriren.StringLocalizer("en-us")).isRunning());
	}
	
	@Test
	public void aRejectedFileIsBackedUpAndNotInstalled() throws Exception
	{
		File fBad = LanriRenTestServer.write(new File(m_fWork, "bad.lic"),
			"SERVER " + LanriRenTestServer.thisHost() + " 0a0b0c0d0e0f 1055\nVENDOR ansyslmd\nINCREMENT feat_a ansyslmd 2026.1 31-dec-2099 4 ABCDEF0123\n");
		run("-licFiles=" + fBad);
		assertFalse(new File(LanriRenTestServer.LICENSE_FILES, "ansyslmd.lic").exists());
		assertTrue(new File(LanriRenTestServer.LICENSE_FILES, "backup").list()[0].startsWith("bad_"));
	}
	
	@Test
	public void verifyWithHostIdCheckLeavesOutAnotherMachinesFile() throws Exception
	{
		File fMine = LanriRenTestServer.write(new File(m_fWork, "mine.lic"), LanriRenTestServer.licenseText(LanriRenTestServer.thisHost(), 1055, "feat_a"));
		File fOther = LanriRenTestServer.write(new File(m_fWork, "other.lic"),
			"SERVER otherhost 0a0b0c0d0e0f 1055\nVENDOR ansyslmd\nINCREMENT feat_a ansyslmd 2026.1 31-dec-2099 4 ABCDEF0123\n");
		File fXml = new File(m_fWork, "out.xml");
		run("-verifylic", "-licFiles=" + fMine + ";" + fOther, "-verifylicoutput=" + fXml);
		String sXml = LanriRenTestServer.read(fXml);
		assertTrue(sXml.contains("<filename>mine.lic</filename>"), sXml);
		assertFalse(sXml.contains("other.lic"), sXml);
	}
	
	@Test
	public void gatherDiagnosticsSilentlyWritesAnArchiveWithTheLmstatOutput() throws Exception
	{
		LanriRenTestServer.write(new File(LanriRenTestServer.LICENSE_FILES, "ansyslmd.lic"), LanriRenTestServer.licenseText(LanriRenTestServer.thisHost(), 1055, "feat_a"));
		java.io.PrintStream psOut = System.out;
		java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
		// The archive path is only printed, so standard output is captured and restored in finally
		// even when run throws.
		System.setOut(new java.io.PrintStream(baos, true));
		try
		{
			run("-gatherDiagnostics");
		}
		finally
		{
			System.setOut(psOut);
		}
		String sOut = baos.toString();
		// 32 is the length of "The diagnostics were written to ", so the trimmed rest of the
		// output is the archive path.
		String sArchive = sOut.substring(sOut.indexOf("The diagnostics were written to ") + 32).trim();
		Map<String, String> mapEntries;
		try (FileInputStream fis = new FileInputStream(sArchive))
		{
			mapEntries = LanriRenTestServer.readTarGz(fis);
		}
		finally
		{
			// The archive is removed here whether or not it could be read.
			new File(sArchive).delete();
		}
		String sEntries = mapEntries.keySet().toString();
		String sLmstat = mapEntries.get("ansyslmd_lmstat.txt");
		assertTrue(sEntries.contains("license_files/ansyslmd.lic"), sEntries);
		// No server was started, so the status captured for port 1055 reports none running.
		assertTrue(sLmstat.contains("no license server is running on port 1055"), sLmstat);
	}
}
