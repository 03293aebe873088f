package lanriren;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * @brief Actions related to ansyslmreporter
 */
public class AnsysLmReporter {

	public LocationOfFiles MakeLocationOfFiles(){
		return new LocationOfFiles(); 
	}
	
	/**
	 * @brief Return method to obtain Runtime.getRuntime().exec(String[] saCmd)
	 * @param saCmd command that will be ran on the OS
	 * @return
	 * @throws IOException
	 */
	public Process ReturnProcOfrunCommand(String[] saCmd) throws IOException{
		// With the array form each element is passed as one argument, so a path with spaces is not
		// split.
		return Runtime.getRuntime().exec(saCmd);
	}
	
	public BufferedReader MakeBufferedReader(Process pProcess){
		 return new BufferedReader(new InputStreamReader(pProcess.getInputStream()));
	}
	
	/**
	 * @brief Runs the command and returns its whole output.
	 * @return
	 * @throws IOException 
	 */
	public String GetOutPutFromRunningCommand(String[] sCmd) throws IOException{
		String sLinefinal = "";
		//********************run the command********************************//
		Process pProcess = ReturnProcOfrunCommand(sCmd);
		
		//***************************read the command via inputstream****************************//
		BufferedReader brInput = MakeBufferedReader(pProcess);
		
		//**************************assign the first line to avoid rewriting while loop*************************//
		// No output at all gives an empty result.
		try {
			String sFirstLine = brInput.readLine();
			sLinefinal = (sFirstLine == null) ? "" : sFirstLine + "\r\n";
			
			//***********************loop through the remaining lines*****************************//
			String sReadin = "";
			// Only standard output is read. The exit code is never checked and error output is not
			// consumed; at the end of the output the process is ended and its streams are closed.
			while ((sReadin = brInput.readLine()) != null) {
				sLinefinal += sReadin + "\r\n";
			}
		} finally {
			brInput.close();
			pProcess.destroy();
		}
		return sLinefinal;
	}

	/**
	 * @brief Runs ansyslmreporter with -v and returns its output.
	 * @return
	 * @throws Exception
	 */
	public String GetAnsysLmReporterVersion() throws Exception{
		LocationOfFiles LOF = MakeLocationOfFiles();
		//*******************************make sure ansyslmreporter exists********************************//
		File fCheckFile = new File(LOF.GetAnsysLmReporterLocation());
		if(fCheckFile.exists() == false){
			// A missing executable is reported as a returned message rather than an exception, so
			// callers get it like normal output.
			return LOF.GetAnsysLmReporterLocation() + " does not exist.";
		}
		
		String[] saCmd = new String[2];
		saCmd[0] = fCheckFile.getAbsolutePath();
		saCmd[1] = "-v";
		
		String sLine = "";
		//************************get the output from running command***************************//
		try{
			sLine = GetOutPutFromRunningCommand(saCmd);
		}catch(Exception e){
			//***********************pass the error on************************//
			throw e;
		}
		
		return sLine;
	}

}
