/*
 * Installs a license file whose path carries install instructions as suffixes, then has the server
 * pick it up. Both public methods call InstallLicenseFile first and only then reread, start or
 * restart. As a result, a ".UpdateIP" suffix has already set m_bUpdateIP by the time StopServer
 * and StartServer are built from it. InstallLicenseFile reads the port, vendor port and host name
 * from the installed files, copies the new file in, and SetVendorPort then rewrites the copy in
 * place. A null from InstallLicenseFile means the source file was missing, and it becomes a
 * localized message instead of an exception.
 */
package lanriren;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Installs one license file in the license folder, then starts, restarts or rereads the server.
 * The path carries the install instructions as suffixes, in this order: ".IsAnDoNgLeFiLe.<hostid>",
 * ".UpdateIP", ".UpdateAUFI", ".UpdatedPort", ".UpdatedVendorPort", ".UpdatedVendorHostnameIP".
 */
public class addALicense
{
	private StringLocalizer m_SL = null;
	private LocalServerInfo m_LSI = null;
	private String m_sVendor = "";
	/**
	 * Set by the constructor, and turned on by InstallLicenseFile when the path ends in
	 * ".UpdateIP". It is never turned off again for the life of this object.
	 */
	private boolean m_bUpdateIP = false;
	
	public addALicense(StringLocalizer SL, LocalServerInfo LSI, String sVendor, boolean bUpdateIP)
	{
		m_SL = SL;
		m_LSI = LSI;
		m_sVendor = sVendor;
		m_bUpdateIP = bUpdateIP;
	}
	
	public String AddLicenseFileAndReread(String sSecondaryAction, String sPath, boolean bDeleteOld, boolean bLanriRenRun) throws IOException, Exception
	{
		String sInstalled = InstallLicenseFile(sPath, bDeleteOld, bLanriRenRun);
		if (sInstalled == null)
		{
			// The message names the path as given, suffixes included.
			return m_SL.getTagValue("67") + " " + sPath;
		}
		RereadServer RereadS = new RereadServer(m_SL);
		// Whether the server runs is asked only after the install; the reread gets that answer,
		// and its text is appended to the install message.
		return m_SL.getTagValue("147") + " " + sInstalled + "\n" + RereadS.Reread(m_LSI.isRunning());
	}
	
	public String AddLicenseFileAndStartOrRestart(String sSecondaryAction, String sPath, boolean bDeleteOld, boolean bLanriRenRun) throws IOException, Exception
	{
		String sInstalled = InstallLicenseFile(sPath, bDeleteOld, bLanriRenRun);
		if (sInstalled == null)
		{
			return m_SL.getTagValue("67") + " " + sPath;
		}
		// Any other action, null included, starts the server without stopping it first.
		if ("restart".equals(sSecondaryAction))
		{
			StopServer StopS = new StopServer(m_SL, m_bUpdateIP);
			// The stop outcome goes only to the log; the caller sees just the install and start
			// messages.
			LogWriter.writeMessage(StopS.stopServer(m_LSI.isRunning()));
		}
		StartServer StartS = new StartServer(m_SL, m_bUpdateIP, bLanriRenRun);
		return m_SL.getTagValue("147") + " " + sInstalled + "\n" + StartS.startServer();
	}
	
	/**
	 * Strips the suffixes, backs up the installed file of the same name and puts the new one in
	 * its place (an AUFI file is appended to it), then makes its ports and host name agree with
	 * the installed files where the suffixes ask. Returns the installed path, or null when the
	 * file to add does not exist.
	 */
	private String InstallLicenseFile(String sPath, boolean bDeleteOld, boolean bLanriRenRun) throws IOException, Exception
	{
		LocationOfFiles LOF = new LocationOfFiles();
		MiscFunctions MiscF = new MiscFunctions();
		CvdLicenseFormat CVD = new CvdLicenseFormat(m_SL);
		
		String sFile = sPath;
		// Suffixes are stripped from the end in the reverse of the order they are appended, each
		// check looking at what the previous strip left. Example:
		// "/tmp/a.lic.IsAnDoNgLeFiLe.9-1.UpdateAUFI.UpdatedPort" gives bPort and bAufi true,
		// dongle id "9-1" and file "/tmp/a.lic".
		boolean bHostname = sFile.endsWith(".UpdatedVendorHostnameIP");
		sFile = sFile.replaceAll("\\.UpdatedVendorHostnameIP$", "");
		boolean bVendorPort = sFile.endsWith(".UpdatedVendorPort");
		sFile = sFile.replaceAll("\\.UpdatedVendorPort$", "");
		boolean bPort = sFile.endsWith(".UpdatedPort");
		sFile = sFile.replaceAll("\\.UpdatedPort$", "");
		boolean bAufi = sFile.endsWith(".UpdateAUFI");
		sFile = sFile.replaceAll("\\.UpdateAUFI$", "");
		if (sFile.endsWith(".UpdateIP"))
		{
			m_bUpdateIP = true;
			sFile = sFile.replaceAll("\\.UpdateIP$", "");
		}
		String sDongleID = "";
		// The dongle marker is found anywhere, not only at the end, and everything after it
		// becomes the id, so it has to precede all other suffixes.
		int iDongle = sFile.indexOf(".IsAnDoNgLeFiLe.");
		if (iDongle != -1)
		{
			sDongleID = sFile.substring(iDongle + ".IsAnDoNgLeFiLe.".length());
			sFile = sFile.substring(0, iDongle);
		}
		
		if (!MiscF.DoesFileExist(sFile))
		{
			return null;
		}
		
		// What the installed files agree on is read before the new file joins them.
		int iPort = bPort ? CVD.DeterminePortFromExistingLic() : 0;
		int iVendorPort = bVendorPort ? GetVendorPortFromExistingLic(LOF) : 0;
		String sHostname = bHostname ? CVD.GetHostNameFromExistingLicFiles() : "";
		
		// Example: vendor "v" with dongle id "9-1" gives "<license folder>/v_9-1.lic"; without a
		// dongle it is "<license folder>/v.lic", so a new file for the same vendor replaces the
		// old one.
		String sInstalled = LOF.getLicenseFolderLocation() + "/" + m_sVendor + (sDongleID.isEmpty() ? "" : "_" + sDongleID) + ".lic";
		LicenseFileBackupHandler LFBH = new LicenseFileBackupHandler(m_SL, m_sVendor);
		boolean bInstalledExists = MiscF.DoesFileExist(sInstalled);
		// An AUFI file is appended only when there is an installed file to append to; otherwise it
		// is copied like any other.
		boolean bAppend = bAufi && bInstalledExists;
		if (bInstalledExists)
		{
			// The backup is taken before the copy or append below overwrites or extends the
			// installed file.
			LFBH.BackUpOldFile(sInstalled, !sDongleID.isEmpty(), sDongleID, bAufi);
		}
		boolean bCopied = bAppend ? MiscF.concatFile(sFile, sInstalled) : MiscF.copyFile(sFile, sInstalled);
		if (!bCopied)
		{
			throw new IOException(m_SL.getTagValue("45") + " " + sInstalled);
		}
		
		// A port of 0 from the existing files leaves the copied file's port as it is.
		if (bPort && iPort != 0)
		{
			CVD.ConvertLicToCVDLic(sInstalled, iPort, "");
		}
		// Unlike the port, this runs even when no installed file names a vendor port. The -2 from
		// GetVendorPortFromExistingLic is not positive, so SetVendorPort then strips PORT= from
		// every VENDOR line.
		if (bVendorPort)
		{
			SetVendorPort(sInstalled, iVendorPort);
		}
		if (!sHostname.isEmpty())
		{
			LicenseFile LF = new LicenseFile(sInstalled, m_SL);
			LogWriter.writeMessage(LF.updateLicenseHostName(sHostname));
		}
		
		// The source file is deleted only in a LanriRen run with bDeleteOld set. Outside such a
		// run it goes to the backup handler instead.
		if (!bLanriRenRun)
		{
			LFBH.BackUpLicFileComingFromSilentInstall(sFile, bLanriRenRun);
		}
		else if (bDeleteOld)
		{
			MiscF.DeleteFile(sFile);
		}
		// The canonical form resolves "." and ".." parts, so the message shows the file's real
		// location.
		return new File(sInstalled).getCanonicalPath();
	}
	
	/**
	 * The vendor port of the first installed file that names one, or -2 (none) when none does.
	 */
	private int GetVendorPortFromExistingLic(LocationOfFiles LOF)
	{
		ArrayList<LicenseFile> alLF = LOF.getLicenseFiles(m_SL);
		// A null list is treated like an empty one and gives -2.
		for (int iCnt = 0; alLF != null && iCnt < alLF.size(); iCnt++)
		{
			// A port of 0 or below counts as no vendor port.
			if (alLF.get(iCnt).getVendorPort() > 0)
			{
				return alLF.get(iCnt).getVendorPort();
			}
		}
		return -2;
	}
	
	/**
	 * Gives each uncommented VENDOR line the port PORT=iVendorPort, or none when iVendorPort is not
	 * positive.
	 */
	private void SetVendorPort(String sLicFile, int iVendorPort) throws IOException
	{
		String sContents = "";
		BufferedReader brInput = new BufferedReader(new FileReader(sLicFile));
		String sLine;
		while ((sLine = brInput.readLine()) != null)
		{
			// Leading blanks are ignored, but a "#VENDOR" line is left untouched because trimming
			// keeps the "#".
			if (sLine.trim().startsWith("VENDOR "))
			{
				// Every existing PORT= setting goes, with the blanks before it, so a line ends
				// with at most one port. Example: "VENDOR v PORT=1234" becomes "VENDOR v
				// PORT=5000" for 5000 and "VENDOR v" for -2.
				sLine = sLine.replaceAll("\\s+PORT=\\d+", "");
				if (iVendorPort > 0)
				{
					sLine = sLine + " PORT=" + iVendorPort;
				}
			}
			// Lines are rejoined with "\n" whatever the file used, and the result always ends with
			// a newline.
			sContents += sLine + "\n";
		}
		brInput.close();
		// The whole file is read into memory before it is reopened, since FileWriter truncates it
		// on opening.
		BufferedWriter bwOutput = new BufferedWriter(new FileWriter(sLicFile));
		bwOutput.write(sContents);
		bwOutput.close();
	}
}
