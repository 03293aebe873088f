/*
 * Wraps one servlet request and its response, giving named access to the request parameters this
 * program reads.
 */
package lanriren;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.util.Enumeration;

public class InputInformation {
    
    private HttpServletRequest m_hsRequest = null;
    private HttpServletResponse m_hsResponse = null;
    
    public InputInformation(HttpServletRequest hsRequest, HttpServletResponse hsResponse){
        m_hsRequest = hsRequest;
        m_hsResponse = hsResponse;
    }
    
    public String getVendor(){return m_hsRequest.getParameter("vendor");}
    public String getRequest(){return m_hsRequest.getParameter("requestType"); }
    public Enumeration<String> GetParameterNames() {return m_hsRequest.getParameterNames();}
    public String getParameterValue(String sParameter) {return m_hsRequest.getParameter(sParameter);}
    public HttpServletRequest getRequestObject() { return m_hsRequest; }

    public String getLanguage() {
        // Both an absent and an empty lang parameter fall back to "en-us"; any other value is
        // returned unchanged.
        if ( m_hsRequest.getParameter("lang") == null ) {return "en-us";}
        if ( m_hsRequest.getParameter("lang").equals("") ){ return "en-us";}
        return m_hsRequest.getParameter("lang");
    }
    
    public HttpServletResponse getResponse() {
        return m_hsResponse;
    }
}
