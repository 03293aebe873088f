package lanriren;

import java.util.ArrayList;

/**
 * - Verifies the port numbers are the same
 *
 */
public class LFs_CheckPortNumbers implements FileProblems {

	private String m_sErrorMessage = "";
	private ArrayList <LicenseFile> m_alLF = null;
	private LocalServerActions m_LSA = null;

	/**
	 * Constructor
	 * 
	 * @param alLF
	 *            License files to verify
	 * @param LSA
	 *            Local server actions object used by the calling method
	 * 
	 **/
	public LFs_CheckPortNumbers(ArrayList <LicenseFile> alLF, LocalServerActions LSA) {
		m_alLF = alLF;
		m_LSA = LSA;
	}

	/**
	 * Verify port numbers are the same for all hostnames.
	 * 
	 * Error message updated according to situation
	 * 
	 **/
	public boolean verify() {

		// The first file must declare at least one port, and its first port becomes the reference.
		if (m_alLF.get(0).getPortNumbers().size() ==0){
			m_sErrorMessage = m_LSA.getLocalizer().getTagValue("28");
			return false;
		}
		int iFirstPort=m_alLF.get(0).getPortNumbers().get(0);

		// The loop starts at file 0, so the reference port is also compared with itself.
		for (int iCnt=0;iCnt<m_alLF.size();iCnt++){
			int iCurrentPort;
			for (int iCnt2=0;iCnt2<m_alLF.get(iCnt).getPortNumbers().size();iCnt2++){
				iCurrentPort =m_alLF.get(iCnt).getPortNumbers().get(iCnt2);
				// a port of -3 is not compared
				if (iFirstPort==-3){
					iFirstPort=iCurrentPort;
				}
				// While the reference is -3, the next port read replaces it. A port of -3 is never
				// compared, so -3, 2700, -3, 2700 passes.
				if ((iFirstPort!=iCurrentPort)&&(iCurrentPort!=-3)) {
					m_sErrorMessage = m_LSA.getLocalizer().
							getTagValue("28");
					return false;			
				}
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
