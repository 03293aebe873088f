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
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class extends java.io.File and includes added methods for working with
 * very specific license files used with ANSYS license servers.
 * @see java.io.File
 */
public class LicenseFile extends File {
	private static final long serialVersionUID = 1L;
	private boolean m_bHasBeenProcessed = false;
	private ArrayList<String> m_alsHostNames = new ArrayList<String>();
	private ArrayList<String> m_alsHostID = new ArrayList<String>();
	private ArrayList<String> m_alsHostIDType = new ArrayList<String>();
	private ArrayList<Integer> m_alsPortNumbers = new ArrayList<Integer>();
	private String m_sErrorMessage = "";
	private boolean m_bIsValidIncrements = false;
	private boolean m_bContainsAUFI = false;
	private String m_sVendor = "";
	private String m_sDaemon = "";
	private Integer m_iVendorPort = -2;
	
	private StringLocalizer m_SL;

	private boolean m_bIsDongle = false;
	
	/** 
	 * The constructor also calls a method that processes the license file.
	 * @param sPathname Full pathname of the file.
	 * @param SL a StringLocalizer object
	 * @see processFile()
	 */
	public LicenseFile(String sPathname, StringLocalizer SL) {
		super(sPathname);
		m_SL = SL;
		processFile();
	}
	
	/**
	 * Resets only what processFile fills per SERVER line and the flags. Vendor, daemon and vendor
	 * port keep their old values, so a second run keeps any VENDOR port found earlier.
	 */
	private void resetObjectValues() {
		m_bHasBeenProcessed = false;
		m_alsHostNames.clear();
		m_alsHostID.clear();
		m_alsPortNumbers.clear();
		m_alsHostIDType.clear();
		m_bIsValidIncrements = false;
		m_sErrorMessage = "";
		m_bIsDongle = false;
		m_bContainsAUFI = false;
	}

	/** 
	 * This method instantiates a new MiscFunctions object.
	 */
	public MiscFunctions makeMiscFunctions() {
		return new MiscFunctions();
	}
	
	/**
	 * This method parses the SERVER line of the file.<br>
	 * <br>
	 * 1-Parses the present file using BufferedReader and basic regular expressions.<br>
	 * 2-Reads each line and breaks it apart to focus on SERVER lines.<br>
	 * 3-Determines what type of SERVER line this is (INCREMENT, VENDOR, SERVER)<br>
	 * 4-Stores and validates components of the SERVER line.<br>
	 * 5-Use <b>getErrorMessages()</b> to see any errors with the file contents.<br>
	 * <br>
	 */
	private void processFile() {
		// processFile also runs again after updateLicenseHostName rewrites the file, so all lists
		// and errors are cleared first.
		resetObjectValues();
		MiscFunctions MiscF = makeMiscFunctions();
		// State for the two position checks: 0 means no qualifying line has been seen yet, 1 means
		// the check passed, 2 means it failed and an error was added. Only lines without '#' and
		// with at least one word character count.
		int iFirstLine = 0;
		int iSecondLine = 0;
		String sLine;
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(this.getAbsoluteFile()));
			String sLineWithoutSpaces = "";
			while ((sLine = br.readLine()) != null) {
				sLineWithoutSpaces = sLine.replaceAll("\\s+", "");
				//Check to see if this a valid license dat file
				if (iFirstLine == 1 && iSecondLine == 0) {
					if (sLine.contains("#") == false &&
							sLine.replaceAll("\\W", "").length() > 0) {
						// The second line may be SERVER, INCREMENT or VENDOR, but the first may
						// only be SERVER or INCREMENT.
						if (sLine.contains("SERVER ") ||
								sLine.contains("INCREMENT ") ||
								sLine.contains("VENDOR ")) {
							iSecondLine = 1;
						} else {
							m_sErrorMessage = m_sErrorMessage + getName() + ": " + m_SL.getTagValue("25");
							iSecondLine = 2;
						}
					}
				}
				if (iFirstLine == 0) {
					if (sLine.contains("#") == false &&
							sLine.replaceAll("\\W", "").length() > 0) {
						if (sLine.contains("SERVER ") || 
								sLine.contains("INCREMENT ")) {
							iFirstLine = 1;
						} else {
							m_sErrorMessage = m_sErrorMessage + getName() + ": " + m_SL.getTagValue("24");
							iFirstLine = 2;
						}
					}
				}
				// "SERVER " may appear anywhere in the line. Only lines whose first non-blank
				// character is '#' are excluded.
				if ((sLine.contains("SERVER ")) && sLineWithoutSpaces.startsWith("#") == false) {
					// The line is split on single spaces, so runs of spaces give empty fields that
					// must be dropped before fields are read by index.
					ArrayList<String> alsLineFields = new ArrayList<String>(Arrays.asList(sLine.split(" ")));
					//Clean up blanks
					for(int i = 0; i < alsLineFields.size(); i++) {
						if(alsLineFields.get(i).equals("") ||
								alsLineFields.get(i).equals(" ")) {
							alsLineFields.remove(i);
							// Stepping back keeps the field that shifted into slot i from being
							// skipped.
							i--;
						}
					}
					// Element[1] is the host name
					// Element[2] is the host identifier
					// Element[3] is the port number
					//First column in line should be SERVER
					//SERVER host_name host_ID port_number	
					// A line with the keyword alone gets an empty host name, so the lists stay aligned.
					m_alsHostNames.add( alsLineFields.size() > 1 ? alsLineFields.get(1) : "" );
					if (alsLineFields.size() < 3) {
						m_sErrorMessage = m_sErrorMessage + getName() + ": " + m_SL.getTagValue("36");
						m_alsPortNumbers.add(-3);
					}					
					if (alsLineFields.size() >= 3) {
						// A host ID of the form TYPE=value is stored split. For example,
						// "FLEXID=9-abc" gives type "FLEXID" and ID "9-abc". Only type FLEXID
						// marks the file as a dongle file.
						if (alsLineFields.get(2).contains("=")) {
							//Probably a dongle server line
							String sHostId = "";
							String[] saSplitHostID = alsLineFields.get(2).split("=");
							if (saSplitHostID[0].equals("FLEXID")) {
								this.m_bIsDongle = true;
							}
							sHostId = saSplitHostID[1];
							m_alsHostID.add( sHostId );
							m_alsHostIDType.add( saSplitHostID[0] );
						} else if (alsLineFields.get(2).length() == 8) {
							m_alsHostID.add( alsLineFields.get(2) );
							m_alsHostIDType.add("Solaris");							
						} else if (alsLineFields.get(2).length() == 12) {
							m_alsHostID.add( alsLineFields.get(2) );
							m_alsHostIDType.add("MACAddress");															
						} else {
							m_alsHostID.add("invalid");
							m_alsHostIDType.add("invalid");
						
							m_sErrorMessage = m_sErrorMessage + getName() + ": " + m_SL.getTagValue("13");

							m_alsPortNumbers.add(-3);
						}
					}
					// The port is the fourth field, and -1 means the SERVER line has none. A line
					// already given -3 above gets no second entry. A non-numeric port throws
					// NumberFormatException, which ends reading of the whole file in the catch below.
					if (m_alsPortNumbers.size() < m_alsHostNames.size()) {
						if ((alsLineFields.size() > 3) && (alsLineFields.get(3) != null)) {
							m_alsPortNumbers.add( Integer.parseInt( alsLineFields.get(3) ) );
						} else {
							m_alsPortNumbers.add(-1);
						}
					}
				}
				if (sLine.contains("VENDOR ") && sLineWithoutSpaces.startsWith("#") == false) {
					// VENDOR vendor_name [OPTIONS=options_file_name] [PORT=port_num]	
					// VENDOR VendorD EXTFILTERFILE=/usr/ansoft/lic/.extfilterfile LOG_MAIN
					// VENDOR ansysdev options=/path/lic/ansys.options
					String[] saLineFields = sLine.split(" ");
					String sPortNumber = "";
					if (saLineFields.length >= 2) {
						m_sDaemon = saLineFields[1].toLowerCase();
						if (saLineFields.length > 2) {
							for(int i = 2; i < saLineFields.length; i++) {
								String sPortTemp = saLineFields[i];
								if(sPortTemp.contains("PORT=")) {
									sPortNumber = sPortTemp.replace("PORT=", "");
									break;
								} else if(MiscF.isNumeric(sPortTemp)) {
									sPortNumber = sPortTemp;
									break;
								}
							}
						}
						if(!sPortNumber.isEmpty()) {
							m_iVendorPort = Integer.parseInt(sPortNumber); 
						}
					}
				}
				// Any uncommented line containing "AUFI" anywhere sets the flag.
				if (sLine.contains("AUFI") && sLineWithoutSpaces.startsWith("#") == false) {
					m_bContainsAUFI = true;
				}
				//processIncrementLines
				if ((sLine.contains("INCREMENT ")) && sLineWithoutSpaces.startsWith("#") == false && 
						m_bIsValidIncrements == false) {
					// A backslash marks a continued line. Further lines are appended until at
					// least six fields exist, or until end of file, a comment line, or another
					// INCREMENT line.
					boolean isContLine = false;
					if(sLine.contains("\\")) {
						isContLine = true;
					}
					sLine = sLine.replace("\\", "");
					String[] saIncrementFields = sLine.split("\\s+");  //split on white spaces
					String sOriginalLine = sLine;
					String sTempStorage = "";
					while (saIncrementFields.length <= 5 &&
							isContLine && 
							(sTempStorage = br.readLine()) != null &&
							sTempStorage.replaceAll("\\s+", "").startsWith("#") == false &&
							sTempStorage.contains("INCREMENT ") == false) {
						// Blank lines inside a continuation are read and skipped, and the
						// continuation stays open.
						if (sTempStorage.replaceAll("\\s+","").isEmpty() && isContLine) {
							// skip empty line and read another line
							continue;
						}
						if (!sTempStorage.contains("\\")) {
							isContLine = false;
						}
						sOriginalLine = sOriginalLine + sTempStorage;
						// Backslashes become spaces so the joined text splits cleanly. For
						// example, "INCREMENT f ansyslmd 1.0 \" followed by "01-jan-2030 5" gives
						// six fields.
						sOriginalLine = sOriginalLine.replace("\\", " ");
						saIncrementFields = sOriginalLine.split("\\s+");
					}
					// Verify the length
					if (saIncrementFields.length >= 6) {
						//saIncrementFields[0] == INCREMENT
						//saIncrementFields[1] == feature
						//saIncrementFields[2] == daemon
						//saIncrementFields[3] == version
						//saIncrementFields[4] == expiration date
						//saIncrementFields[5] == seat count
						if (IsAnsysSupportedDaemon(saIncrementFields[2])) {
							m_sVendor = saIncrementFields[2];
						}
						// verifyIncrement throws on an unreadable date or seat count. That
						// exception stops parsing of the rest of the file.
						if(verifyIncrement(saIncrementFields[2],
								saIncrementFields[4],
								saIncrementFields[5])) {
							m_bIsValidIncrements = true;
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception ends the read loop. Values gathered up to that point stay, and the
			// object is still marked as processed.
			LogWriter.writeMessage("Error: "+ e.getMessage());
		} finally {
			try {
				if (br != null)br.close();
			} catch (IOException e) {
				LogWriter.writeMessage("Error: "+ e.getMessage());
			}
		}
		// This guarantees at least one port entry, so that isPortNumbersTheSame can read index 0.
		// Here -3 marks an error.
		if (m_alsPortNumbers.size() == 0)
			m_alsPortNumbers.add(-3);
		// "No SERVER line" is reported only when neither position check has already reported an
		// error.
		if ( (m_alsHostNames.size() == 0) && (iFirstLine != 2) && (iSecondLine != 2) ) {
			m_sErrorMessage = m_sErrorMessage + getName() + ": " + m_SL.getTagValue("26");
		}
		m_bHasBeenProcessed = true;
	}

	/**
	 * This method checks vendor-daemon name
	 * @param sDaemon String value of vendor-daemon name
	 * @return bool - true if specified Ansys vendor daemon is supported
	 * <br>
	 */
	public boolean IsAnsysSupportedDaemon(String sDaemon) {
		// The match is case-insensitive against exactly two daemon names.
		if (sDaemon.isEmpty()) {
			return false;
		}
		if (sDaemon.toLowerCase().equals("ansyslmd") || sDaemon.toLowerCase().equals("ansoftd")) {			
			return true;
		} else {
			return false;
		}
	}

	/**
	 * This method removes the leading zeroes from the input host id.
	 * @param sInputHostId
	 * @return Result host id with removed leading zeroes
	 * <br>
	 */
	public String HandleLeadingZerosInHostId(String sInputHostId) {
		// This keeps at least one character: "000" becomes "0" and "00ab" becomes "ab".
		return sInputHostId.replaceFirst("^0+(?!$)","");
	}

	/**
	 * This method verifies that INCREMENT lines are valid
	 * @param sDaemon 
	 * @param sDate expiration date
	 * @param sCount seat count
	 * @return true if expiration date is in the future
	 * <br>
	 */
	public boolean verifyIncrement(String sDaemon,
			String sDate,
			String sCount) throws ParseException {
	
		// Only supported daemons can pass. The seat count must be a positive integer or contain
		// "uncounted". Any other non-numeric count throws NumberFormatException.
		int iCount = 0;
		if (IsAnsysSupportedDaemon(sDaemon)) {
			if (!sCount.contains("uncounted")) {	
				iCount = Integer.parseInt(sCount);
			}
			//Check for PERMANENT expiration date
			if (sDate.toUpperCase().equals("PERMANENT")) {
				//Check for Uncounted seat count (allowed for expiration=PERMANENT)
				if (iCount > 0 || sCount.contains("uncounted")) {
					return true;
				} else {
					return false;
				}
			}
			// Today is formatted and parsed again so both dates fall at midnight. An increment
			// expiring today therefore still counts as valid. Month names are parsed in English,
			// for example "31-dec-2030".
			DateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
			Date dResult = df.parse(sDate);
			Date dCurrent = df.parse(df.format(new Date()));				
			if ( (dResult.after(dCurrent) || dResult.equals(dCurrent)) && 
					(iCount > 0 || sCount.contains("uncounted")) ) {
				return true;
			}
		}
		return false;
	}

	/**
	 * This method determines whether the license file is a redundant (triad) license
	 * file.
	 * <br><br>
	 * Criteria used:<br>
	 * <ul>
	 * <li>The number of host names is 3.</li>
	 * <li>The number of host identifiers is 3.</li>
	 * </ul>
	 * @return <code>true</code> - if triad file.
	 */
	public boolean isTriad() {
		if (!m_bHasBeenProcessed) {
			throw new IllegalStateException(m_SL.getTagValue("71"));
		}
		// A triad file has exactly three SERVER lines, each with a host ID recorded.
		return (m_alsHostNames.size() == 3 && m_alsHostID.size() == 3);
	}

	/**
	 * This method returns <code>true</code> if the license file contains the string
	 * "AUFI".<br>
	 * @return <code>true</code> - if contains "AUFI".
	 * <br>
	 */
	public boolean containsAUFI() {
		return m_bContainsAUFI;
	}

	/**
	 * This method checks to see if the host name is an IP address. The host
	 * name of the given SERVER line is checked.
	 * <br>
	 * @param iServerLine
	 * @return True if the name specified is an IP address. false if it is not
	 */
	public boolean hostnameIsIPAddress(int iServerLine) {
		if (!m_bHasBeenProcessed) {
			throw new IllegalStateException(m_SL.getTagValue("71"));
		}
		// Matches only dotted-quad IPv4 with each part between 0 and 255. Host names and IPv6
		// return false, and an index past the SERVER lines throws.
		String sPattern= "^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
		"([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
		"([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
		"([01]?\\d\\d?|2[0-4]\\d|25[0-5])$"; 
		Pattern pattern = Pattern.compile(sPattern);
		Matcher matcher = pattern.matcher(m_alsHostNames.get(iServerLine)); 
		return matcher.matches();
	}
	
	/**
	 * This method checks if the host ip address is loopback
	 * @param sHostIPAddress IP address to verify
	 * @return True if loopback IP address
	 */
	public boolean isLoopbackAddress(String sHostIPAddress) {
		// The argument is checked only when the first SERVER host is an IPv4 literal. It is the
		// argument, not that host, that is tested for loopback.
		if (hostnameIsIPAddress(0)) {
			try {
				InetAddress Inet = InetAddress.getByName(sHostIPAddress);
				if(Inet.isLoopbackAddress() == true){
					return true;
				} else{
					return false;
				}
			} catch (UnknownHostException e) {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * This method returns vendor port, if present
	 * @return integer value of vendor port, if specified. -2 otherwise.
	 * <br>
	 */
	public Integer getVendorPort() {
		return m_iVendorPort;
	}	
	/**
	 * This method returns vendor ansyslmd or ansoftd. 
	 * If vendor is another Ansys vendor, returns just ansoftd or ansyslmd
	 * @return vendor value - ansoftd, ansyslmd or empty. If isn't ansys vendor in license we returns empty;
	 * <br>
	 */
	public String getVendor() {
		// Returns the INCREMENT daemon as written if one was found, otherwise the lower-cased
		// VENDOR daemon. It returns empty whenever the VENDOR daemon is not supported.
		if (IsAnsysSupportedDaemon(m_sDaemon)) {
			if (!m_sVendor.isEmpty()) {
				return m_sVendor;
			}
			else {
				return m_sDaemon;
			}
		} else {
			return "";
		}
	}
	
	/**
	 * @return An ArrayList&lt;String&gt; of host names.<br>
	 * Note: To convert to an array from ArrayList, use toArray(new String[0])<br>
	 */
	public ArrayList<String> getHostNames() {
		// These getters return the internal lists themselves, so changes made by callers alter
		// this object.
		if (!m_bHasBeenProcessed) {
			throw new IllegalStateException(m_SL.getTagValue("71"));
		}
		return m_alsHostNames;
	}

	/**
	 * @return An ArrayList&lt;String&gt; of host identifiers.<br>
	 * Note: To convert to an array from ArrayList, use toArray(new String[0])<br>
	 */
	public ArrayList<String> getHostID() {
		if (!m_bHasBeenProcessed) {
			throw new IllegalStateException(m_SL.getTagValue("71"));
		}
		return m_alsHostID;
	}

	/**
	 * @return An ArrayList&lt;Integer&gt; of port numbers.<br>
	 * If no port number is specified for a SERVER line, it is returned as -1.
	 * A value of -3 indicates that the SERVER line had some kind of error.<br>
	 * Note: To convert to an array from ArrayList, use toArray(new Integer[0])<br>
	 */
	public ArrayList<Integer> getPortNumbers() {
		if (!m_bHasBeenProcessed) {
			throw new IllegalStateException(m_SL.getTagValue("71"));
		}
		return m_alsPortNumbers;
	}
	
	public ArrayList<String> getHostIDType() {
		if (!m_bHasBeenProcessed) {
			throw new IllegalStateException(m_SL.getTagValue("71"));
		}
		return m_alsHostIDType;
	}
	
	/**
	 * This method returns a string value of all errors found in the license file.
	 * It is a concatenated string of error messages.<br>
	 * <br>
	 * There are no errors if this method returns an empty string.
	 * @return A string value of all errors found in the license file. Or, an
	 * empty string if the license passes all checks performed for validity.
	 */
	public String getErrorMessages() {
		if (!m_bHasBeenProcessed) {
			throw new IllegalStateException(m_SL.getTagValue("71"));
		}
		return m_sErrorMessage;
	}
	
	/**
	 * This method takes a String representing the desired new host name to
	 * associate with the SERVER line in the license file. It operates based on
	 * the filename in the LicenseFile object.<br>
	 * <br>
	 * <br>
	 * @return <code>Success</code> if update of host name was successful.<br>
	 * Otherwise, any error message will be returned.
	 */
	public String updateLicenseHostName(String newHostName) {
		MiscFunctions MiscF = makeMiscFunctions();
		if (!m_bHasBeenProcessed) {
			throw new IllegalStateException(m_SL.getTagValue("71"));
		}
		//1-Check if Triad; do nothing if it is.
		if (isTriad()) {
			return m_SL.getTagValue("75");
		} else {
			//2-Check if the new name equals the existing name. If so, return happy message.
			// A file without a SERVER line has no host name to update.
			if (m_alsHostNames.isEmpty()) {
				return m_SL.getTagValue("72");
			}
			if (newHostName.equals(m_alsHostNames.get(0))) {
				return m_SL.getTagValue("73");
			}
			//3-Copy the file into a temp file.
			MiscF.copyFile(this.getAbsolutePath(), this.getAbsolutePath() + ".temp");
			//4-Perform the re-write based on that temp file
			if (!updateFile(this.getAbsolutePath(), this.getAbsolutePath() + ".temp", m_alsHostNames.get(0), newHostName)) {
				return m_SL.getTagValue("72");
			}
			//5-Renew the name
			processFile();
			//6-Check if the new name equals the existing name. If so, delete temp file. 
			if (newHostName.equals(m_alsHostNames.get(0))) {
				if(!fileDelete(this.getAbsolutePath() + ".temp")) {
					return m_SL.getTagValue("74");
				}
			}
			//7-If the host name was not updated after all actions were taken, something went wrong.
			//  return sad message.
			if (newHostName.equals(m_alsHostNames.get(0))) {
				return "Success";
			} else {
				return m_SL.getTagValue("72");
			}
		}
	}

	/**
	 * @return <code>true</code> if the dat file meets general criteria for validity.<br>
	 * Currently the criterion is to have a valid, unexpired INCREMENT line for a
	 * supported Ansys vendor daemon.
	 */
	public boolean isValidIncrements() {
		if (!m_bHasBeenProcessed) {
			throw new IllegalStateException(m_SL.getTagValue("71"));
		}
		return m_bIsValidIncrements;
	}
	
	public boolean isPortNumbersTheSame() {
		if (!m_bHasBeenProcessed) {
			throw new IllegalStateException(m_SL.getTagValue("71"));
		}
		int iCheck = m_alsPortNumbers.get(0);
		for (int iCnt = 0; iCnt < m_alsPortNumbers.size(); iCnt++ ) {
			if (iCheck != m_alsPortNumbers.get(iCnt))
				return false;
		}		
		return true;
	}
	
	private boolean updateFile(String sPermFile, String sTempFile, String sOldHostName, String sNewHostName) {
		File fTempFile = new File(sTempFile);
		File fPermFile = new File(sPermFile);
		try (FileInputStream fisTempFile = new FileInputStream(fTempFile);
				BufferedWriter bwPermFile = new BufferedWriter(new FileWriter(fPermFile))) {
			DataInputStream disTempFile = new DataInputStream(fisTempFile);
			BufferedReader brTempFile = new BufferedReader(new InputStreamReader(disTempFile));
			String sLine;
			while ((sLine = brTempFile.readLine()) != null) {
				if (sLine.contains("SERVER ")) {
					// Both names are taken literally, and only a whole field equal to the old
					// name is replaced, never a part of another field.
					sLine = sLine.replaceAll("(?<!\\S)" + Pattern.quote(sOldHostName) + "(?!\\S)", Matcher.quoteReplacement(sNewHostName));
					// Lines are always written with CRLF endings, whatever the input used.
					bwPermFile.write(sLine + "\r\n");
				} else {
					bwPermFile.write(sLine + "\r\n");
				}
			}
			return true;			
		} catch (Exception e) {
			LogWriter.writeMessage("Error: "+ e.getMessage());
			return false;
		}
	}
	
	/**
	 * Parses the VENDOR line in the specified string removing the PORT=
	 * String in the line. Used primarily for comparison operations where
	 * the PORT=XXXX value is irrelevant.
	 * @param sInputString Any string value the user wishes to try to parse.
	 * @return sResult <br>
	 * NOTE: sResult will be an empty string ("") if the line in question did
	 * not contain the VENDOR string.
	 */
	public String parseTheVendorLine(String sInputString) {
		String sResult = "";
		if (sInputString.contains("VENDOR ")) {
			// "VENDOR", the daemon name and every field containing "PORT=" are dropped, then all
			// whitespace is removed. For example, "VENDOR ansyslmd PORT=1055 options=a.opt" gives
			// "options=a.opt".
			String[] saLineFields = sInputString.split(" ");
			if (saLineFields.length >= 2) {
				if (saLineFields.length > 2) {
					for(int i = 2; i < saLineFields.length; i++) {
						String sStringTemp = saLineFields[i];
						if (!sStringTemp.contains("PORT=")) {
							sResult = sResult + sStringTemp;
							sResult = sResult + " ";
						}
					}
				}
			}
		}	
		return sResult.replaceAll("\\s+", "");
	}
	
	/**
	 * Reads the specified file and deletes all comments, spaces, and blank lines.
	 * If the contents match those of the LicenseFile object in question, the file
	 * will return <code>true</code>, otherwise <code>false</code> - even if the vendors
	 * match, for instance.
	 * @param sInstalledFile - An absolute file path of the installed file to check.
	 * @return <code>true</code> if the files are identical, apart from spaces
	 * and comments (and blank lines as well).
	 * @throws Exception
	 */
	public boolean checkForIdenticalFile(String sInstalledFile) throws Exception {
		try (FileInputStream fisInstalledFile = new FileInputStream(sInstalledFile);
				FileInputStream fisNewFile = new FileInputStream(this.getAbsoluteFile())) {
			BufferedReader brInstalledFile = new BufferedReader(new InputStreamReader(fisInstalledFile));		
			String sInstalledFileBuffer = "";
			String sCurrentLine = "";
			while ((sCurrentLine = brInstalledFile.readLine()) != null) {
				// A line containing '#' anywhere is dropped whole. All whitespace is removed, so line
				// breaks and indentation do not affect the comparison.
				if (!(sCurrentLine.contains("#")) && !sCurrentLine.trim().isEmpty()) {
					sInstalledFileBuffer = sInstalledFileBuffer + sCurrentLine.replaceAll("\\s+","");
				}
			}
			brInstalledFile.close();
			BufferedReader brNewFile = new BufferedReader(new InputStreamReader(fisNewFile));		
			String sNewFileBuffer = "";
			String sNewFileLine = "";
			while ((sNewFileLine = brNewFile.readLine()) != null) {
				if (!(sNewFileLine.contains("#")) && !sNewFileLine.trim().isEmpty()) {
					sNewFileBuffer = sNewFileBuffer + sNewFileLine.replaceAll("\\s+","");
				}
			}
			brNewFile.close();
			if (sInstalledFileBuffer.equals(sNewFileBuffer)) {
				return true;
			}
			else {
				return false;
			}		
		}
	}
	
	private boolean fileDelete(String sLocation) {
		try {
			File fFileToDelete = new File(sLocation);
			if (!fFileToDelete.delete()) {
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			LogWriter.writeMessage("Error: "+ e.getMessage());
			return false;
		}		
	}
	
	
	/**
	 * Estimates whether the file in question conforms to the naming schema
	 * and could possibly be an installed file in the LicenseFiles directory.
	 * @param sServerVendor String containing the vendor of the license server
	 * @return true if it is a possible installed file.
	 */
	public boolean isLicFile(String sServerVendor) {
		// The extension is the text after the last '.' and must be exactly "lic" in lower case.
		// The vendor must be exactly one of the two lower-case daemon names.
		if (this.getAbsolutePath().substring(this.getAbsolutePath().lastIndexOf('.')+1).equals("lic") &&
				sServerVendor.equals("ansoftd")) {
			return true;
		} else
			if (this.getAbsolutePath().substring(this.getAbsolutePath().lastIndexOf('.')+1).equals("lic") &&
					sServerVendor.equals("ansyslmd")) {
				return true;
			} else {
				return false;
			}
	}

	
	public LicenseFile convertToLic() {
		MiscFunctions MiscF = makeMiscFunctions();
		if ( MiscF.IsAnsysSupportedVendor(this.m_sVendor) ) {
			// Swaps the text after the last '.' for ".lic". This happens only when MiscFunctions
			// accepts the INCREMENT vendor; otherwise this object is returned unchanged.
			// The file is renamed first, so that the new object parses the renamed file.
			String sLicPath = this.getAbsolutePath().substring(0,this.getAbsolutePath().lastIndexOf(".")) + ".lic";
			this.renameTo(new File(sLicPath));
			return new LicenseFile(sLicPath, m_SL);			
		}
		return this;
	}
	
	public boolean isDongle() {
		return m_bIsDongle;
	}	
}
