// Tracker stand-in: plays the tracker devices on the tracker side of the private test network
// (stubs/testnet). It is not part of the program and is run from this source file:
//     java stubs/tracker/TrackerStandIn.java TRACKER_FILE
// It plays the trackers listed in TRACKER_FILE (see trackers.txt beside it), answers the legacy
// discovery on 224.0.0.40:4000 and the V2 discovery on 239.0.0.40:54000 in the formats the
// program parses, and applies the change commands to its list, so the next search shows the new
// values. A command for a serial it does not play is ignored, as another tracker would ignore it.

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class TrackerStandIn {

	/** One line of the tracker file: model serial ip mask ping wifi wifi-ip ssid. */
	static class Tracker {
		String model, serial, ip, mask, wifi, wifiIp, ssid;
		boolean dhcp;

		boolean legacy() {
			return model.equals("legacy");
		}

		boolean hasWifi() {
			return !wifi.equals("-");
		}
	}

	static final List<Tracker> trackers = new ArrayList<Tracker>();

	public static void main(String[] args) throws Exception {
		for (String line : Files.readAllLines(Path.of(args[0]))) {
			String[] f = line.trim().split("\\s+");
			if (f[0].isEmpty() || f[0].startsWith("#"))
				continue;
			Tracker t = new Tracker();
			t.model = f[0];
			t.serial = f[1];
			t.ip = f[2];
			t.mask = f[3];
			t.wifi = f[5];
			t.wifiIp = f[6];
			t.ssid = f[7];
			trackers.add(t);
		}
		MulticastSocket legacy = join("224.0.0.40", 4000);
		MulticastSocket v2 = join("239.0.0.40", 54000);
		new Thread(() -> serve(legacy, "224.0.0.40")).start();
		System.out.println("ready, playing " + trackers.size() + " trackers");
		serve(v2, "239.0.0.40");
	}

	static MulticastSocket join(String group, int port) throws IOException {
		MulticastSocket socket = new MulticastSocket(port);
		socket.joinGroup(InetAddress.getByName(group));
		return socket;
	}

	/** Answers each request heard on the socket, to the same group and port. */
	static void serve(MulticastSocket socket, String group) {
		byte[] buf = new byte[300];
		try {
			InetAddress groupAddress = InetAddress.getByName(group);
			while (true) {
				DatagramPacket packet = new DatagramPacket(buf, buf.length);
				socket.receive(packet);
				String request = new String(packet.getData(), 0, packet.getLength()).trim();
				List<String> replies = new ArrayList<String>();
				synchronized (trackers) {
					answer(request, request.split("\\s+"), replies);
				}
				for (String reply : replies) {
					byte[] data = reply.getBytes();
					socket.send(new DatagramPacket(data, data.length, groupAddress, socket.getLocalPort()));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(1);
		}
	}

	static Tracker find(String serial, boolean legacy) {
		for (Tracker t : trackers)
			if (t.serial.equals(serial) && t.legacy() == legacy)
				return t;
		return null;
	}

	/** Adds the replies to one request; its own replies and unknown requests get none. */
	static void answer(String request, String[] w, List<String> replies) {
		if (request.equals("Tracker IP Address Identification")) {
			for (Tracker t : trackers)
				if (t.legacy())
					replies.add(legacyReply(t));
		} else if (request.startsWith("TrackerV2 network command all get ")) {
			for (Tracker t : trackers)
				if (!t.legacy())
					replies.add(v2Reply(t, w[5]));
		} else if (request.startsWith("TrackerV2 network command ") && w.length > 6 && w[4].equals("set")) {
			Tracker t = find(w[3], false);
			if (t == null)
				return;
			if (w[6].equals("dhcp")) {
				// no DHCP server answers on the test network, so the tracker is left without an address
				t.dhcp = true;
				t.ip = "None";
				t.mask = "None";
			} else {
				t.dhcp = false;
				t.ip = w[7];
				t.mask = w[8];
			}
			replies.add("TrackerV2 network response " + t.serial + " Ok");
		} else if (request.startsWith("Tracker IP Address Set ") && w.length == 7) {
			Tracker t = find(w[4], true);
			if (t == null)
				return;
			t.ip = dotted(Long.parseLong(w[5]));
			t.mask = dotted(Long.parseLong(w[6]));
			replies.add("Tracker IP Address Set Succeed");
		} else if (request.startsWith("Tracker VMCU ") && w.length == 4) {
			Tracker t = find(w[2], true);
			if (t == null || !t.hasWifi())
				return;
			t.wifi = w[3].equals("wlan0") ? "on" : "off";
			replies.add("Tracker VMCU Network Success @" + t.ssid);
		}
	}

	/** "Tracker IP Resp", one more character, then 16-character columns. */
	static String legacyReply(Tracker t) {
		String reply = "Tracker IP Resp " + column(t.ip) + column(t.mask) + column(dotted(Long.parseLong(t.serial)));
		if (t.hasWifi())
			reply += column(t.wifi.equals("on") ? "WIFI_ON" : "WIFI_OFF") + column(t.wifiIp) + column(t.mask) + t.ssid;
		return reply;
	}

	static String v2Reply(Tracker t, String card) {
		boolean wifiUp = t.wifi.equals("up");
		String wifiIp = t.hasWifi() ? t.wifiIp : "None";
		boolean eth1 = card.equals("eth1");
		return "TrackerV2 network response " + t.serial + " " + card + " " + (eth1 && t.dhcp ? "True" : "False")
				+ " True " + (eth1 ? t.ip + " " + t.mask : wifiIp + " " + (t.hasWifi() ? t.mask : "None")) + " None "
				+ String.format("02:00:00:%02x:%02x:%02x", eth1 ? 0 : 1, Long.parseLong(t.serial) / 256 % 256,
						Long.parseLong(t.serial) % 256)
				+ " " + (wifiUp ? "True" : "False") + " True " + wifiIp + " ssid:" + t.ssid + " wifi_state:"
				+ (wifiUp ? "up" : "down") + " type:0 serial_type:" + (t.hasWifi() ? 1 : 0) + " enet1:1 sessions:1";
	}

	static String column(String value) {
		return String.format("%-16s", value);
	}

	static String dotted(long value) {
		return (value >> 24 & 255) + "." + (value >> 16 & 255) + "." + (value >> 8 & 255) + "." + (value & 255);
	}
}
