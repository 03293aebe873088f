/*
 * Reads license files from the folder path given to the constructor, and lists the names in that
 * folder accepted by MiscFunctions.FileEndsWithLic, joined with ";". viewALicenseFile resolves the
 * name within the folder, uses isInsideLicFolder to refuse names that resolve elsewhere, and
 * returns read failures as an "Error: " string rather than throwing them.
 */
package lanriren;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class viewALicense {
	private StringLocalizer m_SL 	= null;
	private String m_LicFilePath;
	
	public viewALicense(StringLocalizer SL, String sLicPath) {
		m_SL = SL;
		m_LicFilePath = sLicPath;
	}
	
	public MiscFunctions makeMiscFunctions() {
		return new MiscFunctions();
	}
	
	/**
	 * Returns the file's text with each line ending in "\n". It returns "" when either the name or
	 * the folder path is empty.
	 */
	public String viewALicenseFile (String sLicFile) throws Exception, IOException {
		String sLicFileContents = "";
		BufferedReader bufferreader = null;
		String sFileToRead = "";
		String sFileHeader = "";
		String sResultFileContents = "";
		MiscFunctions MiscF = makeMiscFunctions();
		
		/* The license file name must not be empty to process */
		if (!sLicFile.isEmpty() && !m_LicFilePath.isEmpty()) {
			// The separator depends on whether the OS type string contains "win", e.g. folder
			// "lic" and name "a.lic" give "lic\a.lic".
			if (MiscF.determineOSType().contains("win")) {
				sFileToRead = m_LicFilePath + "\\" + sLicFile;
			} else {
				sFileToRead = m_LicFilePath + "/" + sLicFile;
			}
			try	{
				String sLocal = "";
				// A name such as "../x" resolves outside the folder and is refused; the
				// IOException lands in the catch below, so the caller gets an error string.
				if (!isInsideLicFolder(new File(sFileToRead))) {
					throw new IOException("Invalid license file name: " + sLicFile);
				}
				bufferreader = new BufferedReader(new FileReader(sFileToRead));
				while ((sLocal = bufferreader.readLine()) != null) {
					sLicFileContents += sLocal;
					sLicFileContents += "\n";
				}
				bufferreader.close();
			} catch(IOException e) {
				LogWriter.writeMessage("Error: " + e.getMessage());
				sLicFileContents = "Error: " + e.getMessage();
			}	finally	{
				// Closes the reader when reading failed midway; closing a BufferedReader a second
				// time has no effect.
				if (bufferreader != null) {
					try	{
						bufferreader.close();
					} catch (IOException e)	{
						LogWriter.writeMessage("Error: " + e.getMessage());
					}
				}
			}
		}
		
		sResultFileContents = sFileHeader + sLicFileContents;
		return sResultFileContents;
	}
	
	/* Checks that the given file lies within the license folder. */
	private boolean isInsideLicFolder(File file) throws IOException {
		File base = new File(m_LicFilePath).getCanonicalFile();
		File target = file.getCanonicalFile();
		// Path.startsWith compares whole name elements, so "/lic2/a" is not inside "/lic"; the
		// folder itself is also refused.
		return target.toPath().startsWith(base.toPath()) && !target.equals(base);
	}
	
	/* Produces a list of license files in a folder and returns it. */
	public String getLicenseFileList() {
		String sLicFileList = "";
		boolean bLicFileFound = false;
		MiscFunctions MiscF = makeMiscFunctions();

		if (!m_LicFilePath.isEmpty()) {
			/* Create a new File object */
			File LicFolder = new File(m_LicFilePath);
			/* Check if the specified pathname is a directory */
			if (LicFolder.isDirectory()) {
				/* Create a list of files in the folder */
				String[] listOfLicFile = LicFolder.list(); 
				
				for (int i=0; i < listOfLicFile.length; i++) {
					if (MiscF.FileEndsWithLic(listOfLicFile[i])) {
						sLicFileList = sLicFileList + listOfLicFile[i];
						sLicFileList = sLicFileList + ";" ;
						bLicFileFound = true;
					}
				}

				if (!bLicFileFound) {
					sLicFileList = "Error: " + m_SL.getTagValue("52") + " \n";
				} else {
					// Drops the trailing separator, e.g. "a.lic;b.lic;" becomes "a.lic;b.lic".
					sLicFileList = sLicFileList.substring(0, sLicFileList.length()-1);
				}
			} else {
				// A path that is not a directory yields only its last name element, e.g.
				// "/x/y.lic" gives "y.lic".
				sLicFileList = LicFolder.getName();
			}
		} else {
			sLicFileList = "Error: " + m_SL.getTagValue("53") + " \n";
		}
		
		return sLicFileList;
	}
	 
}
