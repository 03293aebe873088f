package lanriren;

import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Collects folder, file name and version for the license tools, Java and Tomcat, groups them by
 * folder, and renders them as one XML string.
 */
public class LanriRenConfigPageInfo
{
	private Map<String,ArrayList<String>> m_LanriRenConfigPageHashMap = new HashMap<String, ArrayList<String>>();
	
	/**
	 * Each call builds a new instance. The getters go through these public methods rather than
	 * calling new directly, so a subclass can override them to supply other instances.
	 */
	public LocationOfFiles MakeLocationOfFiles()
	{
		return new LocationOfFiles();
	}
	
	public MiscFunctions MakeMiscFunctions()
	{
		return new MiscFunctions();
	}
	
	public FlexLMInfo MakeFlexLMInfo()
	{
		return new FlexLMInfo();
	}
	
	public AnsysLmReporter MakeAnsysLmReporter()
	{
		return new AnsysLmReporter();
	}
	
	/**
	 * The input list must hold folder, file name and version at positions 0 to 2, in that order.
	 * Shorter lists, such as the empty list a getter returns when no version was found, are
	 * ignored and give false. The map is never cleared, so each call adds to what earlier calls
	 * stored.
	 */
	public boolean UpdateHashMap(ArrayList<String> InputList)
	{
	  //If the input list is at least 3 big.
	  
	  if(InputList.size() >= 3)
	  {
		//Get the string out of the system to modify it.
		String sLocation = InputList.get(0);
		String sExeName = InputList.get(1);
		String sVersion = InputList.get(2);
		
		//Is the entry in the HashMap?
		if(m_LanriRenConfigPageHashMap.containsKey(sLocation))
		{
		  //If the key exists, we may want to insert.
		  m_LanriRenConfigPageHashMap.get(sLocation).add((sExeName + " ANS_SEPARATOR" + sVersion));
		}
		else
		{
		  //if it doesn't exist, we're going to want to create and then insert.
		  ArrayList<String> sLocalStringList = new ArrayList<String>();
		  sLocalStringList.add(sExeName + " ANS_SEPARATOR" + sVersion);
		  m_LanriRenConfigPageHashMap.put(sLocation, sLocalStringList);
		}
	  
	  return true;
	  }
	  
	  return false;  //Means InputList.size() wasn't >= 3.
	}
	
	/**
	 * Map keys are folder paths. The order of LOCATION blocks follows the HashMap, so it can vary
	 * between runs, while EXE_VERSION entries under one folder keep the order they were added in.
	 * An empty map returns "", not an empty root element.
	 */
	public String CreateXMLFromHashTable()
	{
	  //if we need to bring into XML once we're done with the HashMap.
	  
	  boolean bXMLEntry = false;
	  
	  String sXMLString = "<ANSYS_LMC_XML_RESPONSE>";
	  
	  //Let's go through each entry in the HashMap.
	  for(Map.Entry<String, ArrayList<String>> mEntry: m_LanriRenConfigPageHashMap.entrySet())
	  {
		//At this point, mEntry's key is the LOCATION of the EXEs.
		//mEntry's value is the ArrayList of Strings that we need to further work with to get the EXE name
		//and it's VERSION.
		
		//We have categorized by the LOCATION of EXE and simplified getting VERSION and EXE in one string.
		
		sXMLString += "<LOCATION>";
		sXMLString += "<PATH>";
		sXMLString += mEntry.getKey();
		sXMLString += "</PATH>";
		
		//Next, loop through the entries for each Key to get the EXE_VERSION information.
		for(String sExeEntry: mEntry.getValue())
		{
		  String[] sStrings = sExeEntry.split(" ANS_SEPARATOR");
		  
		  if(sStrings.length >= 2)
		  {
			sXMLString += "<EXE_VERSION>";
			sXMLString += "<EXE>";
			sXMLString += sStrings[0];
			sXMLString += "</EXE>";
			sXMLString += "<VERSION>";
			sXMLString += sStrings[1];
			sXMLString += "</VERSION>";
			sXMLString += "</EXE_VERSION>";
		  }
	  }
	  
	  sXMLString += "</LOCATION>";
	  
	  bXMLEntry = true;
	  
	  }
	  
	  sXMLString += "</ANSYS_LMC_XML_RESPONSE>";
	  
	  //If the boolean wasn't set, there was no data, so return nothing, not even tags.
	  if(!bXMLEntry)
	  {
		return "";
	  }
	  
	  return sXMLString;
	}
	
	public ArrayList<String> GetLMGRDVersionConfigPage() throws Exception
	{
	  //Return the values for output.
	  FlexLMInfo FlxInfo = MakeFlexLMInfo();
	  ArrayList<String> sStringsArray = new ArrayList<String>();
	  LocationOfFiles LOF = MakeLocationOfFiles();
	  // The path is parsed before the version lookup, so a location that cannot be parsed throws
	  // even when no version would be reported.
	  java.nio.file.Path pPath = Paths.get(LOF.getLMGRDLocation());

	  //Using the paths and filenames, let's collect version information.

	  String sResult = FlxInfo.getLMGRDVersion();

	  if(!sResult.isEmpty())
	  {
		// getParent() is null for a location with no folder part, and that would throw here. This
		// happens only after a non-empty version was found.
		sStringsArray.add(pPath.getParent().toString());
		sStringsArray.add(pPath.getFileName().toString());
		sStringsArray.add(GetFlexVersionFromString(sResult));
	  }
	  
	  return sStringsArray;
	}
	
	public ArrayList<String> GetLMUTILVersionConfigPage() throws Exception
	{
	  //Return the values for output.
	  FlexLMInfo FlxInfo = MakeFlexLMInfo();
	  ArrayList<String> sStringsArray = new ArrayList<String>();
	  LocationOfFiles LOF = MakeLocationOfFiles();
	  java.nio.file.Path pPath = Paths.get(LOF.getLMUTILLocation());
	  
	  //Using the paths and filenames, let's collect version information.
	  
	  String sResult = FlxInfo.getLMUTILVersion();
	  
	  if(!sResult.isEmpty())
	  {
		sStringsArray.add(pPath.getParent().toString());
		sStringsArray.add(pPath.getFileName().toString());
		sStringsArray.add(GetFlexVersionFromString(sResult));
	  }
	  
	  return sStringsArray;
	}
	
	public ArrayList<String> GetAnsysLmdVersionConfigPage() throws Exception
	{
	  //Return the values for output.
	  FlexLMInfo FlxInfo = MakeFlexLMInfo();
	  ArrayList<String> sStringsArray = new ArrayList<String>();
	  LocationOfFiles LOF = MakeLocationOfFiles();
	  java.nio.file.Path pPath = Paths.get(LOF.getDAEMONLocation());
	  
	  //Using the paths and filenames, let's collect version information.
	  
	  String sResult = FlxInfo.getAnsysLmdVersion();
	  
	  if(!sResult.isEmpty())
	  {
		sStringsArray.add(pPath.getParent().toString());
		sStringsArray.add(pPath.getFileName().toString());
		sStringsArray.add(GetFlexVersionFromString(sResult));
	  }
	  
	  return sStringsArray;
	}
	
	public ArrayList<String> GetAnsysLmReporterVersionConfigPage() throws Exception
	{
	  //Return the values for output.
	  AnsysLmReporter ALMReporter = MakeAnsysLmReporter();
	  ArrayList<String> sStringsArray = new ArrayList<String>();
	  LocationOfFiles LOF = MakeLocationOfFiles();
	  java.nio.file.Path pPath = Paths.get(LOF.GetAnsysLmReporterLocation());
	  
	  //Using the paths and filenames, let's collect version information.

	  String sResult = ALMReporter.GetAnsysLmReporterVersion();
	  
	  if(!sResult.isEmpty())
	  {
		sStringsArray.add(pPath.getParent().toString());
		sStringsArray.add(pPath.getFileName().toString());
		sStringsArray.add(GetAnsysLiExeVersionFromString(sResult));
	  }
	  
	  return sStringsArray;
	}
	
	public ArrayList<String> GetAnsysLIClientFlexVersionConfigPage() throws Exception
	{
	  //Return the values for output.
	  FlexLMInfo FlxInfo = MakeFlexLMInfo();
	  ArrayList<String> sStringsArray = new ArrayList<String>();
	  LocationOfFiles LOF = MakeLocationOfFiles();
	  java.nio.file.Path pPath = Paths.get(LOF.getANSYSLIClientLocation());
	  
	  //Using the paths and filenames, let's collect version information.

	  String sResult = FlxInfo.getAnsysLiClientFlexVersion();
	  
	  if(!sResult.isEmpty())
	  {
		sStringsArray.add(pPath.getParent().toString());
		sStringsArray.add(pPath.getFileName().toString());
		// The prefix tells this Flex entry apart from the plain client entry, which reports the
		// same folder and file name with an "ALC: " prefix.
		sStringsArray.add("FlexNet Publisher: " + GetFlexVersionFromString(sResult));
	  }
	  
	  return sStringsArray;
	}
	
	public ArrayList<String> GetAnsysLiServerFlexVersionConfigPage() throws Exception
	{
	  //Return the values for output.
	  FlexLMInfo FlxInfo = MakeFlexLMInfo();
	  ArrayList<String> sStringsArray = new ArrayList<String>();
	  LocationOfFiles LOF = MakeLocationOfFiles();
	  java.nio.file.Path pPath = Paths.get(LOF.getANSYSLIServerLocation());
	  
	  //Using the paths and filenames, let's collect version information.
	  
	  String sResult = FlxInfo.getAnsysLiServerFlexVersion();
	  
	  if(!sResult.isEmpty())
	  {
		sStringsArray.add(pPath.getParent().toString());
		sStringsArray.add(pPath.getFileName().toString());
		sStringsArray.add("FlexNet Publisher: " + GetFlexVersionFromString(sResult));
	  }
	  
	  return sStringsArray;
	}
	
	public ArrayList<String> GetAnsysLSClientFlexVersionConfigPage() throws Exception
	{
	  //Return the values for output.
	  FlexLMInfo FlxInfo = MakeFlexLMInfo();
	  ArrayList<String> sStringsArray = new ArrayList<String>();
	  LocationOfFiles LOF = MakeLocationOfFiles();
	  java.nio.file.Path pPath = Paths.get(LOF.getANSYSLSClientLocation());
	  
	  //Using the paths and filenames, let's collect version information.

	  String sResult = FlxInfo.getAnsysLsClientFlexVersion();
	  
	  if(!sResult.isEmpty())
	  {
		sStringsArray.add(pPath.getParent().toString());
		sStringsArray.add(pPath.getFileName().toString());
		sStringsArray.add("FlexNet Embedded: " + GetFNEVersionFromString(sResult));
	  }
	  
	  return sStringsArray;
	}
	
	public ArrayList<String> GetAnsysLSClientVersionConfigPage() throws Exception
	{
	  //Return the values for output.
	  FlexLMInfo FlxInfo = MakeFlexLMInfo();
	  ArrayList<String> sStringsArray = new ArrayList<String>();
	  LocationOfFiles LOF = MakeLocationOfFiles();
	  java.nio.file.Path pPath = Paths.get(LOF.getANSYSLSClientLocation());
	  
	  //Using the paths and filenames, let's collect version information.

	  String sResult = FlxInfo.getAnsysLsClientVersion();
	  
	  if(!sResult.isEmpty())
	  {
		sStringsArray.add(pPath.getParent().toString());
		sStringsArray.add(pPath.getFileName().toString());
		// This uses the same file as the FlexNet Embedded entry and is told apart only by the
		// "ALS: " prefix.
		sStringsArray.add("ALS: " + GetAnsysLiExeVersionFromString(sResult));
	  }
	  
	  return sStringsArray;
	}
	
	public ArrayList<String> GetAnsysLiMonitorVersionConfigPage() throws Exception
	{
	  //Return the values for output.
	  FlexLMInfo FlxInfo = MakeFlexLMInfo();
	  ArrayList<String> sStringsArray = new ArrayList<String>();
	  LocationOfFiles LOF = MakeLocationOfFiles();
	  java.nio.file.Path pPath = Paths.get(LOF.getANSYSLIMonitorLocation());
	  
	  //Using the paths and filenames, let's collect version information.
	  
	  String sResult = FlxInfo.getAnsysLiMonitorVersion();
	  
	  if(!sResult.isEmpty())
	  {
		sStringsArray.add(pPath.getParent().toString());
		sStringsArray.add(pPath.getFileName().toString());
		sStringsArray.add(GetAnsysLiExeVersionFromString(sResult));
	  }
	  
	  return sStringsArray;
	}
	
	public ArrayList<String> GetAnsysLiUtilVersionConfigPage() throws Exception
	{
	  //Return the values for output.
	  FlexLMInfo FlxInfo = MakeFlexLMInfo();
	  ArrayList<String> sStringsArray = new ArrayList<String>();
	  LocationOfFiles LOF = MakeLocationOfFiles();
	  java.nio.file.Path pPath = Paths.get(LOF.getANSYSLIUtilLocation());
	  
	  //Using the paths and filenames, let's collect version information.
	  
	  String sResult = FlxInfo.getAnsysLiUtilVersion();
	  
	  if(!sResult.isEmpty())
	  {
		sStringsArray.add(pPath.getParent().toString());
		sStringsArray.add(pPath.getFileName().toString());
		sStringsArray.add(GetAnsysLiExeVersionFromString(sResult));
	  }
	  
	  return sStringsArray;
	}
	
	public ArrayList<String> GetAnsysLIClientVersionConfigPage() throws Exception
	{
	  //Return the values for output.
	  FlexLMInfo FlxInfo = MakeFlexLMInfo();
	  ArrayList<String> sStringsArray = new ArrayList<String>();
	  LocationOfFiles LOF = MakeLocationOfFiles();
	  java.nio.file.Path pPath = Paths.get(LOF.getANSYSLIClientLocation());
	  
	  //Using the paths and filenames, let's collect version information.
	  
	  String sResult = FlxInfo.getAnsysLiClientVersion();
	  
	  if(!sResult.isEmpty())
	  {
		sStringsArray.add(pPath.getParent().toString());
		sStringsArray.add(pPath.getFileName().toString());
		sStringsArray.add("ALC: " + GetAnsysLiExeVersionFromString(sResult));
	  }
	  
	  return sStringsArray;
	}
	
	public ArrayList<String> GetAnsysLiServerVersionConfigPage() throws Exception
	{
	  //Return the values for output.
	  FlexLMInfo FlxInfo = MakeFlexLMInfo();
	  ArrayList<String> sStringsArray = new ArrayList<String>();
	  LocationOfFiles LOF = MakeLocationOfFiles();
	  java.nio.file.Path pPath = Paths.get(LOF.getANSYSLIServerLocation());
	  
	  //Using the paths and filenames, let's collect version information.
	  
	  String sResult = FlxInfo.getAnsysLiServerVersion();
	  
	  if(!sResult.isEmpty())
	  {
		sStringsArray.add(pPath.getParent().toString());
		sStringsArray.add(pPath.getFileName().toString());
		sStringsArray.add("ALI: " + GetAnsysLiExeVersionFromString(sResult));
	  }
	  
	  return sStringsArray;
	}
	
	public ArrayList<String> GetJavaVersionConfigPage() throws Exception
	{
	  MiscFunctions MiscF = MakeMiscFunctions();
	  //Return the values for output.
	  ArrayList<String> sStringsArray = new ArrayList<String>();
	  java.nio.file.Path pPath = Paths.get(MiscF.javaPath());
	  
	  //Using the paths and filenames, let's collect version information.
	  
	  String sResult = MiscF.javaVersion();
	  
	  if(!sResult.isEmpty())
	  {
		sStringsArray.add(pPath.getParent().toString());
		sStringsArray.add(pPath.getFileName().toString());
		sStringsArray.add(sResult);
	  }
	  
	  return sStringsArray;
	}
	
	public ArrayList<String> GetTomCatVersionConfigPage() throws Exception
	{
	  MiscFunctions MiscF = MakeMiscFunctions();
	  //Return the values for output.
	  ArrayList<String> sStringsArray = new ArrayList<String>();
	  LocationOfFiles LOF = MakeLocationOfFiles();
	  // The Tomcat location is resolved to its canonical form first, so the folder and file name
	  // reported come from the resolved path rather than the text as configured.
	  String sLocation = new File(LOF.getTomcatLocation()).getCanonicalPath();
	  java.nio.file.Path pPath = Paths.get(sLocation);

	  //Using the paths and filenames, let's collect version information.
	  
	  String sResult = MiscF.TomcatVersion();
	  
	  if(!sResult.isEmpty())
	  {
		sStringsArray.add(pPath.getParent().toString());
		sStringsArray.add(pPath.getFileName().toString());
		sStringsArray.add(sResult);
	  }
	  
	  return sStringsArray;
	}
	
	public String GetFlexVersionFromString(String sString)
	{
	  //Using Pattern, the string will format in a way to easily parse for the
	  //Flex version, return it in a string.
	  String sResult = "";
	  Pattern tempPat = Pattern.compile("v[0-9]+.[0-9]+.[0-9]+.[0-9]+");
	  Matcher tempMatch = tempPat.matcher(sString);
	  
	  if(tempMatch.find())
	  {
		//return what was found.
		sResult = tempMatch.group();
	  }
	  
	  return sResult;
	}
	
	public String GetFNEVersionFromString(String sString)
	{
	  // This removes every copy of the exact prefix. Text without that prefix is returned
	  // unchanged.
	  return sString.replace("Built Using FlexNet Embedded v ", "");
	}
	
	public String GetAnsysLiExeVersionFromString(String sString)
	{
	  //Using the formatting of the string, we know where the beginning and ending is.
	  //just need to pull it out.
	  int iStart = sString.indexOf("version");
	  int iEnd = sString.indexOf("for");
	  // The +8 skips the 7 letters of "version" and one following character. In "X version 1.2 for
	  // Y", "version" starts at 2 and "for" at 14, so the result is substring(10, 14) = "1.2 ",
	  // with a trailing space. The end is the first "for" anywhere in the text. If "for" is
	  // missing or comes before the start, this throws, and the whole page falls back to the error
	  // message.
	  return sString.substring(iStart + 8, iEnd);
	}

	public String GetLanriRenConfigPageAllVersionInfo()
	{
	  String sOutput = "";
	  MiscFunctions MiscF = MakeMiscFunctions();
	  
	  // Any exception stops the remaining lookups and discards what was collected. The output is
	  // then only the message below, because sOutput is still "" at that point.
	  try
	  {
		UpdateHashMap(GetLMGRDVersionConfigPage());
		UpdateHashMap(GetLMUTILVersionConfigPage());
		UpdateHashMap(GetAnsysLmdVersionConfigPage());
      
		// The server, server Flex and monitor entries are collected only when IsALI() is true.
		if(MiscF.IsALI())
		{
		  UpdateHashMap(GetAnsysLiServerVersionConfigPage());
		  UpdateHashMap(GetAnsysLiServerFlexVersionConfigPage());
		  UpdateHashMap(GetAnsysLiMonitorVersionConfigPage());
		}

		UpdateHashMap(GetAnsysLmReporterVersionConfigPage());
		UpdateHashMap(GetJavaVersionConfigPage());
		UpdateHashMap(GetTomCatVersionConfigPage());
        
		sOutput = CreateXMLFromHashTable();
	  }
	  catch(Exception e)
	  {
		sOutput += "An exception has occurred while attempting to generate the licensing configuration details. Please ensure that all executables are in the correct locations. Check the License Management Center log file via the 'View License Management Center Log' link for additional information.";
		LogWriter.writeMessage("Error: " + e.getMessage());
	  }
		
	  return sOutput; 
	}
	
}
