package solnevo;

import javax.swing.JComboBox;

/**
 * Run by ConnectTest in a child JVM, since connecting and closing end the JVM: starts the program
 * as its main does, waits for the search, selects the tracker and connects as user (popup menu),
 * as factory (combo box), or closes.
 * Arguments: user|factory|close [serial]
 */
public class ConnectDriver {

	public static void main(String[] args) throws Exception {
		SolneVo.main(new String[0]);
		SolneVo solneVo = Gui.mainWindow();
		TrackersTest.waitForSearch(solneVo);
		if (args[0].equals("close")) {
			Gui.click(solneVo, "Close");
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
