/*
 * Reports the current license manager run mode. Execute logs the request, getIniOptionLMRunMode
 * reads the value through getIniOptionLMRunModeInfo on a new Model's local server actions, and the
 * text is printed and returned. No request parameter is read in this class.
 */
package lanriren;

public class ProcessRequestTypeGetIniOptionLMRunMode implements ProcessRequestType {
    private InputInformation m_IIRequestInfo = null;
    private StringLocalizer m_SL = null;
    
    public ProcessRequestTypeGetIniOptionLMRunMode(InputInformation IIRequestInfo, StringLocalizer SL)
    {
        m_IIRequestInfo = IIRequestInfo;
        m_SL = SL;
    }
        
    public RequestInputOutputTracker makeRequestInputOutputTracker(){
        return new RequestInputOutputTracker();
    }    
    
    public Model MakeModel(StringLocalizer SL){
        return new Model(SL);
    }
    
    @Override
    public String Execute(){
        RequestInputOutputTracker RTracker = makeRequestInputOutputTracker();
        RTracker.LogRequest(m_IIRequestInfo, "", "Retrieve Current License Manager Run Mode");        
            
        String sResult = getIniOptionLMRunMode();                            
        RTracker.print(m_IIRequestInfo, sResult, false);
                     
        return sResult;
    }
    
    public String getIniOptionLMRunMode (){    
        String sResult = "";                
        Model ModelServerController = MakeModel(m_SL);
        // Getting the actions or reading the option can throw. Either failure is logged, and the
        // reply stays the initial empty string.
        try {
            sResult = ModelServerController.getLocalServerActions().getIniOptionLMRunModeInfo();
        } catch (Exception e) {
            LogWriter.writeMessage("Error: " + e.getMessage());
        }
        return sResult;
    }    
}
