package lanriren;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 *
 *         <p>
 *         This class just runs the command as it is.
 *         </p>
 */
public class ExecutionHandler {

  /**
   * Reads stdout to the end; stderr is not read. Output is returned only for a nonzero exit code,
   * otherwise the result is empty.
   */
  public String ExecuteCmd(String[] saCmdArgs) throws IOException {

    Process pProcess = Runtime.getRuntime().exec(saCmdArgs);
    BufferedReader br = new BufferedReader(new InputStreamReader(pProcess.getInputStream()));
    StringBuffer sb = new StringBuffer();

    String sLine = "";
    while ((sLine = br.readLine()) != null) {
      sb.append(sLine).append("\n");
    }
    pProcess.destroy();
    int iExitCode = pProcess.exitValue();
    String sOutput = sb.toString();
    br.close();
    if (iExitCode != 0) {
      return sOutput;
    } else {
      return "";
    }
  }

  /**
   * run is called directly, so the two gobblers execute one after the other on the calling thread
   * before waitFor. As in ExecuteCmd, stdout is returned only on a nonzero exit.
   */
  public String ExecuteCmdAndReturnStdoutOutput(String[] saCmd) throws IOException, InterruptedException {

    Process pProcess = Runtime.getRuntime().exec(saCmd);
    StringBuffer sbErrorResponse = new StringBuffer();
    StreamGobbler SGerror = new StreamGobbler(pProcess.getErrorStream(), "ERROR", sbErrorResponse);

    StringBuffer
    sbOutputResponse = new StringBuffer();
    StreamGobbler SGoutput = new StreamGobbler(pProcess.getInputStream(), "OUTPUT", sbOutputResponse);

    SGerror.run();
    SGoutput.run();

    int iExitValue = pProcess.waitFor();

    if (iExitValue != 0) {
      return sbOutputResponse.toString();
    } else {
      return "";
    }
  }
}
