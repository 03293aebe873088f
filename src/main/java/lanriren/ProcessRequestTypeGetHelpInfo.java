/*
 * Answers the request for help information: Execute logs it under "About License Management
 * Center", helpInfoCalled reads the help text from a new LocalServerInfo, and the text is printed
 * through the tracker and returned.
 */
package lanriren;

public class ProcessRequestTypeGetHelpInfo implements ProcessRequestType {
    private InputInformation m_IIRequestInfo = null;
    private StringLocalizer m_SL = null;
    
    public ProcessRequestTypeGetHelpInfo(InputInformation IIRequestInfo, StringLocalizer SL)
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
        RTracker.LogRequest(m_IIRequestInfo, "", "About License Management Center");        
            
        String sResult = helpInfoCalled();
        RTracker.print(m_IIRequestInfo, sResult, false);
                     
        return sResult;
    }
    
    public String helpInfoCalled(){
        LocalServerInfo LSI = MakeLocalServerInfo(m_SL);                
        // Errors from getHelpInformation are logged, and this method then returns "" instead of
        // throwing.
        try {
            return LSI.getHelpInformation();
        } catch (Exception e) {
            LogWriter.writeMessage("Error: " + e.getMessage());
        }
        return "";
    }
}
