/*
 * Works out where the licensing executables, logs, license and configuration files, and tool
 * folders sit on disk, mostly from one process-wide install root held in a static field.
 * initializeFileLocation finds that root once: from an environment variable on non-Windows
 * systems, or by cutting the working directory at the shared folder name. It canonicalises the
 * candidate and stores it with setRoot. Most getters then read the static root and the OS string
 * from MiscFunctions.determineOSType. With a root they build an absolute path under the Windows or
 * lowercase folder layout; without one they return a path relative to the working directory.
 * Getter results are absolute only if a root was set before they are called.
 */
package lanriren;

import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;

/**
 * Instances carry no state of their own; only the two static fields are shared, so every instance
 * sees the same root once it is set.
 */
public class LocationOfFiles {

    // **********Ensure that all locations are correct when adding new features to LM center*******

    private static String s_sRoot = null;
    /**
     * Ensures the installation banner reaches the log at most once per process, even if
     * initializeFileLocation runs again while the root is still unset.
     */
    private static boolean s_bDisplayedInstallAndCurrentDirLocations = false;

    /**
     * Stores the value without any checks; passing null or an empty string leaves the root unset,
     * so getters fall back to relative paths and initializeFileLocation will search again.
     */
    public static void setRoot(String sInstallroot)
    {
        s_sRoot = sInstallroot;
    }

    /**
     * A root counts as set only when it is non-null and non-empty; most getters below repeat this
     * same test inline on s_sRoot instead of calling this method.
     */
    public static boolean IsRootSet()
    {
        if (s_sRoot != null && !s_sRoot.isEmpty())
        {
            return true;
        }
        return false;
    }

    public static String getsRoot()
    {
        // Unlike the other getters, the fallback here is a fixed relative string climbing four
        // levels rather than null, so callers always get a string to append to.
        String sReturn = "/../../../..";
        if (IsRootSet())
        {
            sReturn = s_sRoot;
        }

        return sReturn;
    }

    /**
     * Does nothing once a root is set, so repeated calls cost little and never replace a root
     * already chosen through setRoot.
     */
    public static void initializeFileLocation() {
        if (!IsRootSet()) {
            String sCurrentWorkingDir = "";

            LocationOfFiles LOF = new LocationOfFiles();
            MiscFunctions MiscF = new MiscFunctions();

            // On Windows the runtime path is the only source; elsewhere the environment variable
            // wins, and the runtime path is used only when the variable is unset or empty.
            if (MiscF.determineOSType().contains("win")) {
                sCurrentWorkingDir = LOF.getLocationOfInstallRootDirFromRuntimePath();
            } else {
                // Check if ANSYSLM_ROOT_DIR is set
                sCurrentWorkingDir = System.getenv("ANSYSLM_ROOT_DIR");
                if (sCurrentWorkingDir == null || sCurrentWorkingDir.isEmpty()) {
                    // Variable is not set; use Runtime method to retrieve Root Directory Location
                    sCurrentWorkingDir = LOF.getLocationOfInstallRootDirFromRuntimePath();
                }
            }

            String sRootDir = null;
            // sCurrentWorkingDir is never null here: the runtime method starts from "" and only
            // assigns non-null strings, and a null environment value is replaced before this test.
            if (!sCurrentWorkingDir.isEmpty()) {
                File fDirPath = new File(sCurrentWorkingDir);
                try// Get canonical path as a string
                {
                    // A candidate that does not exist, or whose canonical path cannot be resolved,
                    // leaves sRootDir null and the root unset, so getters keep returning relative
                    // paths and a later call searches again.
                    if (fDirPath.exists()) {
                        sRootDir = fDirPath.getCanonicalPath();
                    }
                } catch (IOException e) {
                    sRootDir = null; //Invalid root, null out so its not used for anything
                }
            }
            if (sRootDir != null && !sRootDir.isEmpty()) {
                setRoot(sRootDir);
            }

            // The banner is written even when no root was found; the installation line then shows
            // the raw candidate before canonicalisation, which may be empty.
            if (!s_bDisplayedInstallAndCurrentDirLocations) {
                s_bDisplayedInstallAndCurrentDirLocations = true;
                LogWriter.writeMessage("_________________________________________________________________________________________________\n");
                LogWriter.writeMessage("Installation Directory: " + sCurrentWorkingDir);
                // Paths.get("") resolves to the process working directory, which is the base that
                // every relative fallback in the getters is resolved against.
                LogWriter.writeMessage("Current Path: " + Paths.get("").toAbsolutePath().toString());
                LogWriter.writeMessage("_________________________________________________________________________________________________\n");
            }
        }
    }

    /**
     * The license location may be a single file or a folder. A file yields a one-element list; a
     * folder yields one entry per direct child file whose name passes FileEndsWithLic, with no
     * descent into subfolders. The two failure shapes differ: null when the folder is missing,
     * unreadable or empty, but an empty list when it has entries and none match, so callers must
     * handle both.
     */
    public ArrayList<LicenseFile> getLicenseFiles(StringLocalizer SL) {
        MiscFunctions MiscF = new MiscFunctions();

        ArrayList<LicenseFile> alLF = new ArrayList<LicenseFile>();
        File fLicensePath = new File(getLicenseFolderLocation());

        if (fLicensePath.isFile()) {
            LicenseFile LFNew = Factory_LicenseFile.makeLicenseFile(fLicensePath.getAbsolutePath(), SL);
            alLF.add(LFNew);
            return alLF;
        } // If it's a folder
        else {
            // File.listFiles returns null when the path is not a directory or cannot be read, and
            // gives no guaranteed order, so list order follows whatever the file system returns.
            File[] faFileList = fLicensePath.listFiles();  // get all files under the license folder

            if (faFileList == null || faFileList.length == 0) {
                return null;
            }

            for (int iCnt = 0; iCnt < faFileList.length; iCnt++) {
                // Add license files (files that end with .lic)
                if (faFileList[iCnt].isFile() && MiscF.FileEndsWithLic(faFileList[iCnt].getName())) {
                    String sFilePath = faFileList[iCnt].getAbsolutePath();
                    LicenseFile LFNew = Factory_LicenseFile.makeLicenseFile(sFilePath, SL);
                    alLF.add(LFNew);
                }
            }
            return alLF;
        }
    }

    /**
     * Getters obtain their helpers through these two overridable methods, so a subclass can
     * substitute them; initializeFileLocation and getLicenseFiles call new directly and bypass
     * them.
     */
    public IniParser makeIniParser() {
        return new IniParser();
    }

    public MiscFunctions makeMiscFunctions() {
        return new MiscFunctions();
    }

    /**
     * The OS test is a substring match on "win" in the determineOSType result, and that same
     * string also names the platform folder. For an OS string W containing "win" and root R the
     * result is R + "/Shared Files/Licensing/" + W + "/lmgrd.exe"; with no root it is "../../" + W
     * + "/lmgrd.exe". Non-Windows paths use lowercase folders and no extension.
     */
    public String getLMGRDLocation() {
        MiscFunctions MiscF = makeMiscFunctions();
        String sDetermineOS = MiscF.determineOSType();
        if (s_sRoot != null && !s_sRoot.isEmpty()) {
            if (sDetermineOS.contains("win"))
                return s_sRoot + "/Shared Files/Licensing/" + sDetermineOS + "/lmgrd.exe";
            else
                return s_sRoot + "/shared_files/licensing/" + sDetermineOS + "/lmgrd";
        } else {
            if (sDetermineOS.contains("win"))
                return "../../" + sDetermineOS + "/lmgrd.exe";
            else
                return "../../" + sDetermineOS + "/lmgrd";
        }
    }

    /**
     * Same layout rules as getLMGRDLocation, differing only in the executable name.
     */
    public String getDAEMONLocation() {
        MiscFunctions MiscF = makeMiscFunctions();
        String sDetermineOS = MiscF.determineOSType();
        if (s_sRoot != null && !s_sRoot.isEmpty()) {
            if (sDetermineOS.contains("win"))
                return s_sRoot + "/Shared Files/Licensing/" + sDetermineOS + "/ansyslmd.exe";
            else
                return s_sRoot + "/shared_files/licensing/" + sDetermineOS + "/ansyslmd";
        } else {
            if (sDetermineOS.contains("win"))
                return "../../" + sDetermineOS + "/ansyslmd.exe";
            else
                return "../../" + sDetermineOS + "/ansyslmd";
        }
    }

    /**
     * On Windows this tool sits in an fnp folder beside Licensing rather than inside it, and the
     * relative fallback climbs three levels to reach that folder; on other systems it stays in the
     * licensing platform folder like the other executables.
     */
    public String getLMUTILLocation() {
        MiscFunctions MiscF = makeMiscFunctions();
        String sDetermineOS = MiscF.determineOSType();
        if (s_sRoot != null && !s_sRoot.isEmpty()) {
            if (sDetermineOS.contains("win"))
                return s_sRoot + "/Shared Files/fnp/" + sDetermineOS + "/lmutil.exe";
            else
                return s_sRoot + "/shared_files/licensing/" + sDetermineOS + "/lmutil";
        } else {
            if (sDetermineOS.contains("win"))
                return "../../../fnp/" + sDetermineOS + "/lmutil.exe";
            else
                return "../../" + sDetermineOS + "/lmutil";
        }
    }

    /**
     * Returns false for an empty path without touching the file system; existence covers
     * directories as well as files, and a null argument throws from isEmpty.
     */
    public boolean IsFileLocationExist(String sFilePath) {
        if (!sFilePath.isEmpty()) {
            File lfile = new File(sFilePath);

            if (lfile.exists()) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Both conditions must hold; canExecute reports whether the current process may execute the
     * file, so permissions of the running user decide the result.
     */
    public boolean IsFileLocationExistAndExecutable(String sFilePath) {
        if (!sFilePath.isEmpty()) {
            File lfile = new File(sFilePath);

            if (lfile.exists() && lfile.canExecute()) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * A non-empty log location from the INI parser takes priority on every branch. Otherwise, on
     * Windows with a root, IsALI selects license.log in the licensing folder or else the fixed
     * Windows service log; on other systems with a root it is license.log in the licensing folder;
     * without a root it is "../../license.log" regardless of OS.
     */
    public String getLOGLocation() {
        IniParser IniP = makeIniParser();
        MiscFunctions MiscF = makeMiscFunctions();
        String sDetermineOS = MiscF.determineOSType();
        if (s_sRoot != null && !s_sRoot.isEmpty()) {
            // The nested if/else chain is unbraced; each inner else binds to its nearest if, so
            // the final else at the outer level pairs with the Windows test, giving the branches
            // described above.
            if (sDetermineOS.contains("win"))
                if (!IniP.logFileLocation().equals(""))
                    return IniP.logFileLocation();
                else if (MiscF.IsALI())
                    return s_sRoot + "/Shared Files/Licensing/license.log";
                else
                    return getWindowsFlexServiceLOGLocation();
            else if (!IniP.logFileLocation().equals(""))
                return IniP.logFileLocation();
            else
                return s_sRoot + "/shared_files/licensing/license.log";
        } else {
            if (!IniP.logFileLocation().equals(""))
                return IniP.logFileLocation();
            else
                return "../../license.log";
        }
    }

    /**
     * Gives a fixed absolute location outside the install root on Windows and "" on any other
     * system; it does not depend on whether a root is set.
     */
    public String getWindowsFlexServiceLOGLocation() {
        MiscFunctions MiscF = makeMiscFunctions();
        String sDetermineOS = MiscF.determineOSType();
        String sInstallsFlexLog = "";
        if (sDetermineOS.contains("win"))
            sInstallsFlexLog = "C:\\ProgramData\\AnsysLmd\\license.log";
        return sInstallsFlexLog;
    }


    /**
     * Data folder inside the licensing directory; the relative fallback is two levels up and does
     * not vary by OS.
     */
    public String getALIDataLocation() {
        MiscFunctions MiscF = makeMiscFunctions();
        String sDetermineOS = MiscF.determineOSType();
        if (s_sRoot != null && !s_sRoot.isEmpty()) {
            if (sDetermineOS.contains("win"))
                return s_sRoot + "/Shared Files/Licensing/ansysli_data";
            else
                return s_sRoot + "/shared_files/licensing/ansysli_data";
        } else {
            return "../../ansysli_data";
        }
    }

    /**
     * Same pattern as the data folder getter, for the prodord entry.
     */
    public String getALIProdordLocation() {
        MiscFunctions MiscF = makeMiscFunctions();
        String sDetermineOS = MiscF.determineOSType();
        if (s_sRoot != null && !s_sRoot.isEmpty()) {
            if (sDetermineOS.contains("win"))
                return s_sRoot + "/Shared Files/Licensing/prodord";
            else
                return s_sRoot + "/shared_files/licensing/prodord";
        } else {
            return "../../prodord";
        }
    }

    /**
     * Same priority as getLOGLocation: a non-empty INI value wins on every branch, otherwise the
     * server log file in the licensing folder, or two levels up when no root is set.
     */
    public String getANSYSLILogLocation() {
        IniParser IniP = makeIniParser();
        MiscFunctions MiscF = makeMiscFunctions();
        String sDetermineOS = MiscF.determineOSType();
        if (s_sRoot != null && !s_sRoot.isEmpty()) {
            if (sDetermineOS.contains("win"))
                if (!IniP.ansysliLogLocation().equals(""))
                    return IniP.ansysliLogLocation();
                else
                    return s_sRoot + "/Shared Files/Licensing/ansysli_server.log";
            else if (!IniP.ansysliLogLocation().equals(""))
                return IniP.ansysliLogLocation();
            else
                return s_sRoot + "/shared_files/licensing/ansysli_server.log";
        } else {
            if (!IniP.ansysliLogLocation().equals(""))
                return IniP.ansysliLogLocation();
            else
                return "../../ansysli_server.log";
        }
    }

    /**
     * Without a root, the tomcat getters treat the working directory itself as the tomcat folder,
     * returning "./" and its logs, bin, conf and work subfolders, unlike the "../../" base used
     * for licensing files.
     */
    public String getTomcatLocation() {
        MiscFunctions MiscF = makeMiscFunctions();
        String sDetermineOS = MiscF.determineOSType();
        if (s_sRoot != null && !s_sRoot.isEmpty()) {
            if (sDetermineOS.contains("win"))
                return s_sRoot + "/Shared Files/Licensing/tools/tomcat";
            else
                return s_sRoot + "/shared_files/licensing/tools/tomcat";
        } else {
            return "./";
        }
    }

    /**
     * Same as getTomcatLocation with "/logs" appended on each branch.
     */
    public String getTomcatLogsLocation() {
        MiscFunctions MiscF = makeMiscFunctions();
        String sDetermineOS = MiscF.determineOSType();
        if (s_sRoot != null && !s_sRoot.isEmpty()) {
            if (sDetermineOS.contains("win"))
                return s_sRoot + "/Shared Files/Licensing/tools/tomcat/logs";
            else
                return s_sRoot + "/shared_files/licensing/tools/tomcat/logs";
        } else {
            return "./logs";
        }
    }

    /**
     * Same as getTomcatLocation with "/bin" appended on each branch.
     */
    public String getTomcatBinLocation() {
        MiscFunctions MiscF = makeMiscFunctions();
        String sDetermineOS = MiscF.determineOSType();
        if (s_sRoot != null && !s_sRoot.isEmpty()) {
            if (sDetermineOS.contains("win"))
                return s_sRoot + "/Shared Files/Licensing/tools/tomcat/bin";
            else
                return s_sRoot + "/shared_files/licensing/tools/tomcat/bin";
        } else {
            return "./bin";
        }
    }

    /**
     * Same as getTomcatLocation with "/conf" appended on each branch.
     */
    public String getTomcatConfLocation() {
        MiscFunctions MiscF = makeMiscFunctions();
        String sDetermineOS = MiscF.determineOSType();
        if (s_sRoot != null && !s_sRoot.isEmpty()) {
            if (sDetermineOS.contains("win"))
                return s_sRoot + "/Shared Files/Licensing/tools/tomcat/conf";
            else
                return s_sRoot + "/shared_files/licensing/tools/tomcat/conf";
        } else {
            return "./conf";
        }
    }

    /**
     * Same as getTomcatLocation with "/work" appended on each branch.
     */
    public String getTomcatWorkLocation() {
        MiscFunctions MiscF = makeMiscFunctions();
        String sDetermineOS = MiscF.determineOSType();
        if (s_sRoot != null && !s_sRoot.isEmpty()) {
            if (sDetermineOS.contains("win"))
                return s_sRoot + "/Shared Files/Licensing/tools/tomcat/work";
            else
                return s_sRoot + "/shared_files/licensing/tools/tomcat/work";
        } else {
            return "./work";
        }
    }

    /**
     * Follows the getLMGRDLocation layout: platform folder named by the OS string, ".exe" only on
     * Windows.
     */
    public String getANSYSLIServerLocation() {
        MiscFunctions MiscF = makeMiscFunctions();
        String sDetermineOS = MiscF.determineOSType();
        if (s_sRoot != null && !s_sRoot.isEmpty()) {
            if (sDetermineOS.contains("win"))
                return s_sRoot + "/Shared Files/Licensing/" + sDetermineOS + "/ansysli_server.exe";
            else
                return s_sRoot + "/shared_files/licensing/" + sDetermineOS + "/ansysli_server";
        } else {
            if (sDetermineOS.contains("win"))
                return "../../" + sDetermineOS + "/ansysli_server.exe";
            else
                return "../../" + sDetermineOS + "/ansysli_server";
        }
    }

    /**
     * Same platform-folder layout as the server executable, for the client.
     */
    public String getANSYSLIClientLocation() {
        MiscFunctions MiscF = makeMiscFunctions();
        String sDetermineOS = MiscF.determineOSType();
        if (s_sRoot != null && !s_sRoot.isEmpty()) {
            if (sDetermineOS.contains("win"))
                return s_sRoot + "/Shared Files/Licensing/" + sDetermineOS + "/ansysli_client.exe";
            else
                return s_sRoot + "/shared_files/licensing/" + sDetermineOS + "/ansysli_client";
        } else {
            if (sDetermineOS.contains("win"))
                return "../../" + sDetermineOS + "/ansysli_client.exe";
            else
                return "../../" + sDetermineOS + "/ansysli_client";
        }
    }

    /**
     * Same platform-folder layout again; only the executable name differs from the client getter
     * above.
     */
    public String getANSYSLSClientLocation() {
        MiscFunctions MiscF = makeMiscFunctions();
        String sDetermineOS = MiscF.determineOSType();
        if (s_sRoot != null && !s_sRoot.isEmpty()) {
            if (sDetermineOS.contains("win"))
                return s_sRoot + "/Shared Files/Licensing/" + sDetermineOS + "/ansysls_client.exe";
            else
                return s_sRoot + "/shared_files/licensing/" + sDetermineOS + "/ansysls_client";
        } else {
            if (sDetermineOS.contains("win"))
                return "../../" + sDetermineOS + "/ansysls_client.exe";
            else
                return "../../" + sDetermineOS + "/ansysls_client";
        }
    }

    /**
     * Only Windows has this installer: on every other system both branches fall through to "",
     * which signals that no path applies.
     */
    public String getFlexInstallExeLocation() {

        MiscFunctions MiscF = makeMiscFunctions();
        String sDetermineOS = MiscF.determineOSType();
        if (s_sRoot != null && !s_sRoot.isEmpty()) {
            if (sDetermineOS.contains("win")) {
                return s_sRoot + "/Shared Files/Licensing/" + sDetermineOS + "/installs.exe";
            }
        } else {
            if (sDetermineOS.contains("win")) {
                return "../../" + sDetermineOS + "/installs.exe";
            }
        }
        return "";
    }

    /**
     * Returns the platform folder holding the executables, without a trailing separator; both
     * relative branches give the same value.
     */
    public String GetAnsysExeRootLocation() {

        MiscFunctions MiscF = makeMiscFunctions();
        String sDetermineOS = MiscF.determineOSType();
        if (s_sRoot != null && !s_sRoot.isEmpty()) {
            if (sDetermineOS.contains("win")) {
                return s_sRoot + "/Shared Files/Licensing/" + sDetermineOS;
            } else {
                return s_sRoot + "/shared_files/licensing/" + sDetermineOS;
            }
        } else {
            if (sDetermineOS.contains("win")) {
                return "../../" + sDetermineOS;
            } else
                return "../../" + sDetermineOS;
        }
    }

    /**
     * Same platform-folder layout as the other executables, for the monitor.
     */
    public String getANSYSLIMonitorLocation() {
        MiscFunctions MiscF = makeMiscFunctions();
        String sDetermineOS = MiscF.determineOSType();
        if (s_sRoot != null && !s_sRoot.isEmpty()) {
            if (sDetermineOS.contains("win"))
                return s_sRoot + "/Shared Files/Licensing/" + sDetermineOS + "/ansysli_monitor.exe";
            else
                return s_sRoot + "/shared_files/licensing/" + sDetermineOS + "/ansysli_monitor";
        } else {
            if (sDetermineOS.contains("win"))
                return "../../" + sDetermineOS + "/ansysli_monitor.exe";
            else
                return "../../" + sDetermineOS + "/ansysli_monitor";
        }
    }

    /**
     * Same platform-folder layout as the other executables, for the utility.
     */
    public String getANSYSLIUtilLocation() {
        MiscFunctions MiscF = makeMiscFunctions();
        String sDetermineOS = MiscF.determineOSType();
        if (s_sRoot != null && !s_sRoot.isEmpty()) {
            if (sDetermineOS.contains("win"))
                return s_sRoot + "/Shared Files/Licensing/" + sDetermineOS + "/ansysli_util.exe";
            else
                return s_sRoot + "/shared_files/licensing/" + sDetermineOS + "/ansysli_util";
        } else {
            if (sDetermineOS.contains("win"))
                return "../../" + sDetermineOS + "/ansysli_util.exe";
            else
                return "../../" + sDetermineOS + "/ansysli_util";
        }
    }

    /**
     * Same platform-folder layout as the other executables, for the report tool.
     */
    public String GetAnsysLmReporterLocation() {

        MiscFunctions MiscF = makeMiscFunctions();
        String sDetermineOS = MiscF.determineOSType();
        if (s_sRoot != null && !s_sRoot.isEmpty()) {
            if (sDetermineOS.contains("win")) {
                return s_sRoot + "/Shared Files/Licensing/" + sDetermineOS + "/ansyslm_report.exe";
            } else {
                return s_sRoot + "/shared_files/licensing/" + sDetermineOS + "/ansyslm_report";
            }
        } else {
            if (sDetermineOS.contains("win")) {
                return "../../" + sDetermineOS + "/ansyslm_report.exe";
            } else {
                return "../../" + sDetermineOS + "/ansyslm_report";
            }
        }
    }

    /**
     * The result ends with a separator so a file name can be appended directly; the relative
     * fallback is "../../".
     */
    public String getANSYSLIStartStopScriptLocation() {
        MiscFunctions MiscF = makeMiscFunctions();
        String sDetermineOS = MiscF.determineOSType();
        if (s_sRoot != null && !s_sRoot.isEmpty()) {
            if (sDetermineOS.contains("win"))
                return s_sRoot + "/Shared Files/Licensing/";
            else
                return s_sRoot + "/shared_files/licensing/";
        } else {
            return "../../";
        }
    }

    /**
     * getLicenseFiles reads this path; it returns the same strings as getlicense_filesPath.
     */
    public String getLicenseFolderLocation() {
        MiscFunctions MiscF = makeMiscFunctions();
        String sDetermineOS = MiscF.determineOSType();
        if (s_sRoot != null && !s_sRoot.isEmpty()) {
            if (sDetermineOS.contains("win"))
                return s_sRoot + "/Shared Files/Licensing/license_files";
            else
                return s_sRoot + "/shared_files/licensing/license_files";
        } else {
            return "../../license_files";
        }
    }

    /**
     * No trailing separator here; GetLogsBackupDir reaches the same folder in a different string
     * form.
     */
    public String GetLogsBackupFolderLocation() {

        MiscFunctions MiscF = makeMiscFunctions();
        String sDetermineOS = MiscF.determineOSType();
        if (s_sRoot != null && !s_sRoot.isEmpty()) {
            if (sDetermineOS.contains("win"))
                return s_sRoot + "/Shared Files/Licensing/logs_backup";
            else
                return s_sRoot + "/shared_files/licensing/logs_backup";
        } else {
            return "../../logs_backup";
        }
    }

    /**
     * INI file in the licensing folder itself, or two levels up without a root.
     */
    public String getAnsysLmdIniFileLocation() {
        MiscFunctions MiscF = makeMiscFunctions();
        String sDetermineOS = MiscF.determineOSType();
        if (s_sRoot != null && !s_sRoot.isEmpty()) {
            if (sDetermineOS.contains("win"))
                return s_sRoot + "/Shared Files/Licensing/ansyslmd.ini";
            else
                return s_sRoot + "/shared_files/licensing/ansyslmd.ini";
        } else {
            return "../../ansyslmd.ini";
        }
    }

    /**
     * With a root the options file sits inside license_files, but the relative fallback resolves
     * two levels up, beside rather than inside that folder.
     */
    public String getAnsysLmdOptFileLocation() {
        MiscFunctions MiscF = makeMiscFunctions();
        String sDetermineOS = MiscF.determineOSType();
        if (s_sRoot != null && !s_sRoot.isEmpty()) {
            if (sDetermineOS.contains("win"))
                return s_sRoot + "/Shared Files/Licensing/license_files/ansyslmd.opt";
            else
                return s_sRoot + "/shared_files/licensing/license_files/ansyslmd.opt";
        } else {
            return "../../ansyslmd.opt";
        }
    }

    /**
     * Backup subfolder of license_files on every branch, including the relative fallback.
     */
    public String getLicenseBackupFolderLocation() {
        MiscFunctions MiscF = makeMiscFunctions();
        String sDetermineOS = MiscF.determineOSType();
        if (s_sRoot != null && !s_sRoot.isEmpty()) {
            if (sDetermineOS.contains("win"))
                return s_sRoot + "/Shared Files/Licensing/license_files/backup";
            else
                return s_sRoot + "/shared_files/licensing/license_files/backup";
        } else {
            return "../../license_files/backup";
        }
    }

    /**
     * The relative fallback resolves against the parent of the working directory, so it matches
     * the rooted path only when the process runs one level below tools.
     */
    public String getLanriRenLog() {
        MiscFunctions MiscF = makeMiscFunctions();
        String sDetermineOS = MiscF.determineOSType();
        if (s_sRoot != null && !s_sRoot.isEmpty()) {
            if (sDetermineOS.contains("win"))
                return s_sRoot + "/Shared Files/Licensing/tools/lanriren/logs/ansyslmcenter.log";
            else
                return s_sRoot + "/shared_files/licensing/tools/lanriren/logs/ansyslmcenter.log";
        } else {
            return "../lanriren/logs/ansyslmcenter.log";
        }
    }

    /**
     * Joins with no separator, so the result depends on getTempLocation returning a path that
     * already ends with one; the install root plays no part here.
     */
    public String GetLanriRenReportsDirectory() {
        MiscFunctions MiscF = makeMiscFunctions();
        return MiscF.getTempLocation() + "ansys_lanriren_reports";
    }


    // Gets the root location from the current path where LM center is running
    public String getLocationOfInstallRootDirFromRuntimePath() {
        // Returns the stored root when one is set. Otherwise the working path is cut just before
        // the last occurrence of the shared folder name. For example,
        // "/opt/x/shared_files/licensing/tools/lanriren" gives "/opt/x/", which canonicalises to
        // "/opt/x". The match is a plain substring search, so a longer folder name containing the
        // text also matches. A working path that starts with the name yields "".
        String sResult = "";

        // Windows installs use the spaced, capitalised folder name and others the lowercase one,
        // matching the split in every getter's paths.
        String sSharedFolder = "shared_files";
        MiscFunctions MiscF = makeMiscFunctions();
        String sDetermineOS = MiscF.determineOSType();
        if (sDetermineOS.contains("win")) {
            sSharedFolder = "Shared Files";
        }
        // When called from initializeFileLocation the root is still unset, so the
        // working-directory search always runs there.
        if (IsRootSet()) {
            sResult = s_sRoot;
        } else {
            //get the current working path from the system and search for shared folder in it
            String sCurrentWorkingPath = Paths.get("").toAbsolutePath().toString();
            int index = sCurrentWorkingPath.lastIndexOf(sSharedFolder);
            if (index != -1) {
                sResult = sCurrentWorkingPath.substring(0, index); // get everything from index 0 to found index
            }

            // Change to absolute path
            if (!sResult.isEmpty()) {
                File fIfolder = new File(sResult);
                try {
                    sResult = fIfolder.getCanonicalPath();  //converts to absolute path
                } catch (IOException e) {
                    // On failure the stack trace is printed and the uncanonicalised prefix is
                    // returned, still ending in a separator.
                    e.printStackTrace();
                }
            }
        }

        return sResult;
    }

    /**
     * The relative fallback points one level up from the working directory, the same base as the
     * log and build-file getters.
     */
    public String getVendorManifestLocation() {
        MiscFunctions MiscF = makeMiscFunctions();
        String sDetermineOS = MiscF.determineOSType();
        if (s_sRoot != null && !s_sRoot.isEmpty()) {
            if (sDetermineOS.contains("win"))
                return s_sRoot + "/Shared Files/Licensing/tools/vendorManifest.xml";
            else
                return s_sRoot + "/shared_files/licensing/tools/vendorManifest.xml";
        } else {
            return "../vendorManifest.xml";
        }
    }

    /**
     * Rooted and relative forms follow getLanriRenLog, swapping the log for the build-date text
     * file.
     */
    public String getLanriRenBldTextFile() {
        MiscFunctions MiscF = makeMiscFunctions();
        String sDetermineOS = MiscF.determineOSType();
        if (s_sRoot != null && !s_sRoot.isEmpty()) {
            if (sDetermineOS.contains("win"))
                return s_sRoot + "/Shared Files/Licensing/tools/lanriren/lanriren_blddate.txt";
            else
                return s_sRoot + "/shared_files/licensing/tools/lanriren/lanriren_blddate.txt";
        } else {
            return "../lanriren/lanriren_blddate.txt";
        }
    }

    //Returns the path of the language folder
    public String getLanriRenLanguagePath() {
        MiscFunctions MiscF = makeMiscFunctions();
        String sDetermineOS = MiscF.determineOSType();
        // Every branch ends with a separator so a language file name can be appended directly.
        if (s_sRoot != null && !s_sRoot.isEmpty()) {
            if (sDetermineOS.contains("win"))
                return s_sRoot + "/Shared Files/Licensing/tools/lanriren/language/";
            else
                return s_sRoot + "/shared_files/licensing/tools/lanriren/language/";
        } else {
            return "../lanriren/language/";
        }
    }

    /**
     * Produces exactly the same strings as getLicenseFolderLocation on every branch.
     */
    public String getlicense_filesPath() {
        MiscFunctions MiscF = makeMiscFunctions();
        String sDetermineOS = MiscF.determineOSType();
        if (s_sRoot != null && !s_sRoot.isEmpty()) {
            if (sDetermineOS.contains("win"))
                return s_sRoot + "/Shared Files/Licensing/license_files";
            else
                return s_sRoot + "/shared_files/licensing/license_files";
        } else {
            return "../../license_files";
        }
    }

    /**
     * Identical strings to the start/stop script getter above, including the trailing separator.
     */
    public String GetLicensingDirPath() {
        MiscFunctions MiscF = makeMiscFunctions();
        String sDetermineOS = MiscF.determineOSType();
        if (s_sRoot != null && !s_sRoot.isEmpty()) {
            if (sDetermineOS.contains("win"))
                return s_sRoot + "/Shared Files/Licensing/";
            else
                return s_sRoot + "/shared_files/licensing/";
        } else {
            return "../../";
        }
    }

    public String GetLogsBackupDir() {
        // GetLicensingDirPath already ends with "/", so with root R on a non-Windows system this
        // gives R + "/shared_files/licensing//logs_backup/"; the repeated separator is treated as
        // one by common file systems, naming the same folder as GetLogsBackupFolderLocation.
        return GetLicensingDirPath() + "/logs_backup/";
    }
}
