package lanriren;

/**
 * Check if license file or dongle file is valid.
 *
 */
public class LF_CheckIsFile implements FileProblems {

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
	public LF_CheckIsFile(LicenseFile LF, LocalServerActions LSA) {
		m_LF = LF;
		m_LSA = LSA;
	}

	/**
	 * Verify license file is valid.
	 * 
	 **/
	public boolean verify() {

		// Fails when m_LF.isFile() is false. The message names the file and is written only on
		// this path, never cleared by a later passing call.
		if (!m_LF.isFile()) {
			m_sErrorMessage = m_LF.getName() +
					": " + m_LSA.getLocalizer().getTagValue("9");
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
