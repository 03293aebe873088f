package lanriren;

public class LF_checkErrorMessage implements FileProblems{
	
	private String m_sErrorMessage = "";
	private LicenseFile m_LF = null;

	/**
	 * Constructor
	 * 
	 * @param LF
	 *            License file to verify
	 * @param LSA
	 *            Local server actions object used by the calling method
	 * 
	 **/
	public LF_checkErrorMessage(LicenseFile LF, LocalServerActions LSA) {
		m_LF = LF;
	}

	@Override
	public boolean verify() {
		// Passes only when the file reports an empty message. A null message fails and makes
		// getErrorMessage return null.
		if (m_LF.getErrorMessages()!=null && m_LF.getErrorMessages().equals("")){
			return true;
		}else{
			m_sErrorMessage = m_LF.getErrorMessages();
			return false;
		}
	}

	@Override
	public String getErrorMessage() {
		return m_sErrorMessage;
	}

}
