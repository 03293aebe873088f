/*
 * Streams a diagnostics zip to the client as a download. getdiagnostics takes a fresh timestamped
 * file name and sets Content-Disposition with it. GatherDiagnostics then writes the archive to the
 * response, using the model's server actions, the server info and the seed parameter. The returned
 * string is always empty, because the body goes straight to the response.
 */
package lanriren;

public class ProcessRequestTypeViewDiagnostics implements ProcessRequestType {
	private InputInformation m_IIRequestInfo = null;
	private StringLocalizer m_SL = null;

	public ProcessRequestTypeViewDiagnostics(InputInformation IIRequestInfo, StringLocalizer SL) {
		m_IIRequestInfo = IIRequestInfo;
		m_SL = SL;
	}

	// Unit testing hook
	public RequestInputOutputTracker makeRequestInputOutputTracker() {
		return new RequestInputOutputTracker();
	}

	// Unit testing hook
	public GatherDiagnostics makeGatherDiagnostics() {
		return new GatherDiagnostics(m_IIRequestInfo, m_SL);
	}

	// Unit testing hook
	public LocalServerInfo MakeLocalServerInfo(StringLocalizer SL) {
		return new LocalServerInfo(SL);
	}

	// Unit testing hook
	public Model MakeModel(StringLocalizer SL) {
		return new Model(SL);
	}

	@Override
	public String Execute() {
		RequestInputOutputTracker RTracker = makeRequestInputOutputTracker();
		RTracker.LogRequest(m_IIRequestInfo, "", "Retrieve Gathered Diagnostic Information");
		String sResult = getdiagnostics();
		RTracker.print(m_IIRequestInfo, sResult, false);
		return sResult;
	}

	public String getdiagnostics() {
		String sResult = "";

		Model ModelServerController = MakeModel(m_SL);
		LocalServerInfo LSInfo = MakeLocalServerInfo(m_SL);
		GatherDiagnostics GD = makeGatherDiagnostics();
		String sFilename = GD.GetNewTimestampedDiagnosticsFileName();
		// The header must be set before the response body is written
		m_IIRequestInfo.getResponse().setHeader("Content-Disposition", "attachment;filename=" + sFilename);

		// Get random seed number
		String sSeed = m_IIRequestInfo.getParameterValue("seed");

		// A missing or non-numeric seed makes Integer.parseInt throw before getZip runs. Like any
		// other failure here, it is only logged, and the empty string is still returned with the
		// header already set.
		try {
			GD.getZip(ModelServerController.getLocalServerActions(), LSInfo, Integer.parseInt(sSeed),
					m_IIRequestInfo.getResponse());
		} catch (Exception e) {
			LogWriter.writeMessage("Error: " + e.getMessage());
		}

		return sResult;
	}
}
