/*
 * Runs the asynchronous diagnostics request from start to download. The first post returns a seed
 * after "Still Processing...", and the check request is polled with that seed until it stops
 * saying so. A GET with the same seed then downloads the archive. setUp installs one license, so
 * the archive has a license file and the status query a port.
 */
package lanriren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.http.HttpResponse;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Gather diagnostics, poll by seed, then download the archive. */
public class DiagnosticsTest
{
	@BeforeEach
	public void setUp() throws Exception
	{
		LanriRenTestServer.reset();
		LanriRenTestServer.write(new File(LanriRenTestServer.LICENSE_FILES, "ansyslmd.lic"),
			LanriRenTestServer.licenseText(LanriRenTestServer.thisHost(), 1055, "feat_a"));
	}
	
	@Test
	public void gatherCheckThenDownloadTheArchive() throws Exception
	{
		// An empty file is archived from a copy in the temp folder, where a leftover copy may lie.
		LanriRenTestServer.write(new File(LanriRenTestServer.LICENSING, "logs_backup/empty.log"), "");
		LanriRenTestServer.write(new File(System.getProperty("java.io.tmpdir"), "empty.log"), "");
		String sFirst = LanriRenTestServer.post("requestType", "gatherdiagnostics");
		assertTrue(sFirst.startsWith("Still Processing..."), sFirst);
		// The seed is whatever follows the marker in the first reply.
		String sSeed = sFirst.substring("Still Processing...".length());
		String sCheck = "";
		// At most 60 checks, going on while the reply is empty or still processing, with no pause
		// between them.
		for (int iCnt = 0; iCnt < 60 && (sCheck.isEmpty() || sCheck.contains("Still Processing...")); iCnt++)
		{
			sCheck = LanriRenTestServer.post("requestType", "gatherdiagnosticCheck", "seed", sSeed);
		}
		assertTrue(sCheck.contains("ansyslmd_lmstat.txt"), sCheck);
		
		HttpResponse<byte[]> hr = LanriRenTestServer.request("GET", "WebPageCommunicator", HttpResponse.BodyHandlers.ofByteArray(),
			"requestType", "viewDiagnostics", "seed", sSeed);
		// The download is served as an attachment whose name ends in .tar.gz.
		assertTrue(hr.headers().firstValue("Content-Disposition").get().endsWith(".tar.gz"));
		Map<String, String> mapEntries = LanriRenTestServer.readTarGz(new ByteArrayInputStream(hr.body()));
		String sEntries = mapEntries.keySet().toString();
		String sLmstat = mapEntries.get("ansyslmd_lmstat.txt");
		assertTrue(sEntries.contains("license_files/ansyslmd.lic") && sEntries.contains("logs_backup/empty.log") && sEntries.contains("ansyslmd.ini"), sEntries);
		assertTrue(sLmstat.contains("License server status: 1055@"), sLmstat);
	}
	
	@Test
	public void aSeedThatIsNotANumberGetsNoAnswer() throws Exception
	{
		// A seed that is not a number gets an empty body, not an error text.
		assertEquals("", LanriRenTestServer.post("requestType", "gatherdiagnosticCheck", "seed", "abc"));
	}
}
