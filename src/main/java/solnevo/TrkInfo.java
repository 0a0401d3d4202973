/*
 * Holds one record for a device: its srNum, its own address and mask, the local network card's
 * address, mask and NetworkInterface, a broadcast name, a received packet string, and integer
 * codes for packet type, model and connection. Those codes are compared with the static constants
 * below, and toString turns them into labels on a comma-separated line. The broadcast name, packet
 * string and the three codes have no setters, so they are fixed at construction. VantageIonInfo
 * extends this class with wifi and reachability data.
 */
package solnevo;

import java.net.NetworkInterface;

public class TrkInfo {
	
	private String srNum;
	private String ipAdd;
	private String ipMask;
	private String nwCardIpAdd;
	private String nwCardIpMask;
	private String broadCastName;
	private int packetType;
	private int modelType;
	private int connectionType;
	private String recvPacket;
	private NetworkInterface networkInterface;
	
	/**
	 * Packet-type codes and reachability codes share values (NONE and REACHABLE_NONE are both 0),
	 * so a field's meaning depends on which set it is compared with.
	 */
	public static int NONE = 0;
	public static int LEGACY_PACKET = 1;
	public static int CYPHER_WIRED_PACKET = 2;
	public static int CYPHER_WIFI_PACKET = 3;
	public static int REACHABLE_NONE = 0;
	public static int REACHABLE_YES = 1;
	public static int REACHABLE_NO = 2;
	public static final int MODEL_FARO = 0;
	public static final int MODEL_VANTAGE = 1;
	public static final int MODEL_VANTAGE_S = 2;
	public static final int WIRED = 0;
	public static final int WIFI = 1;

	public TrkInfo(String sNo, String wIP, String wIM,String networkCIP,
			String networkCIM,NetworkInterface networkInterface,
			String bCastName,String recvPack,int packType,int mType,int connType) {
		srNum = sNo;
		ipAdd = wIP;
		ipMask = wIM;
		nwCardIpAdd = networkCIP;
		nwCardIpMask = networkCIM;
		broadCastName = bCastName;
		recvPacket=recvPack;
		packetType = packType;
		modelType=mType;
		connectionType=connType;
		this.networkInterface= networkInterface;
	}
	
	public void setSrNum(String sNo) {
		srNum = sNo;
	}

	public void setIpAdd(String wIP) {
		ipAdd = wIP;
	}

	public void setIpMask(String wIM) {
		ipMask = wIM;
	}

	public void setNetworkCardIpAdd(String networkCIP) {
		nwCardIpAdd = networkCIP;
	}

	public void setNetworkCardIpMask(String networkCIM) {
		nwCardIpMask = networkCIM;
	}
	
	public void setNetworkInterface(NetworkInterface networkInterface) {
		this.networkInterface = networkInterface;
	}
	
	public String getSrNum() {
		return srNum;
	}

	public String getIpAdd() {
		return ipAdd;
	}

	public String getIpMask() {
		return ipMask;
	}

	public String getNetworkCardIpAdd() {
		return nwCardIpAdd; 
	}
	
	public String getNetworkCardIpMask() {
		return nwCardIpMask; 
	}
	
	public NetworkInterface getNetworkInterface() {
		return networkInterface; 
	}
	
	public String getBroadCastName() {
		return broadCastName;
	}
	
	public String getPacket() {
		return recvPacket;
	}
	
	public int getPacketType() {
		return packetType;
	}
	
	public int getModelType() {
		return modelType;
	}
	
	public int getConnectionType() {
		return connectionType;
	}
	
	@Override
	public String toString() {
		// Each code falls back to a default label when it matches no known constant. Packet type 9
		// gives None, model codes outside 0 to 2 also give None, and any connection type other
		// than WIFI prints Wired.
		String pType = "None";
		if(getPacketType()==this.LEGACY_PACKET) {
			pType = "Legacy";
		} else if(getPacketType() == this.CYPHER_WIRED_PACKET) {
			pType="Cypher Wired";
		} else if(getPacketType() == this.CYPHER_WIFI_PACKET) {
			pType="Cypher Wifi";
		}
		
		String mType = "None";
		if(getModelType()==this.MODEL_FARO) {
			mType = "FARO";
		} else if(getModelType() == this.MODEL_VANTAGE) {
			mType="Vantage";
		} else if(getModelType() == this.MODEL_VANTAGE_S) {
			mType="Vantage S";
		}
		String conn_Type="Wired";
		if(getConnectionType()==this.WIFI) {
			conn_Type="Wifi";
		}
		
		// Values are joined with commas and no escaping, and null fields print as null. For
		// example, srNum s, address a, mask m, card c and k, packet 2, model 1 and connection 1
		// give s,a,m,c,k,Cypher Wired,Vantage,Wifi.
		return getSrNum()+","+getIpAdd()+","+getIpMask()+","+getNetworkCardIpAdd()+","+getNetworkCardIpMask()+","+pType+","+mType+","+conn_Type;
	}
	
}
