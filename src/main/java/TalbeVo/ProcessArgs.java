package TalbeVo;

import java.io.File;

import lanriren.LocationOfFiles;
import lanriren.StringLocalizer;

/**
 * Command-line settings are kept in static fields and shared process-wide until clear() resets
 * them.
 */
public class ProcessArgs {

	private static boolean		s_bConvertToCVD			= false;
	private static boolean		s_bGatherDiagnostics	= false;
	private static boolean		s_bVerifyLic			= false;
	private static boolean		s_bVerifyLicNoHostidCheck			= false;
	private static String		s_sCvdOutPutLicFile		= null;
	private static String		s_sInstallDir			= null;
	private static String		s_sLang					= "en-us";
	private static String		s_sLogFilePath			= null;
	private static String		s_sSpacer				= "                       ";
	private static String		s_sVendor				= null;
	private static String		s_sVerifyLicOutPut		= null;
	private static String[]		s_saLicFiles			= { "" };
	private static StringLocalizer	s_SL				= null;

	// Sets class vars based on the arguments
	public static void processArgs( String[] saArgs )
	{
		String[] saArgParts;
		// This is built before any -lang argument is read, so messages from failed deletes during
		// parsing use the language in effect beforehand.
		s_SL = new StringLocalizer(getLanguage());

		// Matching uses contains(), so the test order matters: -verifylicoutput must be checked
		// before -verifylic, which it contains. Value options are split on '='. With no '='
		// present, index 1 throws ArrayIndexOutOfBoundsException. A value holding a further '=' is
		// cut there, e.g. -logFile=a=b.txt gives "a". Unrecognised arguments are ignored.
		for( int iCnt = 0; iCnt < saArgs.length; iCnt++ )
		{
			if(saArgs[iCnt].contains("-licFiles"))
			{
				saArgParts = saArgs[iCnt].split("=");
				// Semicolon-separated list, e.g. -licFiles=a.lic;licdir gives {"a.lic", "licdir"}.
				// It replaces the default single-entry array.
				s_saLicFiles = saArgParts[1].split(";");
			}
			else if(saArgs[iCnt].contains("-logFile"))
			{
				saArgParts = saArgs[iCnt].split("=");
				s_sLogFilePath = saArgParts[1];
				// The old log is removed before the new name is set, so each run starts with a
				// fresh log file.
				DeleteExistingLogFile(s_sLogFilePath);
				lanriren.LogWriter.setLogFileName(s_sLogFilePath);
			}
			else if(saArgs[iCnt].contains("-rootInstallDir"))
			{
				saArgParts = saArgs[iCnt].split("=");
				s_sInstallDir = saArgParts[1];
				// This is pushed into LocationOfFiles at once, so later folder lookups use this
				// root.
				LocationOfFiles.setRoot(s_sInstallDir);
			}
			else if(saArgs[iCnt].contains("-lang"))
			{
				saArgParts = saArgs[iCnt].split("=");
				s_sLang = saArgParts[1];
			}
			else if(saArgs[iCnt].contains("-vendor"))
			{
				saArgParts = saArgs[iCnt].split("=");
				s_sVendor = saArgParts[1];
			}
			else if(saArgs[iCnt].contains("-verifylicoutput"))
			{
				saArgParts = saArgs[iCnt].split("=");
				s_sVerifyLicOutPut = saArgParts[1];
				DeleteExistingXmlFile(s_sVerifyLicOutPut);
			}
			else if(saArgs[iCnt].contains("-verifyLicNoHostidCheck"))
			{
				s_bVerifyLicNoHostidCheck = true;
			}
			else if(saArgs[iCnt].contains("-verifylic"))
			{
				s_bVerifyLic = true;
			}
			else if(saArgs[iCnt].contains("-convertToCVD"))
			{
				s_bConvertToCVD = true;
			}
			else if(saArgs[iCnt].contains("-gatherDiagnostics"))
			{
				s_bGatherDiagnostics = true;
			}
			else if(saArgs[iCnt].contains("-cvdOutPutLicFile"))
			{
				saArgParts = saArgs[iCnt].split("=");
				s_sCvdOutPutLicFile = saArgParts[1];
			}
		}
	}

	// Get vendor
	public static String getVendor()
	{
		// These getters fill in defaults lazily, so they still return a value after clear() has
		// nulled the fields.
		if(s_sVendor == null)
			s_sVendor = "ansyslmd";

		return s_sVendor;
	}

	// Get language
	public static String getLanguage()
	{
		if(s_sLang == null)
			s_sLang = "en-us";

		return s_sLang;
	}

	// Get Install location
	public static String getInstallLocation()
	{
		if(s_sInstallDir == null)
			s_sInstallDir = "";

		return s_sInstallDir;
	}

	// Get VerifyLicFile outfile as XML
	public static String getVerifyLicOutPutFile()
	{
		if(s_sVerifyLicOutPut == null)
			s_sVerifyLicOutPut = "VerifyLicFileOutPut.xml";

		return s_sVerifyLicOutPut;
	}

	// Get Log File path
	public static String getLogFilePath()
	{
		if(s_sLogFilePath == null)
			s_sLogFilePath = "LanriRenOutput.txt";
		return s_sLogFilePath;
	}

	// Get array of licFiles passed in
	public static String[] getLicFiles()
	{
		// Unlike the getters above, this has no lazy default; clear() puts back the empty list.
		return s_saLicFiles;
	}

	// Set array of licFiles passed in
	public static void setLicFiles(String[] sLics)
	{
		s_saLicFiles = sLics;
	}

	// Get convert to CVD switch
	public static boolean getConvertToCVD()
	{
		return s_bConvertToCVD;
	}

	// Get gather diagnostics switch
	public static boolean getGatherDiagnostics()
	{
		return s_bGatherDiagnostics;
	}

	// Get verify lic file switch
	public static boolean getVerifyLic()
	{
		return s_bVerifyLic;
	}

	// Get verify lic file without hostid check switch
	public static boolean GetVerifyLicNoHostidCheck()
	{
		return s_bVerifyLicNoHostidCheck;
	}
		
	// Get CVD output file
	public static String getCvdOutPutLicFile()
	{
		return s_sCvdOutPutLicFile;
	}

	// DeleteExistingLogFile
	public static void DeleteExistingLogFile(String sFilePath)
	{

		File fPath = new File(sFilePath);

		// If it exists and we can't delete it
		if (fPath.exists() && ! fPath.delete())
		{
			lanriren.LogWriter.writeMessage(s_SL.getTagValue("125") + "\n" + s_sSpacer + fPath.getAbsolutePath() + "\n" + s_sSpacer + s_SL.getTagValue("126"));
		}
	}

	// DeleteExistingXmlFile
	public static void DeleteExistingXmlFile(String sFilePath)
	{
		File fPath = new File(sFilePath);

		// If it exists and we can't delete it
		if (fPath.exists() && ! fPath.delete())
		{
			lanriren.LogWriter.writeMessage(s_SL.getTagValue("125") + "\n" + s_sSpacer + fPath.getAbsolutePath() + "\n" + s_sSpacer + s_SL.getTagValue("131"));
		}
	}


	// Clears static vars
	public static void clear()
	{
		// After this, getLicFiles returns the default empty list, getCvdOutPutLicFile returns null,
		// and s_SL stays null until processArgs runs again.
		s_bConvertToCVD = false;
		s_bGatherDiagnostics = false;
		s_bVerifyLic = false;
		s_bVerifyLicNoHostidCheck = false;

		s_sCvdOutPutLicFile = null;
		s_sInstallDir  = null;
		s_sLang  = null;
		s_sLogFilePath  = null;
		s_sVendor  = null;
		s_sVerifyLicOutPut = null;

		s_saLicFiles  = new String[] { "" };
		s_SL  = null;
	}
}
