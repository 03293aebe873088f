/*
 * Writes request traces to the log and sends response text to the client. LogRequest formats the
 * request name and its parameters through GetParametersString and passes the line to LogWriter.
 * print wraps the servlet response held by InputInformation in an OutputParser and sends the text
 * through printHTML only when it is non-empty. It can optionally echo that text to the log.
 */
package lanriren;

import jakarta.servlet.http.HttpServletResponse;

import java.util.Enumeration;

public class RequestInputOutputTracker
{
	
    public void LogRequest( InputInformation pInputInformation, String sOptionalRequestSpecifier, String sRequestDetails )
	{
            String sLog = GetParametersString( pInputInformation, sOptionalRequestSpecifier );          
            LogWriter.writeMessage( sLog );
	}

    /**
     * Builds "request param1='v1'&param2='v2'" and leaves out requestType. When the specifier is
     * empty, the request name from InputInformation is used instead.
     */
    public String GetParametersString( InputInformation pInputInformation, String sOptionalRequestSpecifier )
	{
            Enumeration<String> enumParameters = pInputInformation.GetParameterNames();
            StringBuilder pStringBuilder = new StringBuilder();

            boolean bFirstTime = true;
            while( enumParameters.hasMoreElements() )
            {
                String param = enumParameters.nextElement();
                String value = pInputInformation.getParameterValue( param );
                // requestType is left out, and bFirstTime flips only on kept parameters, so no
                // leading & appears even when requestType comes first.
                if( param.equals( "requestType" ) == false )
                {
                    if( bFirstTime == false )
                    { 
                        pStringBuilder.append( "&" ); 
                    }
                    bFirstTime = false;
                    pStringBuilder.append( param + "='" + value + "'" ); //param='value'
                }
            }

            String sRequest = sOptionalRequestSpecifier;
            if( sRequest == "" )
            {
                 sRequest = pInputInformation.getRequest();
            }
            // The name is left-justified in a field of at least 32 characters so that parameter
            // lists line up. For example, a 12-character name is followed by 20 padding spaces
            // plus the separating space; a longer name is not cut.
            return String.format( "%-32s %s", sRequest, pStringBuilder.toString() );//request param1='...'&param2='...'
	}    
    
    public OutputParser makeOutputParser( HttpServletResponse hsResponse )
    {
        return new OutputParser( hsResponse );
    }

    public void print( InputInformation IRequestInfo, String sServerResponse, boolean bLogMessage )
    {
        // Null or empty text skips both the response and the log, which is why handlers that
        // return an empty string produce no output here.
        if( sServerResponse != null && !sServerResponse.equals( "" ) && ( sServerResponse.length() != 0 ) )
        {
            OutputParser OP = makeOutputParser( IRequestInfo.getResponse() );
            OP.printHTML( sServerResponse );
            if( bLogMessage )
            {
                LogWriter.writeMessage( sServerResponse );
            }
        }
    }
}
