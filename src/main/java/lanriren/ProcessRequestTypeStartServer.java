/*
 * Handles a request to start the license manager. StartServerClicked runs its guards in order and
 * returns the first failure message: on Windows the service must be installed, and then the
 * executables must verify. If the server is already running but components for the present option
 * are missing, it is stopped first and the stop message is kept as a prefix. If it is still
 * running after that, a status message is returned instead of starting it. Otherwise the license
 * is verified before startServer is called.
 */
package lanriren;

public class ProcessRequestTypeStartServer implements ProcessRequestType
{
	private InputInformation m_IIRequestInfo = null;
	private StringLocalizer m_SL = null;
	
	public ProcessRequestTypeStartServer(InputInformation IIRequestInfo, StringLocalizer SL)
	{
		m_IIRequestInfo = IIRequestInfo;
		m_SL = SL;
	}
	public LocalServerLicFileInfo makeLocalServerLicFileInfo(StringLocalizer SL) 
	{
		return new LocalServerLicFileInfo(SL);
	}
	//Unit testing hook
	public MiscFunctions makeMiscFunctions()
	{
		return new MiscFunctions();
	}
	//Unit testing hook
	public Model MakeModel(StringLocalizer SL)
	{
		return new Model(SL);
	}
	//Unit testing hook
	public LocalServerInfo MakeLocalServerInfo(StringLocalizer SL)
	{
		return new LocalServerInfo(SL);
	}
	//Unit testing hook
	public ProcessListing makeProcessListing()
	{
		return new ProcessListing();
	}
	//Unit testing hook
	public RequestInputOutputTracker makeRequestInputOutputTracker()
	{
		return new RequestInputOutputTracker();
	}
	
	@Override
	public String Execute()
	{
		RequestInputOutputTracker RTracker = makeRequestInputOutputTracker();
		RTracker.LogRequest(m_IIRequestInfo, "", "Start License Manager");
		String sResult = StartServerClicked();
		RTracker.print(m_IIRequestInfo,sResult,true);
		return sResult;
	}
	
	public String StartServerClicked()
	{
		MiscFunctions MiscF = makeMiscFunctions();		
		Model ModelServerController = MakeModel(m_SL);		
		LocalServerInfo LSI = MakeLocalServerInfo(m_SL);
		
		//On Windows the service must be installed
		if(MiscF.getOSType().contains("Windows"))
		{
			if (!LSI.IsServiceInstalled())
			{
				return m_SL.getTagValue("124");
			}
		}
		
		//Verify executables exist
		String sVerifyEXE = ModelServerController.getLocalServerActions().verifyExecutables();
		// verifyExecutables signals success with null; any non-null string is an error message and
		// is returned unchanged.
		if (sVerifyEXE != null)
		{
			return sVerifyEXE;
		}
		
		String sResult = "";
		//If server is already running.
		if (LSI.isRunning())
		{
			//Stop the server if not all components for the present option are running
			ProcessListing ProcL = makeProcessListing();
			if (!LSI.isAllLMComponentsForPresentOptionRunning(ProcL.isALIServerRunning(), ProcL.isALIMonitorRunning(), ProcL.isAnsysLMDRunning()))
			{
				// The trailing space separates the stop message from the status, license error or
				// start message appended after it.
				sResult = ModelServerController.getLocalServerActions().stopServer() + " ";		
			}

			//Check running state again
			if (LSI.isStillRunning())
			{
				// Reached when the server stayed up, either because no stop was needed or because
				// the stop did not take. Tag 5 text is appended when all components run and tag
				// 101 text otherwise, and the start path is skipped.
				if (LSI.isAllLMComponentsForPresentOptionRunning(ProcL.isALIServerRunning(), ProcL.isALIMonitorRunning(), ProcL.isAnsysLMDRunning()))
				{
					sResult += m_SL.getTagValue("5");
				}
				else
				{
					sResult += m_SL.getTagValue("101");
				}
				return sResult;
			}
		}
		
		//License aware code
		LocalServerLicFileInfo LSLicFI = makeLocalServerLicFileInfo(m_SL);
		// A failed license check returns the stop prefix plus the license error, so a server
		// stopped above is not started again.
		if (!LSLicFI.verifyLicense(ModelServerController))
		{
			return sResult + LSLicFI.getLicenseErrorMessage();
		}

		//Start the server		
		return sResult + ModelServerController.getLocalServerActions().startServer();
		
	}
}
