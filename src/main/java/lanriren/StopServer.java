/*
 * Stops the local license server and reports the outcome as a localized message string. stopServer
 * checks that the server is running and that license files exist, then stopServerLocally picks a
 * service name or stop script and launches the stop without waiting. checkStopStatusANSYS then
 * polls the process listing until the processes for the current run mode are gone. Every
 * collaborator comes from a make method, so a subclass can substitute its own, and the poll
 * interval and count are static and shared by all instances.
 */
package lanriren;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.ArrayList;

public class StopServer {

	private StringLocalizer m_SL = null;
	private boolean m_bUpdateIP = false;
	
	/**
	 * Milliseconds slept before each poll; static, so the setters change it for every instance,
	 * and the loop rereads it on each pass.
	 */
	private static int m_iStopWaitInterval = 1000;
	/**
	 * The loop runs while the count is at most this value, so the default 60 gives up to 61 polls,
	 * about 61 seconds at the default interval.
	 */
	private static int m_iStopWaitIteration = 60;
	
	//
	//	Methods
	//
	
	public StopServer(StringLocalizer SL, boolean bUpdateIP) {
		m_SL = SL;
		m_bUpdateIP = bUpdateIP;
	}
	
	public static void setStopWaitInterval(int value) {
    	m_iStopWaitInterval = value;
	}
    
	public static void setStopWaitIterations(int value) {
    	m_iStopWaitIteration = value;
	}

	public LocationOfFiles makeLocationOfFiles() {

        return new LocationOfFiles();
    }
    
    public IniParser makeIniParser() {

        return new IniParser();
    }
    
    public ProcessListing makeProcessListing() {

        return new ProcessListing();
    }   
    
    public LocalServerInfo makeLocalServerInfo(StringLocalizer SL) {

        return new LocalServerInfo(SL);
    }
    
    public ProcessNamesForRunningLMMode makeProcessNamesForRunningLMMode() {

        return new ProcessNamesForRunningLMMode();
    }  
    
    public MiscFunctions makeMiscFunctions() {

        return new MiscFunctions();
    }
    
    public Model makeModel() {

        return new Model(m_SL);
    }
    
    /**
     * Returns a message rather than throwing: the not-running text when bIsRunning is false, a
     * missing-license-files text with the folder's canonical path, or the result of the local
     * stop.
     */
    public String stopServer(boolean bIsRunning) {
        
    	IniParser IniP = makeIniParser();
    	MiscFunctions MiscF = makeMiscFunctions();
    	LocationOfFiles LOF = makeLocationOfFiles();
    	
        try {

        	if (!bIsRunning) {
        		return m_SL.getTagValue("4");
        	}
        	else {
        		
	        	File fLicensePath = new File(LOF.getLicenseFolderLocation());
	        	
	        	// When isNOFLEX is true the license file check is skipped and the stop goes ahead.
	        	if (!IniP.isNOFLEX() && !MiscF.LicenseFilesPresent()) {
	        		return m_SL.getTagValue("15") + ": " + fLicensePath.getCanonicalPath();
	        	}
	        	else {        				
					return stopServerLocally();	
	        	}
        	}
       	
        } catch (Exception e) {
        	// Any exception below, including IO errors and interruption while polling, is logged
        	// and collapsed into one generic message.
        	LogWriter.writeMessage("Error: " + e.getMessage());
            return m_SL.getTagValue("6");
        }
    }
    
    public String stopServerLocally() throws IOException, InterruptedException, ParseException {
    	
    	LocalServerInfo LSI = makeLocalServerInfo(m_SL);
    	MiscFunctions MiscF = makeMiscFunctions();
    	String sUnixStopScript = "stop_ansyslmd";
    	
    	String sServiceName = "ANSYS, Inc. License Manager CVD";
    	
    	// The alternate mode switches the Windows service name and the Unix stop script together.
    	if (MiscF.IsALI()) {
    		sServiceName = "ANSYS, Inc. License Manager";  
    		sUnixStopScript = "stop_ansysli";
    	}
    	
    	// On other systems no service check is made; the script checks below take its place.
    	if (MiscF.getOSType().contains("Windows") && !LSI.IsServiceInstalled() ) {
    		return m_SL.getTagValue("124");
    	}
    	
    	LocationOfFiles LOF = makeLocationOfFiles();    	
    	IniParser IniP = makeIniParser();    	   	
    	ArrayList<String> arStringlist = new ArrayList<String>();
    	
    	// In running option one, check that license files are present
    	if (IniP.isRunningOptionOne()) {
    		File fLicenseFolder = new File(LOF.getLicenseFolderLocation());
    		if (!MiscF.LicenseFilesPresent()) {
    			LogWriter.writeMessage("Error: " + m_SL.getTagValue("15") + " " + fLicenseFolder.getCanonicalPath());
				return m_SL.getTagValue("15") + " " + fLicenseFolder.getCanonicalPath();
			}
    	}
    	
    	File fAnsysliLog = new File(LOF.getANSYSLILogLocation());
    	// Create ansysli.log if it does not exist
		if (!fAnsysliLog.exists()) {
			fAnsysliLog.createNewFile();
		}
    	
		// launch the local stop process
		if (MiscF.getOSType().contains("Windows")) {
			arStringlist.add("sc");
			arStringlist.add("stop");
			arStringlist.add(sServiceName);
			// The array form keeps the multi-word service name as one argument; exec returns at
			// once, and the outcome is judged by the polling below.
			Runtime.getRuntime().exec(arStringlist.toArray(new String[arStringlist.size()]));	
		}
		else { 			
			// Plain concatenation, so the script location must end with a path separator.
			String sLocalFile = LOF.getANSYSLIStartStopScriptLocation() + sUnixStopScript;
			
			if (!LOF.IsFileLocationExist(sLocalFile)) {
				File fLFile = new File(sLocalFile);
				LogWriter.writeMessage(m_SL.getTagValue("107") + " " + fLFile.getCanonicalPath());
				return m_SL.getTagValue("107") + " " + fLFile.getCanonicalPath();
			}
			else if (!LOF.IsFileLocationExistAndExecutable(sLocalFile)) {
				LogWriter.writeMessage(m_SL.getTagValue("116") + " " + sLocalFile);
				return m_SL.getTagValue("116") + " " + sLocalFile;
			}
			
			String[] saCmd = {sLocalFile};
			runCommand(saCmd);	
		}
		
		return checkStopStatusANSYS();
    }
    /**
     * Starts the command and returns without waiting for it or reading its output.
     */
    public void runCommand(String[] saCmd) throws IOException {
    	
    	Runtime.getRuntime().exec(saCmd);
    	
    }
    
    /**
     * Strips the brackets that ArrayList.toString adds, e.g. "[a, b]" becomes "a, b"; brackets
     * inside names are removed too.
     */
    public String FormatProcessesToCheckStringForMsg(String sProcessesToCheckForMsg) {
    	
    	sProcessesToCheckForMsg = sProcessesToCheckForMsg.replace("[", "");
		sProcessesToCheckForMsg = sProcessesToCheckForMsg.replace("]", "");
		
		return sProcessesToCheckForMsg;
    }
    
    /**
     * Returns either the names still running after polling or a success text with the lowercased
     * local host name plus optional notes.
     */
    public String checkStopStatusANSYS() throws FileNotFoundException, IOException, UnknownHostException, InterruptedException, ParseException {
    	
    	String sReturnString = "";
    	IniParser IniP = makeIniParser();
    	ProcessListing ProcL = makeProcessListing();
    	
    	ProcessNamesForRunningLMMode PNamesForRunMode = makeProcessNamesForRunningLMMode();
    	
    	ArrayList<String> alProcessesToCheck = PNamesForRunMode.getProcessNamesForLMMode(IniP.getCurrentRunningLMOption());
    	
    	// For canned message below
    	String sProcessesToCheckForMsg= alProcessesToCheck.toString();
    	sProcessesToCheckForMsg = FormatProcessesToCheckStringForMsg(sProcessesToCheckForMsg);    	
		
		LogWriter.writeMessage(m_SL.getTagValue("133") + " " + sProcessesToCheckForMsg);
		
    	String sCheckedProcessesNotStopped = ""; // Holder for a list of processes that are still running
    	String sRunningProcessesQueryOutput = "";
    	boolean bAllStopped = false; // Flag that indicates when all processes are stopped
    	
    	// Check for Stop (only) if the alProcessesToCheck contains elements

		if (!alProcessesToCheck.isEmpty()) {
    		    	
			// Poll until all processes stop or the iteration limit is reached
			int iCount = 0;
			
			// Sleeps first, so even an already-stopped server costs one interval before success.
			while (!bAllStopped && (iCount <= m_iStopWaitIteration)) {
		    	
				// Sleep for interval and process on the next step
				Thread.sleep(m_iStopWaitInterval);
				iCount++;

				// Reset each pass so the flag and list reflect only the latest listing.
				bAllStopped = true;
				sCheckedProcessesNotStopped = "";

				sRunningProcessesQueryOutput = ProcL.GetRunningProcessesQueryOutput();
				
				// An empty listing leaves bAllStopped true, which ends the loop as stopped.
				if (!sRunningProcessesQueryOutput.isEmpty()) {

					// Collect the checked processes that still appear in the running process list
					for (int i = 0; i < alProcessesToCheck.size(); i++) {													

						// Substring match on the whole listing, so a name counts as running if it
						// appears anywhere in the output.
						if (sRunningProcessesQueryOutput.contains(alProcessesToCheck.get(i))) {
							bAllStopped = false;
							if (!sCheckedProcessesNotStopped.trim().isEmpty()) {
								sCheckedProcessesNotStopped += ", ";	
							}
							sCheckedProcessesNotStopped += alProcessesToCheck.get(i);
						}
					}
				}
			}
		}		
		
		ProcL.isProcessRunning(true);
		
		// If any processes are still running, generate an error and identify them
		if (!bAllStopped) {
			return m_SL.getTagValue("132") + " " + sCheckedProcessesNotStopped;
		}
		else {
			sReturnString = m_SL.getTagValue("47") + " " + InetAddress.getLocalHost().getHostName().toLowerCase() + ".";
			
			// Notes are appended on new lines: one when constructed with bUpdateIP, one when any
			// triad license file is found.
			if (m_bUpdateIP) {				
				sReturnString += "\n" + m_SL.getTagValue("34");
			}
			
			if (isAnyTriadLicenses()) {
				sReturnString += "\n" + m_SL.getTagValue("118");
			}
		}
		
    	return sReturnString;
    }

    /**
     * False when the model has no license file list or an empty one; otherwise true at the first
     * file whose isTriad is true.
     */
    public boolean isAnyTriadLicenses() {
    	
    	Model ModelServerController = makeModel();
    	   	
    	if (ModelServerController.getLicenseFiles() == null || ModelServerController.getLicenseFiles().size() == 0) {
    		return false;
    	}
    	else {
    		for (int iCnt = 0; iCnt < ModelServerController.getLicenseFiles().size(); iCnt++) {
				if (ModelServerController.getLicenseFiles().get(iCnt).isTriad()) {
					return true;
				}
			}
    		return false;
    	}    
	}
}
