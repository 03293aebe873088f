/*
 * Maps the request name carried by an InputInformation to the handler object that serves it.
 * CreateProcessRequestType reads the name once, picks the matching ProcessRequestType
 * implementation, and gives every handler the same request data and StringLocalizer, so each
 * handler can log, compute and print its own reply. The caller then runs the handler through
 * Execute. The factory keeps no state between calls.
 */
package lanriren;

public class ProcessRequestTypeDoPostFactory {
//  When a new request is created, its entry goes here.
    public ProcessRequestType CreateProcessRequestType(InputInformation IIRequestInfo, StringLocalizer SL){
        ProcessRequestType processRequestType = null;        
        // A switch on a String compares with equals, so matching is exact and case-sensitive:
        // "versionInfo" and "WriteVersionInfo" reach different handlers, and "VersionInfo" reaches
        // none. A null name makes the switch throw NullPointerException instead of reaching
        // default.
        String sRequestType = IIRequestInfo.getRequest();
        
        switch (sRequestType){
            case "queryStatus":
                processRequestType = new ProcessRequestTypeQueryStatus(IIRequestInfo, SL);
                break;
            case "WriteVersionInfo":
                processRequestType = new ProcessRequestTypeWriteVersionInfo(IIRequestInfo, SL);
                break;
            case "startServer":
                processRequestType = new ProcessRequestTypeStartServer(IIRequestInfo, SL);
                break;
            case "getVendorList":
                processRequestType = new ProcessRequestTypeGetVendorList(IIRequestInfo, SL);
                break;
            case "stopServer":
                processRequestType = new ProcessRequestTypeStopServer(IIRequestInfo, SL);                
                break;
            case "versionInfo":
                processRequestType = new ProcessRequestTypeVersionInfo(IIRequestInfo, SL);
                break;
            // The two diagnostic names differ only at the end: the first builds the handler that
            // calls firstClick, and the second builds the one that calls laterCheck with the
            // request's "seed" parameter.
            case "gatherdiagnostics":
                processRequestType = new ProcessRequestTypeGatherdiagnostics(IIRequestInfo, SL);                
                break;
            case "gatherdiagnosticCheck":
                processRequestType = new ProcessRequestTypeGatherdiagnosticCheck(IIRequestInfo, SL);
                break;
            case "getHostIDInfo":
                processRequestType = new ProcessRequestTypeGetHostIDInfo(IIRequestInfo, SL);
                break;
            case "getHelpInfo":
                processRequestType = new ProcessRequestTypeGetHelpInfo(IIRequestInfo, SL);
                break;
            case "GetBuildDate":
                processRequestType = new ProcessRequestTypeGetBuildDate(IIRequestInfo, SL);
                break;
            case "addLicenseAndStart":
                processRequestType = new ProcessRequestTypeAddLicenseAndStart(IIRequestInfo, SL);
                break;
            case "addLicenseAndRestart":
                processRequestType = new ProcessRequestTypeAddLicenseAndRestart(IIRequestInfo, SL);
                break;
            case "addLicenseAndReread":
                processRequestType = new ProcessRequestTypeAddLicenseAndReread(IIRequestInfo, SL);
                break;
            case "viewLicenseLog":
                processRequestType = new ProcessRequestTypeViewLicenseLog(IIRequestInfo, SL);                
                break;
            case "viewansysliLog":
                processRequestType = new ProcessRequestTypeViewansysliLog(IIRequestInfo, SL);                
                break;
            case "viewLanriRenLog":
                processRequestType = new ProcessRequestTypeViewLanriRenLog(IIRequestInfo, SL);                
                break;
            case "getLicFileList":
                processRequestType = new ProcessRequestTypeGetLicFileList(IIRequestInfo, SL);                
                break;
            case "getIniOptionLMRunMode":
                processRequestType = new ProcessRequestTypeGetIniOptionLMRunMode(IIRequestInfo, SL);                
                break;
            case "setIniOptionLMRunMode":
                processRequestType = new ProcessRequestTypeSetIniOptionLMRunMode(IIRequestInfo, SL);
                break;
            case "viewFlexNetFile":
                processRequestType = new ProcessRequestTypeViewFlexNetFile(IIRequestInfo, SL);                
                break;
            case "cleanup":
                processRequestType = new ProcessRequestTypeCleanup(IIRequestInfo, SL);
                break;
            case "reread":
                processRequestType = new ProcessRequestTypeReread(IIRequestInfo, SL);                
                break;
            // Here and in the next case the class name does not mirror the request string, so
            // trace these requests by the string, not by the class name.
            case "licenseStatusInfo":
                processRequestType = new ProcessRequestTypeDisplayLicenseStatus(IIRequestInfo, SL);
                break;
            case "licenseQueuedStatusInfo":
                processRequestType = new ProcessRequestTypeQueuedLicenseStatus(IIRequestInfo, SL);
                break;
            // The handler chosen here branches again on its own "sType" parameter.
            case "LicenseUsage":
                processRequestType = new ProcessRequestTypeLicenseUsage(IIRequestInfo, SL);
                break;            
            // An unknown name leaves processRequestType null, and the method returns that null.
            default:
                break;
        }
        
        return processRequestType;
    }
}
