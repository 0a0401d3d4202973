/*
 * Shows a dialog for editing a tracker's IPv4 address, its mask and, optionally, a gateway, each
 * as four one-octet boxes, next to read-only boxes that show the network card's address and mask.
 * The constructor stores the starting strings, builds the layout in jbInit, splits the strings
 * into the boxes in setValues and then shows itself. For a modal dialog, setVisible blocks until
 * the dialog is disposed. Every box uses ValidatingDocument, which allows at most three characters
 * that parse as an int, and the shared MyDocumentListener, which moves focus to the next box once
 * three characters are typed. OK validates the boxes, joins them into dotted strings, asks for
 * confirmation when the masked first two octets differ from the card's, and clears cancelled
 * before disposing; callers then read isCancelled and the getters.
 */
package solnevo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class ChangeIPSettingsDlg2 extends JDialog
{
	/**
	 * Shared with SolneVo; it supplies the localized texts for the gateway label, the buttons and
	 * the messages, while the four panel titles are literal English strings.
	 */
	static SafeResourceBundle res = SolneVo.res;
  JPanel mainPanel = new JPanel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JPanel ipAddPanel = new JPanel();
  JPanel ipMaskPanel = new JPanel();
  JPanel wifiPanel = new JPanel();
  JPanel commandButtonPanel = new JPanel();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  Component component1 = Box.createHorizontalStrut(8);
  GridBagLayout gridBagLayout3 = new GridBagLayout();
  GridBagLayout gridBagLayout4 = new GridBagLayout();
  GridBagLayout gridBagLayout5 = new GridBagLayout();
  GridBagLayout gridBagLayout6 = new GridBagLayout();
  JButton okButton = new JButton();
  JButton cancelButton = new JButton();
  Component component2 = Box.createHorizontalStrut(8);
  MyDocumentListener myDocumentListener = new MyDocumentListener();

  /**
   * Indexes into the four-element octet arrays, with FIELD1 as the leftmost octet and FIELD4 as
   * the last one.
   */
  private static int FIELD1 = 0;
  private static int FIELD2 = 1;
  private static int FIELD3 = 2;
  private static int FIELD4 = 3;
  private static int NO_OF_FIELDS = 4;

  /**
   * Each array holds the four boxes of one dotted value; jbInit places box i in grid column i+1 of
   * its panel, which leaves column 0 free (the gateway panel puts its label there).
   */
  JTextField ipAdd[] = new JTextField[NO_OF_FIELDS];
  JTextField ipMask[] = new JTextField[NO_OF_FIELDS];
  JTextField gtWay[] = new JTextField[NO_OF_FIELDS];

  /**
   * The new values stay empty strings until OK succeeds, so after Cancel or a window close the
   * getters return "".
   */
  private String oldIPAddress = new String();
  private String newIPAddress = new String();
  private String oldIPMask = new String();
  private String newIPMask = new String();

  private Frame frame = null;
  /**
   * Starts true, so closing the window through DISPOSE_ON_CLOSE reports the dialog as cancelled;
   * only a successful OK sets it to false.
   */
  boolean cancelled = true;
  JPanel gtWayPanel = new JPanel();
  GridBagLayout gridBagLayout7 = new GridBagLayout();
  /**
   * Decides both whether gtWayPanel is added to the layout and whether validateGtWayFields checks
   * anything.
   */
  boolean showGateWay = false;
  String oldGateWay = "";
  String newGateWay = "";
  JLabel gatewayLabel = new JLabel();
  GridBagLayout gridBagLayout8 = new GridBagLayout();
  private final JPanel networkIpPanel = new JPanel();
  private final JPanel networkIpMaskPanel = new JPanel();
  JTextField nwIpAdd[] = new JTextField[NO_OF_FIELDS];
  JTextField nwIpMask[] = new JTextField[NO_OF_FIELDS];
  /**
   * These strings are shown in the disabled card boxes and passed unchanged to the subnet check at
   * OK; the boxes themselves are never read back.
   */
  String networkIpAdd = "";
  String networkIpMask = "";
  private final JPanel inputPanel = new JPanel();

  public ChangeIPSettingsDlg2(java.awt.Frame parent, String title, boolean modal,
                             String oldIPAddress,
                             String oldIPMask,
                             boolean wifiEnabled ,
                             int wifiState,
                             boolean showGateWay,
                             String oldGateWay,
                             String networkIpAdd, 
                             String networkIpMask)
  {
    // The superclass call must come first, so it sits outside the try block.
    super(parent, title, modal);
    try
    {
    	this.oldIPAddress = oldIPAddress;
    	this.oldIPMask = oldIPMask;
    	this.frame = parent;
    	this.showGateWay = showGateWay;
    	this.oldGateWay = oldGateWay;
    	this.networkIpAdd = networkIpAdd;
    	this.networkIpMask = networkIpMask;
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      // jbInit must run before setValues, because it creates the text fields that setValues fills.
      jbInit();
      setValues();
      pack();
      setLocationRelativeTo(parent);
      // For a modal dialog this call returns only after dispose, so the constructor's caller can
      // read isCancelled and the getters as soon as it gets the object back.
      setVisible(true);
    }
    catch(Exception e)
    {
      // Any failure during setup is printed and swallowed, so the caller still receives the dialog
      // object, possibly only partly built.
      e.printStackTrace();
    }
  }

  public ChangeIPSettingsDlg2()
  {
    // Builds a non-modal dialog with empty strings and the gateway hidden; because it is
    // non-modal, setVisible returns at once.
    this(null, "ChangeConfigurationsDlg", false, "", "", false, -1, false, "", "" , "");
  }

  /**
   * Builds the layout: the content pane holds mainPanel, whose row 0 is inputPanel, row 1 is the
   * button row and row 2 is the gateway panel when it is shown.
   */
  private void jbInit() throws Exception
  {
  	gtWayPanel.setLayout(gridBagLayout6);
    // These calls replace the struts made by the field initializers, and only the new ones are
    // added to the panel.
    component2 = Box.createHorizontalStrut(8);
    component1 = Box.createHorizontalStrut(8);
    gridBagLayout1.rowWeights = new double[] {0.0, 0.0};
    gridBagLayout1.columnWeights = new double[] {1.0};
    mainPanel.setLayout(gridBagLayout1);
    gridBagLayout2.rowWeights = new double[] {0.0};
    gridBagLayout2.columnWeights = new double[] {1.0};
    getContentPane().setLayout(gridBagLayout2);
    wifiPanel.setLayout(gridBagLayout5);
    commandButtonPanel.setLayout(gridBagLayout8);
    gatewayLabel.setText(res.getString("Gateway"));
    okButton.setText(res.getString("OK"));
    okButton.addActionListener(new ChangeIPSettingsDlg2_okButton_actionAdapter(this));
    cancelButton.setText(res.getString("Cancel"));
    cancelButton.addActionListener(new ChangeIPSettingsDlg2_cancelButton_actionAdapter(this));
    // The strut in column 0 has weightx 1.0 and fills horizontally, so it takes all the extra
    // width and pushes OK and Cancel to the right edge.
    commandButtonPanel.add(component1,
              new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                                     ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                     new Insets(0, 0, 0, 0), 0, 0));
    getContentPane().add(mainPanel,
              new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                                     ,GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                     new Insets(12, 12, 12, 12), 0, 0));
    commandButtonPanel.add(okButton,
              new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                                     ,GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                     new Insets(0, 0, 0, 5), 0, 0));
    mainPanel.add(commandButtonPanel,
              new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                                     ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                     new Insets(17, 0, 0, 0), 0, 0));
    commandButtonPanel.add(cancelButton,
              new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                                     ,GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                     new Insets(0, 0, 0, 0), 0, 0));
    
    GridBagConstraints gbc_inputPanel = new GridBagConstraints();
    gbc_inputPanel.weighty = 1.0;
    gbc_inputPanel.weightx = 1.0;
    gbc_inputPanel.insets = new Insets(0, 0, 0, 5);
    gbc_inputPanel.fill = GridBagConstraints.BOTH;
    gbc_inputPanel.gridx = 0;
    gbc_inputPanel.gridy = 0;
    // Going by the gridy values, inputPanel stacks card address (0), card mask (1), tracker
    // address (2) and tracker mask (3).
    mainPanel.add(inputPanel, gbc_inputPanel);
    GridBagLayout gbl_inputPanel = new GridBagLayout();
    gbl_inputPanel.columnWidths = new int[]{0};
    gbl_inputPanel.rowHeights = new int[]{0};
    gbl_inputPanel.columnWeights = new double[]{0.0};
    gbl_inputPanel.rowWeights = new double[]{0.0, 0.0};
    inputPanel.setLayout(gbl_inputPanel);
    GridBagLayout gbl_networkIpPanel = new GridBagLayout();
    GridBagConstraints gbc_networkIpPanel = new GridBagConstraints();
    gbc_networkIpPanel.weightx = 1.0;
    gbc_networkIpPanel.fill = GridBagConstraints.HORIZONTAL;
    gbc_networkIpPanel.insets = new Insets(0, 0, 12, 0);
    gbc_networkIpPanel.gridx = 0;
    gbc_networkIpPanel.gridy = 0;
    networkIpPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), "Network Card IP Address", TitledBorder.LEADING, TitledBorder.TOP, null, null));
    inputPanel.add(networkIpPanel, gbc_networkIpPanel);
    networkIpPanel.setLayout(gbl_networkIpPanel);
    GridBagConstraints gbc_ipAddPanel = new GridBagConstraints();
    gbc_ipAddPanel.weightx = 1.0;
    gbc_ipAddPanel.fill = GridBagConstraints.HORIZONTAL;
    gbc_ipAddPanel.insets = new Insets(0, 0, 12, 0);
    gbc_ipAddPanel.gridx = 0;
    gbc_ipAddPanel.gridy = 2;
    ipAddPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), "Tracker IP Address", TitledBorder.LEADING, TitledBorder.TOP, null, null));
    inputPanel.add(ipAddPanel, gbc_ipAddPanel);
    ipAddPanel.setLayout(gridBagLayout3);
    GridBagConstraints gbc_ipMaskPanel = new GridBagConstraints();
    gbc_ipMaskPanel.weightx = 1.0;
    gbc_ipMaskPanel.fill = GridBagConstraints.HORIZONTAL;
    gbc_ipMaskPanel.gridx = 0;
    gbc_ipMaskPanel.gridy = 3;
    ipMaskPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), "Tracker IP Mask", TitledBorder.LEADING, TitledBorder.TOP, null, null));
    inputPanel.add(ipMaskPanel, gbc_ipMaskPanel);
    ipMaskPanel.setLayout(gridBagLayout4);
    
    GridBagLayout gbl_networkIpMaskPanel = new GridBagLayout();
    gbl_networkIpMaskPanel.columnWeights = new double[]{};
    gbl_networkIpMaskPanel.rowWeights = new double[]{};
    GridBagConstraints gbc_networkIpMaskPanel = new GridBagConstraints();
    gbc_networkIpMaskPanel.weightx = 1.0;
    gbc_networkIpMaskPanel.insets = new Insets(0, 0, 12, 0);
    gbc_networkIpMaskPanel.fill = GridBagConstraints.HORIZONTAL;
    gbc_networkIpMaskPanel.gridx = 0;
    gbc_networkIpMaskPanel.gridy = 1;
    networkIpMaskPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), "Network Card IP Mask", TitledBorder.LEADING, TitledBorder.TOP, null, null));
    inputPanel.add(networkIpMaskPanel, gbc_networkIpMaskPanel);
    networkIpMaskPanel.setLayout(gbl_networkIpMaskPanel);
    gtWayPanel.add(gatewayLabel,
              new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                     ,GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                     new Insets(0, 0, 0, 15), 0, 0));
    // When hidden, the gateway fields are still created below and filled by setValues; they just
    // never appear. When shown, the panel sits at row 2, below the button row.
    if(showGateWay)
    	mainPanel.add(gtWayPanel,
              new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
                                     ,GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                     new Insets(0, 0, 12, 0), 0, 0));
    
    Border border = BorderFactory.createLineBorder(Color.BLUE,1); 
    // One pass creates the i-th box of all five rows, so every array gets exactly NO_OF_FIELDS
    // entries.
    for(int i=0; i< NO_OF_FIELDS ; i++)
    {
      ipAdd[i] = new JTextField();
      ipAddPanel.add(ipAdd[i],
                new GridBagConstraints(i+1, 0, 1, 1, 1.0, 0.0
                                       ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                       new Insets(5, 5, 5, 5), 0, 0));
      // Replacing the document is what routes typing through ValidatingDocument, and the listener
      // must be added after that, to the new document, or it would not see any edits.
      ipAdd[i].setDocument(new ValidatingDocument());
      ipAdd[i].getDocument().addDocumentListener(myDocumentListener);
      // EvaluateIPAddress uses this property to find which box fired. The card rows use the
      // prefixes "nwipAdd" and "nwipMask", which match none of its checks, so those boxes never
      // move focus on their own.
      ipAdd[i].getDocument().putProperty("name" , "ipAdd" + i);
      ipAdd[i].setPreferredSize(new Dimension(45,23));

      ipMask[i] = new JTextField();
      ipMaskPanel.add(ipMask[i],
                new GridBagConstraints(i+1, 0, 1, 1, 1.0, 0.0
                                       ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                       new Insets(5, 5, 5, 5), 0, 0));
      ipMask[i].setDocument(new ValidatingDocument());
      ipMask[i].getDocument().addDocumentListener(myDocumentListener);
      ipMask[i].getDocument().putProperty("name" , "ipMask" + i);
      ipMask[i].setPreferredSize(new Dimension(45,23));
      
      gtWay[i] = new JTextField();
      gtWayPanel.add(gtWay[i],
              new GridBagConstraints(i+1, 0, 1, 1, 1.0, 0.0
                                     ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                     new Insets(5, 5, 5, 5), 0, 0));
      gtWay[i].setDocument(new ValidatingDocument());
      gtWay[i].getDocument().addDocumentListener(myDocumentListener);
      gtWay[i].getDocument().putProperty("name" , "gtWay" + i);
      gtWay[i].setPreferredSize(new Dimension(45,23));

      nwIpAdd[i] = new JTextField();
      networkIpPanel.add(nwIpAdd[i],
          new GridBagConstraints(i+1, 0, 1, 1, 1.0, 0.0
        		  ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        		  new Insets(5, 5, 5, 5), 0, 0));
      nwIpAdd[i].setDocument(new ValidatingDocument());
      nwIpAdd[i].getDocument().addDocumentListener(myDocumentListener);
      nwIpAdd[i].getDocument().putProperty("name" , "nwipAdd" + i);
      nwIpAdd[i].setPreferredSize(new Dimension(45,23));
      // The card boxes are display only; okButton_actionPerformed uses the constructor strings
      // instead.
      nwIpAdd[i].setEnabled(false);

      nwIpMask[i] = new JTextField();
      networkIpMaskPanel.add(nwIpMask[i],
          new GridBagConstraints(i+1, 0, 1, 1, 1.0, 0.0
        		  ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        		  new Insets(5, 5, 5, 5), 0, 0));
      nwIpMask[i].setDocument(new ValidatingDocument());
      nwIpMask[i].getDocument().addDocumentListener(myDocumentListener);
      nwIpMask[i].getDocument().putProperty("name" , "nwipMask" + i);
      nwIpMask[i].setPreferredSize(new Dimension(45,23));
      nwIpMask[i].setEnabled(false);
      
      // Only the first two octets of the four address and mask rows, not the gateway row, get a
      // blue border; these are the same two octets that checkIfIPaddressAreWithinSameSubnet
      // compares.
      if(i < 2){
    	  ipAdd[i].setBorder(border);
    	  ipMask[i].setBorder(border);
          nwIpAdd[i].setBorder(border);
          nwIpMask[i].setBorder(border);
      }
    }
  }

  /**
   * Splits each dotted string on "." into its boxes from left to right and expects at most four
   * parts. StringTokenizer skips empty parts, so "" fills nothing and "10..5" puts 10 and 5 into
   * the first two boxes. Each setText goes through ValidatingDocument, so a part longer than three
   * characters or non-numeric is refused with a beep and that box stays empty. A three-digit part
   * fires the listener and moves focus, just as typing does.
   */
  private void setValues()
  {
    int i = 0 ;
    oldIPAddress = oldIPAddress.trim();
    StringTokenizer st = new StringTokenizer(oldIPAddress,".");
    while(st.hasMoreTokens())
      ipAdd[i++].setText(st.nextToken());

    i = 0;
    oldIPMask = oldIPMask.trim();
    st = new StringTokenizer(oldIPMask,".");
    while(st.hasMoreTokens())
      ipMask[i++].setText(st.nextToken());

      i = 0;
      networkIpAdd = networkIpAdd.trim();
      st = new StringTokenizer(networkIpAdd,".");
      while(st.hasMoreTokens())
        nwIpAdd[i++].setText(st.nextToken());
      
      i = 0;
      networkIpMask = networkIpMask.trim();
      st = new StringTokenizer(networkIpMask,".");
      while(st.hasMoreTokens())
        nwIpMask[i++].setText(st.nextToken());

      i = 0;
      st = new StringTokenizer(oldGateWay.trim(),".");
      while(st.hasMoreTokens())
        gtWay[i++].setText(st.nextToken());
  }

  /**
   * Requires every address box to be non-empty and within 0..255, stopping at the first bad box
   * with an error message. Returning false keeps the dialog open.
   */
  private boolean validateIPAddressFields()
  {
    String value = "";
    int number = 0;
    for(int i = 0; i < NO_OF_FIELDS ; i++)
    {
      value = ipAdd[i].getText();
      if((value == null) || ("").equals(value))
      {
        ShowErrorMessage(res.getString("Invalid_IP_Address") + res.getString("Restriction"));
        return false;
      }
      else
      {
        // Values such as -1 or 999 pass the document check but fail this range check, as does a
        // lone sign left by deleting the digits of "-5", which gives -1.
        number = HelperUtility.octetValue(value);
        if((number < 0) || (number > 255))
        {
          ShowErrorMessage(res.getString("Invalid_IP_Address") + res.getString("Restriction"));
          return false;
        }
      }
    }
    // Warn when the last octet is 0 or 255
    number = Integer.valueOf(ipAdd[FIELD4].getText()).intValue();
    if((number == 0) || (number == 255))
    {
      if(!(JOptionPane.showConfirmDialog(frame,res.getString("Invalid_Number_Warning"), res.getString("Warning"),JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION))
        return true;
      else
        return false;
    }
    return true;
  }

  private boolean validateIPMaskFields()
  {
    String value = "";
    int number = 0;
    for(int i = 0; i < NO_OF_FIELDS ; i++)
    {
      value = ipMask[i].getText();
      if((value == null) || ("").equals(value))
      {
        ShowErrorMessage(res.getString("Invalid_IP_Mask") + res.getString("Restriction"));
        return false;
      }
      else
      {
        number = HelperUtility.octetValue(value);
        if((number < 0) || (number > 255))
        {
          ShowErrorMessage(res.getString("Invalid_IP_Mask") + res.getString("Restriction"));
          return false;
        }
      }
    }
    return true;
  }

  private boolean validateGtWayFields()
  {
  	// With the gateway hidden, its boxes are not checked at all, whatever they contain.
  	if(!showGateWay)
  		return true;
    String value = "";
    int number = 0;
    for(int i = 0; i < NO_OF_FIELDS ; i++)
    {
      value = gtWay[i].getText();
      if((value == null) || ("").equals(value))
      {
        ShowErrorMessage(res.getString("Invalid_Gateway") + res.getString("Restriction"));
        return false;
      }
      else
      {
        number = HelperUtility.octetValue(value);
        if((number < 0) || (number > 255))
        {
          ShowErrorMessage(res.getString("Invalid_Gateway") + res.getString("Restriction"));
          return false;
        }
      }
    }
    return true;
  }

  /**
   * The error box is centered on the parent frame and blocks until the user dismisses it.
   */
  private void ShowErrorMessage(String msg)
  {
    JOptionPane.showMessageDialog(frame, msg,res.getString("Error"), JOptionPane.ERROR_MESSAGE);
  }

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

  /**
   * Returns 0 in every case; the wifi arguments given to the constructor are not stored.
   */
  public int getWifiState()
  {
    return 0;
  }

  public void okButton_actionPerformed(ActionEvent e)
  {
    // The checks run in order address, mask, gateway; the first one that fails shows its own
    // message and leaves the dialog open with the values unchanged.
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
    // This string is built even when the gateway is hidden; it then joins whatever setValues put
    // in the boxes, so an empty oldGateWay gives "...".
    newGateWay = gtWay[FIELD1].getText() + "." +
    		gtWay[FIELD2].getText() + "." +
    		gtWay[FIELD3].getText() + "." +
    		gtWay[FIELD4].getText();
    
    // The tracker values are compared against the network card strings given to the constructor.
    // Card strings that do not parse, such as empty ones, cannot show the same subnet, so the
    // user is asked then too.
    boolean sameSubnet = false;
    try
    {
      sameSubnet = checkIfIPaddressAreWithinSameSubnet(this.networkIpAdd, this.networkIpMask, newIPAddress, newIPMask);
    }
    catch(NumberFormatException ex)
    {
    }
    if(!sameSubnet)
    {
        // No returns and keeps the dialog open for editing; Yes, or closing the box
        // (CLOSED_OPTION), goes on to accept the values.
        if(JOptionPane.showConfirmDialog(this, "The network IP address and tracker ip address are not within same subnet.\nYou might not be able to connect to the tracker.\nPress Yes to continue else press No.", "Confirm", JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION)
        return;
    }
    // This is the only place cancelled becomes false, and it is reached only after every check
    // above has passed or been confirmed.
    cancelled = false;
    dispose();
  }

  public void cancelButton_actionPerformed(ActionEvent e)
  {
    // Leaves the getters returning their earlier values, which are empty strings unless an OK had
    // succeeded before.
    cancelled = true;
    dispose();
  }

  public boolean isCancelled()
  {
    return cancelled;
  }

  /**
   * This method checks whether 2 IPs are within same subnet or not,
   * by comparing each address masked with its own subnet mask.
   */
  public boolean checkIfIPaddressAreWithinSameSubnet(String networkIpAddress, String networkSubnetMask, String newIpAddress, String newSubnetMask)
  {
	  // Splits on a literal dot (the regex escape is needed because "." alone matches any
	  // character). The loop count comes from the card address alone, and the other three arrays
	  // are indexed with that same count.
	  String[] cardAddressParts = networkIpAddress.split("\\.");
	  String[] trackerAddressParts = newIpAddress.split("\\.");
	  String[] cardMaskParts = networkSubnetMask.split("\\.");
	  String[] trackerMaskParts = newSubnetMask.split("\\.");
	  int n = cardAddressParts.length;
	  int[] cardResult = new int[n];
	  int[] trackerResult = new int[n];
	  String cardNetId = "";
	  String trackerNetId = "";
	  for(int i = 0; i < n; i++){
		  cardResult[i] = Integer.parseInt(cardAddressParts[i]) & Integer.parseInt(cardMaskParts[i]);
		  trackerResult[i] = Integer.parseInt(trackerAddressParts[i]) & Integer.parseInt(trackerMaskParts[i]);
		  cardNetId = cardNetId + cardResult[i];
		  trackerNetId = trackerNetId + trackerResult[i];
		  if(i < 3){
			  cardNetId = cardNetId + ".";
			  trackerNetId = trackerNetId + ".";
		  }
	  }
	  boolean sameNetwork = true;
	  //Checked for only first two octects as of now
	  for(int i = 0; i < 2; i++){
		  if(cardResult[i] != trackerResult[i])
			  sameNetwork = false;
	  }
	  return sameNetwork;
  }

  /**
   * Forwards Cancel clicks to cancelButton_actionPerformed on the enclosing dialog.
   */
  class ChangeIPSettingsDlg2_cancelButton_actionAdapter implements ActionListener
  {
    private ChangeIPSettingsDlg2 adaptee;
    ChangeIPSettingsDlg2_cancelButton_actionAdapter(ChangeIPSettingsDlg2 adaptee)
    {
      this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
      adaptee.cancelButton_actionPerformed(e);
    }
  }

  /**
   * Forwards OK clicks to okButton_actionPerformed on the enclosing dialog.
   */
  class ChangeIPSettingsDlg2_okButton_actionAdapter implements ActionListener
  {
    private ChangeIPSettingsDlg2 adaptee;
    ChangeIPSettingsDlg2_okButton_actionAdapter(ChangeIPSettingsDlg2 adaptee)
    {
      this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
      adaptee.okButton_actionPerformed(e);
    }
  }

  /**
   * Reacts only to insertions, so deleting characters never moves focus.
   */
  protected class MyDocumentListener implements DocumentListener
  {
    public void insertUpdate(DocumentEvent e)
    {
      EvaluateIPAddress(e);
    }

    public void removeUpdate(DocumentEvent e) {
    }

    public void changedUpdate(DocumentEvent e) {
    }


    private void EvaluateIPAddFieldValue(int i)
    {
      String val = ipAdd[i].getText();
      Integer.valueOf(val).intValue();
      if(val.length() == 3)
      {
        // In the last box, focus goes to the next component in the focus order rather than to
        // another octet.
        if( i == FIELD4)
          ipAdd[i].transferFocus();
        else
        {
          // Selecting the next box's text lets the next keystroke replace it; typing into an
          // unselected full box would be refused by the three-character limit.
          ipAdd[i+1].selectAll();
          ipAdd[i+1].requestFocus();
        }
      }
    }


    private void EvaluateIPMaskFieldValue(int i)
    {
      String val = ipMask[i].getText();
      Integer.valueOf(val).intValue();
      // Counts characters, so "-12" also moves focus, just as "192" does.
      if(val.length() == 3)
      {
        if( i == FIELD4)
          ipMask[i].transferFocus();
        else
        {
          ipMask[i+1].selectAll();
          ipMask[i+1].requestFocus();
        }
      }
    }

    private void EvaluateGtWayFieldValue(int i)
    {
      String val = gtWay[i].getText();
      Integer.valueOf(val).intValue();
      if(val.length() == 3)
      {
        if( i == FIELD4)
          gtWay[i].transferFocus();
        else
        {
          gtWay[i+1].selectAll();
          gtWay[i+1].requestFocus();
        }
      }
    }

    /**
     * Compares the document's name with every prefix and index; at most one of them matches, since
     * each name is set once per document in jbInit.
     */
    private void EvaluateIPAddress(DocumentEvent e)
    {
      Document doc = e.getDocument();

      for(int i= 0; i < NO_OF_FIELDS; i++)
      {
        if(doc.getProperty("name").equals("ipAdd" + i))
          EvaluateIPAddFieldValue(i);

        if(doc.getProperty("name").equals("ipMask" + i))
          EvaluateIPMaskFieldValue(i);

        if(doc.getProperty("name").equals("gtWay" + i))
          EvaluateGtWayFieldValue(i);
      }
    }
   }

   /**
    * Holds at most maxCharacters characters, and its content must always parse with
    * Integer.parseInt; an insert that breaks either rule beeps and leaves the text unchanged.
    */
   public class ValidatingDocument extends PlainDocument
   {
      int maxCharacters = 3;

      /**
       * A method to evaluate the number for invalid characters.
       * Throws a NumberFormatException if Numeric Value is invalid.
       */
      void parseValue(String str) throws NumberFormatException
      {
          //Throws a NumberFormatException if Numeric Value is invalid.
          Integer.parseInt(str);
      }

      /**
       * Method that overides the insertString method in PlainDocument. The
       * insert will only be successful if the resulting string could be parsed
       * to an int. (see the parseInt method of Integer).
       */
      public void insertString(int offset, String  str, AttributeSet attr)
        throws BadLocationException
      {
         // A null insert is ignored without a beep.
         if (str == null)
             return;

        /*
         * The inserted text is combined with the existing text and the
         * result is checked, so that unacceptable characters are rejected
         * anywhere in the string.
         */

         int nLength = getLength();

         String sCurrent = "";

         // With an empty field and a short enough insert, the inserted text alone is the candidate
         // result.
         if (nLength == 0 && str.length() <= maxCharacters)
            sCurrent = str;
         else
         {
            // The candidate is the current text with str spliced in at offset, so a bad character
            // is caught wherever it lands; for example, inserting "a" at offset 1 of "12" tests
            // "1a2" and fails.
            sCurrent = getText(0, nLength);
            // A too-long insert, into an empty field too, beeps and becomes an empty insert, so
            // the parse below sees the unchanged text and the content stays as it was.
            if( nLength + str.length() > maxCharacters )
            {
               Toolkit.getDefaultToolkit().beep();
               str = "";
            }
            else
            {
               StringBuffer sb = new StringBuffer(sCurrent);
               sb.insert(offset, str);
               sCurrent = sb.toString();
            }
         }

         try
         {
            // An insert of "1234" into an empty field beeps twice: once for the length, then again
            // because the unchanged text "" does not parse.
            parseValue(sCurrent);
            // After a length rejection str is "", so this call adds nothing.
            super.insertString(offset, str, attr);
         }
         catch (NumberFormatException e)
         {
            Toolkit.getDefaultToolkit().beep();
         }
      }
   }
}
