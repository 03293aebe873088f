/*
 * Runs one web request by choosing a ProcessRequestType and calling Execute on it: GET and POST
 * pick the handler through their factories, while a file upload always uses
 * ProcessRequestTypeUploadFile.
 */
package lanriren;

import java.io.IOException;

public class ProcessRequest
{
	private InputInformation m_IIRequestInfo;
	private StringLocalizer m_SL = null;
	
	public ProcessRequest(InputInformation IIRequestInfo, StringLocalizer SL)
	{
		m_IIRequestInfo = IIRequestInfo;
		/*For output messages after action completes. */
		m_SL = SL; 
		// File locations are set up here so that every handler built afterwards sees them.
		LocationOfFiles.initializeFileLocation();
	}
	
	public void doGetWebPage() throws IOException
	{
		ProcessRequestTypeDoGetFactory prDoGetf = new ProcessRequestTypeDoGetFactory();
		
		ProcessRequestType prt = prDoGetf.CreateProcessRequestType(m_IIRequestInfo, m_SL);
		// A null handler means the request name matched no case, and the request is then ignored.
		if (prt != null)
		{
			prt.Execute();
		}
	}
	
	public void doPostWebPage() throws IOException
	{
		ProcessRequestTypeDoPostFactory prDoPostf = new ProcessRequestTypeDoPostFactory();
		ProcessRequestType pProcessRequestType = prDoPostf.CreateProcessRequestType(m_IIRequestInfo, m_SL);
		if (pProcessRequestType != null)
		{
			pProcessRequestType.Execute();
		}
	}
	
	public void doPostFileUpload() throws IOException
	{
		ProcessRequestType pProcessRequestType = new ProcessRequestTypeUploadFile(m_IIRequestInfo, m_SL);
		if (pProcessRequestType != null)
		{
			pProcessRequestType.Execute();
		}
		LogWriter.writeMessage("_________________________________________________________________________________________________\n");
	}
}
