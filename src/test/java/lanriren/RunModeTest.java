/*
 * Checks how the run mode is stored in and read back from ansyslmd.ini through the request
 * endpoint. A reset server reports OptionOne. OptionTwo is stored as ANSYSLI_NOFLEX=1, OptionThree
 * also records the path of the named license file, and an unknown option leaves the file exactly
 * as it was.
 */
package lanriren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The run mode kept in ansyslmd.ini. */
public class RunModeTest
{
	private final File m_fIni = new File(LanriRenTestServer.LICENSING, "ansyslmd.ini");
	
	@BeforeEach
	public void setUp() throws Exception
	{
		LanriRenTestServer.reset();
	}
	
	@Test
	public void setOptionTwoThenReadItBack() throws Exception
	{
		assertEquals("OptionOne", LanriRenTestServer.post("requestType", "getIniOptionLMRunMode"));
		// An empty LicFileName is accepted for a mode that needs no license file.
		String sReply = LanriRenTestServer.post("requestType", "setIniOptionLMRunMode", "Option", "OptionTwo", "LicFileName", "");
		assertEquals("The license manager run mode was set to OptionTwo", sReply);
		assertTrue(LanriRenTestServer.read(m_fIni).contains("ANSYSLI_NOFLEX=1"));
		assertEquals("OptionTwo", LanriRenTestServer.post("requestType", "getIniOptionLMRunMode"));
	}
	
	@Test
	public void optionThreeTakesTheLicenseFileFromTheLicenseFolder() throws Exception
	{
		File fLic = LanriRenTestServer.write(new File(LanriRenTestServer.LICENSE_FILES, "ansyslmd.lic"),
			LanriRenTestServer.licenseText(LanriRenTestServer.thisHost(), 1055, "feat_a"));
		LanriRenTestServer.post("requestType", "setIniOptionLMRunMode", "Option", "OptionThree", "LicFileName", "ansyslmd.lic");
		// The reply joins the mode and the full path with a comma, and that path lies under the
		// license folder even though only the file name was sent.
		assertEquals("OptionThree," + fLic.getPath(), LanriRenTestServer.post("requestType", "getIniOptionLMRunMode"));
	}
	
	@Test
	public void unknownOptionLeavesTheIniAlone() throws Exception
	{
		String sBefore = LanriRenTestServer.read(m_fIni);
		String sReply = LanriRenTestServer.post("requestType", "setIniOptionLMRunMode", "Option", "OptionFive");
		assertEquals("Unknown license manager run mode: OptionFive", sReply);
		assertEquals(sBefore, LanriRenTestServer.read(m_fIni));
		// Reading the mode back after the refused request still does not give OptionTwo.
		assertFalse(LanriRenTestServer.post("requestType", "getIniOptionLMRunMode").contains("Option" + "Two"));
	}
	
	@Test
	public void logFileLinesWithoutAValueLeaveTheRunModeReadable() throws Exception
	{
		// A LICLOGFIL line with no value and a key written with spaces around its equals sign must
		// not stop ANSYSLI_NOFLEX=1 from being read as OptionTwo.
		LanriRenTestServer.write(m_fIni, "ANSYSLI_NOFLEX=1\nLICLOGFIL=\ndebug_log_file = /var/tmp/ansysli.log\n");
		m_fIni.setLastModified(System.currentTimeMillis() - 60000);
		assertEquals("OptionTwo", LanriRenTestServer.post("requestType", "getIniOptionLMRunMode"));
	}
}
