/*
 * Serves a request to view the licensing interconnect log in the same order as the other view
 * handlers. Execute logs the request parameters, then getansysliLogFile gives
 * LogFileReader.getansysliLogFile the servlet response and the local server actions of a new
 * Model. The result goes to the tracker's print.
 */
package lanriren;

public class ProcessRequestTypeViewansysliLog implements ProcessRequestType
{
    private InputInformation m_IIRequestInfo = null;
    private StringLocalizer m_SL = null;
  
    public ProcessRequestTypeViewansysliLog( InputInformation IIRequestInfo, StringLocalizer SL )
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
        String sResult = "";
        
        RTracker.LogRequest( m_IIRequestInfo, "", "View Licensing Interconnect Log" );
        // getansysliLogFile returns an empty string on every path, so the print call below
        // produces no output.
        sResult = getansysliLogFile();
        RTracker.print( m_IIRequestInfo, sResult, false );
        
        return sResult;
    }
    
    public String getansysliLogFile()
	{
            LogFileReader LFR = MakeLogFileReader();
            Model ModelServerController = MakeModel( m_SL );
            try
            {
                LFR.getansysliLogFile( m_IIRequestInfo.getResponse(), ModelServerController.getLocalServerActions() );
            }
            catch( Exception e )
            {
                LogWriter.writeMessage( "Error: " + e.getMessage() );
            }
            return "";
	}	
}
