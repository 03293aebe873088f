/*
 * Copies every line of an input stream into a shared StringBuffer on its own thread, so a
 * process's output can be drained while the caller waits.
 */
package lanriren;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

class StreamGobbler extends Thread
{
    InputStream m_is;
    String m_sType;
    StringBuffer m_sbResponse; // Used to pass in a StringBuffer object to store the running info
    
    StreamGobbler(InputStream is, String sType, StringBuffer sbResponse)
    {
        m_is = is;
        m_sType = sType;
        m_sbResponse = sbResponse;
    }
    
    @Override
    public void run()
    {
        try
        {
            BufferedReader br = new BufferedReader(new InputStreamReader(m_is));
            String sLine=null;

            while ((sLine = br.readLine()) != null) {
                // readLine drops line endings, so each line is rejoined with a plain newline
                // whatever the source used.
                m_sbResponse.append(sLine).append("\n");
            }
            
            m_is.close(); 
            
        } catch (IOException ioe)
        {         
            ioe.printStackTrace();  
        }
    }
}
