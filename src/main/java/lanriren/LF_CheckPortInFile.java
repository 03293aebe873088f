package lanriren;

/**
 * - Checks if the port numbers in the file are the same - Use
 * LicenseFile.isPortNumbersTheSame() get port in file - Use the Localizer
 * messages
 * 
 */
public class LF_CheckPortInFile implements FileProblems {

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
	public LF_CheckPortInFile(LicenseFile LF, LocalServerActions LSA) {
		m_LF = LF;
		m_LSA = LSA;
	}

	/**
	 * Fails when this file's own port numbers disagree with each other. Comparing ports across
	 * several files is done by LFs_CheckPortNumbers.
	 */
	public boolean verify() {

		if (!m_LF.isPortNumbersTheSame()) {
			m_sErrorMessage = m_LF.getName() + ": "
					+ m_LSA.getLocalizer().getTagValue("29");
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
