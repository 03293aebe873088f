/*
 * Reports license queue usage by running the licensing utility with -printqueueusage and returning
 * its standard output. GetQueuedLicenses first calls AnsysUtilExeCheck, which returns a
 * one-element array holding either a success marker or a localized error with the utility's
 * canonical path. On error, a localized header plus that message is returned and nothing is run.
 * The factory methods for the process, reader and file locator can be overridden to replace those
 * pieces.
 */
package lanriren;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class QueuedLicenseStatus
{
	private StringLocalizer m_SL = null;
	
	public QueuedLicenseStatus( StringLocalizer SL )
	{
            m_SL = SL;
	}

	public Process ReturnProcOfrunCommand( String[] saCmd ) throws IOException
	{
            // Error output is not read, so it is discarded and cannot fill a pipe.
            return new ProcessBuilder( saCmd ).redirectError( ProcessBuilder.Redirect.DISCARD ).start();
	}

	public BufferedReader MakeBufferedReader( Process pProcess )
	{
            return new BufferedReader( new InputStreamReader( pProcess.getInputStream() ) );
	}

	public LocationOfFiles MakeLocationOfFiles()
	{
            return new LocationOfFiles();
	}
	
	public String[] AnsysUtilExeCheck() throws Exception
	{
            String sErrorMessage = "";
            // Index 0 holds the outcome. It stays as this marker unless the utility is missing or
            // not executable.
            String[] saError = { "Succeeded" };
            LocationOfFiles LOF = MakeLocationOfFiles();
            if( !LOF.IsFileLocationExist( LOF.getANSYSLIUtilLocation() ) )
            {
                sErrorMessage  = m_SL.getTagValue( "107" ) + " " + ( new File( LOF.getANSYSLIUtilLocation() ) ).getCanonicalPath();
                saError[0] = sErrorMessage;
                LogWriter.writeMessage( sErrorMessage );
                return saError;
            }
            else if( !LOF.IsFileLocationExistAndExecutable( LOF.getANSYSLIUtilLocation() ) )
            {
                sErrorMessage = m_SL.getTagValue( "116" )+ " " + ( new File( LOF.getANSYSLIUtilLocation() ) ).getCanonicalPath();
                saError[0] = sErrorMessage;
                LogWriter.writeMessage( sErrorMessage );
                return saError;
            }
            return saError;
	}
        
        public String[] AnsysUtilQueueCmdString()
        {
            LocationOfFiles LOF = MakeLocationOfFiles();
            // Each element becomes one process argument, so a utility path containing spaces is
            // not split.
            String[] saCmd = { LOF.getANSYSLIUtilLocation(), "-printqueueusage" };
            return saCmd;
        }
		
        public String GetQueuedLicenses() throws Exception
	{
            StringBuffer sBuffer = new StringBuffer();

            String[] sAnsysUtilStatString = AnsysUtilExeCheck();
            // Any value other than the success marker is an error text, which is shown under the
            // localized header instead of running the utility.
            if( sAnsysUtilStatString[0] != "Succeeded" )
            {
                return m_SL.getTagValue( "121" ) + "\n\n" + sAnsysUtilStatString[0];

            }

            String[] sCmd = AnsysUtilQueueCmdString();

            Process pProcess = ReturnProcOfrunCommand( sCmd );
            BufferedReader brInput = MakeBufferedReader( pProcess );

            String sReadin = "";
            try
            {
                while( ( sReadin = brInput.readLine() ) != null )
                {
                    // Lines with no word characters are dropped. For example, a row of dashes or a
                    // line of spaces has nothing left after removing \W and is skipped.
                    if( !sReadin.isEmpty() && sReadin.replaceAll( "\\W", "" ).length() > 0 )
                    {
                        // Each kept line ends with CRLF whatever the platform.
                        sBuffer.append( sReadin + "\r\n" );
                    }
                }
            }
            finally
            {
                // The reader is closed and the process destroyed even when reading throws, so the
                // child does not outlive the call.
                brInput.close();
                pProcess.destroy();
            }
            return sBuffer.toString();
	}	
}
