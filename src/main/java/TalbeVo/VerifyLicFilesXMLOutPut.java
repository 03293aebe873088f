package TalbeVo;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import lanriren.LicenseFile;
import lanriren.LogWriter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * @brief Builds and writes the XML results of the lic file verification.
 **/
public class VerifyLicFilesXMLOutPut {
	
	/**
	 * Both fields are set only by verifyLicXMLOutPutCreateRootNode, which must run before the
	 * element and write methods. Calling it again starts a new document and drops the nodes added
	 * so far.
	 */
	private static Element s_nlicensefilesNode;
	
	private static Document s_dDocument;
	

	/**************************************************************************/
	/***************************Functions For XML**************************/
	/**************************************************************************/
	/**
	 * @brief Delete the already existing XML.
	 **/
	public static void deleteXML(){
		File fLog = new File(ProcessArgs.getVerifyLicOutPutFile());
			if(fLog.exists())
			{
				// The result of delete is not checked. If the delete fails, the old file stays
				// until verifyLicXMLOutPutCreateXML overwrites it.
				fLog.delete();
			}
	}
	
	/**
	 * @brief Create XML of Verify Lic Files OutPut.
	 **/
	public static void verifyLicXMLOutPutCreateRootNode(){		
		// A ParserConfigurationException is only logged, and both static fields then keep whatever
		// they held before.
		try {
			//*******************************************add elements to XML doc**************************************//
			DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder documentBuilder = documentFactory.newDocumentBuilder();	
			s_dDocument = documentBuilder.newDocument();
			//***********************************add the root element to the 1st node of the tree**************************************//
			s_nlicensefilesNode = s_dDocument.createElement("LicenseFiles");
			s_dDocument.appendChild(s_nlicensefilesNode);
			
        }catch(ParserConfigurationException pce){
        	LogWriter.writeMessage("Error: " + pce.getMessage());
        }
		
	}
	
	/**
	 * @brief Create XML of Verify Lic Files OutPut.
	 **/
	public static void verifyLicXMLOutPutCreateElementNode(LicenseFile LF){
		
			Element licensefile = s_dDocument.createElement("LicenseFile");
			s_nlicensefilesNode.appendChild(licensefile);
		
			Element filename = s_dDocument.createElement("filename");
			filename.appendChild(s_dDocument.createTextNode(LF.getName()));
			licensefile.appendChild(filename);
			
			Element idDongle = s_dDocument.createElement("dongle");
			// Flags are written as "1" or "0". Child order is filename, dongle, then dongleID if
			// present, then aufi.
			idDongle.appendChild(s_dDocument.createTextNode(LF.isDongle()?"1":"0"));
			licensefile.appendChild(idDongle);
			
			// dongleID appears only for dongle files and holds the first host ID.
			if(LF.isDongle()){
				Element idDongleHostID = s_dDocument.createElement("dongleID");
			    idDongleHostID.appendChild(s_dDocument.createTextNode(LF.getHostID().get(0)));
			    licensefile.appendChild(idDongleHostID);
			}
				
			Element isAUFI = s_dDocument.createElement("aufi");
			isAUFI.appendChild(s_dDocument.createTextNode(LF.containsAUFI()?"1":"0"));
			licensefile.appendChild(isAUFI);

		
			LogWriter.writeMessage("  - Creating license file information for file " + LF.getName());
		
	}

	/**
	 * @brief Create XML of Verify Lic Files OutPut.
	 **/
	public static void verifyLicXMLOutPutCreateXML(){
		
		try {
        		//*******************************************write the content into xml file**************************************//
        		TransformerFactory transformerFactory = TransformerFactory.newInstance();
        		Transformer transformer = transformerFactory.newTransformer();
        		DOMSource domSource = new DOMSource(s_dDocument);
        		// The whole document replaces the output file. A run where no file passes still
        		// writes an empty LicenseFiles root.
        		StreamResult streamResult = new StreamResult(new File(ProcessArgs.getVerifyLicOutPutFile()));
        		transformer.transform(domSource, streamResult);
        		LogWriter.writeMessage("  - Updating the XML results file \"" + ProcessArgs.getVerifyLicOutPutFile() + "\" has completed." );
            }catch(TransformerException tfe){
            	// Transform errors are only logged, so the results file may be missing or
            	// incomplete afterwards.
            	LogWriter.writeMessage("Error: " + tfe.getMessage());
            }
	}

}
