/*
 * Rewrites the ini file to select one of four license modes. Each IniWriteOption method reads the
 * file minus every option line, appends the lines for its mode in the form IniParser recognizes,
 * and overwrites the whole file. Option One appends nothing, so no option remains set.
 */
package lanriren;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class IniWriter {
    /**
     * Shared by all instances and resolved from LocationOfFiles on first use.
     */
    static String s_sIniFile = "";
    
    public IniWriter() {
    }
    
    public boolean IniWriteOptionOne(){
        String sIniFileContents = ReadIniFileWithoutOptionInfo();
        return WriteToIniFile( sIniFileContents );
    }
    
    public LocationOfFiles makeLocationOfFiles(){ return new LocationOfFiles();}
    
    public MiscFunctions makeMiscFunctions(){return new MiscFunctions();}

    
    public boolean IniWriteOptionTwo(){
        String sIniFileContents = ReadIniFileWithoutOptionInfo();    
        sIniFileContents += getOptionTwoIniInfo();
        
        return WriteToIniFile( sIniFileContents );
    }
    
    public boolean IniWriteOptionThree(String sLicFile){
        String sIniFileContents = ReadIniFileWithoutOptionInfo();
        sIniFileContents += getOptionThreeIniInfo(sLicFile);
        return WriteToIniFile( sIniFileContents );
    }
        
    public boolean IniWriteOptionFour(){
        String sIniFileContents = ReadIniFileWithoutOptionInfo();    
        sIniFileContents += getOptionFourIniInfo();
        return WriteToIniFile( sIniFileContents );
    }
    
    public String ReadIniFileWithoutOptionInfo(){
        LocationOfFiles LOF = makeLocationOfFiles();
        String sResult = "";
        if (s_sIniFile.isEmpty()) { s_sIniFile = LOF.getAnsysLmdIniFileLocation();}
        
        if ( !new File(s_sIniFile).exists()){
            // A missing file yields empty content, so the writer then writes a file holding only
            // the new option lines.
            return sResult;
        }
        
        try {
            BufferedReader brInput = new BufferedReader(new FileReader(s_sIniFile ));
            
            String sLine;
            while ((sLine = brInput.readLine()) != null) {
                
                //drop any option lines so they can be rewritten
                
                if (sLine.toUpperCase().contains("ANSYSLI_NOFLEX")) {
                    continue;
                }
                if (sLine.toUpperCase().contains("NOANSYSLI")) {
                    continue;
                }
                if (sLine.toUpperCase().contains("LICKEYFIL")) {
                    continue;
                }
                if (sLine.toUpperCase().contains("CACHE_FLEXLIC")) {
                    continue;
                }
                // Kept lines are rejoined with CRLF whatever line ending the file used.
                sResult += sLine + "\r\n";
            }
            
            brInput.close();
        }catch( IOException e ){
            LogWriter.writeMessage("Error: " + e.getMessage());
        }
        return sResult;
    }
    
    public boolean WriteToIniFile( String sInputContents ) {
        LocationOfFiles LOF = makeLocationOfFiles();
        if (s_sIniFile.isEmpty()) { s_sIniFile =  LOF.getAnsysLmdIniFileLocation();}
        try {
          // FileWriter truncates the file, so the content passed in replaces everything in it.
          BufferedWriter bw = new BufferedWriter( new FileWriter( s_sIniFile ));
          bw.write( sInputContents);
          bw.close();
          return true;
        }
        catch( IOException e ){
            LogWriter.writeMessage("Error: " + e.getMessage());
            return false;
        }
    }
    
    public String getOptionTwoIniInfo(){
        // The trailing space does not affect IniParser, which matches "ANSYSLI_NOFLEX=1" anywhere
        // in the line.
        return "ANSYSLI_NOFLEX=1 \r\n";
    }
    
    public String getOptionThreeIniInfo(String sLicFile){
        MiscFunctions MiscF = makeMiscFunctions();
        String sString = "ANSYSLI_NOFLEX=1 \r\n";
        // With an empty path no LICKEYFIL line is written, and IniParser then reads NOFLEX with
        // CACHE_FLEXLIC but no license path, which matches none of its options.
        if (!sLicFile.isEmpty()) {sString += "LICKEYFIL=" + MiscF.removeQuotes(sLicFile) + "\r\n";}            

        sString += "CACHE_FLEXLIC=1 \r\n";
        return sString;
    }
    
    public String getOptionFourIniInfo(){
        return "NOANSYSLI=1 \r\n";
    }
}
