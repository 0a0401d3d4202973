package solnevo;

import java.net.InetAddress;
import java.net.NetworkInterface;

/**
 *
 * This class contains basic information about a network interface card which
 * includes its current IP address, subnet, and the java network interface
 * associated with the card.
 *
 */
public class NetworkCardInfo {
    /**
     * Fields are package-visible, so code in this package can replace them after construction.
     */
    InetAddress ipAddr;
    String subnet;
    NetworkInterface ni;

    /**
     * Stores the given references as they are, including nulls.
     */
    public NetworkCardInfo(InetAddress ip, String subnet, NetworkInterface ni) {
        this.ipAddr = ip;
        this.subnet = subnet;
        this.ni = ni;
    }

    public InetAddress getIPAddress() {
        return this.ipAddr;
    }

    public String getSubNet() {
        return this.subnet;
    }

    public NetworkInterface getNetworkInterface() {
        return this.ni;
    }
    
}
