/*
 * Installs license files without user interaction. processLicFile expands each command-line path
 * and sends every selected file to ProcessLicFileComingFromSilentInstall. That method skips a file
 * identical to the copy already in the license folder, verifies the rest, and passes them to
 * AddLicense under a path tagged with update markers, or backs them up when verification fails.
 * Each step appends to a text summary and also writes to the log. All collaborators come from the
 * overridable Make methods, so a subclass can substitute them.
 */
package TalbeVo;

import java.io.File;
import java.util.ArrayList;

import lanriren.LFs_CheckHostNameIPLoopback;
import lanriren.LFs_CheckPortNumbers;
import lanriren.LFs_CheckPortNumbersVendor;
import lanriren.LicenseFile;
import lanriren.LicenseFileProblems;
import lanriren.LocalServerActions;
import lanriren.LocalServerInfo;
import lanriren.LocationOfFiles;
import lanriren.MiscFunctions;
import lanriren.StringLocalizer;

public class ProcessLicFileForSilent {
	public StringLocalizer MakeStringLocalizer(String sLang)
	{
		return new StringLocalizer(sLang);
	}
	public LocalServerInfo MakeLocalServerInfo(StringLocalizer SL)
	{
		return new LocalServerInfo(SL);
	}
	public LocalServerActions MakeLocalServerActions(StringLocalizer SL, LocalServerInfo LSI)
	{
		return new LocalServerActions(SL, LSI);
	}
	public LocationOfFiles MakeLocationOfFiles()
	{
		return new LocationOfFiles();
	}
	public LFs_CheckPortNumbers MakeLFs_CheckPortNumbers(ArrayList<LicenseFile> alLF, LocalServerActions pLocalServerActions)
	{
		return new LFs_CheckPortNumbers(alLF, pLocalServerActions);
	}
	public LFs_CheckPortNumbersVendor MakeLFs_CheckPortNumbersVendor(ArrayList<LicenseFile> alLF, LocalServerActions pLocalServerActions)
	{
		return new LFs_CheckPortNumbersVendor(alLF, pLocalServerActions);
	}
	public LFs_CheckHostNameIPLoopback MakeLFs_CheckHostNameIPLoopback(ArrayList<LicenseFile> alLF, LocalServerActions pLocalServerActions)
	{
		return new LFs_CheckHostNameIPLoopback(alLF, pLocalServerActions);
	}
	public LicenseFile MakeLicenseFile(String sLicFile, StringLocalizer SL)
	{
		return new LicenseFile(sLicFile, SL);
	}
	public LicenseFileProblems MakeLicenseFileProblems(LicenseFile LF, LocalServerActions LSA)
	{
		// The third constructor argument is always passed as true here.
		return new LicenseFileProblems(LF, LSA, true);
	}
	public MiscFunctions MakeMiscFunctions()
	{
		return new MiscFunctions();
	}
	public String processLicFile()
	{
		String sResult = "";

		StringLocalizer m_SL = MakeStringLocalizer(ProcessArgs.getLanguage());
		LocalServerInfo m_LSI = MakeLocalServerInfo(m_SL);
		LocalServerActions m_LSA = MakeLocalServerActions(m_SL, m_LSI);
		MiscFunctions MiscF = MakeMiscFunctions();

		// Write message
		lanriren.LogWriter.writeMessage(m_SL.getTagValue("91"));

		// The summary begins with the same start message that was just logged, and each file's
		// outcome is appended after it.
		sResult = m_SL.getTagValue("91") + " ";

		/*
		 * check if the licFiles are directories and add every file 
		 */
		for( int iCnt = 0; iCnt < ProcessArgs.getLicFiles().length; iCnt++ )
		{
			File fLicFile = new File(ProcessArgs.getLicFiles()[iCnt]);

			// A path named directly is processed whatever its extension. Only files found inside a
			// directory are filtered to .lic. An existing path that is neither a file nor a
			// directory adds nothing.
			if(fLicFile.isFile()){
				sResult = sResult + ProcessLicFileComingFromSilentInstall(ProcessArgs.getLicFiles()[iCnt], m_LSA,m_SL);
			}else if(fLicFile.isDirectory()){

				// The listing is not recursive, so subdirectories are ignored.
				File[] faFileList = fLicFile.listFiles();

				// listFiles returns null on an I/O error. Both that case and an empty folder log
				// message 50, and the loop below is then skipped by its null check.
				if(faFileList == null || faFileList.length == 0){
					lanriren.LogWriter.writeMessage(m_SL.getTagValue("50") + ": " + ProcessArgs.getLicFiles()[iCnt]);
					sResult = sResult + m_SL.getTagValue("50") + " ";
				}

				for(int iFileCount = 0; faFileList != null && iFileCount < faFileList.length; ++iFileCount){
					File fEachFile = new File(faFileList[iFileCount].getAbsolutePath());
					// Make sure the file is a *.lic file
					if(fEachFile.isFile() && MiscF.FileEndsWithLic(fEachFile.getName())){
						sResult = sResult + ProcessLicFileComingFromSilentInstall(faFileList[iFileCount].getAbsolutePath(), m_LSA, m_SL);
					}

				}
			}else if(!fLicFile.exists()){
				lanriren.LogWriter.writeMessage(m_SL.getTagValue("67") + " " + fLicFile.getAbsolutePath());
				sResult = sResult + m_SL.getTagValue("67") + " ";
			}
		}

		// The closing message is added even when every path was skipped or failed.
		lanriren.LogWriter.writeMessage(m_SL.getTagValue("92"));
		sResult = sResult + m_SL.getTagValue("92") + " ";

		return sResult;
	}

	/**
	 * Returns the outcome text for one file: a skip notice, the AddLicense result, the verify
	 * error, or "Error: ".
	 */
	public String ProcessLicFileComingFromSilentInstall(String sLicFile, LocalServerActions LSA, StringLocalizer SL)
	{
		// Variables
		String sTempLicFilePathToPassToFrontEnd, sReturnVal, sResult = "";

		LocationOfFiles LOF = MakeLocationOfFiles();
		File fCheckForOldFile = null;
		// Do a try catch
		try
		{
			// A dongle license is compared against <vendor>_<first host ID>.lic in the license
			// folder, and any other license against <vendor>.lic.
			LicenseFile LF = MakeLicenseFile(sLicFile, SL);

			// If it is a dongle
			if(LF.isDongle())
				fCheckForOldFile = new File( LOF.getLicenseFolderLocation() + "/" + LF.getVendor() + "_" + LF.getHostID().get(0) + ".lic" );
			else
				fCheckForOldFile = new File( LOF.getLicenseFolderLocation() + "/" + LF.getVendor() + ".lic" );

			// An identical installed copy returns early, so the file is neither verified nor
			// added.
			if(fCheckForOldFile.exists())
			{
				// Compare files and see if they are the same, if they are skip the file
				if(LF.checkForIdenticalFile(fCheckForOldFile.getAbsolutePath()) )
				{
					lanriren.LogWriter.writeMessage(SL.getTagValue("140"));
					sResult = sResult + SL.getTagValue("140");
					return sResult;
				}
			}
			// Call verify
			LicenseFileProblems LFP = MakeLicenseFileProblems(LF, LSA);

			// If verify comes back true
			if(LFP.verify())
			{
				// Verify OK, work out the path to pass on
				sTempLicFilePathToPassToFrontEnd = CalculateTempLicFilePathToPassToBackEnd(LSA, LF, sLicFile, SL);

				// Call AddLicense
				sReturnVal = LSA.AddLicense(LF.getVendor(), "start", sTempLicFilePathToPassToFrontEnd, false, false);

				// Each outcome is both logged and appended to the result in the form "path:
				// message".
				lanriren.LogWriter.writeMessage(sLicFile + ": " + sReturnVal);
				sResult = sResult + sLicFile + ": " + sReturnVal;
			}
			else
			{
				// Back up the license file and report the problem
				LSA.backUpLicenseFile(LF.getVendor(), sLicFile, false, false);

				lanriren.LogWriter.writeMessage(sLicFile + ": " + LFP.getErrorMessage());
				sResult = sResult + sLicFile + ": " + LFP.getErrorMessage();
			}
		}
		catch(Exception e)
		{
			// The exception text goes only to the log; the returned summary gets just "Error: ".
			lanriren.LogWriter.writeMessage("Error: " + e.getMessage());
			sResult = sResult + "Error: ";

		}
		return sResult;
	}


	/**
	 * Builds the path string handed to AddLicense by appending markers in a fixed order. A dongle
	 * adds ".IsAnDoNgLeFiLe." plus the first host ID, then ".UpdateIP" and ".UpdateAUFI" may
	 * follow, and each cross-file check that fails adds its own marker. For example, a non-dongle
	 * "a.lic" with getUpdateIP true and a failed port check becomes "a.lic.UpdateIP.UpdatedPort".
	 * No file is renamed here.
	 */
	public String CalculateTempLicFilePathToPassToBackEnd(LocalServerActions LSA, LicenseFile LF, String sPath, StringLocalizer SL)
	{
		LocationOfFiles LOF = MakeLocationOfFiles();

		String sTempLicFilePathToPassToFrontEnd = "";

		if(LF.isDongle())
			sTempLicFilePathToPassToFrontEnd = sPath + ".IsAnDoNgLeFiLe." + LF.getHostID().get(0);
		else
			sTempLicFilePathToPassToFrontEnd = sPath;

		if(LSA.getUpdateIP())
			sTempLicFilePathToPassToFrontEnd = sTempLicFilePathToPassToFrontEnd + ".UpdateIP";

		if(LF.containsAUFI())
			sTempLicFilePathToPassToFrontEnd = sTempLicFilePathToPassToFrontEnd + ".UpdateAUFI";

		// Get array of license files
		ArrayList<LicenseFile> alLF = LOF.getLicenseFiles(SL);

		// When no installed license list is available, the three cross-file checks are skipped and
		// only the dongle, IP and AUFI markers can appear. Otherwise the new file is added to the
		// list so it is checked against the installed ones.
		if(alLF != null)
		{
			// Add this LF to the array so we check against it
			alLF.add(LF);

			// Check Port Numbers
			LFs_CheckPortNumbers LFsCPN = MakeLFs_CheckPortNumbers(alLF, LSA);

			// Check Vendor Port Numbers
			LFs_CheckPortNumbersVendor LFsCPNV = MakeLFs_CheckPortNumbersVendor(alLF, LSA);

			// Check Host Names
			LFs_CheckHostNameIPLoopback LFsCHNIPL = MakeLFs_CheckHostNameIPLoopback(alLF, LSA);

			// the ports are updated - mark it in the path
			if (!LFsCPN.verify())
				sTempLicFilePathToPassToFrontEnd = sTempLicFilePathToPassToFrontEnd + ".UpdatedPort";

			// the Vendor ports are updated - mark it in the path
			if (!LFsCPNV.verify())
			{
				sTempLicFilePathToPassToFrontEnd = sTempLicFilePathToPassToFrontEnd + ".UpdatedVendorPort";
			}

			// A false verify from the host name and IP check adds the last marker.
			if (!LFsCHNIPL.verify())
			{
				sTempLicFilePathToPassToFrontEnd = sTempLicFilePathToPassToFrontEnd + ".UpdatedVendorHostnameIP";
			}
		}

		// For a non-dongle license with no updates needed, this is the original path unchanged.
		return sTempLicFilePathToPassToFrontEnd;
	}
}
