package TalbeVo;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import lanriren.LanriRenTestServer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** C3 and C4: the command line's verify without host id check, and its CVD conversion. */
public class CommandLineTest
{
	private final File m_fWork = new File(LanriRenTestServer.ROOT, "work");
	
	@BeforeEach
	public void setUp() throws Exception
	{
		LanriRenTestServer.reset();
		LanriRenTestServer.deleteTree(m_fWork.toPath());
		ProcessArgs.clear();
	}
	
	public static void run(String... saArgs)
	{
		ProcessArgs.clear();
		String[] saAll = new String[saArgs.length + 1];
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
		run("-verifyLicNoHostidCheck", "-licFiles=" + fOtherHost + ";" + fEmpty, "-verifylicoutput=" + fXml);
		String sXml = LanriRenTestServer.read(fXml);
		assertTrue(sXml.contains("other.lic"), sXml);
		assertFalse(sXml.contains("empty.lic"), sXml);
	}
	
	@Test
	public void convertToCvdTakesThePortOfTheInstalledFiles() throws Exception
	{
		LanriRenTestServer.write(new File(LanriRenTestServer.LICENSE_FILES, "ansyslmd.lic"),
			LanriRenTestServer.licenseText(LanriRenTestServer.thisHost(), 2325, "feat_a"));
		File fIn = LanriRenTestServer.write(new File(m_fWork, "in.lic"),
			"SERVER " + LanriRenTestServer.thisHost() + " 0a0b0c0d0e0f 1055\nVENDOR ansoftd /opt/x/ansoftd\nINCREMENT feat_b ansoftd 2026.1 31-dec-2099 4 ABCDEF0123\n");
		File fOut = new File(m_fWork, "cvd.lic");
		run("-convertToCVD", "-licFiles=" + fIn, "-cvdOutPutLicFile=" + fOut);
		String sOut = LanriRenTestServer.read(fOut);
		assertTrue(sOut.contains("#SERVER " + LanriRenTestServer.thisHost() + " 0a0b0c0d0e0f 1055"), sOut);
		assertTrue(sOut.contains(" 0a0b0c0d0e0f 2325"), sOut);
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
		assertTrue(sBefore.equals(LanriRenTestServer.read(fIn)));
		assertFalse(new File(m_fWork, "cvd.lic").exists());
	}
}
