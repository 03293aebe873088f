package lanriren;

/**
 * Take License File object and check if its port numbers are valid
 *
 */
public class LF_ValidPortNumber implements FileProblems {

	private LicenseFile m_LF = null;
	private LocalServerActions m_LSA = null;
	private String m_sErrorMessage = "";

	/**
	 * Constructor
	 * 
	 * @param LF
	 *            License file to verify
	 * @param LSA
	 *            Local server actions object used by the calling method
	 * 
	 */
	public LF_ValidPortNumber(LicenseFile LF, LocalServerActions LSA) {
		m_LF = LF;
		m_LSA = LSA;
	}

	/**
	 * Verify that the server and vendor port numbers are in the acceptable
	 * range of -2 - 65535. Error message updated depending on the situation
	 */
	public boolean verify() {

		// Values from -2 through 65535 inclusive pass, so -1 and -2 are accepted alongside real
		// ports. For example, 65536 or -3 fails.
		for (int iCnt = 0; iCnt < m_LF.getPortNumbers().size(); iCnt++) {
			if (m_LF.getPortNumbers().get(iCnt) > 65535
					|| m_LF.getPortNumbers().get(iCnt) < -2) {
				m_sErrorMessage = m_LF.getName() + " "
						+ m_LSA.getLocalizer().getTagValue("32");
				return false;
			}
		}
		
		// The vendor port is held to the same range and message, but only after every server port
		// has passed.
		if (m_LF.getVendorPort() > 65535
						|| m_LF.getVendorPort() < -2) {
				m_sErrorMessage = m_LF.getName() + " "
						+ m_LSA.getLocalizer().getTagValue("32");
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
