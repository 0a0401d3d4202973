package solnevo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Runs on the test network with no tracker answering. */
class StartTest {

	@AfterEach
	void closeWindows() throws Exception {
		Gui.disposeAll();
	}

	@Test
	void mainOpensTheWindowAndItsSearchFindsNoTracker() throws Exception {
		SolneVo.main(new String[0]);
		AtomicReference<SolneVo> window = new AtomicReference<SolneVo>();
		Gui.waitUntil("the main window", () -> {
			for (Frame f : Frame.getFrames())
				if (f instanceof SolneVo && f.isShowing())
					window.set((SolneVo) f);
			return window.get() != null;
		});
		SolneVo solneVo = window.get();
		assertEquals("SolneVo - Tracker Network Utility", Gui.onEdt(solneVo::getTitle));
		assertEquals("2.1.0.2", Gui.onEdt(() -> solneVo.versionInfoLabel.getText().trim()));

		assertTrue(Gui.closeMessage("Error").startsWith("Could not find any trackers."));
		Gui.waitUntil("Find Trackers enabled again", () -> solneVo.findTrackerButton.isEnabled());
	}
}
