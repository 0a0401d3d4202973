/*
 * Holds the values for one row of the tracker table as plain mutable fields with getter and setter
 * pairs, which TrackerTableModel reads and writes through its column switches. Numeric fields
 * start at -1 and strings start empty, so an object built with the no-argument constructor can be
 * told apart from one that has been filled in. Only id, srNum, the four address and mask strings
 * and configuration reach table columns. The reachability flags, modelType, configurationChanged,
 * staticDynamic and wifiMode are carried along but never shown.
 */
package solnevo;

public class TrackerTableData {

    /**
     * Boxed so that TrackerTableModel can return it for its Integer-typed ID column; getID unboxes
     * it, and this cannot meet null because every writer passes an int.
     */
    Integer id = -1;
	String srNum="";
	String wiredIpAddr="";
	String wiredIpMask="";
	String wifiIpAddr="";
	String wifiIpMask="";
	boolean wiredIpReachable = false;
	boolean wifiIpReachable = false;
	int modelType = -1;
	String configuration="";
	/**
	 * This is not a constructor argument, so it stays false until setConfigurationChanged is
	 * called.
	 */
	boolean configurationChanged = false;
	int staticDynamic = -1;
	int wifiMode = -1;
	
	public TrackerTableData() {}
	
	/**
	 * Arguments are stored as given with no checks, so null strings pass straight through to the
	 * table cells.
	 */
	public TrackerTableData(int id,String srNum, String wiredIpAddr, String wiredIpMask, String wifiIpAddr,
			String wifiIpMask, boolean wiredIpReachable, boolean wifiIpReachable, int modelType,
			String configuration, int staticDynamic,int wifiMode) {
		this.id = id;
		this.srNum = srNum;
		this.wiredIpAddr = wiredIpAddr;
		this.wiredIpMask = wiredIpMask;
		this.wifiIpAddr = wifiIpAddr;
		this.wifiIpMask = wifiIpMask;
		this.wiredIpReachable = wiredIpReachable;
		this.wifiIpReachable = wifiIpReachable;
		this.modelType = modelType;
		this.configuration = configuration;
		this.staticDynamic = staticDynamic;
		this.wifiMode = wifiMode;
	}
	
	public void setID(int id) {
		this.id = id;
	}
	
	public void setSrNum(String srNum) {
		this.srNum = srNum;
	}
	
	public void setWiredIpAddr(String ip) {
		this.wiredIpAddr = ip;
	}
	
	public void setWiredIpMask(String mask) {
		this.wiredIpMask = mask;
	}
	public void setWifiIpAddr(String ip) {
		this.wifiIpAddr = ip;
	}

	public void setWifiIpMask(String mask) {
		this.wifiIpMask = mask;
	}
	
	public void setWiredIpReachable(boolean reachable) {
		this.wiredIpReachable = reachable;
	}
	
	public void setWifiIpReachable(boolean reachable) {
		this.wifiIpReachable = reachable;
	}
	
	public void setConfiguration(String config) {
        this.configuration = config;
	}

	public void setModelType(int type) {
		this.modelType = type;
	}
	
	public void setConfigurationChanged(boolean isConfigChanged) {
		this.configurationChanged = isConfigChanged;
	}
	public void setStaticDynamicInfo(int addrType) {
		this.staticDynamic = addrType;
	}
	
	public void setWifiMode(int wMode) {
		this.wifiMode = wMode;
	}
	public int getID() {
		return this.id;
	}
	
	public String getSrNum() {
		return this.srNum;
	}
	
	public String getWiredIpAddr() {
		return this.wiredIpAddr;
	}
	public String getWiredIpMask() {
		return this.wiredIpMask;
	}
	public String getWifiIpAddr() {
		return this.wifiIpAddr;
	}
	public String getWifiIpMask() {
		return this.wifiIpMask;
	}
	public boolean isWiredIpReachable() {
		return this.wiredIpReachable;
	}
	public boolean isWifiIpReachable() {
		return this.wifiIpReachable;
	}
	public String getConfiguration() {
		return this.configuration;
	}
    public int getModelType() {
		return this.modelType;
	}
	
	public boolean isConfigurationChanged() {
		return this.configurationChanged;
	}
	
	public int getStaticDynamicInfo() {
		return this.staticDynamic;
	}
	public int getWifiMode() {
		return this.wifiMode;
	}
}
