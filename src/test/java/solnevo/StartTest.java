/*
 * Starts the program through its main method while no tracker answers. It checks the window title
 * and the version label, that the startup search ends with an error and Find Trackers is enabled
 * again, and that Get Network Info then reports no Wi-Fi connection and no profiles.
 */
package solnevo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Runs on the test network with no tracker answering and no wireless interface. */
class StartTest {

	@AfterEach
	void closeWindows() throws Exception {
		Gui.disposeAll();
	}

	@Test
	void mainOpensTheWindowAndItsSearchFindsNoTracker() throws Exception {
		SolneVo.main(new String[0]);
		SolneVo solneVo = Gui.mainWindow();
		assertEquals("SolneVo - Tracker Network Utility", Gui.onEdt(solneVo::getTitle));
		// The label text is trimmed, so padding around the version does not affect the comparison.
		assertEquals("2.1.0.2", Gui.onEdt(() -> solneVo.versionInfoLabel.getText().trim()));

		assertTrue(Gui.closeMessage("Error").startsWith("Could not find any trackers."));
		Gui.waitUntil("Find Trackers enabled again", () -> solneVo.findTrackerButton.isEnabled());
	}

	@Test
	void getNetworkInfoWithoutWirelessSaysNotConnected() throws Exception {
		SolneVo.main(new String[0]);
		SolneVo solneVo = Gui.mainWindow();
		// The error from the startup search is closed first, just as the test above does.
		Gui.closeMessage("Error");
		String report = NetworkTest.networkInfo(solneVo);
		assertTrue(report.startsWith("SSID Name: Not Connected" + NetworkTest.LS), report);
		assertTrue(report.contains("Network Profiles: " + NetworkTest.LS + "\tNone" + NetworkTest.LS), report);
		assertTrue(report.contains("\t198.18.0.1" + NetworkTest.LS), report);
	}
}
