/*
 * Builds the program's working data when it is constructed. It creates the local server info and
 * action objects through Factory_LocalServer, then loads licenses from the location
 * LocationOfFiles reports. That location may be a single .lic file, which becomes the only entry,
 * or a folder, whose .lic files are each loaded; files that are empty or hold only whitespace are
 * deleted and logged instead of loaded. Each loaded LicenseFile gets a LicenseFileProblems at the
 * same list index. When the folder listing is non-empty, the cross-file checks are added after the
 * scan. The getters return the live lists, not copies.
 */
package lanriren;

import java.io.File;
import java.util.ArrayList;

public class Model {
    // class members

    private ArrayList<FileProblems> m_alGroupFP = null;
    private ArrayList<LicenseFile> m_alLF = null;
    private ArrayList<LicenseFileProblems> m_alIndividualLFP = null;

    private LocalServerActions m_LSA = null;
    private LocalServerInfo m_LSI = null;

    private LocationOfFiles m_LOF = null;
    private MiscFunctions m_MiscF = null;

    private String m_sLicensePath = "";

    /**
     * A null localizer is rejected with NullPointerException before any object is built.
     */
    public Model(StringLocalizer SL) {
        if (SL == null) {
            throw new NullPointerException();
        }
        m_MiscF = MakeMiscFunctions();
        //create the local server info object - LSI
        m_LSI = Factory_LocalServer.makeLocalServerInfo(SL);
        //create an action processor for the local server
        m_LSA = Factory_LocalServer.makeLocalServerActions(SL, m_LSI);

        m_alLF = new ArrayList<LicenseFile>();
        m_alIndividualLFP = new ArrayList<LicenseFileProblems>();
        m_alGroupFP = new ArrayList<FileProblems>();

        m_LOF = Factory_LocalServer.makeLocationOfFiles();

        m_sLicensePath = m_LOF.getLicenseFolderLocation();
        LicenseFile LFNew;
        File fLicensePath = new File(m_sLicensePath);
        // Only an existing file accepted by FileEndsWithLic takes this branch. Anything else,
        // including a missing path, goes to the folder branch, where listFiles returns null for a
        // non-directory and nothing is loaded.
        if (fLicensePath.isFile()
                && m_MiscF.FileEndsWithLic(fLicensePath.getName())) {
            LFNew = Factory_LicenseFile.makeLicenseFile(fLicensePath.getAbsolutePath(), SL);
            m_alLF.add(LFNew);
            // get(0) is the file just added, because the list was empty before.
            m_alIndividualLFP.add(new LicenseFileProblems(m_alLF.get(0), m_LSA, true));
        } else {
            File[] faFileList = fLicensePath.listFiles();
            // Counts only files actually loaded, not deleted ones, so get(iCurCntOfFilesFound) is
            // always the LicenseFile added on the line before and both lists stay aligned by
            // index.
            int iCurCntOfFilesFound = 0;
            String sFilePath;
            if (faFileList != null && faFileList.length != 0) {

                for (int iCnt = 0; iCnt < faFileList.length; iCnt++) {
                    if (faFileList[iCnt].isFile()
                            && m_MiscF.FileEndsWithLic(faFileList[iCnt].getName())) {
                        // Validation check for license files.
                        sFilePath = faFileList[iCnt].getAbsolutePath();

                        // Empty or whitespace-only .lic files are deleted rather than loaded, and
                        // one of two localized messages is logged depending on whether the delete
                        // succeeded.
                        if (m_MiscF.IsFileEmptyOrJustContainsWhitespace(sFilePath)) {
                            if (m_MiscF.DeleteFile(sFilePath)) {
                                LogWriter.writeMessage(m_LSA.getLocalizer().getTagValue("136") + " "
                                        + sFilePath + "\n");
                            } else {
                                LogWriter.writeMessage(m_LSA.getLocalizer().getTagValue("137") + " "
                                        + sFilePath + "\n");
                            }
                        } else {
                            LFNew = Factory_LicenseFile.makeLicenseFile(sFilePath, SL);
                            m_alLF.add(LFNew);
                            m_alIndividualLFP.add(new LicenseFileProblems(m_alLF.get(iCurCntOfFilesFound), m_LSA, true));
                            iCurCntOfFilesFound++;
                        }
                    }
                }
                // The group checks run only after the whole folder has been scanned, so they see
                // every loaded file.
                GenerateGroupLFProblems();
            }
        }
    }

    public ArrayList<LicenseFile> getLicenseFiles() {
        return m_alLF;
    }

    public ArrayList<LicenseFileProblems> GetIndividualLFProblems() {
        return m_alIndividualLFP;
    }

    public ArrayList<FileProblems> GetGroupLFProblems() {
        return m_alGroupFP;
    }

    /**
     * Each call appends three more checks, all built over the current license list; the
     * constructor calls this once.
     */
    public void GenerateGroupLFProblems() {
        // add to member variable
        m_alGroupFP.add(new LFs_CheckPortNumbers(m_alLF, m_LSA));
        m_alGroupFP.add(new LFs_CheckHostNameIPLoopback(m_alLF, m_LSA));
        m_alGroupFP.add(new LFs_CheckPortNumbersVendor(m_alLF, m_LSA));
    }

    public LocalServerActions getLocalServerActions() {
        return m_LSA;
    }

    public LocalServerInfo getLocalServerInfo() {
        return m_LSI;
    }

    public String getLicenseFolder() {
        return m_sLicensePath;
    }

    public LogFileReader getLogFileReader() {
        return new LogFileReader();
    }

    public viewALicense getviewALicense(StringLocalizer SL, String licPath) {
        return new viewALicense(SL, licPath);
    }

    public MiscFunctions MakeMiscFunctions() {
        return new MiscFunctions();
    }
}
