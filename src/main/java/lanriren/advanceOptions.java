/*
 * Maps an option name to one of four ini writers and reports the outcome as localized text, while
 * the current run mode is read back through IniParser. Only OptionThree takes a license path.
 */
package lanriren;

import java.io.File;
import java.io.IOException;

/**
 * Sets and reads the license manager run mode kept in the ini file.
 */
public class advanceOptions
{
	private StringLocalizer m_SL = null;
	private LocalServerInfo m_LSI = null;
	
	public advanceOptions(StringLocalizer SL, LocalServerInfo LSI)
	{
		m_SL = SL;
		m_LSI = LSI;
	}
	
	/**
	 * Rewrites the ini file for OptionOne to OptionFour. A license file name without a folder is
	 * taken from the license folder. Returns the localized outcome.
	 */
	public String setOptionValues(String sOption, String sLicPath) throws IOException
	{
		LocationOfFiles LOF = new LocationOfFiles();
		IniWriter IniW = new IniWriter();
		boolean bWritten = false;
		
		if ("OptionOne".equals(sOption))
		{
			bWritten = IniW.IniWriteOptionOne();
		}
		else if ("OptionTwo".equals(sOption))
		{
			bWritten = IniW.IniWriteOptionTwo();
		}
		else if ("OptionThree".equals(sOption))
		{
			// Null becomes empty, and an empty path is passed on as is rather than placed in the
			// license folder.
			String sLicFile = (sLicPath == null) ? "" : sLicPath;
			if (!sLicFile.isEmpty() && !new File(sLicFile).isAbsolute())
			{
				// Example: "site.lic" becomes "<license folder>/site.lic", while "/opt/site.lic"
				// is kept as given.
				sLicFile = LOF.getLicenseFolderLocation() + "/" + sLicFile;
			}
			bWritten = IniW.IniWriteOptionThree(sLicFile);
		}
		else if ("OptionFour".equals(sOption))
		{
			bWritten = IniW.IniWriteOptionFour();
		}
		else
		{
			// An unknown name writes nothing and returns before the ini location is looked up.
			return m_SL.getTagValue("145") + " " + sOption;
		}
		
		if (!bWritten)
		{
			return m_SL.getTagValue("146") + " " + new File(LOF.getAnsysLmdIniFileLocation()).getCanonicalPath();
		}
		return m_SL.getTagValue("144") + " " + sOption;
	}
	
	public String GetCurrentRunMode()
	{
		IniParser IniP = new IniParser();
		return IniP.getCurrentLMOption();
	}
}
