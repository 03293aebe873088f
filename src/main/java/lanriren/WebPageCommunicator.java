/*
 * Servlet that hands each GET or POST to ProcessRequest with a localizer for the language the
 * request asks for. On first init it also creates one ProcessListing and starts it on a separate
 * thread, held statically so later inits reuse it.
 */
package lanriren;

import jakarta.servlet.ServletConfig;
import jakarta.servlet.ServletException;
import jakarta.servlet.annotation.WebServlet;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

@WebServlet("/WebPageCommunicator")
public class WebPageCommunicator extends HttpServlet {
	
	private static final long serialVersionUID = 1L;	
	private static ProcessListing pProcessListingSingleton = null;	
	
	// Initialize a singleton instance of ProcessListing
	@Override
	public void init(ServletConfig config) throws ServletException { 
		
		// Static field, so the check spans all servlet instances in this class loader and the
		// listing is created and started once.
		if (pProcessListingSingleton == null) { 
			super.init(config); 
	        pProcessListingSingleton = new ProcessListing(); 
	        RunOnSeparateThread.RunThread(pProcessListingSingleton);
		} 
	}     
	
	public void doGet(HttpServletRequest hsRequest, HttpServletResponse hsResponse) throws ServletException, IOException {
	
		// New objects per request; nothing is kept between calls.
		InputInformation IIRequestInfo = new InputInformation(hsRequest, hsResponse);
		StringLocalizer SL = new StringLocalizer(IIRequestInfo.getLanguage());
		ProcessRequest PR = new ProcessRequest(IIRequestInfo, SL);
		PR.doGetWebPage();
	}
	
	public void doPost(HttpServletRequest hsRequest, HttpServletResponse hsResponse) throws ServletException, IOException {
		
		InputInformation IIRequestInfo = new InputInformation(hsRequest, hsResponse);
		StringLocalizer SL = new StringLocalizer(IIRequestInfo.getLanguage());
		ProcessRequest PR = new ProcessRequest(IIRequestInfo, SL);
		PR.doPostWebPage();
	}	
}
