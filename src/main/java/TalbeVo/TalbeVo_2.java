package TalbeVo;

/*  Entry point for the application
 * */
public class TalbeVo_2 {
	
	/**
	 * Only one action runs per invocation. If several switches are given, the first in this order
	 * wins: verify, verify without hostid check, CVD conversion, diagnostics, then install.
	 */
	public static void main ( String[] saArgs )
	{
		// Process the arguments
		ProcessArgs.processArgs( saArgs );
		
		// Here we would process based on what is passed
		if(ProcessArgs.getVerifyLic())
		{
			boolean bHostidCheck = true;
			VerifyLicFilesForLMConfig.verifyLicFileForLMConfig(bHostidCheck);
		}
		else if(ProcessArgs.GetVerifyLicNoHostidCheck())
		{
			boolean bHostidCheck = false;
			VerifyLicFilesForLMConfig.verifyLicFileForLMConfig(bHostidCheck);
		}
		else if(ProcessArgs.getConvertToCVD())
		{
			ConvertToCVDLicForLMConfig.convertToCVDLicense();
		}
		else if(ProcessArgs.getGatherDiagnostics())
		{
			GatherDiagnosticsSilent.CallGatherDiagnosticSilent();
		}
		else
		{
			// Default action is to 'install' a license
			ProcessLicFileForSilent pLicFile = new ProcessLicFileForSilent();
			pLicFile.processLicFile();
		}

	} // main()
	
} // TalbeVo_2
