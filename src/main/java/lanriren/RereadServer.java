/*
 * Asks the running license server to reread its license files and returns a localized status.
 * Reread refuses when the caller reports that the server is not running; otherwise it calls
 * RereadLocally. RereadLocally builds one of two commands depending on MiscFunctions.IsALI, waits
 * m_iRereadInterval, runs the command through ExecutionHandler, waits m_iRereadWaitInterval and
 * maps the outcome to a message. Both intervals are static and shared by every instance.
 */
package lanriren;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;

public class RereadServer
{
	private static int m_iRereadInterval = 3000;
	private static int m_iRereadWaitInterval = 1000;
	private MiscFunctions m_MF = null;
	/**
	 * Indents an exception message beneath the failure heading in the returned text.
	 */
	private String m_sSpacer = "                       ";	
	private StringLocalizer m_SL = null;

	public RereadServer( StringLocalizer SL )
	{
            m_SL = SL;
            // The MiscFunctions instance is made once here and is reused for the mode check, the
            // output formatting and every sleep.
            m_MF = MakeMiscFunctions();
	}
	
	public String Reread( boolean bIsRunning )
	{
            try
            {
                // The start message is logged before the running check, so a refused request still
                // leaves a trace.
                LogWriter.writeMessage( m_SL.getTagValue( "111" ) );

                if( !bIsRunning )
                {
                    return m_SL.getTagValue( "109" );
                }
        
                return RereadLocally();
            }
            catch( Exception e )
            {
                LogWriter.writeMessage( "Error: " + e.getMessage() );
                return m_SL.getTagValue( "6" );
            }
	}
	
	public String RereadLocally() throws IOException, InterruptedException, ParseException
	{
            LocationOfFiles LOF = MakeLocationOfFiles();
            String[] saCmd = null;

            if( m_MF.IsALI() )
            {
                // Missing is checked before not executable, so each case gets its own message. The
                // log line carries the canonical path, while the returned text uses the configured
                // path.
                if( !LOF.IsFileLocationExist( LOF.getANSYSLIServerLocation() ) )
                {
                    LogWriter.writeMessage( m_SL.getTagValue( "107" ) + " " + ( new File( LOF.getANSYSLIServerLocation() ) ).getCanonicalPath() );
                    return m_SL.getTagValue( "107" ) + " " + LOF.getANSYSLIServerLocation();
                }
                else if( !LOF.IsFileLocationExistAndExecutable( LOF.getANSYSLIServerLocation() ) )
                {
                    LogWriter.writeMessage( m_SL.getTagValue( "116" ) + " " + ( new File( LOF.getANSYSLIServerLocation() ) ).getCanonicalPath() );
                    return m_SL.getTagValue( "116" ) + " " + LOF.getANSYSLIServerLocation();
                }

                File fAnsysliServerExe = new File( LOF.getANSYSLIServerLocation() );					
                String sAnsysliServerExe = fAnsysliServerExe.getCanonicalPath();

                // This mode runs the server executable with -k reread. The other branch runs
                // lmutil lmreread against the license folder and checks neither existence nor
                // permissions.
                saCmd = new String[] { sAnsysliServerExe, "-k", "reread" };
            }
            else
            {
                File flmutilExe = new File( LOF.getLMUTILLocation() );			
                String slmutilExe = flmutilExe.getCanonicalPath();

                saCmd = new String[] { slmutilExe, "lmreread", "-c", LOF.getLicenseFolderLocation() };
            }
			
            Sleep( m_iRereadInterval );
			
            String sError = "";
            try
            {
                ExecutionHandler EH = MakeExecutionHandler();
                // The command's standard output is treated as error text. Any non-empty output
                // yields the failure message followed by that output, formatted by
                // FormatOutputForLanriRenLog, while empty output means success.
                sError = EH.ExecuteCmdAndReturnStdoutOutput( saCmd );
                Sleep( m_iRereadWaitInterval );
                if( sError != null && ( sError.length() != 0 ) )
                {
                    String sOutput = m_SL.getTagValue( "114" ) + "\n" + sError + "\n";
                    return m_MF.FormatOutputForLanriRenLog( sOutput, false );
                }
                return m_SL.getTagValue( "112" );
            }
            catch( Exception e )
            {			
                // An exception while running the command is returned rather than logged, with its
                // message indented by m_sSpacer on a new line.
                return m_SL.getTagValue( "114" ) + "\n" + m_sSpacer + e.getMessage();
            }
	}	
	
	public LocationOfFiles MakeLocationOfFiles()
	{
            return new LocationOfFiles();
	}

	public MiscFunctions MakeMiscFunctions()
	{
            return new MiscFunctions();
	}
	
	public ExecutionHandler MakeExecutionHandler()
	{
            return new ExecutionHandler();
	}
	
	/**
	 * All waits go through the shared MiscFunctions, so overriding MakeMiscFunctions or Sleep
	 * removes real delays.
	 */
	public void Sleep( int iInterval )
	{
            m_MF.sleep( iInterval );
	}
}
