package lanriren;

/**
 * 
 * - Checks the number of license servers  - Calls LicenseFile.getHostID() to
 * get the number of host ids declared - Uses the Localizer messages
 */
public class LF_CheckNumberOfServerLines implements FileProblems {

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
	public LF_CheckNumberOfServerLines(LicenseFile LF, LocalServerActions LSA) {

		m_LF = LF;
		m_LSA = LSA;

	}

	/**
	 * Verify the license file declares one or three server host ids.
	 * 
	 * Error message updated depending on how the host ids compare to the
	 * hostnames
	 * 
	 **/
	public boolean verify() {

		// Exactly one or three host ids pass, whatever the hostname count. Otherwise the hostname
		// count picks the message, e.g. 2 host ids with 3 hostnames gives tag 22, 2 with 1 gives
		// 23, and 2 with 2 gives 18.
		if (m_LF.getHostID().size() != 1 && m_LF.getHostID().size() != 3){
			// fewer host ids than hostnames
			if (m_LF.getHostID().size() < m_LF.getHostNames().size()) {
				m_sErrorMessage = m_LF.getName() + ": "
						+ m_LSA.getLocalizer().getTagValue("22");
			}
			
			// more host ids than hostnames
			else if (m_LF.getHostID().size() > m_LF.getHostNames().size())
				m_sErrorMessage = m_LF.getName() + ":  - "
						+ m_LSA.getLocalizer().getTagValue("23");
			
			// same count, but not a valid number of servers
			else
				m_sErrorMessage = m_LF.getName() + ": "
						+ m_LSA.getLocalizer().getTagValue("18");
	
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
