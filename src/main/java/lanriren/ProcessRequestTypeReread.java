/*
 * Asks the license server to reread its settings after two guard steps. RereadClicked returns
 * localized tag "124" on Windows when the service is not installed, then returns any non-null
 * message from verifyExecutables, and only then calls RereadServer. Execute prints the outcome
 * with the tracker flag set to true.
 */
package lanriren;

public class ProcessRequestTypeReread implements ProcessRequestType {
    private InputInformation m_IIRequestInfo = null;
    private StringLocalizer m_SL = null;
    
    public ProcessRequestTypeReread(InputInformation IIRequestInfo, StringLocalizer SL)
    {
        m_IIRequestInfo = IIRequestInfo;
        m_SL = SL;
    }
    
    public RequestInputOutputTracker makeRequestInputOutputTracker(){
        return new RequestInputOutputTracker();
    }
    
    public MiscFunctions makeMiscFunctions(){
        return new MiscFunctions();
    }
    
    public LocalServerInfo makeLocalServerInfo(StringLocalizer SL){
        return new LocalServerInfo(SL);
    }
    
    public Model MakeModel(StringLocalizer SL){
        return new Model(SL);
    }
    
    @Override
    public String Execute(){
        RequestInputOutputTracker RTracker = makeRequestInputOutputTracker();
        RTracker.LogRequest(m_IIRequestInfo, "", "Reread License Manager Settings");  
            
        String sResult = RereadClicked();                        
        RTracker.print(m_IIRequestInfo, sResult, true);                
        
        return sResult;
    }
    
    public String RereadClicked () {    
        LocalServerInfo LSI = makeLocalServerInfo(m_SL);
        MiscFunctions MiscF = makeMiscFunctions();        
        Model ModelServerController = MakeModel(m_SL);

        if (MiscF.getOSType().contains("Windows") && !LSI.IsServiceInstalled() ) {
            return m_SL.getTagValue("124");
        }

        String sVerifyEXE =  ModelServerController.getLocalServerActions().verifyExecutables();
        // A null from verifyExecutables lets the reread go ahead. Any non-null string, even an
        // empty one, stops the reread and becomes the reply.
        if (sVerifyEXE != null) {
            return sVerifyEXE;
        }

        // Nothing catches exceptions on this path, so a failure in verifyExecutables or
        // RereadServer propagates out of Execute before anything is printed.
        return ModelServerController.getLocalServerActions().RereadServer();        
    }            
}
