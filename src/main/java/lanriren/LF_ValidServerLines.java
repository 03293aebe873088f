package lanriren;

/**
 * Checks that the license file has one or three server lines
 * 
 */
public class LF_ValidServerLines  implements FileProblems {

	private String m_sErrorMessage = "";
	private LicenseFile m_LF = null;
	private LocalServerActions m_LSA = null;
	
	public LF_ValidServerLines(LicenseFile LF, LocalServerActions LSA) {
		m_LF = LF;
		m_LSA = LSA;
	}

	public boolean verify() {
		
		// Fails when the number of SERVER lines, one host name each, is not 1 or 3. The host id
		// count is checked by LF_CheckNumberOfServerLines.
		if (m_LF.getHostNames().size() != 1 &&
				m_LF.getHostNames().size() != 3) {
				m_sErrorMessage = m_LSA.getLocalizer().
						getTagValue("27");
				return false;
		}		
				
		return true;
	}

	public String getErrorMessage() {
		return m_sErrorMessage;
	}
}
