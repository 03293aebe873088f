package lanriren;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * @brief Converting file to CVD Format.
 **/
public class CvdLicenseFormat {
	
	private StringLocalizer m_SL= null;

	public CvdLicenseFormat(StringLocalizer SL){
		m_SL = SL;
	}
	
	/**************************************************************************/
	/******************************Creating objects****************************/
	/**************************************************************************/
	public LocationOfFiles makeLocationOfFiles(){
		return new LocationOfFiles();
	}
	public MiscFunctions makeMiscFunctions(){
		return new MiscFunctions();
	}
	public LicenseFile makeLicenseFile(String sFile, StringLocalizer SL){
		return new LicenseFile(sFile, SL);
	}
	public LocalServerInfo makeLocalServerInfo(StringLocalizer SL){
		return new LocalServerInfo(SL);
	}
	public LocalServerActions makeLocalServerActions(StringLocalizer SL, LocalServerInfo LSI){
		return new LocalServerActions(SL, LSI);
	}
	
	
	/**
	 * @brief Converts to CVD Format.
	 * @param sInputLicFile
	 * @param sOutPutLicFile
	 * @param bMakeCopy
	 * @return
	 **/
	public boolean ConvertToCvdFormat(String sInputLicFile, String sOutPutLicFile, boolean bMakeCopy){
		
		LicenseFile LF = makeLicenseFile(sInputLicFile, m_SL);
		File fInputFile = new File(sInputLicFile);
		int iPortNumber = 0;
		String sFinalLicFile = sInputLicFile;
		String sHostname = "";
		
		if(fInputFile.exists() && fInputFile.isFile()){
			// Port priority is the existing license folder first, then the input file itself, then
			// 1055.
			iPortNumber = DeterminePortFromExistingLic();
			if(iPortNumber==0){
				iPortNumber = GetPortNumberFromLicFile(sInputLicFile);
			}
				if(iPortNumber==0){
					iPortNumber=1055;
				}
					
			// Triad files keep an empty hostname, so their SERVER hostnames are left as they are.
			if(LF.isTriad() == false){
				sHostname = GetHostNameFromExistingLicFiles();
			}
			if(bMakeCopy == true){
				// A copy needs an output name. An empty name returns false before anything is
				// written.
				if(sOutPutLicFile.isEmpty()){
					return false;
				}
				if(copyLicFileToTempLocation(sInputLicFile, sOutPutLicFile)){
					sFinalLicFile = sOutPutLicFile;
				}
			}
			// This is a reference comparison. sFinalLicFile is still the input object only when
			// the copy failed, so a failed copy returns false instead of converting the input in
			// place. Without a copy, the input file itself is rewritten.
			if(bMakeCopy == true && sFinalLicFile==sInputLicFile){
				return false;
			}
			return ConvertLicToCVDLic(sFinalLicFile, iPortNumber, sHostname);
		}
			
		return false;
	}

	/**
	 * @brief Convert it to the CVD License format.
	 * @param sFinalLicFile
	 * @param iPortNumber
	 * @param sHostname
	 * @return
	 **/
	public boolean ConvertLicToCVDLic(String sFinalLicFile, int iPortNumber, String sHostname){
		BufferedReader br = null;
		BufferedWriter bw = null;
		try{
			br = new BufferedReader(new FileReader(sFinalLicFile));
			bw = new BufferedWriter(new FileWriter(sFinalLicFile + ".tmp"));
			
			String sLineSrc = "", sLineDest =""; 
			String sLineSrcWithoutSpace = null;
						
			while ((sLineSrc = br.readLine()) != null) {
				// Whitespace is removed so that indented comments such as "  # SERVER" are still
				// seen as comments.
				sLineSrcWithoutSpace = sLineSrc.replaceAll("\\s+","");
				if((sLineSrc.contains("SERVER ") && (sLineSrcWithoutSpace.startsWith("#")==false))){
					sLineDest="";
					// Fields are 0 "SERVER", 1 host, 2 host ID, 3 port, so "SERVER h1 ID1 1055"
					// gives [SERVER, h1, ID1, 1055]. Leading whitespace adds an empty field 0 and
					// shifts these indexes.
					ArrayList<String> alsLineServerFields = new ArrayList<String>(Arrays.asList(sLineSrc.split("\\s+")));
					// A non-numeric field 3 throws NumberFormatException. The catch below then
					// returns false and the original file is not replaced.
					if((alsLineServerFields.size() > 3) && (Integer.parseInt(alsLineServerFields.get(3)) == iPortNumber)){
						if(sHostname.isEmpty()){
							//only re-write the line if it is correct as is
							sLineDest = sLineSrc;
						}else{
							//update the hostname to the given hostname and output the line correctly
							for(int count=0; count < alsLineServerFields.size(); count++){
								if(count==1){
									sLineDest += sHostname + " ";
								}else{
									sLineDest += alsLineServerFields.get(count)+" ";
								}
							}
						}
					}else{
						//if the port number is different or not present we comment out the line and recreate it with the correct portnumber
						sLineDest = "#"+sLineSrc+"\r\n";
						// With port 1055 and hostname "h", "SERVER old ID 2000" becomes "#SERVER
						// old ID 2000" followed by "SERVER h ID 1055 ". Rebuilt lines keep a
						// trailing space.
						for(int count=0; count < alsLineServerFields.size(); count++){
							if(count==3){
								sLineDest += iPortNumber+" ";
							}else if((count==1) && (sHostname.isEmpty()==false)){
								sLineDest += sHostname + " ";
							}else{
								sLineDest += alsLineServerFields.get(count)+" ";
							}
						}
						//add the port at the end if there was no port present before 
						if(alsLineServerFields.size()==3){
							// A three-field line has no port, so the port is appended.
							sLineDest += iPortNumber+" ";
						}
					}
				}else if((sLineSrc.contains("VENDOR ") && (sLineSrcWithoutSpace.startsWith("#")==false))){
					ArrayList<String> alsLineVendorFields = new ArrayList<String>(Arrays.asList(sLineSrc.split("\\s+")));
					// VENDOR lines whose daemon field contains ansyslmd are kept. All other VENDOR
					// lines are commented out and followed by a rewritten copy.
					if((alsLineVendorFields.size()>=2 && alsLineVendorFields.get(1).contains("ansyslmd"))){
						sLineDest = sLineSrc;
					}else{
						sLineDest = "#" + sLineSrc + "\r\n";
						sLineDest += ModifyTheVENDORString(sLineSrc);
					}
				}else{
					sLineDest = sLineSrc;
				}
				// Rewritten SERVER and VENDOR lines already hold the commented original plus a
				// CRLF, so one source line can become two.
				bw.write(sLineDest+"\r\n");
			}
		}catch (Exception e) {
			LogWriter.writeMessage("Error: "+ e.getMessage());
			return false;
		}finally{
			try{
				if(br != null){
					br.close();
				}
			}catch(IOException e){
				LogWriter.writeMessage("Error: "+ e.getMessage());
			}
			try{
				if(bw != null){
					bw.close();
				}
			}catch(IOException e){
				// The copy may be incomplete, so the original file is kept.
				LogWriter.writeMessage("Error: "+ e.getMessage());
				return false;
			}
		}
		//Copy the current lic contents to the original file name
		//this deletes the file and renames the one we created with the correct format
		File originalFile = new File(sFinalLicFile);
		// The delete result is not checked; the result is that of the rename, which fails where
		// the original could not be deleted or replaced.
		originalFile.delete();
		File newFile = new File(sFinalLicFile + ".tmp");
		return newFile.renameTo(originalFile);
	}
	
	/**
	 * @brief Modify the line from the lic file. From original format to CVD format.
	 * @param sInputString
	 * @return
	 **/
	public String ModifyTheVENDORString(String sInputString){
		String sResult = sInputString;
		MiscFunctions MiscF = makeMiscFunctions();
		
		// Lines that already name ansyslmd are returned unchanged. An ansoftd daemon name is
		// renamed, and the path cleanup below still applies to it.
		if(sResult.contains(" ansyslmd")){
			return sResult;
		}
		else if(sResult.contains(" ansoftd")){
			sResult = sResult.replace(" ansoftd", " ansyslmd");
		}
		// A quoted path is removed together with its quotes. For example, VENDOR ansyslmd "C:\a
		// b\x.exe" PORT=1 becomes VENDOR ansyslmd  PORT=1.
		if(sResult.contains(" \"")){
			int istartindex = sResult.indexOf(" \"");
			int iendindex = sResult.indexOf("\"", istartindex + 2);
			String sPath = sResult.substring(istartindex+1, iendindex+1);
			sResult = sResult.replace(sPath, "");
		}
		else if(sResult.contains(" /")){
			// An unquoted path starting with "/" is removed up to the next space. For example,
			// VENDOR ansyslmd /opt/x PORT=1 becomes VENDOR ansyslmd  PORT=1.
			int istartindex = sResult.indexOf(" /");
			int iendindex = sResult.indexOf(" ", istartindex + 2);
			//the path may be the last field of the line
			if(iendindex == -1){
				iendindex = sResult.length() - 1;
			}
			String sPath = sResult.substring(istartindex+1, iendindex+1);
			sResult = sResult.replace(sPath, "");
		}
		else{
			// Otherwise the third field is taken to be a daemon path and removed, unless it names
			// options or a port, is numeric, or starts with a backslash. String.replace removes
			// every occurrence of that text in the line.
			String[] saFields = sResult.split("\\s+");
			if((saFields.length >= 3) && (saFields[2].contains("OPTION") == false) 
					&& (saFields[2].contains("PORT") == false) && (MiscF.isNumeric(saFields[2])==false) && (saFields[2].startsWith("\\")==false)){
				sResult = sResult.replace(saFields[2], "");
			}
		}
		return sResult;
	}
	
	/**
	 * @brief Determine Port Number from Existing License files.
	 * @return
	 **/
	public int DeterminePortFromExistingLic(){
		//***************************************creating objects********************************************//
		LocationOfFiles LOF = makeLocationOfFiles();
		MiscFunctions MiscF = makeMiscFunctions();
		
		//***************************************local variables********************************************//
		int iPortNumber = 0;
		File fLicFilePath;

		//****************************check for ansyslmd and ansoftd files in lic folder***********************************//
		String sAnsysLmdLicFile = LOF.getLicenseFolderLocation() + "/ansyslmd.lic";
		String sAnsoftdLicFile = LOF.getLicenseFolderLocation() + "/ansoftd.lic";
		
		if((new File(sAnsysLmdLicFile)).exists()){		
			iPortNumber = GetPortNumberFromLicFile(sAnsysLmdLicFile);
		}else if((new File(sAnsoftdLicFile)).exists()){
			iPortNumber = GetPortNumberFromLicFile(sAnsoftdLicFile);
		}
		if(iPortNumber==0){
			//***************************take the port from the first lic file in the folder that has one *******************************//
				fLicFilePath = new File(LOF.getLicenseFolderLocation());
				File[] fFileList = fLicFilePath.listFiles();
				if(fFileList == null || fFileList.length == 0){
					return iPortNumber;
				}
				// The first file with a non-zero port wins, in the order listFiles returns them.
				for(int iFileCount=0; iFileCount < fFileList.length; iFileCount++){
					File fEachFile = new File(fFileList[iFileCount].getAbsolutePath());
					//Check to make sure it isn't a directory or a none lic file 
					if(fEachFile.isFile() && MiscF.FileEndsWithLic(fEachFile.getName())==true){
						iPortNumber = GetPortNumberFromLicFile(fFileList[iFileCount].getAbsolutePath());
						if(iPortNumber != 0){
							break;
						}
					}
				}
		}
		return iPortNumber;		
	}
	
	/**
	 * @brief Reads the port from the SERVER line(s) of the given lic file.
	 * @param sLicFile
	 * @return
	 */
	public int GetPortNumberFromLicFile(String sLicFile){
		//*******************************make objects********************************//
		MiscFunctions MiscF = makeMiscFunctions();
		
		//******************************local variable*********************************//
		int iPortNumber = 0;
		File fLicFile = new File(sLicFile);//if you can't find the lic file move on
		
		if(fLicFile.exists() && fLicFile.isFile() && MiscF.FileEndsWithLic(fLicFile.getName())==true){
			int iFirstLine = 0;//0 nothing
			int iSecondLine = 0;//0 nothing
			
			try (FileInputStream fisStream = new FileInputStream(sLicFile)) {
				DataInputStream disStream = new DataInputStream(fisStream);
				BufferedReader br = new BufferedReader(new InputStreamReader(disStream));
				String sLine;
				//******************************read line by line to determine the port********************************//
				while ((sLine = br.readLine()) != null) {	
					if((iFirstLine==1 && iSecondLine==0 && sLine.contains("#")==false && sLine.replaceAll("\\W", "").length() > 0)){
						if((sLine.contains("SERVER ") || sLine.contains("INCREMENT ") || sLine.contains("VENDOR "))){
							iSecondLine = 1;
						}
							else{
								iSecondLine = 2;
							}
					}
					
					if((iFirstLine == 0) && (sLine.contains("#")==false) && (sLine.replaceAll("\\W", "").length()>0)){
						if(sLine.contains("SERVER ") || sLine.contains("INCREMENT ")){
							iFirstLine = 1;
						}
							else{
								iFirstLine = 2;
							}
					}

					// This check also matches lines commented with "#". The port is taken from
					// each matching line, so the last SERVER line with four or more fields decides
					// the result.
					if(sLine.contains("SERVER ")){
						// The split is on single spaces, and empty fields are removed, so repeated
						// spaces are tolerated. Tabs are not treated as separators.
						ArrayList<String> alsLineFields = new ArrayList<String>(Arrays.asList(sLine.split(" ")));
						for(int i=0; i < alsLineFields.size(); i++){
							   if((alsLineFields.get(i).equals("")) || (alsLineFields.get(i).equals(" "))){
								   	alsLineFields.remove(i);
								   	// Stepping back after a removal keeps the element that shifted
								   	// into slot i from being skipped.
								   	i--;
							   }
						}

						if(alsLineFields.size() > 3 && alsLineFields.get(3)!= null){
							iPortNumber = Integer.parseInt(alsLineFields.get(3));
						}
					}
				}
			}catch(Exception e) {
				// A non-numeric port is logged here, after the file is closed. The method then
				// returns the port found on earlier lines, or 0.
				LogWriter.writeMessage("Error: " + e.getMessage());
			}
		}
		return iPortNumber;
	}


	/**
	 * @brief Get Hostname from Existing Files.
	 * @return
	 **/
	public String GetHostNameFromExistingLicFiles(){
		
		//***************************************creating objects********************************************//
		LocalServerInfo LSI = makeLocalServerInfo(m_SL);
		LocalServerActions LSA = makeLocalServerActions(m_SL, LSI);
		LocationOfFiles LOF = makeLocationOfFiles();


		//*******************************make sure the license folder exists*****************************//
		File fLicenseFolder = new File(LOF.getLicenseFolderLocation());
		//************************************local variables for this function**********************************************//
		String sLicenseFolder = "", sResultHostname = "";
		try{
			if(fLicenseFolder.exists()){
				// The canonical path is used only in the log message and stays empty if the folder
				// is missing.
				sLicenseFolder = fLicenseFolder.getCanonicalPath();
			}
		}catch(IOException e){
			sLicenseFolder = "";
		}
		//************************************message it is looking at the folder**********************************************//
		LogWriter.writeMessage(m_SL.getTagValue("104"));
		ArrayList<LicenseFile> alLF = LOF.getLicenseFiles(m_SL);	
		//*******************************make sure that the lic files exists and lic file is not empty*****************************//
		if((alLF == null)||(alLF.isEmpty()==true)){
			LogWriter.writeMessage(m_SL.getTagValue("52"));
		}else{
			//******************************get the collection of license files**********************************************//
			LFs_CheckHostNameIPLoopback LFsIPHostnames = new LFs_CheckHostNameIPLoopback(alLF, LSA);
			// A hostname is returned only when the check passes. Otherwise it stays empty and
			// SERVER hostnames are left as they are.
			if(LFsIPHostnames.verify() == false){
				LogWriter.writeMessage(m_SL.getTagValue("97"));
			}
			else{
				sResultHostname = LFsIPHostnames.getHostname();
				//print the good message
				LogWriter.writeMessage(m_SL.getTagValue("102")+" "+sLicenseFolder);
			}
		}
		LogWriter.writeMessage(m_SL.getTagValue("105"));
		return sResultHostname;
	}
	
	/**
	 * @brief Copies the input lic file to the given file, replacing it if it exists.
	 * @param sInputLicFile
	 * @param sTempFileName
	 * @return
	 **/
	public boolean copyLicFileToTempLocation(String sInputLicFile, String sTempFileName){
		MiscFunctions MiscF = makeMiscFunctions();
		
		File fInputFile = new File(sInputLicFile);
		File fOutputFile = new File(sTempFileName);
		
		if(fInputFile.exists()==false || fInputFile.isFile()==false){
			return false;
		}
		
		if(fOutputFile.exists() && fOutputFile.isFile()){
			// Any existing output file is deleted first so that the copy replaces it.
			fOutputFile.delete();
		}
		
		if(MiscF.copyFile(sInputLicFile, sTempFileName)== false){
			return false;
		}

		return true;
	}
	
}
