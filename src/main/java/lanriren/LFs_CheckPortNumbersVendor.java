package lanriren;

import java.util.ArrayList;

/**
 * Checks that every file in the list declares the same vendor port.
 */
public class LFs_CheckPortNumbersVendor implements FileProblems {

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
	public LFs_CheckPortNumbersVendor(ArrayList <LicenseFile> alLF, LocalServerActions LSA) {
		m_alLF = alLF;
		m_LSA = LSA;
	}

	@Override
	public boolean verify() {

		// all files must share the first file's vendor port
		int iFirstPort=m_alLF.get(0).getVendorPort();

		// The loop starts at index 1, so a single-file list always passes, but the list must not
		// be empty. Unlike server ports, no value such as -3 is exempt.
		for (int iCnt=1;iCnt<m_alLF.size();iCnt++){

			int iCurrentPort =m_alLF.get(iCnt).getVendorPort();
			if (iFirstPort!=iCurrentPort) {
				m_sErrorMessage = m_LSA.getLocalizer().
						getTagValue("35");
				return false;			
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
