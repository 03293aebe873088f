package lanriren;

import java.util.ArrayList;

public class ProcessNamesForRunningLMMode
{
    public IniParser makeIniParser() { return new IniParser(); }

    public MiscFunctions makeMiscFunctions()
    {
        return new MiscFunctions();
    }

    public ArrayList<String> getProcessNamesForCurrentLMMode()
    {
        IniParser IniP = makeIniParser();
        MiscFunctions MiscF = makeMiscFunctions();
        ArrayList<String> sResult = new ArrayList<String>();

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
                sResult.add(sAliServer);
                sResult.add(sAliMonitor);
                sResult.add(sAnsyslmd);
            }
            else
            { //Option 2, 3 or 4
                if(IniP.isOptionTwo())
                {
                    sResult.add(sAliServer);
                    sResult.add(sAliMonitor);
                }
                else if(IniP.isOptionThree())
                {
                    sResult.add(sAliServer);
                    sResult.add(sAliMonitor);
                }
                else if(IniP.isOptionFour())
                {
                    sResult.add(sAnsyslmd);
                }
            }
        }
        else
        {
            //For non-ali, ansysli process is not available
            sResult.add(sAnsyslmd);
        }

        return sResult;
    }

    public ArrayList<String> getProcessNamesForLMMode(String sOption)
    {
        MiscFunctions MiscF = makeMiscFunctions();
        ArrayList<String> sResult = new ArrayList<String>();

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
                sResult.add(sAliServer);
                sResult.add(sAliMonitor);
                sResult.add(sAnsyslmd);
            }
            else
            { //Option 2, 3 or 4
                if(sOption.contains("OptionTwo"))
                {
                    sResult.add(sAliServer);
                    sResult.add(sAliMonitor);
                }
                else if(sOption.contains("OptionThree"))
                {
                    sResult.add(sAliServer);
                    sResult.add(sAliMonitor);
                }
                else if(sOption.contains("OptionFour"))
                {
                    sResult.add(sAnsyslmd);
                }
            }
        }
        else
        {
            //For non-ali, ansysli process is not available
            sResult.add(sAnsyslmd);
        }

        return sResult;
    }
}
