/*
 * Handles license usage requests, which the "sType" parameter splits into reading the data range,
 * stopping a running ansyslm_report process, or producing a CSV log. Each helper builds its own
 * collaborators, and whatever string the chosen branch returns is printed and returned. For CSV
 * output, the file is handed to LogFileReader together with the request's response, so the
 * returned string is empty unless LicenseUsage throws.
 */
package lanriren;

public class ProcessRequestTypeLicenseUsage implements ProcessRequestType{
    private InputInformation m_IIRequestInfo = null;
    private StringLocalizer m_SL = null;
    
    public ProcessRequestTypeLicenseUsage(InputInformation IIRequestInfo, StringLocalizer SL)
    {
        m_IIRequestInfo = IIRequestInfo;
        m_SL = SL;
    }
        
    public RequestInputOutputTracker makeRequestInputOutputTracker(){
        return new RequestInputOutputTracker();
    }    
    
    public LicenseUsage MakeLicenseUsage(){
        return new LicenseUsage(m_SL, m_IIRequestInfo.getVendor());
    }
    
    public MiscFunctions MakeMiscFunctions(){
        return new MiscFunctions();
    }
    
    public ProcessListing makeProcessListing(){
        return new ProcessListing();
    }
    
    public LogFileReader MakeLogFileReader(){
        return new LogFileReader();
    }
    
    public Model MakeModel(StringLocalizer SL){
        return new Model(SL);
    }
            
    @Override
    public String Execute(){
        String sResult;        
        RequestInputOutputTracker RTracker = makeRequestInputOutputTracker();        
        RTracker.LogRequest(m_IIRequestInfo, "", "License Usage");                    
                       
        // "sType" is required: if getParameterValue returns null, the equals calls below throw
        // NullPointerException.
        String sType = m_IIRequestInfo.getParameterValue("sType");
        
        if(sType.equals("DataRange")) {            
            sResult = GetDataRange();
        }
        else if(sType.equals("CancelProcessing")) {            
            sResult = CancelProcessing();
        }
        else if(sType.equals("LogProcessingStatus")) {            
            // This branch reaches the same GetCsvLog as generation but skips the stop step.
            // GetCsvLog forwards sType itself to GetLicenseUsage, so the two paths differ only by
            // that value and by the stop.
            sResult = GetCsvLog();            
        }
        else {
            //GenerateCsvLog  
            CancelProcessing();
            // Any other value, such as "GenerateCsvLog", first stops a running report process,
            // discards that message, and then runs GetCsvLog.
            sResult = GetCsvLog();            
        }
        
        RTracker.print(m_IIRequestInfo, sResult, false);
        return sResult;
    }    
    
    public String CancelProcessing(){
        String sResponse = "ansyslm_report was not running.";
        
        ProcessListing pProcessListing = makeProcessListing();
        MiscFunctions pMiscFunctions = MakeMiscFunctions();
        
        String sAnsyslmReport = "ansyslm_report";
        String sKillCmd = "";
        // Example: on Windows the name becomes "ansyslm_report.exe" and the command runs
        // taskkill.exe with /F /IM from the windir system32 folder. Elsewhere the command is
        // "pkill ansyslm_report". The same adjusted name is used for the running-process check.
        if (pMiscFunctions.getOSType().contains("Windows"))
        {
            //kill ansyslm_report
            sAnsyslmReport += ".exe";
            sKillCmd = System.getenv("windir") +"\\system32\\taskkill.exe /F /IM " + sAnsyslmReport;
        }
        else
        {
            sKillCmd = "pkill " + sAnsyslmReport;
        }
                        
        if(pProcessListing.IsProcessRunning(sAnsyslmReport)) {
            try {
                // Runtime.exec starts the command without waiting for it, so "stopped" means the
                // kill was launched, not that the process has exited.
                Runtime.getRuntime().exec(sKillCmd);
                sResponse = "ansyslm_report stopped.\n";
            }
            catch (Exception ex) {
                sResponse = "Error: Could not stop the already running ansyslm_report.\n";
                sResponse += ex.getMessage();
            }
        }
        
        return sResponse;
    }
    
    public String GetDataRange(){
        LicenseUsage pLicenseUsage = MakeLicenseUsage();
        return pLicenseUsage.GetDataRange();
    }
    
    public String GetCsvLog(){
        LogFileReader pLogFileReader = MakeLogFileReader();
        String sCsvFile = "";
        try {
            Model pModel = MakeModel(m_SL);
            String sType = m_IIRequestInfo.getParameterValue("sType");
            String sLogFile = m_IIRequestInfo.getParameterValue("sLogFile");        
            LicenseUsage pLicenseUsage = MakeLicenseUsage();
            try {                
                sCsvFile = pLicenseUsage.GetLicenseUsage(sType, sLogFile);
            }
            catch (Exception ex) {
                // A failure in GetLicenseUsage becomes an XML error reply built from its message.
                // This is the only path that can return something other than "".
                return pLogFileReader.GetXmlErrorResponse(ex.getMessage());
            }                        
            // After a successful run, the CSV file name, the response object and the model's
            // server actions go to GetCsvFile. Errors from the model, the parameters or GetCsvFile
            // are only logged.
            pLogFileReader.GetCsvFile(sCsvFile, m_IIRequestInfo.getResponse(), pModel.getLocalServerActions());
        }
        catch(Exception e) {
            LogWriter.writeMessage("Error: " + e.getMessage());
        }
        return "";
    }
}
