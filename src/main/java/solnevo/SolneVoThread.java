package solnevo;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.DatagramPacket;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.TooManyListenersException;
import java.util.Vector;

import smx.utility.ThreadComm;

/**
 * Runs tracker network commands on its own daemon thread. Callers post a command through
 * sendCommand and get one reply per command through receiveResponse. The reply holds the exception
 * or null in [0] and the result in [1].
 */
public  class SolneVoThread implements Runnable {
	
	// Constant for finding Trackers
	public static final int FIND_TRACKERS = 0;
	
	// Constant for IP address/mask change through IP address utility
	public static final int CHANGE_IP_ADDRESS_MASK = 1;
	
	// Constant for Wireless ON/OFF
	public static final int CHANGE_WIRELESS_STATE =2;
	
	// Constant for Ethernet configuration through IP address utilty
	public static final int CHANGE_ETHERNET_CONFIG=3;
	
	/**
	 * Matches no case in run, so a failed command receive still produces a reply with both slots
	 * null.
	 */
	public static final int  DEFAULT =4;
	
	/**
	 * The loop sends a reply for SHUTDOWN as well, then exits.
	 */
	public static final int SHUTDOWN=5;
	
	// packet length for IP address utility
	public static final int PACKET_LENGTH = 200;
	
	// Timeout length for FindTrackers functionality
	public static final int FIND_TRACKER_TIMEOUT = 1000;
	
	// Port to be used for Tracker setting change
	public static final int PORT = 4000;

	// Multicast TTL
	public static final int MULTICAST_TTL = 32;
	
	// Socket timeout length for setting Tracker IP address and Subnet mask
	public static final int CHANGE_SETTING_TIMEOUT = 3000; // 3 seconds
	
	/**
	 * Commands flow in through cmd and replies flow out through resp. Each command array carries
	 * the Integer command code in [0] and its Object[] payload in [1].
	 */
	private ThreadComm cmd = new ThreadComm();
	private ThreadComm resp = new ThreadComm();
	
	/**
	 * Checked only at the top of the loop, so it takes effect after the current command's reply
	 * has been sent.
	 */
	public boolean shutdown = false;
	
	private ThreadListener listener = null;
	
	// Flag to control receive of multicast packets
	private boolean bStopReceiving = false;
	
	private boolean bCheckBoxSelection = true;
	
	/**
	 * The OLD_* values serve legacy trackers and the NEW_* values serve V2 trackers. For an
	 * address change, the response header in info[0] picks which set is used.
	 */
	public static final int OLD_PORT = 4000;
	public static final String OLD_GROUP = "224.0.0.40";
	public static final int NEW_PORT = 54000;
	public static final String NEW_GROUP = "239.0.0.40";
	protected static final String OLD_RESP = "Tracker IP Resp";
	protected static final String NEW_RESP = "TrackerV2 network response";
	private PrintWriter debugWriter = null;
	/**
	 * Written by the worker before each command. sendPacket reads it as the per-receive socket
	 * timeout.
	 */
	private int timeOut =FIND_TRACKER_TIMEOUT;

	
	/** Creates a new instance of SolneVoThread*/
	public SolneVoThread(PrintWriter debugWriterobj) {
		// The debug writer is assigned before start() so the worker sees it from its first
		// command. As a daemon thread, it does not keep the JVM alive.
		Thread t = new Thread(this, "IPAddress Utility Thread");
		this.debugWriter = debugWriterobj;
		t.setDaemon(true);
		t.start();
	}
	
	/** Main thread loop*/
	public void run() {
		Object[] cmdInfo = null;		
		Object[] retVal = null;
		while(!shutdown) {
			// Reset each pass, so a failed receive falls to DEFAULT rather than repeating the
			// previous command.
			int iCmd = SolneVoThread.DEFAULT;
			try {
				cmdInfo = cmd.receive();
				iCmd = ((Integer)cmdInfo[0]).intValue();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
			// A fresh array each pass, because the previous one was handed to the caller through
			// resp.
			retVal = new Object[2];
			retVal[0] = null;
			retVal[1] = null;			
			try {				
				switch(iCmd) {
				case FIND_TRACKERS:logLine("STart Find Tracker");
									timeOut =FIND_TRACKER_TIMEOUT;
									retVal[1] = findTrackers();
									logLine("End Find Tracker");
							
									break;
				case CHANGE_IP_ADDRESS_MASK: {	// change IP address and subnet mask
												    timeOut =CHANGE_SETTING_TIMEOUT;
													Object[] info = null;
													info= (Object[])cmdInfo[1];
													String strResp = info[0].toString();
													// Headers matching neither OLD_RESP nor NEW_RESP
													// leave retVal[1] null with no exception.
													if(strResp.equals(OLD_RESP))
														retVal[1] = changeVantageIonTrkSettings(info,CHANGE_IP_ADDRESS_MASK);
													else if(strResp.equals(NEW_RESP))
														retVal[1] = changeVantageSTrkSettings(info,CHANGE_IP_ADDRESS_MASK);
													
													break;
												}
				case CHANGE_WIRELESS_STATE:	    timeOut =CHANGE_SETTING_TIMEOUT;
												retVal[1] = changeVantageIonTrkSettings((Object[])cmdInfo[1],CHANGE_WIRELESS_STATE);
												break;
				case CHANGE_ETHERNET_CONFIG:   timeOut =CHANGE_SETTING_TIMEOUT;
												retVal[1] = changeVantageSTrkSettings((Object[])cmdInfo[1],CHANGE_ETHERNET_CONFIG);
												break;
				case SHUTDOWN:shutdown= true;
							  break;
				}
			} catch(Exception e) {
				e.printStackTrace();
				retVal[0] = e;
			}
			// Sent for every command, including failures and SHUTDOWN, keeping replies one-to-one
			// with commands. Sent and handed to the listener under the lock of sendCommand, so that
			// its flush cannot drop the reply before the listener has received it.
			synchronized (this) {
				try {
					resp.send(retVal);
				} catch(IOException ioe) {
					ioe.printStackTrace();
					if(this.debugWriter != null)
						ioe.printStackTrace(debugWriter);					
				}
				// Called only after the reply has been handed to resp.
				if(this.listener != null)
					this.listener.commandComplete();
			}
		}		
	}
	
	/** Get response from last command */
	public Object[] receiveResponse() {
		// Returns null if the receive fails, so callers must handle a null reply.
		try {
			return resp.receive();
		} catch (IOException ioe) {
			return null;
		}
	}
	
	/** Send command to background thread */
	public synchronized void sendCommand(Object[] senddata) {
		
		// Synchronized so concurrent callers cannot interleave their flush-then-send pairs, nor
		// flush between a reply and its receipt by the listener (see run). resp is flushed before
		// the command is queued, so the flush never runs after this command's own reply.
		try {
			resp.flush();
			cmd.send(senddata);
		} catch (IOException ioe) {
			if(this.debugWriter != null)
				ioe.printStackTrace(this.debugWriter);
		}
	}
	
	//	Adds a listener to this;
	//	@param listener
	
	public void addThreadListener(ThreadListener listener) throws java.util.TooManyListenersException {
		// Allows one listener only. A second registration throws, even when it is the same object.
		if (this.listener != null)
			throw new java.util.TooManyListenersException();
		else
			this.listener = listener;		
	}
	
	//	Removes a listener from this;
	//	@param listener
	
	public void removeThreadListener(ThreadListener listener) {
		// Has an effect only for the currently registered instance. Any other argument is ignored.
		if(listener == this.listener)
			this.listener = null;
	}
	
	/**
	 *Returns the list of NIC Hosts Addresses 
	 * @return a <code>Vector</code> object that holds <code>InetAddress</code> objects of the 
	 * NIC cards in this pc.
	 * @throws java.net.SocketException if this method failed to access the network interfaces.
	 */		
	public Vector getNICsHostAddresses() throws java.net.SocketException {
		// Returns an empty vector when no non-loopback IPv4 address exists. The setting-change
		// methods treat that as an IOException.
		Vector retVal = new Vector(10, 1);
		InetAddress addr = null;
		NetworkInterface iface = null;		
		Enumeration ifaces = null;
		Enumeration ifaceAddrs = null;
		try {			
			ifaces = NetworkInterface.getNetworkInterfaces();		
			while(ifaces.hasMoreElements()) {
				iface = (NetworkInterface)ifaces.nextElement();
				ifaceAddrs = iface.getInetAddresses();
				while(ifaceAddrs.hasMoreElements()) {
					addr = (InetAddress)ifaceAddrs.nextElement();					
					if(!(addr instanceof Inet6Address)) { // Allow only IPV4 address
						if(addr.isLoopbackAddress())
							continue; // Discard loopback devices
						retVal.addElement(addr);
					}
				}
			}
		} catch (SocketException e) {
			throw e;
		}
		return retVal;
	}
	
	public void setCheckBoxSelection(boolean selection) {
		bCheckBoxSelection = selection;
	}
	
	private String getTrackerIpAddress(String msg) {
		
		String trackerIpAddress ="";
		String trackerinfoList []= null;
		if(msg.startsWith(OLD_RESP)){
		  trackerIpAddress =HelperUtility.getLegacyTrkInfo(msg,OLD_RESP);
		  String trackerInfo = trackerIpAddress.substring(OLD_RESP.length() +1,trackerIpAddress.length());
		  trackerinfoList = trackerInfo.split(" ");
		  if(trackerinfoList.length > 1){
			  trackerIpAddress = trackerinfoList[1];
		  }else{
			  trackerIpAddress = "";
		  }
		}else if(msg.startsWith(NEW_RESP)){
			String trackerInfo = msg.substring(NEW_RESP.length() +1,msg.length());
			trackerinfoList = trackerInfo.split(" ");
			if(trackerinfoList.length > 4){
				  trackerIpAddress = trackerinfoList[4];
			}else{
				trackerIpAddress = "";
			}
		}
			  
		return  trackerIpAddress;
	}
	
	/**
	 * Sends a setting change packet to legacy trackers and waits for their response
	 * @return the success flag and the last tracker response
	 * @param info - command data holding the tracker setting
	 * @param flag - kind of setting change
	 * @throws java.net.SocketException in case of network error
	 * @throws java.io.IOException in case of any IO error
	 * @throws java.io.IOException if no network interface is available
	 */
	private Object[] changeVantageIonTrkSettings(Object[] info, int flag) throws java.net.SocketException, java.io.IOException {
						
		// For an address change the setting text is info[2]; for wireless it is info[0]. Each NIC
		// is tried in turn, stopping at the first success. strResp carries over between NICs, so a
		// failure returns the last reply heard on any NIC, or "" if there was none.
		String trkSettingString = "";
		if(flag == CHANGE_IP_ADDRESS_MASK){
			trkSettingString = info[2].toString();
		}else if(flag == CHANGE_WIRELESS_STATE){
			trkSettingString = info[0].toString();	
		}
				
		boolean bSuccess = false;
		Vector NICs = getNICsHostAddresses();
		if(NICs.size() == 0)
			throw new java.io.IOException();
		String strResp = ""; // response from the tracker
		InetAddress mcastGroup = InetAddress.getByName(OLD_GROUP);
	
		for(int i=0; i<NICs.size(); i++) {
			MulticastSocket msocket = sendPacket(trkSettingString, mcastGroup, (InetAddress)NICs.elementAt(i), OLD_PORT);
			boolean bTimeOut = false;
			while(!bTimeOut) {
				try {
					// A new buffer each time, so no bytes carry over between replies. The whole
					// buffer is turned into a String, and trim() drops the trailing NUL padding: a
					// 30-byte reply leaves 170 zero bytes to strip. Replies longer than
					// PACKET_LENGTH are cut off.
					byte buf[] = new byte[PACKET_LENGTH];
					DatagramPacket dgram = new DatagramPacket(buf, buf.length);
					msocket.receive(dgram);				
					if(dgram != null) {
						strResp = new String(dgram.getData());
						strResp = strResp.trim();
						if(flag == CHANGE_WIRELESS_STATE){					
								StringTokenizer str = new StringTokenizer(strResp, "@");
								String needString = str.nextToken();
								String mcuTrkResp = "Tracker VMCU Network Success ";
								if(needString.equals(mcuTrkResp) 
										|| needString.equals("Tracker VMCU Network Success ")){
									bTimeOut = true;
									dgram = null;
								}
								if(	needString.equals(mcuTrkResp)) {
									bSuccess = true;				
								}
						}else if(flag == CHANGE_IP_ADDRESS_MASK){					
								// Either terminal reply ends the wait on this NIC, but only
								// "Succeed" counts as success. Any other packet is ignored. The
								// timeout applies per receive, so a steady stream of unrelated
								// packets keeps the loop reading.
								if(strResp.equals("Tracker IP Address Set Succeed") || 
									strResp.equals("Tracker IP Address Set Failed")) {
									bTimeOut = true;
									dgram = null;
								}
								if(strResp.equals("Tracker IP Address Set Succeed")){
									bSuccess = true;					
								}
						}
				}
				} catch(SocketTimeoutException ste) {
				bTimeOut = true;
				}
			}
			// Each NIC gets its own socket. It is released here before the next one binds the same
			// port.
			msocket.leaveGroup(mcastGroup);
			msocket.close();
			if(bSuccess)
				break;
		}
		return new Object[]{Boolean.valueOf(bSuccess), strResp};
	}

	
	
	private Object[] changeVantageSTrkSettings(Object[] info,int flag) throws java.io.IOException {
						
		String trkIpaddr = "";
		String trkSettingString = "";
		
		
		if(flag == CHANGE_IP_ADDRESS_MASK){
			trkIpaddr = info[1].toString();
			trkSettingString = info[2].toString();
		}else if(flag == CHANGE_ETHERNET_CONFIG){
			trkIpaddr = info[0].toString();
			trkSettingString = info[1].toString();
		}
		
		String strResp = ""; // response from the tracker		
		Vector NICs = getNICsHostAddresses();
		if(NICs.size() == 0)
			throw new java.io.IOException();	
		InetAddress mcastGroup = InetAddress.getByName(NEW_GROUP);
		boolean bSuccess = false;
	
		for(int i=0; i<NICs.size() && !bSuccess; i++) {
			MulticastSocket msocket = sendPacket(trkSettingString, mcastGroup, (InetAddress)NICs.elementAt(i), NEW_PORT);
			boolean bTimeOut = false;
			while(!bTimeOut) {
				try{
					byte buf[] = new byte[PACKET_LENGTH];
					DatagramPacket dgram = new DatagramPacket(buf, buf.length);
					msocket.receive(dgram);				
					if(dgram != null) {
						strResp = new String(dgram.getData());
						strResp = strResp.trim();
						
						String respTrkIp = "TrackerV2 network response "+trkIpaddr;
						
						String okResponse = respTrkIp+" "+"Ok";
						
						if(strResp.startsWith(respTrkIp)){
							bTimeOut = true;
							dgram = null;
				}
						if(strResp.equals(okResponse)){
							bSuccess = true; 
				}
			}
			} catch(SocketTimeoutException ste) {
			bTimeOut = true;
			}
			}
			msocket.leaveGroup(mcastGroup);
			msocket.close();
			if(bSuccess)
				break;
		}
		return new Object[]{Boolean.valueOf(bSuccess), strResp};
	}
	
	
	
	/**
	 * Sends packet to the tracker
	 * @param trkSettingString - tracker settings
	 * @param mcastInterface - multicast interface
	 * @param mcastGroup - multicast group
	 * @param iPort - target port
	 * @throws java.io.IOException in case of any IO error
	 * @return multicast socket
	 */
	private MulticastSocket sendPacket(String trkSettingString, InetAddress mcastGroup, InetAddress mcastInterface, int iPort) throws java.io.IOException {
		// Returns a socket that is still open and joined to the group, so the caller must leave
		// the group and close it. The socket binds the target port so that replies sent to the
		// group arrive on it.
		MulticastSocket msocket = new MulticastSocket(iPort);
		try {
			// The argument means "disable", so passing false keeps loopback on. This socket can
			// therefore receive its own request, and the reply checks must not match the request
			// text.
			msocket.setLoopbackMode(false);
			msocket.setTimeToLive(MULTICAST_TTL);
			// Set before joining and sending so both use the chosen NIC.
			msocket.setInterface(mcastInterface);
			msocket.joinGroup(mcastGroup);
			byte[] data = trkSettingString.getBytes();
			DatagramPacket datagram = new DatagramPacket(data, data.length, mcastGroup, iPort);
			msocket.send(datagram);
			// Set after sending, so the wait only covers the receives done by the caller.
			msocket.setSoTimeout(timeOut); // set socket time out
		} catch (java.io.IOException e) {
			// The caller never gets this socket, so it is closed here.
			msocket.close();
			throw e;
		}
		return msocket;
	}
	
	/**
	 * Finds the trackers available in the network
	 * @return the tracker records and the network cards used
	 */
	
	public Vector[] findTrackers() throws Exception {
		// Exceptions are logged and rethrown, so run reports them in retVal[0]. The elapsed time
		// is logged in whole seconds: 2500 ms logs 2.
		FindTrackers findTrk = new FindTrackers(this.debugWriter,bCheckBoxSelection);
		long start = System.currentTimeMillis();
		try {
			Vector [] returnVal =findTrk.findTrackers();
			long end = System.currentTimeMillis();
			logLine("Time taken by findtrackers(secs): "+ (((end - start)/1000)));
			return returnVal;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	private void logLine(String str) {
		// Logging is silently skipped when no debug writer was given.
		if(this.debugWriter != null)
			this.debugWriter.println(str);
	}
	private Vector[] findTrackerTest() throws Exception {
		
		Vector response = new Vector();
		Object nic2Info1[]={"TrackerV2 network response 1606193 eth1 False True 172.20.81.75 255.255.0.0 None BC:34:00:B0:18:31 False False None ssid:VantageS-Tracker-WiFi_6193 wifi_state:down type:0 serial_type:111 enet1:1 sessions:1",
		"172.20.80.1",
		"255.255.252.0",
		null,
		"Wired_Broadcast_1",
		false};
		
		response.add(nic2Info1);
		
		
		Object nic2Info2[]={"TrackerV2 network response 1606193 wlan0 False True 169.254.1.1 255.255.0.0 None 7C:5C:F8:E9:5C:C8 True True None ssid:VantageS-Tracker-WiFi_6193 wifi_state:down type:0 serial_type:111 enet1:1 sessions:1",
				"172.20.80.1",
				"255.255.252.0",
				null,
				"Wired_Broadcast_1",
				false};
		
		
		response.add(nic2Info2);
		
		
		Object nic2Info3[]={"TrackerV2 network response 1606187 eth1 False True 172.20.81.66 255.255.254.0 None BC:34:00:B0:18:2B False False None ssid:VantageS-Tracker-WiFi_6187 wifi_state:up type:0 serial_type:111 enet1:1 sessions:0",
				"172.20.80.1",
				"255.255.252.0",
				null,
				"Wired_Broadcast_1",
				false};
		
		response.add(nic2Info3);
		
		Object nic2Info4[]={"TrackerV2 network response 1606187 wlan0 False True 169.254.1.1 255.255.0.0 None 14:AB:C5:5C:CD:5D True True None ssid:VantageS-Tracker-WiFi_6187 wifi_state:up type:0 serial_type:111 enet1:1 sessions:0",
				"172.20.80.1",
				"255.255.252.0",
				null,
				"Wired_Broadcast_1",
				false};
		
		response.add(nic2Info4);
		
		Object nic2Info5[]={"TrackerV2 network response 1726776 eth1 False True 172.20.80.76 255.255.0.0 None BC:34:00:B0:1A:78 False False None ssid:VantageS-Tracker-WiFi_6776 wifi_state:up type:0 serial_type:78 enet1:1 sessions:1",
				"172.20.80.1",
				"255.255.252.0",
				null,
				"Wired_Broadcast_1",
				false};
		
		response.add(nic2Info5);
		
		
		Object nic2Info6[]={"TrackerV2 network response 1726776 wlan0 False True 169.254.1.1 255.255.0.0 None 14:AB:C5:5C:D6:5E True True None ssid:VantageS-Tracker-WiFi_6776 wifi_state:up type:0 serial_type:78 enet1:1 sessions:1",
				"172.20.80.1",
				"255.255.252.0",
				null,
				"Wired_Broadcast_1",
				false};
		
		response.add(nic2Info6);
		
		Object nic2Info7[]={"TrackerV2 network response 1606192 eth1 False True 172.20.81.67 255.255.0.0 None BC:34:00:B0:18:31 False False None ssid:VantageS-Tracker-WiFi_6192 wifi_state:up type:0 serial_type:111 enet1:0 sessions:1",
				"172.20.80.1",
				"255.255.252.0",
				null,
				"Wired_Broadcast_1",
				false};
		
		response.add(nic2Info7);
		
		Object nic2Info8[]={"TrackerV2 network response 1606192 wlan0 False True 169.254.1.1 255.255.0.0 None 7C:5C:F8:E9:5C:C8 True True None ssid:VantageS-Tracker-WiFi_6192 wifi_state:up type:0 serial_type:111 enet1:0 sessions:1",
				"172.20.80.1",
				"255.255.252.0",
				null,
				"Wired_Broadcast_1",
				false};
		
		response.add(nic2Info8);
		
		Object nic2Info9[]={"TrackerV2 network response 1607000 eth1 True True 172.20.81.254 255.255.0.0 None BC:34:00:B0:18:31 False False None ssid:VantageS-Tracker-WiFi_7000 wifi_state:up type:0 serial_type:111 enet1:1 sessions:1",
				"172.20.80.1",
				"255.255.252.0",
				null,
				"Wired_Broadcast_1",
				false};
		
		response.add(nic2Info9);
		
		Object nic2Info10[]={"TrackerV2 network response 1607000 wlan0 False True 169.254.1.1 255.255.0.0 None 7C:5C:F8:E9:5C:C8 True True None ssid:VantageS-Tracker-WiFi_7000 wifi_state:up type:0 serial_type:111 enet1:1 sessions:1",
				"172.20.80.1",
				"255.255.252.0",
				null,
				"Wired_Broadcast_1",
				false};
		
		response.add(nic2Info10);
		
		Object nic2Info11[]={"TrackerV2 network response 1607500 eth1 True True None None None BC:34:00:B0:18:31 False False None ssid:VantageS-Tracker-WiFi_7500 wifi_state:up type:0 serial_type:111 enet1:1 sessions:1",
				"172.20.80.1",
				"255.255.252.0",
				null,
				"Wired_Broadcast_1",
				false};
		
		response.add(nic2Info11);
		
		Object nic2Info12[]={"TrackerV2 network response 1607500 wlan0 False True 169.254.1.1 255.255.0.0 None 7C:5C:F8:E9:5C:C8 True True None ssid:VantageS-Tracker-WiFi_7500 wifi_state:up type:0 serial_type:111 enet1:1 sessions:1",
				"172.20.80.1",
				"255.255.252.0",
				null,
				"Wired_Broadcast_1",
				false};
		
		response.add(nic2Info12);
		
		
		Object nic2Info13[]={"TrackerV2 network response 1607325 eth1 False True 203.0.113.100 255.255.0.0 None BC:34:00:B0:18:31 False False None ssid:VantageS-Tracker-WiFi_7500 wifi_state:up type:0 serial_type:111 enet1:1 sessions:1",
				"172.20.80.1",
				"255.255.252.0",
				null,
				"Wired_Broadcast_1",
				false};
		
		response.add(nic2Info13);
		
		Object nic2Info14[]={"TrackerV2 network response 1607325 wlan0 False True 169.254.1.1 255.255.0.0 None 7C:5C:F8:E9:5C:C8 True True None ssid:VantageS-Tracker-WiFi_7500 wifi_state:up type:0 serial_type:111 enet1:1 sessions:1",
				"172.20.80.1",
				"255.255.252.0",
				null,
				"Wired_Broadcast_1",
				false};
		
		response.add(nic2Info14);
		FindTrackers findTrk = new FindTrackers(null,false);
		Vector nicAddresses =null;
		try {
			nicAddresses = findTrk.getNICsHostAddressesAndSubNets();
		} catch (SocketException e) {
			e.printStackTrace();
		}
	
		Vector usablenicAddresses = new Vector();
		for(int i=0; i<nicAddresses.size(); i++) {
			NetworkCardInfo nicCardInfo = (NetworkCardInfo)nicAddresses.get(i);
			if(!nicCardInfo.getNetworkInterface().getDisplayName().startsWith("Npcap"))
			usablenicAddresses.add(nicCardInfo);
		}
		Vector trackerData = findTrk.getAllTrackerRecords(response,usablenicAddresses);
		return new Vector[]{trackerData, usablenicAddresses};
	}

		
	}
