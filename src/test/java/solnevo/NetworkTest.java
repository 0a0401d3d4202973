/*
 * Checks what the program reports about the PC's own network: the card table and text area filled
 * by the startup search, the Get Network Info report, and NetshUtility's Wi-Fi queries and
 * connect. Before each test, the file named by the SOLNEVO_WIFI environment variable is
 * overwritten from stubs/windows/wifi.txt, so a connect made in one test does not carry into the
 * next. Windows are disposed after each test.
 */
package solnevo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import javax.swing.JTextArea;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The PC network card panel and NetshUtility, with the netsh and cmd.exe stand-ins on PATH and
 * the sample Wi-Fi state (stubs/windows/wifi.txt) copied afresh to the file SOLNEVO_WIFI names.
 */
class NetworkTest {

	/**
	 * The reports end their lines with the platform separator, so the expected strings are built
	 * with it. StartTest uses it as well.
	 */
	static final String LS = System.lineSeparator();

	@BeforeEach
	void freshWifiState() throws Exception {
		// Throws when SOLNEVO_WIFI is unset, because Path.of rejects a null string.
		Files.copy(Path.of("stubs/windows/wifi.txt"), Path.of(System.getenv("SOLNEVO_WIFI")),
				StandardCopyOption.REPLACE_EXISTING);
	}

	@AfterEach
	void closeWindows() throws Exception {
		Gui.disposeAll();
	}

	/** Clicks Get Network Info and returns the report it shows. */
	static String networkInfo(SolneVo solneVo) throws Exception {
		// The first text area under the content pane is fetched before the click, so the wait can
		// poll its text until the report begins with "SSID Name".
		JTextArea report = Gui.onEdt(() -> Gui.find(solneVo.getContentPane(), JTextArea.class, t -> true));
		Gui.click(solneVo, "Get Network Info");
		Gui.waitUntil("the report", () -> report.getText().startsWith("SSID Name"));
		return Gui.onEdt(report::getText);
	}

	@Test
	void searchListsTheNetworkCardWithItsRealMask() throws Exception {
		SolneVo solneVo = TrackersTest.open();
		// One card row, holding an index of 1, the adapter name, its address and its mask.
		assertEquals("[[1, veth-pc, 198.18.0.1, 255.255.0.0]]",
				Gui.onEdt(() -> solneVo.networkCardTableModel.getDataVector().toString()));
		JTextArea text = Gui.onEdt(() -> Gui.find(solneVo.getContentPane(), JTextArea.class, t -> true));
		assertEquals("IP Address/Subnet" + LS + "198.18.0.1/255.255.0.0" + LS, Gui.onEdt(text::getText));
	}

	@Test
	void getNetworkInfoShowsSsidProfilesAndCardAddresses() throws Exception {
		SolneVo solneVo = TrackersTest.open();
		// Profiles are tab-indented, one per line. A blank line separates them from the card
		// addresses, and the loopback address is included.
		assertEquals("SSID Name: LabNet" + LS + "Network Profiles: " + LS + "\tLabNet" + LS + "\tTracker-1001" + LS + LS
				+ "Network Card IPaddresses: " + LS + "\t127.0.0.1" + LS + "\t198.18.0.1" + LS, networkInfo(solneVo));
	}

	@Test
	void netshUtilityReadsAndConnectsWifi() {
		assertEquals("[LabNet, Tracker-1001]", Arrays.toString(NetshUtility.getAllWifiNetworks()));
		assertEquals("Test Wireless Adapter", NetshUtility.getWiFiCardName());
		assertEquals("veth-pc", NetshUtility.getWiFiCardAdpaterName());
		assertEquals("198.18.0.1", NetshUtility.getWiFiCardIPAddress(NetshUtility.getWiFiCardAdpaterName()));

		assertEquals("LabNet", NetshUtility.getWifiNetworks());

		// An unknown profile returns false and leaves the SSID as it was. A known one switches to
		// that profile, and the copy made before each test undoes it.
		assertFalse(NetshUtility.connectWifi("Unknown"));
		assertEquals("LabNet", NetshUtility.getSSIDName());
		assertTrue(NetshUtility.connectWifi("Tracker-1001"));
		assertEquals("Tracker-1001", NetshUtility.getSSIDName());
	}
}
