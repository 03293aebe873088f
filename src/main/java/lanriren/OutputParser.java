/*
 * Sends results back through the servlet response held since construction, either as body text
 * written straight to the response writer or as a redirect whose query string is built from paired
 * name and value arrays.
 */
package lanriren;

import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.io.PrintWriter;

public class OutputParser {

    private HttpServletResponse m_hsResponse;

    public OutputParser(HttpServletResponse hsResponse) {
        m_hsResponse = hsResponse;

    }

    /**
     * Closes the writer after a single write. IOException is logged, not thrown.
     */
    public void printHTML(String sServerResponse) {
        try {
            PrintWriter pwOut = m_hsResponse.getWriter();
            pwOut.write(sServerResponse);
            pwOut.close();
        } catch (IOException e) {
            LogWriter.writeMessage("Error: " + e.toString());
        }
    }

    /**
     * Pairs saParameters[i] with saInfoForParameters[i] as name=value joined by '&', without
     * URL-encoding; {"a","b"} with {"1","2"} gives page?a=1&b=2. An empty parameter array makes
     * substring throw StringIndexOutOfBoundsException, which is not caught.
     */
    public void sendDirect(String sHtmlFile, String[] saParameters, String[] saInfoForParameters) {
        try {
            String sInfo = "";

            for (int iCnt = 0; iCnt < saParameters.length; iCnt++) {
                sInfo = sInfo + saParameters[iCnt] + "=" + saInfoForParameters[iCnt] + "&";
            }

            sInfo = sInfo.substring(0, sInfo.length() - 1);
            m_hsResponse.sendRedirect(sHtmlFile + '?' + sInfo);
        } catch (IOException e) {
            LogWriter.writeMessage("Error: " + e.toString());
        }
    }
}
