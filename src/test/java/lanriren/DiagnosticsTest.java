package lanriren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.http.HttpResponse;
import java.util.zip.GZIPInputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** W23: gather diagnostics, poll by seed, then download the archive. */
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
		String sFirst = LanriRenTestServer.post("requestType", "gatherdiagnostics");
		assertTrue(sFirst.startsWith("Still Processing..."), sFirst);
		String sSeed = sFirst.substring("Still Processing...".length());
		String sCheck = "";
		for (int iCnt = 0; iCnt < 60 && (sCheck.isEmpty() || sCheck.contains("Still Processing...")); iCnt++)
		{
			sCheck = LanriRenTestServer.post("requestType", "gatherdiagnosticCheck", "seed", sSeed);
		}
		assertTrue(sCheck.contains("ansyslmd_lmstat.txt"), sCheck);
		
		HttpResponse<byte[]> hr = LanriRenTestServer.request("GET", "WebPageCommunicator", HttpResponse.BodyHandlers.ofByteArray(),
			"requestType", "viewDiagnostics", "seed", sSeed);
		assertTrue(hr.headers().firstValue("Content-Disposition").get().endsWith(".tar.gz"));
		byte[] baArchive = hr.body();
		String sEntries = "";
		String sLmstat = "";
		try (TarArchiveInputStream tis = new TarArchiveInputStream(new GZIPInputStream(new ByteArrayInputStream(baArchive))))
		{
			for (TarArchiveEntry tae = tis.getNextEntry(); tae != null; tae = tis.getNextEntry())
			{
				sEntries += tae.getName() + "\n";
				if (tae.getName().equals("ansyslmd_lmstat.txt")) sLmstat = new String(tis.readAllBytes());
			}
		}
		assertTrue(sEntries.contains("license_files/ansyslmd.lic") && sEntries.contains("ansyslmd.ini"), sEntries);
		assertTrue(sLmstat.contains("License server status: 1055@"), sLmstat);
	}
	
	@Test
	public void aSeedThatIsNotANumberGetsNoAnswer() throws Exception
	{
		assertEquals("", LanriRenTestServer.post("requestType", "gatherdiagnosticCheck", "seed", "abc"));
	}
}
