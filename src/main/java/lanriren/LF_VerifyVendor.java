/*
 * Accepts a license file only when its vendor is exactly "ansyslmd" or "ansoftd"; otherwise verify
 * returns false and stores the file name with a localized message for getErrorMessage.
 */
package lanriren;

/**
 * This class checks to see if the Vendor is ansyslmd or ansoftd
 *
 */
public class LF_VerifyVendor implements FileProblems {

	private LicenseFile m_LF = null;
	private LocalServerActions m_LSA = null;
	private String m_sErrorMessage = "";
	
	public LF_VerifyVendor(LicenseFile LF, LocalServerActions LSA) {
		m_LF = LF;
		m_LSA = LSA;
	}

	public boolean verify() {
    // Both comparisons are exact and case-sensitive, so a vendor such as "ANSYSLMD" fails.
    if (!m_LF.getVendor().equals("ansyslmd") &&
    		!m_LF.getVendor().equals("ansoftd") ) {
			m_sErrorMessage = m_LF.getName() +
					": " + m_LSA.getLocalizer().getTagValue("11") +
					" ansyslmd";
			return false;
    }
    return true;
	}

	public String getErrorMessage() {
		return m_sErrorMessage;
	}

}
