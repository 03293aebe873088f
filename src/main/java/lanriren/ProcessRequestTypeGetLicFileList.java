/*
 * Lists license files: getlicfilelist takes the license files path from a new LocationOfFiles,
 * builds a viewALicense over that path with the localizer, and returns its file list. Execute
 * prints that list and returns it after logging the request.
 */
package lanriren;

public class ProcessRequestTypeGetLicFileList implements ProcessRequestType {
    private InputInformation m_IIRequestInfo = null;
    private StringLocalizer m_SL = null;
    
    public ProcessRequestTypeGetLicFileList(InputInformation IIRequestInfo, StringLocalizer SL)
    {
        m_IIRequestInfo = IIRequestInfo;
        m_SL = SL;
    }
        
    public RequestInputOutputTracker makeRequestInputOutputTracker(){
        return new RequestInputOutputTracker();
    }    
    
    public LocationOfFiles makeLocationOfFiles(){
        return new LocationOfFiles();
    }
    
    public viewALicense MakeviewALicense(StringLocalizer SL, String licPath){
        return new viewALicense(SL, licPath);
    }
    
    @Override
    public String Execute(){
        RequestInputOutputTracker RTracker = makeRequestInputOutputTracker();
        RTracker.LogRequest(m_IIRequestInfo, "", "Retrieve License File List");        
            
        String sResult = getlicfilelist();        
        RTracker.print(m_IIRequestInfo, sResult, false);
                     
        return sResult;
    }        
    
    public String getlicfilelist(){
        LocationOfFiles LOF = makeLocationOfFiles();
        // The path comes from LocationOfFiles, which is built with no arguments, so the listed
        // folder does not depend on any request parameter.
        viewALicense VALic = MakeviewALicense(m_SL, LOF.getlicense_filesPath() );
        // Nothing catches exceptions here, so a failure propagates out of Execute unprinted.
        return VALic.getLicenseFileList();
    }
}
