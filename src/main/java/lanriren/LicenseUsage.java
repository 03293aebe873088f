/*
 * Builds license usage reports as CSV files by running an external reporter executable, and lists
 * the start dates found in license server logs. GetLicenseUsage drives the report path:
 * GetCsvOutputFile picks and prepares the output path, then the reporter is checked, stale output
 * is cleared, AnsyslmReportCmdString builds the argument array, and the process is run and
 * awaited. GetDataRange scans log files on its own and answers with an XML string. The m_bIsALI
 * flag, set once in the constructor, decides whether the Windows service log location is used.
 */
package lanriren;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class LicenseUsage
{
	private StringLocalizer m_SL = null;
	private String m_sVendor = "";
	/**
	 * True only if the path from getANSYSLIServerLocation existed when the object was built; it is
	 * never updated afterwards.
	 */
	private boolean m_bIsALI;

	public LicenseUsage(StringLocalizer SL, String sVendor)
	{
		m_SL = SL;
		m_sVendor = sVendor;
		LocationOfFiles LOF = MakeLocationOfFiles();
		String sALIExePath = LOF.getANSYSLIServerLocation();
		File pALIExePath = new File(sALIExePath);
		if(pALIExePath.exists())
			m_bIsALI = true;
	}

	public LocationOfFiles MakeLocationOfFiles()
	{
		return new LocationOfFiles();
	}

	public MiscFunctions MakeMiscFunctions()
	{
		return new MiscFunctions();
	}

	public ProcessListing makeProcessListing()
	{
		return new ProcessListing();
	}

	public Process ReturnProcOfrunCommand(String saCmd[])
		throws IOException
	{
		// Each array element is passed as one argument, so paths containing spaces are not split.
		return Runtime.getRuntime().exec(saCmd);
	}

	public LicenseFile MakeLicenseFile(String sLicFile)
	{
		return new LicenseFile(sLicFile, m_SL);
	}

	public BufferedReader MakeBufferedReader(Process pProcess)
	{
		return new BufferedReader(new InputStreamReader(pProcess.getInputStream()));
	}
    
    /**
     * Returns a one-element array holding either "Succeeded" or a reason built from the canonical
     * path. Existence is tested before executability, so a missing file reports "does not exist"
     * rather than "cannot execute".
     */
    public String[] AnsyslmReportExeCheck() throws Exception {
        
        String[] saError = { "Succeeded" };
        LocationOfFiles LOF = this.MakeLocationOfFiles();

        if (!LOF.IsFileLocationExist(LOF.GetAnsysLmReporterLocation())) {
            saError[0] = (new File(LOF.GetAnsysLmReporterLocation()).getCanonicalPath()) + " does not exist.";
            return saError;
        }
        
        if (!LOF.IsFileLocationExistAndExecutable(LOF.GetAnsysLmReporterLocation())) {
            saError[0] = (new File(LOF.GetAnsysLmReporterLocation()).getCanonicalPath()) + " cannot execute.";
            return saError;
        }

		return saError;
	}

	/**
	 * Three argument layouts. "peak" passes the license files path with -c and a log with -l.
	 * "products" passes -p with no license path. Any other type passes only -c and -o.
	 */
	public String[] AnsyslmReportCmdString(String sType, String sCsvOutputFile, String sLogFile)
	{
		LocationOfFiles LOF = MakeLocationOfFiles();
		MiscFunctions pMiscFunctions = MakeMiscFunctions();
		if(sType.equals("peak"))
		{
            String sLogFileLocation = "";
            String sLocalFlexLogLocation = "";
            
            // On Windows without ALI, the service log is used if that file exists; in every other
            // case getLOGLocation is used.
            if(pMiscFunctions.getOSType().contains("Windows")) {
                if(!m_bIsALI) {
                    if(new File(LOF.getWindowsFlexServiceLOGLocation()).exists()) {
                        sLocalFlexLogLocation = LOF.getWindowsFlexServiceLOGLocation();
                    }
                    else
                        sLocalFlexLogLocation = LOF.getLOGLocation();
                }
                else
                    sLocalFlexLogLocation = LOF.getLOGLocation();
            }
            else
                sLocalFlexLogLocation = LOF.getLOGLocation();
            
            // "license.log" stands for the live server log. Any other name is taken from the
            // backup folder and must be a bare file name, so for example "../x.log" is rejected.
            if(sLogFile.equals("license.log"))
            {
			    sLogFileLocation = sLocalFlexLogLocation;
            }
            else
            {
                if(!isPlainFileName(sLogFile))
                    throw new IllegalArgumentException("Invalid log file name: " + sLogFile);
			    sLogFileLocation = LOF.GetLogsBackupDir() + sLogFile;
            }

            String saCmd[] = { 
                LOF.GetAnsysLmReporterLocation(), 
                "-c", 
                LOF.getlicense_filesPath(), 
                "-l", 
                sLogFileLocation, 
                "-o",
                sCsvOutputFile };			
            return saCmd;
		} else
		if(sType.equals("products"))
		{
			String saCmd[] = {
                LOF.GetAnsysLmReporterLocation(),
                "-p",
                "-o",
                sCsvOutputFile 
            };
			return saCmd;
		} else
		{
			String saCmd[] = { 
                LOF.GetAnsysLmReporterLocation(), 
                "-c", 
                LOF.getlicense_filesPath(), 
                "-o", 
                sCsvOutputFile 
            };			
			return saCmd;
		}
	}

	/**
	 * Creates the reports folder and one subfolder, if missing, with mkdir, which makes only the
	 * last path component. For example, "peak" with "old.log" deletes peak/old.log.csv.progress
	 * and returns peak/old.log.csv. "LogProcessingStatus" returns that progress path without
	 * deleting it, "products" returns products.csv, and any other type returns current/usage.csv.
	 */
	public String GetCsvOutputFile(String sType, String sLogFile)
	{		
		// The name is validated only for the two types that place it into the output path.
		if((sType.equals("peak") || sType.equals("LogProcessingStatus")) && !isPlainFileName(sLogFile))
			throw new IllegalArgumentException("Invalid log file name: " + sLogFile);
		LocationOfFiles LOF = MakeLocationOfFiles();
		String sLanriRenReportsDirectory = LOF.GetLanriRenReportsDirectory();
        
		String sCsvFile = "";
		if(!(new File(sLanriRenReportsDirectory)).exists())
			(new File(sLanriRenReportsDirectory)).mkdir();
		if(sType.equals("peak"))
		{
			String sLanriRenReportsCurrentDirectory = sLanriRenReportsDirectory + "/" + "peak";
 			if(!(new File(sLanriRenReportsCurrentDirectory)).exists())
				(new File(sLanriRenReportsCurrentDirectory)).mkdir();
			sCsvFile = sLanriRenReportsCurrentDirectory + "/" + sLogFile + ".csv.progress";
			if((new File(sCsvFile)).exists())
				(new File(sCsvFile)).delete();
			sCsvFile = sLanriRenReportsCurrentDirectory + "/" + sLogFile + ".csv";
		} else
		if(sType.equals("LogProcessingStatus"))
		{
			String sLanriRenReportsCurrentDirectory = sLanriRenReportsDirectory + "/" + "peak";
 			if(!(new File(sLanriRenReportsCurrentDirectory)).exists())
				(new File(sLanriRenReportsCurrentDirectory)).mkdir();
			sCsvFile = sLanriRenReportsCurrentDirectory + "/" + sLogFile + ".csv.progress";
		} else
		if(sType.equals("products"))
		{
			String sLanriRenReportsCurrentDirectory = sLanriRenReportsDirectory;
 			if(!(new File(sLanriRenReportsCurrentDirectory)).exists())
				(new File(sLanriRenReportsCurrentDirectory)).mkdir();
			sCsvFile = sLanriRenReportsCurrentDirectory + "/products.csv";
		} else
		{
			String sLanriRenReportsCurrentDirectory = sLanriRenReportsDirectory + "/" + "current";
 			if(!(new File(sLanriRenReportsCurrentDirectory)).exists())
				(new File(sLanriRenReportsCurrentDirectory)).mkdir();
			sCsvFile = sLanriRenReportsCurrentDirectory + "/usage.csv";
		}
		return sCsvFile;
	}

	public String GetLicenseUsage(String sType, String sLogFile) throws Exception
	{
		String sCsvFile = GetCsvOutputFile(sType, sLogFile);
		// This type only reports where the progress file lives; no reporter is started.
		if(sType.equals("LogProcessingStatus"))
			return sCsvFile;
		ProcessListing pProcessListing = makeProcessListing();
		MiscFunctions pMiscFunctions = MakeMiscFunctions();
		String sAnsyslmReport = "ansyslm_report";
		if(pMiscFunctions.getOSType().contains("Windows"))
			sAnsyslmReport = sAnsyslmReport + ".exe";
		// Throws the message for tag 142 when any reporter process is already running, so two runs
		// never write reports at the same time.
		if(pProcessListing.IsProcessRunning(sAnsyslmReport))
			throw new Exception(m_SL.getTagValue("142"));
		
        String sAnsyslmReportString[] = AnsyslmReportExeCheck();
        
        // Any value other than the success literal is a failure reason, which is appended to the
        // message for tag 121.
        if(sAnsyslmReportString[0] != "Succeeded")
            throw new Exception(m_SL.getTagValue("121") + " " + sAnsyslmReportString[0]);
		// Live-log peak reports, usage and products are always regenerated. A peak report for a
		// backup log, and any other type, reuses an existing CSV, and in that case the reporter is
		// not run at all.
		if((sType.equals("peak") && sLogFile.equals("license.log")) || sType.equals("usage") || sType.equals("products"))
		{
			if((new File(sCsvFile)).exists())
				(new File(sCsvFile)).delete();
		}
		if(!(new File(sCsvFile)).exists())
		{
			
			String sCmd[] = AnsyslmReportCmdString(sType, sCsvFile, sLogFile);
			if(sCmd.length != 0)
			{
				Process pProcess = ReturnProcOfrunCommand(sCmd);
				// The exit code is not checked. The CSV path is returned whether or not the
				// reporter wrote the file.
				pProcess.waitFor();
			}
		}
		return sCsvFile;
	}

	/**
	 * Gathers the ".log" files in the backup folder, license.log in the licensing folder, and, on
	 * Windows without ALI, the service log. Each file is read up to its first line containing "
	 * started on ", and the start key is mapped to the file name. Files without that line are left
	 * out, and when two files share a key the later one overwrites the earlier.
	 */
	public String GetDataRange()
	{
		Map<String,String> mapStartDateLogNames = new HashMap<String,String>();
		LocationOfFiles LOF = MakeLocationOfFiles();
		MiscFunctions pMiscFunctions = MakeMiscFunctions();
		String sLogsBackupDir = LOF.GetLogsBackupDir();
		File pLogsBackupDir = new File(sLogsBackupDir);
		String[] saBackupLogFiles = pLogsBackupDir.list(new FilenameFilter() {
			public boolean accept(File dir, String name) {
		        return name.endsWith(".log");
		    }
		});
		// A backup folder that does not exist yet holds no logs.
		List<String> pBackupLogFiles = Arrays.asList(saBackupLogFiles == null ? new String[0] : saBackupLogFiles);
		List<String> pAllLogFiles = new ArrayList<String>();
		for(String sFileName : pBackupLogFiles)
			pAllLogFiles.add(sLogsBackupDir + sFileName);
		String pLicenseLog = LOF.GetLicensingDirPath() + "license.log";
		if((new File(pLicenseLog)).exists())
			pAllLogFiles.add(pLicenseLog);
        if(pMiscFunctions.getOSType().contains("Windows")
                && !m_bIsALI)
        {
            String pWindowsLicenseLog = LOF.getWindowsFlexServiceLOGLocation();
            if(new File(pWindowsLicenseLog).exists())
                pAllLogFiles.add(pWindowsLicenseLog);
        }
		for(String sFileName:pAllLogFiles)
		{
			try
			{

				BufferedReader brInput  = new BufferedReader(new FileReader(sFileName));

				String sLine = "";
				String sStartDate = "";
				String sTime = "";
				// read the lines
				while((sLine = brInput.readLine()) != null)
				{
					if(sLine.contains(" started on "))
					{
						// The line is split on single spaces. A leading space makes the first part
						// empty, so " 9:15:02 (lmgrd) ..." yields the time from part 1. The last
						// part is the date in parentheses, which are stripped.
						String[] sLineParts = sLine.split(" ");
						sTime = sLineParts[0];
						if(sTime.equals(""))
							sTime = sLineParts[1];
						sTime = pMiscFunctions.ConvertFlexlmTime(sTime);
						String sDate = sLineParts[sLineParts.length - 1];
						sDate = sDate.replace("(", "");
						sDate = sDate.replace(")", "");
						sStartDate = pMiscFunctions.ConvertFlexlmDate(sDate);
						sStartDate = sStartDate + " " + sTime;
						break;
					}
				}
				brInput.close();
				if(!sStartDate.isEmpty())
					mapStartDateLogNames.put(sStartDate, pMiscFunctions.GetFileNameFromFullPath(sFileName));

			}catch (IOException e) {
				// A read failure on any file returns a FALSE response at once with the exception
				// message, discarding the dates already collected.
				String sXmlResponse = "<ANSYS_LMC_XML_RESPONSE>";
				sXmlResponse += "<STATUS>";
				sXmlResponse += "FALSE";
				sXmlResponse += "</STATUS>";
				sXmlResponse += "<ERROR>";
				sXmlResponse += e.getMessage();
				sXmlResponse += "</ERROR>";
				sXmlResponse += "</ANSYS_LMC_XML_RESPONSE>";
				LogWriter.writeMessage("Error: " + e.getMessage());
				return sXmlResponse;

			}
		}

		String sXmlResponse = "<ANSYS_LMC_XML_RESPONSE>";
		sXmlResponse += "<STATUS>";
		sXmlResponse += "TRUE";
		sXmlResponse += "</STATUS>";
		// The TreeMap orders entries by the start key as a string, so the output order is
		// lexicographic on the date-and-time text.
		Map<String, String> mapSortedStartDateLogNames = new TreeMap<String, String>(mapStartDateLogNames);
		Iterator<Map.Entry<String, String>> it = mapSortedStartDateLogNames.entrySet().iterator();
	    while (it.hasNext()) {
	        Map.Entry<String,String> pair = it.next();
	        sXmlResponse += "<START_DATE>";
	        sXmlResponse += pair.getKey();
	        sXmlResponse += "</START_DATE>";
	        sXmlResponse += "<NAME>";
	        sXmlResponse += pair.getValue();
	        sXmlResponse += "</NAME>";
	        it.remove();
	    }
		sXmlResponse += "</ANSYS_LMC_XML_RESPONSE>";
		return sXmlResponse;
	}

	/**
	 * Accepts only a non-empty bare name: no '/' or '\\', and not "." or "..". The last test
	 * requires File.getName to return the name unchanged, so "a.log" passes while "logs/a.log"
	 * fails.
	 */
	private static boolean isPlainFileName(String sName)
	{
		return sName != null
			&& !sName.isEmpty()
			&& sName.indexOf('/') < 0
			&& sName.indexOf('\\') < 0
			&& !sName.equals(".")
			&& !sName.equals("..")
			&& new File(sName).getName().equals(sName);
	}
}
