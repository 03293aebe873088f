package lanriren;

import com.ibm.icu.text.CharsetDetector;
import com.ibm.icu.text.CharsetMatch;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

/** This class contains API for performing various operations on license files. */
public class LicenseFileOperations
{
	private StringLocalizer m_SL;
	private String m_DefaultEncoding;

	/**
	 * Keeps the given localizer and makes ISO-8859-1 the fallback encoding for every file
	 * operation.
	 */
	public LicenseFileOperations(StringLocalizer SL)
	{
		m_DefaultEncoding= "ISO-8859-1";
		m_SL = SL;
	}

	/** Returns MiscFunctions class instance */
	public MiscFunctions MakeMiscFunctions()
	{
		return new MiscFunctions();
	}

	/** Returns encoding type of file. */
	public String GetEncodingType(String sFile) throws IOException
	{	
		String sEncodetype = GetAsciiEncodingValue();
		FileInputStream fis = null;
		BufferedInputStream bis = null;

		try {
			CharsetDetector csetdetect = new CharsetDetector();
			fis = new FileInputStream(sFile);
			bis = new BufferedInputStream(fis);
			csetdetect.setText(bis);
			CharsetMatch csetmatch = csetdetect.detect();
			if(csetmatch != null){
				int confidence = csetmatch.getConfidence();
				if(confidence > 50){
					sEncodetype = csetmatch.getName();
				}
			}
		} catch (Exception e) {				
			LogWriter.writeMessage("Error: Failed to get the encoding type");
			LogWriter.writeMessage("Error: " + e.getMessage());
		} finally{
			try{
				if(fis != null){
					fis.close();
				}
				if(bis != null){
					bis.close();
				}
			} catch(IOException e){					 
				LogWriter.writeMessage("Error: Not able to close input stream(s) used to determine encoding type");
				LogWriter.writeMessage("Error: " + e.getMessage());
			}
		}
		return sEncodetype;
	}

	/** Returns the default ISO-8859-1 encoding */
	public String GetAsciiEncodingValue()
	{
		return m_DefaultEncoding;
	}

	/** Converts the file to ASCII encoding. */
	public void ConvertFileToAsciiFormat(String sFile) throws IOException,InterruptedException
	{
		// An empty file is left untouched.
		if(new File(sFile).length() > 0) {
			MiscFunctions MiscF = MakeMiscFunctions();
			String sEncoding = GetEncodingType(sFile);
			String sExtraLine = "\n";
			String sLicFileContents = "";
			
			if(MiscF.getOSType().contains("Windows"))
				sExtraLine = "\r\n";
	
			if(sEncoding != GetAsciiEncodingValue()) { //if file is not in ascii
				//the file is closed at the end of the block, also on an error
				try (FileInputStream isOrigLicFile = new FileInputStream(sFile)) {
					BufferedReader brDotLicFile = new BufferedReader(new InputStreamReader(isOrigLicFile, sEncoding));
		
					// fill the LicFileContents with file contents
					String sLine = "";
					// Blank lines are dropped and every non-ASCII character is stripped, so "héllo"
					// becomes "hllo". Line endings are rewritten as CRLF on Windows and LF elsewhere.
					while( (sLine = brDotLicFile.readLine()) != null) {
						if(!sLine.isEmpty()) {							
							sLicFileContents = sLicFileContents + sLine.replaceAll("[^\\p{ASCII}]","");
							sLicFileContents = sLicFileContents + sExtraLine;
						}
					}
				}
	
				//dump the licfile contents to new licfile
				File fAsciiLicFile = new File(sFile);
	
				FileWriter fwAsciiLicFile = new FileWriter(fAsciiLicFile);
	
				//the stream is closed at the end of the block, also on an error
				try (BufferedWriter bwDotAsciiLicFile = new BufferedWriter(fwAsciiLicFile)) {
					bwDotAsciiLicFile.write(sLicFileContents);
				}
			}    
		}
	}
	
	/** Removes blank lines inside INCREMENT blocks of the file. */
	public void RemoveExtraLinesFromIncrements(String sFile) throws IOException,InterruptedException
	{
		// Also a no-op for an empty file. Lines are read with the platform default charset.
		if(new File(sFile).length() > 0) 
		{
			MiscFunctions MiscF = MakeMiscFunctions();
			String sExtraLine = "\n";
			String sLicFileContents = "";
			
			boolean bIncrementOpen = false;
			boolean bIncClosed = false;
			
			if(MiscF.getOSType().contains("Windows"))
				sExtraLine = "\r\n";
	
				FileInputStream isOrigLicFile = new FileInputStream(sFile);
				BufferedReader brDotLicFile = new BufferedReader(new InputStreamReader(isOrigLicFile));
	
				// fill the LicFileContents with file contents
				String sLine = "";
				while( (sLine = brDotLicFile.readLine()) != null) {
					// A block opens only on a non-empty line containing INCREMENT with no "#"
					// anywhere in it, so commented lines never open one.
					if(!sLine.isEmpty() &&
							!sLine.contains("#")) 
					{
						if (sLine.contains("INCREMENT")) 
						{
							bIncrementOpen = true;
							bIncClosed = false;
						}
					}
					
					// Inside an open block, blank lines and lines with no word characters (such as
					// a lone "\") are dropped unless they contain "}". The INCREMENT line itself
					// goes through this branch too.
					if(bIncrementOpen && !bIncClosed) 
					{
						if(sLine.contains("}") || 
								(!sLine.isEmpty() && sLine.replaceAll("\\W", "").length() > 0)) 
						{
							sLicFileContents = sLicFileContents + sLine;
							sLicFileContents = sLicFileContents + sExtraLine;
						
							// A trailing backslash marks a continuation. The first kept line
							// without one closes the block; after that, every line including
							// blanks is copied unchanged.
							if(!sLine.endsWith("\\"))
								bIncClosed = true;
						}
					}
					else 
					{
						sLicFileContents = sLicFileContents + sLine;
						sLicFileContents = sLicFileContents + sExtraLine;
					}
				}
	
				//close the file
				isOrigLicFile.close();
	
				//dump the licfile contents to new licfile
				File fAsciiLicFile = new File(sFile);
	
				FileWriter fwAsciiLicFile = new FileWriter(fAsciiLicFile);
				BufferedWriter bwDotAsciiLicFile = new BufferedWriter(fwAsciiLicFile);
	
				bwDotAsciiLicFile.write(sLicFileContents);
	
				//close the stream
				bwDotAsciiLicFile.close();  
				
		}
	}

}
