/*
 * Collects license status text for display. GetLicenseStatusString first checks that the status
 * utility exists and is executable, then reads each license file for port@host entries and drops
 * duplicates. It runs the utility's lmstat query once per entry and keeps the stdout lines that
 * contain a word character. If the combined text mentions a linger value,
 * ParseStringBufferForLinger adds a localized note after each such line, giving the expiry date
 * and the remaining days, hours, minutes and seconds. Helpers and processes come from the public
 * Make* methods, so a subclass can replace them.
 */
package lanriren;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DisplayLicenseStatus {

	/**
	 * Supplies all user-facing message text, looked up by numeric tag.
	 */
	private StringLocalizer m_SL = null;

	public DisplayLicenseStatus(StringLocalizer SL) {
		m_SL = SL;
	}
	
	/**
	 * Each Make* and ReturnProc* call creates a new object, so nothing is shared between calls.
	 */
	public LocationOfFiles MakeLocationOfFiles()
	{
		return new LocationOfFiles();
	}
	
	public MiscFunctions MakeMiscFunctions()
	{
		return new MiscFunctions();
	}
	
	public Process ReturnProcOfrunCommand(String []saCmd) throws IOException 
	{
		return Runtime.getRuntime().exec(saCmd);
	}
	public LicenseFile MakeLicenseFile(String sLicFile) {
		return new LicenseFile(sLicFile, m_SL);
	}
	
	public BufferedReader MakeBufferedReader(Process pProcess)
	{
		return new BufferedReader(new InputStreamReader(pProcess.getInputStream()));
	}

	/**
	 * Returns a one-element array holding "Succeeded" when the utility exists and is executable.
	 * Otherwise it holds the localized message plus the canonical path, and that message is also
	 * logged. Existence is tested first, so a missing file gets the not-found message rather than
	 * the not-executable one.
	 */
	public String[] LmutilExeCheck() throws Exception
	{
		String sErrorMessage = "";
		String[] saError = {"Succeeded"};
		LocationOfFiles LOF = MakeLocationOfFiles();
		
		if (!LOF.IsFileLocationExist(LOF.getLMUTILLocation()))
		{
			sErrorMessage = m_SL.getTagValue("107") + " " + new File(LOF.getLMUTILLocation()).getCanonicalPath();
			saError[0] = sErrorMessage;
			LogWriter.writeMessage(sErrorMessage);
			return saError;
		}
		if (!LOF.IsFileLocationExistAndExecutable(LOF.getLMUTILLocation()))
		{
			sErrorMessage = m_SL.getTagValue("116") + " " + new File(LOF.getLMUTILLocation()).getCanonicalPath();
			saError[0] = sErrorMessage;
			LogWriter.writeMessage(sErrorMessage);
			return saError;
		}
		return saError;
	}
	/**
	 * Builds the argument vector for an "lmstat -a" query against one port@host entry; the array
	 * always has five elements.
	 */
	public String[] LmutilLmstatCmdString(String sPortHost) {

		LocationOfFiles LOF = MakeLocationOfFiles();
		String[] saCmd = { LOF.getLMUTILLocation(), "lmstat", "-a", "-c",
				sPortHost };
		return saCmd;
	}

	/**
	 * Pairs hosts and ports by index, and only when both lists are nonempty and the same size;
	 * otherwise the result is empty. Negative ports are skipped, so ports 1055 and -1 with hosts a
	 * and b give only "1055@a".
	 */
	public List<String> GetPortAtHostFromLicFile(String sLicFilePath) {
		List<String> sList = new ArrayList<String>();
		String sResult = "";

		LicenseFile Lfile = MakeLicenseFile(sLicFilePath);
		ArrayList<String> alsHostNames = Lfile.getHostNames();
		ArrayList<Integer> alsPortNumbers = Lfile.getPortNumbers();

		if ((!alsHostNames.isEmpty()) && (!alsPortNumbers.isEmpty())
				&& (alsHostNames.size() == alsPortNumbers.size())) {
			for (int i = 0; i < alsHostNames.size(); i++) {
				if (alsPortNumbers.get(i) >= 0)
				{
					sResult = alsPortNumbers.get(i) + "@" + alsHostNames.get(i);
					if (!sResult.isEmpty()) 
					{
						sList.add(sResult);
					}
				}
			}
		}
		return sList;
	}
	/**
	 * Gathers the entries of every listed license file and keeps only the first occurrence of
	 * each, in file order; a repeat in a later file is dropped.
	 */
	public List<String> GetPortAtHostFromLicFiles() throws IOException {

		MiscFunctions Misc = MakeMiscFunctions();

		List<String> sResultList = new ArrayList<String>();

		List<String> listLicFiles = Misc.LicenseFilesList();

		for (int i = 0; i < listLicFiles.size(); i++) {
			List<String> alPortHost = GetPortAtHostFromLicFile(listLicFiles
					.get(i));
			for (int j = 0; j < alPortHost.size(); j++) {
				if (!sResultList.contains(alPortHost.get(j)))
				{
					sResultList.add(alPortHost.get(j));
				}
			}
		}
		return sResultList;
	}

	public String GetLicenseStatusString() throws Exception {

		StringBuffer sBuffer = new StringBuffer();
		MiscFunctions Misc = MakeMiscFunctions();
		LocationOfFiles LOF = MakeLocationOfFiles();
		List<String> listLicFiles = Misc.LicenseFilesList();

		// The utility check comes first, so if it fails no license file is read and no process is
		// started.
		String[] sLmutilStatString = LmutilExeCheck();
		if (sLmutilStatString[0] != "Succeeded")
		{
			return m_SL.getTagValue("121") + "\n\n" + sLmutilStatString[0];
		}

		if (listLicFiles.isEmpty()) {
			return m_SL.getTagValue("15") + " " + new File(LOF.getLicenseFolderLocation()).getCanonicalPath();
		}

		List<String> alPortHost = GetPortAtHostFromLicFiles();

		for (int j = 0; j < alPortHost.size(); j++) {
			String[] sCmd = LmutilLmstatCmdString(alPortHost.get(j));
			if (sCmd.length != 0) {
				Process pProcess = ReturnProcOfrunCommand(sCmd);
				BufferedReader brInput = MakeBufferedReader(pProcess);
				String sReadin = "";

				try {
					while ((sReadin = brInput.readLine()) != null) {
						// Keeps only lines with at least one letter, digit or underscore, so a
						// line of dashes or spaces is dropped. Kept lines are joined with CRLF,
						// which is what ParseStringBufferForLinger splits on.
						if ((!sReadin.isEmpty()) && (sReadin.replaceAll("\\W", "").length() > 0))
						{
							sBuffer.append(sReadin + "\r\n");
						}
					}
				} finally {
					// Running these in finally ends the process even if reading throws. Stderr is
					// never read and the exit code is not waited for.
					brInput.close();
					pProcess.destroy();
				}
			}
		}
		// The test ignores case; when no "linger:" appears, the filtered text is returned
		// unchanged.
		if (sBuffer.toString().toLowerCase().contains("linger:")) {
			return ParseStringBufferForLinger(sBuffer.toString()).toString();
		}
		return sBuffer.toString();
	}

	/**
	 * Echoes every CRLF-separated line. After each line that contains "linger" in any case, it
	 * inserts ParseLingerString's result, which is empty when no nonzero value is found.
	 */
	public StringBuffer ParseStringBufferForLinger(String sInputLargeString) {

		StringBuffer sBuffer = new StringBuffer();
		String sResult = "";			
		ArrayList<String> alsLineFields = new ArrayList<String>(
				Arrays.asList(sInputLargeString.split("\r\n")));

		for (int i = 0; i < alsLineFields.size(); i++) {
			sBuffer.append(alsLineFields.get(i)+"\r\n");
			if (alsLineFields.get(i).toLowerCase().contains("linger")) {
				sResult = ParseLingerString(alsLineFields.get(i));
				sBuffer.append(sResult);
			}
		}
		return sBuffer;
	}

	/**
	 * Takes the text after the first "linger: " in the lowercased line, which must split on "/"
	 * into exactly two parts. It strips non-word characters from the left part and parses the rest
	 * as seconds, so "linger: 3600 / 7200" gives 3600. A zero or missing value yields "". If the
	 * left part keeps letters or underscores, Long.parseLong throws NumberFormatException.
	 */
	public String ParseLingerString(String sInputLingerString) {
		String sResult = "";
		String sSecondsRemain = "";

		long lRemainDuration = 0;

		if (!sInputLingerString.isEmpty()) {
			ArrayList<String> alsStatFields = new ArrayList<String>(
					Arrays.asList(sInputLingerString.toLowerCase()
							.split("linger: ")));
			if (alsStatFields.size() > 1) {
				ArrayList<String> alsStatLingerFields = new ArrayList<String>(
						Arrays.asList(alsStatFields.get(1).split("/")));
				if (alsStatLingerFields.size() == 2) {
					sSecondsRemain = alsStatLingerFields.get(0).replaceAll(
							"\\W", "");
					if (!sSecondsRemain.isEmpty()) {
						lRemainDuration = Long.parseLong(sSecondsRemain);
					}
				}
			}
		}
		if (lRemainDuration != 0) {
			sResult = FormatSecondsToDaysAndHours(lRemainDuration);
		}
		return sResult;
	}

	/**
	 * Splits the seconds into units by subtracting each larger unit. For example, 93784 s gives 1
	 * day, 26-24 = 2 hours, 1563-1560 = 3 minutes and 93784-93780 = 4 seconds. The unit words are
	 * fixed English; only the two phrases around them are localized.
	 */
	public String FormatSecondsToDaysAndHours(long llingervalueInSeconds) {
		String sResult = "";
		int idays = (int) TimeUnit.SECONDS.toDays(llingervalueInSeconds);
		long lhours = TimeUnit.SECONDS.toHours(llingervalueInSeconds)
				- TimeUnit.DAYS.toHours(idays);
		long lminutes = TimeUnit.SECONDS.toMinutes(llingervalueInSeconds)
				- TimeUnit.HOURS.toMinutes(TimeUnit.SECONDS
						.toHours(llingervalueInSeconds));
		long lseconds = TimeUnit.SECONDS.toSeconds(llingervalueInSeconds)
				- TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS
						.toMinutes(llingervalueInSeconds));
		String sExpireDate = CalculateFutureExpireDate(idays, lhours, lminutes, lseconds);
		sResult = "    {" + m_SL.getTagValue("123") + " " + sExpireDate + ". ( " + m_SL.getTagValue("122") + " " + idays + " days " + lhours + " hours " + lminutes + " minutes and " + lseconds + " seconds )  }\r\n";

		return sResult;
	}
	
	
	/**
	 * Folds days into hours, adds the whole duration to the current local time and formats the
	 * result with the default locale and time zone: day name, date, 24-hour time and zone.
	 */
	public String CalculateFutureExpireDate(int days,long hours,long minutes,long seconds)
	{
		String sResult = "";
		
		int hTotal = days*24 + (int)hours;
		
		Calendar calLocal = Calendar.getInstance();
				
		calLocal.add(Calendar.HOUR, hTotal);
		calLocal.add(Calendar.MINUTE, (int)minutes);
		calLocal.add(Calendar.SECOND, (int)seconds);
		
		DateFormat dfDate = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss z");
		sResult = dfDate.format(calLocal.getTime());
		
		return sResult;
	}
	
	
}
