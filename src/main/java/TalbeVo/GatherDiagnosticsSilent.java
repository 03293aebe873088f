/*
 * Runs a diagnostics gather with no user interaction and moves its output file to a timestamped
 * name in the temp location. CallGatherDiagnosticSilent first fills the shared static helpers
 * through the Make methods, then calls the gather and attempts the rename. It returns the final
 * path, or an empty string when the gather produced no file. The Make methods read fields set by
 * earlier ones, so their call order matters. GetTimestampedDiagnosticsFilePath also needs s_MiscF
 * and s_GD to be set already.
 */
package TalbeVo;

import java.io.File;

import lanriren.Factory_LocalServer;
import lanriren.GatherDiagnostics;
import lanriren.InputInformation;
import lanriren.LocalServerActions;
import lanriren.LocalServerInfo;
import lanriren.LocationOfFiles;
import lanriren.MiscFunctions;
import lanriren.StringLocalizer;

public class GatherDiagnosticsSilent {

	// Static members
	static GatherDiagnostics    s_GD                      = null;
	static InputInformation     s_IIRequestInfo           = null;
	static LocalServerActions   s_LSA                     = null;
	static LocalServerInfo      s_LSI                     = null;
	static LocationOfFiles      s_LOF                     = null;
	static MiscFunctions        s_MiscF                   = null;
	static StringLocalizer      s_SL                      = null;

	// Gather diagnostics
	public static String CallGatherDiagnosticSilent()
	{
		String sWorkingFilePath, sTimestampedFilePath, sFinalFilePath;

		// Setup members
		s_SL = MakeStringLocalizer();
		// Keep this order: s_SL must exist before LocalServerInfo and GatherDiagnostics are built,
		// s_LSI before LocalServerActions, and s_IIRequestInfo before GatherDiagnostics.
		s_IIRequestInfo = MakeInputInformation();
		s_LSI = MakeLocalServerInfo();
		s_LSA = MakeLocalServerActions();
		s_MiscF = MakeMiscFunctions();
		s_GD = MakeGatherDiagnostics();

		// Make timestamped file name
		sTimestampedFilePath = GetTimestampedDiagnosticsFilePath();

		System.out.println(s_SL.getTagValue("99"));
		sWorkingFilePath = s_GD.GatherDiagnosticsSilent(s_LSA, s_LSI);

		// The timestamped path is the default result and is replaced only when the rename fails.
		sFinalFilePath = sTimestampedFilePath;

		// If GatherDiagnostics failed
		if (sWorkingFilePath.isEmpty())
			return "";

		// try to rename the working file path
		File fWorkingFile = new File(sWorkingFilePath);

		// File.renameTo reports failure by returning false rather than throwing. In that case the
		// diagnostics stay at the working path, and that path is returned instead.
		if ( ! fWorkingFile.renameTo(new File(sTimestampedFilePath)))
		{
			System.out.println(s_SL.getTagValue("129"));
			sFinalFilePath = sWorkingFilePath;
		}

		System.out.println(s_SL.getTagValue("100") + " " + sFinalFilePath);

		return sFinalFilePath;
	}

	// Get timestamped diagnostics file path in the temp location
	public static String GetTimestampedDiagnosticsFilePath()
	{
		// The temp location and the new file name are joined directly, with no separator added
		// here.
		return s_MiscF.getTempLocation() + s_GD.GetNewTimestampedDiagnosticsFileName();
	}

	// Create string localizer
	public static StringLocalizer MakeStringLocalizer()
	{
		return new StringLocalizer(ProcessArgs.getLanguage());
	}

	// Create InputInformation object
	public static InputInformation MakeInputInformation()
	{
		// Built with null for both arguments, since no interactive request data exists in silent
		// mode.
		return new InputInformation(null,null);
	}

	// Create LocalServerInfo object
	public static LocalServerInfo MakeLocalServerInfo()
	{
		return Factory_LocalServer.makeLocalServerInfo(s_SL);
	}

	// Create LocalServerActions object
	public static LocalServerActions MakeLocalServerActions()
	{
		return Factory_LocalServer.makeLocalServerActions(s_SL, s_LSI);
	}

	// Create MiscFunctions object
	public static MiscFunctions MakeMiscFunctions()
	{
		return new MiscFunctions();
	}

	// Create GatherDiagnostics object
	public static GatherDiagnostics MakeGatherDiagnostics()
	{
		return new GatherDiagnostics(s_IIRequestInfo, s_SL);
	}
}
