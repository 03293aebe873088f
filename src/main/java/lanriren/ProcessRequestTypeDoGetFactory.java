/*
 * Chooses the GET request handler by the request name taken from InputInformation.
 */
package lanriren;

public class ProcessRequestTypeDoGetFactory 
{
	//Fill in the download file name for logs
	public ProcessRequestType CreateProcessRequestType(InputInformation IIRequestInfo, StringLocalizer SL)
    {
    	ProcessRequestType processRequestType = null;
    	// A null request name makes the string switch throw NullPointerException.
    	String sRequestType = IIRequestInfo.getRequest();
    	
    	switch(sRequestType)
    	{
	    	case "viewDiagnostics":
	    		processRequestType = new ProcessRequestTypeViewDiagnostics(IIRequestInfo, SL);
	    		break;
	    	case "viewLicenseLog":
	    		// The three log downloads get a fixed attachment filename on the response before
	    		// their handler is built, e.g. viewLicenseLog downloads as license.log.
	    		IIRequestInfo.getResponse().setHeader("Content-Disposition","attachment;filename=" + "license" + ".log");
	    		processRequestType = new ProcessRequestTypeViewLicenseLog(IIRequestInfo, SL);
	    		break;
	    	case "viewansysliLog":
	    		IIRequestInfo.getResponse().setHeader("Content-Disposition","attachment;filename=" + "ansysli_server" + ".log");
	    		processRequestType = new ProcessRequestTypeViewansysliLog(IIRequestInfo, SL);
	    		break;
	    	case "viewLanriRenLog":
	    		IIRequestInfo.getResponse().setHeader("Content-Disposition","attachment;filename=" + "ansyslmcenter" + ".log");
	    		processRequestType = new ProcessRequestTypeViewLanriRenLog(IIRequestInfo, SL);
	    		break;
	    	// No header is set here; that handler names its own download file.
	    	case "createRequestedHostInfoFile":
				processRequestType = new ProcessRequestTypeCreateRequestedHostInfoFile(IIRequestInfo, SL);
				break;
			// Unknown names return null, which ProcessRequest treats as nothing to do.
			default:
				break;
    	}
    	
    	return processRequestType; 
    }
}
