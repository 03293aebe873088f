/*
 * Serves a request to view the LanriRen log. Execute creates a tracker and calls
 * getLanriRenLogFile, which gives a LogFileReader the servlet response and the local server
 * actions from a new Model. The result then goes to the tracker's print. No LogRequest entry is
 * written for this request.
 */
package lanriren;

public class ProcessRequestTypeViewLanriRenLog implements ProcessRequestType
{
    private InputInformation m_IIRequestInfo = null;
    private StringLocalizer m_SL = null;
  
    public ProcessRequestTypeViewLanriRenLog( InputInformation IIRequestInfo, StringLocalizer SL )
    {
        m_IIRequestInfo = IIRequestInfo;
        m_SL = SL;
    }

    public RequestInputOutputTracker makeRequestInputOutputTracker()
    {
        return new RequestInputOutputTracker();
    }

    public LogFileReader MakeLogFileReader()
    {
        return new LogFileReader();
    }

    public Model MakeModel( StringLocalizer SL )
    {
        return new Model( SL );
    }

    public String Execute()
    {
        RequestInputOutputTracker RTracker = makeRequestInputOutputTracker();
        // The result is an empty string on every path, so print writes nothing. Any log output can
        // only come from the reader, which holds the response.
        String sResult = getLanriRenLogFile();
        RTracker.print( m_IIRequestInfo, sResult, false);
        
        return sResult;
    }
    
    public String getLanriRenLogFile()
	{
            LogFileReader LFR = MakeLogFileReader();
            Model ModelServerController = MakeModel( m_SL );
            try
            {
                LFR.getLanriRenLogFile( m_IIRequestInfo.getResponse(), ModelServerController.getLocalServerActions() );
            }
            catch( Exception e )
            {
                LogWriter.writeMessage( "Error: " + e.getMessage() );
            }
            return "";
	}	
}
