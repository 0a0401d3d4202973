/*
 * Exercises the tracker table end to end. Each test starts the program and waits for the status
 * bar to report the finished search. It then drives rows through clicks, the popup menu, the IP
 * settings dialog and the message boxes that follow. Results are read from the table model, keyed
 * by serial number. A new search after a change confirms that the tracker side kept it.
 * ConnectDriver and NetworkTest reuse open, waitForSearch and click.
 */
package solnevo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JMenuItem;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Runs on the test network against the tracker stand-in playing stubs/tracker/trackers.txt. A test
 * that changes a tracker changes it back.
 */
class TrackersTest {

	@AfterEach
	void closeWindows() throws Exception {
		Gui.disposeAll();
	}

	/** Starts the program, whose window searches at once, and waits for the search to end. */
	static SolneVo open() throws Exception {
		// main returns while the window is still searching, so the search wait below is what makes
		// the rows complete.
		SolneVo.main(new String[0]);
		SolneVo solneVo = Gui.mainWindow();
		waitForSearch(solneVo);
		return solneVo;
	}

	static void waitForSearch(SolneVo solneVo) throws Exception {
		// Polls on the event thread every 100 ms for up to Gui.TIMEOUT_MS, which is 30 seconds.
		// Only the prefix is checked, so any count that follows is accepted.
		Gui.waitUntil("the search to end", () -> solneVo.statusBar.getText().startsWith("Reachable trackers found"));
	}

	static void find(SolneVo solneVo) throws Exception {
		Gui.onEdt(() -> {
			solneVo.findTrackerButton.doClick();
			return null;
		});
		waitForSearch(solneVo);
	}

	static Map<String, TrackerTableData> rows(SolneVo solneVo) throws Exception {
		return Gui.onEdt(() -> {
			// A TreeMap orders the serials as strings, so keySet prints sorted, such as [1000,
			// ..., 2000], and a repeated serial keeps only its last row. The map holds the model's
			// own row objects, so the setters that two tests call on them change the table's data.
			Map<String, TrackerTableData> rows = new TreeMap<String, TrackerTableData>();
			for (TrackerTableData row : solneVo.trkTableModel.getRows())
				rows.put(row.getSrNum(), row);
			return rows;
		});
	}

	/** Wired address, mask and reachability | the same for Wi-Fi | configuration | model. */
	static String describe(TrackerTableData row) {
		return row.getWiredIpAddr() + " " + row.getWiredIpMask() + " " + row.isWiredIpReachable() + " | "
				+ row.getWifiIpAddr() + " " + row.getWifiIpMask() + " " + row.isWifiIpReachable() + " | "
				+ row.getConfiguration() + " | model " + row.getModelType();
	}

	/** Clicks the row of the serial number; a double click opens the popup menu. */
	static void click(SolneVo solneVo, String serial, int clicks) throws Exception {
		Gui.onEdt(() -> {
			// Picks the first JTable backed by a TrackerTableModel. Column 1 of each row is
			// compared with the serial.
			JTable table = Gui.find(solneVo.getContentPane(), JTable.class, t -> t.getModel() instanceof TrackerTableModel);
			for (int row = 0; row < table.getRowCount(); row++) {
				if (table.getValueAt(row, 1).equals(serial)) {
					// The event lands 2 pixels inside the serial cell, using button 1 and no
					// modifiers. Every row whose serial matches gets the event.
					Rectangle cell = table.getCellRect(row, 1, true);
					table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
							cell.x + 2, cell.y + 2, clicks, false, MouseEvent.BUTTON1));
				}
			}
			return null;
		});
	}

	/** Opens the popup menu on the serial's row and chooses the item, which must read text. */
	static void menu(SolneVo solneVo, String serial, JMenuItem item, String text) throws Exception {
		click(solneVo, serial, 2);
		// The popup shows after the double click, so the test waits for it before checking the
		// item's text and that it is enabled. The item is clicked later because it opens a modal
		// dialog.
		Gui.waitUntil("the popup menu", () -> solneVo.popupMenu.isShowing());
		assertEquals(text, Gui.onEdt(item::getText));
		assertTrue(Gui.onEdt(item::isEnabled));
		Gui.later(item::doClick);
	}

	/** Fills the IP settings dialog and presses OK. */
	static void enter(String ip, String mask) throws Exception {
		ChangeIPSettingsDlg dlg = (ChangeIPSettingsDlg) Gui.dialog("Change IP Settings");
		Gui.onEdt(() -> {
			// split takes a regular expression, so the dot is escaped. Both strings need four
			// parts or the loop throws.
			String[] ipParts = ip.split("\\.");
			String[] maskParts = mask.split("\\.");
			for (int i = 0; i < 4; i++) {
				dlg.ipAdd[i].setText(ipParts[i]);
				dlg.ipMask[i].setText(maskParts[i]);
			}
			return null;
		});
		Gui.click(dlg, "OK");
	}

	static void changeIp(SolneVo solneVo, String serial, String ip) throws Exception {
		menu(solneVo, serial, solneVo.changeIPAddMenuItem, "Change IP Settings...");
		enter(ip, "255.255.0.0");
		assertEquals("The settings were changed. Reboot the tracker for them to take effect.",
				Gui.closeMessage("Information"));
	}

	@Test
	void findListsOneRowPerTrackerWithItsReachability() throws Exception {
		SolneVo solneVo = open();
		// Three of the six trackers answer: 1002 is on another subnet, and 1003 and 1004 share an
		// address.
		assertEquals("Reachable trackers found - 3 / 6", Gui.onEdt(solneVo.statusBar::getText));
		Map<String, TrackerTableData> rows = rows(solneVo);
		assertEquals("[1000, 1001, 1002, 1003, 1004, 2000]", rows.keySet().toString());

		assertEquals("198.18.0.100 255.255.0.0 true | N/A N/A false |  | model 0", describe(rows.get("1000")));
		assertEquals("198.18.0.101 255.255.0.0 true | 198.18.1.101 255.255.0.0 true | Wifi On | model 1",
				describe(rows.get("1001")));
		assertEquals("198.18.0.120 255.255.0.0 true | 198.18.1.120 255.255.0.0 true |  | model 2",
				describe(rows.get("2000")));
		assertEquals("198.19.0.60 255.255.0.0 false | N/A N/A false |  | model 0", describe(rows.get("1002")));
		// Two trackers on one address: neither answers ping, and both stay unreachable as duplicates.
		assertEquals("198.18.0.130 255.255.0.0 false | N/A N/A false |  | model 0", describe(rows.get("1003")));
		assertEquals("198.18.0.130 255.255.0.0 false | N/A N/A false |  | model 0", describe(rows.get("1004")));
	}

	@Test
	void sameSubnetComparesEveryMaskedOctet() {
		assertTrue(HelperUtility.checkIfIPaddressAreWithinSameSubnet("198.18.1.70", "255.255.0.0", "198.18.0.1", "255.255.0.0"));
		assertFalse(HelperUtility.checkIfIPaddressAreWithinSameSubnet("198.18.1.70", "255.255.255.0", "198.18.0.1", "255.255.255.0"));
	}

	@Test
	void matchTheIpAddressLeavesOutTrackersOnAnotherSubnet() throws Exception {
		SolneVo solneVo = open();
		assertTrue(rows(solneVo).containsKey("1002"));
		Gui.click(solneVo.getContentPane(), "Match the IP Address");
		find(solneVo);
		assertEquals("[1000, 1001, 1003, 1004, 2000]", rows(solneVo).keySet().toString());
		assertEquals("Reachable trackers found - 3 / 5", Gui.onEdt(solneVo.statusBar::getText));
	}

	@Test
	void changeIpOfALegacyAndOfAV2Tracker() throws Exception {
		SolneVo solneVo = open();
		// Each pair is a serial and its original address, which the last changeIp of each pass
		// restores.
		for (String[] tracker : new String[][] { { "1000", "198.18.0.100" }, { "2000", "198.18.0.120" } }) {
			String serial = tracker[0];
			changeIp(solneVo, serial, "198.18.0.150");
			TrackerTableData row = rows(solneVo).get(serial);
			assertEquals("198.18.0.150", row.getWiredIpAddr());
			// Straight after the change, the row shows the new address and is flagged as changed.
			// After a new search the tracker reports that address itself and the flag is clear.
			assertTrue(row.isConfigurationChanged());

			find(solneVo);
			row = rows(solneVo).get(serial);
			assertEquals("198.18.0.150", row.getWiredIpAddr());
			assertFalse(row.isConfigurationChanged());
			changeIp(solneVo, serial, tracker[1]);
		}

		// A tracker seen over Wi-Fi only has the wired address N/A, which the change replaces.
		rows(solneVo).get("1000").setWiredIpAddr("N/A");
		changeIp(solneVo, "1000", "198.18.0.100");
		assertEquals("198.18.0.100", rows(solneVo).get("1000").getWiredIpAddr());
	}

	@Test
	void changeForASerialNoTrackerPlaysFails() throws Exception {
		SolneVo solneVo = open();
		// Renaming the row makes the program send its command for 9999. No tracker answers to that
		// serial, so an Error message follows.
		rows(solneVo).get("1000").setSrNum("9999");
		menu(solneVo, "9999", solneVo.changeIPAddMenuItem, "Change IP Settings...");
		enter("198.18.0.150", "255.255.0.0");
		assertEquals("The tracker settings could not be changed.", Gui.closeMessage("Error"));
	}

	@Test
	void turnWirelessOffAndOnAgain() throws Exception {
		SolneVo solneVo = open();
		menu(solneVo, "1001", solneVo.changeWirelessStateMenuItem, "Turn Wireless Off");
		assertEquals("Wireless will be turned off when the tracker is rebooted.", Gui.closeMessage("Information"));
		// The configuration changes in the row at once. After a search the tracker still reports
		// Wifi Off, and its Wi-Fi address is unreachable.
		assertEquals("Wifi Off", rows(solneVo).get("1001").getConfiguration());

		find(solneVo);
		TrackerTableData row = rows(solneVo).get("1001");
		assertEquals("Wifi Off", row.getConfiguration());
		assertFalse(row.isWifiIpReachable());

		menu(solneVo, "1001", solneVo.changeWirelessStateMenuItem, "Turn Wireless On");
		// The message for turning Wi-Fi on adds the tracker's reply, which ends with its SSID.
		assertEquals("Wireless will be turned on when the tracker is rebooted. Tracker reply: "
				+ "Tracker VMCU Network Success @Tracker-1001", Gui.closeMessage("Information"));
		row = rows(solneVo).get("1001");
		assertEquals("Wifi On", row.getConfiguration());
		assertTrue(row.isConfigurationChanged());
	}

	@Test
	void switchEthernetToDhcpAndBackToStatic() throws Exception {
		SolneVo solneVo = open();
		menu(solneVo, "2000", solneVo.changeStaticMenuItem, "DHCP");
		Gui.closeMessage("Information");
		assertEquals("Wired-DHCP", rows(solneVo).get("2000").getConfiguration());

		find(solneVo);
		TrackerTableData row = rows(solneVo).get("2000");
		// After the DHCP switch and a new search, the wired address reads None.
		assertEquals("None Wired-DHCP", row.getWiredIpAddr() + " " + row.getConfiguration());

		menu(solneVo, "2000", solneVo.changeStaticMenuItem, "Static...");
		enter("198.18.0.120", "255.255.0.0");
		Gui.closeMessage("Information");
		row = rows(solneVo).get("2000");
		// Going back to static fills in the address and mask and empties the configuration, which
		// is why the string ends in a space.
		assertEquals("198.18.0.120 255.255.0.0 ", row.getWiredIpAddr() + " " + row.getWiredIpMask() + " "
				+ row.getConfiguration());

		find(solneVo);
		assertEquals("198.18.0.120", rows(solneVo).get("2000").getWiredIpAddr());
	}

	@Test
	void diagnoseExplainsReachableAndUnreachableTrackers() throws Exception {
		SolneVo solneVo = open();
		// Each row holds a serial, the expected details text and the expected recommendation. 1002
		// is on 198.19.x.x, and 1003 shares its address with 1004.
		String[][] expected = {
				{ "1000", "Wired: Tracker can be reached in wired mode\n",
						"Wired: This is a valid connection configuration. No changes required.\n" },
				{ "1002", "Wired: PC network card IP address not in the same subnet tracker IP address.\n",
						"Wired: Change the PC network IP address to be in the same subnet of tracker IP address or vice versa.\n" },
				{ "1003", "Wired: Duplicate IP\n", "Wired: Resolve IP Conflict\n" } };
		for (String[] tracker : expected) {
			// A single click selects the row, and Diagnose then opens a dialog titled with that
			// serial.
			click(solneVo, tracker[0], 1);
			Gui.click(solneVo, "Diagnose...");
			DiagnoseDlg dlg = (DiagnoseDlg) Gui.dialog(tracker[0]);
			assertEquals(tracker[1], Gui.onEdt(dlg.detailsTextArea::getText));
			assertEquals(tracker[2], Gui.onEdt(dlg.recommendTextArea::getText));
			Gui.click(dlg, "Close");
			Gui.waitUntil("the diagnose dialog to close", () -> !dlg.isShowing());
		}
	}

	@Test
	void noSelectionWithSeveralRowsIsAnInvalidSelection() throws Exception {
		SolneVo solneVo = open();
		Gui.click(solneVo, "Diagnose...");
		assertTrue(Gui.closeMessage("Information").startsWith("Invalid selection."));
		// ConnectDriver uses index 1 of the combo box for the factory connect. With several rows
		// and none selected, it is refused just as Diagnose is, and the window stays open.
		Gui.later(() -> Gui.find(solneVo.getContentPane(), javax.swing.JComboBox.class, c -> true).setSelectedIndex(1));
		assertTrue(Gui.closeMessage("Information").startsWith("Invalid selection."));
		assertTrue(Gui.onEdt(solneVo::isShowing));
	}
}
