/*
 * A servlet mapped at /FileUploadCommunicator that accepts only POST. For each request, the
 * language read through InputInformation picks a new StringLocalizer, and
 * ProcessRequest.doPostFileUpload handles the upload. MultipartConfig lets the container parse
 * multipart bodies.
 */
package lanriren;

import jakarta.servlet.ServletException;
import jakarta.servlet.annotation.MultipartConfig;
import jakarta.servlet.annotation.WebServlet;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

@WebServlet("/FileUploadCommunicator")
@MultipartConfig
public class FileUploadCommunicator extends HttpServlet {
	private static final long serialVersionUID = 1L;
	
	
	@Override
	public void doPost(HttpServletRequest HSRequest,
			HttpServletResponse HSResponse) throws ServletException,
			IOException {
	
		InputInformation IIRequestInfo = new InputInformation(HSRequest, HSResponse);
		StringLocalizer SL = new StringLocalizer(IIRequestInfo.getLanguage());
		ProcessRequest PR = new ProcessRequest(IIRequestInfo,SL);
		
		PR.doPostFileUpload();
	}
	
	/**
	 * GET is refused by throwing ServletException, so the upload path never runs for it.
	 */
	@Override
	public void doGet(HttpServletRequest HSRequest,
			HttpServletResponse HSResponse) throws ServletException,
			IOException {
		throw new ServletException("GET method used with " + getClass().getName()
				+ ": POST method required.");
	
	}
}
