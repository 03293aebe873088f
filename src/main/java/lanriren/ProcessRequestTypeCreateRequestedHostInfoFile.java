/*
 * Sends the host information text posted in textForFile back as a downloadable file. LogFileReader
 * writes it straight into the HTTP response, together with the local server actions from Model.
 */
package lanriren;

public class ProcessRequestTypeCreateRequestedHostInfoFile implements ProcessRequestType
{
	private InputInformation m_IIRequestInfo = null;
	private StringLocalizer m_SL = null;

	public ProcessRequestTypeCreateRequestedHostInfoFile(InputInformation IIRequestInfo, StringLocalizer SL)
	{
		m_IIRequestInfo = IIRequestInfo;
		m_SL = SL;
	}
	
	public RequestInputOutputTracker makeRequestInputOutputTracker() { return new RequestInputOutputTracker(); }
	
	public MiscFunctions makeMiscFunctions(){ return new MiscFunctions(); }
	
	public LogFileReader MakeLogFileReader(){ return new LogFileReader (); }
	
	public Model MakeModel(StringLocalizer SL) { return new Model(SL); }
	
	public String Execute()
	{
		RequestInputOutputTracker RTracker = makeRequestInputOutputTracker();
		RTracker.LogRequest(m_IIRequestInfo, "", "Retrieve Selected FlexNet Hostid Information File");
		String sResult = createRequestedHostInfoFile();
		RTracker.print(m_IIRequestInfo, sResult, false);
		return sResult;
	}
	
	public String createRequestedHostInfoFile()
	{
		MiscFunctions MiscF = makeMiscFunctions();
		LogFileReader LFR = MakeLogFileReader();
		Model ModelServerController = MakeModel(m_SL);
		String sTextForFile = m_IIRequestInfo.getParameterValue("textForFile");
		
		// The header is set before any body is written, since it cannot change once the response
		// is committed. The name uses element 1 of getHOSTNameofComputer in upper case, so a value
		// "node7" gives ansysid.NODE7.txt.
		m_IIRequestInfo.getResponse().setHeader("Content-Disposition", "attachment;filename=ansysid." + MiscF.getHOSTNameofComputer()[1].toUpperCase() + ".txt");
		
		try
		{
			LFR.createRequestedHostInfoFile(m_IIRequestInfo.getResponse(), sTextForFile, ModelServerController.getLocalServerActions());
		}
		catch (Exception e)
		{
			LogWriter.writeMessage("Error: " + e.getMessage());
		}
		
		// The file content already went into the response, so the returned text is always empty,
		// even after a logged failure.
		return "";
	}
}
