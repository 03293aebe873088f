/*
 * Returns the licensing configuration version details. versionInfoCalled does the work and Execute
 * wraps it with request logging and result printing. LanriRenConfigPageInfo is made through an
 * overridable factory, so tests can substitute it.
 */
package lanriren;

public class ProcessRequestTypeVersionInfo implements ProcessRequestType
{
	private InputInformation m_IIRequestInfo = null;
	private StringLocalizer m_SL = null;
	
	public ProcessRequestTypeVersionInfo(InputInformation IIRequestInfo, StringLocalizer SL)
	{
		m_IIRequestInfo = IIRequestInfo;
		m_SL = SL;
	}
	//Unit testing hook objects
	//------------------------------------------------------
	public RequestInputOutputTracker makeRequestInputOutputTracker()
	{
		return new RequestInputOutputTracker();
	}
	
	public LanriRenConfigPageInfo MakeLanriRenConfigPageInfo()
	{
		return new LanriRenConfigPageInfo();
	}
	@Override
	public String Execute()
	{
		RequestInputOutputTracker RTracker = makeRequestInputOutputTracker();
		RTracker.LogRequest(m_IIRequestInfo, "", "View Licensing Configuration Details");
		String sResult = versionInfoCalled();
		RTracker.print(m_IIRequestInfo,sResult, false);
		return sResult;
	}
	
	public String versionInfoCalled()
	{
		String sResult = "";
		LanriRenConfigPageInfo LMCConfigInfo = MakeLanriRenConfigPageInfo();
		// Any exception is only logged, so the caller receives an empty string instead of an error
		// message, unlike the server control requests.
		try
		{
			sResult = LMCConfigInfo.GetLanriRenConfigPageAllVersionInfo();
		}
		catch(Exception e)
		{
			LogWriter.writeMessage("Error: " + e.getMessage());	
		}
		return sResult;
	}
}
