/*
 * Answers status polls. Execute reads the current status from a new LocalServerInfo and prints it
 * through the tracker, flagging the print only when the text differs from the last status seen by
 * any instance. No LogRequest call is made for this request type.
 */
package lanriren;

public class ProcessRequestTypeQueryStatus implements ProcessRequestType{
    private InputInformation m_IIRequestInfo = null;
    private StringLocalizer m_SL = null;
    /**
     * The static field is shared by every instance and thread, and is read and written only under
     * the class lock. It starts empty, so the first non-empty status counts as a change.
     */
    static String m_prevStatus = "";
    
    public ProcessRequestTypeQueryStatus(InputInformation IIRequestInfo, StringLocalizer SL) {
        m_IIRequestInfo = IIRequestInfo;
        m_SL = SL;
    }
    
    public RequestInputOutputTracker makeRequestInputOutputTracker() {
        return new RequestInputOutputTracker();
    }
    
    public LocalServerInfo MakeLocalServerInfo() {
        return new LocalServerInfo(m_SL);
    }

    @Override
    public String Execute(){
        RequestInputOutputTracker RTracker = makeRequestInputOutputTracker();
        
        String sResult = QueryStatus();                                
        // One request at a time compares and replaces the shared previous status.
        synchronized (ProcessRequestTypeQueryStatus.class) {
            // Example: polls returning "Running", "Running", "Stopped" print with the flags true,
            // false, true.
            if (!m_prevStatus.equals(sResult)) {
                m_prevStatus = sResult; 
                RTracker.print(m_IIRequestInfo, sResult, true);
            }
            else {
                RTracker.print(m_IIRequestInfo, sResult, false);      
            }        
        }
        
        return sResult;
    }    
    
    public String QueryStatus() {
        LocalServerInfo LSI = MakeLocalServerInfo();        
        return LSI.queryStatus();
    }            
}
