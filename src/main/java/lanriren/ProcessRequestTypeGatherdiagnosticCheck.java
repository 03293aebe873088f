/*
 * Serves a request that checks on diagnostic gathering. Execute logs the request, asks a fresh
 * GatherDiagnostics for the result tied to the request's "seed" parameter, and prints and returns
 * that text. The make methods build new helpers on every call, so no state carries over between
 * requests.
 */
package lanriren;

public class ProcessRequestTypeGatherdiagnosticCheck implements ProcessRequestType {
    private InputInformation m_IIRequestInfo = null;
    private StringLocalizer m_SL = null;
    
    public ProcessRequestTypeGatherdiagnosticCheck(InputInformation IIRequestInfo, StringLocalizer SL)
    {
        m_IIRequestInfo = IIRequestInfo;
        m_SL = SL;
    }
    
    public RequestInputOutputTracker makeRequestInputOutputTracker(){
        return new RequestInputOutputTracker();
    }
    
    public GatherDiagnostics makeGatherDiagnostics(){
        return new GatherDiagnostics(m_IIRequestInfo, m_SL);
    }
    
    @Override
    public String Execute(){
        RequestInputOutputTracker RTracker = makeRequestInputOutputTracker();
        RTracker.LogRequest(m_IIRequestInfo, "", "Query Gather Diagnostic Information Status");    
    
        String sResult = gatherDiagnosticCheck();                            
        RTracker.print(m_IIRequestInfo, sResult, false);
        
        return sResult;
    }            
    
    public String gatherDiagnosticCheck () {                
        String sResult = "";    
        String sSeed = m_IIRequestInfo.getParameterValue("seed");
        
        GatherDiagnostics GD = makeGatherDiagnostics();                
        // If laterCheck throws, the message is logged and the initial empty string is returned, so
        // callers get "" rather than an exception.
        try {   
            sResult = GD.laterCheck(sSeed);
        } catch (Exception e) {
            LogWriter.writeMessage("Error: " + e.getMessage());
        }
        return sResult;
    }
}
