/*
 * Shows a dialog with rows of four boxes for an IPv4 address, a mask and, when asked, a gateway,
 * and gives back the dotted strings the user confirms. The constructor builds the rows, splits the
 * old values at the dots into the boxes, and then shows the dialog. When the dialog is modal, the
 * constructor returns only after the dialog is disposed, and the caller then reads isCancelled and
 * the getNew methods. Every box uses a ValidatingDocument that refuses text that is not an integer
 * or is longer than three characters. One shared MyDocumentListener moves focus onward once a box
 * holds three characters, and OK checks address, mask and gateway in that order before it builds
 * any result.
 */
package solnevo;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.StringTokenizer;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/** Dialog for editing an IP address, mask and, optionally, gateway. */
public class ChangeIPSettingsDlg extends JDialog
{
    /**
     * All instances share one bundle, and every label, button text and message in the dialog is
     * looked up in it by key.
     */
    static SafeResourceBundle res = SolneVo.res;

    JPanel mainPanel = new JPanel();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JPanel ipAddPanel = new JPanel();
    JPanel ipMaskPanel = new JPanel();
    JPanel wifiPanel = new JPanel ();
    JPanel commandButtonPanel = new JPanel();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    Component component1 = Box.createHorizontalStrut( 8 );
    GridBagLayout gridBagLayout3 = new GridBagLayout();
    GridBagLayout gridBagLayout4 = new GridBagLayout();
    GridBagLayout gridBagLayout5 = new GridBagLayout();
    GridBagLayout gridBagLayout6 = new GridBagLayout();
    JLabel ipAddLabel = new JLabel();
    JLabel ipMaskLabel = new JLabel();
    JButton okButton = new JButton();
    JButton cancelButton = new JButton();
    Component component2 = Box.createHorizontalStrut( 8 );
    MyDocumentListener myDocumentListener = new MyDocumentListener();
    /**
     * These index into the three box arrays, one box per dotted part, and NO_OF_FIELDS sizes each
     * array.
     */
    private static int FIELD1 = 0;
    private static int FIELD2 = 1;
    private static int FIELD3 = 2;
    private static int FIELD4 = 3;
    private static int NO_OF_FIELDS = 4;
    /**
     * jbInit fills these arrays; until it runs they hold nulls, so setValues and the listener must
     * only run after jbInit.
     */
    JTextField ipAdd[] = new JTextField[NO_OF_FIELDS];
    JTextField ipMask[] = new JTextField[NO_OF_FIELDS];
    JTextField gtWay[] = new JTextField[NO_OF_FIELDS];
    /**
     * The old values are the constructor's inputs, which setValues splits into the boxes; the new
     * values are set only by okButton_actionPerformed.
     */
    private String oldIPAddress = new String();
    private String newIPAddress = new String();
    private String oldIPMask = new String();
    private String newIPMask = new String();
    private Frame frame = null;
    /**
     * It starts true, so closing the window through DISPOSE_ON_CLOSE counts as a cancel, just as
     * the Cancel button does; only an OK that passes every check clears it.
     */
    boolean cancelled = true;
    JPanel gtWayPanel = new JPanel();
    GridBagLayout gridBagLayout7 = new GridBagLayout();
    /**
     * This flag decides both whether jbInit adds the gateway row and whether validateGtWayFields
     * checks it.
     */
    boolean showGateWay = false;
    String oldGateWay = "";
    String newGateWay = "";
    JLabel gatewayLabel = new JLabel();
    JButton defaultsButton = new JButton();

    /**
     * The order matters: jbInit creates the boxes that setValues fills, and pack comes after both
     * so the sizes fit the content. setVisible is last; for a modal dialog it blocks until
     * dispose, so the results can be read as soon as construction returns. An exception thrown
     * before that point is only printed, and the dialog is then not shown.
     */
    public ChangeIPSettingsDlg(Frame frame, String title, boolean modal, String oldIPAddress, String oldIPMask, boolean enabled, int state, boolean flgShowGateWay, String oldGW)
    {
        super(frame, title, modal);
        try
        {
            this.oldIPAddress = oldIPAddress;
            this.oldIPMask = oldIPMask;
            this.frame = frame;
            showGateWay = flgShowGateWay; 
            oldGateWay = oldGW;
            setDefaultCloseOperation( DISPOSE_ON_CLOSE );
            jbInit();
             setValues();
            pack();
            setLocationRelativeTo(frame);
            setVisible(true);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a non-modal dialog with empty old values and the gateway row hidden, so setValues
     * fills no box.
     */
    public ChangeIPSettingsDlg()
    {
        this(null, "ChangeConfigurationsDlg", false,"","",false, -1, false, "");
    }

    /**
     * The main panel holds the address in row 0, the mask in row 1, the gateway in row 2 only when
     * showGateWay is set, and the buttons in row 3. Each row has its label in column 0 and its
     * four boxes in columns 1 to 4.
     */
    private void jbInit() throws Exception
    {
        defaultsButton.setText("Defaults");
        gtWayPanel.setLayout(gridBagLayout6);
        component2 = Box.createHorizontalStrut( 8 );
        component1 = Box.createHorizontalStrut( 8 );
        mainPanel.setLayout(gridBagLayout1);
        getContentPane().setLayout(gridBagLayout2);
        ipAddPanel.setLayout(gridBagLayout3);
        ipMaskPanel.setLayout(gridBagLayout4);
        wifiPanel.setLayout(gridBagLayout5);
        commandButtonPanel.setLayout(gridBagLayout6);
        ipAddLabel.setText(res.getString("IP_Address"));
        ipMaskLabel.setText(res.getString("IP_Mask"));
        gatewayLabel.setText(res.getString("Gateway"));
        okButton.setText(res.getString("OK"));
        okButton.addActionListener(new ChangeIPSettingsDlg_okButton_actionAdapter(this));
        cancelButton.setText(res.getString("Cancel"));
        cancelButton.addActionListener(new ChangeIPSettingsDlg_cancelButton_actionAdapter(this));
        defaultsButton.addActionListener(new ChangeIPSettingsDlg_defaultsButton_actionAdapter(this));
        // Defaults and the strut both have a horizontal weight of 1 and absorb the extra width,
        // while OK and Cancel keep weight 0, so those two stay at their natural size on the right.
        commandButtonPanel.add(defaultsButton, new GridBagConstraints(0, 0, 1, 1, 1, 0,
                                                                      GridBagConstraints.CENTER,
                                                                      GridBagConstraints.HORIZONTAL,
                                                                      new Insets(0, 0, 0, 0), 0, 0));
        commandButtonPanel.add(component1, new GridBagConstraints(1, 0, 1, 1, 1, 0,
                                                                  GridBagConstraints.CENTER,
                                                                  GridBagConstraints.HORIZONTAL,
                                                                  new Insets(0, 0, 0, 0), 0, 0));
        getContentPane().add(mainPanel, new GridBagConstraints(0, 0, 1, 1, 1, 1,
                                                               GridBagConstraints.CENTER,
                                                               GridBagConstraints.BOTH,
                                                               new Insets(12, 12, 12, 12), 0, 0));
        commandButtonPanel.add(okButton, new GridBagConstraints(2, 0, 1, 1, 0, 0,
                                                                GridBagConstraints.CENTER,
                                                                GridBagConstraints.NONE,
                                                                new Insets(0, 0, 0, 5), 0, 0));
        mainPanel.add(commandButtonPanel, new GridBagConstraints(0, 3, 1, 1, 1, 0,
                                                                 GridBagConstraints.CENTER,
                                                                 GridBagConstraints.HORIZONTAL,
                                                                 new Insets(0, 0, 0, 0), 0, 0));
        commandButtonPanel.add(cancelButton, new GridBagConstraints(3, 0, 1, 1, 0, 0,
                                                                    GridBagConstraints.CENTER,
                                                                    GridBagConstraints.NONE,
                                                                    new Insets(0, 0, 0, 0), 0, 0));
        ipAddPanel.add(ipAddLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                                                          GridBagConstraints.CENTER,
                                                          GridBagConstraints.NONE,
                                                          new Insets(0, 0, 0, 5), 0, 0));
        ipMaskPanel.add(ipMaskLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                                                            GridBagConstraints.CENTER,
                                                            GridBagConstraints.NONE,
                                                            new Insets(0, 0, 0, 21), 0, 0));
        mainPanel.add(ipAddPanel, new GridBagConstraints(0, 0, 1, 1, 1, 1,
                                                         GridBagConstraints.CENTER,
                                                         GridBagConstraints.BOTH,
                                                         new Insets(0, 0, 12, 0), 0, 0));
        mainPanel.add(ipMaskPanel, new GridBagConstraints(0, 1, 1, 1, 1, 1,
                                                          GridBagConstraints.CENTER,
                                                          GridBagConstraints.BOTH,
                                                          new Insets(0, 0, 12, 0), 0, 0));
        gtWayPanel.add(gatewayLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                                                            GridBagConstraints.CENTER,
                                                            GridBagConstraints.NONE,
                                                            new Insets(0, 0, 0, 15), 0, 0));
        // The gateway boxes are still created below when this row is left out, so setValues and
        // okButton_actionPerformed can always read and write them.
        if(showGateWay)
        	mainPanel.add(gtWayPanel, new GridBagConstraints(0, 2, 1, 1, 1, 1,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH,
                    new Insets(0, 0, 12, 0), 0, 0));
        for (int i = 0; i < NO_OF_FIELDS; i++)
        {
            ipAdd[i] = new JTextField();
            ipAddPanel.add(ipAdd[i], new GridBagConstraints(i + 1, 0, 1, 1, 1, 0,
                                                            GridBagConstraints.CENTER,
                                                            GridBagConstraints.HORIZONTAL,
                                                            new Insets(0, 0, 0, 5), 0, 0));
            // The listener goes onto the document that was just set, because setDocument replaces
            // the old one. The name property is how the shared listener tells boxes apart; for
            // example, "ipMask2" selects the third mask box.
            ipAdd[i].setDocument(new ValidatingDocument());
            ipAdd[i].getDocument().addDocumentListener(myDocumentListener);
            ipAdd[i].getDocument().putProperty("name", "ipAdd" + i);
            ipAdd[i].setPreferredSize(new Dimension(45,23));
            ipMask[i] = new JTextField();
            ipMaskPanel.add(ipMask[i], new GridBagConstraints(i + 1, 0, 1, 1, 1, 0,
                                                              GridBagConstraints.CENTER,
                                                              GridBagConstraints.HORIZONTAL,
                                                              new Insets(0, 0, 0, 5), 0, 0));
            ipMask[i].setDocument(new ValidatingDocument());
            ipMask[i].getDocument().addDocumentListener(myDocumentListener);
            ipMask[i].getDocument().putProperty("name", "ipMask" + i);
            ipMask[i].setPreferredSize(new Dimension(45,23));
            gtWay[i] = new JTextField();
            gtWayPanel.add(gtWay[i], new GridBagConstraints(i + 1, 0, 1, 1, 1, 0,
                                                              GridBagConstraints.CENTER,
                                                              GridBagConstraints.HORIZONTAL,
                                                              new Insets(0, 0, 0, 5), 0, 0));
            gtWay[i].setDocument(new ValidatingDocument());
            gtWay[i].getDocument().addDocumentListener(myDocumentListener);
            gtWay[i].getDocument().putProperty("name", "gtWay" + i);
            gtWay[i].setPreferredSize(new Dimension(45,23));
        }
    }

    /**
     * Splitting at the dots writes the tokens into the boxes in order, and an empty value fills
     * nothing. setText passes through ValidatingDocument, so a token that does not parse leaves
     * its box empty while the count still advances: "10.0.abc.1" fills boxes 1, 2 and 4. Each
     * setText also fires the listener, which may move focus when a token has three characters.
     */
    private void setValues()
    {
        int fieldCount = 0;
        oldIPAddress = oldIPAddress.trim();
        StringTokenizer ipAddressTokenizer = new StringTokenizer(oldIPAddress, ".");
        while (ipAddressTokenizer.hasMoreTokens())
        {
            ipAdd[fieldCount++].setText(ipAddressTokenizer.nextToken());
        }
        fieldCount = 0;
        oldIPMask = oldIPMask.trim();
        StringTokenizer maskTokenizer = new StringTokenizer(oldIPMask, ".");
        while (maskTokenizer.hasMoreTokens())
        {
            ipMask[fieldCount++].setText(maskTokenizer.nextToken());
        }
        fieldCount = 0;
        StringTokenizer gatewayTokenizer = new StringTokenizer(oldGateWay.trim(), ".");
        while (gatewayTokenizer.hasMoreTokens())
        {
            gtWay[fieldCount++].setText(gatewayTokenizer.nextToken());
        }
    }

    /**
     * Stops at the first empty or out-of-range box with a single error message, so each OK press
     * shows at most one error from this check.
     */
    private boolean validateIPAddressFields()
    {
        String fieldValue;
        int fieldNumberValue;
        for (int i = 0; i < NO_OF_FIELDS; i++)
        {
            fieldValue = ipAdd[i].getText();
            if ((fieldValue == null) || (fieldValue.equals("")))
            {
                ShowErrorMessage(res.getString("Invalid_IP_Address") + res.getString("Restriction"));
                return false;
            }
            // The text here is non-empty and has at most three characters. A lone sign, left by
            // deleting the digits of "-5", gives -1, and the range check rejects it as it rejects
            // values the document accepts, such as "300".
            fieldNumberValue = HelperUtility.octetValue(fieldValue);
            if ((fieldNumberValue < 0) || (fieldNumberValue > 255))
            {
                ShowErrorMessage(res.getString("Invalid_IP_Address") + res.getString("Restriction"));
                return false;
            }
        }
        //validate the last field 0 and 255 for IP Address.
        int lastIPAddressFieldValue = Integer.valueOf(ipAdd[FIELD4].getText()).intValue();
        if ((lastIPAddressFieldValue == 0) || (lastIPAddressFieldValue == 255))
        {
            if (JOptionPane.showConfirmDialog(frame, res.getString("Invalid_Number_Warning"),
                                              res.getString("Warning"),
                                              JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION)
                return false;
        }
        return true;
    }

    /**
     * These are the same per-box checks as for the address, without the 0 or 255 confirmation, so
     * any four parts from 0 to 255 pass, for example 255.0.255.0.
     */
    private boolean validateIPMaskFields()
    {
        String fieldValue;
        int fieldNumberValue;
        for (int i = 0; i < NO_OF_FIELDS; i++)
        {
            fieldValue = ipMask[i].getText();
            if ((fieldValue == null) || (fieldValue.equals("")))
            {
                ShowErrorMessage(res.getString("Invalid_IP_Mask") + res.getString("Restriction"));
                return false;
            }
            fieldNumberValue = HelperUtility.octetValue(fieldValue);
            if ((fieldNumberValue < 0) || (fieldNumberValue > 255))
            {
                ShowErrorMessage(res.getString("Invalid_IP_Mask") + res.getString("Restriction"));
                return false;
            }
        }
        return true;
    }

    /**
     * A hidden gateway row is never checked, so its boxes may hold anything the document allowed,
     * including nothing.
     */
    private boolean validateGtWayFields()
    {
    	if(!showGateWay)
    		return true;
        String fieldValue;
        int fieldNumberValue;
        for (int i = 0; i < NO_OF_FIELDS; i++)
        {
            fieldValue = gtWay[i].getText();
            if ((fieldValue == null) || (fieldValue.equals("")))
            {
                ShowErrorMessage(res.getString("Invalid_Gateway") + res.getString("Restriction"));
                return false;
            }
            fieldNumberValue = HelperUtility.octetValue(fieldValue);
            if ((fieldNumberValue < 0) || (fieldNumberValue > 255))
            {
                ShowErrorMessage(res.getString("Invalid_Gateway") + res.getString("Restriction"));
                return false;
            }
        }
        return true;
    }

    /**
     * This shows a modal error box over the owner frame. With the no-argument constructor the
     * frame is null, and JOptionPane then uses its default frame.
     */
    private void ShowErrorMessage(String str)
    {
        JOptionPane.showMessageDialog(frame, str, res.getString("Error"), JOptionPane.ERROR_MESSAGE);
    }

    /**
     * These getters return what OK built; before a successful OK they keep their initial empty
     * text.
     */
    public String getNewIpAddress()
    {
        return newIPAddress;
    }

    public String getNewIpMask()
    {
        return newIPMask;
    }
    public String getNewGateway()
    {
        return newGateWay;
    }    
    public int getWifiState()
    {
        return 0;
    }

    public void okButton_actionPerformed(ActionEvent e)
    {
        if(!validateIPAddressFields())
            return;
        if(!validateIPMaskFields())
            return;
        if(!validateGtWayFields())
            return;
        newIPAddress = ipAdd[FIELD1].getText() + "." +
                       ipAdd[FIELD2].getText() + "." +
                       ipAdd[FIELD3].getText() + "." +
                       ipAdd[FIELD4].getText();
        newIPMask = ipMask[FIELD1].getText() + "." +
                    ipMask[FIELD2].getText() + "." +
                    ipMask[FIELD3].getText() + "." +
                    ipMask[FIELD4].getText();
        // This is built even when the gateway row is hidden. The boxes then hold the old gateway
        // given, if any, else the result is "...".
        newGateWay = gtWay[FIELD1].getText() + "." +
                    gtWay[FIELD2].getText() + "." +
                    gtWay[FIELD3].getText() + "." +
                    gtWay[FIELD4].getText();        
        cancelled = false;
        dispose();
    }

    /**
     * The new values are left as they were, so the getters still return whatever an earlier OK
     * built, if any.
     */
    public void cancelButton_actionPerformed(ActionEvent e)
    {
        cancelled = true;
        dispose();
    }

    public boolean isCancelled()
    {
        return cancelled;
    }

    public void defaultsButton_actionPerformed(ActionEvent e)
    {
        int fieldCount = 0;
        ipAdd[fieldCount++].setText("128");
        ipAdd[fieldCount++].setText("128");
        ipAdd[fieldCount++].setText("128");
        ipAdd[fieldCount++].setText("100");
        fieldCount = 0;
        ipMask[fieldCount++].setText("255");
        ipMask[fieldCount++].setText("255");
        ipMask[fieldCount++].setText("0");
        ipMask[fieldCount++].setText("0");
        okButton.requestFocus();
    }

    /**
     * One instance serves all twelve boxes. Only insertions act, so deleting text never moves
     * focus.
     */
    protected class MyDocumentListener implements DocumentListener
    {
        public void insertUpdate(DocumentEvent e)
        {
            EvaluateIPAddress(e);
        }

        public void removeUpdate(DocumentEvent e)
        {
        }

        public void changedUpdate(DocumentEvent arg0)
        {
        }

        /**
         * This runs after an insertion that ValidatingDocument accepted. Once the box holds three
         * characters, for example "255" or "-12", focus goes to the next box with its text
         * selected so that typing replaces it. From the fourth box, transferFocus moves to the
         * next component in the focus order.
         */
        private void EvaluateIPAddFieldValue(int fieldIndex)
        {
            String fieldValue;
            fieldValue = ipAdd[fieldIndex].getText();
            Integer.valueOf(fieldValue).intValue();
            if (fieldValue.length() == 3)
            {
                if (fieldIndex == FIELD4)
                    ipAdd[fieldIndex].transferFocus();
                else
                {
                    ipAdd[fieldIndex + 1].selectAll();
                    ipAdd[fieldIndex + 1].requestFocus();
                }
            }
        }
        /**
         * Takes the same focus step as the address row, over the mask boxes.
         */
        private void EvaluateIPMaskFieldValue(int fieldIndex)
        {
            String fieldValue;
            fieldValue = ipMask[fieldIndex].getText();
            Integer.valueOf(fieldValue).intValue();
            if (fieldValue.length() == 3)
            {
                if (fieldIndex == FIELD4)
                    ipMask[fieldIndex].transferFocus();
                else
                {
                    ipMask[fieldIndex + 1].selectAll();
                    ipMask[fieldIndex + 1].requestFocus();
                }
            }
        }
        
        /**
         * Takes the same focus step as the address row, over the gateway boxes.
         */
        private void EvaluateGtWayFieldValue(int fieldIndex)
        {
            String fieldValue;
            fieldValue = gtWay[fieldIndex].getText();
            Integer.valueOf(fieldValue).intValue();
            if (fieldValue.length() == 3)
            {
                if (fieldIndex == FIELD4)
                    gtWay[fieldIndex].transferFocus();
                else
                {
                    gtWay[fieldIndex + 1].selectAll();
                    gtWay[fieldIndex + 1].requestFocus();
                }
            }
        }

        /**
         * The document's name is compared with all twelve names. At most one matches, because
         * jbInit gave each document a distinct name.
         */
        private void EvaluateIPAddress(DocumentEvent e)
        {
            Document document = e.getDocument();
            for (int i = 0; i < NO_OF_FIELDS; i++)
            {
                if (document.getProperty("name").equals("ipAdd" + i))
                    EvaluateIPAddFieldValue(i);
                if (document.getProperty("name").equals("ipMask" + i))
                    EvaluateIPMaskFieldValue(i);
                if (document.getProperty("name").equals("gtWay" + i))
                    EvaluateGtWayFieldValue(i);
            }
        }
    }

    /**
     * Keeps an insertion only when the resulting text parses as an int and is at most
     * maxCharacters long. Removals are not checked.
     */
    public class ValidatingDocument extends PlainDocument
    {
        int maxCharacters = 3;

        /**
         * Integer.parseInt accepts a leading minus sign, so "-5" passes here, as does "300"; the
         * range is left to the validate methods.
         */
        void parseValue(String s) throws NumberFormatException
        {
            Integer.parseInt(s);
        }

        /**
         * If the box holds "12", typing "3" at offset 2 gives "123", which is inserted; typing "4"
         * next would give four characters, so it beeps and nothing is inserted. Pasting "1234"
         * into an empty box clears str, leaves newvalue as "", which fails to parse, and so gives
         * two beeps and an empty box.
         */
        public void insertString(int offset, String str, AttributeSet attributeSet) throws BadLocationException
        {
            if (str == null)
                return;
            int length = getLength();
            String newvalue;
            // In an empty box only the parse test applies, unless the text is too long; then the
            // branch below drops it.
            if (length == 0 && str.length() <= maxCharacters)
                newvalue = str;
            else
            {
                String currentContent = getText(0, length);
                if (length + str.length() > maxCharacters)
                {
                    Toolkit.getDefaultToolkit().beep();
                    // Clearing str instead of returning keeps the current content as newvalue.
                    // That content already parsed, so the insert below adds nothing and no second
                    // beep follows, except when the box is empty.
                    str = "";
                }
                StringBuffer currentBuffer = new StringBuffer(currentContent);
                currentBuffer.insert(offset, str);
                newvalue = currentBuffer.toString();
            }
            try
            {
                // Only a value that parses reaches super.insertString, so the listeners fire only
                // for accepted text.
                parseValue(newvalue);
                super.insertString(offset, str, attributeSet);
            }
            catch (NumberFormatException e)
            {
                Toolkit.getDefaultToolkit().beep();
            }
        }
    }
}
