/*
 * Verifies the license files named in the program arguments and writes the ones that pass to an
 * XML results file. Each argument is either a single file ending in .lic or a folder whose .lic
 * files are checked one level deep. Each file is parsed into a LicenseFile and checked by
 * LicenseFileProblems, with the host ID check only when the caller asks for it. The static helpers
 * are rebuilt on every call and shared by the loop. The XML root node must be created before any
 * element node is added, and the document is written only once, after all arguments are processed.
 */
package TalbeVo;

import java.io.File;

import lanriren.Factory_LocalServer;
import lanriren.LicenseFile;
import lanriren.LicenseFileProblems;
import lanriren.LocalServerActions;
import lanriren.LocalServerInfo;
import lanriren.LogWriter;
import lanriren.MiscFunctions;
import lanriren.StringLocalizer;

/**
 * @brief Verifies the lic files.
 **/
public class VerifyLicFilesForLMConfig {
	
	 /**
	  * Set at the start of each call, before any other helper is built, because the factories and
	  * all localized messages depend on it.
	  */
	 private static StringLocalizer m_SL = null;
	 
	 private static LocalServerInfo m_LSI = null;
	 private static LocalServerActions m_LSA = null;
	 private static MiscFunctions m_MiscF = null;
	
	/**
	 * @brief Verifies each given lic file (or the lic files in each given folder) and writes the results XML.
	 **/
	public static void verifyLicFileForLMConfig(boolean bPerformHostidCheck){
		//**********************************String Localizer Objects***********************************//
		m_SL = new StringLocalizer(ProcessArgs.getLanguage());
		
		//**********************************Build the objects you will need abstract away localServer Actions***********************************//
		m_LSI = Factory_LocalServer.makeLocalServerInfo(m_SL);
		// Needs m_LSI, so the server info must be built first; the same actions object is passed
		// to every verification.
		m_LSA = Factory_LocalServer.makeLocalServerActions(m_SL, m_LSI);
		m_MiscF = Factory_LocalServer.MakeMiscFunctions();

		//**************************************Print Initial Statement*******************************************//
		LogWriter.writeMessage(m_SL.getTagValue("127"));
		
		//***********************************Add root node for XML**********************************************//
		VerifyLicFilesXMLOutPut.verifyLicXMLOutPutCreateRootNode();
	
		//********************************Start Looping Through Each Given Lic File*****************************//
		for(int iCnt=0; iCnt < ProcessArgs.getLicFiles().length; iCnt++){
			File fLicFile = new File(ProcessArgs.getLicFiles()[iCnt]);
			// A regular file without the .lic ending is not a directory, so it falls to the final
			// branch and is logged there.
			if(fLicFile.isFile() && m_MiscF.FileEndsWithLic(fLicFile.getName())==true){
				try{
					LicenseFile LF = new LicenseFile(ProcessArgs.getLicFiles()[iCnt], m_SL);
					LicenseFileProblems LFP = new LicenseFileProblems(LF, m_LSA, bPerformHostidCheck);
						
					// Only files that pass get an XML node; a failing file is logged with its path
					// and error message and is left out of the XML.
					if(LFP.verify()){
						VerifyLicFilesXMLOutPut.verifyLicXMLOutPutCreateElementNode(LF);
					}
						else{
						LogWriter.writeMessage("  - " + fLicFile.getAbsolutePath() + ":");
						LogWriter.writeMessage("    " + LFP.getErrorMessage());
					}
				}catch(Exception e){
						// An exception while parsing or verifying one file is logged, and the loop
						// goes on with the next argument.
						LogWriter.writeMessage("Error: " + e.getMessage());
					}
			}else if(fLicFile.isDirectory()){
						File[] faFileList = fLicFile.listFiles();
						// listFiles gives null when the folder cannot be listed, so an unreadable
						// folder and an empty one both get the same message and are skipped.
						if(faFileList == null || faFileList.length == 0){
							LogWriter.writeMessage(m_SL.getTagValue("50") + ": " + ProcessArgs.getLicFiles()[iCnt]);
							continue;
						}
						// Only direct children are checked; subfolders and non-.lic files are
						// passed over silently.
						for(int iFileCount=0; iFileCount < faFileList.length; iFileCount++){
							File fEachFile = new File(faFileList[iFileCount].getAbsolutePath());
							if(fEachFile.isFile() && m_MiscF.FileEndsWithLic(fEachFile.getName())==true){
							try{
								LicenseFile LF = new LicenseFile(faFileList[iFileCount].getAbsolutePath(), m_SL);
								LicenseFileProblems LFP = new LicenseFileProblems(LF, m_LSA, bPerformHostidCheck);
								if(LFP.verify()){
									VerifyLicFilesXMLOutPut.verifyLicXMLOutPutCreateElementNode(LF);
								}
									else{
									LogWriter.writeMessage("  - " + faFileList[iFileCount].getAbsolutePath() + ":");
									LogWriter.writeMessage("    " + LFP.getErrorMessage());
								}
							}catch(Exception e){
									LogWriter.writeMessage("Error: " + e.getMessage());
								}
							}
						}
					}
						else{
							LogWriter.writeMessage("  - " + m_SL.getTagValue("21") + ": " + fLicFile.getAbsolutePath());	
						}
		}
		//**************************************Call Method to Create XML********************************************//
		VerifyLicFilesXMLOutPut.verifyLicXMLOutPutCreateXML();
		//**************************************Print End Statement*******************************************//
		LogWriter.writeMessage(m_SL.getTagValue("88"));
	}

}
