package lanriren;

/**
* Check a license file's length
* 
**/
public class LF_CheckLength implements FileProblems  {
	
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
	public LF_CheckLength (LicenseFile LF, LocalServerActions LSA) {
		m_LF = LF;
		m_LSA = LSA;
	}
	
	/**
	 * Check the length of the file; an empty file is reported as an error
	 * 
	 **/
	public boolean verify() {

		// check the length
		if (m_LF.length() == 0) {
			// Only a zero length fails; any non-empty file passes here, whatever its content. The
			// message is prefixed with the file name.
			m_sErrorMessage = m_LF.getName() + ": " +
					m_LSA.getLocalizer().getTagValue("134");
			return false;
		}
		
		return true;
	}

	/**
	 * Empty until verify has failed at least once.
	 */
	public String getErrorMessage() {
		return m_sErrorMessage;
	}

}
