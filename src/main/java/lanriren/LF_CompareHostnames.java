package lanriren;

/**
 * Compares the license file's hostname with the computer's and updates it
 * when they differ
 *
 */
public class LF_CompareHostnames implements FileProblems {

	private String m_sErrorMessage = "";
	private LicenseFile m_LF = null;
	private LocalServerActions m_LSA = null;
	private String m_sUpdateIP="";

	/**
	 * Constructor
	 * 
	 * @param LF
	 *            License file to verify
	 * @param LSA
	 *            Local server actions object used by the calling method
	 * 
	 **/
	public LF_CompareHostnames(LicenseFile LF, LocalServerActions LSA) {
		m_LF = LF;
		m_LSA = LSA;

	}

	/**
	 * Overriding this method swaps the MiscFunctions instance that verify uses.
	 */
	public MiscFunctions makeMiscFunctions() {
		return new MiscFunctions();
	}

	public boolean verify() {
		String sGetReturn;
		MiscFunctions MiscF = makeMiscFunctions();
		if (m_LSA.compareHostNames(m_LF) == false) {
			// An IP hostname is replaced with the computer's address, and the server is flagged to
			// update its IP. Otherwise the computer's host name is used. Both take element [1] of
			// the returned array.
			if (m_LF.hostnameIsIPAddress(0)){
				sGetReturn = m_LF.updateLicenseHostName(m_LSA
						.getLocalServerInfo().getHostAddressofComputer()[1]);
				m_LSA.setUpdateIP(true);
			}else{
				sGetReturn = m_LF.updateLicenseHostName(MiscF.getHOSTNameofComputer()[1]);
			}
			// The update result becomes the message. Any text containing "Success" counts as
			// passing, and the message is kept even then.
			m_sErrorMessage = sGetReturn;
			// a successful update reports "Success"
			if (!m_sErrorMessage.contains("Success")) {
				return false;
			}
		}
		return true;
	}

	public String getErrorMessage() {
		return m_sErrorMessage;
	}
	
	public String getIP() {
		return m_sUpdateIP;
	}
	
}
