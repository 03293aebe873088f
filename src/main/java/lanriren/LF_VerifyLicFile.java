package lanriren;

import java.io.IOException;

/**
 * Verifies whether a file really is a license file.
 * 
 **/
public class LF_VerifyLicFile implements FileProblems  {

	private String m_sErrorMessage = "";
	private LicenseFile m_LF = null;
	private LocalServerActions m_LSA = null;	
	
	/**
	 * Constructor
	 * 
	 * @param LF  License file to verify
	 * @param LSA Local server actions object used by the calling method
	 * 
   **/	
	public LF_VerifyLicFile(LicenseFile LF, LocalServerActions LSA) {
		m_LF = LF;
		m_LSA = LSA;
	}

	/**
	 * Verify license file
	 * 
	 **/
	public boolean verify() {

    // verify the extension
    if ((m_LF.isLicFile(m_LF.getVendor()) ||
    		m_LF.getVendor().equals("ansyslmd")) || 
    		m_LF.isValidIncrements() || m_LF.getHostID().size() != 0) {
    	// check end of file name to make sure it is not a .doc
    	// there could be some other issue so go ahead and import it
    	if (m_LF.getName().lastIndexOf('.') >= 0 &&
    			m_LF.getName().substring(m_LF.getName().lastIndexOf('.')).contains("doc")) {
				// Any one of the tests above makes the file a candidate, but a name whose last
				// extension contains "doc" is still rejected.
				try {
					m_sErrorMessage = m_LSA.getLocalizer().getTagValue("21") +
							": " 	+ m_LF.getCanonicalPath();
				} catch (IOException e) {
					LogWriter.writeMessage("Error: " + e);
				}
				return false;
			}
    } else {
			try {
				m_sErrorMessage = m_LSA.getLocalizer().
			getTagValue("21") + ": " + m_LF.getCanonicalPath();
			} catch (IOException e) {
				LogWriter.writeMessage("Error: " + e);
			}
			return false;    		
    }
    return true;	
	}
	
	/**
	 * Return error message, if any
	 * 
	 **/
	public String getErrorMessage() {
		return m_sErrorMessage;
	}
}
