/*
 * Forwards window-closing events to PleaseWait.this_windowClosing, whose body is empty, so closing
 * the window does nothing.
 */
package solnevo;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class PleaseWait_this_windowAdapter extends java.awt.event.WindowAdapter {
    PleaseWait adaptee;
    PleaseWait_this_windowAdapter(PleaseWait adaptee)
{
        this.adaptee = adaptee;
    }
    public void windowClosing(WindowEvent e) {
        adaptee.this_windowClosing(e);
    }
}
