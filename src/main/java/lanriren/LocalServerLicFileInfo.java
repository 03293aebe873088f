package lanriren;

import java.io.File;
import java.io.IOException;

/**
 * m_sTotalErrorMessage accumulates across the checks on one instance.
 */
public class LocalServerLicFileInfo 
{
	private String m_sSpacer = "                       ";
	private String m_sTotalErrorMessage = "";
	private StringLocalizer m_SL = null;

	public LocalServerLicFileInfo(StringLocalizer SL)
	{  
		m_SL = SL;
	}
	
	public IniParser makeIniParser()
	{  
		return new IniParser();
	}
	
	
	public String getLicenseErrorMessage()
	{  
		return m_sTotalErrorMessage;
	}
	
	
	////////////////////////////////////////
	// AreAllLicenseFilesConsistent()
	///////////////////////////////////////
	// check that all license files are consistent
	// All checks are performed on combined license files
	////////////////////////////////////////////////////////////////
	public boolean AreAllLicenseFilesConsistent(Model ModelServerController)
	{
		String sErrorMessage = "";
		boolean bAllLicenseFilesConsistent = true;
		
		for (int iCnt = 0 ; iCnt < ModelServerController.GetGroupLFProblems().size() ; iCnt++)
		{
			FileProblems pFileProblems = ModelServerController.GetGroupLFProblems().get(iCnt);
			if (pFileProblems.verify() == false)
			{
				// Header 135 is added only once, before the first inconsistency. An empty list
				// returns true.
				if (bAllLicenseFilesConsistent) m_sTotalErrorMessage += m_SL.getTagValue("135") + "\n";
				bAllLicenseFilesConsistent = false;
				sErrorMessage = pFileProblems.getErrorMessage();
								
				if ((sErrorMessage != null) && (sErrorMessage.equals("") == false))
				{
					m_sTotalErrorMessage += sErrorMessage + "\n";
				}
			}
		}
		return bAllLicenseFilesConsistent;
	}

	
	////////////////////////////////////////
	// IsAtLeastOneLicenseFileValid()
	///////////////////////////////////////
	// check that at least one license file is valid
	// All checks are performed on individual license files
	////////////////////////////////////////////////////////////////
	public boolean IsAtLeastOneLicenseFileValid(Model ModelServerController)
	{
		
		String sErrorMessage = "";
		boolean bAtLeastOneLicenseFileValid = false;
		
		// Every file is checked, even after a valid one is found, so that messages from all
		// invalid files are collected. An empty list returns false.
		for (int iCnt = 0 ; iCnt < ModelServerController.GetIndividualLFProblems().size() ; iCnt++)
		{
			if (ModelServerController.GetIndividualLFProblems().get(iCnt).verify() == true)
			{
				bAtLeastOneLicenseFileValid = true;
			}
			else
			{
				sErrorMessage = ModelServerController.GetIndividualLFProblems().get(iCnt).getErrorMessage();
			
				if ((sErrorMessage != null) && (sErrorMessage.equals("") == false))
				{
					m_sTotalErrorMessage += sErrorMessage + "\n";
				}
			}
		}
		
		return bAtLeastOneLicenseFileValid;
	}


	
	public boolean IsNoFlex()
	{
		IniParser IniP = makeIniParser();
		if (IniP.isNOFLEX())
		{
			return true;
		}
		return false;
	}
	
	
	// DoesAtLeastOneLicenseFileExist()
	////////////////////////////////////////////////////////////////////////////////////////
	// check that at least one license file exists
	/////////////////////////////////////////////////////////////////////////////////////////
	public boolean DoesAtLeastOneLicenseFileExist(Model ModelServerController)
	{
		if (ModelServerController.getLicenseFiles() == null || ModelServerController.getLicenseFiles().size() == 0)
		{
			try
			{
				// This replaces, rather than appends to, any message collected earlier.
				m_sTotalErrorMessage = ModelServerController.getLocalServerActions().getLocalizer().getTagValue("15") + ": " + 
				new File(ModelServerController.getLicenseFolder()).getCanonicalPath();  
				
			} 
			catch(IOException e)
			{
				LogWriter.writeMessage("Error: " + e.getMessage());
			}
			return false;
		}
		return true;
	}

	
	
	// verifyLicense()
	////////////////////////////////////////////////////////////////////////////////////////
	// make sure all license files are consistent and that at least one of them is valid
	// for the given machine.
	//
	// 1 - make sure at least one file exists
	// 2 - verify that the license file is valid
	// 3 - verify that all license files are consistent
	////////////////////////////////////////////////////////////////////////////////////////////
	public boolean verifyLicense(Model ModelServerController)
	{
		if (IsNoFlex())
		{
			return true;	// no flex so no need to do this check
		}
		
		if (DoesAtLeastOneLicenseFileExist(ModelServerController) == false)
		{
			return false;	
		}
		
		// Both checks always run, with no short-circuit, so both sets of messages are collected.
		// The validity messages come first.
		boolean bAtLeastOneLicenseFileValid = IsAtLeastOneLicenseFileValid(ModelServerController);
		boolean bAllLicenseFilesConsistent = AreAllLicenseFilesConsistent(ModelServerController);
			
		
		if (bAtLeastOneLicenseFileValid == true && bAllLicenseFilesConsistent == true)
		{
			return true;	
		}
		
		return false;
	}
	
	
}
