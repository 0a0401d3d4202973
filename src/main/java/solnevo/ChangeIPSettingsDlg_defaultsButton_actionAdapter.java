/*
 * Keeps the dialog passed to the constructor. Every action event it receives goes unchanged to
 * that dialog's defaults handler, on whichever thread delivers the event.
 */
package solnevo;

import java.awt.event.ActionEvent;

/**
 * Forwards defaults button clicks to the dialog's defaultsButton_actionPerformed handler.
 */
class ChangeIPSettingsDlg_defaultsButton_actionAdapter implements java.awt.event.ActionListener {
  private ChangeIPSettingsDlg adaptee;

  ChangeIPSettingsDlg_defaultsButton_actionAdapter(ChangeIPSettingsDlg adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.defaultsButton_actionPerformed(e);
  }
}
