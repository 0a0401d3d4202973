/*
 * Drives the three IP settings dialogs without the main window. Each test opens a dialog, types
 * into its octet fields, presses its buttons and then reads back what the dialog reports. Modal
 * dialogs are opened with Gui.later so the test thread is not held while they show, and they are
 * found again by title. Non-modal ones are built with Gui.onEdt. All windows are disposed after
 * each test, so a title lookup finds only that test's dialogs.
 */
package solnevo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class DialogsTest {

	@AfterEach
	void closeWindows() throws Exception {
		Gui.disposeAll();
	}

	private static String text(JTextField[] fields) throws Exception {
		return Gui.onEdt(() -> fields[0].getText() + "." + fields[1].getText() + "." + fields[2].getText() + "."
				+ fields[3].getText());
	}

	/**
	 * Runs and finishes on the event thread, so the next click sees the new text.
	 */
	private static void set(JTextField field, String text) throws Exception {
		Gui.onEdt(() -> {
			field.setText(text);
			return null;
		});
	}

	@Test
	void changeIPSettingsDlgFillsDefaultsRejectsAnEmptyFieldAndReturnsWhatWasTyped() throws Exception {
		Gui.later(() -> new ChangeIPSettingsDlg(null, "Change IP Settings", true, "198.18.0.100", "255.255.0.0",
				false, -1, false, ""));
		ChangeIPSettingsDlg dlg = (ChangeIPSettingsDlg) Gui.dialog("Change IP Settings");
		assertEquals("198.18.0.100", text(dlg.ipAdd));

		Gui.click(dlg, "Defaults");
		// The defaults may land after the click returns. The test waits until the mask octets read
		// 255 and 0 before it compares all eight fields.
		Gui.waitUntil("the defaults", () -> dlg.ipMask[1].getText().equals("255") && dlg.ipMask[3].getText().equals("0"));
		assertEquals("128.128.128.100", text(dlg.ipAdd));
		assertEquals("255.255.0.0", text(dlg.ipMask));

		set(dlg.ipAdd[3], "");
		Gui.click(dlg, "OK");
		// With an empty octet, OK shows an Error message instead of closing, and the dialog has to
		// still be showing afterwards.
		assertTrue(Gui.closeMessage("Error").startsWith("Invalid IP address."));
		assertTrue(Gui.onEdt(dlg::isShowing));

		set(dlg.ipAdd[3], "7");
		Gui.click(dlg, "OK");
		Gui.waitUntil("the dialog to close", () -> !dlg.isShowing());
		assertFalse(dlg.isCancelled());
		assertEquals("128.128.128.7", dlg.getNewIpAddress());
		assertEquals("255.255.0.0", dlg.getNewIpMask());
	}

	@Test
	void changeIPSettingsDlg2AsksBeforeLeavingTheCardsSubnet() throws Exception {
		Gui.later(() -> new ChangeIPSettingsDlg2(null, "Change IP Settings", true, "198.18.0.100", "255.255.0.0",
				false, -1, false, "", "198.18.0.1", "255.255.0.0"));
		ChangeIPSettingsDlg2 dlg = (ChangeIPSettingsDlg2) Gui.dialog("Change IP Settings");
		// nwIpAdd holds the second-to-last constructor argument, not the tracker address.
		assertEquals("198.18.0.1", text(dlg.nwIpAdd));

		set(dlg.ipAdd[1], "19");
		Gui.click(dlg, "OK");
		JDialog confirm = Gui.dialog("Confirm");
		assertTrue(Gui.message(confirm).startsWith("The network IP address and tracker ip address are not within same subnet."));
		// Answering No keeps the dialog open and leaves it marked cancelled.
		Gui.click(confirm, "No");
		Gui.waitUntil("the confirmation to close", () -> !confirm.isShowing());
		assertTrue(Gui.onEdt(dlg::isShowing));
		assertTrue(dlg.isCancelled());

		set(dlg.ipAdd[1], "18");
		set(dlg.ipAdd[3], "7");
		Gui.click(dlg, "OK");
		Gui.waitUntil("the dialog to close", () -> !dlg.isShowing());
		assertFalse(dlg.isCancelled());
		assertEquals("198.18.0.7", dlg.getNewIpAddress());

		// Without the PC card's address and mask the dialog asks as well, and Yes accepts.
		Gui.later(() -> new ChangeIPSettingsDlg2(null, "No Card", true, "198.18.0.100", "255.255.0.0", false, -1,
				false, "", "", ""));
		ChangeIPSettingsDlg2 noCard = (ChangeIPSettingsDlg2) Gui.dialog("No Card");
		Gui.click(noCard, "OK");
		// With empty card values, Confirm appears even though the tracker address is unchanged.
		Gui.click(Gui.dialog("Confirm"), "Yes");
		Gui.waitUntil("the dialog to close", () -> !noCard.isShowing());
		assertFalse(noCard.isCancelled());
	}

	@Test
	void ipSettingsDialogsShowTheOldGateway() throws Exception {
		// Built non-modal on the event thread, so the constructor returns and both gateway fields
		// can be read at once.
		ChangeIPSettingsDlg dlg = Gui.onEdt(() -> new ChangeIPSettingsDlg(null, "Gateway", false, "198.18.0.100",
				"255.255.0.0", false, -1, true, "198.18.0.254"));
		ChangeIPSettingsDlg2 dlg2 = Gui.onEdt(() -> new ChangeIPSettingsDlg2(null, "Gateway 2", false, "198.18.0.100",
				"255.255.0.0", false, -1, true, "198.18.0.254", "198.18.0.1", "255.255.0.0"));
		assertEquals("198.18.0.254", text(dlg2.gtWay));
		assertEquals("198.18.0.254", text(dlg.gtWay));
		// Pressing OK without any edits returns the gateway exactly as shown.
		Gui.click(dlg, "OK");
		Gui.waitUntil("the dialog to close", () -> !dlg.isShowing());
		assertEquals("198.18.0.254", dlg.getNewGateway());
	}

	@Test
	void changeIPAddressReportsWhichOfAddressAndMaskChanged() throws Exception {
		Gui.later(() -> new ChangeIPAddress(null, "Change IP Address", true, "198.18.0.100", "255.255.0.0"));
		ChangeIPAddress dlg = (ChangeIPAddress) Gui.dialog("Change IP Address");
		// The fields are added address and mask by turns: address 0, mask 0, address 1, ...
		List<JTextField> fields = Gui.onEdt(() -> Gui.fields(dlg));
		set(fields.get(0), "");
		Gui.click(dlg, "OK");
		// Field 0 is the first address octet, so leaving it empty is reported as an invalid
		// address.
		assertTrue(Gui.closeMessage("Error").startsWith("Invalid IP address."));
		set(fields.get(0), "198");
		set(fields.get(1), "");
		Gui.click(dlg, "OK");
		// Field 1 is the first mask octet, so leaving it empty gives the mask error instead.
		assertTrue(Gui.closeMessage("Error").startsWith("Invalid IP mask."));
		set(fields.get(1), "255");
		set(fields.get(5), "255");
		// Field 5 is the third mask octet, which changes from 0 to 255. Only the mask counts as
		// changed, and it reads 255.255.255.0.
		Gui.click(dlg, "OK");
		Gui.waitUntil("the dialog to close", () -> !dlg.isShowing());
		assertFalse(dlg.ipAddressChanged());
		assertTrue(dlg.ipMaskChanged());
		assertEquals("255.255.255.0", dlg.getNewIpMask());
	}
}
