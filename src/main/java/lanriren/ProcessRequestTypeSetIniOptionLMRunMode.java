/*
 * Handles a request to set the license manager run mode option. Execute logs the request through a
 * tracker, delegates to setIniOptionLMRunMode, and then prints and returns its result. The two
 * make methods are overridable factories, so tests can supply substitutes.
 */
package lanriren;

public class ProcessRequestTypeSetIniOptionLMRunMode implements ProcessRequestType
{
	private InputInformation m_IIRequestInfo = null;
	private StringLocalizer m_SL = null;
	
	public ProcessRequestTypeSetIniOptionLMRunMode(InputInformation IIRequestInfo, StringLocalizer SL)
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
	public Model MakeModel(StringLocalizer SL)
	{
		return new Model(SL);
	}
	
	@Override
	public String Execute()
	{
		RequestInputOutputTracker RTracker = makeRequestInputOutputTracker();
		RTracker.LogRequest(m_IIRequestInfo, "", "Specify License Manager Run Mode");
		String sResult = setIniOptionLMRunMode();
		RTracker.print(m_IIRequestInfo,sResult,true);
		return sResult;
	}
	
	public String setIniOptionLMRunMode()
	{
		String sResult = "";
		
		//Get input parameters
		String sOptionset = m_IIRequestInfo.getParameterValue("Option");
		String sLicFileName = m_IIRequestInfo.getParameterValue("LicFileName");
		
		Model ModelServerController = MakeModel(m_SL);
		
		// Option and LicFileName are passed on unchecked. Any exception from the model call is
		// logged and replaced by the localized tag 6 text, so the caller always gets a string
		// back.
		try
		{
			//Make call
			sResult = ModelServerController.getLocalServerActions().setIniOptionLMRunModeInfo(sOptionset, sLicFileName);	
		}
		catch(Exception e)
		{
			LogWriter.writeMessage("Error: " + e.getMessage());	
			sResult = m_SL.getTagValue("6");
		}
		
		return sResult;
	}
}
