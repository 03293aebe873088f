/*
 * Maps the license manager mode to the process names that should run in it, adding the .exe suffix
 * on Windows. One method reads the mode from IniParser flags and the other from an option string.
 * Both return ansyslmd alone when MiscFunctions.IsALI is false.
 */
package lanriren;

import java.util.ArrayList;

public class ProcessNamesForRunningLMMode
{
    /**
     * Overridable factories; each call builds a new instance.
     */
    public IniParser makeIniParser() { return new IniParser(); }

    public MiscFunctions makeMiscFunctions()
    {
        return new MiscFunctions();
    }

    /**
     * Option flags are tested in the order one, two, three, four, and the first true one wins.
     * Option one yields all three names, two and three give the ALI server and monitor, and four
     * gives only ansyslmd. Under ALI with no flag set the list is empty.
     */
    public ArrayList<String> getProcessNamesForCurrentLMMode()
    {
        IniParser IniP = makeIniParser();
        MiscFunctions MiscF = makeMiscFunctions();
        ArrayList<String> alsResult = new ArrayList<String>();

        String sAliServer    = "ansysli_server";
        String sAliMonitor   = "ansysli_monitor";
        String sAnsyslmd     = "ansyslmd";
        String sFileExtension = ".exe";

        if (MiscF.getOSType().contains("Windows"))
        {
            sAliServer = sAliServer + sFileExtension;
            sAliMonitor = sAliMonitor + sFileExtension;
            sAnsyslmd = sAnsyslmd + sFileExtension;
        }

        if (MiscF.IsALI())
        {
            if(IniP.isOptionOne())
            {
                alsResult.add(sAliServer);
                alsResult.add(sAliMonitor);
                alsResult.add(sAnsyslmd);
            }
            else
            { //Option 2, 3 or 4
                if(IniP.isOptionTwo())
                {
                    alsResult.add(sAliServer);
                    alsResult.add(sAliMonitor);
                }
                else if(IniP.isOptionThree())
                {
                    alsResult.add(sAliServer);
                    alsResult.add(sAliMonitor);
                }
                else if(IniP.isOptionFour())
                {
                    alsResult.add(sAnsyslmd);
                }
            }
        }
        else
        {
            //For non-ali, ansysli process is not available
            alsResult.add(sAnsyslmd);
        }

        return alsResult;
    }

    /**
     * Same mapping as getProcessNamesForCurrentLMMode, but each option is picked by a substring
     * test on sOption, so any string containing "OptionTwo" selects the server and monitor. A
     * string matching none of the four gives an empty list under ALI, and a null sOption throws
     * only when IsALI is true.
     */
    public ArrayList<String> getProcessNamesForLMMode(String sOption)
    {
        MiscFunctions MiscF = makeMiscFunctions();
        ArrayList<String> alsResult = new ArrayList<String>();

        String sAliServer    = "ansysli_server";
        String sAliMonitor   = "ansysli_monitor";
        String sAnsyslmd     = "ansyslmd";
        String sFileExtension = ".exe";

        if (MiscF.getOSType().contains("Windows"))
        {
            sAliServer = sAliServer + sFileExtension;
            sAliMonitor = sAliMonitor + sFileExtension;
            sAnsyslmd = sAnsyslmd + sFileExtension;
        }

        if (MiscF.IsALI())
        {
            if(sOption.contains("OptionOne"))
            {
                alsResult.add(sAliServer);
                alsResult.add(sAliMonitor);
                alsResult.add(sAnsyslmd);
            }
            else
            { //Option 2, 3 or 4
                if(sOption.contains("OptionTwo"))
                {
                    alsResult.add(sAliServer);
                    alsResult.add(sAliMonitor);
                }
                else if(sOption.contains("OptionThree"))
                {
                    alsResult.add(sAliServer);
                    alsResult.add(sAliMonitor);
                }
                else if(sOption.contains("OptionFour"))
                {
                    alsResult.add(sAnsyslmd);
                }
            }
        }
        else
        {
            //For non-ali, ansysli process is not available
            alsResult.add(sAnsyslmd);
        }

        return alsResult;
    }
}
