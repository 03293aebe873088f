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
   * Reads stdout to the end, then waits for the exit; stderr is not read. Output is returned only
   * for a nonzero exit code, otherwise the result is empty.
   */
  public String ExecuteCmd(String[] saCmdArgs) throws IOException {

    Process pProcess = Runtime.getRuntime().exec(saCmdArgs);
    StringBuffer sb = new StringBuffer();
    int iExitCode;
    try (BufferedReader br = new BufferedReader(new InputStreamReader(pProcess.getInputStream()))) {
      String sLine = "";
      while ((sLine = br.readLine()) != null) {
        sb.append(sLine).append("\n");
      }
      iExitCode = pProcess.waitFor();
    } catch (InterruptedException e) {
      throw new IOException(e);
    } finally {
      pProcess.destroy();
    }
    String sOutput = sb.toString();
    if (iExitCode != 0) {
      return sOutput;
    } else {
      return "";
    }
  }

  /**
   * The two gobblers read stderr and stdout on their own threads, so neither pipe can fill while
   * the other is read, and both are joined after waitFor. As in ExecuteCmd, stdout is returned
   * only on a nonzero exit.
   */
  public String ExecuteCmdAndReturnStdoutOutput(String[] saCmd) throws IOException, InterruptedException {

    Process pProcess = Runtime.getRuntime().exec(saCmd);
    StringBuffer sbErrorResponse = new StringBuffer();
    StreamGobbler SGerror = new StreamGobbler(pProcess.getErrorStream(), "ERROR", sbErrorResponse);

    StringBuffer
    sbOutputResponse = new StringBuffer();
    StreamGobbler SGoutput = new StreamGobbler(pProcess.getInputStream(), "OUTPUT", sbOutputResponse);

    SGerror.start();
    SGoutput.start();

    int iExitValue = pProcess.waitFor();
    SGerror.join();
    SGoutput.join();

    if (iExitValue != 0) {
      return sbOutputResponse.toString();
    } else {
      return "";
    }
  }
}
