/*
 * Static constructors for the local-server helpers. The two that take a StringLocalizer throw
 * NullPointerException on a null one, while LSI is passed through unchecked.
 */
package lanriren;

public class Factory_LocalServer {

	public static LocalServerInfo makeLocalServerInfo(StringLocalizer SL) {
		if (SL == null) {
			throw new NullPointerException();
		}
		return new LocalServerInfo(SL);
	}
	
	public static LocalServerActions makeLocalServerActions(StringLocalizer SL, LocalServerInfo LSI) {
		if (SL == null) {
			throw new NullPointerException();
		}
		return new LocalServerActions(SL, LSI);
	}
	
	public static LocationOfFiles makeLocationOfFiles() {
		return new LocationOfFiles();
	}
	
	public static MiscFunctions MakeMiscFunctions()
	{
		return new MiscFunctions();
	}


}
