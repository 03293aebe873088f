package lanriren;

/**
 * Check a license file's host id vs. the actual server's host id
 *
 */
public class LF_CheckHostID implements FileProblems {

	private String m_sErrorMessage = "";
	private String m_sSpacer = "                       ";

	private LicenseFile m_LF = null;
	private LocalServerActions m_LSA = null;

	/**
	 * Constructor
	 * 
	 * @param LF
	 *            License file to verify
	 * @param LSA
	 *            Local server actions object used by the calling method
	 * 
	 **/
	public LF_CheckHostID(LicenseFile LF, LocalServerActions LSA) {
		m_LF = LF;
		m_LSA = LSA;
	}

	/**
	 * Verify license file's host id vs. the host id of the server
	 * Error message updated accordingly
	 * 
	 **/
	public boolean verify() {

		// When the host ids differ, a message already set on the local server info takes
		// precedence over the generic localized one.
		if (m_LSA.compareHostIDs(m_LF) == false) {
			if (!m_LSA.getLocalServerInfo().GetErrorMessage().isEmpty())
				m_sErrorMessage = m_LSA.getLocalServerInfo()
						.GetErrorMessage();
			else {
				m_sErrorMessage = m_LF.getName() + ": "
						+ m_LSA.getLocalizer().getTagValue("13");
				// Dongle files get a second localized line appended after a blank line, indented
				// by m_sSpacer.
				if (m_LF.isDongle())
					m_sErrorMessage = m_sErrorMessage + "\n\n" + m_sSpacer
							+ m_LSA.getLocalizer().getTagValue("130");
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
