/*
 * Converts each license file named on the command line into the CVD format and logs a start
 * message, one success or error line per file, and an end message. Every input is written to the
 * one CVD output path taken from ProcessArgs. Nothing is converted, and false is returned, unless
 * that output path is set and non-empty.
 */
package TalbeVo;

import java.io.File;

import lanriren.CvdLicenseFormat;
import lanriren.Factory_LocalServer;
import lanriren.MiscFunctions;
import lanriren.StringLocalizer;

public class ConvertToCVDLicForLMConfig {

	/**
	 * This field is replaced through the factory on every call, so it holds no state between runs.
	 */
	private static MiscFunctions	m_MiscF			= null;

	public static boolean convertToCVDLicense()
	{
		boolean bResult = false, bMakeCopy;
		String sInputSrcLicFile = null, sOutPutDestLicFile = null;

		// Make a copy when converting
		bMakeCopy = true;

		// Create our string localizer
		StringLocalizer m_SL = new StringLocalizer(ProcessArgs.getLanguage());

		// Initialize miscellaneous functions
		m_MiscF = Factory_LocalServer.MakeMiscFunctions();

		// Write message
		lanriren.LogWriter.writeMessage(m_SL.getTagValue("89"));

		if(ProcessArgs.getCvdOutPutLicFile() != null && !ProcessArgs.getCvdOutPutLicFile().isEmpty())
		{
			for( int iCnt = 0; iCnt < ProcessArgs.getLicFiles().length; iCnt++ )
			{
				File fLicFile = new File(ProcessArgs.getLicFiles()[iCnt]);
				// Directories, missing paths and the default single empty entry fail isFile and
				// are skipped without any log line.
				if(fLicFile.isFile())
				{
					// Make sure the file is a *.lic file
					if(m_MiscF.FileEndsWithLic(fLicFile.getName()))
					{
						try{
							sInputSrcLicFile = ProcessArgs.getLicFiles()[iCnt];
							sOutPutDestLicFile = ProcessArgs.getCvdOutPutLicFile();
							CvdLicenseFormat cvdFormatter = new CvdLicenseFormat(m_SL);
							// bResult is overwritten for each file, so the return value reflects
							// only the last conversion attempted. If that attempt throws, the
							// value from the previous file is kept.
							bResult = cvdFormatter.ConvertToCvdFormat(sInputSrcLicFile, sOutPutDestLicFile, bMakeCopy);

							if(bResult)
							{
								lanriren.LogWriter.writeMessage(m_SL.getTagValue("93") + " " + sInputSrcLicFile + " " + m_SL.getTagValue("94"));
							}
							else
							{
								lanriren.LogWriter.writeMessage(" Error:" + m_SL.getTagValue("93") + " " + sInputSrcLicFile + " " + m_SL.getTagValue("95"));
							}

						}
						catch(Exception e)
						{
							lanriren.LogWriter.writeMessage(" Error: " + e.getMessage());
						}
					}
				}
			}
		}
		// Write message
		lanriren.LogWriter.writeMessage(m_SL.getTagValue("90"));

		return bResult;
	}
}
