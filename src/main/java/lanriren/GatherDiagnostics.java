/*
 * Starts diagnostics gathering for the license manager and reports its progress through files in
 * the temp location, keyed by a random integer seed. firstClick launches a GatherDiagnosticsThread
 * in the background and returns the seed. The client then polls laterCheck with that seed.
 * laterCheck reads a per-seed count file until a per-seed finished file has content, then returns
 * the summary file's text and deletes all three files. GatherDiagnosticsSilent runs the same
 * gathering on the calling thread and returns the archive path, while getZip hands the response to
 * a thread object built for the given seed.
 */
package lanriren;

import jakarta.servlet.http.HttpServletResponse;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class GatherDiagnostics {

    private StringLocalizer m_SL;
    private static String m_sSummaryFileName = "LANRIREN_DIAGNOSTICS_FILELIST.TXT";
    private InputInformation m_IIRequestInfo = null;

  String m_sVendor = "";

  public GatherDiagnostics(InputInformation IRequestInfo, StringLocalizer SL) {
      m_IIRequestInfo = IRequestInfo;
      m_SL = SL;
      // The vendor is fixed here and is used only to name the finished marker file.
      m_sVendor = "ansyslmd";
  }

  public MiscFunctions makeMiscFunctions() { return new MiscFunctions(); }

  
  /**
   * The extension follows the OS: a name containing "Windows" gives .zip and anything else gives
   * .tar.gz. The host part is the second element of the array MiscFunctions returns, upper-cased.
   */
  public String GetNewTimestampedDiagnosticsFileName() {
     MiscFunctions MiscF = makeMiscFunctions();
     String sExtension = ".tar.gz";
     if ( MiscF.getOSType().contains("Windows")){
         sExtension = ".zip";
     }
     return "lanriren_diag_" + MiscF.getHOSTNameofComputer()[1].toUpperCase() + "_" + MiscF.GetTimestamp() + sExtension;
  }

  public String GetFinishedFilePath(String sSeed) {
      MiscFunctions MiscF = makeMiscFunctions();
      return MiscF.getTempLocation() + m_sVendor + "_diagnostics.finished" + sSeed;
  }
  
  public String GetCountFilePath(String sSeed) {
      MiscFunctions MiscF = makeMiscFunctions();
      return MiscF.getTempLocation() + sSeed + ".txt";
  }
  
  public String firstClick(LocalServerActions LSA, LocalServerInfo LSI) throws IOException {
      MiscFunctions MiscF = makeMiscFunctions();
      int iSeed = MiscF.getRandomNumber();
      // Removes any finished marker left under this seed, so an earlier run that drew the same
      // random number cannot make the first poll report completion.
      DeleteFinishedFile(Integer.toString(iSeed));

      String sBrowserInfo = m_IIRequestInfo.getRequestObject().getHeader("User-Agent");
      Runnable GDT = new GatherDiagnosticsThread( sBrowserInfo, LSI , m_SL, iSeed);
      Thread tThread = new Thread( GDT );
      tThread.start();       
      // The seed follows the fixed prefix directly, so the caller reads it off the end of the
      // string and passes it back to laterCheck.
      return "Still Processing..." + iSeed;
  }  


  public String laterCheck( String sSeed ) throws IOException {
      MiscFunctions MiscF = makeMiscFunctions();
      try {
          // Round-trips through int so that only a decimal integer becomes part of a file path;
          // for example "042" becomes "42", and anything else fails as an IOException.
          sSeed = Integer.toString( Integer.parseInt( sSeed ) );
      } catch ( NumberFormatException e ) {
          throw new IOException( "Invalid diagnostics seed" );
      }
      
      //check for finished file - if not finished, return that we're still thinking
      File fFinishedFile = new File( GetFinishedFilePath(sSeed) );
      // Each unfinished poll waits one second before answering, which paces the client's polling.
      if (!fFinishedFile.exists() || fFinishedFile.length() <= 0 ) { 
          MiscF.sleep(1000);
          File fCountFile = new File( GetCountFilePath(sSeed) );
          String sCount = "0";
          if ( fCountFile.exists() ){
            FileInputStream fisStream = new FileInputStream(fCountFile );
            DataInputStream disStream = new DataInputStream( fisStream );
            BufferedReader brReader = new BufferedReader( new InputStreamReader( disStream ));      
            // Only the first line is used, giving for example "12:Still Processing...42"; with no
            // count file the prefix is "0".
            sCount = brReader.readLine();
            brReader.close();
          }
          return sCount + ":Still Processing..." + sSeed;
      }
      
      // The summary file name carries no seed, so this reads and deletes the same file in the temp
      // location whichever seed finished.
      File fSummaryFile = new File(MiscF.getTempLocation() + m_sSummaryFileName);
      FileInputStream fisStream = new FileInputStream( fSummaryFile );
      DataInputStream disStream = new DataInputStream( fisStream );
      BufferedReader brReader = new BufferedReader( new InputStreamReader( disStream ));
      String sLine;
      String sTotalLine = "";
      while ( (sLine = brReader.readLine()) != null ) {
          sTotalLine += sLine + "\n\r";
      }
      brReader.close();
      
      // Cleanup happens only after the summary is read, so a later poll with this seed finds no
      // finished file and reports still processing.
      DeleteSummaryFile();
      DeleteFinishedFile(sSeed);
      DeleteCountFile(sSeed);
      return sTotalLine;

  }
  
  public void getZip(LocalServerActions LSA, LocalServerInfo LSI, int iSeed, HttpServletResponse HSResponse) throws IOException {
      GatherDiagnosticsThread thread = new GatherDiagnosticsThread( "", LSI , m_SL, iSeed);
      thread.getZip(HSResponse);
  }

  public String GatherDiagnosticsSilent(LocalServerActions LSA, LocalServerInfo LSI){
      MiscFunctions MiscF = makeMiscFunctions();
      int iSeed = MiscF.getRandomNumber();
      String sExtension = ".tar.gz";
      if ( MiscF.getOSType().contains("Windows")){
          sExtension = ".zip";
      }
      DeleteFinishedFile(Integer.toString(iSeed));
      GatherDiagnosticsThread GDT = new GatherDiagnosticsThread( "", LSI , m_SL, iSeed);
      try {
          // Runs the gathering synchronously; on failure it returns an empty string and leaves any
          // marker files in place.
          GDT.gather();
      } catch (IOException e) {
          e.printStackTrace();
          return "";
      }
      
      DeleteSummaryFile();
      DeleteFinishedFile(Integer.toString(iSeed));
      DeleteCountFile(Integer.toString(iSeed));
      // The returned path uses a fixed vendor prefix rather than m_sVendor, with the extension
      // chosen by OS as above.
      return MiscF.getTempLocation() + "ansyslmd_diagnostics" + iSeed + sExtension;
  }

  
  public void DeleteSummaryFile(){
      MiscFunctions MiscF = makeMiscFunctions();
      File fFileToDelete = new File( MiscF.getTempLocation() + m_sSummaryFileName);
      if (fFileToDelete.exists()) {
          fFileToDelete.delete();
      }
  }
  
  public void DeleteFinishedFile(String sSeed){
      File fFileToDelete = new File( GetFinishedFilePath(sSeed) );
      if (fFileToDelete.exists()){
          fFileToDelete.delete();
      }
  }
  
  public void DeleteCountFile(String sSeed) {
      File fFileToDelete = new File ( GetCountFilePath(sSeed) );
      if (fFileToDelete.exists()) {
          fFileToDelete.delete();
      }
  }
  
}
