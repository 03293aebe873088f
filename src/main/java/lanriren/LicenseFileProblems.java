/*
 * Runs an ordered list of license file checks, built once in the constructor, all sharing the same
 * LicenseFile and LocalServerActions. verify stops at the first check that fails. getErrorMessage
 * walks the same order and returns the first failing check's message; if every check passes, it
 * returns the IP from the host name comparison, or an empty string.
 */
package lanriren;

import java.util.ArrayList;

public class LicenseFileProblems implements FileProblems
{

	private boolean m_bPerformHostidCheck;
	private ArrayList<FileProblems> m_alFP = null;
	private LicenseFile m_LF = null;
	private LocalServerActions m_LSA = null;

	public LicenseFileProblems(LicenseFile LF, LocalServerActions LSA, boolean bPerformHostidCheck)
	{
		// The check list is built here so verify never sees a null list.
		m_bPerformHostidCheck = bPerformHostidCheck;
		m_LF = LF;
		m_LSA = LSA;
		generateLicenseFileProblems();
	}

	/**
	 * Checks run in list order and any check after the first failure is not run, so a failing
	 * early check hides every later one.
	 */
	public boolean verify()
	{
		FileProblems FP;
		for(int iCnt=0; iCnt < m_alFP.size(); iCnt++)
		{
			FP = m_alFP.get(iCnt);
			if(!FP.verify())
				return false;
		}
		return true;

	}

	/**
	 * Every check's verify is run again here, so the message reflects the state at this call, not
	 * the state at an earlier verify call.
	 */
	public String getErrorMessage()
	{
		FileProblems FP;
		String sReturnIP = "";
		for(int iCnt=0; iCnt < m_alFP.size(); iCnt++)
		{
			FP = m_alFP.get(iCnt);
			if(!FP.verify())
				return FP.getErrorMessage();
			if(FP instanceof LF_CompareHostnames && !((LF_CompareHostnames)FP).getIP().equals(""))
				sReturnIP = ((LF_CompareHostnames)FP).getIP();
		}
		return sReturnIP;
	}

	private void generateLicenseFileProblems()
	{
		// Order matters here because both verify and getErrorMessage stop at the first failure in
		// this list.
		m_alFP = new ArrayList<FileProblems>();
		m_alFP.add(new LF_VerifyLicFile(m_LF, m_LSA));
		m_alFP.add(new LF_CheckLength(m_LF, m_LSA));
		m_alFP.add(new LF_checkErrorMessage(m_LF, m_LSA));
		m_alFP.add(new LF_VerifyVendor(m_LF, m_LSA));
		m_alFP.add(new LF_ValidServerLines(m_LF, m_LSA));
		m_alFP.add(new LF_CheckIncrements(m_LF, m_LSA));
		m_alFP.add(new LF_CheckPortInFile(m_LF, m_LSA));
		m_alFP.add(new LF_CheckVendorPort(m_LF, m_LSA));
		m_alFP.add(new LF_ValidPortNumber(m_LF, m_LSA));
		m_alFP.add(new LF_CheckIsFile(m_LF, m_LSA));
		m_alFP.add(new LF_CheckNumberOfServerLines(m_LF, m_LSA));
		// The host ID check and the host name comparison are added only when requested, and always
		// last.
		if(m_bPerformHostidCheck)
		{
			m_alFP.add(new LF_CheckHostID(m_LF, m_LSA));
			m_alFP.add(new LF_CompareHostnames(m_LF, m_LSA));
		}
	}
}
