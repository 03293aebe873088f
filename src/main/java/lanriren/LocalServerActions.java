/*
 * Carries out actions on the local license server: it matches a LicenseFile's host names or host
 * ids against this computer, checks that the server executables exist and can run, and starts,
 * stops, rereads or adds licenses by passing work to helper classes. The constructor stores the
 * localizer and the LocalServerInfo, which all later calls share. The update-IP flag is handed to
 * StartServer, StopServer and addALicense when they are built, so setUpdateIP must be called
 * before those actions for it to take effect. The check methods return null on success and a
 * localized message on failure.
 */
package lanriren;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LocalServerActions 
{
	
	
	/**
	 * Indents the path line that follows a localized message in log and error text.
	 */
	private String m_sSpacer = "                       ";
	private StringLocalizer m_SL;	
	private boolean m_bUpdateIP = false;
	private LocalServerInfo m_LSI = null;
	private static int m_ValidFlexidWait = 1000; 
	private boolean m_bIsALI = false;
	
	public LocalServerActions(StringLocalizer SL,LocalServerInfo LSI)
	{  
		this.m_SL = SL;
		this.m_LSI = LSI;
		MiscFunctions MiscF = makeMiscFunctions();
		// The ALI check runs once, at construction; verifyExecutables later reads the stored
		// result to decide whether the extra ALI server executable must be checked.
		m_bIsALI = MiscF.IsALI();
	}
	
	/**
	 * Each factory call builds a new instance; because the factory is public and non-final, a
	 * subclass can override it to supply a different object.
	 */
	public LocationOfFiles makeLocationOfFiles()
	{  
		return new LocationOfFiles();
	}
	
	public IniParser makeIniParser()
	{  
		return new IniParser();
	}
	
	public LocalServerInfo getLocalServerInfo()
	{  
		return m_LSI;
	}
	
	public MiscFunctions makeMiscFunctions()
	{  
		return new MiscFunctions();
	}
	
	public void setUpdateIP(boolean bIP)
	{
		m_bUpdateIP = bIP;	
	}
	
	public boolean getUpdateIP()
	{
		return m_bUpdateIP;
	}
	
	public StringLocalizer getLocalizer()
	{
		return m_SL;
	}
	
	public static void setValidFlexidWait(int value)
	{
		m_ValidFlexidWait = value;
	}
	
	/**
	 * Only the first line of standard output is returned, or null if the command printed nothing;
	 * the finally block destroys the process even if it is still running or reading failed.
	 */
	public String returnRunCommandOutPut(String[] saCmd) throws IOException
	{
		Process pProcess = Runtime.getRuntime().exec(saCmd);

		InputStream inStream = pProcess.getInputStream();
		InputStreamReader inStreamReader = new InputStreamReader(inStream);
		try (BufferedReader brInput = new BufferedReader(inStreamReader))
		{
			return brInput.readLine();
		}
		finally
		{
			pProcess.destroy();
		}
	}
	
	
	
	
	// compares the license file's host names with this computer's host name, FQDN or IP address
	public boolean compareHostNames(LicenseFile LF)
	{
		LocationOfFiles LOF = makeLocationOfFiles();
		MiscFunctions MiscF = makeMiscFunctions();
		
		try
		{  
			String[] saReturnHostNameArgs = null;
			String[] saReturnsFQDNHostNameArgs = null;
			
			// The path is chosen by whether the first host name is an IP address; the
			// MiscFunctions lookups return arrays holding the status "Success" at index 0 and the
			// name at index 1.
			if (!LF.hostnameIsIPAddress(0))
			{
				saReturnHostNameArgs = MiscF.getHOSTNameofComputer();
				saReturnsFQDNHostNameArgs =  MiscF.getFQDNHOSTNameofComputer();
				
				if (saReturnHostNameArgs[0].equals("Success"))
				{
					// Matching ignores case, and any entry in the license's host-name list may
					// match.
					for (int iCnt = 0 ; iCnt < LF.getHostNames().size() ; iCnt++)
					{
						if (LF.getHostNames().get(iCnt).equalsIgnoreCase(saReturnHostNameArgs[1]))
						{
							return true;
						}
					}
				}
				
				if (saReturnsFQDNHostNameArgs[0].equals("Success"))
				{
					for (int iCnt = 0 ; iCnt < LF.getHostNames().size() ; iCnt++)
					{
						if (LF.getHostNames().get(iCnt).equalsIgnoreCase(saReturnsFQDNHostNameArgs[1]))
						{
							return true;
						}
					}
				
				}
				
			
				// Reached when neither the short name nor the FQDN matched, or when both lookups
				// failed.
				return false;
			
			}
			else
			{
				// A loopback address in the first entry is accepted at once, without running
				// lmutil.
				if (LF.isLoopbackAddress(LF.getHostNames().get(0))) return true;
				
				if (!LOF.IsFileLocationExist(LOF.getLMUTILLocation()))
				{
					LogWriter.writeMessage(m_SL.getTagValue("107") + "\n" + m_sSpacer + 
							new File(LOF.getLMUTILLocation()).getCanonicalPath());
					return false;
				}
				if (!LOF.IsFileLocationExistAndExecutable(LOF.getLMUTILLocation()))
				{
					LogWriter.writeMessage(m_SL.getTagValue("116") + "\n" + m_sSpacer + 
							new File(LOF.getLMUTILLocation()).getCanonicalPath());
					return false;
				}
				
				String[] saCmd ={LOF.getLMUTILLocation(),"lmhostid","-n","-internet","-v4"};
				String sLine = returnRunCommandOutPut(saCmd);
				if (sLine != null && sLine.contains("="))
				{
					String sHostAddress = sLine.split("=")[1];
					for (int iCnt = 0 ; iCnt < LF.getHostNames().size() ; iCnt++)
					{
						if (LF.getHostNames().get(iCnt).equals(sHostAddress))
						{
							return true;
						}
					}
				}

				return false;
			}
		}
		catch(Exception e)
		{
			LogWriter.writeMessage("Error: " + e.getMessage());
			return false;
		}
	}
	
	
	/********  
	 * handle the triad special case.  there we will have the hostid line replicated to all the vendors for all three
	 * host names.  We will have non triad situations make an array of size 1 for the host id, but in triads
	 * there will be 3 host ids.  We need to compare them all with each of the files.
	 * 
	 * @param LF object LicenseFile
	 * @return true if one of the license file's host ids matches this computer
	 **********/
	public boolean compareHostIDs(LicenseFile LF)
	{
		try
		{
			// Judging by how it is used below, index 1 holds the MAC addresses, index 2 the disk
			// serial and index 3 the value used for FLEXID and Solaris ids.
			String[] saHostID = m_LSI.getHOSTIDofComputer();

			int iServerLines = 1;
			// A triad has three server lines, so the first three type and id entries are checked;
			// if fewer entries exist, the index error is caught below and false is returned.
			if (LF.isTriad()) iServerLines = 3;
			
			
			for (int iCnt = 0 ; iCnt < iServerLines ; iCnt ++)
			{
				if (LF.getHostIDType() == null || LF.getHostIDType().size() == 0) return false;
				String sType = LF.getHostIDType().get(iCnt);
				// A null type ends the search with false, even if a later server line could have
				// matched.
				if (sType == null) return false;
				
				
				if (sType.equals("DISK_SERIAL_NUM"))
				{
					// Disk serials must be equal, while the other types match when the license id
					// appears anywhere within this computer's value string.
					if (LF.getHostID().get(iCnt).equals(saHostID[2])) return true;
				}
				if (sType.equals("FLEXID"))
				{
					if (saHostID[3].contains(LF.getHostID().get(iCnt))) return true;
				}
				if (sType.equals("Solaris"))
				{
					if (saHostID[3].contains(LF.getHostID().get(iCnt))) return true;
				}
				if (sType.equals("MACAddress"))
				{
					if (saHostID[1].contains(LF.getHostID().get(iCnt))) return true;
				}
			}
			return false;
		}
		catch(Exception e)
		{
			LogWriter.writeMessage("Error: " + e.getMessage());
			return false;
		}
	}
	
	
	public String verifyExecutables()
	{
		
		String sRetVal = null;
		LocationOfFiles LOF = makeLocationOfFiles();
		IniParser IniP = makeIniParser();
		
		try
		{
			String sPath = "";
			
			// On ALI, the ALI server executable is checked before any of the others.
			if (m_bIsALI)
			{
				sPath = LOF.getANSYSLIServerLocation();
				sRetVal = CheckFileExistence(sPath);
				if (sRetVal != null) return sRetVal;
				sRetVal = CheckIfFileIsExecutable(sPath);
				if (sRetVal != null) return sRetVal;  
			}
			
			
			// In NOFLEX mode the daemon, lmgrd and lmutil checks are skipped, and passing is
			// reported.
			if (IniP.isNOFLEX()) return null;
			
			// The files are checked in the order daemon, lmgrd, lmutil, and the first failure
			// message is returned.
			sPath = LOF.getDAEMONLocation();
			sRetVal = CheckFileExistence(sPath);
			if (sRetVal != null) return sRetVal;
			sRetVal = CheckIfFileIsExecutable(sPath);
			if (sRetVal != null) return sRetVal; 
			
			sPath = LOF.getLMGRDLocation();
			sRetVal = CheckFileExistence(sPath);
			if (sRetVal != null) return sRetVal;
			sRetVal = CheckIfFileIsExecutable(sPath);
			if (sRetVal != null) return sRetVal; 
			
			sPath = LOF.getLMUTILLocation();
			sRetVal = CheckFileExistence(sPath);
			if (sRetVal != null) return sRetVal;
			sRetVal = CheckIfFileIsExecutable(sPath);
			if (sRetVal != null) return sRetVal; 
			
			return null;
			
		}
		catch(Exception e)
		{
			// Null would mean that every check passed.
			LogWriter.writeMessage("Error: " + e.getMessage());
			return m_SL.getTagValue("6");
		}
	}
	
	/**
	 * Returns null when the file exists, or the tag 14 message followed by the canonical path; an
	 * exception also yields null.
	 */
	public String CheckFileExistence(String sPath)
	{
		try
		{
			MiscFunctions MiscF = makeMiscFunctions();
			if (MiscF.DoesFileExist(sPath)) return null;
			
			return m_SL.getTagValue("14") + "\n" + m_sSpacer + 
			new File(sPath).getCanonicalPath();
			
		}
		catch(Exception e)
		{
			LogWriter.writeMessage("Error: " + e.getMessage());
			return null;
		}
	}
	
	
	
	
	/*****
	 * @param sPath path
	 * @return error message if it goes bad
	 *****/
	public String CheckIfFileIsExecutable(String sPath)
	{
		try
		{
			MiscFunctions MiscF = makeMiscFunctions();
			if (MiscF.canProgramExecute(sPath)) return null;
			
			return m_SL.getTagValue("116") + "\n" + m_sSpacer + 
			new File(sPath).getCanonicalPath();
			
		}
		catch(Exception e)
		{
			LogWriter.writeMessage("Error: " + e.getMessage());
			return null;
		}
	}
	
	
	
	
	
	
	
	public String startServer()
	{
		StartServer StartS = new StartServer(m_SL,m_bUpdateIP,true);
		return StartS.startServer();
	}
	
	public String stopServer()
	{
		StopServer StopS = new StopServer(m_SL,m_bUpdateIP);
		// Whether the server is running comes from the shared LocalServerInfo and decides how
		// StopServer proceeds.
		return StopS.stopServer(m_LSI.isRunning());
	}
	
	public String RereadServer()
	{
		RereadServer RereadS = new RereadServer(m_SL);
		return RereadS.Reread(m_LSI.isRunning());
	}
	
	public String AddLicenseClicked(String sVendor,String sSecondaryAction,String sPath)
	{
		// If verification fails, the incoming license file at sPath is deleted and the
		// verification message is returned in place of adding it.
		String sVerifyEXE = verifyExecutables();
		if (sVerifyEXE != null)
		{
			MiscFunctions MiscF = makeMiscFunctions();
			MiscF.DeleteAddLicFile(sPath);
			return sVerifyEXE;
		}
		try
		{
			// Interactive adds always ask for the old file to be deleted and mark the run as a
			// LanriRen run.
			return AddLicense(sVendor,sSecondaryAction,sPath,true,true);
		}
		catch(Exception e)
		{
			LogWriter.writeMessage("Error: " + e.getMessage());
			return getLocalizer().getTagValue("45");
		}
	}
	
	public String AddLicense(String sVendor,String sSecondaryAction,String sPath,boolean bDeleteOld,boolean bLanriRenRun) throws IOException,Exception
	{
		addALicense AAL = new addALicense(m_SL,m_LSI,sVendor,m_bUpdateIP);
		
		// Only "start" and "restart" take the start-or-restart path; any other value, null
		// included, adds the file and rereads.
		if (!"start".equals(sSecondaryAction) && !"restart".equals(sSecondaryAction))
 		{
			return AAL.AddLicenseFileAndReread(sSecondaryAction,sPath,bDeleteOld,bLanriRenRun);
 		}
 		else
 		{
 			return AAL.AddLicenseFileAndStartOrRestart(sSecondaryAction,sPath,bDeleteOld,bLanriRenRun);
 		}
		 
	}
	
	public String setIniOptionLMRunModeInfo(String sOption,String sLicPath) throws IOException
	{
		advanceOptions ADO = new advanceOptions(m_SL,m_LSI);
		return ADO.setOptionValues(sOption,sLicPath);
	}
	
	
	public String getIniOptionLMRunModeInfo() throws IOException
	{
		// On failure the caller receives just the "Error: " prefix, and the exception text goes
		// only to the log.
		String sResult = "Error: ";
		
		try
		{
			advanceOptions ADO = new advanceOptions(m_SL,m_LSI);
			return ADO.GetCurrentRunMode();
		}
		catch(Exception e)
		{
			LogWriter.writeMessage("Error: " + e.getMessage());
			return sResult;
		}
	}
	
	public void backUpLicenseFile(String sVendor,String sPath,boolean bDeleteOld,boolean bLanriRenRun) throws IOException,Exception
	{
		// The backup handler is built per call for the given vendor and is given the path and the
		// LanriRen-run flag.
		LicenseFileBackupHandler LFBH = new LicenseFileBackupHandler(m_SL,sVendor);
		LFBH.BackUpLicFileComingFromSilentInstall(sPath,bLanriRenRun);
	}
	
	
	
	
	
	
	
	
	
}
