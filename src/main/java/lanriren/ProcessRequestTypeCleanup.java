/*
 * Handles cancelling a license file installation by deleting the uploaded file named in the
 * request's Path parameter and returning the message from MiscFunctions.DeleteAddLicFile.
 */
package lanriren;

public class ProcessRequestTypeCleanup implements ProcessRequestType
{
	private InputInformation m_IIRequestInfo = null;
	private StringLocalizer m_SL = null;

	public ProcessRequestTypeCleanup(InputInformation IIRequestInfo, StringLocalizer SL)
	{
		m_IIRequestInfo = IIRequestInfo;
		m_SL = SL;
	}
	
	public RequestInputOutputTracker makeRequestInputOutputTracker() { return new RequestInputOutputTracker(); }
	
	public MiscFunctions MakeMiscFunctions(){ return new MiscFunctions();}
	
	public String Execute()
	{
		RequestInputOutputTracker RTracker = makeRequestInputOutputTracker();
		RTracker.LogRequest(m_IIRequestInfo, "", "Cancel License File Installation");
		String sResult = Cleanup();
		// Unlike the add-license handlers, the result is printed with the flag set to false.
		RTracker.print(m_IIRequestInfo, sResult, false);
		return sResult;
	}
	
	/** 
	 * Remove the uploaded license file at the requested path.
	 */
	public String Cleanup()
	{
		String sPath = m_IIRequestInfo.getParameterValue("Path");
		MiscFunctions MiscF = MakeMiscFunctions();
		return  MiscF.DeleteAddLicFile(sPath);
	}
}
