/*
 * Turns the fixed version string into a normalized "major.minor.utility.build stage" text once, at
 * class load, and hands that cached text out through getVersionInfo.
 */
package solnevo;

import java.util.StringTokenizer;

public class SolneVoVersionInfo {

	/** version string */
	private static final String versionString = "SolneVo_v2.1.0.2";
	public static final int DUMMY_BUILD_VERSION_NUMBER = 9999;
	private static String version = "0.0.0.0";

	static {
		// parse the version string once at class load
		version = createVersionInformation(versionString);
	}

	public static String getVersionInfo() {
		return version;
	} 

	public static String createVersionInformation(String versionStr) {
		int major = 0, minor = 0, utility = 0, build = 0;
		String buildstage = "";
		try {
			// skip any _ in the versionString
			if (versionStr.indexOf('_') != -1)
				versionStr = versionStr.substring(versionStr.lastIndexOf('_') + 1); 			
			versionStr = versionStr.toLowerCase(); 
			switch (versionStr.charAt(0)) {
			case 'a':
				buildstage = "A";
				break;
			case 'b':
				buildstage = "B";
				break;
			case 'x':
				buildstage = "Development";
				break;
			default:
				buildstage = "";
				break;
			}
			// Only a non-digit first character is dropped, so "a2.1" parses like "2.1".
			try {
				Integer.parseInt(versionStr.substring(0, 1));
			} catch (NumberFormatException nfe) {
				versionStr = versionStr.substring(1);
			}
			// now get all the other version numbers
			StringTokenizer st = new StringTokenizer(versionStr, ".");
			if (st.hasMoreTokens())
				major = Integer.parseInt(st.nextToken());
			if (st.hasMoreTokens())
				minor = Integer.parseInt(st.nextToken());
			if (st.hasMoreTokens())
				utility = Integer.parseInt(st.nextToken());
			// A non-numeric fourth token gives 9999; tokens past the fourth are ignored.
			if (st.hasMoreTokens()){
				try{
				build = Integer.parseInt(st.nextToken());
				}catch(Exception e){
				build = DUMMY_BUILD_VERSION_NUMBER;
			}
			}
		} catch (Exception e) {	}
		// Any other failure, such as an empty string, keeps the numbers already parsed and zeros
		// the rest.
		return major + "." + minor + "."+utility+"." + build + " " + buildstage;
	}
}
