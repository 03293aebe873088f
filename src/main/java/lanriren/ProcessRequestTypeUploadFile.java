/*
 * Receives an uploaded license file, stores it as a temporary .lic file, normalizes it and
 * validates it, answering with an XML status string. ProcessFile sets the order of the steps.
 * UploadFile writes every multipart part into one temp file and returns its path without the
 * extension. The file is then converted to ASCII and extra increment lines are removed before
 * ValidateFile runs its checks. Each failed check returns an error response, and success reports
 * the path with appended flags, the vendor and the running state.
 */
package lanriren;

import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.Part;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.tomcat.util.http.fileupload.FileUploadException;

public class ProcessRequestTypeUploadFile implements ProcessRequestType
{
	/**
	 * Holds the latest validation failure text. Each failing check overwrites it, and it also
	 * becomes the ERROR body of the response.
	 */
	private String m_sErrorMessageToLog = "";
	private InputInformation m_IIRequestInfo = null;
	private StringLocalizer m_SL = null;
	
	public ProcessRequestTypeUploadFile(InputInformation IIRequestInfo, StringLocalizer SL)
	{
		m_IIRequestInfo = IIRequestInfo;
		m_SL = SL;
	}
	
	//Unit Testing Hook
	public RequestInputOutputTracker makeRequestInputOutputTracker()
	{
		return new RequestInputOutputTracker();
	}
		
	public MiscFunctions MakeMiscFunctions()
	{
		return new MiscFunctions();
	}
	
	@Override
	public String Execute()
	{
		RequestInputOutputTracker RTracker = makeRequestInputOutputTracker();
		RTracker.LogRequest(m_IIRequestInfo, "UploadLicenseFile", "Validate Selected License File To Add");
		String sResult = ProcessFile();
		RTracker.print(m_IIRequestInfo,sResult,false);
		return sResult;
	}

	/**
	 * Callers get XML in every case: exceptions from the upload, conversion or validation are
	 * logged and turned into an error response carrying tag 6 text instead of being thrown.
	 */
	public String ProcessFile()
	{
		String sResult = "";
		try
		{
			//Make a copy of the passed in File
			String sPath = UploadFile();
			
			LicenseFileOperations LicOperations = MakeLicenseFileOperations();
			
			//Convert the file to ASCII format
			LicOperations.ConvertFileToAsciiFormat(sPath+".lic");
			
			// Both normalization steps work on the same temp .lic path before ValidateFile reads
			// it. They take the path with .lic added, while ValidateFile takes the bare path.
			LicOperations.RemoveExtraLinesFromIncrements(sPath+".lic");	
			
			sResult = ValidateFile(sPath);			
		}
		catch (Exception e)
		{
			LogWriter.writeMessage("Error: " + e.getMessage());
			sResult = GetXmlErrorResponse(m_SL.getTagValue("6"));
		}
		return sResult;
	}
	
	//Unit testing Hook
	public LicenseFileOperations MakeLicenseFileOperations()
	{
		return new LicenseFileOperations(m_SL);
	}
	
	//Unit Testing Hook
	public LocationOfFiles makeLocationOfFiles()
	{
		return new LocationOfFiles();
	}
	//Unit test hook
	public LicenseFile MakeLicenseFile(String sPath)
	{
		// Callers pass the path without its extension; .lic is added here to match the name
		// UploadFile wrote.
		return new LicenseFile(sPath+".lic",m_SL);
	}
	//Unit test hook
	public LocalServerInfo MakeLocalServerInfo()
	{
		return Factory_LocalServer.makeLocalServerInfo(m_SL);
	}
	//Unit test hook
	public LocalServerActions MakeLocalServerActions(LocalServerInfo pLocalServerInfo) 
	{
		return Factory_LocalServer.makeLocalServerActions(m_SL, pLocalServerInfo);
	}
	//Unit test hook
	public LicenseFileProblems MakeLicenseFileProblems(LicenseFile pLicenseFile, LocalServerActions pLocalServerActions)
	{
		return new LicenseFileProblems(pLicenseFile, pLocalServerActions, true);
	}
	//Unit test hook
	public MiscFunctions makeMiscFunctions()
	{
		return new MiscFunctions();
	}
	//Unit test hook
	public LFs_CheckPortNumbers MakeLFs_CheckPortNumbers(ArrayList<LicenseFile> alLF, LocalServerActions pLocalServerActions)
	{
		return new LFs_CheckPortNumbers(alLF, pLocalServerActions);
	}
	//Unit test hook
	public LFs_CheckPortNumbersVendor MakeLFs_CheckPortNumbersVendor(ArrayList<LicenseFile> alLF, LocalServerActions pLocalServerActions)
	{
		return new LFs_CheckPortNumbersVendor(alLF, pLocalServerActions);
	}
	//Unit test hook
	public LFs_CheckHostNameIPLoopback MakeLFs_CheckHostNameIPLoopback(ArrayList<LicenseFile> alLF, LocalServerActions pLocalServerActions)
	{
		return new LFs_CheckHostNameIPLoopback(alLF, pLocalServerActions);
	}
	
		/**
		 * Builds the temp name from the temp location, TempLicenseFile. and a random number, and
		 * returns it without .lic so callers add the extension. readLine strips line terminators
		 * and each line is written back with a single newline, so CRLF input becomes LF and a last
		 * line gets a newline. The InputStreamReader decodes with the platform default charset. On
		 * a read or servlet failure, the partial file is deleted and the exception is rethrown.
		 */
		public String UploadFile() throws FileUploadException, IOException, ServletException
		{
			HttpServletRequest HSRequest = m_IIRequestInfo.getRequestObject();
			
			MiscFunctions MiscF = makeMiscFunctions();
			String sPath = MiscF.getTempLocation() + "TempLicenseFile." + MiscF.getRandomNumber();
			String sPathWithLic = sPath  + ".lic";
			
			File tmpDest = new File(sPathWithLic);
			// Opened before the try; closing the BufferedWriter also closes this writer.
			FileWriter fwOutput = new FileWriter(tmpDest);
			
			try (BufferedWriter bwOutput = new BufferedWriter(fwOutput))
			{
				Collection<Part> parts = HSRequest.getParts();
				
				// getParts returns every multipart part of the request, and each part's lines are
				// appended in order to the same file.
				for (Part part : parts) 
				{
					InputStream isInput = part.getInputStream();
					try (BufferedReader brInput = new BufferedReader(new InputStreamReader(isInput)))
					{
						String sLine;
						while ((sLine = brInput.readLine()) != null) 
						{
							bwOutput.write(sLine + "\n");
						}
					}
				}
			}
			catch (IOException | ServletException e)
			{
				// A half-written temp file is not left behind.
				tmpDest.delete();
				throw e;
			}
			
			return sPath;
		}
		
		private String GetXmlErrorResponse(String sError)
		{
			String sXmlResponse = "<ANSYS_LMC_XML_RESPONSE>";
			sXmlResponse += "<STATUS>";
			sXmlResponse += "FALSE";
			sXmlResponse += "</STATUS>";
			sXmlResponse += "<ERROR>"; 
			sXmlResponse += sError;
			sXmlResponse += "</ERROR>";
			sXmlResponse += "</ANSYS_LMC_XML_RESPONSE>";
			return sXmlResponse;
		}
		
		/**
		 * IS_RUNNING carries YES or NO from the boolean; the location and vendor are inserted as
		 * given.
		 */
		private String GetXmlSuccessResponse(String sLocationFile, String sVendor, boolean bIsRunning)
		{
			String sXmlResponse = "<ANSYS_LMC_XML_RESPONSE>";
			sXmlResponse += "<STATUS>";
			sXmlResponse += "TRUE";
			sXmlResponse += "</STATUS>";
			sXmlResponse += "<LOCATION_OF_FILE>";
				sXmlResponse += sLocationFile;
			sXmlResponse += "</LOCATION_OF_FILE>";
			sXmlResponse += "<VENDOR>";
				sXmlResponse += sVendor;
			sXmlResponse += "</VENDOR>";
			sXmlResponse += "<IS_RUNNING>";
			if (bIsRunning)
			{
				sXmlResponse += "YES";
			}
			else
			{
				sXmlResponse += "NO";
			}
			sXmlResponse += "</IS_RUNNING>";
			sXmlResponse += "</ANSYS_LMC_XML_RESPONSE>";
			
			return sXmlResponse;
		}
		
		/**
		 * Checks run in a fixed order and the first failure wins: empty file, missing vendor,
		 * unsupported vendor, missing license folder, empty LicenseFile,
		 * LicenseFileProblems.verify, and an identical file already installed. The cheap file
		 * checks come before the server objects are built. Every failure message starts with tag
		 * 80 text.
		 */
		public String ValidateFile(String sPath) throws NullPointerException, Exception
		{
			//Platform independent location of the .lic files
			LocationOfFiles LOF = makeLocationOfFiles();
			MiscFunctions Misc = MakeMiscFunctions();
			
			String sReturnValue = "";
			
			//Zero-length license file
			if (new File(sPath+".lic").length()==0)
			{
				// File.length returns 0 for both an empty file and a missing file, so either case
				// is rejected here before LicenseFile parses it.
				new File(sPath+".lic").delete();
				m_sErrorMessageToLog = m_SL.getTagValue("80") + " " + m_SL.getTagValue("81");
				sReturnValue = GetXmlErrorResponse(m_sErrorMessageToLog);
				return sReturnValue;
			}
			
			//Get the vendor of the new license file
			LicenseFile LF = MakeLicenseFile(sPath);
			
			//No vendor found in the license file
			if (LF.getVendor().equals(""))
			{
				// The vendor names the destination file checked further down, so an empty vendor
				// is rejected here.
				new File(sPath+".lic").delete();
				m_sErrorMessageToLog = m_SL.getTagValue("80") + " " + m_SL.getTagValue("138");
				sReturnValue = GetXmlErrorResponse(m_sErrorMessageToLog);
				return sReturnValue;				
			}
			
			//Vendor daemon must be ansyslmd or ansoftd
			if (!Misc.IsAnsysSupportedVendor(LF.getVendor()))
			{
				new File(sPath+".lic").delete();
				m_sErrorMessageToLog = m_SL.getTagValue("80") + " " + m_SL.getTagValue("11") + " ansyslmd or ansoftd.";
				sReturnValue = GetXmlErrorResponse(m_sErrorMessageToLog);
				return sReturnValue;
			}

			//Checks to see if the license folder exists
			File fLicenseFolder = new File(LOF.getLicenseFolderLocation());
			// Unlike the earlier checks, this one does not delete the temp file before returning.
			if (!fLicenseFolder.exists())
			{
				m_sErrorMessageToLog = m_SL.getTagValue("80") + " " + m_SL.getTagValue("16") + " " + fLicenseFolder.getCanonicalPath();
				sReturnValue = GetXmlErrorResponse(m_sErrorMessageToLog);
				return sReturnValue;	
			}	
			
			//Make the objects to do the validation testing with
			LocalServerInfo LSI = MakeLocalServerInfo();
			
			LocalServerActions LSA = MakeLocalServerActions(LSI);
			
			LicenseFileProblems LFP = MakeLicenseFileProblems(LF, LSA);
			
			//Test for a Zero Length License File
			if (LF.length()==0)
			{
				//Display an error message		
				m_sErrorMessageToLog = m_SL.getTagValue("80") + " " + m_SL.getTagValue("81");
				sReturnValue = GetXmlErrorResponse(m_sErrorMessageToLog);
				//Remove the temporary file and return the string
				File fLicFile = new File(sPath+".lic");
				if (fLicFile.exists())
				{
					fLicFile.delete();
				}
				return sReturnValue;		
			}
			
			if (!LFP.verify())
			{
				String sProblems = LFP.getErrorMessage();
				// The trailing colon makes getName match prefixes in the problem text. For
				// example, /tmp/TempLicenseFile.42.lic: gives TempLicenseFile.42.lic:, which is
				// stripped so the message does not show the temp name.
				File file = new File(sPath+".lic:");
				sProblems = sProblems.replace(file.getName(), "");
				//Display an error message		
				m_sErrorMessageToLog = m_SL.getTagValue("80") + " " + sProblems;
				sReturnValue = GetXmlErrorResponse(m_sErrorMessageToLog);
				//Remove the temporary file and return the string
				File fLicFile = new File(sPath+".lic");
				if (fLicFile.exists())
				{
					fLicFile.delete();
				}
				return sReturnValue;		
			}	
		
			//Check whether an identical file already exists
			File fCheckForOldFile = null;
			// Non-dongle files map to vendor.lic in the license folder. Dongle files add only the
			// first host ID to the name.
			if (LF.isDongle())
			{
				//Dongle files are named "vendor_HostID.lic"
				fCheckForOldFile = new File(LOF.getLicenseFolderLocation()+"/"+LF.getVendor()+"_"+LF.getHostID().get(0)+".lic");
			}
			else
			{
				fCheckForOldFile = new File(LOF.getLicenseFolderLocation()+"/"+LF.getVendor()+".lic");
			}
			// A same-named file that differs is not rejected here; only an identical one is.
			if (fCheckForOldFile.exists() && LF.checkForIdenticalFile(fCheckForOldFile.getAbsolutePath()))
			{
				//Remove the temporary file and return the string
				new File(sPath+".lic").delete();
				
				//Display an error message
				m_sErrorMessageToLog = m_SL.getTagValue("80") + " " + m_SL.getTagValue("31");
				sReturnValue = GetXmlErrorResponse(m_sErrorMessageToLog);
				return sReturnValue;
			}
	
			//If we successfully get here, the format checks out.
			String sTempLicFilePathToPassToFrontEnd =CalculateTempLicFilePathToPassToFrontEnd(LSA,LF,sPath);
				
			String sVendor = LF.getVendor();
			
			//Tell the front end whether the server is running
			boolean[] bStates = LSI.GetRunningStates();
			// Only the first entry of the running states is reported in IS_RUNNING.
			boolean bIsRunning = bStates[0];
			
			sReturnValue = GetXmlSuccessResponse(sTempLicFilePathToPassToFrontEnd, sVendor, bIsRunning);				

			return sReturnValue;		
		}
		
		/**
		 * Encodes extra facts for the front end as dot-separated suffixes on the temp path, always
		 * in the same order. For example, a dongle file with host ID H whose IP needs updating and
		 * whose port clashes yields sPath.lic.IsAnDoNgLeFiLe.H.UpdateIP.UpdatedPort.
		 */
		public String CalculateTempLicFilePathToPassToFrontEnd(LocalServerActions LSA, LicenseFile LF, String sPath)
		{
			LocationOfFiles LOF = makeLocationOfFiles();
			
			//Flags appended to the path:
			//Dongle
			//UpdateIP
			//UpdateAUFI
			//Update Port
			//Update Vendor Port
			//Update Vendor Hostname IP
			String sTempLicFilePathToPassToFrontEnd = "";
			
			if (LF.isDongle())
			{
				sTempLicFilePathToPassToFrontEnd = sPath+".lic.IsAnDoNgLeFiLe." + LF.getHostID().get(0);
			}
			else
			{
				sTempLicFilePathToPassToFrontEnd = sPath+".lic";
			}
			
			if (LSA.getUpdateIP())
			{
				sTempLicFilePathToPassToFrontEnd += ".UpdateIP";
			}	
			
			if (LF.containsAUFI())
			{
				sTempLicFilePathToPassToFrontEnd += ".UpdateAUFI";
			}
		
			//Now check against all other license files
			ArrayList<LicenseFile> alLF = LOF.getLicenseFiles(m_SL);
			// When no list comes back, the cross-file checks are skipped entirely. Otherwise the
			// new file is added to the list, so each checker compares it against the installed
			// files.
			if (alLF!=null)
			{
				alLF.add(LF);
				LFs_CheckPortNumbers LFsCPN = MakeLFs_CheckPortNumbers(alLF, LSA);
				LFs_CheckPortNumbersVendor LFsCPNV = MakeLFs_CheckPortNumbersVendor(alLF, LSA);
				LFs_CheckHostNameIPLoopback LFsCHNIPL = MakeLFs_CheckHostNameIPLoopback(alLF, LSA);
				// Each failed cross-file check appends its own flag, and the three checks are
				// independent, so any combination of flags can appear.
				if (LFsCPN.verify()==false)
				{
					sTempLicFilePathToPassToFrontEnd += ".UpdatedPort";
				}
				if (LFsCPNV.verify()==false)
				{
					sTempLicFilePathToPassToFrontEnd += ".UpdatedVendorPort";
				}
				if (LFsCHNIPL.verify()==false)
				{
					sTempLicFilePathToPassToFrontEnd += ".UpdatedVendorHostnameIP";					
				}				
			}
			return sTempLicFilePathToPassToFrontEnd;		
		}
}
