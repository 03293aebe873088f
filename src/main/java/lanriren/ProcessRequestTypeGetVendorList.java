/*
 * Returns the vendor list: Execute logs the request under "getVendorList", gets the vendors from a
 * new VendorList, prints them through the tracker and returns them. The stored localizer is never
 * used by this handler.
 */
package lanriren;

 public class ProcessRequestTypeGetVendorList implements ProcessRequestType {
    private InputInformation m_IIRequestInfo = null;
    private StringLocalizer m_SL = null;
    
    public ProcessRequestTypeGetVendorList(InputInformation IIRequestInfo, StringLocalizer SL)
    {
        m_IIRequestInfo = IIRequestInfo;
        m_SL = SL;
    }
    
    public VendorList makeVendorList(){
        return new VendorList();
    }
    
    public RequestInputOutputTracker makeRequestInputOutputTracker(){
        return new RequestInputOutputTracker();
    }
    
    @Override
    public String Execute(){
        RequestInputOutputTracker RTracker = makeRequestInputOutputTracker();
        RTracker.LogRequest(m_IIRequestInfo, "", "getVendorList");
                    
        String sResult = getVendorList();                        
        RTracker.print(m_IIRequestInfo, sResult, false);        
                     
        return sResult;
    }    
    
    public String getVendorList(){
        VendorList VL = makeVendorList();        
        // Nothing catches exceptions here, so a failure in getVendors propagates out of Execute
        // before anything is printed.
        return VL.getVendors();
    }        
}
