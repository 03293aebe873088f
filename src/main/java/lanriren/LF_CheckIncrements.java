package lanriren;

/**
 * Check a license file's increment lines
 * 
 **/
public class LF_CheckIncrements implements FileProblems {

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
	 **/
	public LF_CheckIncrements(LicenseFile LF, LocalServerActions LSA) {
		m_LF = LF;
		m_LSA = LSA;
	}

	/**
	 * Verify license file's increment lines. Error message updated accordingly.
	 * 
	 **/
	public boolean verify() {

		// check increments
		if (!m_LF.isValidIncrements()) {
			// The message is prefixed with the file name so a caller checking several files can
			// tell which one failed. It is only written on failure.
			m_sErrorMessage = m_LF.getName() + ": "
					+ m_LSA.getLocalizer().getTagValue("10");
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
