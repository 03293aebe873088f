/*
 * Looks up localized message text by ID in a per-language XML file under the language folder. Each
 * call rebuilds the path, checks it, and parses the whole file again, returning the trimmed MSG of
 * the first MESSAGE whose ID matches. Missing inputs throw, while a bad language, missing file,
 * parse failure or unknown ID return an error string instead.
 */
package lanriren;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*
 * Retrieve strings needed for a specific language.
 */

public class StringLocalizer {
	
	private String m_sDefaultLanguage;
	
	public StringLocalizer(String sDefaultLanguage) {		
					
		m_sDefaultLanguage = sDefaultLanguage;
	}
	
	public String getLanguage() {
		return m_sDefaultLanguage;
	}
	
	public LocationOfFiles makeLocationOfFiles() {
		return new LocationOfFiles();
	}
		
	/*
	 * This method returns a requested message ID retrieved from lanriren_msgs.xml
	 */
	public String getTagValue(String sTag) throws NullPointerException {
		
		LocationOfFiles LOF = makeLocationOfFiles();
		
		// No language found
		if (m_sDefaultLanguage == null || m_sDefaultLanguage.equals(""))
			throw new NullPointerException("Language was not defined. Unable to generate strings.");
		
		// No message ID provided
		if (sTag == null || sTag.equals(""))
			throw new NullPointerException("Message ID was not defined. Unable to generate strings.");
				
		// Input XML file to read
		String sMessagesFile = LOF.getLanriRenLanguagePath() + m_sDefaultLanguage + "/lanriren_msgs.xml";
		
		File fXmlFile = new File(sMessagesFile);
		
		// Canonical paths resolve any ".." in the language value, so a language that leads outside
		// the language folder is rejected before the file is read.
		if (!isInsideFolder(new File(LOF.getLanriRenLanguagePath()), fXmlFile)) {
			return("Error: Invalid language: " + m_sDefaultLanguage);
		}
				
		if (!fXmlFile.exists()) {
			return("Error: Localization file does not exist: " + fXmlFile.getAbsolutePath());
		}
		
		DocumentBuilderFactory dbfFactory = DocumentBuilderFactory.newInstance();		
		
		try {
			// Do not resolve external entities or DTDs
			dbfFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbfFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbfFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			dbfFactory.setXIncludeAware(false);

			DocumentBuilder dbBuilder = dbfFactory.newDocumentBuilder();
			Document dDoc = dbBuilder.parse(fXmlFile);
						
			dDoc.getDocumentElement().normalize();
			
			NodeList nlMessageParentNodes = dDoc.getElementsByTagName("MESSAGE");
			
			for (int iCnt = 0; iCnt < nlMessageParentNodes.getLength(); iCnt++) {
				
				Node nMessageParentNode = nlMessageParentNodes.item(iCnt);
				
				if (nMessageParentNode.getNodeType() == Node.ELEMENT_NODE) {
					Element eMessageParentElement = (Element) nMessageParentNode;
					
					// Only the first ID and first MSG element are used, and their first child node
					// supplies the text; a MESSAGE without them throws and ends in the generic
					// error.
					NodeList nlIdChildNodes = eMessageParentElement.getElementsByTagName("ID").item(0).getChildNodes();
					Node nIdChildNode =  nlIdChildNodes.item(0);
					
					if (nIdChildNode.getNodeValue().trim().equals(sTag)) {
						NodeList nlMsgChildNodes = eMessageParentElement.getElementsByTagName("MSG").item(0).getChildNodes();
						Node nMsgChildNode = nlMsgChildNodes.item(0);
						
						return nMsgChildNode.getNodeValue().trim();
					}				
				}
			}		
			
		}
		catch (Exception e) {
			LogWriter.writeMessage("Error: " + e);
		}
		
		// Reached when no ID matches or parsing failed.
		return "Error encountered generating strings";
	}
	
	private static boolean isInsideFolder(File fBase, File fFile) {
		try {
			String sBase = fBase.getCanonicalPath();
			String sFile = fFile.getCanonicalPath();
			// The separator is added so a base of /lang does not accept /lang2/x.
			return sFile.startsWith(sBase.endsWith(File.separator) ? sBase : sBase + File.separator);
		}
		catch (IOException e) {
			return false;
		}
	}
}
