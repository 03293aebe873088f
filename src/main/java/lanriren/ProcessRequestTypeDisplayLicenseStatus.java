/*
 * Produces the license status text for display, first checking on Windows that the license utility
 * service is installed.
 */
package lanriren;

public class ProcessRequestTypeDisplayLicenseStatus implements ProcessRequestType
{
	private InputInformation m_IIRequestInfo = null;
	private StringLocalizer m_SL = null;

	public ProcessRequestTypeDisplayLicenseStatus(InputInformation IIRequestInfo, StringLocalizer SL)
	{
		m_IIRequestInfo = IIRequestInfo;
		m_SL = SL;
	}
	
	public RequestInputOutputTracker makeRequestInputOutputTracker() { return new RequestInputOutputTracker(); }
	
	public DisplayLicenseStatus MakeDisplayLicenseStatus() { return new DisplayLicenseStatus(m_SL); }
	
	public MiscFunctions MakeMiscFunctions(){ return new MiscFunctions(); }
	
	public LocalServerInfo MakeLocalServerInfo(){ return new LocalServerInfo(m_SL); }
	
	/**
	 * Logs the request, computes the status and prints it with the flag false; the same status
	 * string is printed and returned.
	 */
	public String Execute()
	{
		RequestInputOutputTracker RTracker = makeRequestInputOutputTracker();
		RTracker.LogRequest(m_IIRequestInfo, "", "Display License Status");
		String sResult = GetLmstatLicenseStatus();
		RTracker.print(m_IIRequestInfo, sResult, false);
		return sResult;
	}
	
	/**
	 * For Windows, if the license utility service is not installed, let the
	 * user know.  If the license utility service is installed, or the OS is not Windows,
	 * then get the license status
	 * @return - the license status, or the message that the license utility service is not installed
	 */
	public String GetLmstatLicenseStatus()
	{
		MiscFunctions MiscF = MakeMiscFunctions();
		LocalServerInfo LSI = MakeLocalServerInfo();

		if(MiscF.getOSType().contains("Windows"))
		{
			// Returning here skips the status query entirely; on other systems the service check
			// is never made.
			if(!LSI.IsServiceInstalled())
			{
				return m_SL.getTagValue("124");
			}
		}
		
		String sResult = "";
		DisplayLicenseStatus DLSI = MakeDisplayLicenseStatus();
		
		try
		{
			// Any exception from the status query is caught below and turned into the localized
			// message for tag "6", so the method always returns text.
			sResult = DLSI.GetLicenseStatusString();
		}
		catch (Exception e)
		{
			LogWriter.writeMessage("Error: " + e.getMessage());
			sResult = m_SL.getTagValue("6");
		}

		return sResult;
	}
}
