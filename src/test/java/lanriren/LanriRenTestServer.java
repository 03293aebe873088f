/*
 * Builds one test environment shared by every test class in the JVM and gives the tests their
 * calls into it. start runs once: it copies the built licensing folder into a fresh test root and
 * points LocationOfFiles at it. It also shortens the server start and stop waits and serves the
 * two servlets from an embedded Tomcat on a free loopback port. reset, called before each test,
 * ends the processes started from the tree, empties the license folder and restores the ini.
 * request, post and upload speak HTTP to that port, while the file helpers read and write test
 * data.
 */
package lanriren;

import jakarta.servlet.MultipartConfigElement;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

import java.util.zip.GZIPInputStream;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;

/**
 * The one shared test helper: a copy of the built install tree under target/test-root (never under
 * java.io.tmpdir), the two servlets served by an embedded Tomcat on loopback, HTTP calls to them,
 * and a license file for this machine. The stand-ins it starts are stopped by stopStandIns.
 */
public class LanriRenTestServer
{
	/**
	 * Made absolute, so the paths handed to the program and compared in tests are full paths.
	 */
	public static final File ROOT = new File("target/test-root").getAbsoluteFile();
	public static final File LICENSING = new File(ROOT, "shared_files/licensing");
	public static final File LICENSE_FILES = new File(LICENSING, "license_files");
	private static Tomcat s_Tomcat = null;
	private static final HttpClient s_Client = HttpClient.newHttpClient();
	
	public static synchronized void start() throws Exception
	{
		// Later calls, such as those from every reset, return at once, so the tree is copied and
		// Tomcat started once per JVM.
		if (s_Tomcat != null) return;
		// The previous run's tree is removed so the copy starts fresh.
		deleteTree(ROOT.toPath());
		// Only the parent is made, because the walk below copies the source root itself first, and
		// that creates LICENSING.
		LICENSING.getParentFile().mkdirs();
		new File(System.getProperty("java.io.tmpdir")).mkdirs();
		Path pSource = new File("target/install/shared_files/licensing").toPath();
		try (Stream<Path> sPaths = Files.walk(pSource))
		{
			// Files.walk visits a folder before its contents, so each target folder exists before
			// its files are copied into it.
			for (Path p : (Iterable<Path>) sPaths::iterator)
			{
				// COPY_ATTRIBUTES carries over file attributes such as permissions, so the copied
				// programs stay runnable.
				Files.copy(p, LICENSING.toPath().resolve(pSource.relativize(p).toString()), StandardCopyOption.COPY_ATTRIBUTES);
			}
		}
		// Points the program's file locations at the copy rather than an installed tree.
		LocationOfFiles.setRoot(ROOT.getPath());
		StartServer.setStartInterval(200);
		StartServer.setStartWaitInterval(300);
		StopServer.setStopWaitInterval(300);
		// The hook ends the processes even when the tests never reach an AfterAll.
		Runtime.getRuntime().addShutdownHook(new Thread(LanriRenTestServer::stopStandIns));
		
		s_Tomcat = new Tomcat();
		s_Tomcat.setBaseDir(new File("target/embedded-tomcat").getAbsolutePath());
		s_Tomcat.setHostname("127.0.0.1");
		// Port 0 lets the system pick a free port, and request and upload read the chosen one from
		// the connector.
		s_Tomcat.setPort(0);
		Context ctx = s_Tomcat.addContext("", null);
		Tomcat.addServlet(ctx, "WebPageCommunicator", new WebPageCommunicator()).setLoadOnStartup(1);
		ctx.addServletMappingDecoded("/WebPageCommunicator", "WebPageCommunicator");
		Tomcat.addServlet(ctx, "FileUploadCommunicator", new FileUploadCommunicator())
			.setMultipartConfigElement(new MultipartConfigElement(""));
		ctx.addServletMappingDecoded("/FileUploadCommunicator", "FileUploadCommunicator");
		// Listens on loopback only.
		s_Tomcat.getConnector().setProperty("address", "127.0.0.1");
		s_Tomcat.start();
	}
	
	/** Stops every stand-in of the test tree, empties the license folder and restores the ini. */
	public static void reset() throws Exception
	{
		// start comes first, so reset also works as the first call of any test class.
		start();
		stopStandIns();
		deleteTree(LICENSE_FILES.toPath());
		LICENSE_FILES.mkdirs();
		// The ini is copied back from the install because tests may rewrite it.
		Files.copy(new File("target/install/shared_files/licensing/ansyslmd.ini").toPath(),
			new File(LICENSING, "ansyslmd.ini").toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
	
	/**
	 * Ends the stand-ins of the test tree (the daemons first, so that their parents reap them),
	 * then waits until "ps -e", where the code looks, no longer lists them.
	 */
	public static void stopStandIns()
	{
		try
		{
			// Processes running from linx64 go first, then anything else started from the tree.
			for (String sPattern : new String[] {LICENSING.getPath() + "/linx64/", LICENSING.getPath() + "/"})
			{
				// pgrep exits 0 while a process matches. Each round kills and then waits 200 ms,
				// for at most 50 rounds per pattern.
				for (int iCnt = 0; iCnt < 50 && new ProcessBuilder("pgrep", "-f", sPattern).start().waitFor() == 0; iCnt++)
				{
					new ProcessBuilder("pkill", "-f", sPattern).start().waitFor();
					Thread.sleep(200);
				}
			}
			// (?s) lets .* cross line breaks in the listing, and the wait ends after at most 100
			// checks, about 20 s plus listing time.
			for (int iCnt = 0; iCnt < 100 && new ProcessListing().runCommand("ps -e").matches("(?s).*(lmgrd|ansyslmd|ansysli_server|ansysli_monitor).*"); iCnt++)
			{
				Thread.sleep(200);
			}
			// Only after the processes are gone is the .run folder removed and the process status
			// refreshed.
			deleteTree(new File(LICENSING, ".run").toPath());
			new ProcessListing().UpdateProcessStatusForLMProcesses();
		}
		catch (Exception e)
		{
			// Wrapped as unchecked, so the method fits the shutdown hook and @AfterAll without a
			// throws clause.
			throw new RuntimeException(e);
		}
	}
	
	public static <T> HttpResponse<T> request(String sMethod, String sServlet, HttpResponse.BodyHandler<T> bhBody, String... saNameValue) throws Exception
	{
		StringBuilder sbQuery = new StringBuilder();
		for (int iCnt = 0; iCnt < saNameValue.length; iCnt += 2)
		{
			// Only values are URL-encoded, and names are used as given. Example: "Path" and "/a b"
			// give "Path=%2Fa+b".
			sbQuery.append(iCnt == 0 ? "" : "&").append(saNameValue[iCnt]).append('=')
				.append(URLEncoder.encode(saNameValue[iCnt + 1], StandardCharsets.UTF_8));
		}
		String sUrl = "http://127.0.0.1:" + s_Tomcat.getConnector().getLocalPort() + "/" + sServlet;
		// GET carries the pairs in the URL, and any other method sends them as a form-encoded POST
		// body.
		HttpRequest.Builder rb = sMethod.equals("GET")
			? HttpRequest.newBuilder(URI.create(sUrl + "?" + sbQuery)).GET()
			: HttpRequest.newBuilder(URI.create(sUrl)).header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(sbQuery.toString()));
		return s_Client.send(rb.build(), bhBody);
	}
	
	/** POST /WebPageCommunicator with the given name, value pairs; returns the body. */
	public static String post(String... saNameValue) throws Exception
	{
		return request("POST", "WebPageCommunicator", HttpResponse.BodyHandlers.ofString(), saNameValue).body();
	}
	
	/** POST /FileUploadCommunicator with one file part; returns the body. */
	public static String upload(String sFileName, String sContents) throws Exception
	{
		String sBoundary = "----lanrirenTestBoundary";
		// The part is always named "file", and sContents must not contain the boundary text.
		String sBody = "--" + sBoundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + sFileName
			+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n" + sContents + "\r\n--" + sBoundary + "--\r\n";
		HttpRequest hr = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + s_Tomcat.getConnector().getLocalPort() + "/FileUploadCommunicator"))
			.header("Content-Type", "multipart/form-data; boundary=" + sBoundary)
			.POST(HttpRequest.BodyPublishers.ofString(sBody)).build();
		return s_Client.send(hr, HttpResponse.BodyHandlers.ofString()).body();
	}
	
	/** A license file for this machine's host name and first host id, serving the given features. */
	public static String licenseText(String sHost, int iPort, String... saFeatures)
	{
		// Quotes are removed, and when several ids are reported the first blank-separated one is
		// used.
		String sHostID = new LocalServerInfo(new StringLocalizer("en-us")).getMACAddress().replace("\"", "").split(" ")[0];
		StringBuilder sb = new StringBuilder("SERVER " + sHost + " " + sHostID + " " + iPort + "\nVENDOR ansyslmd\n");
		for (String sFeature : saFeatures)
		{
			sb.append("INCREMENT ").append(sFeature).append(" ansyslmd 2026.1 31-dec-2099 4 ABCDEF0123\n");
		}
		return sb.toString();
	}
	
	public static String thisHost()
	{
		return new MiscFunctions().getHOSTNameofComputer()[1];
	}
	
	public static File write(File fFile, String sContents) throws IOException
	{
		fFile.getParentFile().mkdirs();
		Files.writeString(fFile.toPath(), sContents);
		return fFile;
	}
	
	public static String read(File fFile) throws IOException
	{
		return Files.readString(fFile.toPath());
	}
	
	/** The entries of a .tar.gz stream, name to text, in archive order. */
	public static Map<String, String> readTarGz(InputStream isArchive) throws IOException
	{
		Map<String, String> mapEntries = new LinkedHashMap<String, String>();
		try (TarArchiveInputStream tis = new TarArchiveInputStream(new GZIPInputStream(isArchive)))
		{
			for (TarArchiveEntry tae = tis.getNextEntry(); tae != null; tae = tis.getNextEntry())
			{
				// Each entry's bytes become text in the platform charset.
				mapEntries.put(tae.getName(), new String(tis.readAllBytes()));
			}
		}
		return mapEntries;
	}
	
	public static void deleteTree(Path pPath) throws IOException
	{
		if (!Files.exists(pPath)) return;
		try (Stream<Path> sPaths = Files.walk(pPath))
		{
			// Reverse order deletes children before their folders, and a failed delete is ignored.
			sPaths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
	}
}
