/*
 * Reads license-manager options from an ini file into static fields that every instance shares,
 * and reports which of four license modes they select. Public getters call parseIfNeeded, which
 * re-reads the file only when its modification time differs from the one recorded at the last
 * parse, and clears the options when the file is gone. A second, running copy of the mode flags
 * and license path is taken on the first parse and by ParseToStorePresentRunMode. This lets the
 * stored mode be compared with the mode now written in the file.
 */
package lanriren;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class IniParser {

    /**
     * Resolved lazily from LocationOfFiles by shouldParse or ParseToStorePresentRunMode. The
     * public parse() uses it as is, so with an empty path it finds no file and changes nothing.
     */
    private static String s_sIniPath = "";
    private static boolean s_bIsNOFLEX = false;
    private static boolean s_bAppendLog = true;
    private static String s_sLicenseFile = "";
    private static String s_sLICKEYFIL = "";
    private static String s_sLogFile = "";
    private static String s_sAnsysliLogFile = "";
    /**
     * Starts at zero, so the first getter call parses any existing file with a real modification
     * time.
     */
    private static long s_lLastModified = 0L;
    private static boolean s_bIsNoAnsysALI = false;
    private static boolean s_bIsCacheFlexLIC = false;
    /**
     * Snapshot of the mode: only the end of parse writes these fields, and reset clears only the
     * license path among them.
     */
    private static boolean s_bIsNOFLEX_Running = false;
    private static boolean s_bIsNoAnsysALI_Running = false;
    private static boolean s_bIsCacheFlexLIC_Running = false;
    private static String s_sLicenseFile_Running = "";

    /**
     * Makes the first parse that reaches an existing file also take the running snapshot, whatever
     * bsaveCurrentMode is.
     */
    private static boolean bFirstTime = true;
    
    public IniParser() {
    }

    public void parse() {
        parse( s_sIniPath, false );
    }

    public LocationOfFiles makeLocationOfFiles() { return new LocationOfFiles(); }


    public MiscFunctions makeMiscFunctions() { return new MiscFunctions(); }

    private void parse(String sPath, boolean bsaveCurrentMode) {

        MiscFunctions MiscF = makeMiscFunctions();
        if (!new File(sPath).exists()) {
            return;  //leave the current state unchanged when the file is missing
        }

        BufferedReader brInput = null;
        try {
            // The time is recorded before reading and reset runs before the scan. A read error
            // therefore leaves defaults plus whatever lines were read, and the file is not read
            // again until its time changes.
            s_lLastModified = new File(sPath).lastModified();
            reset();

            brInput = new BufferedReader(new FileReader(sPath));
            String sLine = "";
            String sLineWithoutSpaces = "";
            while ((sLine = brInput.readLine()) != null) {
                // Each option uses the same three checks. The raw upper-cased line must contain
                // the key (with "=1" for flags), the line with all whitespace removed must not
                // start with "#", and it must start with the key. So "#ANSYSLI_NOFLEX=1" and "X
                // ANSYSLI_NOFLEX=1" are ignored, and so is "ANSYSLI_NOFLEX = 1".
                sLineWithoutSpaces = sLine.toUpperCase().replaceAll("\\s+", "");

                if (sLine.toUpperCase().contains("ANSYSLI_NOFLEX=1")) {
                    if (!sLineWithoutSpaces.startsWith("#")) {
                        if (sLineWithoutSpaces.toUpperCase().startsWith("ANSYSLI_NOFLEX")) {
                            s_bIsNOFLEX = true;
                        }
                    }
                }

                if (sLine.contains("LICKEYFIL") || sLine.contains("lickeyfil")) {
                    if (!sLineWithoutSpaces.startsWith("#")) {
                        if (sLineWithoutSpaces.toUpperCase().startsWith("LICKEYFIL")) {
                            String sLicKeyFil = "LICKEYFIL=";
                            // The split key is case-sensitive and is lower case only when the line
                            // holds "lickeyfil="; a space before "=" leaves the value unset.
                            if ( sLine.contains("lickeyfil=") ) {sLicKeyFil = "lickeyfil=";}
                            // Exactly two parts are required. "LICKEYFIL=C:\a.lic" splits into ""
                            // and the path, while "LICKEYFIL=" yields one part because trailing
                            // empty strings are dropped, and a second occurrence of the key yields
                            // three.
                            if (sLine.split(sLicKeyFil).length == 2) {
                                String sLocalTemp = sLine.split(sLicKeyFil)[1];

                                //Is there anything betw. lickeyfile= and end of line other than spaces?
                                sLocalTemp = MiscF.removeQuotes(sLocalTemp);
                                sLocalTemp = sLocalTemp.trim();
                                if (MiscF.isFileNameValid(sLocalTemp)) {
                                    if (System.getProperty("os.name").contains("Windows")){
                                        sLocalTemp = MiscF.convertToWindowsSlash(sLocalTemp);
                                    }

                                    s_sLICKEYFIL = sLocalTemp.trim();
                                    // The key file value doubles as the license file location that
                                    // Option Three requires.
                                    s_sLicenseFile = sLocalTemp.trim();
                                }

                            }
                        }
                    }
                }

                if (sLine.toUpperCase().contains("CACHE_FLEXLIC=1")) {
                    if (!sLineWithoutSpaces.startsWith("#")) {
                        if (sLineWithoutSpaces.toUpperCase().startsWith("CACHE_FLEXLIC")) {
                            s_bIsCacheFlexLIC = true;
                        }
                    }
                }

                if (sLine.toUpperCase().contains("NOANSYSLI=1")) {
                    if (!sLineWithoutSpaces.startsWith("#")) {
                        if (sLineWithoutSpaces.toUpperCase().startsWith("NOANSYSLI")) {
                            s_bIsNoAnsysALI = true;
                        }
                    }
                }

                if (sLine.contains("LICLOGFIL") || sLine.contains("liclogfil")) {
                    if (!sLineWithoutSpaces.startsWith("#")) {
                        if (sLineWithoutSpaces.toUpperCase().startsWith("LICLOGFIL")) {
                            String sLogFile = "LICLOGFIL=";
                            if ( sLine.contains("liclogfil=") ) {sLogFile = "liclogfil=";}
                            // The value is kept as written after "=", untrimmed and with quotes.
                            // An empty value, or spaces before "=", gives no second part and no
                            // value.
                            if (sLine.split(sLogFile).length >= 2) {
                                s_sLogFile = sLine.split(sLogFile)[1];
                            }
                        }
                    }
                }

                if (sLine.toUpperCase().contains("DEBUG_LOG_FILE")) {
                    if (!sLineWithoutSpaces.startsWith("#")) {
                        if (sLineWithoutSpaces.toUpperCase().startsWith("DEBUG_LOG_FILE")) {
                            // The split is case-sensitive, so only the uppercase key with "="
                            // directly after it and a value behind it yields a value.
                            if (sLine.split("DEBUG_LOG_FILE=").length >= 2) {
                                s_sAnsysliLogFile = sLine.split("DEBUG_LOG_FILE=")[1];
                            }
                        }
                    }
                }

                // Only an explicit "=0" turns appending off; reset restores true before each scan.
                if (sLine.toUpperCase().contains("DEBUG_LOG_APPEND=0")) {
                    if (!sLineWithoutSpaces.startsWith("#")) {
                        if (sLineWithoutSpaces.toUpperCase().startsWith("DEBUG_LOG_APPEND")) {
                            s_bAppendLog = false;
                        }
                    }
                }
            }

        } catch (IOException e) {
            LogWriter.writeMessage("Error: " + e.getMessage());
        } finally {
            try {
                if (brInput != null) brInput.close();
            } catch (IOException e) {
                LogWriter.writeMessage("Error: " + e.getMessage());
            }
        }

        // Also runs after an IOException, so a partly read file can still become the running
        // snapshot.
        if ( bsaveCurrentMode || bFirstTime ) {
            s_bIsNOFLEX_Running = s_bIsNOFLEX;
            s_bIsCacheFlexLIC_Running = s_bIsCacheFlexLIC;
            s_bIsNoAnsysALI_Running = s_bIsNoAnsysALI;
            s_sLicenseFile_Running = s_sLicenseFile;
            bFirstTime = false;
        }
    }

    public void reset() {
        s_bIsNOFLEX = false;
        s_bAppendLog = true;
        s_sLicenseFile = "";
        s_sLICKEYFIL = "";
        // Also clears the running license path, though not the running flags; that path is set
        // again only by a parse that takes the snapshot.
        s_sLicenseFile_Running = "";
        s_sLogFile = "";
        s_sAnsysliLogFile = "";
        s_bIsCacheFlexLIC = false;
        s_bIsNoAnsysALI = false;
    }

    private boolean shouldParse() {
        LocationOfFiles LOF = makeLocationOfFiles();
        if (s_sIniPath.isEmpty()) {
            s_sIniPath = LOF.getAnsysLmdIniFileLocation();
        }

        // A missing file resets the options but keeps the last recorded time, so a file that
        // reappears with that same time is not re-read.
        if (!new File(s_sIniPath).exists()) {
            reset();
            return false;
        }

        if (s_lLastModified != new File(s_sIniPath).lastModified()) {

            return true;
        }

        return false;
    }

    /**
     * Parses the ini file and stores the parsed options as the
     * currently running mode.
     */
    public void ParseToStorePresentRunMode() {
        LocationOfFiles LOF = makeLocationOfFiles();
        if (s_sIniPath.isEmpty()){
            s_sIniPath =  LOF.getAnsysLmdIniFileLocation();
        }
        // Parses even when the file hasn't changed and, whenever the file exists, updates the
        // running snapshot.
        parse(s_sIniPath, true);
    }

    public String licenseFileLocation() {
        parseIfNeeded();
        return s_sLicenseFile;
    }

    public String licKeyFileValueFromIniFile() {
        parseIfNeeded();
        return s_sLICKEYFIL;
    }

    public String logFileLocation() {
        parseIfNeeded();
        return s_sLogFile;
    }

    public String ansysliLogLocation() {
        parseIfNeeded();
        return s_sAnsysliLogFile;
    }

    public boolean isNOFLEX() {
        parseIfNeeded();
        return s_bIsNOFLEX;
    }
    
    public boolean isNoAnsysALI(){
        parseIfNeeded();
        return s_bIsNoAnsysALI;
    }

    public boolean appendLog() {
        parseIfNeeded();
        return s_bAppendLog;
    }

    public boolean isOptionOne() {
        parseIfNeeded();
        // Option One means neither flag is set; CACHE_FLEXLIC and the license path don't matter.
        if (!s_bIsNOFLEX && !s_bIsNoAnsysALI) {
            return true;
        }
        return false;
    }

    public boolean isOptionTwo() {
        parseIfNeeded();
        if (s_bIsNOFLEX && !s_bIsNoAnsysALI && !s_bIsCacheFlexLIC ) {
            // Option Two
            return true;
        }
        return false;
    }

    public boolean isOptionThree() {
        parseIfNeeded();
        // Needs the license path as well as both NOFLEX and CACHE_FLEXLIC; NOFLEX plus
        // CACHE_FLEXLIC without a path matches no option.
        if (s_bIsNOFLEX && !s_bIsNoAnsysALI && !s_sLicenseFile.isEmpty() && s_bIsCacheFlexLIC ) {
            return true;
        }
        return false;
    }
    
    public boolean isOptionFour() {
        parseIfNeeded();
        if (!s_bIsNOFLEX && s_bIsNoAnsysALI) {
            return true;
        }
        return false;
    }
    
    
    /**
     * Checks One to Four in order, and each check may re-parse. It falls back to "OptionOne" when
     * none match, for example with both NOFLEX and NOANSYSLI set, or with NOFLEX and CACHE_FLEXLIC
     * but no license path.
     */
    public String getCurrentLMOption() {
        String sResult = "OptionOne";
        if ( isOptionOne() ) {sResult = "OptionOne";}
        else if ( isOptionTwo() ) {sResult = "OptionTwo";}
        else if ( isOptionThree() ) {sResult = "OptionThree," + licenseFileLocation();}
        else if ( isOptionFour() ) {sResult = "OptionFour";}
        return sResult; 
    }

    public String getCurrentRunningLMOption() {
        String sResult = "OptionOne";
        if ( isRunningOptionOne() ) {sResult = "OptionOne";}
        else if ( isRunningOptionTwo() ) {sResult = "OptionTwo";}
        else if ( isRunningOptionThree() ) {sResult = "OptionThree," + licenseFileLocation();}
        else if ( isRunningOptionFour() ) {sResult = "OptionFour";}
        return sResult; 
    }
    
    
    
    private void parseIfNeeded() {
        if (shouldParse()) {
            parse();
        }
    }

    /**
     * The running checks read only the snapshot and never re-parse.
     */
    public boolean isRunningOptionOne(){
        if (!s_bIsNOFLEX_Running && !s_bIsNoAnsysALI_Running) {
            return true;
        }
        return false;
    }

    public boolean isRunningOptionTwo(){
        if (s_bIsNOFLEX_Running && !s_bIsNoAnsysALI_Running && !s_bIsCacheFlexLIC_Running) {
            return true;
        }
        return false;
    }

    public boolean isRunningOptionThree(){
        if (s_bIsNOFLEX_Running && !s_bIsNoAnsysALI_Running && !s_sLicenseFile_Running.isEmpty() && s_bIsCacheFlexLIC_Running) {
            return true;
        }
        return false;
    }

    public boolean isRunningOptionFour(){
        if (!s_bIsNOFLEX_Running && s_bIsNoAnsysALI_Running) {
            return true;
        }
        return false;
    }

    
}
