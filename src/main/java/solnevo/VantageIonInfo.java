/*
 * Extends TrkInfo with a wifi mode, a wifi address and an SSID given at construction. It also
 * holds separate wired and wifi reachability results, each an int code with detail and
 * recommendation text, filled in through setters after the object exists. Until those setters run,
 * the reachability codes read 0 and the texts read null.
 */
package solnevo;

import java.net.NetworkInterface;

public class VantageIonInfo extends TrkInfo{

	/**
	 * Defaults to NO_WIFI, but the constructor always overwrites it with wifiM, and no check
	 * limits it to the three codes below.
	 */
	private int wifiMode = 0;
	public static final int NO_WIFI = 0;
	public static final int WIFI_ON = 1;
	public static final int WIFI_OFF = 2;
	/**
	 * Fixed at construction, because neither this field nor ssidName has a setter.
	 */
	private String wifiIp = "";
	private String ssidName = "";
	private String wiredDetails;
	private String wiredRecommendation;
	private int wiredReachable;
	private String wifiDetails;
	private String wifiRecommendation;
	private int wifiReachable;
	
	
	public VantageIonInfo(String sNo, String wIP, String wIM,int wifiM,String wifiIp, String sName, 
			String networkCIP,String networkCIM,NetworkInterface networkInterface,
			String bCastName,String recvPack,int packType,int mType,int connType) {
		super(sNo, wIP, wIM, networkCIP, networkCIM, networkInterface,
				bCastName,recvPack,packType,mType,connType);
		wifiMode = wifiM;
		this.wifiIp = wifiIp;
		ssidName = sName;
	}
	
	public void setWifiMode(int wifiM) {
		this.wifiMode = wifiM;
	}
	
	public int getWifiMode() {
		return this.wifiMode;
	}
	
	/**
	 * Returns the wifiIp constructor argument.
	 */
	public String getWifiIp() {
		return this.wifiIp;
	}
	
	public String getSSIDName() {
		return this.ssidName;
	}
	
	public void setWiredReachable(int wiredIsReachable) {
		this.wiredReachable = wiredIsReachable;
		
	}
	public void setWiredReachableDetails(String wiredDetail) {
		this.wiredDetails= wiredDetail;
	}
	
	public void setWiredReachableRecommendation(String wiredRecom) {
		this.wiredRecommendation = wiredRecom;
	}
	
	/**
	 * Returns the stored int code rather than a boolean despite the is prefix, so callers must
	 * compare it with a code.
	 */
	public int isWiredReachable() {
		return wiredReachable;
	}
	public String getWiredReachableDetails() {
		return wiredDetails;
	}
	public String getWiredReachableRecommendation() {
		return wiredRecommendation;
	}
	
	
	public void setWifiReachable(int wifiIsReachable) {
		wifiReachable = wifiIsReachable;
	}
	
	public void setWifiReachableDetails(String wifiDetail) {
		wifiDetails = wifiDetail;
	}
	public void setWifiReachableRecommendation(String wifiRecom) {
		wifiRecommendation = wifiRecom;
	}
	public int isWifiReachable() {
		return wifiReachable;
	}
	public String getWifiReachableDetails() {
		return wifiDetails;
	}
	public String getWifiReachableRecommendation() {
		return wifiRecommendation;
	}
	
	
	

}
