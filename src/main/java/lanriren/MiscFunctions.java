/*
 * Collects helpers used across the program: platform detection from system properties, date and
 * time strings, file copy, move and append, license-file discovery in the folder that
 * LocationOfFiles reports, host-name lookup, and string tidying for display and logs. The only
 * state shared between instances is the static OS type string, which determineOSType fills and
 * getOSType reads, running detection first whenever the string is still empty. Three methods start
 * an external process (java or hostname), read only its standard output and destroy it afterwards.
 * Failures mostly come back as return values (false, the unchanged input, or a "Failed" pair),
 * some of them logged through LogWriter.
 */
package lanriren;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class MiscFunctions {

    /**
     * Shared by all instances. Empty means not yet determined; only determineOSType assigns it, to
     * "Windows", "Linux" or "Solaris".
     */
    private static String s_sOSType = "";
    private static String s_sArchType = "";
    /**
     * FormatOutputForLanriRenLog puts this indent before continuation lines, so its width sets how
     * log text lines up.
     */
    private String m_sSpacer = "                       ";

    public MiscFunctions() {
    }

    public LocationOfFiles makeLocationOfFiles() {
        return new LocationOfFiles();
    }

    /**
     * determineOSType is called for its side effect on the static field. On an OS it does not
     * recognise, the field stays empty, so detection runs again on every call and "" is returned.
     */
    public String getOSType() {
        if (s_sOSType.isEmpty()) {
            determineOSType();
        }
        return s_sOSType;
    }

    public String getArchType() {
        if (s_sArchType.isEmpty()) {
            determineOSType();
        }
        return s_sArchType;
    }

    public int getRandomNumber() {
        Random randomGenerator = new Random();
        // Math.abs makes the value non-negative for every int except Integer.MIN_VALUE, whose
        // absolute value overflows back to itself.
        return Math.abs(randomGenerator.nextInt());
    }

    public String GetTimestamp() {
        // Fields are separated only by dashes and an underscore, so the text contains no spaces,
        // slashes or colons.
        DateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        Date dDate = new Date();

        return dfDate.format(dDate);
    }

    public String GetTimestampForFileName() {
        // Same fields as GetTimestamp, but dots separate the date parts and the time parts.
        DateFormat dfDate = new SimpleDateFormat("yyyy.MM.dd_HH.mm.ss");
        Date dDate = new Date();

        return dfDate.format(dDate);
    }

    /**
     * Turns an unpadded month/day/year string into zero-padded year/month/day; for example month 3
     * and day 7 come out as 03 and 07. The parser is lenient by default, so out-of-range fields
     * roll over rather than fail: a month of 13 lands in the next year.
     */
    public String ConvertFlexlmDate(String sInputDate) {
        String sOutputDate = sInputDate;
        DateFormat pInputDateFormat = new SimpleDateFormat("M/d/yyyy");
        Date pInputDate;

        try {
            // parse reads from the start of the text and throws ParseException when no date can be
            // read there; the catch then returns the input, which was preset on the first line.
            pInputDate = pInputDateFormat.parse(sInputDate);
            DateFormat pOutputDateFormat = new SimpleDateFormat("yyyy/MM/dd");
            sOutputDate = pOutputDateFormat.format(pInputDate);
            return sOutputDate;
        } catch (ParseException e) {
            return sOutputDate;
        }
    }

    /**
     * Pads the hour to two digits, so "9:05:30" becomes "09:05:30"; text that cannot be parsed is
     * returned unchanged.
     */
    public String ConvertFlexlmTime(String sInputDate) {
        String sOutputDate = sInputDate;
        DateFormat pInputDateFormat = new SimpleDateFormat("H:mm:ss");
        Date pInputDate;

        try {
            pInputDate = pInputDateFormat.parse(sInputDate);
            DateFormat pOutputDateFormat = new SimpleDateFormat("HH:mm:ss");
            sOutputDate = pOutputDateFormat.format(pInputDate);
            return sOutputDate;
        } catch (ParseException e) {
            return sOutputDate;
        }
    }

    public String getDate() {
        // Same pattern as ConvertFlexlmDate's output, so the current date and converted dates
        // share one layout.
        DateFormat dfDate = new SimpleDateFormat("yyyy/MM/dd");
        Date dDate = new Date();

        return dfDate.format(dDate);
    }

    public String getTime() {
        // Same pattern as ConvertFlexlmTime's output.
        DateFormat dfDate = new SimpleDateFormat("HH:mm:ss");
        Date dDate = new Date();

        return dfDate.format(dDate);
    }

    /**
     * Returns the JVM temp directory with a trailing separator: a backslash when determineOSType's
     * tag contains "win", otherwise a slash. A path that already ends in either separator is left
     * alone. The call also sets the shared OS type.
     */
    public String getTempLocation() {
        String sOS = determineOSType();
        String sTempLocation = System.getProperty("java.io.tmpdir");
        if (sTempLocation.charAt(sTempLocation.length() - 1) != '/'
                && sTempLocation.charAt(sTempLocation.length() - 1) != '\\') {
            if (sOS != null && sOS.contains("win")) {
                sTempLocation = sTempLocation + "\\";
            } else {
                sTempLocation = sTempLocation + "/";
            }
        }
        return sTempLocation;
    }

    public String javaVersion() {
        return System.getProperty("java.runtime.version");
    }

    /**
     * Builds the path to the running JVM's java launcher from java.home. When os.name starts with
     * "Win" the file name gets ".exe". Whether the file exists is not checked here.
     */
    public String javaPath() {
        String sResult = "";
        if (System.getProperty("os.name").startsWith("Win")) {
            sResult = System.getProperties().getProperty("java.home") + File.separator + "bin"
                    + File.separator + "java.exe";
        } else {
            sResult = System.getProperties().getProperty("java.home") + File.separator
                    + "bin" + File.separator + "java";
        }
        return sResult;
    }

    /**
     * Runs the current JVM with catalina.jar from the Tomcat location on its classpath and
     * ServerInfo as the main class, and collects every line it prints, each followed by "\n". If
     * the launcher or the jar is missing, no process starts and "" is returned. IOException from
     * getCanonicalPath or exec propagates to the caller.
     */
    public String TomcatVersion() throws Exception {
        LocationOfFiles LOF = makeLocationOfFiles();
        String sLinefinal = "";
        String[] saCmd;
        String sTomcatJarpath = LOF.getTomcatLocation();
        sTomcatJarpath = sTomcatJarpath + "/lib/catalina.jar";
        String sFinalCat = new File(sTomcatJarpath).getCanonicalPath();
        String sJavaExe = javaPath();
        String sFinalJavaExe = new File(sJavaExe).getCanonicalPath();

        if ((new File(sJavaExe)).exists() && (new File(sTomcatJarpath)).exists()) {
            saCmd = new String[]{sFinalJavaExe, "-cp", sFinalCat, "org.apache.catalina.util.ServerInfo"};
            // Passing an argument array means no shell splitting happens, so paths containing
            // spaces stay single arguments.
            Process pProcess = Runtime.getRuntime().exec(saCmd);
            try (BufferedReader brInput = new BufferedReader(new InputStreamReader(pProcess.getInputStream()))) {
                String sLine = "";
                // Reading to end of stream waits until the child closes its output. Standard error
                // is never read.
                while ((sLine = brInput.readLine()) != null) {
                    sLinefinal = sLinefinal + sLine + "\n";
                }
            } finally {
                // The child is destroyed even when reading throws.
                pProcess.destroy();
            }
        }
        return sLinefinal;
    }

    /**
     * Returns a two-element array: "Success" plus the short host name, or "Failed" plus a reason.
     * When the OS type contains "Windows" the name comes from InetAddress; otherwise the first
     * line printed by "hostname -s" is used.
     */
    public String[] getHOSTNameofComputer() {
        if (getOSType().contains("Windows")) {
            try {
                String[] saReturnArgs = {"Success", InetAddress.getLocalHost().getHostName()};
                return saReturnArgs;
            } catch (Exception e) {
                String[] saReturnArgs = {"Failed", e.getMessage()};
                return saReturnArgs;
            }
        } else {
            try {
                String[] saCmd = {"hostname", "-s"};
                Process pProcess = Runtime.getRuntime().exec(saCmd);
                String sLine = null;
                try (BufferedReader brHostname = new BufferedReader(new InputStreamReader(pProcess.getInputStream()))) {
                    // Only the first line is read. A null line means the command printed nothing,
                    // which gives the "Failed" pair below.
                    sLine = brHostname.readLine();
                } finally {
                    pProcess.destroy();
                }
                if (sLine != null) {
                    String[] saReturnArgs = {"Success", sLine};
                    return saReturnArgs;
                } else {
                    String[] saReturnArgs = {"Failed", "Could not get hostname"};
                    return saReturnArgs;
                }
            } catch (IOException e) {
                String[] saReturnArgs = {"Failed", e.getMessage()};
                return saReturnArgs;
            }
        }
    }

    /**
     * Same result shape as getHOSTNameofComputer, but for the fully qualified name:
     * getCanonicalHostName on Windows and "hostname -f" elsewhere.
     */
    public String[] getFQDNHOSTNameofComputer() {
        if (getOSType().contains("Windows")) {
            try {
                String[] saReturnArgs = {"Success", InetAddress.getLocalHost().getCanonicalHostName()};
                return saReturnArgs;
            } catch (Exception e) {
                String[] saReturnArgs = {"Failed", e.getMessage()};
                return saReturnArgs;
            }
        } else {
            try {
                String[] saCmd = {"hostname", "-f"};
                Process pProcess = Runtime.getRuntime().exec(saCmd);
                String sLine = null;
                try (BufferedReader brHostname = new BufferedReader(new InputStreamReader(pProcess.getInputStream()))) {
                    sLine = brHostname.readLine();
                } finally {
                    pProcess.destroy();
                }
                if (sLine != null) {
                    String[] saReturnArgs = {"Success", sLine};
                    return saReturnArgs;
                } else {
                    String[] saReturnArgs = {"Failed", "Could not get fqdn hostname"};
                    return saReturnArgs;
                }
            } catch (IOException e) {
                String[] saReturnArgs = {"Failed", e.getMessage()};
                return saReturnArgs;
            }
        }
    }

    /**
     * Copies the file in 1024-byte chunks. The destination is created or truncated, never appended
     * to. On any IOException, such as a missing source, the error is logged and false is returned,
     * which can leave a partly written destination.
     */
    public boolean copyFile(String sSrc, String sDest) {
        File fSrc = MakeFileObject(sSrc);
        File fDest = MakeFileObject(sDest);
        int iLength;
        try (InputStream isSrc = new FileInputStream(fSrc);
                OutputStream osDest = new FileOutputStream(fDest)) {
            byte[] baBuffer = new byte[1024];
            // read returns -1 at end of file, which ends the loop.
            while ((iLength = isSrc.read(baBuffer)) > 0) {
                osDest.write(baBuffer, 0, iLength);
            }
            return true;
        } catch (IOException e) {
            LogWriter.writeMessage("Error: " + e.getMessage());
            return false;
        }
    }

    /**
     * File.renameTo returns false rather than throwing on failure. Whether it can move across file
     * systems or replace an existing target depends on the platform.
     */
    public boolean moveFile(String sSrc, String sDest) {
        File fileSrc = MakeFileObject(sSrc);
        File fileDest = MakeFileObject(sDest);
        return fileSrc.renameTo(fileDest);
    }

    /**
     * Appends the source's lines to the destination and skips any line whose lower-cased text
     * contains "server ", "vendor " or "use_server"; for example "SERVER host 1234" is dropped and
     * "INCREMENT x" is kept. Each kept line ends in CRLF when the OS type contains "Windows" and
     * LF otherwise, whatever the source used.
     */
    public boolean concatFile(String sSrc, String sDest) {

        File fSrc = MakeFileObject(sSrc);
        File fDest = MakeFileObject(sDest);
        String sCurrentLine;
        String sLFType = "\n";

        if (getOSType().contains("Windows")) {
            sLFType = "\r\n";
        }

        try (BufferedReader brSrc = new BufferedReader(new FileReader(fSrc));
                BufferedWriter bwDest = new BufferedWriter(new FileWriter(fDest, true))) {

            while ((sCurrentLine = brSrc.readLine()) != null) {
                if (!sCurrentLine.toLowerCase().contains("server ")
                        && !sCurrentLine.toLowerCase().contains("vendor ")
                        && !sCurrentLine.toLowerCase().contains("use_server")) {
                    bwDest.write(sCurrentLine + sLFType);
                }
            }
            return true;
        } catch (IOException e) {
            LogWriter.writeMessage("Error: " + e.getMessage());
            return false;
        }
    }

    public File MakeFileObject(String sPath) {
        return new File(sPath);
    }

    public boolean CreateDir(String sDirPath) {
        File Dir = new File(sDirPath);
        // mkdir creates only the last path element. It returns false if the directory already
        // exists or a parent is missing.
        return Dir.mkdir();
    }

    public boolean DoesFileExist(String sPath) {
        File fPath = MakeFileObject(sPath);
        if (fPath.exists()) {
            return true;
        }
        return false;

    }

    public boolean canProgramExecute(String sPath) {
        File fPath = MakeFileObject(sPath);
        if (fPath.canExecute()) {
            return true;
        }

        return false;
    }

    public void sleep(int iMilliseconds) {
        try {
            // An interruption ends the wait early. The exception is logged and the method returns
            // normally.
            Thread.sleep(iMilliseconds);
        } catch (InterruptedException e) {
            LogWriter.writeMessage("Error: " + e.getMessage());
        }
    }

    /**
     * Returns true only when the path exists after every double quote has been removed, so a
     * quoted path with spaces is tested without its quotes. Null, empty input, or an exception
     * from exists() gives false.
     */
    public boolean isFileNameValid(String sInput) {
        if (sInput != null && !sInput.isEmpty()) {
            if (sInput.contains("\"")) {
                sInput = sInput.replace("\"", "");
            }

            File fFile = MakeFileObject(sInput);

            try {
                if (fFile.exists()) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }

    }

    /**
     * True only for a non-empty string made entirely of Character.isDigit characters, so signs,
     * decimal points and spaces fail. There is no length limit, so digit strings too large for an
     * int still pass. Null input throws NullPointerException.
     */
    public boolean isNumeric(String sInput) {
        if (!sInput.isEmpty()) {
            char[] cInput = sInput.toCharArray();
            for (int i = 0; i < cInput.length; i++) {
                if (!Character.isDigit(cInput[i])) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    public String removeQuotes(String sInputString) {
        // Strips at most one double quote at each end, then at most one single quote at each end.
        // A single-quoted value inside double quotes becomes bare text. A double-quoted value
        // inside single quotes keeps its double quotes, because the double-quote pass runs first
        // and finds none at the ends.
        return sInputString.replaceAll("^\"|\"$", "").replaceAll("^'|'$", "");
    }

    /**
     * Every forward slash becomes a backslash. The empty and no-slash branches return the input as
     * is, which is what replace would also give.
     */
    public String convertToWindowsSlash(String sInputFileName) {
        if (!sInputFileName.isEmpty()) {
            if (sInputFileName.contains("/")) {
                return sInputFileName.replace("/", "\\");
            } else {
                return sInputFileName;
            }
        } else {
            return sInputFileName;
        }
    }

    /**
     * Returns true as soon as the license folder holds one regular file that FileEndsWithLic
     * accepts; subfolders are not searched. A missing path, a path that is not a directory, an
     * empty folder, or one that listFiles cannot read (null) gives false.
     */
    public boolean LicenseFilesPresent() {
        LocationOfFiles LOF = makeLocationOfFiles();
        File fLicDir = new File(LOF.getLicenseFolderLocation());
        if (fLicDir.isDirectory()) {
            File[] faFileList = fLicDir.listFiles();

            if (faFileList != null && faFileList.length != 0) {

                for (int iFileCount = 0; iFileCount < faFileList.length; iFileCount++) {
                    File fEachFile = new File(faFileList[iFileCount].getAbsolutePath());
                    if (fEachFile.isFile()
                            && FileEndsWithLic(fEachFile.getName())) {
                        return true;
                    }
                }
            } else {
                // The directory is empty.
                return false;
            }
        }
        return false;
    }

    /**
     * Same scan as LicenseFilesPresent, but it collects the canonical path of every matching file
     * in listFiles order, which carries no sort guarantee. A missing or empty folder gives an
     * empty list, not null. getCanonicalPath may throw IOException to the caller.
     */
    public List<String> LicenseFilesList() throws IOException {
        List<String> listLicFiles = new ArrayList<String>();
        LocationOfFiles LOF = makeLocationOfFiles();
        File fLicDir = new File(LOF.getLicenseFolderLocation());
        if (fLicDir.isDirectory()) {
            File[] faFileList = fLicDir.listFiles();

            if (faFileList != null && faFileList.length != 0) {
                for (int iFileCount = 0; iFileCount < faFileList.length; iFileCount++) {
                    File fEachFile = new File(faFileList[iFileCount].getAbsolutePath());
                    if (fEachFile.isFile()
                            && FileEndsWithLic(fEachFile.getName())) {
                        listLicFiles.add(fEachFile.getCanonicalPath());
                    }
                }
            }
        }
        return listLicFiles;
    }

    public boolean IsALI() {
        LocationOfFiles LOF = makeLocationOfFiles();
        // True only when the server path from LocationOfFiles names an existing regular file.
        File fLicALIExe = new File(LOF.getANSYSLIServerLocation());
        if (fLicALIExe.exists() && fLicALIExe.isFile()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Replaces the two-character sequence backslash-n, not a real newline, with a newline plus
     * iSpaces "&nbsp;". For "a\\nb" with 2 this gives "a\n&nbsp;&nbsp;b". Empty input returns "".
     */
    public String FormatTheStringToBeDisplayed(String sInput, int iSpaces) {
        String sLineWithSpaces = "\n";
        String sResult = "";
        for (int i = 0; i < iSpaces; i++) {
            sLineWithSpaces = sLineWithSpaces + "&nbsp;";
        }

        if (!sInput.isEmpty()) {
            sResult = sInput.replace("\\n", sLineWithSpaces);
        }

        return sResult;

    }

    /**
     * Records "Windows", "Linux" or "Solaris" in the shared field from os.name and returns a tag
     * that also reflects word size. An os.arch containing "64" gives winx64 or linx64, otherwise
     * win32 or lin32. SunOS or Solaris always gives solus64. Any other OS returns null and leaves
     * the field empty. getTempLocation tests this returned tag, not the field.
     */
    public String determineOSType() {

        if (System.getProperty("os.name").contains("Windows")) {
            s_sOSType = "Windows";
            if (System.getProperty("os.arch").contains("64")) {
                return "winx64";
            } else {
                return "win32";
            }
        } else if (System.getProperty("os.name").contains("Linux")) {
            s_sOSType = "Linux";
            if (System.getProperty("os.arch").contains("64")) {
                return "linx64";
            } else {
                return "lin32";
            }
        } else if (System.getProperty("os.name").contains("SunOS") || System.getProperty("os.name").contains("Solaris")) {
            s_sOSType = "Solaris";
            return "solus64";
        }
        return null;
    }

    public String FormatOutputForLanriRenLog(String sOrigOutput, boolean bIndentFirstLine) {
        String sFormattedOutput = "";
        String sIndentation = "";
        // The limit -1 keeps trailing empty pieces. For example "a\nb\n" with bIndentFirstLine
        // false yields "a", spacer+"b" and "", rejoined as "a\n<spacer>b\n", so the final newline
        // survives without trailing spaces.
        String[] saOrigLines = sOrigOutput.split("\n", -1);
        int iLastLineNumber = saOrigLines.length - 1;
        for (int iIndex = 0; iIndex < saOrigLines.length; iIndex++) {
            sIndentation = m_sSpacer;
            // The first line loses its indent when bIndentFirstLine is false, and empty lines are
            // never indented.
            if ((iIndex == 0 && (bIndentFirstLine == false))
                    || saOrigLines[iIndex].equals("")) {
                sIndentation = "";
            }
            sFormattedOutput = sFormattedOutput + sIndentation + saOrigLines[iIndex];
            // No newline follows the last piece, so the output has as many lines as the input.
            if (iIndex != iLastLineNumber) {
                sFormattedOutput = sFormattedOutput + "\n";
            }
        }
        return sFormattedOutput;
    }

    public String GetCanonicalPath(String sPath) throws IOException {
        return new File(sPath).getCanonicalPath();
    }

    public String GetAbsolutePath(String sPath) {
        return new File(sPath).getAbsolutePath();
    }

    public boolean DeleteFile(String sPath) {
        return new File(sPath).delete();
    }

    /**
     * Removes each marker text (".UpdateIP", ".UpdateAUFI", ".UpdatedPort", ".UpdatedVendorPort",
     * ".UpdatedVendorHostnameIP") at every place it occurs, handles the dongle marker as described
     * below, and then deletes the file at the remaining path. The delete result is ignored and ""
     * is always returned. Empty input, or a path that ends up empty, deletes nothing.
     */
    public String DeleteAddLicFile(String sPath) {
        File fDelete;
        if (!sPath.isEmpty()) {
            if (sPath.contains(".UpdateIP")) {
                sPath = sPath.replace(".UpdateIP", "");
            }

            if (!sPath.isEmpty()) {
                if (sPath.contains(".UpdateAUFI")) {
                    sPath = sPath.replace(".UpdateAUFI", "");
                }
            }

            if (!sPath.isEmpty()) {
                if (sPath.contains(".UpdatedPort")) {
                    sPath = sPath.replace(".UpdatedPort", "");
                }
            }

            if (!sPath.isEmpty()) {
                if (sPath.contains(".UpdatedVendorPort")) {
                    sPath = sPath.replace(".UpdatedVendorPort", "");
                }
            }

            if (!sPath.isEmpty()) {
                if (sPath.contains(".UpdatedVendorHostnameIP")) {
                    sPath = sPath.replace(".UpdatedVendorHostnameIP", "");
                }
            }

            if (!sPath.isEmpty()) {
                if (sPath.contains(".IsAnDoNgLeFiLe")) {
                    // Segments are taken before ".IsAnDoNgLeFiLe" is removed.
                    // "a.lic.IsAnDoNgLeFiLe.X1" becomes "a.lic.X1", then "a.lic".
                    String[] saSplitGetDongleID = sPath.split("\\.");
                    sPath = sPath.replace(".IsAnDoNgLeFiLe", "");
                    sPath = sPath.replace("." + saSplitGetDongleID[saSplitGetDongleID.length - 1], "");
                }
            }

        }

        if (!sPath.isEmpty()) {
            fDelete = new File(sPath);
            fDelete.delete();
        }
        return "";
    }

    public boolean IsFileEmpty(String sPath) {
        // File.length returns 0 for a missing path as well, so a nonexistent file counts as empty.
        long lLength = new File(sPath).length();
        if (lLength == 0) {
            return true;
        }
        return false;
    }

    /**
     * Joins all lines without line breaks, then checks whether trim leaves nothing, so a file of
     * only blank lines, spaces or tabs counts as empty. An empty path or any read error, including
     * a missing file, returns false, so a file that cannot be read is never reported as empty.
     */
    public boolean IsFileEmptyOrJustContainsWhitespace(String sFilePath) {
        if (sFilePath.isEmpty()) {
            return false;
        }
        String sFileContents = "";
        BufferedReader br = null;
        try {
            String sLine = "";
            br = new BufferedReader(new FileReader(sFilePath));
            while ((sLine = br.readLine()) != null) {
                sFileContents = sFileContents + sLine;
            }
            br.close();
            if (sFileContents.trim() == null || sFileContents.trim().isEmpty()) {
                return true;
            }
            return false;
        } catch (IOException e) {
            return false;
        }
    }

    public String GetFileNameFromFullPath(String sPath) {
        return new File(sPath).getName();
    }

    public boolean IsAnsysSupportedVendor(String sVendor) {
        // Exact, case-sensitive match against two vendor names.
        if (sVendor.equals("ansyslmd") || sVendor.equals("ansoftd")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when any element of the first list equals any element of the second, ignoring case when
     * bIsHostName is set; empty lists give false. break leaves only the inner loop, so the outer
     * loop keeps scanning after a match without changing the result.
     */
    public boolean IsAnyStringCommonBetweenArrayList(ArrayList<String> sLOld, ArrayList<String> sLNew, boolean bIsHostName) {
        boolean bIsFlag = false;

        for (int row = 0; row < sLOld.size(); row++) {
            for (int col = 0; col < sLNew.size(); col++) {
                if (bIsHostName) {
                    if (sLOld.get(row).equalsIgnoreCase(sLNew.get(col))) {
                        bIsFlag = true;
                        break;
                    }
                } else {
                    if (sLOld.get(row).equals(sLNew.get(col))) {
                        bIsFlag = true;
                        break;
                    }
                }
            }
        }
        return bIsFlag;
    }

    /**
     * On an os.name starting with "Win", the text after the last dot must equal "lic" in any case,
     * and a name whose only dot is its first character is rejected. Elsewhere the name must end
     * with lowercase ".lic". So "A.LIC" passes only on Windows, and ".lic" passes only elsewhere.
     */
    public boolean FileEndsWithLic(String sLicenseFileName) {
        if (System.getProperty("os.name").startsWith("Win")) {
            int i = sLicenseFileName.lastIndexOf('.');
            if (i > 0) {
                return (sLicenseFileName.substring(sLicenseFileName.lastIndexOf(".") + 1).equalsIgnoreCase("lic"));
            } else {
                return false;
            }
        } else {
            return sLicenseFileName.endsWith(".lic");
        }
    }
}
