/*
 * Handles a request to add a license file and then restart the license manager, logging the
 * request and its outcome through RequestInputOutputTracker around the action.
 */
package lanriren;

public class ProcessRequestTypeAddLicenseAndRestart implements ProcessRequestType
{
	private InputInformation m_IIRequestInfo = null;
	private StringLocalizer m_SL = null;
	
	public ProcessRequestTypeAddLicenseAndRestart(InputInformation IIRequestInfo, StringLocalizer SL)
	{
		m_IIRequestInfo = IIRequestInfo;
		m_SL = SL;
	}
	
	public RequestInputOutputTracker makeRequestInputOutputTracker() { return new RequestInputOutputTracker(); }
	
	public Model MakeModel(StringLocalizer SL){ return new Model(SL);}
	
	public String Execute()
	{
		RequestInputOutputTracker RTracker = makeRequestInputOutputTracker();
		RTracker.LogRequest(m_IIRequestInfo, "", "Add a License File (Restart the License Manager)");
		String sResult = addLicenseAndRestart();
		RTracker.print(m_IIRequestInfo, sResult, true);
		return sResult;
	}
	
	/**
	 * Add the license file at the requested path, and restart the license manager
	 */
	public String addLicenseAndRestart()
	{
		Model ModelServerController = MakeModel(m_SL);
		String sResult = "";
		
		String sPath = m_IIRequestInfo.getParameterValue("Path");

		try
		{
			// The "restart" mode string selects the follow-up step inside AddLicenseClicked; the
			// file comes from the request's Path parameter and the vendor from the request.
			sResult = ModelServerController.getLocalServerActions().AddLicenseClicked(m_IIRequestInfo.getVendor(), "restart", sPath);
		}
		catch (Exception e)
		{
			LogWriter.writeMessage("Error: " + e.getMessage());
			// Any failure is logged and replaced by the localized message for tag "6", so callers
			// always get text back.
			sResult = m_SL.getTagValue("6");
		}
		
		return sResult;
	}
}
