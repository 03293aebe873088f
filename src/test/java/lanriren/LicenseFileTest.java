/*
 * Parses small license files written to the work folder and checks what LicenseFile reports for
 * the SERVER line. Runs of spaces between fields still give host, host id, id type and port in
 * order, while a line missing fields gives one error prefixed with the file name.
 */
package lanriren;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The SERVER line rules that the checks rest on. */
public class LicenseFileTest
{
	private final File m_fFile = new File(LanriRenTestServer.ROOT, "work/spaces.lic");
	
	@BeforeEach
	public void setUp() throws Exception
	{
		LanriRenTestServer.start();
	}
	
	@Test
	public void runsOfSpacesOnTheServerLineShiftNoField() throws Exception
	{
		LanriRenTestServer.write(m_fFile, "SERVER   host   001122334455    1055\nVENDOR ansyslmd\nINCREMENT feat_a ansyslmd 2026.1 31-dec-2099 4 ABCDEF0123\n");
		LicenseFile LF = new LicenseFile(m_fFile.getPath(), new StringLocalizer("en-us"));
		// An empty error string means the padded line parsed; a shifted field would show up below
		// as a wrong host id or port.
		assertEquals("", LF.getErrorMessages());
		assertEquals("host", LF.getHostNames().get(0));
		assertEquals("001122334455", LF.getHostID().get(0));
		assertEquals("MACAddress", LF.getHostIDType().get(0));
		assertEquals(1055, LF.getPortNumbers().get(0).intValue());
	}
	
	@Test
	public void aServerLineWithoutHostIdOrPortIsAnError() throws Exception
	{
		LanriRenTestServer.write(m_fFile, "SERVER host\nINCREMENT feat_a ansyslmd 2026.1 31-dec-2099 4 ABCDEF0123\n");
		LicenseFile LF = new LicenseFile(m_fFile.getPath(), new StringLocalizer("en-us"));
		assertEquals("spaces.lic: A SERVER line needs a host name, a host id and a port.", LF.getErrorMessages());
	}
}
