/*
 * Forwards the OK button's action events to the dialog's okButton_actionPerformed handler.
 */
package solnevo;

import java.awt.event.ActionEvent;

class ChangeIPSettingsDlg_okButton_actionAdapter implements java.awt.event.ActionListener {
  private ChangeIPSettingsDlg adaptee;

  ChangeIPSettingsDlg_okButton_actionAdapter(ChangeIPSettingsDlg adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.okButton_actionPerformed(e);
  }
}
