package lanriren;

import java.util.ArrayList;

public class LFs_CheckHostNameIPLoopback implements FileProblems {

	private String m_sErrorMessage = "";
	private ArrayList <LicenseFile> m_alLF = null;
	private LocalServerActions m_LSA = null;
	private String m_sHostname = "";

	/**
	 * Constructor
	 * 
	 * @param alLF
	 *            License files to verify
	 * @param LSA
	 *            Local server actions object used by the calling method
	 * 
	 **/
	public LFs_CheckHostNameIPLoopback(ArrayList <LicenseFile> alLF, LocalServerActions LSA) {
		m_alLF = alLF;
		m_LSA = LSA;
	}

	/***
	 *  Verify the hostnames of all license files are consistently IP or
	 *  loopback addresses, or consistently not
	 *  Error message updated accordingly
	 *  Returns false when the hostname/IP
	 *  does not match the other file names/IP on the LicenseFile object array
	 *  Returns true when the hostname/IP does match
	 *  
	 */
	@Override
	public boolean verify() {
		
		// The list must hold at least one file, and an empty first file fails before its hostnames
		// are read.
		if (m_alLF.get(0).length() == 0) {
			m_sErrorMessage = m_LSA.getLocalizer().getTagValue("81");
			return false;
		}
		
		// A triad first file makes the whole set pass with no further checks, and getHostname then
		// stays unchanged.
		if (m_alLF.get(0).isTriad()){
			return true;
		}
		
		if (m_alLF.get(0).getHostNames().size() ==0 || m_alLF.get(0).getHostNames().get(0).isEmpty()){
			m_sErrorMessage = m_LSA.getLocalizer().getTagValue("106");
			return false;
		}
		
		// Only the first hostname of each file is compared. The first file sets the reference
		// loopback and IP flags.
		String sHostname=m_alLF.get(0).getHostNames().get(0);
		boolean bIsLoopOrig =m_alLF.get(0).isLoopbackAddress(sHostname);
		boolean bIsIPAddressOrig = m_alLF.get(0).hostnameIsIPAddress(0);
		for (int iCnt=1; iCnt<m_alLF.size(); iCnt++ ){
			boolean bCurrentLoopback;
			boolean bIsIPAddressCurrent;
			if (m_alLF.get(iCnt).length() == 0) {
				m_sErrorMessage = m_LSA.getLocalizer().getTagValue("81");
				return false;
			}
			if (m_alLF.get(iCnt).getHostNames().size() ==0 || m_alLF.get(iCnt).getHostNames().get(0).isEmpty() || 
					m_alLF.get(iCnt).isTriad()){
				// A triad found later also ends the check with success, and any files after it are
				// skipped.
				if (m_alLF.get(iCnt).isTriad()){
					return true;
				}
				m_sErrorMessage = m_LSA.getLocalizer().getTagValue("106");
				return false;
			}
			String sCurrentHostname=m_alLF.get(iCnt).getHostNames().get(0);
			  bCurrentLoopback = m_alLF.get(iCnt).isLoopbackAddress(sCurrentHostname);
			  bIsIPAddressCurrent = m_alLF.get(iCnt).hostnameIsIPAddress(0);
			// Each flag must match the reference exactly. For example, an IP first file followed
			// by a named host fails with tag 97.
			if ((bIsLoopOrig && !bCurrentLoopback) ||(!bIsLoopOrig && bCurrentLoopback)) {
				m_sErrorMessage = m_LSA.getLocalizer().getTagValue("97");
				return false;
			}
			if ((bIsIPAddressOrig && !bIsIPAddressCurrent) || (!bIsIPAddressOrig && bIsIPAddressCurrent)) {
				m_sErrorMessage = m_LSA.getLocalizer().getTagValue("97");
				return false;
			}
		}
		// The reference hostname is recorded only when every file completes the loop.
		m_sHostname = sHostname;
		return true;
	}
	

	/**
	 * Return error message, if any
	 * 
	 **/
	public String getErrorMessage() {
		return m_sErrorMessage;
	}
	
	public String getHostname() {
		return m_sHostname;
	}

}
