package solnevo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.image.ImageProducer;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.Border;

/**
 *
 * A dialog that shows a wait message and an optional Abort button. The
 * dialog is made visible by a timer that fires once after construction.
 *
 */
public class PleaseWait extends JDialog {
    /**
     * A zero delay shows the dialog on the first timer event after construction. The constructor
     * returns first even when the dialog is modal.
     */
    private static final int VISIBLE_DELAY_TIME = 0;
    private Timer timer = null;
    private boolean hideAbort = true;
    private String text = "";
    JPanel panel1 = new JPanel();
    Border border1;
    JLabel jLabel1 = new JLabel();
    JButton Abort = new JButton();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    Frame frm;
    
    /**
     * Finalize
     * @throws Throwable
     */
    protected void finalize() throws Throwable {
        super.finalize();
    }
    
    /**
     * Construct a please wait dialog
     * @param parent the parent frame of this dialog, i.e. main window frame
     * @param title the dialog title
     * @param text message text
     * @param hideAbort if true, Abort button will be hidden
     * @param bStayOpen whether the dialog is modal
     */
    public PleaseWait(Frame parent, String title, String text, boolean hideAbort, boolean bStayOpen) {
        // bStayOpen is passed to JDialog as the modal flag.
        super(parent, title, bStayOpen);
        
        this.hideAbort = hideAbort;
        this.text = text;
        this.frm = parent;
        
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // This position is overwritten by setLocationRelativeTo after pack.
        setLocation(screenSize.width / 4, screenSize.height / 4);
        
        try {
            // If jbInit throws, the timer is never started, so the dialog is never shown by
            // itself.
            jbInit();
            
            // timer fires once to show the dialog
            timer = new Timer(VISIBLE_DELAY_TIME, new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    onTimer(e);
                }
            });
            timer.start();
            
            // closing via the window [x] is ignored
            setDefaultCloseOperation(PleaseWait.DO_NOTHING_ON_CLOSE);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        
        pack();
        this.setLocationRelativeTo(parent);
    }
    /**
     * Constructor
     * @param parent the parent frame of this dialog, i.e. main window frame
     * @param title the dialog title
     * @param bStayOpen whether the dialog is modal
     */
    public PleaseWait(Frame parent, String title, boolean bStayOpen) {
        this(parent, title, "", false, bStayOpen);
    }
    /**
     * Init controls
     * @throws Exception
     */
    private void jbInit() throws Exception {
        // The icon is set on the parent frame, not on this dialog, and only when the resource
        // exists.
        URL resURL = this.getClass().getResource("/solnevo/appsicon.gif");
        if(resURL != null){
            Image img = this.createImage((ImageProducer)resURL.getContent());
            frm.setIconImage(img);
        }
        border1 = BorderFactory.createRaisedBevelBorder();
        if (!hideAbort) {
            this.Abort.setVisible(true);
        }
        else {
            this.Abort.setVisible(false);
        }
        this.addWindowListener(new PleaseWait_this_windowAdapter(this));
        panel1.setLayout(gridBagLayout1);
        panel1.setMaximumSize(new Dimension(263, 135));
        panel1.setMinimumSize(new Dimension(263, 135));
        panel1.setPreferredSize(new Dimension(263, 135));
        if (this.text.equals("")) {
            jLabel1.setText("Please Wait...");
        }
        else {
            jLabel1.setText(this.text);
        }
        jLabel1.setForeground(Color.black);
        jLabel1.setMaximumSize(new Dimension(260, 18));
        jLabel1.setMinimumSize(new Dimension(260, 18));
        jLabel1.setPreferredSize(new Dimension(260, 18));
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabel1.setVerticalAlignment(SwingConstants.CENTER);
        Abort.setText("Abort");
        Abort.addActionListener(new PleaseWait_Abort_actionAdapter(this));
        getContentPane().add(panel1);
        // The label spans both grid columns. Abort sits in column 0 only.
        panel1.add(jLabel1, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.75
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
        panel1.add(Abort, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.25
                , GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
    }
    /**
     * Called when visible timer fires
     * @param e
     */
    void onTimer(ActionEvent e) {
        // show dialog
        this.setVisible(true);
        
        // For a modal dialog, setVisible blocks until it closes. By then dispose() may already
        // have cleared the timer.
        if (timer == null) {
            return;
        }
        // A Swing Timer repeats by default, so it is stopped after the first show.
        timer.stop();
        timer = null;
    }
    /**
     * Stops the timer and disposes the dialog
     */
    public void dispose() {
        // Stopping a pending timer keeps a dialog disposed before it fires from being shown
        // afterward.
        if (timer != null) {
            timer.stop();
            timer = null;
        }
        super.dispose();
    }
    /**
     * Called when user clicked abort
     * @param e
     */
    void Abort_actionPerformed(ActionEvent e) {
        dispose();
    }
    /**
     * Called when the dialog is closing -> user clicks the window [x]
     * @param e
     */
    void this_windowClosing(WindowEvent e) {
        
    }
    /**
     * Update the message caption text with given message
     * @param message new message
     */
    public void updateMessage(final String message) {
        jLabel1.setText(message);
        jLabel1.repaint();
    }
}
