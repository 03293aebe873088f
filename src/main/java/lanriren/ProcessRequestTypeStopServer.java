/*
 * Handles a request to stop the license manager. Execute wraps StopServerClicked with request
 * logging and result printing. StopServerClicked returns the first guard failure, either a missing
 * Windows service or an executable verification message, and otherwise returns what stopServer
 * reports. Unlike the start request, no running-state check is made first.
 */
package lanriren;

public class ProcessRequestTypeStopServer implements ProcessRequestType
{
	private InputInformation m_IIRequestInfo = null;
	private StringLocalizer m_SL = null;
	
	public ProcessRequestTypeStopServer(InputInformation IIRequestInfo, StringLocalizer SL)
	{
		m_IIRequestInfo = IIRequestInfo;
		m_SL = SL;
	}
	//Unit testing hook
	public MiscFunctions makeMiscFunctions()
	{
		return new MiscFunctions();
	}
	//Unit testing hook
	public LocalServerInfo makeLocalServerInfo(StringLocalizer SL)
	{
		return new LocalServerInfo(SL);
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
		RTracker.LogRequest(m_IIRequestInfo,"", "Stop License Manager");
		String sResult = StopServerClicked();
		RTracker.print(m_IIRequestInfo, sResult, true);
		return sResult;
	}
	
	public String StopServerClicked()
	{
		LocalServerInfo LSI = makeLocalServerInfo(m_SL);
		MiscFunctions MiscF = makeMiscFunctions();
		Model ModelServerController = MakeModel(m_SL);
		
		//On Windows the service must be installed
		if(MiscF.getOSType().contains("Windows"))
		{
			// The service check runs only when the OS type string contains Windows; other
			// platforms go straight to the executable check.
			if (!LSI.IsServiceInstalled())
			{
				return m_SL.getTagValue("124");
			}
		}	
		
		//Verify executables exist
		String sVerifyEXE = ModelServerController.getLocalServerActions().verifyExecutables();
		// A non-null value means verification failed, and stopServer is never reached.
		if (sVerifyEXE != null)
		{
			return sVerifyEXE;
		}			

		//Stop the server
		return ModelServerController.getLocalServerActions().stopServer();
	}
}
