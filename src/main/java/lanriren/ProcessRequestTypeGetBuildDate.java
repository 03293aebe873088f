/*
 * Answers a build-date request: Execute logs it, GetBuildDate reads the date from a new
 * LocalServerInfo, and the text is printed through the tracker and returned.
 */
package lanriren;

public class ProcessRequestTypeGetBuildDate implements ProcessRequestType {
    private InputInformation m_IIRequestInfo = null;
    private StringLocalizer m_SL = null;
    
    public ProcessRequestTypeGetBuildDate(InputInformation IIRequestInfo, StringLocalizer SL)
    {
        m_IIRequestInfo = IIRequestInfo;
        m_SL = SL;
    }
        
    public RequestInputOutputTracker makeRequestInputOutputTracker(){
        return new RequestInputOutputTracker();
    }    
    
    public LocalServerInfo MakeLocalServerInfo(StringLocalizer SL){
        return new LocalServerInfo(SL);
    }
    
    @Override
    public String Execute(){
        RequestInputOutputTracker RTracker = makeRequestInputOutputTracker();        
        RTracker.LogRequest(m_IIRequestInfo, "", "Get Build Date");        
            
        String sResult = GetBuildDate();                                
        RTracker.print(m_IIRequestInfo, sResult, false);
                     
        return sResult;
    }
    
    public String GetBuildDate(){
        // Each call builds a new LocalServerInfo from the stored localizer.
        LocalServerInfo LSI = MakeLocalServerInfo(m_SL);                
        // If LocalServerInfo.GetBuildDate throws, the message is logged and "" is returned, so
        // Execute still prints and returns a string.
        try {
            return LSI.GetBuildDate();
        } catch (Exception e) {
            LogWriter.writeMessage("Error: " + e.getMessage());
        }
        return "";
    }
}
