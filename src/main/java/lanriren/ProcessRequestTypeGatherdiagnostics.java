/*
 * Serves a request to gather diagnostic information. Execute logs the request, then
 * gatherDiagnosticsClicked builds a GatherDiagnostics, a Model and a LocalServerInfo. It passes
 * the model's local server actions and the server info to firstClick, and the resulting text is
 * printed and returned. The make methods are public and non-final, so a subclass can override them
 * to supply other helpers.
 */
package lanriren;

public class ProcessRequestTypeGatherdiagnostics implements ProcessRequestType {
    private InputInformation m_IIRequestInfo = null;
    private StringLocalizer m_SL = null;
    
    public ProcessRequestTypeGatherdiagnostics(InputInformation IIRequestInfo, StringLocalizer SL)
    {
        m_IIRequestInfo = IIRequestInfo;
        m_SL = SL;
    }
    
    public RequestInputOutputTracker makeRequestInputOutputTracker(){
        return new RequestInputOutputTracker();
    }
        
    public GatherDiagnostics makeGatherDiagnostics(){
        return new GatherDiagnostics(m_IIRequestInfo,m_SL);
    }
    
    public Model MakeModel(StringLocalizer SL){
        return new Model(SL);
    }
    
    public LocalServerInfo MakeLocalServerInfo(StringLocalizer SL){
        return new LocalServerInfo(SL);
    }
    
    @Override
    public String Execute(){
        RequestInputOutputTracker RTracker = makeRequestInputOutputTracker();
        RTracker.LogRequest(m_IIRequestInfo, "", "Gather Diagnostic Information");    
    
        String sResult = gatherDiagnosticsClicked();                            
        RTracker.print(m_IIRequestInfo, sResult, false);
        
        return sResult;
    }
    
    public String gatherDiagnosticsClicked (){
        String sResult = "";
    
        GatherDiagnostics GD = makeGatherDiagnostics();
        Model ModelServerController = MakeModel(m_SL);
        LocalServerInfo LSI = MakeLocalServerInfo(m_SL);
        // Any exception from getLocalServerActions or firstClick is logged only, and the reply
        // stays the empty string.
        try {        
            sResult = GD.firstClick(ModelServerController.getLocalServerActions(), LSI);
        } catch (Exception e) {
            LogWriter.writeMessage("Error: " + e.getMessage());
        }
        return sResult;        
    }
}
