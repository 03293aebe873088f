/*
 * Tracks whether the license manager processes are running by scanning the process list and
 * caching the answer in static volatile flags that every instance shares. isProcessRunning builds
 * the names to look for and probes each one with IsProcessRunning. It can then hand the joined
 * hits to updateProcessRunningStatus, which sets the flags. On Windows the listing comes from a
 * native Toolhelp snapshot, and elsewhere from ps -e output. run() repeats the refresh on a timer,
 * so readers only need the getters.
 */
package lanriren;

import com.sun.jna.Native;
import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.Tlhelp32;
import com.sun.jna.platform.win32.WinDef;
import com.sun.jna.platform.win32.WinNT;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/*Caches the running status of the license manager processes, so a call to update the status is needed,
* and outside of that the cached status is returned. */

public class ProcessListing implements Runnable
{

    /* The following must have volatile or synchronization in accessor methods since reads happen in multiple threads */
    private volatile static boolean s_bIsStillDeterminingStatus = true;
    /**
     * Each running flag starts false and stays so until the first update; IsStillDeterminingStatus
     * lets callers tell that state apart from a real not-running result.
     */
    private volatile static boolean s_bIsALIServerRunning = false;
    private volatile static boolean s_bIsALIMonitorRunning = false;
    private volatile static boolean s_bIsAnsyslmdRunning = false;

    private static MiscFunctions m_sMiscF = null;
    /**
     * Milliseconds run() sleeps before each refresh; being static, a setWaitInterval call changes
     * it for every instance from the next sleep on.
     */
    private static int m_iWaitInterval = 7000;

    public void makeMiscFunctions()
    {
        if (m_sMiscF == null)
        {
            m_sMiscF = new MiscFunctions();
        }
    }

    public static void setWaitInterval(int value)
    {
        m_iWaitInterval = value;
    }

    public int GetWaitInterval()
    {
        return m_iWaitInterval;
    }

    /**
     * Expects the space-joined names from isProcessRunning and sets each flag by a substring test,
     * so on Windows " ansyslmd.exe" sets only the ansyslmd flag and clears the other two. The .exe
     * suffix rule must match isProcessRunning's or nothing would match.
     */
    public void updateProcessRunningStatus(String sProcessListing)
    {
        makeMiscFunctions();
        String sAliServer    = "ansysli_server";
        String sAliMonitor   = "ansysli_monitor";
        String sAnsyslmd     = "ansyslmd";
        String sFileExtension = ".exe";

        if (m_sMiscF.getOSType().contains("Windows"))
        {
            sAliServer = sAliServer + sFileExtension;
            sAliMonitor = sAliMonitor + sFileExtension;
            sAnsyslmd = sAnsyslmd + sFileExtension;
        }

        // All four flags are written under the class lock so two updates cannot interleave, while
        // readers still see each flag on its own through volatile.
        synchronized(ProcessListing.class)
        {
            if(!sProcessListing.isEmpty() && sProcessListing.contains(sAliServer))
            {
                s_bIsALIServerRunning = true;
            }
            else
            {
                s_bIsALIServerRunning = false;
            }

            if(!sProcessListing.isEmpty() && sProcessListing.contains(sAliMonitor))
            {
                s_bIsALIMonitorRunning = true;
            }
            else
            {
                s_bIsALIMonitorRunning = false;
            }

            if(!sProcessListing.isEmpty() && sProcessListing.contains(sAnsyslmd))
            {
                s_bIsAnsyslmdRunning = true;
            }
            else
            {
                s_bIsAnsyslmdRunning = false;
            }

            s_bIsStillDeterminingStatus = false;
        }
    }

    public boolean IsStillDeterminingStatus()
    {
        return s_bIsStillDeterminingStatus;
    }

    public boolean isALIMonitorRunning()
    {
        return s_bIsALIMonitorRunning;
    }

    public boolean isAnsysLMDRunning()
    {
        return s_bIsAnsyslmdRunning;
    }

    public boolean isALIServerRunning()
    {
        return s_bIsALIServerRunning;
    }

    //Will retrive the process listing without updating the status
    public String GetRunningProcessesQueryOutput()
    {
        return isProcessRunning(false);
    }

    //Will retrive the process listing and update the status
    public void UpdateProcessStatusForLMProcesses()
    {
        isProcessRunning(true);
    }

    /**
     * Collects the command's standard output with every line ending in a newline, and destroys the
     * process once the stream ends or reading fails; a command that prints nothing gives an empty
     * string.
     */
    public String runCommand(String sCmd) throws IOException
    {
        String sResult = "";
        String sLine = null;
        Process pProcess = Runtime.getRuntime().exec(sCmd);

        try (BufferedReader bufReader = new BufferedReader(new InputStreamReader(pProcess.getInputStream())))
        {
            while ((sLine = bufReader.readLine()) != null)
            {
                sResult +=  sLine + "\n";
            }
        }
        finally
        {
            pProcess.destroy();
        }

        return sResult;
    }

    /*Lists the executables of the running processes through the native Toolhelp snapshot API
    * instead of running an external process. */
    public String processDetails()
    {
        Kernel32 kernel32 = Kernel32.INSTANCE;
        WinNT.HANDLE snapshot = kernel32.CreateToolhelp32Snapshot(Tlhelp32.TH32CS_SNAPPROCESS, new WinDef.DWORD(0));
        Tlhelp32.PROCESSENTRY32.ByReference processEntry = new Tlhelp32.PROCESSENTRY32.ByReference();
        String sResult = "";

        try
        {
            while (kernel32.Process32Next(snapshot, processEntry))
            {
                // Native.toString stops at the first NUL in the fixed-size szExeFile buffer, so
                // each line holds just the executable name, such as ansyslmd.exe.
                sResult += Native.toString(processEntry.szExeFile) + "\n";
            }
        }
        finally
        {
            kernel32.CloseHandle(snapshot);
        }

        return sResult;
    }

    /**
     * Takes a fresh listing on every call, so probing three names lists the processes three times.
     * A listing failure is logged and leaves the listing empty, which yields false. The whole
     * listing is searched by substring, so a name inside a longer process name also counts.
     */
    public boolean IsProcessRunning(String sProcess)
    {
        String sProcessListing = "";

        makeMiscFunctions();

        try
        {
            if (m_sMiscF.getOSType().contains("Windows"))
            {
                sProcessListing = processDetails();
            }
            else
            {
                sProcessListing = runCommand("ps -e ");
            }
        }
        catch (Exception e)
        {
            //Don't assume running
            LogWriter.writeMessage("Error: " + e.getMessage());
        }

        if (!sProcessListing.isEmpty() && sProcessListing.contains(sProcess))
        {
            return true;
        }

        return false;
    }

    /**
     * Probes the ALI server and monitor only when IsALI is true, and ansyslmd always. Each found
     * name is prefixed by a space, e.g. " ansysli_server.exe ansyslmd.exe" on Windows with ALI
     * when the monitor is down. With bUpdate false the cached flags stay untouched.
     */
    public String isProcessRunning(boolean bUpdate)
    {
        String sResult = "";
        String sAliServer    = "ansysli_server";
        String sAliMonitor   = "ansysli_monitor";
        String sAnsyslmd     = "ansyslmd";
        String sFileExtension = ".exe";

        makeMiscFunctions();

        if (m_sMiscF.getOSType().contains("Windows"))
        {
            sAliServer = sAliServer + sFileExtension;
            sAliMonitor = sAliMonitor + sFileExtension;
            sAnsyslmd = sAnsyslmd + sFileExtension;
        }

        List<String> processes = new ArrayList<String>();

        if (m_sMiscF.IsALI())
        {
            processes.add(sAliServer);
            processes.add(sAliMonitor);
        }
        processes.add(sAnsyslmd);

        for (String process : processes)
        {
            if(IsProcessRunning(process))
            {
                sResult += " " + process;
            }
        }

        if (bUpdate)
        {
            updateProcessRunningStatus(sResult);
        }

        return sResult;
    }

    @Override
    public void run()
    {
        // Sleeps first, so the first refresh comes one interval after the thread starts, and the
        // status stays undetermined until then unless another caller updates sooner.
        while(true)
        {
            try
            {
                Thread.sleep(GetWaitInterval());
                isProcessRunning(true);
            }
            catch (InterruptedException e)
            {
                // An interrupt ends the polling.
                return;
            }
            catch (Exception e)
            {
                // Any other failure is logged and polling continues with the next interval.
                LogWriter.writeMessage("Error: " + e.getMessage());
            }
        }
    }
}
