/*
 * Discovers Tracker devices by sending multicast queries from every non-loopback IPv4 address on
 * an active interface and collecting the replies. findTrackers lists those addresses. For each
 * address it starts one daemon thread per query kind (legacy, wired, wifi), and each thread sends
 * its query, reads replies until one quiet second passes and appends accepted ones to the shared
 * trkVectorList through the synchronized addToList. A CountDownLatch sized cards times three lets
 * findTrackers wait up to ten seconds for those threads. getAllTrackerRecords then parses the raw
 * records into TrkInfo objects, keeps at most one wired and one wifi record per Cypher serial plus
 * one legacy record per serial, fills networkCardsList with the cards that heard them and runs a
 * reachability check.
 */
package solnevo;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.DatagramPacket;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Finds the Trackers on the network by multicasting discovery messages
 * on every network card.
 */
public class FindTrackers {

	/**
	 * Receive buffer size in bytes; DatagramPacket cuts a longer reply to its first 300 bytes.
	 */
	public static final int PACKET_LENGTH = 300;
	/**
	 * Socket read timeout; a card's receive loop ends once this long passes with no datagram.
	 */
	public static final int TIMEOUT = 1000; // 1000ms timeout.

	public static final int PORT = 4000;
	/**
	 * TTL for outgoing queries, so they can cross up to this many router hops where multicast is
	 * forwarded.
	 */
	public static final int MULTICAST_TTL = 32;

	public static final int OLD_PORT = 4000;
	/**
	 * The legacy query goes to this group on OLD_PORT.
	 */
	public static final String OLD_GROUP = "224.0.0.40";

	public static final int NEW_PORT = 54000;
	/**
	 * The wired and wifi queries both go to this group on NEW_PORT.
	 */
	public static final String NEW_GROUP = "239.0.0.40";

	/**
	 * Only datagrams starting with one of these reply prefixes are kept, which also drops the
	 * host's own query if it loops back.
	 */
	protected static final String OLD_RESP = "Tracker IP Resp";
	protected static final String NEW_RESP = "TrackerV2 network response";

	/**
	 * Prefixes of receiving thread names; the 1-based card number is appended, e.g.
	 * "Wired_Broadcast_2", and that name is stored with each record.
	 */
	public static String LEGACY_BROADCAST_NAME = "Legacy_Broadcast";
	public static String WIRED_BROADCAST_NAME = "Wired_Broadcast";
	public static String WIFI_BROADCAST_NAME = "WiFi_Broadcast";

	/**
	 * Raw replies, each {reply text, card IP, card mask, NetworkInterface, receiving thread name,
	 * isWifiCard Boolean}, appended by addToList and read by getAllTrackerRecords.
	 */
	private Vector<Object[]> trkVectorList = new Vector<Object[]>(10);
	private PrintWriter debugWriter = null;
	/**
	 * When false, every reply passing the prefix and failure checks is kept whatever the tracker's
	 * address.
	 */
	private boolean findReachableTrks = true;
	
	/**
	 * Cards that heard a kept tracker; cleared and refilled by getAllTrackerRecords through
	 * sortNetworkCards.
	 */
	Vector<NetworkCardInfo> networkCardsList = new Vector<NetworkCardInfo>(10);

	/**
	 * Seconds findTrackers waits on the latch for the receiving threads.
	 */
	private int THREAD_TIMEOUT = 10; // 10 seconds

	public static final int WIRELESS = 1;

	/**
	 * Constructors
	 * @param debugWriter
	 */
	public FindTrackers(PrintWriter debugWriter)
	{
		// Defaults to dropping replies whose tracker address differs from the card's in the first
		// two octets.
		this ( debugWriter, true );
	}
	public FindTrackers(PrintWriter debugWriter, boolean findReachableTrks)
	{
		this.debugWriter = debugWriter;
		this.findReachableTrks = findReachableTrks;
	}

	public static void main(String[] args) {
		
		try {
			// With no debug writer, logLine output is discarded; the address filter is off and the
			// returned vectors are not used.
			FindTrackers finder = new FindTrackers(null, false);
			finder.findTrackers();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Search for the Trackers On the Network
	 * 
	 * @return the Tracker records and the network cards they were found on
	 * @throws Exception 
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public  Vector[] findTrackers() throws Exception
	{
		// Both shared lists are cleared so results of an earlier call do not mix in.
		trkVectorList.clear();	
		networkCardsList.clear();
		
		final Vector NICAddrs = getNICsHostAddressesAndSubNets();
		int NumCards = NICAddrs.size();

		// No usable address: an IOException with no message.
		if (NumCards == 0)
			throw(new IOException());

		logLine("NUm Cards: " + NumCards);
		final int threadsPerNetworkCard = 3;
		
		// One count per card per query kind; each FindTrackerThread counts down once when its
		// receive loop ends.
		final CountDownLatch countdownlatch = new CountDownLatch(NumCards * threadsPerNetworkCard); 
		long start = System.currentTimeMillis();
		int NumThreads = threadsPerNetworkCard;
		ExecutorService threadPool =  Executors.newFixedThreadPool(NumThreads);
		// These pool tasks only start per-card threads, which start themselves and return at once,
		// so the pool finishes quickly; the real wait is on the latch.
		threadPool.submit(new Runnable() {
			public void run() {
				try {
					String msg = "Tracker IP Address Identification";
					InetAddress group = InetAddress.getByName(OLD_GROUP);
					findTrackersThreads(msg, group, OLD_PORT, NICAddrs, "", LEGACY_BROADCAST_NAME, countdownlatch);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}		
		});		
		threadPool.submit(new Runnable() {
			public void run() {
				try {
					String msg = "TrackerV2 network command all get eth1";
					InetAddress group = InetAddress.getByName(NEW_GROUP);				
					findTrackersThreads(msg, group, NEW_PORT, NICAddrs, "", WIRED_BROADCAST_NAME, countdownlatch);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}		
		});		
		threadPool.submit(new Runnable() {
			public void run() {
				try {
					String msg = "TrackerV2 network command all get wlan0";
					InetAddress group = InetAddress.getByName(NEW_GROUP);				
					findTrackersThreads(msg, group, NEW_PORT, NICAddrs, "", WIFI_BROADCAST_NAME, countdownlatch);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}		
		});	
		threadPool.shutdown();
		// Spins until the three submitted tasks have returned; by then every card thread has been
		// started, not finished.
		while (!threadPool.isTerminated())
		{
			;
		}
		
		try {
			// Returns after the last count or after ten seconds, whichever is first; on timeout
			// the method goes on with whatever the threads have added so far.
			countdownlatch.await(THREAD_TIMEOUT, TimeUnit.SECONDS); // wait for thread termination
		} catch (InterruptedException e) {
			e.printStackTrace();
			logLine("Threads timeout");
			if (debugWriter != null)
			{
				e.printStackTrace(debugWriter);
			}
		} 
		logLine("Done waiting for all threads");
		long end = System.currentTimeMillis();  
		// Whole seconds by integer division, so 2.9 s logs as 2.
		logLine("find Trk time taken: " + ((end - start) / 1000));		
		// Parses, groups and filters the raw records; that result is first in the returned pair
		// and networkCardsList second.
		Vector trackerRecordsList = getAllTrackerRecords(NICAddrs);
		
		return new Vector[] { trackerRecordsList, networkCardsList };
	}

	/**
	 * Serial variant: queries each card in turn on the calling thread, with no latch.
	 */
	private  void findTrackers(String msg, InetAddress group, int port,
			Vector<NetworkCardInfo> NICAddrs, String wifiCardName, String broadCastName) throws IOException {

		int NumCards = NICAddrs.size();
		
		for (int x=0; x<NumCards; x++)
		{
			findTrackersAndAddToList(NICAddrs, msg, group, port, wifiCardName, broadCastName, x);
		}
	} // End of findTrackers() method.

	/**
	 * Starts one daemon thread per card named broadCastName, "_" and the 1-based index, e.g.
	 * "WiFi_Broadcast_1" for card 0, and returns without waiting.
	 */
	private void findTrackersThreads(String msg, InetAddress group, int port,
			Vector<NetworkCardInfo> NICAddrs, String wifiCardName,
			String broadCastName, CountDownLatch latch) throws IOException {

		int NumCards = NICAddrs.size();
		for (int x=0; x<NumCards; x++)
		{	
			// the thread starts itself
			new FindTrackerThread(msg, group, port, NICAddrs, wifiCardName, broadCastName + "_" + (x+1), x, latch);
		}
	}
	
	private void findTrackersAndAddToList(Vector<NetworkCardInfo> NICAddrs,
			String msg, InetAddress group, int port, String wifiCardName, String broadCastName, int x) 
	{
		try {
			NetworkCardInfo cardInfo = NICAddrs.elementAt(x);		
			InetAddress hostAddress = cardInfo.getIPAddress();
			String hostMainAddress = hostAddress.getHostAddress();
			String hostMainPrefix = hostMainAddress.substring(0, hostMainAddress.lastIndexOf("."));
			
			// The socket comes back bound, joined and having sent the query; an IOException from
			// sendPacket goes to the outer catch and this card yields nothing.
			MulticastSocket s = sendPacket(msg, group, hostAddress, port);

			boolean timeout = false;
			// Each receive blocks up to TIMEOUT and any datagram restarts the wait, so the loop
			// runs while replies keep arriving within a second of each other.
			while (!timeout) {
				try {
					byte[] databuf = new byte[FindTrackers.PACKET_LENGTH];
					DatagramPacket recv = new DatagramPacket(databuf,
							databuf.length);

					s.receive(recv); // blocking receive

					if (recv != null) {
						addToList(hostMainPrefix, recv, hostAddress
								.getHostAddress(), cardInfo.getSubNet(), cardInfo.getNetworkInterface(), wifiCardName);
						recv = null;
						databuf = null;
					}
				} catch (SocketTimeoutException stEx) {
					timeout = true;
				} catch (IOException ioEx) {
					// Any other receive failure ends this card's search too, so the socket is
					// left and closed below.
					ioEx.printStackTrace();
					timeout = true;
				}

			} // End while loop

			// Leaving and closing frees this socket's hold on the port for later searches.
			s.leaveGroup(group);
			s.close();
		} catch (IOException e) {
		
			e.printStackTrace();
		}		
	}

	/**
	 * Method for adding data to the vector list after parsing.
	 * 
	 * @param hostMainPrefix
	 * @param recv
	 * @param myIPAddress
	 * @param myIPMask
	 * @param networkCard
	 * @param wifiCardName
	 */
	private synchronized void addToList(String hostMainPrefix,
			DatagramPacket recv, String myIPAddress, String myIPMask, NetworkInterface networkCard, String wifiCardName) {
		// Synchronized because up to three threads per card call this at the same time while
		// appending to trkVectorList.
		Object[] trackerRecord = null;
		String zerothIP = "";
		
		boolean isWifiCard = false;
		
		// "192.168.1" becomes "192.168", the card's first two octets used in the same-network test
		// below.
		zerothIP = hostMainPrefix.substring(0, hostMainPrefix.lastIndexOf("."));
		
		// The text spans the whole 300-byte buffer, not just the received length, so trailing zero
		// characters follow the reply; the trim in the log line removes them.
		String msg = new String(recv.getData());

		if (msg.startsWith(OLD_RESP)
				|| msg.startsWith(NEW_RESP)) {
			
			// isWifiCard is true only when the card's display name equals wifiCardName; the
			// callers here pass "".
			if (wifiCardName.equals(networkCard.getDisplayName()))
			{
				isWifiCard = true; 
			}
			logLine(msg.replaceAll("\n", "").trim());
			
			// prevent adding Trackers not responding
			if ((msg.startsWith(NEW_RESP)) &&
				(msg.contains("Fail") || msg.contains("Invalid Format"))
			)
			{
				// not a Tracker response, Do not add it
				return;
			}
			// get IP from response
			String firstThreeTrkIP = "";
			boolean goodTrk = false;
			try {
				String trkIPAddress = getTrackerIpAddress(msg);
				// An address of "None" is accepted without the network test.
				if (!findReachableTrks || trkIPAddress.equals("None"))
				{
					goodTrk = true;
				}
				else
				{
					firstThreeTrkIP = trkIPAddress.substring(0, trkIPAddress.lastIndexOf("."));
					if (zerothIP.equals(firstThreeTrkIP.substring(0, firstThreeTrkIP.lastIndexOf("."))))
					{
						goodTrk = true;
					}				
				}
			} catch (IndexOutOfBoundsException e) {
				// malformed response, Do not add it
				logLine("Malformed Tracker response ignored");
				return;
			} catch (NumberFormatException e) {
				// malformed response, Do not add it
				logLine("Malformed Tracker response ignored");
				return;
			}
			
			if (goodTrk)
			{
				msg = msg.replaceAll("\n", "");
				// The thread name identifies both the query kind and the card number for later
				// grouping.
				trackerRecord = new Object[] { msg, myIPAddress, myIPMask, networkCard, Thread.currentThread().getName(), isWifiCard }; 
				trkVectorList.add(trackerRecord);
			}
		}
	}	

	/**
	 * Method for getting all ip addresses and subNets
	 * 
	 * @return Vector of NetworkCardInfo
	 * @throws SocketException
	 */
	public Vector<NetworkCardInfo> getNICsHostAddressesAndSubNets() throws SocketException {
		

		String subNet = "";
		// Starts with room for 10 entries and grows by one.
		Vector<NetworkCardInfo> NICAddrs = new Vector<NetworkCardInfo>(10, 1);
	

		// To list NIC Addresses & Host Address
		Enumeration NICs;

		try {
			NICs = NetworkInterface.getNetworkInterfaces();

			while (NICs.hasMoreElements()) {

				NetworkInterface NICard = (NetworkInterface) NICs
						.nextElement();

				if (!NICard.isUp())
					continue;
				
				Enumeration<InetAddress> InetAddrs = NICard.getInetAddresses();

				InetAddress inetAddress = null;

				while (InetAddrs.hasMoreElements()) {

					inetAddress = InetAddrs.nextElement();

					// IPv6 and loopback addresses are skipped; an interface with two IPv4
					// addresses yields two entries, one per address.
					if (inetAddress instanceof Inet6Address
							|| inetAddress.isLoopbackAddress())
						continue;

					List<InterfaceAddress> interfaceAdds= NICard.getInterfaceAddresses();
					// The prefix length comes from the interface address of this IPv4 address.
					InterfaceAddress interfaceAddress = interfaceAdds.get(0);
					for (InterfaceAddress interfaceAdd : interfaceAdds)
						if (interfaceAdd.getAddress().equals(inetAddress))
							interfaceAddress = interfaceAdd;
					// The prefix length, e.g. 24, goes to HelperUtility.getSubnetMask and its
					// result is stored as the card's subnet string.
					int bitMask = interfaceAddress.getNetworkPrefixLength();					
					subNet =HelperUtility. getSubnetMask(bitMask);

					NICAddrs.addElement(new NetworkCardInfo(inetAddress, subNet, NICard));
				} // End of InetAddresses while()
					// loop
				
			}
		} catch (SocketException ex) {
			throw ex;
		}

		return NICAddrs;
	}

	/**
	 * Creates MulticastSocket, runs send method and returns socket to be used
	 * for receive
	 * 
	 * @param msg
	 * @param group
	 * @param hostAddr
	 * @param port
	 * @return MulticastSocket
	 * @throws IOException
	 */
	private MulticastSocket sendPacket(String msg, InetAddress group,
			InetAddress hostAddr, int port) throws IOException {

		// Binding the query port means replies sent to the group and port arrive here.
		// MulticastSocket enables address reuse, so the wired and wifi threads for one card can
		// both bind 54000, and each joined socket can receive the other's replies.
		MulticastSocket socket = new MulticastSocket(port);
		try {
			// False leaves loopback enabled; the host's own query may come back but fails the
			// reply-prefix checks in addToList.
			socket.setLoopbackMode(false);
			socket.setTimeToLive(FindTrackers.MULTICAST_TTL);
			// Sends the query out through the interface owning this address.
			socket.setInterface(hostAddr);
			socket.joinGroup(group);

			// msg.length() works as the byte count because these query texts are plain ASCII, one
			// byte per character.
			DatagramPacket dgram = new DatagramPacket(msg.getBytes(), msg.length(),
					group, port);

			socket.send(dgram);

			// The timeout is set after sending, so it bounds only the receives.
			socket.setSoTimeout(FindTrackers.TIMEOUT);
		} catch (IOException e) {
			// The caller never gets this socket, so it is closed here.
			socket.close();
			throw e;
		}

		return socket;
	}

	/**
	 * Method for getting tracker IP address
	 * 
	 * @param msg
	 * 
	 * @return String
	 */
	private String getTrackerIpAddress(String msg) {
		// Stays "" when a reply has too few fields; addToList then gets an exception and treats
		// the reply as malformed.
		String trackerIPAddress = "";
		if (msg.startsWith(OLD_RESP)) {
			// Extract fields from this record.
			String newMsg = getLegacyTrkInfo(msg, OLD_RESP);
			String msgStr = newMsg.substring(OLD_RESP.length() + 1, newMsg
					.length());
			String[] strArray = msgStr.split(" ");
			if (strArray.length > 1)
				trackerIPAddress = strArray[1];
		} else
		if (msg.startsWith(NEW_RESP)) {
			// Newer replies are space-separated after the prefix and one separator; field 4 is the
			// tracker address, the same field getAllTrackerRecords reads as remoteIPAddress.
			String msgStr = msg.substring(NEW_RESP.length() + 1, msg
					.length());

			String[] strArray = msgStr.split(" ");
			if (strArray.length > 4)
				trackerIPAddress = strArray[4];
		}
		return trackerIPAddress;
	}

	/**
	 * Does nothing without a debug writer.
	 */
	private void logLine(String msg){
		if (debugWriter != null)
		{
			debugWriter.println(msg);
		}
	}
	
	public static String getLegacyTrkInfo(final String in, final String prefix) {
	    // The result always starts with prefix and a space; input without the prefix returns just
	    // that.
	    String ret = prefix + " ";
	    if (!in.startsWith(prefix)) return ret;
	    
	    // skip the response prefix, the rest is made of 16 character columns
	    String data = in.substring(16, in.length());
	    int columnLen = 16;
	    String IPaddy = data.substring(columnLen*0, columnLen*1).trim();
	    String mask = data.substring(columnLen*1, columnLen*2).trim();
	    // The serial column is written in dotted form and folded into a number by StringToLong.
	    long serNum = StringToLong(data.substring(columnLen*2, columnLen*3).trim());
	    
	    ret += serNum + " " + IPaddy + " " + mask;
	    String wifiInUse = "";
	    String wifiIPaddy = "";
	    String wifiMask = "";
	    int dataLen = data.length();
	    if (dataLen>columnLen*3)
	    {
	        wifiInUse = data.substring(columnLen*3, columnLen*4).trim();
	        wifiInUse = wifiInUse.trim();
	        ret += " " + wifiInUse;
	        // The wifi IP and wifi mask columns are read only after a WIFI_ON or WIFI_OFF flag.
	        // Here the data must reach 96 characters or an exception is thrown.
	        if (wifiInUse.equals("WIFI_ON") || wifiInUse.equals("WIFI_OFF")) 
	        {
	            wifiIPaddy = data.substring(columnLen*4, columnLen*5).trim();
	            ret += " " + wifiIPaddy;
	        
	            // the WiFi mask column is read but not added to the result
	            wifiMask = data.substring(columnLen*5, columnLen*6).trim();
	            // Anything beyond six columns is appended as one trimmed field.
	            if (data.length() > columnLen*6)
	                ret += " " + data.substring(columnLen*6, dataLen).trim();
	        }
	    }
	    
	    return ret;
	}
	
	public static long StringToLong(String str) {
	    // convert to long
	    int [] v = new int [4];
	    StringTokenizer stkn = new StringTokenizer (str, ".");
	    
	    int t = 0;
	    while (stkn.hasMoreTokens()) {
	        String token = stkn.nextToken();
	        v[t++] = Integer.parseInt(token);
	    }
	    
	    long num = 0;
	    // Physical Address, convert to long
	    for (int i=0; i<4; i++)
	        num += v[3-i]*Math.pow(256,i);
	    return num;
	}
    
    public static boolean checkIfIPaddressAreWithinSameSubnet(String IP_One, String MaskOne, String IP_Two, String MaskTwo)
    {
    	boolean sameSubnet = true;  
    	String arrayIPOne[]= IP_One.split("\\.");  
    	String arrayIPTwo[]= IP_Two.split("\\.");  
    	String arrayMaskOne[]= MaskOne.split("\\.");  
    	String arrayMaskTwo[]= MaskTwo.split("\\.");  
    	int arrayIPLength = arrayIPOne.length;  
    	int maskOne[] = new int[arrayIPLength];  
    	int maskTwo[] = new int[arrayIPLength];  
    	String STR_ADD_One ="";  
    	String STR_ADD_Two ="";  
    	
    	for (int i=0; i<arrayIPLength; i++)  
    	{     
    		maskOne[i] = (Integer.parseInt(arrayIPOne[i]) & Integer.parseInt(arrayMaskOne[i]));     
    		maskTwo[i] = (Integer.parseInt(arrayIPTwo[i]) & Integer.parseInt(arrayMaskTwo[i]));     		
    		STR_ADD_One += maskOne[i];    	
    		STR_ADD_Two += maskTwo[i];     		
    		if (i<3)    	
    		{       		
    			STR_ADD_One += ".";       		
    			STR_ADD_Two += ".";    	
    		}   
    	}
    	
    	// checking for Octet 0 & 1
    	for(int i=0; i<2; i++)
    	{      
    		if (maskOne[i] != maskTwo[i])      
    		{        
    			sameSubnet = false;      
    		}   
    	}			
    	return sameSubnet;
    }       
    
	/**
	 * This Method created the list of Tracker Records from the given
	 * trackerVectorList received from multi-casting, this method add each
	 * record to object for further sorting
	 * 
	 * 
	 * @return Vector containing TrackerRecords
	 * @throws Exception 
	 */	
	public Vector<TrkInfo> getAllTrackerRecords( Vector<NetworkCardInfo> NICAddrs) throws Exception {
		// Uses the records findTrackers gathered in trkVectorList.
		return getAllTrackerRecords(null, NICAddrs);
	}
	
	/**
	 * A non-null list replaces trkVectorList, so records from elsewhere can be processed; a
	 * malformed record is logged and skipped without stopping the rest.
	 */
	public Vector<TrkInfo> getAllTrackerRecords(Vector list, Vector<NetworkCardInfo> NICAddrs) throws Exception{		

		if (list != null)
		{
			trkVectorList = list;
		}
		networkCardsList.clear();
		Object[] record = null;
		String msgStr = "";
		String[] strArray = null;
		String trackerIPAddress = "";
		String trackerSerialNum = "";
		String trackerIPMask = "";
		int index = 0;		
		String networkIPAddress = "";
		String subNet = "";
		String msg;
		NetworkInterface networkCard;
		
		TrkInfo trkInfo;
		
		int trkVectorListSize = trkVectorList.size();
		// Records map to their serial number; whether two records collapse into one key depends on
		// TrkInfo's equality.
		Map <TrkInfo,Integer> trkRecordMap = new HashMap<TrkInfo, Integer>();
		
		// build a TrkInfo for every received record
		for (int i=0; i < trkVectorListSize; i++) 
		{
			record = trkVectorList.get(i); 
			
			networkIPAddress = (String) record[1];
			subNet = (String) record[2];
			msg = (String) record[0];
			networkCard = ((NetworkInterface)record[3]);
			
			try {
					// check if it's a Tracker response
					if (msg.startsWith(NEW_RESP)
			|| msg.startsWith(OLD_RESP)) {

		if (msg.startsWith(OLD_RESP)) {
			// Parse fields from this record.
			msg = HelperUtility.getLegacyTrkInfo(msg, OLD_RESP);
			msgStr = msg.substring(OLD_RESP.length() + 1, msg .length()).trim();
			
			strArray = msgStr.split(",");	
			
			int modelType = TrkInfo.MODEL_FARO;
			int wifiInUse = VantageIonInfo.NO_WIFI;
			int wifiPacket = TrkInfo.WIRED;
			String wifiIPAddress = "";
			String ssidName = "";
			String temp = "";
			
			
			// A record with fewer than three fields is dropped without a log line.
			if (strArray.length > 2)
			{
				trackerSerialNum = strArray[0].trim();
				trackerIPAddress = strArray[1].trim();
				trackerIPMask = strArray[2].trim();
				if (strArray.length > 3)
				{
					temp = strArray[3].trim();
					// A WIFI_ON or WIFI_OFF flag marks a Vantage model; only WIFI_ON marks the
					// record as wifi.
					if (temp.equals("WIFI_ON") || temp.equals("WIFI_OFF"))
					{
						modelType = TrkInfo.MODEL_VANTAGE;
						wifiInUse = temp.equals("WIFI_ON") ? VantageIonInfo.WIFI_ON : VantageIonInfo.WIFI_OFF;
						if (temp.equals("WIFI_ON"))
							wifiPacket = TrkInfo.WIFI;
					}
				}
				if (strArray.length > 4)
				{
					wifiIPAddress = strArray[4].trim();
				}
				if (strArray.length > 5)
				{
					ssidName = strArray[5].trim();
				}
				trkInfo = new VantageIonInfo(trackerSerialNum,
					trackerIPAddress, trackerIPMask, wifiInUse, wifiIPAddress, ssidName, 
					networkIPAddress, subNet, 
					networkCard, (String) record[4], (String) record[0], TrkInfo.LEGACY_PACKET, modelType,
					wifiPacket);

					// A non-numeric serial throws NumberFormatException here and the record is
					// skipped.
					trkRecordMap.put(trkInfo, Integer.parseInt(trackerSerialNum));
			}
		} else
		if (msg
				.startsWith(NEW_RESP)) {
			msgStr = msg.substring(NEW_RESP.length() + 1, msg
					.length()).trim();
			
			// the leading serial number must be numeric
			index = msgStr.indexOf(" ");
			Integer.parseInt(msgStr.substring(0, index).trim());
			// Fields read below: 0 serial, 1 interface name, 2 DHCP flag, 4 IP, 5 mask; for wlan0
			// replies also 8 wlan0 up, 9 eth1 up, 10 wlan0 address or "None". Reading a missing
			// field throws and skips the record.
			String secondStrArr[] = msgStr.split(" ");
			int wiredStaticDynamic = CypherInfo.STATIC;
			// This gives DHCP when field 2 is "True" and STATIC otherwise.
			if (secondStrArr[2].trim().equalsIgnoreCase("True"))
				wiredStaticDynamic = CypherInfo.DHCP;
			
			int packetType = TrkInfo.CYPHER_WIRED_PACKET;
			int wifiPacket = TrkInfo.WIRED;
			
			boolean eth1IsUp = false;
			boolean wlan0IsUp = false;
			String wlan0IPAddress = null;
			
			// Check if its a wire or wireless connection
			if (secondStrArr[1].trim().equalsIgnoreCase("wlan0"))
			{
				packetType = TrkInfo.CYPHER_WIFI_PACKET;
				wifiPacket = TrkInfo.WIFI;

				if (secondStrArr[8].trim().equalsIgnoreCase("True"))
					wlan0IsUp = true;
				if (secondStrArr[9].trim().equalsIgnoreCase("True"))
					eth1IsUp = true;
				if (secondStrArr.length > 10)
				{
					if (!secondStrArr[10].trim().equalsIgnoreCase("None"))
					{
						wlan0IPAddress = secondStrArr[10].trim();					
					}
				}
			}
			
			String serialStr = secondStrArr[0].trim();
			String remoteIPAddress = secondStrArr[4].trim();
			String remoteIPMask = secondStrArr[5].trim();
			
			String ssid = "";
			boolean state = false;
			String type = "";
			boolean enet1 = true;
			boolean sessions = true;
			boolean posPacket = false;
			int serialType = 0;
			
			// optional key:value fields follow the fixed ones
			int loc = 11;
			if (secondStrArr.length > loc)
			{
				posPacket = true;
				String[] split = null;
				for (int j = loc; j<secondStrArr.length; j++)
				{
					split = secondStrArr[j].split(":");
					if (split.length > 1)
					{
						String key = split[0];
						if (key.equalsIgnoreCase("ssid"))
						{
							ssid = split[1];
						}
						else if (key.equalsIgnoreCase("wifi_state"))
						{
							state = split[1].equalsIgnoreCase("up") ? true: false;
						}
						else if (key.equalsIgnoreCase("type"))
						{
							type = split[1];
						}
						else if (key.equalsIgnoreCase("enet1"))
						{
							enet1 = split[1].equalsIgnoreCase("1")? true : false;
						}
						else if (key.equalsIgnoreCase("sessions"))
						{
							sessions = split[1].equalsIgnoreCase("1") ? true: false;
						}
						else if (key.equalsIgnoreCase("serial_type"))
						{
							serialType = Integer.parseInt(split[1]);
						}
					}
				}
			}
			trkInfo = new CypherInfo(serialStr, remoteIPAddress, 
					remoteIPMask, wiredStaticDynamic, eth1IsUp, wlan0IPAddress, 
					wlan0IsUp, networkIPAddress, subNet, networkCard, 
					(String) record[4], (String) record[0], ssid, state, type, enet1, posPacket, sessions, packetType, TrkInfo.MODEL_VANTAGE_S, wifiPacket, serialType);
					
			// The serial is the grouping key used below.
			trkRecordMap.put(trkInfo, Integer.parseInt(secondStrArr[0]));
		}
	} // check if Old or New record.
			} catch (IndexOutOfBoundsException e) {
				// malformed record, skip it
				logLine("Malformed Tracker record ignored");
			} catch (NumberFormatException e) {
				// malformed record, skip it
				logLine("Malformed Tracker record ignored");
			}

		}

		// Group the records by serial number
		Map<Integer, List<TrkInfo>> trackerRecordsMap = new HashMap<Integer, List<TrkInfo>>();

		// Collects every record sharing a serial into one list.
		for (Map.Entry<TrkInfo,Integer> entry : trkRecordMap.entrySet()) {
			List <TrkInfo>recordList = new ArrayList<TrkInfo>();
			
			if (trackerRecordsMap.containsKey(entry.getValue())){
				recordList = trackerRecordsMap.get(entry.getValue());
			}
			recordList.add(entry.getKey());
			trackerRecordsMap.put( entry.getValue(), recordList);
		}
		
		Vector<TrkInfo> finalTrackerVector = new Vector<TrkInfo>();
		Map<Integer,TrkInfo> legacyMap = new HashMap<Integer, TrkInfo>(); 
		// keep one wired and one wifi record for each Cypher unit, preferring the same subnet
		for (Map.Entry<Integer,List<TrkInfo>> entry : trackerRecordsMap.entrySet())
		{
			List<TrkInfo> cypherInfoTypeList = entry.getValue();
			ArrayList<CypherInfo> wiredList = new ArrayList<CypherInfo>();
			ArrayList<CypherInfo> wifiList = new ArrayList<CypherInfo>();
			int valueSize = cypherInfoTypeList.size();
			for (int i=0; i<valueSize; i++)
			{
				trkInfo = cypherInfoTypeList.get(i);
				// Legacy records are recognized by the thread-name prefix stored with them; one is
				// kept per serial and a later one replaces an earlier one.
				if (trkInfo.getBroadCastName().startsWith(LEGACY_BROADCAST_NAME)){
					legacyMap.put(entry.getKey(), trkInfo);
				}else
				if (((CypherInfo)trkInfo).getPacketType() == CypherInfo.CYPHER_WIRED_PACKET)					
					wiredList.add(((CypherInfo)trkInfo));
				else 
					if (((CypherInfo)trkInfo).getPacketType() == CypherInfo.CYPHER_WIFI_PACKET)					
						wifiList.add((CypherInfo)trkInfo);
			}

			ArrayList<CypherInfo> wiredList_local = new ArrayList<CypherInfo>();
			ArrayList<CypherInfo> wiredList_remote = new ArrayList<CypherInfo>();
			ArrayList<CypherInfo> wifiList_local = new ArrayList<CypherInfo>();
			ArrayList<CypherInfo> wifiList_remote = new ArrayList<CypherInfo>();

			//Interrogate the wired Trackers first
			int wiredListSize = wiredList.size();
			CypherInfo ciu;

			for (int i=0; i<wiredListSize; i++){
				ciu = wiredList.get(i);
				// HelperUtility's record overload decides whether the tracker shares a subnet with
				// the card that heard it.
				if ((HelperUtility.checkIfIPaddressAreWithinSameSubnet(ciu, ciu.getNetworkCardIpAdd(), ciu.getNetworkCardIpMask())))
				{
					wiredList_local.add(ciu);	
				}else{
					wiredList_remote.add(ciu);
				}
			}

			//Interrogate the wireless Trackers 
			int wifiListSize = wifiList.size();
			for (int i=0; i<wifiListSize; i++){
				ciu = wifiList.get(i);
				if ((HelperUtility.checkIfIPaddressAreWithinSameSubnet(ciu, ciu.getNetworkCardIpAdd(), ciu.getNetworkCardIpMask())))
				{
					wifiList_local.add(ciu);	
				}else{
					wifiList_remote.add(ciu);
				}
			}

			// At most one wired and one wifi record per serial, local preferred; "first" follows
			// HashMap iteration, which sets no fixed order.
			if (wiredList_local.size() > 0 ){
				finalTrackerVector.add(wiredList_local.get(0));
			}else if (wiredList_remote.size() > 0 ){
				finalTrackerVector.add(wiredList_remote.get(0));
			}
			if (wifiList_local.size() > 0 ){
				finalTrackerVector.add(wifiList_local.get(0));
			}else if (wifiList_remote.size() > 0 ){
				finalTrackerVector.add(wifiList_remote.get(0));
			}
		}
		
		// Legacy records are appended after all Cypher records.
		for (Map.Entry<Integer,TrkInfo> entry : legacyMap.entrySet())
		{
			finalTrackerVector.add(entry.getValue());
		}
		
		// Must run before TrackerReachable, which is given networkCardsList.
		sortNetworkCards(NICAddrs, finalTrackerVector);
		int sz = finalTrackerVector.size();
		
		logLine("-------------------------------------------------------------");
		// TrackerReachable stores its results on the records, which the loop below reads back for
		// logging.
		TrackerReachable reachability = new TrackerReachable(finalTrackerVector, networkCardsList, debugWriter);
		reachability.checkIfTrackersReachable();
		for (int i = 0; i < sz; i++) {
			trkInfo = finalTrackerVector.get(i);
			if (trkInfo instanceof CypherInfo){
				CypherInfo cyInfoRecord = (CypherInfo) trkInfo;
				logLine(trkInfo.getSrNum() + ", " + cyInfoRecord.isReachable() + ", " + cyInfoRecord.getReachableDetails() + ", " + cyInfoRecord.getReachableRecommendation());
			} else {
				// Every record kept above was built as either CypherInfo or VantageIonInfo.
				VantageIonInfo verInfo = (VantageIonInfo) trkInfo;
				logLine(trkInfo.getSrNum() + ", " + verInfo.isWiredReachable() + ", " + verInfo.getWiredReachableDetails() + ", " + verInfo.getWiredReachableRecommendation() +
						", " + verInfo.isWifiReachable() + ", " + verInfo.getWifiReachableDetails() + ", " + verInfo.getWifiReachableRecommendation());
			}

		}
		logLine("-------------------------------------------------------------");
		logLine("Network Cards");
		for (int i=0; i<networkCardsList.size(); i++)
		{
			NetworkCardInfo nc = networkCardsList.get(i);
			logLine(nc.getNetworkInterface().getDisplayName() + "," + nc.getIPAddress() + "," + nc.getSubNet());
		}
		logLine("-------------------------------------------------------------");

		return finalTrackerVector;
	}
	
	
	/**
	 * Gathers the distinct interfaces, by display name, of the kept records, then appends every
	 * NICAddrs entry on those interfaces; a card with two IPv4 addresses adds two entries, and the
	 * order follows HashMap iteration of the names.
	 */
	private void sortNetworkCards(Vector<NetworkCardInfo> NICAddrs,
			Vector<TrkInfo> finalTrackerVector) {
		
		int sz = finalTrackerVector.size();
		Map<String, NetworkInterface> nics = new HashMap<String, NetworkInterface> ();
		NetworkInterface nic;
		TrkInfo ti;
		for (int i=0; i<sz; i++)
		{
			ti = finalTrackerVector.get(i);
			nic = ti.getNetworkInterface();
			if ((nic != null) && (!nics.containsKey(nic.getDisplayName())))
			{
				nics.put(nic.getDisplayName(), nic);
			}
		}
		
		for( Map.Entry<String, NetworkInterface> entry: nics.entrySet()) {
			String nickey = entry.getKey();
			for (int i=0; i<NICAddrs.size(); i++)
			{
				NetworkCardInfo nInfo = NICAddrs.get(i); 
				if (  nInfo.getNetworkInterface().getDisplayName().equals(nickey) ){
					networkCardsList.add(nInfo);
				}
			}		
		}	
	}

	/**
	 * Searches one card for one query kind on its own daemon thread, which its constructor starts.
	 */
	private class FindTrackerThread implements Runnable
	{
		String msg;
		InetAddress group; 
		int port; 
		Vector<NetworkCardInfo> NICAddrs; 
		String wifiCardName; 
		String threadName;
		int x;
		CountDownLatch latch;
		
		public FindTrackerThread(String msg, InetAddress group, int port,
				Vector<NetworkCardInfo> NICAddrs, String wifiCardName,
				String threadName, int x, CountDownLatch latch) {
			
			this.msg = msg; 
			this.group = group; 
			this.port = port; 
			this.NICAddrs = NICAddrs; 
			this.x = x;
			this.threadName = threadName;
			this.wifiCardName = wifiCardName; 
			this.latch = latch;  
			
			Thread t = new Thread(this,this.threadName);
			// Daemon, so a thread still blocked in receive does not keep the JVM running.
			t.setDaemon(true);
			t.start();
		}		

		@Override
		public void run() {
			// This is the threadName given to the constructor.
			String threadName = Thread.currentThread().getName();
			findTrackersAndAddToList(NICAddrs, msg, group, port, wifiCardName, threadName, x);
			if (latch != null)
			{
				// Counting down only after the search means the latch reaches zero only once every
				// card thread has finished.
				latch.countDown();
			}
		}		
	}
}
