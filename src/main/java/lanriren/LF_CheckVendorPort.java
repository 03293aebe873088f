package lanriren;

/**
 * Checks that no server port equals the vendor port
 *
 */
public class LF_CheckVendorPort implements FileProblems {

	private LicenseFile m_LF = null;
	private LocalServerActions m_LSA = null;
	private String m_sErrorMessage = "";

	public LF_CheckVendorPort(LicenseFile LF, LocalServerActions LSA) {
		m_LF = LF;
		m_LSA = LSA;
	}

	/**
	 * Fails on the first server port equal to the vendor port, and an empty port list always
	 * passes. equals boxes the vendor port, so the match is by value.
	 */
	public boolean verify() {
		for (int i = 0; i < m_LF.getPortNumbers().size(); i++) {
			if (m_LF.getPortNumbers().get(i).equals(m_LF.getVendorPort())) {
				m_sErrorMessage = m_LF.getName() + ": "	+ m_LSA.getLocalizer().getTagValue("30");
				return false;
			}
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
