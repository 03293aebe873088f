/*
 * Exercises starting, querying, rereading and stopping the license manager through the request
 * endpoint, along with the license and queue status reports, against a reset server holding a
 * license file for this host. The processes it starts are the helpers under linx64, and tearDown
 * stops them after all tests have run. Replies name the host in lower case, so the expected name
 * is read once in the constructor. The last test calls ExecutionHandler directly to check that
 * commands are waited for while both output streams are read.
 */
package lanriren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Status, start, stop, reread, license status and queue status. */
public class ServerControlTest
{
	private final String m_sHostLower;
	
	public ServerControlTest() throws Exception
	{
		m_sHostLower = InetAddress.getLocalHost().getHostName().toLowerCase();
	}
	
	@BeforeEach
	public void setUp() throws Exception
	{
		LanriRenTestServer.reset();
	}
	
	@AfterAll
	public static void tearDown()
	{
		// This runs after every test in the class, so no started process outlives it, including
		// one left behind by a failed assertion.
		LanriRenTestServer.stopStandIns();
	}
	
	private void installLicense() throws Exception
	{
		// feat_a is listed twice, so the status report adds both lines and shows 8 issued, while
		// feat_b shows 4.
		LanriRenTestServer.write(new File(LanriRenTestServer.LICENSE_FILES, "ansyslmd.lic"),
			LanriRenTestServer.licenseText(LanriRenTestServer.thisHost(), 1055, "feat_a", "feat_b", "feat_a"));
	}
	
	@Test
	public void startStatusRereadStop() throws Exception
	{
		installLicense();
		assertEquals("The license manager was started on " + m_sHostLower + ".", LanriRenTestServer.post("requestType", "startServer"));
		String sQuery = LanriRenTestServer.post("requestType", "queryStatus");
		assertTrue(sQuery.startsWith("The license manager is running.") && sQuery.contains("License interconnect server: running")
			&& sQuery.contains("License interconnect monitor: running") && sQuery.contains("License manager and vendor daemon: running"), sQuery);
		// A second start while the manager is running gets a message instead of a second launch.
		assertEquals("The license manager is already running.", LanriRenTestServer.post("requestType", "startServer"));
		
		String sStatus = LanriRenTestServer.post("requestType", "licenseStatusInfo");
		assertTrue(sStatus.contains("Users of feat_a:  (Total of 8 licenses issued;  Total of 0 licenses in use)"), sStatus);
		assertTrue(sStatus.contains("Users of feat_b:  (Total of 4 licenses issued;"), sStatus);
		assertTrue(LanriRenTestServer.post("requestType", "licenseQueuedStatusInfo").contains("Queued requests: 0"));
		
		assertEquals("The license files were reread.", LanriRenTestServer.post("requestType", "reread"));
		// The reread shows up as a rereading line in the interconnect server log.
		assertTrue(LanriRenTestServer.read(new File(LanriRenTestServer.LICENSING, "ansysli_server.log")).contains("rereading"));
		
		assertEquals("The license manager was stopped on " + m_sHostLower + ".", LanriRenTestServer.post("requestType", "stopServer"));
		assertTrue(LanriRenTestServer.post("requestType", "queryStatus").startsWith("The license manager is not running."));
	}
	
	@Test
	public void aStoppedServerIsNeitherStoppedNorReread() throws Exception
	{
		installLicense();
		assertEquals("The license manager is not running, so it was not stopped.", LanriRenTestServer.post("requestType", "stopServer"));
		assertEquals("The license manager is not running, so the license files were not reread.", LanriRenTestServer.post("requestType", "reread"));
		// With nothing running, the status still names port 1055 taken from the license file.
		assertTrue(LanriRenTestServer.post("requestType", "licenseStatusInfo").contains("no license server is running on port 1055"));
		assertTrue(LanriRenTestServer.post("requestType", "licenseQueuedStatusInfo").startsWith("Queue usage cannot be read"));
	}
	
	@Test
	public void startWithoutLicenseFilesSaysSo() throws Exception
	{
		// Without a license file, the start reply names the folder it looked in.
		assertEquals("There are no license files in the license folder: " + LanriRenTestServer.LICENSE_FILES,
			LanriRenTestServer.post("requestType", "startServer"));
	}
	
	@Test
	public void optionTwoRunsOnlyTheInterconnect() throws Exception
	{
		installLicense();
		LanriRenTestServer.post("requestType", "setIniOptionLMRunMode", "Option", "OptionTwo");
		assertEquals("The license manager was started on " + m_sHostLower + ".", LanriRenTestServer.post("requestType", "startServer"));
		String sStatus = LanriRenTestServer.post("requestType", "queryStatus");
		// OptionTwo starts only the interconnect server, so the license manager line reads not
		// applicable and license status finds no server.
		assertTrue(sStatus.contains("License interconnect server: running") && sStatus.contains("License manager and vendor daemon: not applicable"), sStatus);
		assertTrue(LanriRenTestServer.post("requestType", "licenseStatusInfo").contains("no license server is running"));
		assertEquals("The license manager was stopped on " + m_sHostLower + ".", LanriRenTestServer.post("requestType", "stopServer"));
	}
	
	@Test
	public void withoutTheInterconnectOnlyTheLicenseManagerRunsAndItsLogIsBackedUp() throws Exception
	{
		installLicense();
		// The log of the earlier run is backed up at the start, also when its name has no extension.
		File fLog = LanriRenTestServer.write(new File(LanriRenTestServer.LICENSING, "lmlog"), "an earlier run\n");
		File fIni = LanriRenTestServer.write(new File(LanriRenTestServer.LICENSING, "ansyslmd.ini"), "LICLOGFIL=" + fLog + "\n");
		fIni.setLastModified(System.currentTimeMillis() - 60000);
		File fServer = new File(LanriRenTestServer.LICENSING, "linx64/ansysli_server");
		File fMonitor = new File(LanriRenTestServer.LICENSING, "linx64/ansysli_monitor");
		// Removing the interconnect server and monitor makes start run only the license manager,
		// and status then leaves out the interconnect lines.
		fServer.delete();
		fMonitor.delete();
		try
		{
			assertEquals("The license manager was started on " + m_sHostLower + ".", LanriRenTestServer.post("requestType", "startServer"));
			String sStatus = LanriRenTestServer.post("requestType", "queryStatus");
			assertTrue(!sStatus.contains("License interconnect") && sStatus.contains("License manager and vendor daemon: running"), sStatus);
			String[] saBackups = new File(LanriRenTestServer.LICENSING, "logs_backup").list();
			// Only the lmlog_ prefix is checked; the rest of the backup name is not fixed by this
			// test.
			assertTrue(Arrays.stream(saBackups).anyMatch(s -> s.startsWith("lmlog_")), Arrays.toString(saBackups));
			assertEquals("The license files were reread.", LanriRenTestServer.post("requestType", "reread"));
			assertEquals("The license manager was stopped on " + m_sHostLower + ".", LanriRenTestServer.post("requestType", "stopServer"));
		}
		finally
		{
			for (File f : new File[] {fServer, fMonitor})
			{
				// Both files are copied back from the install tree with their attributes, so they
				// stay executable for later tests.
				Files.copy(new File("target/install/shared_files/licensing/linx64", f.getName()).toPath(), f.toPath(), StandardCopyOption.COPY_ATTRIBUTES);
			}
		}
	}
	
	@Test
	public void rereadCommandsAreWaitedForWithBothStreamsRead() throws Exception
	{
		ExecutionHandler EH = new ExecutionHandler();
		// ExecuteCmd returns an empty string even though the command printed to stdout before
		// closing it and went on sleeping.
		assertEquals("", EH.ExecuteCmd(new String[] {"sh", "-c", "echo out; exec >&-; sleep 0.3"}));
		// Thirty thousand stdout lines, an extra stderr line and a nonzero exit would hang a
		// reader that drained only one stream, and the preemptive timeout turns such a hang into a
		// failure.
		String sOutput = assertTimeoutPreemptively(Duration.ofSeconds(30),
			() -> EH.ExecuteCmdAndReturnStdoutOutput(new String[] {"sh", "-c", "seq 30000; echo done >&2; exit 3"}));
		// All of stdout comes back, ending with the last number, and the stderr line is not
		// appended after it.
		assertTrue(sOutput.endsWith("\n30000\n"));
	}
}
