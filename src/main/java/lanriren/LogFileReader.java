/*
 * Streams a server-side log or CSV file to an HTTP client as raw bytes, or sends a small XML error
 * document when the file does not exist. Each public getter builds a fresh LocationOfFiles,
 * resolves one path and hands it, with a localizer tag id, to a single private streaming routine.
 * That routine writes through either the response writer or the output stream, never both. A
 * separate method turns a tilde-separated string into a downloadable text body.
 */
package lanriren;

import jakarta.servlet.ServletOutputStream;
import jakarta.servlet.http.HttpServletResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;

public class LogFileReader
{
	public LocationOfFiles makeLocationOfFiles( )
	{
		return ( new LocationOfFiles( ) ) ;
	}

	/**
	 * STATUS is always FALSE, and sError is concatenated verbatim between the ERROR tags.
	 */
	public String  GetXmlErrorResponse( String sError)
	{
		String sXmlResponse ;
		sXmlResponse = "<ANSYS_LMC_XML_RESPONSE>";
		sXmlResponse += "<STATUS>";
		sXmlResponse += "FALSE";
		sXmlResponse += "</" + "STATUS>";
		sXmlResponse += "<ERROR>";
		sXmlResponse += sError ;
		sXmlResponse +=  "</" + "ERROR>" ;
		sXmlResponse += "</" + "ANSYS_LMC_XML_RESPONSE>";

		return sXmlResponse;
	}

	/**
	 * sErrorId is a localizer tag id; its text is followed by two newlines and the canonical path
	 * of the missing file.
	 */
	private void GetLogFile( String sLogFile, String sErrorId, HttpServletResponse hsResponse, LocalServerActions LSA) throws IOException
	{

		File pFile = new File( sLogFile ) ;
		ServletOutputStream pServletOutputStream = null;

		// On a missing file the error goes out through getWriter and the method returns before
		// getOutputStream, since a servlet response allows only one of the two.
		if( !pFile.exists( ) )
		{
			String sError = LSA.getLocalizer().getTagValue(sErrorId) + "\n\n" + pFile.getCanonicalPath( );
			String sXmlResponse = GetXmlErrorResponse( sError );
			PrintWriter pPrintWriter = hsResponse.getWriter( ) ;
			pPrintWriter.write( sXmlResponse );
			pPrintWriter.close();
			return;
		}
		try
		{
			pServletOutputStream = hsResponse.getOutputStream( ) ;
			// Content type and length are set before the first write so they go out with the
			// headers.
			hsResponse.setContentType("application/octet-stream");
			hsResponse.setContentLength((int)pFile.length( ) );
			try (FileInputStream fisLicenseLogFile = new FileInputStream( pFile ))
			{
				int iBytesBuffered =0;
				byte[] baOutput = new byte[8192];
				int iBytesRead;

				// Copies in 8192-byte chunks until read returns -1; only iBytesRead bytes of each
				// chunk are written, so a short last chunk adds no padding.
				while((iBytesRead = fisLicenseLogFile.read(baOutput, 0, baOutput.length)) != -1)
				{
					pServletOutputStream.write(baOutput, 0, iBytesRead);
					// Counts chunks, not bytes: a flush happens after 129 chunks, that is 129 *
					// 8192 = 1,056,768 bytes.
					iBytesBuffered++;
					// flush periodically while streaming large files
					if(iBytesBuffered > 128)
		            {
						iBytesBuffered = 0;
						pServletOutputStream.flush();
		            }
				}
			}
		}
		catch (Exception e)
		{
			LogWriter.writeMessage("Error: " +e.getMessage( ));
			return;
		}
		finally
		{
			pServletOutputStream.flush();
            pServletOutputStream.close();
		}
	}

	public void getLanriRenLogFile( HttpServletResponse pHttpServletResponse, LocalServerActions pLocalServerActions) throws IOException
	{
		LocationOfFiles LOF = makeLocationOfFiles( );

		String sLogFile = LOF.getLanriRenLog( );
		// The tag id picks the localized message used if this file is missing; the other getters
		// differ only in path and id.
		GetLogFile( sLogFile, "64", pHttpServletResponse, pLocalServerActions);
	}

	public void getansysliLogFile( HttpServletResponse pHttpServletResponse, LocalServerActions pLocalServerActions) throws IOException
	{
		LocationOfFiles LOF =  makeLocationOfFiles( );

		String sLogFile = LOF.getANSYSLILogLocation( );
		GetLogFile( sLogFile, "68", pHttpServletResponse, pLocalServerActions );
	}

	public void getLogFile( HttpServletResponse pHttpServletResponse, LocalServerActions pLocalServerActions) throws IOException
	{
		LocationOfFiles LOF =  makeLocationOfFiles( );

		String sLogFile = LOF.getLOGLocation();
		GetLogFile( sLogFile, "69", pHttpServletResponse, pLocalServerActions );
	}

	public void GetCsvFile( String sCsvFile, HttpServletResponse pHttpServletResponse, LocalServerActions pLocalServerActions) throws IOException
	{
		GetLogFile( sCsvFile, "141", pHttpServletResponse, pLocalServerActions);

	}

	public void createRequestedHostInfoFile( HttpServletResponse hsResponse, String sOrigTextForFile, LocalServerActions LSA) throws IOException
	{
		PrintWriter pwHostInfoFile = null ;
		// Each tilde marks a break: "a~b" becomes "a\r\n\r\nb", and println then adds one more
		// line separator.
		String[] saLinesInFile = sOrigTextForFile.split("~");
		String sTextForFile = "" ;
		for( int iCnt = 0; iCnt < saLinesInFile.length; iCnt++ )
		{
			if( iCnt != 0)
			{
				sTextForFile += "\r\n\r\n" ;
			}
			sTextForFile += saLinesInFile[iCnt];
		}

		try
		{
			hsResponse.setContentType("application/octet-stream");
			pwHostInfoFile = hsResponse.getWriter( );
			pwHostInfoFile.println( sTextForFile );
		}
		catch (Exception e)
		{
			LogWriter.writeMessage("Error: " +e.getMessage( ));
			return;
		}
		finally
		{
			pwHostInfoFile.flush();
			pwHostInfoFile.close();
		}


	}
}
