/*
 * Works out whether the computer can reach each tracker found on the network, by wire and, for
 * wireless Vantage models, over Wifi, and writes a state, a detail text and a recommendation onto
 * each tracker object. checkIfTrackersReachable drives a batch in three steps. First it pings the
 * collected Wifi addresses in parallel into wifiPingedIpsList. Then it starts one daemon thread
 * per tracker running checkIfTrackerReachable and waits on a latch. Last, it marks wired trackers
 * that share an IP as conflicts. Per-tracker checks combine a ping with subnet comparisons against
 * the scanning network card and the computer's other cards. The Wifi checks read
 * wifiPingedIpsList, so that map must be filled before they run.
 */
package solnevo;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class TrackerReachable
{
	/**
	 * Trackers from the scan. Per-tracker threads read and update their own element, and the
	 * duplicate-IP pass reads all of them afterwards.
	 */
	Vector <TrkInfo>trksFoundList;
	/**
	 * The computer's network cards. They are searched for a card, other than the scanning one,
	 * whose subnet holds the tracker address.
	 */
	Vector <NetworkCardInfo>nicAddrsList;
	/**
	 * Model type value for a wireless Vantage ION. Only such trackers get a Wifi ping and a Wifi
	 * verdict.
	 */
	public static final int WIRELESS = 1;
	
	/**
	 * May be null, in which case logLine writes nothing.
	 */
	java.io.PrintWriter debugWriter = null;
	
	/**
	 * In seconds, used for the Wifi ping wait; PING_TIMEOUT below is in milliseconds.
	 */
	private int TIMEOUT = 1;	// 1 sec is timeout 
	/**
	 * Passed straight to InetAddress.isReachable, which takes milliseconds, so 1000 means one
	 * second.
	 */
	private int PING_TIMEOUT = 1000;	// 1 sec is ping timeout
	/**
	 * Maps a tracker serial number to whether its Wifi address answered a ping.
	 * CheckIfAnyWifiIpIsPingable gives every tracker in trksFoundList an entry before any
	 * per-tracker thread starts. That entry is needed, because both Wifi detail methods unbox the
	 * result of get.
	 */
	HashMap <String, Boolean>wifiPingedIpsList = new HashMap <String, Boolean>();
	/**
	 * Text shown when a detail or recommendation has nothing to say.
	 */
	String notApplicable = "N/A";
	
	/**
	 * Keeps the given lists as they are, so trackers added later are seen by the next batch run.
	 */
	public TrackerReachable (Vector <TrkInfo>trksFoundList, Vector <NetworkCardInfo>nicAddrsList, java.io.PrintWriter debugWriter)
	{
		this.trksFoundList 	 = trksFoundList;
		this.nicAddrsList = nicAddrsList;
		this.debugWriter = debugWriter;
	}
	
	
	// called with single trkinfo.
	public void checkIfTrackerReachable (TrkInfo trkInfo) throws Exception
	{
		// cypher
		if (trkInfo instanceof CypherInfo)
		{
			// Cypher trackers get a single verdict. The enum ordinal is stored, so NONE, YES and
			// NO become 0, 1 and 2.
			TrackerReachableInfo cypherReachableInfo = getCypherReachableDetails (trkInfo, this.trksFoundList, "", null, nicAddrsList, false);
			CypherInfo cypherInfo = (CypherInfo) trkInfo;
			cypherInfo.setReachable 			 (cypherReachableInfo.getReachableState().ordinal());
			cypherInfo.setReachableDetails 			(cypherReachableInfo.getDetails());
			cypherInfo.setReachableRecommendation 	(cypherReachableInfo.getRecommendation());
		}
		// vantage
		else
		{
			// Any tracker that is not a CypherInfo is cast to VantageIonInfo. Slot 0 holds the
			// wired verdict and slot 1 the Wifi verdict, which exists only for wireless models, so
			// slot 1 is read under the same WIRELESS test.
			TrackerReachableInfo trackerReachableInfo[] = getVantageIONReachableDetails (trkInfo, this.trksFoundList, "", null, nicAddrsList);
			VantageIonInfo vantageIONInfo = (VantageIonInfo) trkInfo;
			vantageIONInfo.setWiredReachable (trackerReachableInfo[0].getReachableState().ordinal());
			vantageIONInfo.setWiredReachableDetails (trackerReachableInfo[0].getDetails());
			vantageIONInfo.setWiredReachableRecommendation (trackerReachableInfo[0].getRecommendation());

			if (vantageIONInfo.getModelType() == WIRELESS)
			{
				vantageIONInfo.setWifiReachable (trackerReachableInfo[1].getReachableState().ordinal());
				vantageIONInfo.setWifiReachableDetails (trackerReachableInfo[1].getDetails());
				vantageIONInfo.setWifiReachableRecommendation (trackerReachableInfo[1].getRecommendation());
			}				
		}		
	}	
	
	/**
	 * Chooses Cypher checks by packet type. A Wifi packet passes session, Wifi-capability and
	 * Wifi-on gates, applied only when the tracker reports SSID info, before the subnet check. A
	 * wired packet passes session and cable gates, then a ping alone for DHCP trackers or the
	 * general wired check otherwise. The result stays null if the packet is neither type.
	 */
	private TrackerReachableInfo getCypherReachableDetails(TrkInfo cypherInfo, Vector <TrkInfo>trksFound, String ssidName, Object trackerLocArray[], Vector <NetworkCardInfo> nicAddrsList, boolean isForWifiScreen) throws Exception 
	{
		TrackerReachableInfo trackerReachableInfo = null;	
		
		if (cypherInfo instanceof CypherInfo)
		{
	    	CypherInfo cypherInfoObject = (CypherInfo) cypherInfo;
			if (cypherInfoObject.getPacketType() == CypherInfo.CYPHER_WIFI_PACKET)
			{			
				String trkWifiSSIDName = "";

				if (cypherInfoObject.supportsWifiSSIDInfo())
				{
					if (cypherInfoObject.sessionsAvailable() == false)
					{
						return new TrackerReachableInfo (TrackerReachableInfo.REACHABLE_STATE.NO, 
							"Out of sessions", "Reboot tracker and try to connect again or please wait for 15 minutes and then try to connect again.");
					}
					
					// lowest serial type bit marks wifi capability
					if ((cypherInfoObject.getSerialType() & 1) == 0)
					{
						return new TrackerReachableInfo (	TrackerReachableInfo.REACHABLE_STATE.NO, 
							"Tracker is not Wifi capable", "Cannot use  tracker in Wifi mode"); 
					}

					// The SSID is read before the Wifi-on test so the "turn Wifi on" advice can
					// name it. Without SSID info it stays empty, and the Wifi detail method then
					// names serial digits instead.
					trkWifiSSIDName = cypherInfoObject.getTrkSSID();				
					if (cypherInfoObject.isTrkWifiOn() == false)
					{
						return new TrackerReachableInfo (	TrackerReachableInfo.REACHABLE_STATE.NO, 
							"Tracker Wifi is off", "Turn tracker Wifi on and connect to SSID " + trkWifiSSIDName);
					}				
				}
				
				trackerReachableInfo = getCypherWifiReachableDetails (true, cypherInfoObject, nicAddrsList, trkWifiSSIDName);
			}
			
			if (cypherInfoObject.getPacketType() == CypherInfo.CYPHER_WIRED_PACKET)
			{
				if (cypherInfoObject.supportsWifiSSIDInfo())
				{
					if (cypherInfoObject.sessionsAvailable() == false)
					{
						return new TrackerReachableInfo (TrackerReachableInfo.REACHABLE_STATE.NO, 
							"Out of sessions", "Reboot tracker and try to connect again or please wait for 15 minutes and then try to connect again.");
					}
					
					if (cypherInfoObject.isEthernetOn() == false)
					{
						return new TrackerReachableInfo (	TrackerReachableInfo.REACHABLE_STATE.NO, 
							"No ethernet cable", "Connect ethernet cable from tracker to PC"); 					
					}
				}	
				
				// 2 is DHCP (dynamic ip address)
				if (cypherInfoObject.getStaticDynamicInfo() == CypherInfo.DHCP)
				{
					String trackerIPAddress 		= cypherInfoObject.getIpAdd();
					boolean sendPingRequestResult 	= false;

					if (trackerIPAddress.equals("None") || trackerIPAddress.equals("0.0.0.0"))
					{
						return new TrackerReachableInfo (	TrackerReachableInfo.REACHABLE_STATE.NO, 
								"DHCP IP address not available", "Tracker is in DHCP mode. Reconfigure tracker to a Static IP address " +
								"or plug tracker ethernet cable into DHCP server network and connect the computer to the same network.");
					}

					// For DHCP the verdict rests only on the ping. There is no subnet comparison,
					// and the method returns here without reaching getWiredReachableDetails.
					sendPingRequestResult = sendPingRequest(cypherInfoObject.getIpAdd());	
					
					if (sendPingRequestResult == true)
						trackerReachableInfo = new TrackerReachableInfo (TrackerReachableInfo.REACHABLE_STATE.YES, 
								"Tracker can be reached in wired mode (DHCP)", notApplicable);
					else
						trackerReachableInfo = new TrackerReachableInfo (TrackerReachableInfo.REACHABLE_STATE.NO, 
								"Tracker is in DHCP mode but connot be reached", 
								"Plug tracker ethernet cable into DHCP server network and connect the computer to the same network.");
					
					return trackerReachableInfo;
				}
				
				// A static address falls through to the ping-then-subnet wired check.
				trackerReachableInfo = getWiredReachableDetails (cypherInfoObject, nicAddrsList);
			}	
		}
		return trackerReachableInfo;
	}
	
	/**
	 * Returns a two-slot array. Slot 0 is the wired verdict. Slot 1 is the Wifi verdict for
	 * wireless models and is left null otherwise. Both slots stay null if trkInfo is not a
	 * VantageIonInfo.
	 */
	private TrackerReachableInfo[] getVantageIONReachableDetails(TrkInfo trkInfo, Vector <TrkInfo>trksFoundList, String ssid, 
				Object trackerLocArray[], Vector <NetworkCardInfo>nicAddrs) throws Exception 
	{
		TrackerReachableInfo trackerReachableInfo[]  = new TrackerReachableInfo[2];
		
		if (trkInfo instanceof VantageIonInfo)
		{
			VantageIonInfo vantageIONInfo = (VantageIonInfo) trkInfo;	
			trackerReachableInfo[0] = getWiredReachableDetails (vantageIONInfo, nicAddrs);

			if (vantageIONInfo.getModelType() == WIRELESS)
			{
				trackerReachableInfo[1] = getVantageIONWifiReachableDetails (true, vantageIONInfo, nicAddrs, vantageIONInfo.getSSIDName());
			}
		}

		return trackerReachableInfo;
	}	
	
	/**
	 * The wired check works in three tiers. A ping reply gives YES with a "no changes"
	 * recommendation. Failing that, the tracker gets YES if it shares a subnet with the scanning
	 * card, and the recommendation stays N/A. Otherwise it gets NO, with advice that depends on
	 * whether another of the computer's cards sits in the tracker's subnet.
	 */
	private TrackerReachableInfo getWiredReachableDetails (TrkInfo trkInfo, Vector <NetworkCardInfo> nicAddrs)
	{
		String details = notApplicable, recommendation = notApplicable;
		TrackerReachableInfo trackerReachableInfo;
		
		boolean sendPingRequestResult 	= sendPingRequest (trkInfo.getIpAdd());
		if (sendPingRequestResult == true)
		{
			trackerReachableInfo = new TrackerReachableInfo (	TrackerReachableInfo.REACHABLE_STATE.YES, 
					"Tracker can be reached in wired mode", 
					"This is a valid connection configuration. No changes required.");
			return trackerReachableInfo;			
		}
		
		// A subnet match counts as reachable even though the ping got no reply.
		boolean sameNwCardNetworkResult = checkIfIPaddressAreWithinSameSubnet (trkInfo);
		TrackerReachableInfo.REACHABLE_STATE isReachable = 
				(sameNwCardNetworkResult == true) ? TrackerReachableInfo.REACHABLE_STATE.YES: TrackerReachableInfo.REACHABLE_STATE.NO;		
		if (sameNwCardNetworkResult == true)
		{
			details = "Tracker can be reached in wired mode";
		}
		else
		{
			Object trkNetworkCardIndexArr[] = checkIfTrkCanBeReachedFromAnotherNIC (trkInfo, nicAddrs);
			boolean canBeReachedFromAnotherNIC = ((Boolean)trkNetworkCardIndexArr[0]).booleanValue();
			if (canBeReachedFromAnotherNIC == true)
			{
				// The index is zero-based in nicAddrsList and shown to the user one-based. For
				// example, index 1 becomes "network card #2".
				int trkConnectedNICIndex = ((Integer)trkNetworkCardIndexArr[1]).intValue();
				details = "Not connected to computer";
				recommendation = "Connect ethernet cable from tracker to PC network card #" + (trkConnectedNICIndex + 1) + ". See below."; 
			}
			else
			{
				details = "PC network card IP address not in the same subnet tracker IP address.";
				recommendation = "Change the PC network IP address to be in the same subnet of tracker IP address or vice versa.";				
				
				// if trkip is 128.128.128.11, network card should be 128.128.128.10
				// if trkip is 128.128.128.10, network card should be 128.128.128.11
				String trackerIP = trkInfo.getIpAdd();
				// In the 128.128.128. range the advice names the exact partner address. Any
				// address there other than .10, for example .57, gets .10.
				if (trackerIP.startsWith("128.128.128.") == true)
				{
					if (trackerIP.equals("128.128.128.10"))					
						recommendation = "Set the PC network card IP address to 128.128.128.11";		
					else				
						recommendation = "Set the PC network card IP address to 128.128.128.10";
				}
			}
		}		
		trackerReachableInfo = new TrackerReachableInfo (isReachable, details, recommendation);
		return trackerReachableInfo;
	}
	
	/**
	 * Compares the tracker's address and mask with the card the tracker was found on, as recorded
	 * in the tracker object.
	 */
	private boolean checkIfIPaddressAreWithinSameSubnet (TrkInfo trkInfo)
	{
		boolean sameNwCardNetworkResult = checkIfIPaddressAreWithinSameSubnet (trkInfo, trkInfo.getNetworkCardIpAdd(), 	trkInfo.getNetworkCardIpMask());
		return sameNwCardNetworkResult;
	}	
	
	/**
	 * Both address/mask pairs are handed to HelperUtility, which decides the subnet question.
	 */
	private static boolean checkIfIPaddressAreWithinSameSubnet (TrkInfo   trkInfo, String  networkCardIpAddress,	String  networkCardMask)
	{
		boolean sameNwCardNetworkResult = HelperUtility.checkIfIPaddressAreWithinSameSubnet (
				trkInfo.getIpAdd(),       trkInfo.getIpMask(), 
				networkCardIpAddress, 		networkCardMask);
		return sameNwCardNetworkResult;
	}
	
	/**
	 * Uses the tracker's wired address. The Vantage Wifi check calls the four-argument form
	 * directly with the Wifi address instead.
	 */
	private Object[] checkIfTrkCanBeReachedFromAnotherNIC (TrkInfo trkInfo, Vector trackerNetworkCardList)
	{
		String trackerIp = trkInfo.getIpAdd();
		String trackerMask = trkInfo.getIpMask();
		return checkIfTrkCanBeReachedFromAnotherNIC (trackerIp, trackerMask, trkInfo, trackerNetworkCardList);
	}	
	
	// now get tracker wifi reachable details
	private TrackerReachableInfo getVantageIONWifiReachableDetails (boolean isForWifiScreen, TrkInfo trkInfo, Vector <NetworkCardInfo> nicAddrs, String ssidName) throws Exception
	{
		// NO_WIFI yields NONE with N/A texts, meaning no Wifi verdict applies. WIFI_OFF yields NO
		// before any subnet work.
		String details = notApplicable, recommendation = notApplicable;
		TrackerReachableInfo trackerReachableInfo;
		
		VantageIonInfo vantageIONInfo = (VantageIonInfo) trkInfo;	
		
		if (vantageIONInfo.getWifiMode() == VantageIonInfo.NO_WIFI)
		{
			trackerReachableInfo = new TrackerReachableInfo (	TrackerReachableInfo.REACHABLE_STATE.NONE, details, recommendation);
			return trackerReachableInfo;
		}		

		// wifi mode 2: wifi is off
		if (vantageIONInfo.getWifiMode() == VantageIonInfo.WIFI_OFF)
		{
			trackerReachableInfo = new TrackerReachableInfo (TrackerReachableInfo.REACHABLE_STATE.NO, 
				"Wifi is off", "Turn Wifi on and connect to tracker SSID " + ssidName);
			return trackerReachableInfo;
		}		
		
		// Pairs the tracker's Wifi address with its main IP mask and compares them against the
		// card the tracker was found on.
		boolean sameNwCardNetworkResult = HelperUtility.checkIfIPaddressAreWithinSameSubnet (
				vantageIONInfo.getWifiIp(), 			vantageIONInfo.getIpMask(), 
				vantageIONInfo.getNetworkCardIpAdd(), 	vantageIONInfo.getNetworkCardIpMask());
		
		TrackerReachableInfo.REACHABLE_STATE isReachable = (sameNwCardNetworkResult == 
				true) ? TrackerReachableInfo.REACHABLE_STATE.YES : TrackerReachableInfo.REACHABLE_STATE.NO;		

		
		if (sameNwCardNetworkResult == true)
		{
			details = "Tracker can be reached in Wifi mode";
			recommendation = "This is a valid connection configuration. No changes required.";
		}
		else
		{
			// Both branches set the same advice, so the other-card search does not change the
			// outcome here.
			Object trkNetworkCardIndexArr[] = checkIfTrkCanBeReachedFromAnotherNIC (vantageIONInfo.getWifiIp(), vantageIONInfo.getIpMask(), vantageIONInfo, nicAddrs);
			boolean canBeReachedFromAnotherNIC = ((Boolean) trkNetworkCardIndexArr[0]).booleanValue();
			if (canBeReachedFromAnotherNIC == true)
			{
				details 		 = "Computer not connected to tracker SSID";
				recommendation 	 = "Connect to tracker SSID " + ssidName;					
			}
			else
			{
				details = "Computer not connected to tracker SSID ";
				recommendation = "Connect to tracker SSID " + ssidName;
			}
		}
	
		// A failed Wifi ping overrides a subnet match. For example, same subnet but no reply gives
		// NO. A reply does not turn a subnet mismatch into YES.
		if (wifiPingedIpsList.get(trkInfo.getSrNum()) == false)
		{
			isReachable = TrackerReachableInfo.REACHABLE_STATE.NO;
			details = "Computer not connected to tracker SSID ";
			recommendation = "Connect to tracker SSID " + ssidName;
		}
		
		trackerReachableInfo = new TrackerReachableInfo (isReachable, details, recommendation);

		return trackerReachableInfo;
	}	
	
	/**
	 * The Cypher Wifi check compares subnets with the scanning card, then applies the same ping
	 * override as the Vantage check. When the SSID is empty and the packet is a Wifi packet, the
	 * advice names the last serial digits instead of an SSID.
	 */
	private TrackerReachableInfo getCypherWifiReachableDetails (boolean isForWifiScreen, TrkInfo trkInfo, Vector <NetworkCardInfo>nicAddrs, String ssidName)
	{
		String details = notApplicable, recommendation = notApplicable;
		TrackerReachableInfo trackerReachableInfo;
		
		boolean sameNwCardNetworkResult = checkIfIPaddressAreWithinSameSubnet (trkInfo);				
		TrackerReachableInfo.REACHABLE_STATE isReachable = (sameNwCardNetworkResult == 
				true) ? TrackerReachableInfo.REACHABLE_STATE.YES : TrackerReachableInfo.REACHABLE_STATE.NO;

		// cypher wifi is on because it is found.
		if (sameNwCardNetworkResult == true)
		{				
			details = "Tracker can be reached in Wifi mode";
			recommendation = "This is a valid connection configuration. No changes required.";
		}
		else
		{
			Object trkNetworkCardIndexArr[] = checkIfTrkCanBeReachedFromAnotherNIC (trkInfo, nicAddrs);
			boolean canBeReachedFromAnotherNIC = ((Boolean) trkNetworkCardIndexArr[0]).booleanValue();
			if (canBeReachedFromAnotherNIC == true)
			{
				details 		 = "Computer not connected to tracker SSID";
				recommendation 	 = "Connect to tracker SSID " + ssidName;
				// For example, serial "AB123456" gives "Connect to tracker SSID ending with serial
				// number 3456".
				if (ssidName.equals(""))
				{
					if (trkInfo.getPacketType() == TrkInfo.CYPHER_WIFI_PACKET)
					{
						String ssidNameFromSrNum = getSSIDNameFromSrNum (trkInfo);
						recommendation = "Connect to tracker SSID ending with serial number " + ssidNameFromSrNum;						
					}
				}
			}
			else
			{
				details 		 = "Computer not connected to tracker SSID";
				recommendation 	 = "Connect to tracker SSID " + ssidName;
				if (ssidName.equals(""))
				{
					if (trkInfo.getPacketType() == TrkInfo.CYPHER_WIFI_PACKET)
					{
						String ssidNameFromSrNum = getSSIDNameFromSrNum (trkInfo);
						recommendation = "Connect to tracker SSID ending with serial number " + ssidNameFromSrNum;						
					}
				}				
			}
		}

		// A missing ping reply forces NO whatever the subnet result was, and the advice is rebuilt
		// the same way.
		if (wifiPingedIpsList.get(trkInfo.getSrNum()) == false)
		{
			isReachable 	= TrackerReachableInfo.REACHABLE_STATE.NO;
			details 		= "Computer not connected to tracker SSID";
			recommendation 	= "Connect to tracker SSID " + ssidName;
			if (ssidName.equals(""))
			{
				if (trkInfo.getPacketType() == TrkInfo.CYPHER_WIFI_PACKET)
				{
					String ssidNameFromSrNum = getSSIDNameFromSrNum (trkInfo);
					recommendation = "Connect to tracker SSID ending with serial number " + ssidNameFromSrNum;						
				}
			}				
		}
		
		trackerReachableInfo = new TrackerReachableInfo (isReachable, details, recommendation);
		
		return trackerReachableInfo;
	}

	// called only from trackerreachable.
	private Object[] checkIfTrkCanBeReachedFromAnotherNIC (String trackerIp, String trackerMask, 
				TrkInfo trkInfo, Vector trackerNetworkCardList)
	{
		// Returns {Boolean found, Integer index}. The index is 0 when nothing matches, so callers
		// read it only after found is true.
		boolean canBeReachedFromAnotherNIC = false;
		int trkConnectedNetworkCardIndex = 0;

		String trackerNWCardIp = trkInfo.getNetworkCardIpAdd();
		String trackerNWCardMask = trkInfo.getNetworkCardIpMask();
		
		// With no cards to search the answer is {false, 0}.
		int trackerNetworkCardListSize = trackerNetworkCardList.size();
		if (trackerNetworkCardListSize == 0)
			return new Object[] {canBeReachedFromAnotherNIC, trkConnectedNetworkCardIndex};
			
		for (int i = 0; i < trackerNetworkCardListSize; i++)
		{
			NetworkCardInfo networkCardInfo = (NetworkCardInfo) trackerNetworkCardList.get(i);
			String nwCardIP = networkCardInfo.getIPAddress().getHostAddress();
			String nwCardMask = networkCardInfo.getSubNet();			
			
			// skip the network card on which the scanning is happening.
			if (nwCardIP.equals(trackerNWCardIp) == true && nwCardMask.equals(trackerNWCardMask) == true) continue;
			
			// The first matching card in list order wins. Later cards are not examined.
			canBeReachedFromAnotherNIC = HelperUtility.checkIfIPaddressAreWithinSameSubnet (trackerIp, trackerMask, 
										 nwCardIP, 		nwCardMask);
			
			if (canBeReachedFromAnotherNIC == true)
			{
				networkCardInfo.getNetworkInterface();
				trkConnectedNetworkCardIndex = i;
				break;
			}			
		}
		
		Object nwCardArry[] = {canBeReachedFromAnotherNIC, trkConnectedNetworkCardIndex};
		return nwCardArry;
	}
	
	private boolean checkIfTrackerIPAndNetworkCardIPSame (String trackerIP, String computerNWCardIP)
	{
		String trackerIPLocArray[] 		= trackerIP.split("\\.");
		String computerNWCardIPLocArray[] 	= computerNWCardIP.split("\\.");
		
		if (trackerIPLocArray.length != computerNWCardIPLocArray.length) return true;
		
		if (trackerIPLocArray.length < 4 || computerNWCardIPLocArray.length < 4) return true;
		
		for (int i = 0; i < trackerIPLocArray.length; i++)
		{
			if (trackerIPLocArray[i] != computerNWCardIPLocArray[i])
				return false;
		}
		return true;
	}

	
	/**
	 * A null address counts as unreachable. Lookup or probe failures arrive as IOException, are
	 * printed and also count as unreachable, so callers only ever see true or false.
	 */
	private boolean sendPingRequest (String ipAddress)
	{
		if (ipAddress == null) return false;
		
		boolean result = false;
		try
		{
			InetAddress inet = InetAddress.getByName(ipAddress);
			result = inet.isReachable(PING_TIMEOUT);
		}
		catch (IOException ioe) 
		{ 
			ioe.printStackTrace();
			result = false; 
		}
		
		return result;		
	}	
	
	/**
	 * Runs a whole batch and expects trksFoundList to be filled first. The per-tracker results
	 * written onto the tracker objects are final only after this returns.
	 */
	protected void checkIfTrackersReachable ()
	{
		// we need to ping trackers to find reachability in wifi mode
		boolean checkIfAnyWifiIpPingable = true;
		int trksFoundListSize = trksFoundList.size();
		
		if (checkIfAnyWifiIpPingable == true)
			CheckIfAnyWifiIpIsPingable ();
		
		// The count equals the number of trackers, and each tracker thread counts down once, so
		// the untimed await ends when every check has finished.
		CountDownLatch latch = new CountDownLatch (trksFoundListSize);
		for (int i = 0; i < trksFoundListSize; i++) 
		{
			TrkInfo trkInfo = trksFoundList.get(i);
			
			// The constructor starts the thread itself, so the object needs no reference here.
			new CheckIfTrkReachableThread (	trkInfo, "TrkReachThread_" + (i + 1), latch);
		}			
		
		// Waits for every thread, each done within its ping timeout, so that none writes its
		// result after the duplicate-IP pass below.
		try { latch.await ();	}
		catch (InterruptedException ie) { ie.printStackTrace(); logLine ("Reachable Threads timeout"); }
		
		// those trackers which are on the same subnet can be reachable in wired mode
		// but if there are trackers with same IP, then we need to update details to them 
		// to resolve IP conflict
		checkIfReachableTrackersHaveSameIP ();
	}	
	
	
	////////////////////////////////// INTERNAL CLASS ///////////////////////////////////////////////////////////
	private class CheckIfTrkReachableThread implements Runnable 
	{		
		/**
		 * The tracker this thread checks, and the latch it releases when done.
		 */
		TrkInfo trkInfo;
		CountDownLatch latch;
		
		/**
		 * Starts its own daemon thread from the constructor, so the JVM may exit without waiting
		 * for it.
		 */
		public CheckIfTrkReachableThread (TrkInfo trkInfo, String threadName, CountDownLatch latch)
		{
			this.trkInfo = trkInfo;
			this.latch = latch;
			
			Thread t = new Thread (this, threadName);
			t.setDaemon(true);
			t.start();
		}		

		@Override
		public void run() 
		{
			try
			{				
        		boolean checkReachable = true;
				if (checkReachable == true) 
					checkIfTrackerReachable (trkInfo);
			} 
			catch (Exception e) 
			{
				e.printStackTrace(); 
			}

			// Counting down after the try/catch means a check that throws still releases the
			// waiting batch.
			if (latch != null) latch.countDown(); 
		} 
	}	
	
	/**
	 * Collects Wifi addresses for Cypher Wifi packets and wireless Vantage models, keyed by IP so
	 * a shared address is pinged once. It pings each in its own thread and waits at most TIMEOUT
	 * seconds. It then records a result per serial number for every tracker, writing false where
	 * there is no Wifi address.
	 */
	private void CheckIfAnyWifiIpIsPingable ()
	{
		HashMap <String, String>selectedTrackerList = new HashMap <String, String>();

		int trksFoundListSize = trksFoundList.size();
		for (int i = 0; i < trksFoundListSize; i++) 
		{
			TrkInfo trkInfo = trksFoundList.get(i);
			if (trkInfo instanceof CypherInfo)
			{
				if (trkInfo.getPacketType() == CypherInfo.CYPHER_WIFI_PACKET)
				{
					selectedTrackerList.put(trkInfo.getIpAdd(), trkInfo.getSrNum());
				}
			}
			else // vantage
			{
				VantageIonInfo trkInfoLoc = (VantageIonInfo) trkInfo;
				if (trkInfoLoc.getModelType() == WIRELESS)
				{
					selectedTrackerList.put(trkInfoLoc.getWifiIp(), trkInfoLoc.getSrNum());
				}
			}
		}		
		
		int selectedTrackerListSize = selectedTrackerList.size();
		
		// create threads for each wifi ip to find if it is pingable
		CountDownLatch latch = new CountDownLatch (selectedTrackerListSize);
		// Threads are stored in the map's iteration order. The second loop pairs thread and
		// address by walking the same unchanged HashMap again.
		CheckIfWifiIpPingableThread threadArr[] = new CheckIfWifiIpPingableThread[selectedTrackerListSize];
		
		int trkNum = 0;
		for (Map.Entry<String, String> entry : selectedTrackerList.entrySet()) 
		{
			String wifiIp = entry.getKey();
			
			// Every ping thread is named "SSID".
			threadArr[trkNum] = new CheckIfWifiIpPingableThread (wifiIp, "SSID", latch);
			trkNum++;
		}
		
		try { latch.await (TIMEOUT, TimeUnit.SECONDS);	}
		catch (InterruptedException ie) { logLine ("Reachable Threads timeout"); }
		
        // fill the wifipingiplist with connectivity details
		HashMap <String, Boolean>wifiPingIpList = new HashMap <String, Boolean>();
		trkNum = 0;
		for (Map.Entry<String, String> entry : selectedTrackerList.entrySet()) 
		{
			String wifiIp = entry.getKey();
			// ping stays false until sendPingRequest returns, so an unfinished thread reads as not
			// pingable.
			boolean pinged = threadArr[trkNum].pingable();
			wifiPingIpList.put (wifiIp, pinged);
			trkNum++;
		}
		
		// now add it to wifipingedipslist
		for (int i = 0; i < trksFoundListSize; i++) 
		{
			TrkInfo trkInfo = trksFoundList.get(i);
			
			// Wired Cypher packets and non-wireless Vantage models fall through with false.
			boolean isIpPingable = false;
			if (trkInfo instanceof CypherInfo)
			{
				if (trkInfo.getPacketType() == CypherInfo.CYPHER_WIFI_PACKET)
				{
					if (wifiPingIpList.containsKey(trkInfo.getIpAdd()))
						isIpPingable  = wifiPingIpList.get(trkInfo.getIpAdd());
				}
			}
			else // vantage
			{
				VantageIonInfo trkInfoLoc = (VantageIonInfo) trkInfo;
				if (trkInfoLoc.getModelType() == WIRELESS)
				{
					if (wifiPingIpList.containsKey(trkInfoLoc.getWifiIp()))
						isIpPingable  = wifiPingIpList.get(trkInfoLoc.getWifiIp());					
				}
			}
			
			// Keyed by serial number, so two trackers sharing a Wifi IP get the same ping result.
			wifiPingedIpsList.put (trkInfo.getSrNum(), isIpPingable);
		}
	}

	/**
	 * Writes one line to debugWriter when one was supplied.
	 */
	private void logLine (String str)
	{
		if (debugWriter != null)
			debugWriter.println (str);
	}

	/**
	 * Pings one Wifi address on its own daemon thread and keeps the outcome for
	 * CheckIfAnyWifiIpIsPingable to collect.
	 */
	private class CheckIfWifiIpPingableThread implements Runnable 
	{
		// wifi ip to ping
		String wifiIp;
		/**
		 * Written by the ping thread and read by the batch after the latch wait.
		 */
		boolean ping = false;
		CountDownLatch latch;

		public CheckIfWifiIpPingableThread (String wifiIp, String threadName, CountDownLatch latch)
		{
			this.wifiIp = wifiIp;
			this.latch = latch;
			
			Thread t = new Thread (this, threadName);
			t.setDaemon(true);
			t.start();
		}

		@Override
		public void run() 
		{
			try
			{				
				ping = sendPingRequest (wifiIp);
			} 
			catch (Exception e) 
			{
				e.printStackTrace(); 
			}

			if (latch != null) latch.countDown(); 
		} 
	
		/**
		 * Reports the ping outcome, or false if the ping has not returned yet.
		 */
		public boolean pingable()
		{
			return ping;
		}
	}

	
	private void checkIfReachableTrackersHaveSameIP ()
	{
		int trksFoundListSize = trksFoundList.size();
		
		for (int i = 0; i < trksFoundListSize; i++) 
		{
			TrkInfo trkInfo = trksFoundList.get(i);
			
			// for vantage and cypher, skip the sation mode 
			if (trkInfo instanceof VantageIonInfo)
			{
				VantageIonInfo trkInfoLoc = (VantageIonInfo) trkInfo;
				if (trkInfoLoc.getWifiMode() == VantageIonInfo.WIFI_ON)
				{
					continue;
				}
			}

			if (trkInfo instanceof CypherInfo)
			{
				CypherInfo trkInfoLoc = (CypherInfo) trkInfo;
				if (trkInfoLoc.getPacketType() == TrkInfo.CYPHER_WIFI_PACKET)
				{
					continue;
				}
			}
		
			boolean duplicateFound = false;
			
			// Defaults used when the tracker is neither Vantage nor Cypher.
			String trackerSrNum = "";
			String trackerIp = "";

			if (trkInfo instanceof VantageIonInfo)
			{
				VantageIonInfo trkInfoLoc = (VantageIonInfo) trkInfo;
				trackerSrNum = trkInfoLoc.getSrNum();
				trackerIp = trkInfoLoc.getIpAdd();
			}
				
			if (trkInfo instanceof CypherInfo)
			{
				CypherInfo trkInfoLoc= (CypherInfo) trkInfo;
				trackerSrNum = trkInfoLoc.getSrNum();
				trackerIp = trkInfoLoc.getIpAdd();
			}
			
			// Quadratic scan over the whole list. The inner skip rules match the outer ones, so
			// only wired-mode trackers are compared.
			for (int j = 0; j < trksFoundListSize; j++) 
			{
				if (duplicateFound == true) break;
				
				TrkInfo trkInfoInner = trksFoundList.get(j);
				
				String trackerSrNumInner = "";
				String trackerIpInner = "";
			
				if (trkInfoInner instanceof VantageIonInfo)
				{
					VantageIonInfo trkInfoLoc = (VantageIonInfo) trkInfoInner;
					if (trkInfoLoc.getWifiMode() == VantageIonInfo.WIFI_ON)
					{
						continue;
					}
					
					trackerSrNumInner = trkInfoLoc.getSrNum();
					trackerIpInner = trkInfoLoc.getIpAdd();
				}
	
				if (trkInfoInner instanceof CypherInfo)
				{
					CypherInfo trkInfoLoc = (CypherInfo) trkInfoInner;
					if (trkInfoLoc.getPacketType() == TrkInfo.CYPHER_WIFI_PACKET)
					{
						continue;
					}
					
					trackerSrNumInner = trkInfoLoc.getSrNum();
					trackerIpInner = trkInfoLoc.getIpAdd();
				}
		
				// Requiring a different serial stops a tracker from matching itself, and also
				// ignores the same tracker listed twice.
				if (trackerSrNum.equals(trackerSrNumInner) == false)
				{
					if (trackerIp.equals(trackerIpInner) == true)
					{
						duplicateFound = true;
						break;
					}
				}
			}
			
			if (duplicateFound == true)
			{
				TrackerReachableInfo.REACHABLE_STATE isReachable 	= TrackerReachableInfo.REACHABLE_STATE.NO;
				String details = "Duplicate IP", recommendation = "Resolve IP Conflict";

				if (trkInfo instanceof VantageIonInfo)
				{
					VantageIonInfo trkInfoLoc = (VantageIonInfo) trkInfo;
					trkInfoLoc.setWiredReachable 			(isReachable.ordinal());
					trkInfoLoc.setWiredReachableDetails 		(details);
					trkInfoLoc.setWiredReachableRecommendation 	(recommendation);
				}					
				
				if (trkInfo instanceof CypherInfo)
				{
					CypherInfo trkInfoLoc = (CypherInfo) trkInfo;
					trkInfoLoc.setReachable 			(isReachable.ordinal());
					trkInfoLoc.setReachableDetails 		(details);
					trkInfoLoc.setReachableRecommendation 	(recommendation);
				}					
			}				
		} 
	}

	
	/**
	 * Keeps the last four characters of the serial. A serial of four or fewer characters, for
	 * example "12", is returned whole.
	 */
	private String getSSIDNameFromSrNum (TrkInfo trkInfo)
	{
		String srNum = trkInfo.getSrNum();
		int srNumLength = srNum.length();
		if (srNumLength > 4)
			srNum = srNum.substring(srNumLength - 4, srNumLength);
	
		return srNum;
	}
}
