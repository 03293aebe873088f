/*
 * Returns the text of one named license file from the license folder, with request logging around
 * it. The LicFile parameter must resolve inside the folder before viewALicense reads it. A name
 * that leads outside the folder, or any exception, yields an empty string.
 */
package lanriren;

import java.io.File;
import java.io.IOException;

public class ProcessRequestTypeViewFlexNetFile implements ProcessRequestType
{
	private InputInformation m_IIRequestInfo = null;
	private StringLocalizer m_SL = null;
	
	public ProcessRequestTypeViewFlexNetFile(InputInformation IIRequestInfo, StringLocalizer SL)
	{
		m_IIRequestInfo = IIRequestInfo;
		m_SL = SL;
	}
	//Unit testing hook
	public RequestInputOutputTracker makeRequestInputOutputTracker()
	{
		return new RequestInputOutputTracker();
	}
	//Unit testing hook
	public LocationOfFiles makeLocationOfFiles()
	{
		return new LocationOfFiles();
	}
	//Unit testing hook
	public viewALicense MakeviewALicense(StringLocalizer SL, String licPath)
	{
		return new viewALicense(SL, licPath);
	}
	@Override
	public String Execute()
	{
		RequestInputOutputTracker RTracker = makeRequestInputOutputTracker();
		RTracker.LogRequest(m_IIRequestInfo, "", "View FlexNet Licenses");
		String sResult = getFlexNetFileContents();
		RTracker.print(m_IIRequestInfo,sResult, false);
		return sResult;
	}

	public String getFlexNetFileContents()
	{
		LocationOfFiles LOF = makeLocationOfFiles();
		String sLicFolder = LOF.getlicense_filesPath();
		viewALicense VALic = MakeviewALicense(m_SL, sLicFolder);
		
		//Returns the license file contents as a string
		String sLicFile = m_IIRequestInfo.getParameterValue("LicFile");
		try
		{
			// The containment check is skipped when the parameter is absent, so a null name
			// reaches viewALicenseFile unchanged.
			if (sLicFile != null && !isInsideFolder(sLicFolder, sLicFile))
			{
				return "";
			}
			return VALic.viewALicenseFile(sLicFile);
		}
		catch(Exception e)
		{
			LogWriter.writeMessage("Error: " + e.getMessage());
			return "";
		}
	}

	/**
	 * Both paths are canonicalized, which resolves .. and symbolic links, and Path.startsWith
	 * compares whole name elements. For example, with folder /lic the name ../etc/x resolves to
	 * /etc/x and fails, while sub/a.lic gives /lic/sub/a.lic and passes. A path under /licX would
	 * also fail, because lic and licX are different elements.
	 */
	private boolean isInsideFolder(String sFolder, String sFileName) throws IOException
	{
		File fBase = new File(sFolder).getCanonicalFile();
		File fTarget = new File(fBase, sFileName).getCanonicalFile();
		return fTarget.toPath().startsWith(fBase.toPath());
	}
}
