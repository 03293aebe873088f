/*
 * Reports the versions, install locations and Windows service state of external license tools.
 * Each version getter gets an executable path from a new LocationOfFiles, checks that the file
 * exists and runs it with a version flag. It returns either the first stdout line or all stdout.
 * Service getters run sc through cmd.exe and return its whole stdout. A missing file makes most
 * version getters throw an Exception naming the path, but the two LS client getters return ""
 * instead.
 */
package lanriren;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class FlexLMInfo {

	/**
	 * Every getter builds its own LocationOfFiles through this method, so paths are looked up
	 * again on each call.
	 */
	public LocationOfFiles makeLocationOfFiles() {
		return new LocationOfFiles();
	}

	public MiscFunctions makeMiscFunctions() {
		return new MiscFunctions();
	}

	public AnsysLmReporter MakeAnsysLmReporter() {
		return new AnsysLmReporter();
	}
	
	public LanriRenConfigPageInfo MakeLanriRenConfigPageInfo()
	{
		return new LanriRenConfigPageInfo();
	}

	/**
	 * Returns only the first stdout line, or null when the command prints nothing. The process is
	 * then ended, not waited on, and stderr is not read.
	 */
	public String getSingleLineOutPutFromRunningCommand(String sCmd[])
			throws IOException {
		String sLinefinal = "";
		Process pProcess = Runtime.getRuntime().exec(sCmd);
		try (BufferedReader brInput = new BufferedReader(new InputStreamReader(
				pProcess.getInputStream())))
		{
			sLinefinal = brInput.readLine();
		}
		finally
		{
			pProcess.destroy();
		}
		return sLinefinal;
	}

	/**
	 * Concatenates every stdout line, each ending in "\n"; with no output the result is "". The
	 * process is destroyed once stdout ends, stderr is never read and the exit code is not
	 * checked.
	 */
	public String getOutPutFromRunningCommand(String sCmd[]) throws IOException {
		String sLinefinal = "";
		String sLine = "";
		Process pProcess = Runtime.getRuntime().exec(sCmd);
		try (BufferedReader brInput = new BufferedReader(new InputStreamReader(
				pProcess.getInputStream()))) {
			while ((sLine = brInput.readLine()) != null) {
				sLinefinal = sLinefinal + sLine + "\n";
			}
		} finally {
			pProcess.destroy();
		}
		return sLinefinal;
	}

	/**
	 * Runs the configured path as it stands and removes every "lmgrd " from the first output line.
	 * It needs at least one output line: with none, the null line reaches replace and throws
	 * NullPointerException.
	 */
	public String getLMGRDVersion() throws Exception {
		LocationOfFiles LOF = makeLocationOfFiles();
		File fCheckFile = new File(LOF.getLMGRDLocation());

		if (!fCheckFile.exists())
			throw new Exception(LOF.getLMGRDLocation() + " does not exist.");

		String sCmd[] = { LOF.getLMGRDLocation(), "-version" };
		String sLine = getSingleLineOutPutFromRunningCommand(sCmd);
		return sLine.replace("lmgrd ", "");
	}

	/**
	 * Uses the full output. Each run of CR and LF becomes one space, then every "lmutil " is
	 * removed, so "lmutil - A\nB\n" becomes "- A B ".
	 */
	public String getLMUTILVersion() throws Exception {
		LocationOfFiles LOF = makeLocationOfFiles();
		File fCheckFile = new File(LOF.getLMUTILLocation());
		if (!fCheckFile.exists()) {
			throw new Exception(LOF.getLMUTILLocation() + " does not exist.");
		}

		String sCmd[] = { LOF.getLMUTILLocation(), "-v" };

		String sLine = getOutPutFromRunningCommand(sCmd);
		return sLine.replaceAll("[\r\n]+", " ").replace("lmutil ", "");
	}

	/**
	 * Keeps the text after the first "ansyslmd" in the first line and removes every ") ", so "x
	 * ansyslmd (v) y" gives " (vy". A line without that token throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getAnsysLmdVersion() throws Exception {
		LocationOfFiles LOF = makeLocationOfFiles();
		File fCheckFile = new File(LOF.getDAEMONLocation());
		if (!fCheckFile.exists()) {
			throw new Exception(LOF.getDAEMONLocation() + " does not exist.");
		}
		String[] saCmd = { LOF.getDAEMONLocation(), "-version" };
		String sLine = getSingleLineOutPutFromRunningCommand(saCmd);
		sLine = sLine.split("ansyslmd")[1].replace(") ", "");
		return sLine;
	}

	/**
	 * This getter and the client and server getters below pass the file's absolute path to exec
	 * and return the first line unchanged.
	 */
	public String getAnsysLiServerVersion() throws Exception {
		// execute cmd, and get output
		LocationOfFiles LOF = makeLocationOfFiles();
		File fCheckFile = new File(LOF.getANSYSLIServerLocation());
		if (!fCheckFile.exists())
			throw new Exception(LOF.getANSYSLIServerLocation()
					+ " does not exist.");
		String[] saCmd = { fCheckFile.getAbsolutePath(), "-version" };
		return getSingleLineOutPutFromRunningCommand(saCmd);
	}

	public String getAnsysLiServerFlexVersion() throws Exception {
		// execute cmd, and get output
		LocationOfFiles LOF = makeLocationOfFiles();
		File fCheckFile = new File(LOF.getANSYSLIServerLocation());
		if (!fCheckFile.exists())
			throw new Exception(LOF.getANSYSLIServerLocation()
					+ " does not exist.");
		// Same as getAnsysLiServerVersion, with "flex" appended to the arguments.
		String[] saCmd = { fCheckFile.getAbsolutePath(), "-version", "flex" };
		return getSingleLineOutPutFromRunningCommand(saCmd);
	}

	public String getAnsysLiClientVersion() throws Exception {
		// execute cmd, and get output
		LocationOfFiles LOF = makeLocationOfFiles();
		File fCheckFile = new File(LOF.getANSYSLIClientLocation());
		if (!fCheckFile.exists())
			throw new Exception(LOF.getANSYSLIClientLocation()
					+ " does not exist.");
		String[] saCmd = { fCheckFile.getAbsolutePath(), "-version" };
		return getSingleLineOutPutFromRunningCommand(saCmd);
	}

	public String getAnsysLiClientFlexVersion() throws Exception {
		// execute cmd, and get output
		LocationOfFiles LOF = makeLocationOfFiles();
		File fCheckFile = new File(LOF.getANSYSLIClientLocation());
		if (!fCheckFile.exists())
			throw new Exception(LOF.getANSYSLIClientLocation()
					+ " does not exist.");
		String[] saCmd = { fCheckFile.getAbsolutePath(), "-version", "flex" };
		return getSingleLineOutPutFromRunningCommand(saCmd);
	}
	
	/**
	 * A missing LS client is not an error here: this getter and the next return "" instead of
	 * throwing, and the next passes "fne" rather than "flex".
	 */
	public String getAnsysLsClientVersion() throws Exception {
		// execute cmd, and get output
		LocationOfFiles LOF = makeLocationOfFiles();
		File fCheckFile = new File(LOF.getANSYSLSClientLocation());
		if (!fCheckFile.exists())
		{
			return "";
		}
					
		String[] saCmd = { fCheckFile.getAbsolutePath(), "-version"};
		return getSingleLineOutPutFromRunningCommand(saCmd);
	}

	public String getAnsysLsClientFlexVersion() throws Exception {
		// execute cmd, and get output
		LocationOfFiles LOF = makeLocationOfFiles();
		File fCheckFile = new File(LOF.getANSYSLSClientLocation());
		if (!fCheckFile.exists())
		{
			return "";
		}
					
		String[] saCmd = { fCheckFile.getAbsolutePath(), "-version", "fne" };
		return getSingleLineOutPutFromRunningCommand(saCmd);
	}

	/**
	 * "sc query" prints the named service's current state, and each matching getter using "qc"
	 * prints its configuration. Every one of these returns sc's full stdout without checking the
	 * exit code.
	 */
	public String getAnsysLiServiceStatus() throws Exception {
		String[] saCmd = { "cmd.exe", "/c", "sc", "query",
				"ANSYS, Inc. License Manager" };

		return getOutPutFromRunningCommand(saCmd);
	}

	public String getAnsysLiServiceInformation() throws Exception {
		String[] saCmd = { "cmd.exe", "/c", "sc", "qc",
				"ANSYS, Inc. License Manager" };
		return getOutPutFromRunningCommand(saCmd);
	}

	public String getAnsysFlexServiceStatus() throws Exception {
		String[] saCmd = { "cmd.exe", "/c", "sc", "query",
				"ANSYS, Inc. License Manager CVD" };
		return getOutPutFromRunningCommand(saCmd);
	}

	public String getAnsysFlexServiceInformation() throws Exception {
		String[] saCmd = { "cmd.exe", "/c", "sc", "qc",
				"ANSYS, Inc. License Manager CVD" };
		return getOutPutFromRunningCommand(saCmd);
	}

	public String getLegacyAnsoftServiceStatus() throws Exception {
		String[] saCmd = { "cmd.exe", "/c", "sc", "query",
				"FLEXlm for Ansoft" };
		return getOutPutFromRunningCommand(saCmd);
	}

	public String getLegacyAnsoftServiceInformation() throws Exception {
		String[] saCmd = { "cmd.exe", "/c", "sc", "qc", "FLEXlm for Ansoft" };
		return getOutPutFromRunningCommand(saCmd);
	}

	public String getAnsysTomcatServiceStatus() throws Exception {
		String[] saCmd = { "cmd.exe", "/c", "sc", "query",
				"ANSYSLicensingTomcat" };
		return getOutPutFromRunningCommand(saCmd);
	}

	public String getAnsysTomcatServiceInformation() throws Exception {
		String[] saCmd = { "cmd.exe", "/c", "sc", "qc",
				"ANSYSLicensingTomcat" };
		return getOutPutFromRunningCommand(saCmd);
	}

	/**
	 * Same pattern for the monitor and util executables: a missing file throws, otherwise the
	 * first output line is returned.
	 */
	public String getAnsysLiMonitorVersion() throws Exception {
		LocationOfFiles LOF = makeLocationOfFiles();
		File fCheckFile = new File(LOF.getANSYSLIMonitorLocation());
		if (!fCheckFile.exists())
			throw new Exception(LOF.getANSYSLIMonitorLocation()
					+ " does not exist.");
		String[] saCmd = { fCheckFile.getAbsolutePath(), "-version" };
		return getSingleLineOutPutFromRunningCommand(saCmd);
	}

	public String getAnsysLiUtilVersion() throws Exception {
		LocationOfFiles LOF = makeLocationOfFiles();
		File fCheckFile = new File(LOF.getANSYSLIUtilLocation());
		if (!fCheckFile.exists())
			throw new Exception(LOF.getANSYSLIUtilLocation()
					+ " does not exist.");
		String[] saCmd = { fCheckFile.getAbsolutePath(), "-version" };
		return getSingleLineOutPutFromRunningCommand(saCmd);
	}

	/**
	 * These location getters only resolve paths. getCanonicalPath makes a path absolute and can
	 * throw IOException, but a missing file is not reported.
	 */
	public String getLMGRDLocation() throws IOException {
		LocationOfFiles LOF = makeLocationOfFiles();

		return new File(LOF.getLMGRDLocation()).getCanonicalPath();
	}

	public String getLMUTILLocation() throws IOException {
		LocationOfFiles LOF = makeLocationOfFiles();
		return new File(LOF.getLMUTILLocation()).getCanonicalPath();
	}

	public String getAnsysLiUtilLocation() throws IOException {
		LocationOfFiles LOF = makeLocationOfFiles();
		return new File(LOF.getANSYSLIUtilLocation()).getCanonicalPath();
	}

	public String getDAEMONLocation() throws IOException {

		LocationOfFiles LOF = makeLocationOfFiles();
		return new File(LOF.getDAEMONLocation()).getCanonicalPath();

	}

	public String getANSYSLIServerLocation() throws IOException {
		LocationOfFiles LOF = makeLocationOfFiles();
		return new File(LOF.getANSYSLIServerLocation()).getCanonicalPath();
	}

	public String getANSYSLIMonitorLocation() throws IOException {
		LocationOfFiles LOF = makeLocationOfFiles();
		return new File(LOF.getANSYSLIMonitorLocation()).getCanonicalPath();
	}

	public String GetAnsysLmReporterLocation() throws IOException {
		LocationOfFiles LOF = makeLocationOfFiles();
		return new File(LOF.GetAnsysLmReporterLocation()).getCanonicalPath();
	}

	public String GetTomcatLocation() throws IOException {
		LocationOfFiles LOF = makeLocationOfFiles();
		return new File(LOF.getTomcatLocation()).getCanonicalPath();
	}

}
