/*
 * Appends lines to one application log whose path is either set explicitly or taken from
 * LocationOfFiles, creating parent directories first. All state is static and shared by every
 * caller, and helper objects are built lazily on first use. A one-shot flag makes the startup
 * banner appear once. Every write opens the file in append mode, writes and closes it, and I/O
 * failures go to standard output instead of being thrown.
 */
package lanriren;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogWriter
{
	/**
	 * Stays true until printOSInfo has written the banner once.
	 */
	private static volatile boolean m_printOSInfo = true;
	private static volatile String m_sLogFileName = null;
	private static LocationOfFiles m_LOF = null;
	private static MiscFunctions m_MiscF = null;

	/**
	 * An empty name is ignored, so the previous name or the default path stays in effect.
	 */
	public static void setLogFileName( final String sLogFileName )
	{
		if( !sLogFileName.isEmpty( ) ) {
			m_sLogFileName = sLogFileName;
		}
	}

	public static void makeLocationOfFiles( )
	{
		if(m_LOF == null)
		{
			m_LOF = new LocationOfFiles();
		}
	}

	public static void makeMiscFunctions( )
	{
		if(m_MiscF == null)
		{
			m_MiscF = new MiscFunctions( );
		}
	}

	public static void writeMessage( final String sMessage )
	{
		// Parent directories are created first so that FileWriter can create the file itself; each
		// line is the timestamp, four spaces, then the message.
		mkdir( );
		makeLocationOfFiles();

		final DateFormat dfFormat = new SimpleDateFormat( "yyyy/MM/dd HH:mm:ss" );
		final Date dDate = new Date( );

		String sLogFile = null;
		if( m_sLogFileName != null ) {
			sLogFile = m_sLogFileName;
		} else {
			sLogFile = m_LOF.getLanriRenLog();
		}

		try ( BufferedWriter bw = new BufferedWriter( new FileWriter( sLogFile, true ) ) )
		{
			bw.write( dfFormat.format( dDate ) );
			bw.write( "    " );
			bw.write(sMessage);
			bw.newLine();
		}
		catch (IOException e)
		{
			System.out.println("Exception " + e);
		}
	}

	public static void writeStartInfo( )
	{
		mkdir( );
		makeLocationOfFiles( );
		makeMiscFunctions( );

		String sLogFile = null;
		if( m_sLogFileName != null ) {
			sLogFile = m_sLogFileName;
		} else {
			sLogFile = m_LOF.getLanriRenLog();
		}

		try ( BufferedWriter bw = new BufferedWriter(new FileWriter( sLogFile, true)) )
		{

			bw.newLine();

			final DateFormat dfFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			final Date dDate = new Date();
			bw.write("Started On: " + dfFormat.format( dDate ));
			bw.newLine();

			bw.write("Java Runtime Version: " + System.getProperty("java.runtime.version"));
			bw.newLine();

			bw.write("Java Determined OS Version: " + m_MiscF.determineOSType( ));

			bw.newLine();
			bw.write("---------------------------------------------------------------------");
			bw.newLine();
		}
		catch (IOException e)
		{
			System.out.println("Exception " + e);
		}

	}

	public static void mkdir( )
	{
		makeLocationOfFiles();
		String sLogFile;
		if( m_sLogFileName != null ) {
			sLogFile = m_sLogFileName;
		} else {
			sLogFile = m_LOF.getLanriRenLog();
		}

		File fLogFile = new File( sLogFile );
		// Only missing parent directories are made; a bare file name has no parent and resolves
		// against the working directory.
		if( !fLogFile.exists( ) ) {
			final File pFile = fLogFile.getParentFile( );
			if( pFile != null ) {
				if( !pFile.exists( ) ) {
					pFile.mkdirs( );
				}
			}
		}
	}

	/**
	 * Deletes and recreates the file, leaving an empty file at the same path; errors are recorded
	 * in the main log.
	 */
	public static void cleanFile( String sLocation )
	{
		try
		{
			File fYourFile = new File( sLocation );
			if(fYourFile.exists( ))
            {
            	fYourFile .delete();
            }

            File fYourNewFile = new File( sLocation );
            fYourNewFile.createNewFile();
		}
		catch (Exception ex)
		{
			writeMessage( "Error: " + ex.getMessage( ));
		}
	}

	/**
	 * Writes to the caller's path rather than the main log; any failure is reported in the main
	 * log.
	 */
	public static void writeToDebugFile( String sLocation, String sFullLine )
	{
		try ( BufferedWriter bw = new BufferedWriter(new FileWriter( sLocation, true)) )
		{
			bw.write(sFullLine);
			bw.newLine();
		}
		catch (IOException e)
		{
			writeMessage( "Error: " + e.getMessage( ));
		}
	}

	public static void printOSInfo( )
	{
		// The flag is cleared only after writeStartInfo returns, so later calls skip the banner.
		if( m_printOSInfo )
		{
			writeStartInfo();
			m_printOSInfo = false;
		}
	}
}
