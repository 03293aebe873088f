/*
 * Answers a host ID request: Execute logs it, reads host information from a new LocalServerInfo,
 * prints the text through the tracker and returns it.
 */
package lanriren;

public class ProcessRequestTypeGetHostIDInfo implements ProcessRequestType {
    private InputInformation m_IIRequestInfo = null;
    private StringLocalizer m_SL = null;
    
    public ProcessRequestTypeGetHostIDInfo(InputInformation IIRequestInfo, StringLocalizer SL)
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
    public String Execute() {        
        RequestInputOutputTracker RTracker = makeRequestInputOutputTracker();
        RTracker.LogRequest(m_IIRequestInfo, "", "Get System Hostid Information");        
            
        String sResult = hostIdInfoCalled();                                
        RTracker.print(m_IIRequestInfo, sResult, false);
                     
        return sResult;
    }
    
    public String hostIdInfoCalled(){        
        LocalServerInfo LSI = MakeLocalServerInfo(m_SL);
        // Unlike the build-date and help handlers, this call has no try/catch. An exception from
        // getHostInformation therefore propagates out of hostIdInfoCalled and Execute before
        // anything is printed.
        return LSI.getHostInformation();
    }    
}
