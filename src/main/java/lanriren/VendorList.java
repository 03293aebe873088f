package lanriren;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*
 * Retrieve vendors currently being managed by this 
 * ANSYS Software License Manager Center instance.
 */

public class VendorList {
	
	public LocationOfFiles makeLocationOfFiles() {
		return new LocationOfFiles();
	}
		
	/*
	 * This method returns a comma-terminated list of vendor IDs read from the vendor manifest,
	 * or null if the manifest is missing or cannot be read
	 */
	public String getVendors() {
		
		// Vendors A and B give "A,B,". No VENDOR elements gives "" rather than null. A single
		// entry without an ID or text throws, and the whole list becomes null.
		LocationOfFiles LOF = makeLocationOfFiles();
		// Input XML file to read
		String sVendorFile = LOF.getVendorManifestLocation();
		String sRet =  "";
		
		File fVendorXML = new File(sVendorFile);
				
		if (!fVendorXML.exists()) {
			return null;
		}
		
		DocumentBuilderFactory dbfFactory = DocumentBuilderFactory.newInstance();		
		
		// A parser that rejects one of these features throws, and the method returns null.
		try {
			// Do not resolve external entities or DTDs
			dbfFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbfFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbfFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			dbfFactory.setXIncludeAware(false);

			DocumentBuilder dbBuilder = dbfFactory.newDocumentBuilder();
			Document dDoc = dbBuilder.parse(fVendorXML);
						
			dDoc.getDocumentElement().normalize();
			
			NodeList nlVendorParentNodes = dDoc.getElementsByTagName("VENDOR");
			
			for (int iCnt = 0; iCnt < nlVendorParentNodes.getLength(); iCnt++) {
				
				Node nVendorParentNode = nlVendorParentNodes.item(iCnt);
				
				if (nVendorParentNode.getNodeType() == Node.ELEMENT_NODE) {
					Element eVendorParentElement = (Element) nVendorParentNode;
					
					NodeList nlIdChildNodes = eVendorParentElement.getElementsByTagName("ID").item(0).getChildNodes();
					Node nIdChildNode =  nlIdChildNodes.item(0);
					sRet = sRet + nIdChildNode.getNodeValue().trim() + ",";					
				}
			}
			return sRet;
		}
		catch (Exception e) {
			LogWriter.writeMessage("Error: " + e);
		}	
		return null;
	}
}
