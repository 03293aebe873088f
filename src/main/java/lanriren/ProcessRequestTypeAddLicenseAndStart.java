/*
 * Handles a request to add a license file and then start the license manager, logging the request
 * and its outcome through RequestInputOutputTracker around the action.
 */
package lanriren;

public class ProcessRequestTypeAddLicenseAndStart implements ProcessRequestType
{
	private InputInformation m_IIRequestInfo = null;
	private StringLocalizer m_SL = null;
	
	public ProcessRequestTypeAddLicenseAndStart(InputInformation IIRequestInfo, StringLocalizer SL)
	{
		m_IIRequestInfo = IIRequestInfo;
		m_SL = SL;
	}
	
	public RequestInputOutputTracker makeRequestInputOutputTracker() { return new RequestInputOutputTracker(); }
	
	public Model MakeModel(StringLocalizer SL){ return new Model(SL);}
	
	public String Execute()
	{
		RequestInputOutputTracker RTracker = makeRequestInputOutputTracker();
		RTracker.LogRequest(m_IIRequestInfo, "", "Add a License File (Start the License Manager)");
		String sResult = addLicenseAndStart();
		RTracker.print(m_IIRequestInfo, sResult, true);
		return sResult;
	}
	
	/**
	 * Add the license file at the requested path, and start the license manager
	 */
	public String addLicenseAndStart()
	{
		Model ModelServerController = MakeModel(m_SL);
		String sResult = "";
		
		String sPath = m_IIRequestInfo.getParameterValue("Path");
		
		try
		{
			// The "start" mode string selects the follow-up step inside AddLicenseClicked; the
			// file comes from the request's Path parameter and the vendor from the request.
			sResult = ModelServerController.getLocalServerActions().AddLicenseClicked(m_IIRequestInfo.getVendor(), "start", sPath);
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
