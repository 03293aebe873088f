/*
 * Starts the local license server and reports whether its processes came up. startServer refuses
 * when license files are required but absent. startServerLocally then backs up the daemon log in
 * one mode, checks prerequisites, and either starts a Windows service with sc or runs a start
 * script elsewhere. checkStartupStatusANSYS polls the process list until every expected name
 * appears or the iteration limit is reached, and builds a localized result. The static intervals
 * and iteration count are shared by all instances and are changed through the setters.
 */
package lanriren;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.ArrayList;

public class StartServer
{
	private StringLocalizer m_SL = null;
	/**
	 * When true, a successful start gets the localized tag 34 line appended to its result.
	 */
	private boolean m_bUpdateIP = false;
	/**
	 * Sleep before and after the start script, in milliseconds. Only the non-Windows branch uses
	 * it.
	 */
	private static int m_iStartInterval =  3000;
	/**
	 * Pause in milliseconds before each poll of the running processes.
	 */
	private static int m_iStartWaitInterval =  1000;
	/**
	 * Base poll limit. The loop continues while iCount is at most this value, so 10 allows up to
	 * 11 polls unless the limit is raised.
	 */
	private static int  m_iStartWaitIterations = 10;
	
	public StartServer( StringLocalizer SL, boolean bUpdateIP, boolean bLanriRenRun )
	{
            m_SL = SL;
            m_bUpdateIP = bUpdateIP;
	}
	
	public String startServer()
	{
            IniParser IniP = makeIniParser();
            MiscFunctions MiscF = makeMiscFunctions();
            // License files are only required when the INI does not set NOFLEX; otherwise startup
            // goes ahead without them.
            if( !IniP.isNOFLEX() && !MiscF.LicenseFilesPresent() )
            {
                return m_SL.getTagValue( "3" );
            }
            
            try
            {
                return startServerLocally();
            }
            catch( Exception e )
            {
                // Every checked exception from the local start, including an interrupted sleep, is
                // logged and becomes the generic localized error.
                LogWriter.writeMessage( "Error: " + e.getMessage() );
                return m_SL.getTagValue( "6" );
            }
	}
	
    /**
     * These setters change static state, so a new value applies to every StartServer, including
     * ones already created.
     */
    public static void setStartInterval( int value )
    {
       m_iStartInterval = value;
    }
    
    public static void setStartIterations( int value )
    {
        m_iStartWaitIterations = value;
    }
    
    public static void setStartWaitInterval( int value )
    {
        m_iStartWaitInterval = value;
    }
    
    public LocationOfFiles makeLocationOfFiles()
    {
        return new LocationOfFiles();
    }
    
    public IniParser makeIniParser()
    {
        return new IniParser();
    }
    
    public MiscFunctions makeMiscFunctions()
    {
        return new MiscFunctions();
    }
    
    public ProcessNamesForRunningLMMode makeProcessNamesForRunningLMMode()
    {
        return new ProcessNamesForRunningLMMode();
    }
    
    public ProcessListing makeProcessListing()
    {
        return new ProcessListing();
    }
    
    public LocalServerInfo makeLocalServerInfo( StringLocalizer SL )
    {
        return new LocalServerInfo( SL );
    }
    
    public Model makeModel()
    {
        return new Model( m_SL );
    }

    public LicenseFileBackupHandler MakeLicenseFileBackupHandler()
    {
        return new LicenseFileBackupHandler( m_SL, "ansyslmd" );
    }
    
    public String startServerLocally() throws IOException, InterruptedException, ParseException
	{
            LocalServerInfo LSI = makeLocalServerInfo( m_SL );
            MiscFunctions MiscF = makeMiscFunctions();
            LocationOfFiles LOF =  makeLocationOfFiles();
            IniParser IniP = makeIniParser();	

            ArrayList<String> arStringlist = new ArrayList<String>();
            // These are the defaults for the non-IsALI mode. The IsALI branch below replaces both
            // with the server's script and service name.
            String sUnixStartupScript = "start_ansyslmd";
            String sServiceName = "ANSYS, Inc. License Manager CVD";

            LicenseFileBackupHandler LFBH = MakeLicenseFileBackupHandler();
            // The daemon log backup happens before any check, so it runs even when a later check
            // returns early.
            if( !MiscF.IsALI() )
            {
                LFBH.BackUpDaemonLogFile( LOF.getLOGLocation() );
            }
            // On Windows, a missing service ends the attempt before the IsALI branch is reached,
            // so neither the folder check nor the start command runs.
            if( MiscF.getOSType().contains( "Windows" ) && !LSI.IsServiceInstalled() )
            {
                return m_SL.getTagValue( "124" );  
            }
            else if( MiscF.IsALI() == true )
            {
                sUnixStartupScript = "start_ansysli";
                sServiceName = "ANSYS, Inc. License Manager";
                IniP.ParseToStorePresentRunMode();
                // In option-one mode the license folder must exist. Otherwise the localized error
                // with its canonical path is logged and returned.
                if( IniP.isOptionOne() == true )
                {
                    File fLicenseFolder = new File( LOF.getLicenseFolderLocation() );					
                    if( fLicenseFolder.exists() != true )
                    {
                        LogWriter.writeMessage( "Error: " + m_SL.getTagValue( "16" ) + " " + fLicenseFolder.getCanonicalPath() );
                        return( m_SL.getTagValue( "16" ) + " " + fLicenseFolder.getCanonicalPath() ); 
                    }
                }
            }

            if( MiscF.getOSType().contains( "Windows" ) == true )
            {//runs sc start <service name>
                arStringlist.add( "sc" );
                arStringlist.add( "start" );
                arStringlist.add( sServiceName );
                // runCommand neither waits for nor checks the command, so success is judged only
                // by the process poll that follows.
                runCommand( arStringlist.toArray( new String[arStringlist.size()] ) );
            }
            else //runs start_* script
            {
                // The script name is appended directly to the location, so that location must end
                // with a separator for the path to be valid.
                String sLocalStartUpFile = LOF.getANSYSLIStartStopScriptLocation( )+ sUnixStartupScript;

                if( LOF.IsFileLocationExist( sLocalStartUpFile ) != true )
                {
                    File fLFile = new File( sLocalStartUpFile );
                    LogWriter.writeMessage( m_SL.getTagValue( "107" ) + " " + fLFile.getCanonicalPath() );
                    return( m_SL.getTagValue( "107" ) + " " + fLFile.getCanonicalPath() );
                }
                else if( LOF.IsFileLocationExistAndExecutable( sLocalStartUpFile) != true )
                {
                    File fLFile = new File( sLocalStartUpFile );
                    LogWriter.writeMessage( m_SL.getTagValue( "116" ) + " " + fLFile.getCanonicalPath() );
                    return( m_SL.getTagValue( "116" ) + " " + fLFile.getCanonicalPath() );
                }

                String[] saCmd = { sLocalStartUpFile };

                //execute command
                Thread.sleep( m_iStartInterval );
                // With default values the script runs after a 3000 ms sleep. The first process
                // check comes after another 3000 ms sleep plus one 1000 ms poll wait, about 4 s
                // after the script starts.
                runCommand( saCmd );
                Thread.sleep( m_iStartInterval );
            }

            return checkStartupStatusANSYS();
	}

    /**
     * Closing the child's stdin right away makes a script that reads input see end of stream
     * instead of blocking. The method returns without waiting for exit, and a failing command is
     * not reported.
     */
    public void runCommand( String[]saCmd ) throws IOException
    {
         // The servers outlive this call, so their output goes nowhere instead of into pipes
         // that nobody reads.
         new ProcessBuilder( saCmd ).redirectErrorStream( true ).redirectOutput( ProcessBuilder.Redirect.DISCARD ).start().getOutputStream().close();
    }
      
    public String checkStartupStatusANSYS() throws FileNotFoundException, IOException, UnknownHostException, InterruptedException, ParseException
    {
        String sResult = "";
        MiscFunctions MiscF = makeMiscFunctions();
        ProcessListing ProcL = makeProcessListing();
        ProcessNamesForRunningLMMode PNameForRunMode = makeProcessNamesForRunningLMMode();
        ArrayList<String> alProcessesToCheck = PNameForRunMode.getProcessNamesForCurrentLMMode( );	

        String sCheckedProcessesNotRunning = "";

        boolean bAllRunning = false;
        int iDefaultCount = m_iStartWaitIterations;
        String sAnsyslmd = "ansyslmd";
        String sRunningProcessesQueryOutput = "";
        if( MiscF.getOSType().contains( "Windows" ) )
        {
            sAnsyslmd += ".exe";
        }
        // An empty list skips polling, leaving bAllRunning false. The result then falls to the
        // general not-running message with an empty name list.
        if( alProcessesToCheck.isEmpty() != true )
        {
            int iCount = 0;
            // Each pass sleeps, refreshes the process list and rebuilds the missing names from
            // scratch, so the final message lists only what was absent in the last poll.
            while( ( bAllRunning != true ) && ( iCount <= iDefaultCount ) )
            {
                Thread.sleep( m_iStartWaitInterval );
                iCount++;
                bAllRunning = true;
                sCheckedProcessesNotRunning  = "";

                sRunningProcessesQueryOutput  = ProcL.GetRunningProcessesQueryOutput();

                for( int i = 0; i < alProcessesToCheck.size(); i++ )
                {//checks if processes running or not
                    // Matching is a substring test on the raw query output, so a name also counts
                    // as running when it appears inside a longer one.
                    if( sRunningProcessesQueryOutput.contains( alProcessesToCheck.get( i ) ) != true )
                    {
                        bAllRunning = false;
                        if( sCheckedProcessesNotRunning.trim().isEmpty() != true )
                        {
                            sCheckedProcessesNotRunning += ", ";
                        }
                        sCheckedProcessesNotRunning += alProcessesToCheck.get( i );
                        // If the daemon is still missing on the 10th poll, the limit rises to 60,
                        // allowing polls up to iCount 60 at m_iStartWaitInterval each, about a
                        // minute with defaults. The test uses the literal 10, so with a base limit
                        // below 9 iCount never reaches it.
                        if( alProcessesToCheck.get( i ).equals( sAnsyslmd ) && iCount == 10 )
                        {
                            iDefaultCount = 60;
                        }
                    }
                }
            }
        }
        // Process status is refreshed whether or not all processes came up.
        ProcL.UpdateProcessStatusForLMProcesses( );
        if( !bAllRunning )
        {
            // When the daemon alone is missing, a dedicated localized message is returned. Any
            // other set of missing names is listed after the general message.
            if( ( sCheckedProcessesNotRunning.isEmpty() != true ) && ( sCheckedProcessesNotRunning.trim().equals( sAnsyslmd ) ) )
            {
                return m_SL.getTagValue( "85" );
            }
            else 
            {
                return m_SL.getTagValue( "120"  ) + " " + sCheckedProcessesNotRunning;
            }
        }

        // Success names the local host in lower case, so a host named HostA is reported as hosta.
        sResult =  m_SL.getTagValue( "48" ) + " " + ( InetAddress.getLocalHost().getHostName().toLowerCase() ) + "." ;
        if( m_bUpdateIP == true )
        {
            sResult = sResult + "\n" + m_SL.getTagValue( "34" );
        }

        // A single triad license file among those the Model lists is enough to add the extra note.
        if( isAnyTriadLicenses() )
        {
            sResult = sResult + "\n" + m_SL.getTagValue( "119" ); 
        }

        return sResult;
    } 

    /**
     * Builds a new Model and scans its license files, stopping at the first one whose isTriad is
     * true. A null or empty list gives false.
     */
    public boolean isAnyTriadLicenses()
    {
        Model ModelServerController = makeModel();

        if( ( ModelServerController.getLicenseFiles() == null ) || ( ModelServerController.getLicenseFiles().size() == 0 ) )
        {
            return false;
        }

        for( int iCnt = 0; iCnt < ModelServerController.getLicenseFiles().size(); iCnt++ )
        {
            if( ModelServerController.getLicenseFiles().get( iCnt ).isTriad() == true )
            {
                return true;
            }
        }

        return false;
    }

}
