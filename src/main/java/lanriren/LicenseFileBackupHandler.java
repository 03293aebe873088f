package lanriren;

import java.io.File;
import java.io.IOException;

public class LicenseFileBackupHandler {
	private LocationOfFiles m_LOF = null;
	private MiscFunctions m_MiscF = null;
	private String m_sVendor = "";
	private StringLocalizer m_SL = null;
	
	public LicenseFileBackupHandler(StringLocalizer SL, String sVendor) {
		m_SL = SL;
		m_sVendor = sVendor;
		m_LOF = new LocationOfFiles();
		m_MiscF = new MiscFunctions();
	}
		
	/**
	 * Use this method to back up the license file that is already installed
	 * for the vendor into the license backup folder.<br>
	 * <br>
	 * For non-AUFI files the installed file is moved to the backup location;
	 * for AUFI files it is copied.
	 * @param sAlreadyInstalledFileFullPath The path and filename of the installed file you wish to backup.
	 * @param bIsDongle Set to <code>true</code> if the file is for a dongle.
	 * @param sDongleID If applicable. Put "" if not.
	 * @param bAufi Set to <code>true</code> if the file is AUFI.
	 */
	public void BackUpOldFile(String sAlreadyInstalledFileFullPath, boolean bIsDongle, String sDongleID, boolean bAufi) throws IOException {
		//1-Take in full path of the installed file
		File fAlreadyInstalledFile = new File(sAlreadyInstalledFileFullPath);	
		//2-Build the new path from the full path fed in.
		//3-Create a File object out of the new path.
		if (!(new File(m_LOF.getLicenseBackupFolderLocation()).exists())) {
			new File(m_LOF.getLicenseBackupFolderLocation()).mkdir();
		}	
		String sTimestampForFileName = m_MiscF.GetTimestamp();
		String sFilename = m_sVendor;
		// Supported vendors get "license_<vendor>" as the base name, and others use the vendor as
		// is. Dongle backups add the dongle ID before the timestamp, giving for example
		// license_ansyslmd_<id>_<timestamp>.lic.
		if (m_MiscF.IsAnsysSupportedVendor(m_sVendor)) {
			sFilename = "license_"+m_sVendor;
		}
		String sExt = ".lic";
		
		File fCopyLocation = null;
		if (!bIsDongle) {
			fCopyLocation = new File(m_LOF.getLicenseBackupFolderLocation() +"/"+sFilename+"_"+sTimestampForFileName+sExt);
		} else {
			fCopyLocation = new File(m_LOF.getLicenseBackupFolderLocation() +"/"+sFilename+"_"+sDongleID+"_"+sTimestampForFileName+sExt);
		}
	    //4-Renaming/Copying the old file to be elsewhere.
		if (!bAufi) { //For non-AUFI, rename file.
			if (!fAlreadyInstalledFile.renameTo(fCopyLocation)) {
				LogWriter.writeMessage("Error: " + m_SL.getTagValue("70") +fCopyLocation.getCanonicalPath());
			}
			if(fCopyLocation.length() > 0) {
				new File(m_LOF.getLicenseFolderLocation() +"/"+sFilename+sExt).delete();				
			}
		} else { //For AUFI, copy file.
			// For AUFI files the original stays in place and only a copy is made.
			if (!m_MiscF.copyFile(fAlreadyInstalledFile.getAbsolutePath(), fCopyLocation.getAbsolutePath())) {
				LogWriter.writeMessage("Error: " + m_SL.getTagValue("70") + fCopyLocation.getCanonicalPath());
			}	
		}
	}
	
	public void BackUpLicFileComingFromSilentInstall(String sPath, boolean bLanriRenRun) throws IOException {
		if (!(new File(m_LOF.getLicenseBackupFolderLocation()).exists())) {
			new File(m_LOF.getLicenseBackupFolderLocation()).mkdir();
		}	
		String sTimestampForFileName = m_MiscF.GetTimestamp();
		String sFilename = m_sVendor;
		// The source file's base name is used only for supported vendors and an existing regular
		// file; otherwise the vendor name is used.
		if (m_MiscF.IsAnsysSupportedVendor(m_sVendor)) {
			File ftempFile = new File(sPath);
			if (ftempFile.isFile()) {
				sFilename = ftempFile.getName();
				// The last extension is dropped; a name without one is kept whole.
				sFilename = sFilename.replaceFirst("\\.[^.]*$", "");	
			}
		}
		String sExt = ".lic";
		
		File fCopyLocation = null;
		// Nothing is backed up when the program is run from LanriRen.
		if (!bLanriRenRun) {
			fCopyLocation = new File(m_LOF.getLicenseBackupFolderLocation() +"/"+sFilename+"_"+sTimestampForFileName+sExt);
			File fOriginalFileTobeBacked = new File(sPath);
			if(fOriginalFileTobeBacked.exists() && fOriginalFileTobeBacked.isFile()) {
				if (!m_MiscF.copyFile(fOriginalFileTobeBacked.getAbsolutePath(), fCopyLocation.getAbsolutePath())) {
					LogWriter.writeMessage("Error: " + m_SL.getTagValue("70") +fCopyLocation.getCanonicalPath());
				}				
			}
		}
	}
	
	public void BackUpDaemonLogFile(String sPath) throws IOException {
		if (!(new File(m_LOF.GetLogsBackupFolderLocation()).exists())) {
			new File(m_LOF.GetLogsBackupFolderLocation()).mkdir();
		}	
		String sTimestampForFileName = m_MiscF.GetTimestamp();
		String sFilename = m_sVendor;
			File fOriginalFileTobeBacked = new File(sPath);
			if (fOriginalFileTobeBacked.isFile()) {
				sFilename = fOriginalFileTobeBacked.getName();
				sFilename = sFilename.replaceFirst("\\.[^.]*$", "");
			
				String sExt = ".log";
		
				File fCopyLocation = null;
				String sNewFile = m_LOF.GetLogsBackupFolderLocation() +"/"+sFilename+"_"+sTimestampForFileName+sExt;
				fCopyLocation = new File (sNewFile);
				
				// The log is moved only if no backup with the same timestamped name exists, so an
				// existing backup is never overwritten.
				if(!fCopyLocation.exists()) {
					if (!m_MiscF.moveFile(fOriginalFileTobeBacked.getAbsolutePath(), fCopyLocation.getAbsolutePath())) {
						LogWriter.writeMessage("Error: " + m_SL.getTagValue("143") + fCopyLocation.getCanonicalPath());
					}
				}
			}
	}	
	
	/**
	 * This method instantiates a LocationOfFiles object.<br>
	 * @return An instantiated LocationOfFiles object.
	 */
	public LocationOfFiles MakeLocationOfFiles() {
		return new LocationOfFiles();
	}
	
	/**
	 * This method instantiates a MiscFunctions object.<br>
	 * @return An instantiated MiscFunctions object.
	 */
	public MiscFunctions MakeMiscFunctions() {
		return new MiscFunctions();
	}
}
