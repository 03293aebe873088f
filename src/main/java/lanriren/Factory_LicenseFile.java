/*
 * Builds LicenseFile objects, throwing NullPointerException first when the StringLocalizer is
 * null.
 */
package lanriren;

public class Factory_LicenseFile {

	public static LicenseFile makeLicenseFile(String sLocation, StringLocalizer SL) {
		if (SL == null) {
			throw new NullPointerException();
		}
		return new LicenseFile(sLocation, SL);
	}

}
