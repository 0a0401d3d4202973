/*
 * Extends TrkInfo with a device's wired static/DHCP mode, eth1 and wlan0 link state, wlan0
 * address, SSID, Wi-Fi and Ethernet flags, support and session flags and a serial type. The
 * constructor hands the address, mask, host network card, broadcast name, received packet and type
 * codes to TrkInfo and keeps the rest here. A few setters update link state afterwards, and a
 * reachability code with its details and recommendation text is filled only through setters after
 * construction.
 */
package solnevo;

import java.net.NetworkInterface;

public class CypherInfo extends TrkInfo {

	private int packetType = 0;

	private int wiredStaticDynamic = 0;

	/**
	 * Values expected in wiredStaticDynamic, read back through getStaticDynamicInfo.
	 */
	public static final int STATIC = 0x01;

	public static final int DHCP = 0x02;

	private boolean eth1Up = false;

	private String wlan0IpAdd = "";

	private boolean wlan0Up = false;

	/**
	 * Set to 0x01 here and again in the constructor, with no setter, so getBrodcastType always
	 * returns 0x01.
	 */
	private int brodcastType = 0x01;

	/**
	 * Always false: the constructor assigns false and no setter exists.
	 */
	private boolean wifiCard = false;

	private String trkSSIDName = "";

	private boolean wifiState = false;

	private String trkType = "";

	private boolean ethernetState = false;

	private boolean support = false;

	private boolean sessionsAvailable = true;

	private int serialType = 0;

	/**
	 * None of these three reachability fields is set by the constructor, so until the setters run
	 * the getters return null, null and 0.
	 */
	String details;

	String recommendation;

	int reachable;

	public CypherInfo(String srNum, String ipAdd, String ipMask,
			int wiredStaticDynamic, boolean eth1Up, String wlan0IpAdd,
			boolean wlan0Up, String networkCardIpAdd,
			String networkCardIpMask, NetworkInterface networkInterface,
			String broadCastName, String recvPacket, String trkSSIDName,
			boolean wifiState, String trkType, boolean ethernetState,
			boolean support, boolean sessionsAvailable, int packetType,
			int modelType, int connectionType, int serialType) {

		super(srNum, ipAdd, ipMask, networkCardIpAdd,
				networkCardIpMask, networkInterface, broadCastName, recvPacket,
				packetType, modelType, connectionType);

		// packetType is kept here as well as passed to TrkInfo because getPacketType below returns
		// this copy.
		this.packetType = packetType;
		this.wiredStaticDynamic = wiredStaticDynamic;
		this.eth1Up = eth1Up;
		this.wlan0IpAdd = wlan0IpAdd;
		this.wlan0Up = wlan0Up;
		this.brodcastType = 0x01;
		this.wifiCard = false;
		this.trkSSIDName = trkSSIDName;
		this.wifiState = wifiState;
		this.trkType = trkType;
		this.ethernetState = ethernetState;
		this.support = support;
		this.sessionsAvailable = sessionsAvailable;
		this.serialType = serialType;
	}

	public void setPacketTypeInfo(int packetType) {

		this.packetType = packetType;
	}

	public void setStaticDynamicInfo(int wiredStaticDynamic) {

		this.wiredStaticDynamic = wiredStaticDynamic;
	}

	public void setEth1Up(boolean eth1Up) {

		this.eth1Up = eth1Up;
	}

	public void setWlan0Up(boolean wlan0Up) {

		this.wlan0Up = wlan0Up;
	}

	public void setWlan0IpAdd(String wlan0IpAdd) {

		this.wlan0IpAdd = wlan0IpAdd;
	}

	/**
	 * Overrides the TrkInfo getter so that a later setPacketTypeInfo changes the value reported.
	 */
	@Override
	public int getPacketType() {

		return packetType;
	}

	public int getStaticDynamicInfo() {

		return wiredStaticDynamic;
	}

	public boolean isEth1Up() {

		return eth1Up;
	}

	public boolean isWlan0Up() {

		return wlan0Up;
	}

	public String getWlan0IpAdd() {

		return wlan0IpAdd;
	}

	public int getBrodcastType() {

		return brodcastType;
	}

	public boolean isWifiCard() {

		return wifiCard;
	}

	public String getTrkSSID() {

		return trkSSIDName;
	}

	public boolean isTrkWifiOn() {

		return wifiState;
	}

	public String getTrkType() {

		return trkType;
	}

	public boolean isEthernetOn() {

		return ethernetState;
	}

	public boolean supportsWifiSSIDInfo() {

		return support;
	}

	public boolean sessionsAvailable() {

		return sessionsAvailable;
	}

	public int getSerialType() {

		return serialType;
	}

	public void setReachable(int reachable) {

		this.reachable = reachable;
	}

	public void setReachableDetails(String details) {

		this.details = details;
	}

	public void setReachableRecommendation(String recommend) {

		this.recommendation = recommend;
	}

	/**
	 * Returns the int code stored by setReachable, not a boolean; it is 0 until set.
	 */
	public int isReachable() {

		return this.reachable;
	}

	public String getReachableDetails() {

		return this.details;
	}

	public String getReachableRecommendation() {

		return this.recommendation;
	}

}
