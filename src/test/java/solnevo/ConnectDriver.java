package solnevo;

import java.awt.event.WindowEvent;

import javax.swing.JComboBox;

/**
 * Run by ConnectTest in a child JVM, since connecting and closing end the JVM: starts the program
 * as its main does, waits for the search, selects the tracker and connects as user (popup menu),
 * as factory (combo box), or closes, or closes the window after a connect refused for want of a
 * selection.
 * Arguments: user|factory|close|refused [serial]
 */
public class ConnectDriver {

	public static void main(String[] args) throws Exception {
		SolneVo.main(new String[0]);
		SolneVo solneVo = Gui.mainWindow();
		TrackersTest.waitForSearch(solneVo);
		if (args[0].equals("close")) {
			Gui.click(solneVo, "Close");
		} else if (args[0].equals("refused")) {
			Gui.later(() -> Gui.find(solneVo.getContentPane(), JComboBox.class, c -> true).setSelectedIndex(1));
			Gui.closeMessage("Information");
			Gui.later(() -> solneVo.dispatchEvent(new WindowEvent(solneVo, WindowEvent.WINDOW_CLOSING)));
		} else {
			TrackersTest.click(solneVo, args[1], 1);
			if (args[0].equals("user"))
				Gui.later(solneVo.connectAsUserMenuItem::doClick);
			else
				Gui.later(() -> Gui.find(solneVo.getContentPane(), JComboBox.class, c -> true).setSelectedIndex(1));
		}
		Thread.sleep(Gui.TIMEOUT_MS);
		System.exit(99);
	}
}
