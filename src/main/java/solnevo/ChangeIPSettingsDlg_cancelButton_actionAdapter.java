/*
 * Forwards the cancel button's action events to the dialog's cancelButton_actionPerformed handler.
 */
package solnevo;

import java.awt.event.ActionEvent;

class ChangeIPSettingsDlg_cancelButton_actionAdapter implements java.awt.event.ActionListener {
  private ChangeIPSettingsDlg adaptee;

  ChangeIPSettingsDlg_cancelButton_actionAdapter(ChangeIPSettingsDlg adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.cancelButton_actionPerformed(e);
  }
}
