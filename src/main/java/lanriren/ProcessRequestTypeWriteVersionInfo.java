/*
 * Serves a request for configuration details. Execute logs the request parameters and calls
 * getVersionInfo, which has LogWriter.printOSInfo write operating system information to the log.
 * It then passes the resulting empty string to print, so nothing is written to the response.
 */
package lanriren;

public class ProcessRequestTypeWriteVersionInfo implements ProcessRequestType
{
    private InputInformation m_IIRequestInfo = null;
    private StringLocalizer m_SL = null;
    
    public ProcessRequestTypeWriteVersionInfo( InputInformation IIRequestInfo, StringLocalizer SL )
    {
        m_IIRequestInfo = IIRequestInfo;
        m_SL = SL;
    }

    public RequestInputOutputTracker makeRequestInputOutputTracker()
    {
        return new RequestInputOutputTracker();
    }
    
    public String Execute()
    {
        RequestInputOutputTracker RTracker = makeRequestInputOutputTracker();
        String sResult = "";
        
        RTracker.LogRequest( m_IIRequestInfo, "", "Retrieve Licensing Configuration Details" );        
        sResult = getVersionInfo();
        RTracker.print( m_IIRequestInfo, sResult, false );
        
        return sResult;
    }
    
    public String getVersionInfo()
	{
            LogWriter.printOSInfo();		
            return "";
	}	
}
