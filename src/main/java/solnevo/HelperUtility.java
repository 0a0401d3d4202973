package solnevo;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

public class HelperUtility {

	public static String getLegacyTrkInfo(String hostName, String type) {

		String reportTrkType = type + ",";
		if (hostName.startsWith(type)) {

			String msgStr = hostName;
			int index = 0;
			int end = 0;
			String trkIPAdd = "";
			String trkIPMask = "";
			long serialNum = 0;
			String wifiOn = "";
			String wifiSSID = "";
			String wifiIPAdd = "";
			String wifiMask = "";
			end = 16;
			int tokenstart = 16;
			// After the 16-character prefix at least 48 characters must remain, or the three fixed
			// fields throw StringIndexOutOfBoundsException. When hostName does not start with
			// type, only "type," is returned.
			msgStr = msgStr.substring(tokenstart, msgStr.length());
			int msgLength = msgStr.length();

			// Fixed-width 16 character fields following the type prefix
			trkIPAdd = msgStr.substring(end * index++, end * index).trim();
			trkIPMask = msgStr.substring(end * index++, end * index).trim();
			serialNum = HelperUtility.StringToLong((msgStr.substring(end * index++, end
					* index))
					.trim());

			// Gives "type,serialNum,ip,mask", which is extended below by the Wi-Fi state, the
			// Wi-Fi IP and the SSID; the Wi-Fi mask is read but not added.
			reportTrkType += serialNum + "," + trkIPAdd + "," + trkIPMask;
			wifiOn = "";
			if (msgLength > 48) {

				wifiOn = msgStr.substring(end * index++, end * index).trim();
				reportTrkType += "," + wifiOn.trim();
				if (wifiOn.equals("WIFI_ON") || wifiOn.equals("WIFI_OFF")) {
					if (wifiOn.equals("WIFI_ON")) {
					}
					wifiIPAdd = msgStr.substring(end * index++, end * index)
							.trim();
					reportTrkType += "," + wifiIPAdd;

					if (wifiOn.equals("WIFI_ON")) {
					}
					// Needs at least 96 characters after the prefix; the SSID is whatever remains
					// past that point.
					wifiMask = msgStr.substring(end * index++, end * index)
							.trim();
					wifiSSID = "";
					if (msgStr.length() > end * index) {
						wifiSSID = msgStr.substring(end * index++, msgLength)
								.trim();
						reportTrkType += "," + wifiSSID;
					}
				}
			}
		}
		return reportTrkType;
	}

	public static long StringToLong(String hostIPAddress) {
		long longVal = 0;
		int[] ip = new int[4];
		StringTokenizer st = new StringTokenizer(hostIPAddress, ".");
		int count = 0;
		while (st.hasMoreTokens()) {
			ip[count++] = Integer.parseInt(st.nextToken());
		}

		for (int i = 0; i < 4; i++) {
			longVal += ip[3 - i] * (Math.pow(256, i));
		}

		return (longVal);
	}

	/**
	 * This function return true if available IPAddress(Trk device) and Network
	 * ipaddress(machine on which this application is running) present in same
	 * network number else false
	 */
	public static boolean checkIfIPaddressAreWithinSameSubnet(TrkInfo trkInfo,
			String networkIPAddress, String networkSubnetMask) {

		String availableIPaddress, availableSubnetMask;
		availableIPaddress = trkInfo.getIpAdd();
		availableSubnetMask = trkInfo.getIpMask();

		// In Wi-Fi mode 1 the Wi-Fi address is compared instead of the device address, but the
		// device mask is still used.
		if (trkInfo instanceof VantageIonInfo) {
			VantageIonInfo vantageInfo = (VantageIonInfo) trkInfo;
			if (vantageInfo.getWifiMode() == VantageIonInfo.WIFI_ON) {
				availableIPaddress = vantageInfo.getWifiIp();
			}
		} else if (trkInfo instanceof CypherInfo) {
			if (availableIPaddress.equalsIgnoreCase("None")
					|| availableSubnetMask.equalsIgnoreCase("None")) {
				return false;
			}
		}
		return checkIfIPaddressAreWithinSameSubnet(availableIPaddress,
				trkInfo.getIpMask(), networkIPAddress, networkSubnetMask);
	}

	/**
	 * This function return true if available IPAddress(Trk) and Network
	 * ipaddress(machine on which this application is running) present in same
	 * network number else false
	 */
	static boolean checkIfIPaddressAreWithinSameSubnet(
			String availableIPaddress, String availableSubnetMask,
			String networkIPAddress, String networkSubnetMask) {
		// This check is restricted if AvailableIPAddress = None
		if (availableIPaddress.equalsIgnoreCase("None")
				|| availableSubnetMask.equalsIgnoreCase("None")) {

			return false;
		}

		boolean equal = true;
		String[] ipaddress = availableIPaddress.split("\\.");
		String[] networkipaddress = networkIPAddress.split("\\.");
		String[] mask = availableSubnetMask.split("\\.");
		String[] networkmask = networkSubnetMask.split("\\.");

		int[] result1obj = new int[ipaddress.length];
		int[] result2obj = new int[ipaddress.length];
		String resultString1 = "";
		String resultString2 = "";
		for (int i = 0; i < ipaddress.length; i++) {

			result1obj[i] = (Integer.parseInt(ipaddress[i]) & Integer
					.parseInt(mask[i]));
			result2obj[i] = (Integer.parseInt(networkipaddress[i]) & Integer
					.parseInt(networkmask[i]));

			resultString1 = resultString1 + "" + result1obj[i];
			resultString2 = resultString2 + "" + result2obj[i];

			if (i < 3) {
				resultString1 = resultString1 + ".";
				resultString2 = resultString2 + ".";
			}
		}

		// Every masked octet must match.
		for (int i = 0; i < result1obj.length; i++) {
			if (result1obj[i] != result2obj[i])
				equal = false;
		}

		return equal;
	}

	/**
	 * The number in one field of a dotted address, or -1 when the field holds none (empty, or a
	 * lone sign left after deleting the digits), so that the dialogs' range checks refuse it.
	 */
	public static int octetValue(String field) {
		try {
			return Integer.parseInt(field);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	public static String getSubnetMask(int cidr) {
		int mask = -1 << (32 - cidr);

		int oct1 = ((mask & 0xFF000000) >> 24) & 0xFF;
		int oct2 = ((mask & 0x00FF0000) >> 16) & 0xFF;
		int oct3 = ((mask & 0x0000FF00) >> 8) & 0xFF;
		int oct4 = (mask & 0x000000FF) & 0xFF;

		String addr = oct1 + "." + oct2 + "." + oct3
				+ "." + oct4;

		return addr;
	}

	/**
	   *This function launch "ping" request for perticular 
	   *IP address and timeout in milliseconds 
	   */
	public boolean sendPingRequest(String ipAddress) throws UnknownHostException,IOException{
	  	// Waits up to 5000 ms; getByName also resolves host names and throws UnknownHostException
	  	// when that fails.
	  	int timeout = 5000;
        InetAddress inetAddress = InetAddress.getByName(ipAddress);
		if (inetAddress.isReachable(timeout)) { 
        	return true;
		}
		else { 
        	return false;
		}
	}

}
