/*
 * Builds a diagnostics archive for a license server machine in the temp location, running gather
 * on a background thread through run. gather deletes earlier archives and opens a zip stream on
 * Windows or a gzip-compressed tar stream elsewhere. It then writes generated reports and many
 * log, configuration and system files through writeToArchive, and each attempt lands in one of
 * three CRLF path lists (copied, failed, not found). A per-seed count file is rewritten after
 * every entry, and the list is archived last, just before the stream is closed and a "finished"
 * marker is written, so a polling client can follow progress before getZip streams the archive out
 * and deletes it. InitializeArchiveStream must run before any writeToArchive call, and
 * CloseArchiveStream must run after the last one.
 */
package lanriren;

import jakarta.servlet.ServletOutputStream;
import jakarta.servlet.http.HttpServletResponse;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;

/**
 * This class interacts with ANSYS LM products to gather up diagnostics
 */

public class GatherDiagnosticsThread implements Runnable {

    /**
     * Set to "ansyslmd" by both the initializer and the constructor; it prefixes generated report
     * names and archive names, e.g. "ansyslmd_lmstat.txt".
     */
    private String m_sVendor = "ansyslmd";           //the default vendor being run
    /**
     * Each of the three lists holds canonical paths, one per line ending in CRLF; logOfInformation
     * prints them under separate headings.
     */
    private String m_sFileList = "";                 //store list of files gathered
    private String m_sFailedList = "";               //store list of files that were not gathered
    private String m_sFailedListDNE = "";            //store list of files that did not exist
    private String m_sZipFile ;                      //base name of the archive used by GetZipFile
    private String m_sZipoldFile ;                   //name part of old archives to delete
    private int m_iSeed = 0;                         //seed number for threaded run 
    /**
     * Counts entries actually written to the archive; a missing or failed file does not advance
     * it.
     */
    private int m_iCount = 0;                        //store the current number of files written to the zip
    private LocalServerInfo m_LSI;
    
    private String m_sBrowserDetails = null;
    /**
     * At most one of these two streams is opened, chosen by OS type in InitializeArchiveStream;
     * the write and close methods test the same condition to pick one, and a null stream makes
     * writes log an error and record nothing.
     */
    private ZipOutputStream m_ZipOutputStream = null;
    private TarArchiveOutputStream m_TarArchiveOutputStream = null;

	/**
	 * Constructors
	 */
	public GatherDiagnosticsThread(String sBrowserDetails, LocalServerInfo LSI, StringLocalizer SL, int iSeed)
	{
		m_sVendor = "ansyslmd";
		m_iSeed = iSeed;
        m_LSI = LSI;
        
        m_sBrowserDetails = sBrowserDetails;
        
        // With seed 7, m_sZipFile is "ansyslmd_diagnostics7" for this run's archive, while
        // m_sZipoldFile "ansyslmd_diagnostics" matches the archives and finished markers of every
        // seed for DeleteOldZipFiles.
        m_sZipFile = m_sVendor + "_diagnostics" + m_iSeed;
        m_sZipoldFile = m_sVendor + "_diagnostics";
	}
    

    /**
     * Each factory call returns a fresh helper; a subclass overriding one of these changes the
     * helper used by every method below that calls it.
     */
    public LocationOfFiles makeLocationOfFiles()
    {
        return new LocationOfFiles();
    }
  
    public FlexLMInfo makeFlexLMInfo()
    {
        return new FlexLMInfo();
    }    
    
    public IniParser makeIniParser()
    {
        return new IniParser();
    }    
    
    public MiscFunctions makeMiscFunctions()
    {
        return new MiscFunctions();
    }    
    
    public String GetFileList()
    {
    	return m_sFileList; 
    }
    
    public String GetFailedList()
    {
    	return m_sFailedList; 
    }
    
    public AnsysLmReporter MakeAnsysLmReporter()
    {
        return new AnsysLmReporter();
    }    
    
    public String GetZipFile()
    {
        // Example: with seed 7 the result is the temp location followed by
        // "ansyslmd_diagnostics7.zip" on Windows, or "ansyslmd_diagnostics7.tar.gz" elsewhere;
        // InitializeArchiveStream writes this path and getZip reads it back, so both must see the
        // same OS type and temp location.
        MiscFunctions MiscF = makeMiscFunctions();
        
        String sExtension = ".tar.gz";
        
        if(MiscF.getOSType().contains("Windows"))
        {
        	sExtension = ".zip";
        }
        
        return MiscF.getTempLocation() + m_sZipFile + sExtension;
    }
    
    
    //Delete the old zip and text files so a client does not get old files
    public void DeleteOldZipFiles()
    {
        MiscFunctions MiscF = makeMiscFunctions();
        
        String sTempLocation = MiscF.getTempLocation();
        
        File FTempZipFolder=new File(sTempLocation);
        // Matching is by substring, so this removes any seed's archive and also the
        // "ansyslmd_diagnostics.finishedN" markers, so a finished marker from a previous run is
        // gone before the new run starts; the per-seed count files named "N.txt" do not match and
        // are left.
        if(FTempZipFolder.exists() && FTempZipFolder.isFile() == false)
        {
            File[] faFiles = FTempZipFolder.listFiles(); 
            for(int iCnt = 0; iCnt < faFiles.length; iCnt++) 
            { 
                if(faFiles[iCnt].isFile() && (faFiles[iCnt].getName().contains(m_sZipoldFile)))
                {
                	faFiles[iCnt].delete();
                }
            } 
        }
    }
    

	//Add the file to the zip archive.
    public void UsingWinZip(String sPath, String sName) throws IOException
    {
        MiscFunctions MiscF = makeMiscFunctions();
        
        File fFile = new File(sPath);
        
        // A missing path goes only to the not-found list and touches neither the stream nor the
        // count.
        if(fFile.exists() == false)
        {
        	m_sFailedListDNE = m_sFailedListDNE + (new File(sPath)).getCanonicalPath() + "\r\n";
        	return;
        }
        
        byte buffer[] = new byte[1024];
        
        try
        {
        	// If InitializeArchiveStream failed, the file is logged as an error but lands in none
        	// of the three lists.
        	if(m_ZipOutputStream != null)
        	{
        		ZipEntry zeEntry = new ZipEntry( sName );
        		
        		// The entry keeps the source file's modification time rather than the time of
        		// archiving.
        		zeEntry.setTime(fFile.lastModified());
        		
        		m_ZipOutputStream.putNextEntry(zeEntry);
        		
        		try (FileInputStream fisStream = new FileInputStream(sPath))
        		{
        			int iLen; 
        			while((iLen = fisStream.read(buffer)) > 0)
        			{ 
        				m_ZipOutputStream.write(buffer, 0, iLen);
        			}
        		}
        		
        		m_ZipOutputStream.closeEntry();
        		
        		// Recorded as copied only after closeEntry succeeds; an IOException anywhere above
        		// sends the path to the failed list instead.
        		m_sFileList = m_sFileList + (new File(sPath)).getCanonicalPath() + "\r\n";
        		
                // Files generated in the temp location, such as the general info and lmstat
                // reports, are removed once archived; the file list is exempt because
                // logOfInformation writes it and then archives it. The test is a substring match
                // of the temp location against the path.
                if((sName.equals("LANRIREN_DIAGNOSTICS_FILELIST.TXT") == false) 
                   && sPath.contains(MiscF.getTempLocation()))
                {
                	MiscF.DeleteFile(sPath);
                }    			
                
                // Runs only on success, so the count reflects written entries; e.g. the third
                // successful file writes "3" to the seed's count file.
                writeCountToFile();
        	}     
            else
            {
            	LogWriter.writeMessage("Error: Could not create the Zip OutputStream");
            }           
        }
        catch(IOException e)
        {  
        	m_sFailedList = m_sFailedList + (new File(sPath)).getCanonicalPath() + "\r\n";
            LogWriter.writeMessage("Error: " + e.getMessage());               
        }  
    }         
    
    /**
     * Add the file to the tar.gz archive.
     * Empty files are first copied to the temp location and the copy is archived.
     */
    public void UsingTarGzip(String sPath, String sName) throws IOException
    {
        MiscFunctions MiscF = makeMiscFunctions();
        
        File fFile = new File(sPath);
        
        String sPathTemp="";
        String sPathToUse = sPath;
        
        if(fFile.exists() == false)
        {
        	m_sFailedListDNE = m_sFailedListDNE + (new File(sPath)).getCanonicalPath() + "\r\n";
        	return;
        }
        
        // A zero-length source is archived from a copy in the temp location; if the copy exists,
        // sPathToUse points at it and the copy is made readable and writable.
        if (fFile.length() == 0) {  
            sPathTemp=MiscF.getTempLocation() + fFile.getName();
            // A file of that name left in the temp location, e.g. by an earlier run, is replaced.
            // This call is outside the try, so an exception from it reaches the caller and is not
            // added to m_sFailedList.
            Files.copy(fFile.toPath(), new File(sPathTemp).toPath(), StandardCopyOption.REPLACE_EXISTING);
            File fFileTemp = new File(sPathTemp);
            if(fFileTemp.exists())
            {
                sPathToUse=sPathTemp;     
                fFileTemp.setReadable(true);
                fFileTemp.setWritable(true);
            }
        }
        
        byte buffer[] = new byte[1024];
        
        try
        {
        	if(m_TarArchiveOutputStream != null)
        	{
        		// Under the tar stream's default long-file mode, a name longer than 100 characters
        		// makes putArchiveEntry throw, and the path is recorded as failed.
        		TarArchiveEntry taeEntry = new TarArchiveEntry( sName );
    
        		// The header size must equal the bytes written next: the tar stream throws an
        		// IOException when more are written or when closeArchiveEntry finds fewer, and the
        		// path then lands in the failed list, as when a file grows between this call and
        		// the read loop.
        		taeEntry.setSize((new File(sPathToUse)).length());
        		taeEntry.setModTime(fFile.lastModified());
        		
        		m_TarArchiveOutputStream.putArchiveEntry(taeEntry);
        			   
        		try (BufferedInputStream bInputStream=new BufferedInputStream(new FileInputStream(sPathToUse)))
        		{
        			int iLen;
        			while ((iLen = bInputStream.read( buffer, 0, buffer.length )) != -1) {
        				m_TarArchiveOutputStream.write( buffer, 0, iLen );
        			}
        		}
        		
        		m_TarArchiveOutputStream.closeArchiveEntry();
        		
        		// The original path is recorded, not the temp copy's.
        		m_sFileList = m_sFileList + (new File(sPath)).getCanonicalPath() + "\r\n";
        		
                if((sName.equals("LANRIREN_DIAGNOSTICS_FILELIST.TXT") == false) 
                   && sPath.contains(MiscF.getTempLocation()))
                {
                	MiscF.DeleteFile(sPath);
                }
                
                // Removes the temp copy made for an empty source so it does not stay in the temp
                // location.
                if(new File(sPathTemp).exists())
                {
                    MiscF.DeleteFile(sPathTemp);
                }                
                
                writeCountToFile();
        	}     
            else
            {
            	LogWriter.writeMessage("Error: Could not create the Archive OutputStream");
            }           
        }
        catch(IOException e)
        {  
        	m_sFailedList = m_sFailedList + (new File(sPath)).getCanonicalPath() + "\r\n";
            LogWriter.writeMessage("Error: " + e.getMessage());               
        }  
    }

	/**
	 * Single entry point for all gathering methods; the OS test must agree with
	 * InitializeArchiveStream, since each branch writes only to its own stream.
	 */
	public void writeToArchive(String sPath, String sName) throws IOException
	{
        MiscFunctions MiscF = makeMiscFunctions();
		
		if(MiscF.getOSType().contains("Windows"))
		{
			UsingWinZip(sPath, sName);
		}
		else
		{
			UsingTarGzip(sPath ,sName);
		}
	}
    
    //Return filename
    public String GetCountFileName(int iSeed)
    {
        MiscFunctions MiscF = makeMiscFunctions();
        
        // Example: seed 42 gives the temp location followed by "42.txt"; the name has no vendor
        // part, so DeleteOldZipFiles does not remove it.
        return MiscF.getTempLocation() + iSeed + ".txt";
    }
    
  
    //Write the number of files to store and retrieve
    //when web browser does getProgress
    private void writeCountToFile() throws IOException
    {
        // Increments before writing, so the file holds the number of entries written so far;
        // FileWriter truncates, so only the latest number, e.g. "3", is kept.
        m_iCount = m_iCount + 1;
        
        File fTxtFile = new File(GetCountFileName(m_iSeed));

        FileWriter fwTxtFile = new FileWriter(fTxtFile.getAbsoluteFile());

        BufferedWriter bwTxtFile = new BufferedWriter(fwTxtFile);
       
        bwTxtFile.write(Integer.toString(m_iCount));
        
        bwTxtFile.close();
    }        
	
	
	//Writes the log of information for the successful and failed file copies.
    private void logOfInformation() throws IOException
    {  
        MiscFunctions MiscF = makeMiscFunctions();
        
        // Writes the lists collected during the run, with the failed and not-found sections only
        // when non-empty. Its own path is appended to the copied list only after this text is
        // written, so the list does not name itself.
        File fLog = new File(MiscF.getTempLocation() + "LANRIREN_DIAGNOSTICS_FILELIST.TXT" );
 
        FileWriter fwLog = new FileWriter(fLog.getAbsoluteFile());
 
        BufferedWriter bwLog = new BufferedWriter(fwLog);
            
        String sDate = (MiscF.getDate());
        String sTime = (MiscF.getTime());        
            
        bwLog.write("DATE: " + sDate + " - TIME: " + sTime + "\r\n\r\n");
        bwLog.write("SUCCESSFULLY COPIED:" + "\r\n");
        bwLog.write(this.m_sFileList);
    	
    	if(this.m_sFailedList.length() > 0)
    	{
            bwLog.write("\r\n");
            bwLog.write("FAILED TO COPY:" + "\r\n");
            bwLog.write(this.m_sFailedList);
    	}

    	if(this.m_sFailedListDNE.length() > 0)
    	{
            bwLog.write("\r\n");
            bwLog.write("COULD NOT FIND:" + "\r\n");
            bwLog.write(this.m_sFailedListDNE);
    	}    	

    	bwLog.close();
    	
        // Because this is the exempt name, the text file stays in the temp location after
        // archiving.
        writeToArchive(MiscF.getTempLocation() + "LANRIREN_DIAGNOSTICS_FILELIST.TXT", "LANRIREN_DIAGNOSTICS_FILELIST.TXT");           
    }
	
	
	public String GetMsinfoFilePath()
	{
        MiscFunctions MiscF = makeMiscFunctions();
        
        // Example: seed 7 gives the temp location followed by "lanriren7sys.nfo"; inside the
        // archive msinfo stores it as "lanriren_sys.nfo".
        return MiscF.getTempLocation() + "lanriren" + m_iSeed + "sys.nfo";
	}
	
	
    //this function execute a command waits for completion and then return 
	public void ExecuteCmdInProcess(String[] saCmd) throws IOException, InterruptedException
	{
        Process proc = returnProcOfrunCommand(saCmd);
        
        // Blocks until the process exits; the process's output is not read here.
        proc.waitFor();	
	}
	
	
    //Run msinfo and place the output in the zip file
    public void msinfo() throws IOException, InterruptedException
    {
        String sNfoFile = GetMsinfoFilePath();
    	
		String sFullMsinfoCmd = "msinfo32.exe /nfo \"" + sNfoFile + "\"";
		
		String sFileNameInZip = "lanriren_sys.nfo";
		
        ExecuteWithCmdExeAndwriteToArchive(sFullMsinfoCmd, sNfoFile, sFileNameInZip);
    }	
    
    //ExecuteWithCmdExeAndwriteToArchive
    public void ExecuteWithCmdExeAndwriteToArchive(String sCommand, String sFileToIncludeInZip, String sFileNameInZip)  
    throws IOException, InterruptedException
    {
		// The whole command, which already holds a quoted path, is wrapped in another pair of
		// quotes and handed to cmd /c as one argument.
		String[] saCmd = {"cmd", "/c", "\"" + sCommand + "\""};    	
    	
        ExecuteCmdInProcess(saCmd);
        
        // Archived only after the process has exited, so the output file is complete; it is then
        // deleted whether or not archiving succeeded.
        writeToArchive(sFileToIncludeInZip, sFileNameInZip);   
            
        new File(sFileToIncludeInZip).delete();
    }      
    
	
	//Run lmstat and place the output in the zip file.
    public void lmstat() throws IOException
    {
        LocationOfFiles LOF = makeLocationOfFiles();
        MiscFunctions MiscF = makeMiscFunctions();
        
        // The report file is created before the checks, so it exists even when they fail.
        File fLmstat = new File(MiscF.getTempLocation() + m_sVendor + "_lmstat.txt" );

        FileWriter fwLmstat = new FileWriter(fLmstat.getAbsoluteFile());

        BufferedWriter bwLmstat = new BufferedWriter(fwLmstat);
		
    	try
    	{
            // Both checks throw plain Exceptions whose message carries the canonical path; they
            // end in the catch below.
            if(LOF.IsFileLocationExist(LOF.getLMUTILLocation()) == false)
            {
            	throw new Exception((new File(LOF.getLMUTILLocation())).getCanonicalPath() + " does not exist.");
            }
            
            if(LOF.IsFileLocationExistAndExecutable(LOF.getLMUTILLocation()) == false)
            {
            	throw new Exception((new File(LOF.getLMUTILLocation())).getCanonicalPath() + " cannot execute.");
            }
            
    		// The utility runs directly from the command array without a shell, with the license
    		// folder passed to -c as a canonical path.
    		String[] saCmd = {(new File(LOF.getLMUTILLocation())).getCanonicalPath(), "lmstat", 
    		"-c", (new File(LOF.getLicenseFolderLocation())).getCanonicalPath(), "-a"};
    		
    		bwLmstat.write(runCommand(saCmd));  		                  	
    	}
    	
        catch(Exception e)
        {
            LogWriter.writeMessage("Error: " + e.getMessage());   
            // Although this returns, the finally block still runs, so the report, empty or
            // partial, is closed and archived in every case.
            return;
        }        
        
    	finally
    	{
    	    bwLmstat.close();

            // Being in the temp location, the report is deleted after archiving.
            writeToArchive(MiscF.getTempLocation() + m_sVendor + "_lmstat.txt", m_sVendor + "_lmstat.txt");      		
    		
    	}        
        
    }        
    
        
    //Get Client Web Browser version
    public String getRequestBrowserVersionAndType()
    {
        String sResult = "Unknown"; 
        
        try
        {
            // An empty detail string skips all parsing and yields "Unknown"; a null one throws
            // here and the catch gives "Unknown Browser: null".
            if(m_sBrowserDetails.isEmpty() == false )
            {
                String sTempBrowserInfo = m_sBrowserDetails;
                
                String sLowerBInfo = sTempBrowserInfo.toLowerCase();
                
                LogWriter.writeMessage("Browser Info: " + sTempBrowserInfo);                
                
                // Checks run in order and the first match wins; a value holding both "chrome" and
                // "version" skips the second branch. The substring lookups below are
                // case-sensitive while the tests use the lower-cased copy, and a lookup that
                // misses throws into the catch.
                if(sLowerBInfo.contains("msie"))
                {
                    // Example: "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 6.1)" is cut to
                    // "MSIE 8.0", giving "IE-8.0".
                    String sInnerString = (sTempBrowserInfo.substring(sTempBrowserInfo.indexOf("MSIE"))).split(";")[0];
                    sResult = sInnerString.split(" ")[0].replace("MSIE", "IE") + "-" + sInnerString.split(" ")[1];
                }
                else if (sLowerBInfo.contains("chrome") && sLowerBInfo.contains("version") == false)
                {
                    sResult = (sTempBrowserInfo.substring(sTempBrowserInfo.indexOf("Chrome"))).split(" ")[0].replace("/", "-");    
                }
                else if (sLowerBInfo.contains("firefox"))
                {
                    // Example: "... Gecko/20100101 Firefox/115.0" gives "Firefox-115.0".
                    sResult = (sTempBrowserInfo.substring(sTempBrowserInfo.indexOf("Firefox"))).split(" ")[0].replace("/", "-");              
                }
                else if (sLowerBInfo.contains("rv"))
                {
                    // Example: "... Trident/7.0; rv:11.0) like Gecko" is cut to "rv:11.0", giving
                    // "IE-11.0".
                    String sInnerString = (sTempBrowserInfo.substring(sTempBrowserInfo.indexOf("rv"))).split(" ")[0].replace(")", "");

                    sResult = sInnerString.split(":")[0].replace("rv", "IE") + "-" + sInnerString.split(":")[1];
                }
                else
                {
                    sResult = "Unknown Browser: " + m_sBrowserDetails;
                }

            }     
        }
        
        catch(Exception e)
        {
            // Any parsing failure, such as a missing token index, replaces the result with the raw
            // string.
            sResult = "Unknown Browser: " + m_sBrowserDetails;
            LogWriter.writeMessage("Error: " + e.getMessage());      
        }
        
        return sResult;
    }    
           
    
    public GetWinFileVersion MakeGetWinFileVersion()
    {
        return new GetWinFileVersion();
    }
           
    
    //Execute the command and get the General and Environment Info        
    //This will help us to do support
    private void generalInfo() throws IOException
    {
    	AnsysLmReporter AlmReporter = MakeAnsysLmReporter();
        LocationOfFiles LOF = makeLocationOfFiles();
        FlexLMInfo FLMI = makeFlexLMInfo();               
        MiscFunctions MiscF = makeMiscFunctions();
        
        // The report is built in one pass; an exception in any step, for instance lmutilIP
        // throwing when the utility is missing, skips all later sections, but the finally block
        // still closes and archives what was written.
        File fGeneral = new File(MiscF.getTempLocation() + "lanriren_general_diag_info.txt");

        FileWriter fwGeneral = new FileWriter(fGeneral.getAbsoluteFile());
 
        BufferedWriter bwGeneral = new BufferedWriter(fwGeneral);
        
        try
        {
	        bwGeneral.write("******************************************\r\n"
	        		+ " ANSYS LICENSE SERVER MACHINE DIAGNOSTICS" 
	        		+ "\r\n****************************************** \r\n\r\n");
            bwGeneral.write(">>>--->SYSTEM DATE AND TIME: \r\n\r\n");
            bwGeneral.write("    " + MiscF.getDate() + " " + MiscF.getTime() + "\r\n\r\n\r\n");  

            bwGeneral.write(">>>--->BROWSER INFORMATION:" + "\r\n\r\n");	        
            bwGeneral.write("    Client Browser details: " + (getRequestBrowserVersionAndType()) + "\r\n\r\n");		        
	        
            bwGeneral.write(">>>--->SYSTEM INFORMATION:" + "\r\n\r\n");
	        // Element 1 of the returned array is used as the hostname; the same element is later
	        // passed to nslookup.
	        bwGeneral.write("    Hostname: " + MiscF.getHOSTNameofComputer()[1] + "\r\n\r\n");
	        
	        String sHostid = "";
            // Joins elements from index 1 onward, skipping nulls, each followed by a space;
            // element 0 is not used, and the getter is called again for each test and read.
            for (int iCnt = 1 ; iCnt < m_LSI.getHOSTIDofComputer().length; iCnt++)
            {
            	if(m_LSI.getHOSTIDofComputer()[iCnt] != null)
            	{
            		sHostid = sHostid + m_LSI.getHOSTIDofComputer()[iCnt] + " ";
            	}
            }	        
        
            
	        bwGeneral.write("    Hostid: " + sHostid + "\r\n\r\n");	        
            bwGeneral.write("    OS Version: " + System.getProperty("os.name") + "\r\n\r\n");
            bwGeneral.write("    Temp Location: " + MiscF.getTempLocation() + "\r\n\r\n");
            bwGeneral.write("    lmgrd path: " + (new File(LOF.getLMGRDLocation())).getCanonicalPath() + "\r\n\r\n"); 
            bwGeneral.write("    lmgrd version: " + FLMI.getLMGRDVersion() +  "\r\n\r\n"); 
            bwGeneral.write("    lmutil path: " + (new File(LOF.getLMUTILLocation())).getCanonicalPath() + "\r\n\r\n"); 
            bwGeneral.write("    lmutil version: " + FLMI.getLMUTILVersion() + "\r\n\r\n");
            bwGeneral.write("    " + m_sVendor + " path: " + (new File(LOF.getDAEMONLocation())).getCanonicalPath() + "\r\n\r\n"); 	            
	        bwGeneral.write("    " + m_sVendor + " version: " + FLMI.getAnsysLmdVersion() + "\r\n\r\n"); 
        	   	        
	        // These lines are written only when IsALI is true; their paths are printed as
	        // returned, not canonicalised.
	        if(MiscF.IsALI())
	        {
	        	bwGeneral.write("    ansysli_server path: " + LOF.getANSYSLIServerLocation() + "\r\n\r\n");
	        	bwGeneral.write("    ansysli_server version: " + FLMI.getAnsysLiServerVersion() + "\r\n\r\n");
	        	bwGeneral.write("    ansysli_server FlexNet version: " + FLMI.getAnsysLiServerFlexVersion() + "\r\n\r\n");
                bwGeneral.write("    ansysli_monitor path: " + LOF.getANSYSLIMonitorLocation() + "\r\n\r\n"); 
                bwGeneral.write("    ansysli_monitor version: " + FLMI.getAnsysLiMonitorVersion() + "\r\n\r\n");         	       	        	
	        }
	        
    		bwGeneral.write("    ansyslm_report path: " + (new File(LOF.GetAnsysLmReporterLocation())).getCanonicalPath() + "\r\n\r\n");
	        bwGeneral.write("    ansyslm_report version: " + AlmReporter.GetAnsysLmReporterVersion() + "\r\n\r\n");	    
	 
            bwGeneral.write("    Java version: " + System.getProperty("java.runtime.version") + "\r\n\r\n");
            bwGeneral.write("    Java class path: " + System.getProperty("java.class.path") + "\r\n\r\n");
            bwGeneral.write("    Java installation directory for Java Runtime Environment: " + System.getProperty("java.home") + "\r\n\r\n");
		    
		    bwGeneral.write("    Tomcat path: " + (new File(LOF.getTomcatLocation())).getCanonicalPath() + "\r\n\r\n");	    
		    bwGeneral.write("    Tomcat version: " + MiscF.TomcatVersion() + "\r\n\r\n");	    
		    
	        if(MiscF.getOSType().contains("Windows"))
	        {
	        	// Windows only: the DLL path is built from the windir environment variable, and
	        	// its version is read when present, otherwise its absence is recorded.
	        	File FDongleDriverDll = new File(System.getenv("windir") + "\\System32\\haspsrm_win64.dll");
	        	
	        	if(FDongleDriverDll.exists())
	        	{
	        		GetWinFileVersion cFileversion = MakeGetWinFileVersion();
	        		
	        		String sVersion = cFileversion.ReadWinFileVersion(FDongleDriverDll.getCanonicalPath());
	        		
			        bwGeneral.write("\r\n>>>--->'Dongle DLL Version from " + FDongleDriverDll.getCanonicalPath() + " \r\n\r\n"); 
			        bwGeneral.write(sVersion);	
			        bwGeneral.write("\r\n");
	        	}
	        	else
	        	{
			        bwGeneral.write("\r\n>>>--->'No Dongle DLL found: " + FDongleDriverDll.getCanonicalPath() + " \r\n\r\n"); 
			        bwGeneral.write("\r\n");
	        	}
	        }
	                 
	    	bwGeneral.write("\r\n" + ">>>--->ENVIRONMENT INFORMATION:" + "\r\n\r\n");
	    	bwGeneral.write(printenv()); 
            bwGeneral.write("    LMUTIL IP INFO: " + lmutilIP() + "\r\n\r\n"); 

	        // Service sections follow the same IsALI test as above; on other systems interface and
	        // name lookup output is written instead.
	        if(MiscF.getOSType().contains("Windows"))
	        {
	        	if(MiscF.IsALI())
		        {
		        	bwGeneral.write("\r\n>>>--->'ANSYS, Inc. License Manager' SERVICE INFORMATION:\r\n\r\n"); 
		        	bwGeneral.write(FLMI.getAnsysLiServiceInformation());
		        	bwGeneral.write(FLMI.getAnsysLiServiceStatus());
			        bwGeneral.write("\r\n");
		        }
		        else
		        {
		        	bwGeneral.write("\r\n>>>--->'ANSYS, Inc. License Manager' CVD SERVICE INFORMATION:\r\n\r\n"); 
		        	bwGeneral.write(FLMI.getAnsysFlexServiceInformation());
		        	bwGeneral.write(FLMI.getAnsysFlexServiceStatus());
			        bwGeneral.write("\r\n");      	
		        }
	        	 	
	        	bwGeneral.write("\r\n>>>--->'ANSYSLicensingTomcat' SERVICE INFORMATION:\r\n\r\n"); 
	        	bwGeneral.write(FLMI.getAnsysTomcatServiceInformation());
	        	bwGeneral.write(FLMI.getAnsysTomcatServiceStatus());
		        bwGeneral.write("\r\n");
		        
	        	bwGeneral.write("\r\n>>>--->'FLEXlm for Ansoft' SERVICE INFORMATION:\r\n\r\n"); 
	        	bwGeneral.write(FLMI.getLegacyAnsoftServiceInformation());
	        	bwGeneral.write(FLMI.getLegacyAnsoftServiceStatus());
		        bwGeneral.write("\r\n");
	
	    	    bwGeneral.write("\r\n>>>--->IP INFORMATION:\r\n");
	    	    bwGeneral.write(ipconfig());
	    	    bwGeneral.write("\r\n\r\n>>>--->FIREWALL INFORMATION:\r\n\r\n");
	    	    bwGeneral.write(netshallowed());
	    	    bwGeneral.write(netshopmode());
            
	        }
	        else
	        {	           
	    	   bwGeneral.write("\r\n>>>--->IP INFORMATION:\r\n\r\n");
	    	   bwGeneral.write(ifconfig());
	    	    	        	    	
	    	   bwGeneral.write("\r\n>>>--->NSLOOKUP INFORMATION:\r\n\r\n");
    	       bwGeneral.write(nslookup(MiscF.getHOSTNameofComputer()[1]));  	  

	        } 
        }
        
        catch(Exception e)
        {
            LogWriter.writeMessage("Error: " + e.getMessage());      
            return;
        }
        
        finally
        {
            // Runs after success and after the early return in catch alike, so a partial report is
            // still archived and then removed from the temp location.
            bwGeneral.close();

            writeToArchive(MiscF.getTempLocation() + "lanriren_general_diag_info.txt", "lanriren_general_diag_info.txt"); 
        }
    }     
    
    //Run the command and get a string of its standard output
    public String runCommand(String[] saCmd) throws IOException
    {                
    	Process pProcess = Runtime.getRuntime().exec(saCmd);
    	            
        BufferedReader brInput = new BufferedReader(new InputStreamReader(pProcess.getInputStream()));
  	                 
    	String sLine = "    ";
    	String sReadin = "";
    	
    	// The first line gets no indent, and each later line gets four spaces. If there is no
    	// output at all, readLine returns null and the result is "null\r\n". Only standard output
    	// is read; at its end the process is ended and its streams are closed.
    	try
    	{
    	    sLine = brInput.readLine() + "\r\n";
    	
            while ((sReadin = brInput.readLine()) != null) 
            {
            	sLine = sLine + "    " + sReadin + "\r\n";
            }  
    	}
    	finally
    	{
    	    brInput.close();
    	    pProcess.destroy();
    	}
        
        return sLine;
    }    
    
    
    //Run the command and get back the process
    public Process returnProcOfrunCommand(String[] saCmd) throws IOException
    {                
    	// Returns the started process without reading its output; ExecuteCmdInProcess waits on it.
    	return Runtime.getRuntime().exec(saCmd);
    }    
    
    
    //Run lmutil lmhostid
    public String lmutilIP() throws Exception
    {
        // This method does not catch, so a failed existence or executable check ends generalInfo's
        // report at the line that calls it.
        LocationOfFiles LOF = makeLocationOfFiles();

        if(LOF.IsFileLocationExist(LOF.getLMUTILLocation()) == false)
        {
        	throw new Exception((new File(LOF.getLMUTILLocation())).getCanonicalPath() + " does not exist.");
        }
        
        if(LOF.IsFileLocationExistAndExecutable(LOF.getLMUTILLocation()) == false)
        {
        	throw new Exception((new File(LOF.getLMUTILLocation())).getCanonicalPath() + " cannot execute.");
        }    
        
		// Unlike lmstat, the executable path is passed as returned by LocationOfFiles, not
		// canonicalised.
		String[] saCmd = {LOF.getLMUTILLocation(), "lmhostid", "-n", "-internet", "-v4"};
		
		return runCommand(saCmd);		
    }     
    
    
    //Run ipconfig
    public String ipconfig() throws IOException
    {
    	// Output lines after the first get a four-space indent from runCommand, matching the
    	// report layout.
    	String[] saCmd = {"ipconfig", "/all"};        		  
		
		return runCommand(saCmd);		
    }    
    
    
    //Run ifconfig
    public String ifconfig() throws IOException
    {
		String[] saCmd = {"/sbin/ifconfig", "-a"};  		    	
		
		return runCommand(saCmd);
    }
    
    
    //Run nslookup
    public String nslookup(String shostname) throws IOException
    {   
        String[] saCmd = {"/usr/bin/nslookup", shostname};
        
        return runCommand(saCmd);
    }
    
    
    public Map<String, String> getenvFromSystem()
    {   
    	return System.getenv();
    }
    
    
    //Run Print environmental variables
    public String printenv() throws IOException
    {   
    	String sReturn = "";
    	
        Map<String, String> mapEnv = getenvFromSystem();

        // Order follows the environment map's key set, which is not sorted; each entry ends with
        // the line separator from %n plus a further CRLF, so on Windows two line breaks follow
        // each "    NAME=value".
        for (String sEnvName : mapEnv.keySet()) { 
        	sReturn = sReturn + "    " + String.format("%s=%s%n", sEnvName, mapEnv.get(sEnvName)) + "\r\n";
        }

        return sReturn;
    }    

    
    public String netshallowed() throws IOException
    {   
        String[] saCmd = {"netsh", "firewall", "show", "allowedprogram"};
        
        // The header line ends in a bare newline rather than CRLF, unlike the rest of the report.
        return "    Results from the following system command: netsh firewall show allowedprogram\n" + runCommand(saCmd) ;
    }    

    
    public String netshopmode() throws IOException
    {   
        String[] saCmd = {"netsh", "advfirewall", "firewall", "show", "rule", "name=all", "type=dynamic"};
        
        return "    Results from the following system command: netsh advfirewall firewall show rule name=all type=dynamic\n" + runCommand(saCmd) ;
    }    
    
        
  
    //Get all the license files in the license folder
    public void getLicenseFiles(File fLicenseFolder, String sPrefix) throws IOException
    {    	
    	// Walks the tree depth first, adding each subfolder name to the prefix, so folder "old"
    	// holding "a.lic" under "license_files/" becomes entry "license_files/old/a.lic"; anything
    	// not a regular file is recursed into as a folder.
    	File[] faFiles = fLicenseFolder.listFiles(); 
                              
    	for(int iCnt = 0; iCnt < faFiles.length; iCnt++) 
    	{ 
    	   if(!faFiles[iCnt].isFile()) 
    	   { 
    		   getLicenseFiles(faFiles[iCnt], sPrefix + faFiles[iCnt].getName() + "/");
    	   } 
    	   else 
    	   { 
    		   writeToArchive(faFiles[iCnt].getCanonicalPath(), sPrefix + faFiles[iCnt].getName()); 
    	   } 
    	}             
    }
    
    
    //Get all the logs_backup files in the logs_backup folder
    public void GetLogsBackupFiles(File fLogsBackupFolder, String sPrefix) throws IOException
    {       
    	// Same walk as getLicenseFiles, so a file "x.log" in subfolder "2" becomes entry
    	// "logs_backup/2/x.log".
    	File[] faFiles = fLogsBackupFolder.listFiles(); 
                              
    	for(int iCnt = 0; iCnt < faFiles.length; iCnt++) 
    	{ 
    	   if(faFiles[iCnt].isFile() == false) 
    	   { 
    		   GetLogsBackupFiles(faFiles[iCnt], sPrefix + faFiles[iCnt].getName() + "/");
    	   } 
    	   else 
    	   { 
    		   writeToArchive(faFiles[iCnt].getCanonicalPath(), sPrefix + faFiles[iCnt].getName()); 
    	   } 
    	}                 	
    }
    
    
    //Get all the tomcat/conf/server*.xml files in the dir folder
    public void GetTomcatServerXMLFiles(File fTomcatConfFolder, String sStartWith) throws IOException
    { 
    	File[] faFiles = fTomcatConfFolder.listFiles(); 
                              
    	for(int iCnt = 0; iCnt < faFiles.length; iCnt++) 
    	{ 
    	   // Only the top level is scanned and names match by prefix, so "server.xml" and
    	   // "server.xml.bak" both qualify; entries always go under "tomcat/conf/" whatever folder
    	   // was scanned.
    	   if(faFiles[iCnt].isFile() && faFiles[iCnt].getName().startsWith(sStartWith))
    	   { 
    		   writeToArchive(faFiles[iCnt].getCanonicalPath(), "tomcat/conf/" + faFiles[iCnt].getName());
    	   } 
    	}                     	
    }
    
    
    //Get ansysli_server logs
    public void GetAnsysLiServerLogs(File fLicenseFolder, String sPrefix) throws IOException
    {    	
    	File[] faFiles = fLicenseFolder.listFiles(); 
    	
    	for(int iCnt = 0; iCnt < faFiles.length; iCnt++) 
    	{ 
    	   // Matches by substring and stores the file at the archive root under its bare name, so
    	   // "ansysli_server.log" and "ansysli_server.log.1" are both taken; subfolders are not
    	   // searched.
    	   if(faFiles[iCnt].isFile() && faFiles[iCnt].getName().contains(sPrefix)) 
    	   { 
    		   writeToArchive(faFiles[iCnt].getCanonicalPath(), faFiles[iCnt].getName());
    	   } 
    	}             
    }     

    
    //get any LICKEYFIL file specified in the ini file
    public void getLICKEYFILFile() throws IOException
    {
        IniParser IniP = makeIniParser();
        
        String sLicKeyFile = IniP.licKeyFileValueFromIniFile();
        
        // An empty value means nothing is archived; a set but missing path lands in the not-found
        // list.
        if(sLicKeyFile.isEmpty() == false)
        {
        	File fLicKeyFil = new File(sLicKeyFile);
        	
        	writeToArchive(fLicKeyFil.getCanonicalPath(), "lickeyfil/" + fLicKeyFil.getName());
        }
    }
    
  
    //Get all the tomcat files     
    public void tomcatFiles() throws IOException
    {         
        LocationOfFiles LOF = makeLocationOfFiles();
        MiscFunctions MiscF = makeMiscFunctions();

        String sFileExtension = ".sh";
        String sFileExtExtension = "";
        
        // On Windows the script is ".bat" and its entry gets ".txt" appended, giving
        // "tomcat/bin/setenv.bat.txt"; elsewhere it is "tomcat/bin/setenv.sh".
        if(MiscF.getOSType().contains("Windows") )
        {
        	sFileExtension = ".bat";
        	sFileExtExtension = ".txt";
        }
        
        File FTomcatFolder=new File(LOF.getTomcatLogsLocation());
        
        // Only regular files at the top of the logs folder are taken; a missing folder is skipped
        // and recorded in no list.
        if(FTomcatFolder.exists() && FTomcatFolder.isFile() == false)
        {
            File[] faFiles = FTomcatFolder.listFiles(); 
            
            for(int iCnt = 0; iCnt < faFiles.length; iCnt++) 
            { 
               if(faFiles[iCnt].isFile()) 
               { 
            	   writeToArchive(faFiles[iCnt].getCanonicalPath(),"tomcat/logs/" + faFiles[iCnt].getName()); 
               } 
            } 
        }         

        File FTomcatServerConfPath = new File(LOF.getTomcatConfLocation());    
        GetTomcatServerXMLFiles(FTomcatServerConfPath, "server");
        
        File FTomcatSetenv = new File(LOF.getTomcatBinLocation() + "/setenv" + sFileExtension); //I don't expect any of these to be directories. I am not checking

        // A missing setenv script ends up in the not-found list.
        writeToArchive(FTomcatSetenv.getCanonicalPath(),"tomcat/bin/" 
		        + FTomcatSetenv.getName() + sFileExtExtension);  
    }    
    
    
    //Get all the ansysli_data files   
    public void aliDataFiles() throws IOException
    {        
        LocationOfFiles LOF = makeLocationOfFiles();
        
        File FAliDataFolder=new File(LOF.getALIDataLocation());
        
        // A missing folder is skipped without a list entry, whereas missing single files elsewhere
        // go to the not-found list.
        if(FAliDataFolder.exists() && FAliDataFolder.isFile() == false)
        {
            File[] faFiles = FAliDataFolder.listFiles(); 
            
            for(int iCnt = 0; iCnt < faFiles.length; iCnt++) 
            { 
               if(faFiles[iCnt].isFile())
               { 
            	   writeToArchive(faFiles[iCnt].getCanonicalPath(),"ansysli_data/" + faFiles[iCnt].getName());  
               } 
            } 
        }        
    }
    
    
    //Get all the prodord files   
    public void aliProdordFiles() throws IOException
    {        
        LocationOfFiles LOF = makeLocationOfFiles();
        
        File FAliProdordFolder=new File(LOF.getALIProdordLocation());
        
        if(FAliProdordFolder.exists() && FAliProdordFolder.isFile() == false)
        {
            File[] faFiles = FAliProdordFolder.listFiles(); 
            
            for(int iCnt = 0; iCnt < faFiles.length; iCnt++) 
            { 
               if(faFiles[iCnt].isFile())
               { 
            	   writeToArchive(faFiles[iCnt].getCanonicalPath(),"prodord/" + faFiles[iCnt].getName());  
               } 
            } 
        }      
    }    
        
    
    //add all the required files from the /etc/init.d
    public void initScriptFiles() throws IOException
    {
        MiscFunctions MiscF = makeMiscFunctions();
        
		// Both scripts are tried on non-Windows systems only; each missing one is listed as not
		// found.
		if(MiscF.getOSType().contains("Windows") == false)
		{
            File FAliInit = new File("/etc/init.d/init_ansysli");

            writeToArchive(FAliInit.getCanonicalPath(), "etc/init.d/" + FAliInit.getName());	 
            
            File FTomcatAliInit = new File("/etc/init.d/init_ansyslm_tomcat");

            writeToArchive(FTomcatAliInit.getCanonicalPath(), "etc/init.d/" + FTomcatAliInit.getName());	            
		}
    }    
    
    
    //get the dongle driver dll
    public void DongleDriverFiles() throws IOException
    {
        MiscFunctions MiscF = makeMiscFunctions();
        
        File FDongleDriverDll=null;
        
		// Non-Windows only; on Windows the DLL's version is written by generalInfo instead of the
		// file being archived.
		if(MiscF.getOSType().contains("Windows") == false)
		{
	        FDongleDriverDll = new File("/usr/lib/libhasp_linux_x86_64.so" );
	    
	        writeToArchive(FDongleDriverDll.getCanonicalPath(), "flexnetDll/" + FDongleDriverDll.getName());	            
		}        
    }      
    
    
    public FileOutputStream makeFileOutputStream(String sZipFileName) throws IOException
    {
    	return new FileOutputStream(sZipFileName);
    }
    
    
    public BufferedOutputStream MakeBufferedOutputStream(FileOutputStream FileOStream) throws IOException
    {
    	return new BufferedOutputStream(FileOStream); 
    }
    
    
    public BufferedInputStream MakeBufferedInputStream(FileInputStream FileIStream) throws IOException
    {
    	return new BufferedInputStream(FileIStream); 
    }    
    
    
    public GZIPOutputStream MakeGZIPOutputStream(BufferedOutputStream bufOStream) throws IOException
    {
    	return new GZIPOutputStream(bufOStream); 
    }    
    
    
    public ZipOutputStream makeZipOutputStream(FileOutputStream fosStream) 
    {
    	return new ZipOutputStream(fosStream);
    }       
    
    
    public TarArchiveOutputStream MakeTarArchiveOutputStream(GZIPOutputStream gzOStream) 
    {
    	return new TarArchiveOutputStream(gzOStream);
    }      
    
    
    public void InitializeArchiveStream() 
    {
        MiscFunctions MiscF = makeMiscFunctions();

        try
        {
    		// On Windows the zip stream writes straight to the file; elsewhere bytes pass through
    		// tar, gzip and a buffer to the file, and closing the tar stream closes that whole
    		// chain.
    		if(MiscF.getOSType().contains("Windows"))
    		{
    	        FileOutputStream fosStream = makeFileOutputStream(GetZipFile());
    	        
    	        m_ZipOutputStream = makeZipOutputStream(fosStream);
    		}
    		else
    		{
    			FileOutputStream fosStream = makeFileOutputStream(GetZipFile());
    			
    			BufferedOutputStream bufOStream = MakeBufferedOutputStream(fosStream);	    			
    			
        		GZIPOutputStream gzOStream = MakeGZIPOutputStream(bufOStream);
        		
        		m_TarArchiveOutputStream = MakeTarArchiveOutputStream(gzOStream);    			
    		}
        }
        catch(Exception e)
        {  
        	// Both fields are reset so writeToArchive finds a null stream and only logs errors,
        	// while the run continues and still writes the finished marker.
        	m_TarArchiveOutputStream = null;
        	m_ZipOutputStream = null;        	
            LogWriter.writeMessage("Error: Could not create the Zip/Archive OutputStream");
            LogWriter.writeMessage("Error: " + e.getMessage());              
        }         
    }
    
    public void CloseArchiveStream() 
    {
        MiscFunctions MiscF = makeMiscFunctions();

        try
        {
    		// Nulling the field after closing makes later writeToArchive calls log an error
    		// instead of writing to a closed stream; a failed close is only logged, and gather
    		// still writes the marker.
    		if(MiscF.getOSType().contains("Windows"))
    		{
    	        if(m_ZipOutputStream != null)
    	        {
    		        m_ZipOutputStream.close();
    		        m_ZipOutputStream = null;
    	        }
    		}
    		else
    		{
		        if(m_TarArchiveOutputStream != null)
		        {
		        	m_TarArchiveOutputStream.close();
		        	m_TarArchiveOutputStream = null;
		        }    			
    		}
        }
        catch(Exception e)
        {  
            LogWriter.writeMessage("Error: " + e.getMessage());               
        }         
    }
    
    
    //Gather all the information from above exec information and running process
    public void gather() throws IOException
    { 
        LocationOfFiles LOF = makeLocationOfFiles(); 
        
        // Old archives and markers are removed before this run's archive is created, since both
        // share the "ansyslmd_diagnostics" name part.
        DeleteOldZipFiles();
        
        InitializeArchiveStream();
    
        MiscFunctions MiscF = makeMiscFunctions();
        
        try
        {    	                
            // The generated reports come first; each catches its own exceptions while building its
            // report, so a failure there does not stop the file collection below.
            generalInfo();

            lmstat();

            if(MiscF.getOSType().contains("Windows"))
            {
            	// msinfo runs only on Windows; an InterruptedException from it is caught below and
            	// ends the collection early.
            	msinfo();
            }

            // Each single path below is tried regardless of whether it exists; missing ones become
            // "COULD NOT FIND" lines in the file list rather than errors.
            writeToArchive(LOF.getLanriRenLog(), "ansyslmcenter.log");          

            if(m_sVendor.equals("ansyslmd"))
            {
            	writeToArchive(LOF.getAnsysLmdOptFileLocation(), m_sVendor + ".opt");
            }
            else
            {
                writeToArchive(("../../../vendor_" + m_sVendor + "/" + m_sVendor + ".opt"), m_sVendor + ".opt");	
            }
            
            writeToArchive(LOF.getLOGLocation(), "license.log");
            writeToArchive(LOF.getLOGLocation() + ".old", "license.log.old");            

            File FLicenseFolder=new File(LOF.getLicenseFolderLocation());

	    	if(FLicenseFolder.exists())
	    	{
		    	// The license location may be a single file, archived with its ".old" sibling
		    	// under their bare names, or a folder, walked recursively under "license_files/".
		    	if(FLicenseFolder.isFile()) 
	            { 
		    		writeToArchive(LOF.getLicenseFolderLocation(), FLicenseFolder.getName());
		    		
		    		writeToArchive(LOF.getLicenseFolderLocation() + ".old", FLicenseFolder.getName() + ".old");
	            } 
	            else 
	            { 
		    	   getLicenseFiles(FLicenseFolder, "license_files/");
	            } 	    		
	    	}     
	    	
            File FLogsBackupFolder=new File(LOF.GetLogsBackupFolderLocation());
            
	    	if(FLogsBackupFolder.exists())
	    	{
	    		 GetLogsBackupFiles(FLogsBackupFolder, "logs_backup/");  
	    	}	            

            getLICKEYFILFile();
            
            tomcatFiles();

            DongleDriverFiles();
            
            initScriptFiles();
            
            aliDataFiles();
            
            aliProdordFiles();
            
	        // getsRoot is static on LocationOfFiles; these install logs sit directly under that
	        // root and each is archived under its bare name.
	        writeToArchive((LocationOfFiles.getsRoot() + "/install.err"), "install.err"); 

	        writeToArchive((LocationOfFiles.getsRoot() + "/install.log"), "install.log"); 
	        
	        writeToArchive((LocationOfFiles.getsRoot() + "/install_licconfig.log"), "install_licconfig.log"); 
	        
	        writeToArchive((LocationOfFiles.getsRoot() + "/install_licconfig.log.tmp"), "install_licconfig.log.tmp");    
	        
	        writeToArchive((LocationOfFiles.getsRoot() + "/install_licconfig.err"), "install_licconfig.err");  
	        
	        writeToArchive((LocationOfFiles.getsRoot() + "/install_licconfig.err.tmp"), "install_licconfig.err.tmp");    	     	        
	        
	        // The hosts file comes from SystemRoot on Windows; elsewhere hosts, CPU, memory and
	        // issue files are read from fixed system paths.
	        if(MiscF.getOSType().contains("Windows"))
	        {
	        	writeToArchive(System.getenv("SystemRoot") + "/system32/drivers/etc/hosts","hosts");
            }
	        else
	        {
	        	writeToArchive("/etc/hosts", "hosts");     
	        	writeToArchive("/proc/cpuinfo", "cpuinfo");
	        	writeToArchive("/proc/meminfo", "meminfo");    
	        	writeToArchive("/etc/issue", "issue");            		               	
	        }

            File FRootLicDir=new File(LOF.GetLicensingDirPath());
            
	        // The ini file is stored as the vendor name plus ".ini", e.g. "ansyslmd.ini", whatever
	        // its name on disk.
	        writeToArchive(LOF.getAnsysLmdIniFileLocation(), m_sVendor + ".ini");
	        
    	    GetAnsysLiServerLogs(FRootLicDir, "ansysli_server.log");
        }
        
        catch(Exception e)
        {
            LogWriter.writeMessage("Error: " + e.getMessage());   
            // The return does not skip the finally block, so the file list, the close and the
            // marker still follow any failure above.
            return;
        }        
        
    	finally
    	{    		
    	    // The file list must be written while the stream is still open, since it is archived
    	    // as the last entry.
    	    logOfInformation();
    	    
            // Closing writes the zip central directory, or the tar trailer and the gzip trailer.
            // The file on disk is a complete archive only once this returns, so the marker that
            // the client polls for is written after it.
            CloseArchiveStream();
            
    		// Example: seed 7 gives the temp location followed by "ansyslmd_diagnostics.finished7"
    		// holding "Finished"; an IOException from logOfInformation skips the close and this
    		// marker and reaches run's catch.
    		File fNewFile = new File(MiscF.getTempLocation() + m_sVendor + "_diagnostics.finished" + m_iSeed );

            FileWriter fwNewFile = new FileWriter(fNewFile.getAbsoluteFile());

            BufferedWriter bwNewFile = new BufferedWriter(fwNewFile);
            
            bwNewFile.write("Finished");
            
            bwNewFile.close();    
    	}
    }
    
    //Get the zip to be dispayed and sent to the client.
    public void getZip(HttpServletResponse hsResponse) throws IOException
    {
        File fZipFile = new File(GetZipFile());
        
        // When the archive does not exist, nothing is written to the response and nothing is
        // logged.
        if(fZipFile.exists())
        {    
            ServletOutputStream sosStream = hsResponse.getOutputStream();
            
            try
            {                
    	        hsResponse.setContentType("application/octet-stream");
    	        
    	        hsResponse.setContentLength((int)fZipFile.length());
    	        
                try (FileInputStream fisStream = new FileInputStream(fZipFile))
                {
                    int iBytesBuffered = 0; 
                    int iBytesRead;
                    byte[] baOutput = new byte[8192];
                
                    while( (iBytesRead = fisStream.read( baOutput, 0, baOutput.length )) != -1 )
                    {
                        sosStream.write( baOutput, 0, iBytesRead );
                        ++iBytesBuffered;
            
                        //flush after every 128 buffers
                        if( iBytesBuffered > 128 )
                        {
                            iBytesBuffered = 0;
                            sosStream.flush();
                        }
                    }
                }
                // The archive is deleted only after the whole file has been sent; a failed send
                // leaves it on disk and is only logged.
                fZipFile.delete();
            }
            
            catch(Exception e)
            {
                LogWriter.writeMessage("Error: " + e.getMessage());   
            }
            
            finally
            {
            	// Once obtained, the response stream is flushed and closed whether or not the copy
            	// succeeded.
            	sosStream.flush();
            	sosStream.close();
            }
        }
    }    
    
    //run the zip file creation
    @Override
    public void run() 
    {
		try {
			// gather handles most exceptions itself; an IOException escaping its finally block
			// lands here and is only logged.
			gather();
		} catch (IOException e) {
	        LogWriter.writeMessage("Error: " + e.getMessage());   
		}
    }    
		
}
