/*
 * Returns the queued license status. On Windows without the service installed it answers at once
 * with localized tag "124"; otherwise it asks a new QueuedLicenseStatus for the queued licenses.
 * Execute logs the request under "Display License Status", prints the result through the tracker
 * and returns it.
 */
package lanriren;

public class ProcessRequestTypeQueuedLicenseStatus implements ProcessRequestType{
    private InputInformation m_IIRequestInfo = null;    
    private StringLocalizer m_SL = null;
    
    public ProcessRequestTypeQueuedLicenseStatus(InputInformation IIRequestInfo, StringLocalizer SL)
    {
        m_IIRequestInfo = IIRequestInfo;
        m_SL = SL;
    }
        
    public RequestInputOutputTracker MakeRequestInputOutputTracker(){
        return new RequestInputOutputTracker();
    }    
        
    public QueuedLicenseStatus MakeQueuedLicenseStatus(){
        return new QueuedLicenseStatus(m_SL);
    }
    
    public MiscFunctions MakeMiscFunctions(){
        return new MiscFunctions();
    }
    
    public LocalServerInfo MakeLocalServerInfo(){
        return new LocalServerInfo(m_SL);
    }
                    
    @Override
    public String Execute(){
        RequestInputOutputTracker RTracker = MakeRequestInputOutputTracker();
        RTracker.LogRequest(m_IIRequestInfo, "", "Display License Status");                    
      
        String sResult = GetQueuedLicenseStatus();        
        RTracker.print(m_IIRequestInfo, sResult, false);
        return sResult;
    }    
    
    public String GetQueuedLicenseStatus(){
        MiscFunctions MiscF = MakeMiscFunctions();
        LocalServerInfo LSI = MakeLocalServerInfo();
        // The && short-circuits, so IsServiceInstalled is queried only when the OS type contains
        // "Windows". Other systems go straight to the query.
        if (MiscF.getOSType().contains("Windows") && !LSI.IsServiceInstalled() ) {
            return m_SL.getTagValue("124");
        }

        String sResult ="";
        QueuedLicenseStatus QLSI = MakeQueuedLicenseStatus();
        // Exceptions from GetQueuedLicenses are logged, and the reply stays "".
        try {            
            sResult = QLSI.GetQueuedLicenses();
        } catch (Exception e) {
            LogWriter.writeMessage("Error: " + e.getMessage());
        }
        return sResult;
    }    
}
