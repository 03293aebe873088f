/*
 * Reports whether the local license-manager service or process is running or stopped, and gathers
 * the host identifiers and build text used to describe this machine. Status checks choose Windows
 * or another system through MiscFunctions.getOSType. On Windows they parse sc output; elsewhere
 * they scan a ps pipeline run through /bin/sh. GetRunningStates instead reads flags from a
 * ProcessListing and combines them with isAllLMComponentsForPresentOptionRunning. Identifier
 * lookups run the utility at LocationOfFiles.getLMUTILLocation with lmhostid options and parse its
 * standard output, and getHostInformation chains hostname, getHOSTIDofComputer and
 * GetHostInformation into one text block. Helper objects come from the make methods on every call,
 * while the last MAC address and disk ID found sit in static fields shared by all instances.
 */
package lanriren;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class LocalServerInfo {
	
	/**
	 * Shared by every instance: getDiskID sets this after padding, and ResetVariables clears it
	 * back to the empty string.
	 */
	private static String s_sDiskID = "";
	/**
	 * Set by getMACAddress whenever the utility prints a line, and cleared by ResetVariables.
	 */
	private static String s_sMacAddress = "";
	
	/** 
	 * Padded spaces used for formatting
	 */
	private String m_sSpacer = "                       ";
	/**
	 * Supplies user-facing text by numeric tag; every path that builds a message calls it, so it
	 * must not be null there.
	 */
	private StringLocalizer m_SL = null;
	/**
	 * Written by the utility checks when the file is missing or not executable, as the tagged text
	 * plus the canonical path on an indented second line; nothing in this class clears it, so it
	 * keeps the last such failure.
	 */
	private String m_sErrorMessage = "";
	/**
	 * Process name searched for in ps output on non-Windows systems unless IsALI and isNOFLEX both
	 * hold.
	 */
	private String m_sUnixLMService = "ansyslmd";
	/**
	 * Windows service name queried when IsALI is true; the next field is used when it is false.
	 */
	private String m_sWindowsLMService = "ANSYS, Inc. License Manager";
	private String m_sWindowsFlexLMService = "ANSYS, Inc. License Manager CVD";
    private String m_sUnixLMALI = "ansysli_server";
	
	public LocalServerInfo(StringLocalizer SL){
		m_SL = SL;		
	}
	
	public String GetErrorMessage(){
		return m_sErrorMessage;
	}
	
	public void ResetVariables(){
		s_sDiskID = "";
		s_sMacAddress = "";
	}
	
	/**
	 * Each helper comes from one of these public factory methods, so a subclass can override them
	 * to supply different helpers.
	 */
	public LocationOfFiles makeLocationOfFiles(){
		return new LocationOfFiles();
	}
	
	public IniParser makeIniParser(){
		return new IniParser();
	}
	
	public MiscFunctions makeMiscFunctions(){
		return new MiscFunctions();
	}
	
	public ProcessListing makeProcessListing(){
		return new ProcessListing();
	}
	
	/**
	 * Returns only the first line of standard output, or null if the command prints nothing. The
	 * process is then ended; it is not waited on and its error stream is not read.
	 */
	public String runCommandReadSingleLine(String[] saCmd) throws IOException{
		Process pProcess = Runtime.getRuntime().exec(saCmd);
		
		String sLine = "";
		
		try (BufferedReader brInput =   new BufferedReader(new InputStreamReader(pProcess.getInputStream()))) {
			sLine = brInput.readLine();
		} finally {
			// The reader is closed by try-with-resources before this finally block runs, and
			// destroy still runs if readLine throws.
			pProcess.destroy();
		}

	    return sLine;	    
	}
	
	/**
	 * Determine if we are running or not.
	 * 
	 * @return true if LM services are running; false otherwise or if unknown
	 */
	public boolean isRunning(){
		// Delegates to the OS-specific check; any error inside it is logged and counts as not
		// running.
		if (checkRunningProcesses())
			return true;
		return false;	
	}
	
	/**
	 * Determine if we are still running.
	 * 
	 * @return true if LM services are still running; false otherwise or if unknown
	 */
	public boolean isStillRunning(){
		return isRunning();
	}
	
	/**
	 * Determine if all relevant LM components are running.
	 * 
	 * @param bAnsysli True if ansysli_server is running; false otherwise or if unknown.
	 * @param bAnsysliMonitor True if ansysli_monitor is running; false otherwise or if unknown.
	 * @param bAnsyslmd True if ansyslmd is running; false otherwise or if unknown.
	 */
	public boolean isAllLMComponentsForPresentOptionRunning(boolean bAnsysli, boolean bAnsysliMonitor
			, boolean bAnsyslmd){
		IniParser IniP = makeIniParser();
		MiscFunctions MiscF = makeMiscFunctions();
		// OptionFour is the default when IsALI is false, so then only the ansyslmd flag decides
		// the result.
		String sLastRunOption = "OptionFour";
		if (MiscF.IsALI()){
			sLastRunOption = IniP.getCurrentRunningLMOption();
		}
		
		// OptionOne needs both the server and the ansyslmd flag; OptionTwo or any name containing
		// OptionThree needs the server flag; OptionFour needs the ansyslmd flag. Any other option
		// value gives false, so with OptionOne, server true and ansyslmd false also gives false.
		if (sLastRunOption == "OptionOne" ){
			if (bAnsysli && bAnsyslmd){
				return true;
			}
		}
		else if (sLastRunOption == "OptionTwo" || sLastRunOption.contains("OptionThree")){
			if (bAnsysli){
				return true;
			}
		}
		else if (sLastRunOption == "OptionFour" ){
			if (bAnsyslmd){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Determine if entire LMTools is stopped.
	 *
	 * @return true if LM services are stopped; false otherwise or if unknown
	 */
	public boolean isStopped(){
		 // This is not the negation of isRunning: it looks for a STOPPED state or for no matching
		 // process, and both checks return false on error, so an unknown state counts as neither
		 // running nor stopped.
		 MiscFunctions MiscF = makeMiscFunctions();
		 if (MiscF.getOSType().contains("Windows")){
			 return windowsCheckProcessStopped();
		 }
		 return NIXCheckProcessStopped();
	}
	
	private boolean checkRunningProcesses(){
		 MiscFunctions MiscF = makeMiscFunctions();
		 if (MiscF.getOSType().contains("Windows")){
			 return windowsCheckProcess();
		 }
		 return NIXCheckProcess();	 
	 }
	
	private boolean windowsCheckProcessStopped(){
		 MiscFunctions MiscF = makeMiscFunctions();
		 
		 String sServiceName = m_sWindowsFlexLMService;
		 if (MiscF.IsALI()){
			 sServiceName = m_sWindowsLMService;
		 }
		 try {
	         // sc query prints the service state; the first line containing STOPPED gives true,
	         // while no such line, or an exception, gives false.
	         Process pProcess = Runtime.getRuntime().exec("sc query \"" +  sServiceName + "\"");
	         BufferedReader br = new BufferedReader(new InputStreamReader(pProcess.getInputStream()));
	         
	         
	         String sLine = br.readLine();

	         while(sLine != null){

	        	 if (sLine.contains( "STOPPED")){
	 				br.close();
	 				return true;
	        	 }

	        	 sLine = br.readLine();
	         }

 			br.close();

	    } catch(Exception e){
	          LogWriter.writeMessage("Error: " + e.getMessage());
	          return false;
	      }
	      return false;
	}
	
	private boolean NIXCheckProcessStopped(){
		IniParser IniP = makeIniParser();
		 String sProcessName = m_sUnixLMService;
		 MiscFunctions MiscF = makeMiscFunctions();
		 if (MiscF.IsALI() && IniP.isNOFLEX()){
			 sProcessName = "ansysli_server";
		 }
		 try {
		         // ps -e lists every process, the first grep keeps lines naming the process, and
		         // the second drops lines containing " grep " so the search itself is not counted.
		         String[] saCmd = {"/bin/sh", "-c", "ps -e | grep \"" +  sProcessName + "\" | grep -v \" grep \""};
		         Process pProcess = Runtime.getRuntime().exec(saCmd);
		         BufferedReader br = new BufferedReader(new InputStreamReader(pProcess.getInputStream()));
		         
		         String sLine = br.readLine();

		         while(sLine != null){

		        	 // Any line still holding the name means the process exists, so it is not
		        	 // stopped; empty output falls through to true.
		        	 if (sLine.contains(sProcessName)){
		 				br.close();
		 				return false;
		        	 }

		        	 sLine = br.readLine();
		         }

 			br.close();
		 } catch(Exception e){
			 LogWriter.writeMessage("Error: " + e.getMessage());
			 return false;
		 }
		 return true;	   
	}
	 
	 public boolean windowsCheckProcess(){
		 MiscFunctions MiscF = makeMiscFunctions();
		 
		 String sServiceName = m_sWindowsFlexLMService;
		 if (MiscF.IsALI()){
			 sServiceName = m_sWindowsLMService;
		 }
		 try {
	         // Same query as the stopped check, but it returns true at the first line containing
	         // RUNNING.
	         Process pProcess = Runtime.getRuntime().exec("sc query \"" +  sServiceName + "\"");
	         BufferedReader br = new BufferedReader(new InputStreamReader(pProcess.getInputStream()));
	         
	         
	         String sLine = br.readLine();

	         while(sLine != null){

	        	 if (sLine.contains( "RUNNING")){
	 				br.close();
	 				return true;
	        	 }

	        	 sLine = br.readLine();
	         }

			br.close();

		    } catch(Exception e){
		          LogWriter.writeMessage("Error: " + e.getMessage());
		          return false;
		      }
		      return false;
	}
	
	/**
	 * The service counts as installed when some line of the sc qc configuration output contains
	 * its name and no line contains DISABLED. On an exception, the flags keep whatever was read
	 * before it, so a name seen earlier still counts.
	 */
	public boolean IsServiceInstalled(){
		boolean bAnsysLM = false;
		boolean bDisabled = false;
		MiscFunctions MiscF = makeMiscFunctions();
		String sServiceName = m_sWindowsFlexLMService;
		if (MiscF.IsALI()){
			sServiceName = m_sWindowsLMService;
		}
		try {
	         Process pProcess = Runtime.getRuntime().exec("sc qc \"" +  sServiceName + "\"");
	         BufferedReader br = new BufferedReader(new InputStreamReader(pProcess.getInputStream()));
	         
	         
	         String sLine = br.readLine();
	         while (sLine != null){
	        	 if (sLine.contains(sServiceName)){
	        		 bAnsysLM = true;
	        	 }
	        	 if (sLine.contains("DISABLED")){
	        		bDisabled = true;
	        	 }
	        	 
	        	 sLine = br.readLine();
	         }
	         br.close();
		}catch (Exception e) {
			LogWriter.writeMessage("Error: " + e.getMessage());
		}
		if (bAnsysLM == true && bDisabled != true){
			return true;
		}
		return false;
	}
	 
	/**
	 * Returns true at the first ps line holding the chosen process name; empty output or an
	 * exception gives false.
	 */
	public boolean NIXCheckProcess(){
		IniParser IniP = makeIniParser();
		 String sProcessName = m_sUnixLMService;
		 MiscFunctions MiscF = makeMiscFunctions();
		 if (MiscF.IsALI() && IniP.isNOFLEX()){
			 sProcessName = m_sUnixLMALI;
		 }
		 try {
	         String[] saCmd = {"/bin/sh", "-c", "ps -e | grep \"" +  sProcessName + "\" | grep -v \" grep \""};
	         Process pProcess = Runtime.getRuntime().exec(saCmd);
	         BufferedReader br = new BufferedReader(new InputStreamReader(pProcess.getInputStream()));
	         
	         String sLine = br.readLine();

	         while(sLine != null){

	        	 if (sLine.contains(sProcessName)){
	 				br.close();
	 				return true;
	        	 }

	        	 sLine = br.readLine();
	         }

			br.close();
		 } catch(Exception e){
			 LogWriter.writeMessage("Error: " + e.getMessage());
			 return false;
		 }
		 return false;	   
	}
	
	 /**
	  * Get a String Array of the information in determining the HOSTID of this computer.
	  * Element 0 is 'Success' or 'Failed'
	  * On success:
	  *   Element 1 is the MacAddress
	  *   Element 2 is the DiskID; null if not on Windows
	  *   Element 3 is the DongleID
	  * On failure:
	  *   Element 1 is the reason for failure
	  */
	public String[] getHOSTIDofComputer(){
		 // Steps run in a fixed order: MAC address, then the disk ID on Windows only, then the
		 // dongle ID. The first step that yields null stops the method with Failed and that step's
		 // tagged message. Any exception gives the generic tagged message instead.
		 String sMacAddress = null;
		 String sDiskID = null;
		 String sDongleID = null;
		 MiscFunctions MiscF = makeMiscFunctions();
		 try{
			 // Get MACAddress
			 sMacAddress = getMACAddress();
			 if (sMacAddress == null){
					   String[] saReturnArray = {"Failed", m_SL.getTagValue("77")};
					   return saReturnArray;
			 }
			 
			 //Get DiskId for windows
			 if (MiscF.getOSType().contains("Windows")){
			 	// On other systems sDiskID stays null, so element 2 of a successful result is null
			 	// there.
			 	sDiskID = getDiskID();
			 	if (sDiskID == null){
						   String[] saReturnArray = {"Failed", m_SL.getTagValue("78")};
						   return saReturnArray;
				}        
			 }
			 // Get DongleID
			 sDongleID = getDongleID();
			 // getDongleID returns an empty string, not null, when the utility prints lines
			 // without any matching token, so that case still succeeds.
			 if (sDongleID == null){
				   String[] saReturnArray = {"Failed", m_SL.getTagValue("79")};
				   return saReturnArray;
			 }
			 
			 
		 }catch (Exception e){
			 LogWriter.writeMessage("Error: " + e.getMessage());
			 String[] saReturnArray = {"Failed", m_SL.getTagValue("6")};
			 return saReturnArray;
		 }
			 
		 String[] saReturnArray = {"Success", sMacAddress, sDiskID, sDongleID};
		 return saReturnArray;
	 }
	 
	/**
	 * Runs lmhostid with -flexid and hands back a reader over its standard output, which the
	 * caller must close; a missing or non-executable utility, or an exception, gives null.
	 */
	public BufferedReader GetDongleIdFlexlmBufferReader(){
		LocationOfFiles LOF = makeLocationOfFiles();
		 try{
			 
				if (!LOF.IsFileLocationExist(LOF.getLMUTILLocation())){
					m_sErrorMessage = m_SL.getTagValue("107") + "\n" + m_sSpacer + new File(LOF.getLMUTILLocation()).getCanonicalPath();
					// File doesn't exist
					LogWriter.writeMessage(m_sErrorMessage);
					return null;
				}
				if (!LOF.IsFileLocationExistAndExecutable(LOF.getLMUTILLocation())){
					m_sErrorMessage = m_SL.getTagValue("116") + "\n" + m_sSpacer + new File(LOF.getLMUTILLocation()).getCanonicalPath();
					// File isn't executable
					LogWriter.writeMessage(m_sErrorMessage);
					return null;
				}
			 
			 String sLmutil = LOF.getLMUTILLocation();
			 
			 
			 String[] saCmd = {sLmutil, "lmhostid", "-n","-flexid"};
			 Process pProcess = Runtime.getRuntime().exec(saCmd);
			  BufferedReader pBufferedReader =   new BufferedReader(new InputStreamReader(pProcess.getInputStream()));
			 return pBufferedReader;
			 
		 } catch(Exception e){
			 LogWriter.writeMessage("Error: " + e.getMessage());
			 return null;
		 }
	}
	
	
	/**
	 * Each line has its quotes removed and is split on spaces; tokens starting with FLEXID=9- are
	 * joined with single spaces. For example, the line FLEXID=9-1 FLEXID=8-2 gives FLEXID=9-1.
	 */
	public String GetDongleIdFromBufferedReader(BufferedReader pBufferedReader){
		String sLine = null;
		
		if (pBufferedReader == null){
			return null;
		}
		
		try{
			
			String sOutput = null;
			
			boolean bEmpty = true;
			
			while ((sLine = pBufferedReader.readLine()) != null) {
				bEmpty = false;
				String[] sParts = sLine.replace("\"", "").split(" ");
				for (String sPart : sParts){
					if (sPart.startsWith("FLEXID=9-")){
						if (sOutput == null)
							sOutput = sPart;
						else
							sOutput += " " + sPart;
					}
				}
			}
			
			if (sOutput != null)
				return sOutput;
			// bEmpty is still true only if the first read returned null, so sLine is null here and
			// null is returned; lines without a match give the empty string instead.
			if (bEmpty)
				return sLine;
			return "";
		} catch(Exception e){
			LogWriter.writeMessage("Error: " + e.getMessage());
		}
		return null;
	}
	
	/**
	 * Return a String that contains the DongleID in the format FLEXID=xxxx
	 */
	public String getDongleID(){		
		// A null resource is allowed in try-with-resources and is simply not closed, so a failed
		// launch passes null on to the parser, which returns null.
		try (BufferedReader pBufferedReader = GetDongleIdFlexlmBufferReader()) {
			return GetDongleIdFromBufferedReader(pBufferedReader);
		} catch (IOException e) {
			LogWriter.writeMessage("Error: " + e.getMessage());
			return null;
		}
	}
	
	/**
	 * Passes the address of every interface to GetMACAddress, logging a SocketException if the
	 * interface list cannot be read.
	 */
	public void GetMACAddresses() {
	    try {
		     Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
		     while (en.hasMoreElements()) {
		        NetworkInterface iface = en.nextElement();
	
		 
		         List<InterfaceAddress> addrs = iface.getInterfaceAddresses();
		         for (InterfaceAddress addr : addrs) {
		 
		             InetAddress ip = addr.getAddress();
		 
		             GetMACAddress(ip);
		         }
		         
		     }
	
	    } catch (SocketException e) {
	    	LogWriter.writeMessage("Error: " + e.getMessage());
	    }
	}
	
	 /**
	  * Return MAC address of current local machine
	  * 
	  * @param iaIp This is the address of this interface.
	  *             If this value is null, then the local host address is used
	  */
	 public String GetMACAddress(InetAddress iaIp){
		 // Each byte is printed as two upper-case hex digits, and dashes go between bytes, so
		 // bytes 0x00, 0x1A, 0xFF give 00-1A-FF. If no interface owns the address or it has no
		 // hardware address, the resulting NullPointerException is caught and the empty string is
		 // returned.
		 String sMac = "";
		 try{
			 if (iaIp == null)
				 iaIp = InetAddress.getLocalHost();
			 NetworkInterface netInterface = NetworkInterface.getByInetAddress(iaIp);
			 byte[] byteMac = netInterface.getHardwareAddress();
			 StringBuilder sbTemp = new StringBuilder();
			 for (int i = 0; i < byteMac.length; i++) {
				 sbTemp.append(String.format("%02X%s", byteMac[i], (i < byteMac.length - 1) ? "-" : ""));		
			 }
			 sMac = sbTemp.toString();

			 } catch (UnknownHostException e) {
				 LogWriter.writeMessage("Error: " + e.getMessage());
			 } catch (SocketException e){
				 LogWriter.writeMessage("Error: " + e.getMessage());
			 } catch (NullPointerException e){
				 LogWriter.writeMessage("Error: " + e.getMessage());
			 }
		 return sMac;
	 }
	 
	/**
	 * Runs lmhostid with -ether and keeps only the first output line, destroying the process after
	 * the read. Returns null when the utility is missing or not executable, when it prints
	 * nothing, or on any exception.
	 */
	public String getMACAddress(){
		LocationOfFiles LOF = makeLocationOfFiles();	
		 try{
				if (!LOF.IsFileLocationExist(LOF.getLMUTILLocation())){
					m_sErrorMessage = m_SL.getTagValue("107") + "\n" + m_sSpacer + new File(LOF.getLMUTILLocation()).getCanonicalPath();
					// File doesn't exist
					LogWriter.writeMessage(m_sErrorMessage);
					return null;
				}
				
				
				if (!LOF.IsFileLocationExistAndExecutable(LOF.getLMUTILLocation())){
					m_sErrorMessage = m_SL.getTagValue("116") + "\n" + m_sSpacer + new File(LOF.getLMUTILLocation()).getCanonicalPath();
					// File isn't executable
					LogWriter.writeMessage(m_sErrorMessage);
					return null;
				}

			 
			 String[] saCmd = {LOF.getLMUTILLocation(), "lmhostid", "-n","-ether"};
			 Process pProcess = Runtime.getRuntime().exec(saCmd);
			 
			 
			 String sLine;
			 try (BufferedReader br =   new BufferedReader(new InputStreamReader(pProcess.getInputStream()))) {
				 sLine = br.readLine();
			 } finally {
				 pProcess.destroy();
			 }
			 if (sLine == null){
				 return null;
			 }
			 // Strip the "ffffffff" placeholder from the output
			 if (sLine.contains("ffffffff")){
				 // Every occurrence is removed, not just the first, so ffffffff00-1A gives 00-1A.
				 sLine = sLine.replace("ffffffff", "");
			 }
			 s_sMacAddress = sLine;
			 return sLine;
			 
		 } catch(Exception e){
			 LogWriter.writeMessage("Error: " + e.getMessage());
		 }
		 return null;
	}
	 
	/**
	 * Takes the serial from the -vsn output and left-pads it with zeros to at least eight
	 * characters. For example, 12AB becomes 000012AB, while longer values are left as they are.
	 */
	public String getDiskID(){
		String sDiskID;
		 try (BufferedReader pBufferedReader = GetDiskIDBufferReader()) {
			 sDiskID = GetDiskIDFromBufferReader(pBufferedReader);
		 } catch (IOException e) {
			 LogWriter.writeMessage("Error: " + e.getMessage());
			 return null;
		 }
		 if (sDiskID == null){
			 return null;
		 }
		 while (sDiskID.length() < 8){
			 sDiskID = "0" + sDiskID;
		 }
		 
		 s_sDiskID = sDiskID;
		 return s_sDiskID;
	 }
	
	/**
	 * Same file checks as the dongle reader, then runs lmhostid with -vsn; the caller owns and
	 * closes the returned reader.
	 */
	private BufferedReader GetDiskIDBufferReader(){
		LocationOfFiles LOF = makeLocationOfFiles();
		 try{
				if (!LOF.IsFileLocationExist(LOF.getLMUTILLocation())){
					m_sErrorMessage = m_SL.getTagValue("107") + "\n" + m_sSpacer + new File(LOF.getLMUTILLocation()).getCanonicalPath();
					// File doesn't exist
					LogWriter.writeMessage(m_sErrorMessage);
					return null;
				}
				if (!LOF.IsFileLocationExistAndExecutable(LOF.getLMUTILLocation())){
					m_sErrorMessage = m_SL.getTagValue("116") + "\n" + m_sSpacer + new File(LOF.getLMUTILLocation()).getCanonicalPath();
					// File isn't executable
					LogWriter.writeMessage(m_sErrorMessage);
					return null;
				}

			 
			 String sLmutil = LOF.getLMUTILLocation();
			 
			 
			 String[] saCmd = {sLmutil, "lmhostid", "-n","-vsn"};
			 Process pProcess = Runtime.getRuntime().exec(saCmd);
			 BufferedReader pBufferedReader =   new BufferedReader(new InputStreamReader(pProcess.getInputStream()));
			
		 	 return pBufferedReader;
			 
		 } catch(Exception e){
			 LogWriter.writeMessage("Error: " + e.getMessage());
		 }
		 return null;
	}
	
	/**
	 * Uses the first line containing DISK_SERIAL_NUM: its last space-separated token is split on
	 * "=", and the last part has its quotes removed. For example, x DISK_SERIAL_NUM="12AB" gives
	 * 12AB, while no such line gives null.
	 */
	public String GetDiskIDFromBufferReader(BufferedReader pBufferedReader){
		String sHostID = null;
		
		if (pBufferedReader == null){
			return sHostID;
		}
		
		try
		{
			String sLine = null;
			while ((sLine = pBufferedReader.readLine()) != null) {
				  if (sLine.contains("DISK_SERIAL_NUM")){
					
					String[] saSplitLine = sLine.split(" ");
					String[] saSplitDisk = saSplitLine[saSplitLine.length-1].split("=");
					saSplitDisk[saSplitDisk.length-1] = saSplitDisk[saSplitDisk.length-1].replace("\"", "");
					sHostID = saSplitDisk[saSplitDisk.length-1];
					return sHostID;
				  }
			}
			return sHostID;
		} catch(Exception e){
			LogWriter.writeMessage("Error: " + e.getMessage());
			return null;
		}
	}
	
	/**
	 * Element 0 are 'Success' or 'Failed'
	 * Element 1 are the host address on a success or the reason for failure
	 */
	public String[] getHostAddressofComputer(){
		// When the utility is missing or not executable, this returns null rather than an array,
		// so callers must handle both forms.
		LocationOfFiles LOF = makeLocationOfFiles();
		try
		{
			if (!LOF.IsFileLocationExist(LOF.getLMUTILLocation())){
				m_sErrorMessage = m_SL.getTagValue("107") + "\n" + m_sSpacer + new File(LOF.getLMUTILLocation()).getCanonicalPath();
				// File doesn't exist
				LogWriter.writeMessage(m_sErrorMessage);
				return null;
			}
			if (!LOF.IsFileLocationExistAndExecutable(LOF.getLMUTILLocation())){
				m_sErrorMessage = m_SL.getTagValue("116") + "\n" + m_sSpacer + new File(LOF.getLMUTILLocation()).getCanonicalPath();
				// File isn't executable
				LogWriter.writeMessage(m_sErrorMessage);
				return null;
			}
			String[] saCmd = {LOF.getLMUTILLocation(), "lmhostid", "-n" , "-internet" , "-v4"};
			String sLine = runCommandReadSingleLine(saCmd);
		
			// No output at all is a failure without a reason, as is output without "=".
			if (sLine != null && sLine.contains("=")){
				sLine = sLine.split("=")[1];
			} else {
				String[] saReturnArgs = {"Failed", ""};
				return saReturnArgs;
			}
			String[] saReturnArgs = {"Success", sLine};
			return saReturnArgs;
		}catch (Exception e){
			// The exception message can be null, so element 1 may be null here.
			String[] saReturnArgs = {"Failed", e.getMessage()};
			return saReturnArgs;
		}

	}
	
	/**
	 * Return the new format of HOSTID_INFO string.
	 *   Example: 
	 *   hostname\nLINUXAMD64\nHOSTID_SECTION
	 *   followed by the ID type (D|E|F), "\n" and the disk, MAC or dongle ID,
	 *   with entries joined by HOSTID_INFO_SEPARATOR when there are several.
	 */
		public String GetHostInformation(String[] saHostID, String sPlatform, String sHostname){
			// Expects an array of at least four elements laid out like a successful
			// getHOSTIDofComputer result. Entries are added in order: D for a non-empty disk ID on
			// a platform containing WIN; E for the MAC address, split into one entry per
			// space-separated token when it holds spaces; then one F entry per dongle token.
			String sHostInfo = "";
			String sIDType = "";
			String sFlexID = "";
		
			ArrayList<String> alsPossibleIDType = new ArrayList<String>();
			ArrayList<String> alsPossibleFlexID = new ArrayList<String>();
			
			// The test is case-sensitive, which is why getHostInformation upper-cases the platform
			// first.
			if (sPlatform.contains( "WIN" ) && saHostID[2] != null && !saHostID[2].equals( "" )){
				alsPossibleIDType.add("D");
				alsPossibleFlexID.add(saHostID[2]);
				sIDType = "D";
				sFlexID = saHostID[2];				
			}
	
			if (saHostID[1] != null && !saHostID[1].equals( "" )){
				if (!saHostID[1].contains(" ")){
					alsPossibleIDType.add("E");
					alsPossibleFlexID.add(saHostID[1]);
					sIDType = "E";
					sFlexID = saHostID[1];
				} else {
					String[] saHostSplit = saHostID[1].replace("\"", "").split(" ");
					for (int iCnt = 0; iCnt < saHostSplit.length; iCnt++){
						alsPossibleIDType.add("E");
						alsPossibleFlexID.add(saHostSplit[iCnt]);
					}
				}
			}
			
			if (saHostID[3] != null && !saHostID[3].equals( "" )){
				String[] hostSplit = saHostID[3].replace("\"", "").split(" ");
				
				for (int iCnt = 0; iCnt < hostSplit.length; iCnt++){
					alsPossibleIDType.add("F");
					// Strips the FLEXID= prefix and every dash, so FLEXID=9-1a2b becomes 91a2b.
					alsPossibleFlexID.add(hostSplit[iCnt].replace("FLEXID=", "").replace("-", ""));
				}
			}
			
			sHostInfo += sHostname;
			sHostInfo += "\n";
			sHostInfo += sPlatform;
			sHostInfo += "\n";
			sHostInfo += "HOSTID_SECTION";
			// There is no newline after HOSTID_SECTION. Example: D 0012ABCD plus E 00-1A gives
			// host\nWIN64\nHOSTID_SECTIOND\n0012ABCDHOSTID_INFO_SEPARATORE\n00-1A. A single
			// entry, also one from a split list, is written the same way without a separator.
			if( alsPossibleIDType.size() > 0 ){				
				for (int iCnt = 0; iCnt < alsPossibleIDType.size(); iCnt++){
					if (iCnt != 0 ){
						sHostInfo += "HOSTID_INFO_SEPARATOR";
					}
					sHostInfo +=  alsPossibleIDType.get(iCnt);
					sHostInfo += "\n";
					sHostInfo +=  alsPossibleFlexID.get(iCnt);					
				}
			} else {
				// This branch runs only when both lists are empty, and the two strings are set
				// only alongside list entries, so the section ends in a bare newline.
				sHostInfo += sIDType;
				sHostInfo += "\n";
		        sHostInfo += sFlexID;				
			}
			return sHostInfo;	
		
	}
	 
	/**
	 * Returns either the assembled host information or an error text. A failure with a reason
	 * reads as the status, a colon, the reason, a blank line and a tagged hint; a failure without
	 * a reason gives a single tagged message.
	 */
	public String getHostInformation(){
		MiscFunctions MiscF = makeMiscFunctions();
		String[] saHostname = MiscF.getHOSTNameofComputer();
		if (!saHostname[0].equals("Success")){
			if (!saHostname[1].isEmpty()){
				return  saHostname[0] + ": " + saHostname[1] + "\n\n " + m_SL.getTagValue("117");
			} else {
				return m_SL.getTagValue("40");
			}
		}
		String sHostname = saHostname[1];
		
		String[] saHostID = getHOSTIDofComputer();

		if (!saHostID[0].equals("Success")){
			if (!saHostID[1].isEmpty()){
				return  saHostID[0] + ": " + saHostID[1] + "\n\n " + m_SL.getTagValue("117");
			} else {
				return m_SL.getTagValue("41");
			}
		}
		
		// Upper-casing the platform lets the WIN test in GetHostInformation match whatever case
		// determineOSType returns.
		String sPlatform = MiscF.determineOSType().toUpperCase();
		
		return GetHostInformation(saHostID, sPlatform, sHostname);	

	}
	
	public String GetBuildDate(){
		String sBuildDateInfo = getBuildDateInformation();
		// Keeps the text after the last space of the build line, so a b X1 gives X1. A line
		// without spaces is returned whole, and an empty line gives the empty string.
		String sBuildDate = sBuildDateInfo.substring(sBuildDateInfo.lastIndexOf(" ") + 1);
		return sBuildDate; 
	}
	
	/**
	 * Only the first line of the build file is read; a missing or unreadable file is logged, and
	 * the result is then the empty string.
	 */
	public String getBuildDateInformation(){
		LocationOfFiles LOF = makeLocationOfFiles();
		
		String sBldDate = "";
		
		BufferedReader bufferreader = null;
		try
		{
			String sLocal = "";
			bufferreader =
					  new BufferedReader(new FileReader(LOF.getLanriRenBldTextFile()));
			if ((sLocal = bufferreader.readLine()) != null) {
			  sBldDate = sLocal;
			}
		} catch (IOException e) {
			LogWriter.writeMessage("Error: " + e.getMessage());
		} finally {
			if (bufferreader != null) {
				try {
					bufferreader.close();
				} catch (IOException e) {
					// We were unable to close this file
					LogWriter.writeMessage("Error: " + e.getMessage());
				}
			}
		}
		return sBldDate;
	}
	
	public String getHelpInformation(){
		String sBuildDate = getBuildDateInformation();
		String buildString = "";
		// When the build line contains the expected title, that line is reused with every
		// upper-case occurrence of the name rewritten in mixed case; otherwise a fixed title is
		// used.
		if (!sBuildDate.isEmpty() && sBuildDate.contains("ANSYS (R) License Management Center")){
			buildString = sBuildDate.replace("ANSYS", "Ansys");
		} else {
			buildString = "Ansys (R) License Management Center";
		}
		buildString += "\r\n";
		buildString += "\r\n";
		buildString += "Version: 1.5.1";
		buildString += "\r\n";
		buildString += "\r\n";
		buildString += "© 2019-2026 Synopsys, Inc. and ANSYS, Inc.";
		buildString += "All rights reserved.";
		buildString += "This product is subject to U.S. laws governing export and re-export. ";
		buildString += "For full Legal Notice, see documentation. ";
		buildString += "\r\n\r\n";
		return buildString;
	}
	
	/**
	 * The result array holds, in order: whether all components required by the current option are
	 * running, then the server, the monitor and the ansyslmd flags. If ProcessListing is still
	 * working out the status, this waits one interval once and then reads its flags anyway.
	 */
	public boolean[] GetRunningStates(){
		boolean[] bStates = new boolean[4];
		
		ProcessListing ProcL = makeProcessListing();
		boolean bAliServer = false;
		boolean bAliMonitor = false;
		boolean bFlexlm = false;
		
		
		if (ProcL.IsStillDeterminingStatus()){
			try {
				Thread.sleep(ProcL.GetWaitInterval());

			}catch (Exception e) {
				LogWriter.writeMessage("Error: " + e.getMessage());
			}
			
		}
		if (ProcL.isALIServerRunning()){
			bAliServer = true;
		}
		if (ProcL.isALIMonitorRunning()){
			bAliMonitor = true;
		}
		if (ProcL.isAnsysLMDRunning()){
			bFlexlm = true;
		}
		
		bStates[0] = isAllLMComponentsForPresentOptionRunning(bAliServer,bAliMonitor,bFlexlm);
		bStates[1] = bAliServer;
		bStates[2] = bAliMonitor;
		bStates[3] = bFlexlm;
	
		return bStates;		
	}
	
	/**
	 * The headline tag depends only on the combined flag, and the per-component lines from
	 * GetComponentsStatus follow it.
	 */
	public String queryStatus(){
		String sResultFinal = "";
		boolean[] bStates = GetRunningStates();

		if (bStates[0]){
			sResultFinal = m_SL.getTagValue("1");
		} else {
			sResultFinal = m_SL.getTagValue("2");
		}
		String sComponentsStatus = GetComponentsStatus(bStates[1], bStates[2], bStates[3]);
		return sResultFinal + sComponentsStatus;
	}
	
	/**
	 * Output starts with a CRLF, and each line after it ends with one. Server and monitor lines
	 * appear only when IsALI holds, and read not applicable under option four; the ansyslmd line
	 * reads not applicable under option two. For example, with IsALI false and ansyslmd running,
	 * the result is CRLF, then the tag-57 text, " running" and CRLF.
	 */
	public String GetComponentsStatus(boolean bAliServer, boolean bAliMonitor, boolean bFlexlm){
		String sResultString = "";
		IniParser IniP = makeIniParser();
		sResultString += "\r\n";
		
		
		MiscFunctions MiscF = makeMiscFunctions();
		if (MiscF.IsALI()){
			if (IniP.isOptionFour()){
				sResultString += m_SL.getTagValue("55") + " not applicable\r\n";
				sResultString += m_SL.getTagValue("56") + " not applicable\r\n";
			} else {
				sResultString += m_SL.getTagValue("55") + (bAliServer?" running":" not running")+ "\r\n";
				sResultString += m_SL.getTagValue("56") + (bAliMonitor?" running":" not running") + "\r\n";
			}
		}
		if (IniP.isOptionTwo()){
			sResultString += m_SL.getTagValue("57") + " not applicable\r\n";
		} else {
			sResultString +=  m_SL.getTagValue("57") + (bFlexlm?" running":" not running") + "\r\n";
		}
		
		return sResultString;
	}
}
