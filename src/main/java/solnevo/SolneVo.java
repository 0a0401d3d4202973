/*
 * Builds the window that lists trackers found on the network and the PC's own network cards, and
 * sends change or connect commands for a chosen tracker. Every network job goes to a SolneVoThread
 * through doThreadTransaction, which either blocks for the answer or registers a listener
 * (FindCmdComplete or ChangeCmdComplete_New). That listener's commandComplete reads the response
 * and passes its run method to the Swing event thread with invokeLater. A find fills dpVectorList
 * and nicAddrsList, and fillTrackerList then groups the packets by serial number into groupHashMap
 * and adds one TrackerTableModel row per serial. Buttons, popup items and the combo box read the
 * selected row through the row sorter, and closing the window sends SHUTDOWN before System.exit.
 */
package solnevo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.image.ImageProducer;
import java.io.PrintWriter;
import java.net.NetworkInterface;
import java.net.URL;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.text.BreakIterator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TooManyListenersException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Main window. Its fields hold the widgets and the state shared between the find, fill, change and
 * connect steps, all of which run on the Swing event thread.
 */
public class SolneVo extends JFrame {

	/**
	 * Every label and message text is looked up here for the default locale, so the resource keys
	 * used below must exist in that bundle.
	 */
	static SafeResourceBundle res = SafeResourceBundle
			.getBundle("solnevo.SolneVoRes", Locale.getDefault());

	JPanel mainPanel = new JPanel();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JPanel buttonPanel = new JPanel();
	JPanel listPanel = new JPanel();
	GridBagLayout gridBagLayout3 = new GridBagLayout();
	JLabel trackerLabel = new JLabel();
	TitledBorder titledBorder1;
	JButton findTrackerButton = new JButton();
	JScrollPane jListScrollPane = new JScrollPane();
	JLabel columnheader = new JLabel();

	JPanel statusPanel = new JPanel();
	GridBagLayout gridBagLayout4 = new GridBagLayout();
	JLabel statusBar = new JLabel();
	JPanel checkBoxPanel = new JPanel();
	GridBagLayout gridBagLayout5 = new GridBagLayout();
	JCheckBox checkBox = new JCheckBox();
	JButton ChangeIpAddress = new JButton();
	JButton Close = new JButton();
	GridBagLayout gridBagLayout2 = new GridBagLayout();
	/**
	 * Replaced with a new dialog for each command and disposed by the completion handler's run
	 * method, which reads this field when the answer arrives.
	 */
	private PleaseWait pleaseWaitDialog = null;
	/**
	 * One listener object serves every find. It removes itself in commandComplete, so the next
	 * find can register it again without addThreadListener's TooManyListenersException.
	 */
	private FindCmdComplete findCmdComplete = new FindCmdComplete();
	private SolneVoThread commandThread = null;
	boolean stopReceiving = false;
	/**
	 * Raw TrkInfo packets from the last find, replaced by the find response. One tracker can send
	 * several packets, so one serial number can appear more than once.
	 */
	private Vector dpVectorList = new Vector(1, 1);
	private JFrame frame = null;
	public int dataChangedIndex = -1;
	/**
	 * Single space placed between the fields of the command strings built for the tracker thread.
	 */
	private String separator = " ";
	/**
	 * logLine and the close path both test this for null before writing, so logging is skipped
	 * when it is unset.
	 */
	private static PrintWriter debugWriter;
	GridBagLayout gridBagLayout6 = new GridBagLayout();
	JLabel versionInfoLabel = new JLabel();

	Component component1 = Box.createHorizontalStrut(8);

	String wifiOnStr = "Wifi On";
	String wifiOffStr = "Wifi Off";
	JButton wirelessStateButton = new JButton();

	JPopupMenu popupMenu = new JPopupMenu();
	JMenuItem changeIPAddMenuItem = new JMenuItem();
	JMenuItem changeWirelessStateMenuItem = new JMenuItem();
	MenuPopupListener menuPopupListener = new MenuPopupListener();
	private JTable jTable;
	private JScrollPane jTableScrollPane = new JScrollPane();
	String columns[];
	String rows[];

	Object data[][];

	String staticStr = "Static";
	String dynamicStr = "DHCP";
	ColoredTableCellRenderer coloredTableCellRenderer = new ColoredTableCellRenderer();
	/**
	 * Serial-number strings that CellArea.paintComponent compares with column 0 to pick the bold
	 * italic font; fillTrackerList clears it on every rebuild.
	 */
	ArrayList changedRows = new ArrayList(10);
	JMenuItem changeStaticMenuItem = new JMenuItem();
	private ChangeCmdComplete_New changeCmdComplete_New = new ChangeCmdComplete_New();
	/**
	 * Packets keyed by their 1-based position in dpVectorList, rebuilt by fillTrackerList and read
	 * by getNetworkIpAndMask.
	 */
	HashMap<Integer, TrkInfo> trksFoundList = new HashMap<Integer, TrkInfo>(10);
	/**
	 * Sorts the tracker table by serial number. Row numbers from jTable are view rows, so every
	 * lookup in trkTableModel converts them with convertRowIndexToModel first.
	 */
	TableRowSorter<TrackerTableModel> sorter = null;
	String cypherWiredStr = "Wired";
	String cypherWifiStr = "Wifi";
	/**
	 * Table cell under the mouse pointer. jTable_mouseExited sets the row to -1 when the pointer
	 * leaves the table.
	 */
	int itsRow = 0;
	int itsColumn = 0;
	/**
	 * Last view row selected by a mouse click or release, or -1 before any.
	 */
	int selectedRow = -1;
	/**
	 * NetworkCardInfo entries for the PC's cards from the last find. They fill the card table and
	 * are passed to DiagnoseDlg.
	 */
	Vector nicAddrsList = new Vector(10);
	/**
	 * Static, so every CellArea shares this one attribute map and overwrites its FONT entry before
	 * each paint.
	 */
	private static final Hashtable<TextAttribute, Object> map = new Hashtable<TextAttribute, Object>();
	/**
	 * Passed to System.exit when the window closes. It stays 0 unless sendConnectInfoUtilities
	 * stores a connect mode.
	 */
	int exitCode = 0;
	/**
	 * Time in milliseconds at which the last find was started.
	 */
	private long startFindTime = 0;
	String statusText = "";

	private final JPanel networkDetailsPanel = new JPanel();
	private final JPanel findNetworkInfoPanel = new JPanel();
	private final JButton findNetworkInfoButton = new JButton("Get Network Info");
	private final JTextArea textArea = new JTextArea();
	private final JPanel finNetworkInfoButtonPanel = new JPanel();
	private final Component horizontalStrut = Box.createHorizontalStrut(20);
	JScrollPane scrollPane = null;
	private final JPanel trkpanel = new JPanel();
	/**
	 * totalTrksFound counts distinct serial numbers, and reachableTrksFound counts those with a
	 * "Yes" wired or wifi result. enableButtons shows both and keeps the tracker controls off
	 * while the total is 0.
	 */
	int totalTrksFound = 0;
	int reachableTrksFound = 0;
	JTable networkCardTable = new JTable();
	DefaultTableModel networkCardTableModel = new DefaultTableModel();
	/**
	 * Serial number to all packets received for that serial. fillTrackerList rebuilds it and
	 * diagnose reads it.
	 */
	HashMap<String, List<TrkInfo>> groupHashMap = new HashMap<String, List<TrkInfo>>();
	TrackerTableModel trkTableModel = null;
	private final JButton diagnoseButton = new JButton();
	/**
	 * The merge helpers return these texts, and a reachable flag is true only when the text equals
	 * yesString.
	 */
	String notAvailable = "N/A";
	String yesString = "Yes";
	String noString = "No";
	private JComboBox comboBox;
	/**
	 * Modes for sendConnectInfoUtilities. CONNECT_NONE only closes the application, while the
	 * other two first print the chosen tracker and then close with that code as the exit status.
	 */
	private static final int CONNECT_NONE = 0; 
	private static final int CONNECT_AS_USER = 1;
	private static final int CONNECT_AS_FACTORY = 2;
	JMenuItem diagnoseMenuItem = new JMenuItem();
	JMenuItem connectAsUserMenuItem = new JMenuItem();
	JMenuItem connectAsFactoryMenuItem = new JMenuItem();

	/**
	 * Builds the UI, sizes the window to 800 by 600 and shows it. Showing it fires windowOpened,
	 * which starts the first find. If building fails, the exception is only printed.
	 */
	public SolneVo(JFrame parentFrame, String title, boolean modal) {
		frame = parentFrame;
		// commandThread is created before the window is shown, since opening it starts a search.
		commandThread = new SolneVoThread(debugWriter);
		try {
			jbInit();
			pack();
			setSize(800, 600);
			this.setLocationRelativeTo(parentFrame);
			setTitle(res
					.getString("SolneVo"));
			setVisible(true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Opens with no parent frame, and setLocationRelativeTo(null) then centres the window on the
	 * screen.
	 */
	public SolneVo() {
		this(null, "", false);
	}

	/**
	 * Creates and wires every component. The content pane holds mainPanel, whose grid puts the
	 * tracker panel in row 0, the network card panel in row 2 and the button bar in row 3.
	 */
	void jbInit() throws Exception {

		connectAsUserMenuItem.addActionListener(new PopupActionListener());
		connectAsFactoryMenuItem.addActionListener(new PopupActionListener());
		diagnoseMenuItem.addActionListener(new PopupActionListener());
		connectAsUserMenuItem.setActionCommand("Connect_As_User");
		connectAsFactoryMenuItem.setActionCommand("Connect_As_Factory");
		diagnoseMenuItem.setActionCommand("Show_Diagnose");
		connectAsUserMenuItem.setText(res.getString("Connect_As_User")+"...");
		connectAsFactoryMenuItem.setText(res.getString("Connect_As_Factory")+"...");
		diagnoseMenuItem.setText(res.getString("Diagnose")+"...");
		// Index 0 is the user entry and index 1 the factory entry. The combo box listener maps
		// them to connect modes by index, so the order here must stay in step with it.
		comboBox = new JComboBox(new String[] {res.getString("Connect_As_User"), res.getString("Connect_As_Factory")});
		diagnoseButton.setText(res.getString("Diagnose")+"...");
		
		textArea.setToolTipText("It is advised to refresh your network list before getting the network information");
		textArea.setEditable(false);

		networkCardTable.setDefaultRenderer(Object.class, new NetworkCardTableCellRenderer());
		networkCardTable.setShowGrid(false);

		// This anonymous model makes every card-table cell read-only and replaces the model
		// created in the field initializer.
		networkCardTableModel = new DefaultTableModel() {
			@Override
			public boolean isCellEditable(int rowIndex, int mColIndex) {
				return false;
			}
		};
		networkCardTableModel.addColumn("#");
		networkCardTableModel.addColumn(res.getString("Name"));
		networkCardTableModel.addColumn(res.getString("IP_Address"));
		networkCardTableModel.addColumn(res.getString("IP_Mask"));
		networkCardTable.setModel(networkCardTableModel);

		scrollPane = new JScrollPane(networkCardTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		trkTableModel = new TrackerTableModel();
		// The sorter wraps the same trkTableModel that jTable shows, so the view order can differ
		// from the model order.
		sorter = new TableRowSorter<>(trkTableModel);
		ArrayList list = new ArrayList();
		list.add(new RowSorter.SortKey(TrackerTableModel.TRACKER_SER_NUM_COL, SortOrder.DESCENDING));   //Sort in descending order on column 1 only.
		sorter.setSortKeys(list);
		changeIPAddMenuItem.addActionListener(new PopupActionListener());
		changeWirelessStateMenuItem.addActionListener(new PopupActionListener());

		changeStaticMenuItem.addActionListener(new PopupActionListener());
		wirelessStateButton.setEnabled(false);
		component1 = Box.createHorizontalStrut(8);

		// The icon is set only when the resource is found. For a GIF URL, getContent returns an
		// image producer, which createImage turns into the frame icon.
		URL iconURL = this.getClass().getResource("/solnevo/appsicon.gif");
		if (iconURL != null) {
			setIconImage(createImage((ImageProducer) iconURL.getContent()));
		}
		titledBorder1 = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED),
				res.getString("Available_Trackers"));
		mainPanel.setLayout(gridBagLayout1);
		buttonPanel.setLayout(gridBagLayout2);
		// Opening the window starts a find with a null event. Closing it goes through
		// this_windowClosing, which ends the process.
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				this_windowClosing(e);
			}

			public void windowOpened(WindowEvent e) {
				findTrackerButton_actionPerformed(null);
			}
		});

		jListScrollPane.setPreferredSize(new Dimension(450, 175));
		jListScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		jListScrollPane.setAutoscrolls(true);
		jListScrollPane.setBorder(BorderFactory.createEtchedBorder());
		// The change-address button is kept hidden and disabled. The popup menu's item reaches the
		// same routine through ChangeIpAddress_actionPerformed.
		ChangeIpAddress.setEnabled(false);
		ChangeIpAddress.setVisible(false);
		ChangeIpAddress.setMnemonic('I');
		ChangeIpAddress.setText(res.getString("Change_IP_Address_Mask")+"...");
		ChangeIpAddress.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ChangeIpAddress_actionPerformed(e);
			}
		});

		Close.setMnemonic('C');
		Close.setText(res.getString("Close"));
		Close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				Close_actionPerformed(e);

			}
		});
		this.getContentPane().setLayout(gridBagLayout6);

		versionInfoLabel.setText("");
		// The wireless button is hidden too. Its action is also reached from the popup item with
		// the Change_Wireless_State command.
		wirelessStateButton.setVisible(false);
		wirelessStateButton.setText(res.getString("Turn_Wireless_On"));
		wirelessStateButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				wirelessStateButton_New_actionPerformed(e);
			}
		});
		changeIPAddMenuItem.setText(res.getString("Change_IP_Settings")+"...");
		changeWirelessStateMenuItem.setText(res.getString("Turn_Wireless_On"));
		changeStaticMenuItem.setText(res.getString("Static")+"...");
		// These action command strings are the keys PopupActionListener compares, so a change here
		// must be made there as well.
		changeIPAddMenuItem.setActionCommand("Change_IP_Address");
		changeWirelessStateMenuItem.setActionCommand("Change_Wireless_State");
		changeStaticMenuItem.setActionCommand("Change_Ethernet_Config");

		mainPanel.add(buttonPanel,
				new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
						new Insets(12, 0, 0, 0), 0, 0));

		getContentPane().add(mainPanel,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(12, 12, 12, 12), 0, 0));
		buttonPanel.add(
				versionInfoLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

		buttonPanel.add(component1,
				new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 0, 5), 0, 0));
		GridBagConstraints gbc_findTrackerButton = new GridBagConstraints();
		gbc_findTrackerButton.insets = new Insets(0, 0, 0, 5);
		gbc_findTrackerButton.gridx = 4;
		gbc_findTrackerButton.gridy = 0;
		buttonPanel.add(findTrackerButton, gbc_findTrackerButton);
		findTrackerButton.setMnemonic('F');
		findTrackerButton.setText(res.getString("Find_Trackers"));
		findTrackerButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				findTrackerButton_actionPerformed(e);
			}
		});
		buttonPanel.add(Close, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 5, 0));
		buttonPanel.add(ChangeIpAddress,
				new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 5), 0, 0));

		buttonPanel.add(wirelessStateButton,
				new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 5), 0, 0));
		popupMenu.add(changeIPAddMenuItem);
		popupMenu.addSeparator();
		popupMenu.add(changeWirelessStateMenuItem);
		popupMenu.addSeparator();
		popupMenu.add(changeStaticMenuItem);
		popupMenu.addSeparator();
		popupMenu.add(diagnoseMenuItem);
		popupMenu.addSeparator();
		popupMenu.add(connectAsUserMenuItem);
		popupMenu.add(connectAsFactoryMenuItem);
		
		columnheader.setText(
				res.getString("Serial_Number_IP_Address_Mask_WinXP"));
		// Only the exact os.name values "Windows 7" and "Windows Vista" switch to the second
		// header text; every other value keeps the first.
		String osName = System.getProperty ("os.name");

		if(osName.equals("Windows 7") || osName.equals("Windows Vista")){
			columnheader.setText(
					res.getString("Serial_Number_IP_Address_Mask_Win7"));
		}
		jListScrollPane.setColumnHeaderView(columnheader);
		versionInfoLabel.setText(SolneVoVersionInfo.getVersionInfo());
		
		GridBagConstraints gbc_networkDetailsPanel = new GridBagConstraints();
		gbc_networkDetailsPanel.weighty = 0.2;
		gbc_networkDetailsPanel.weightx = 1.0;
		gbc_networkDetailsPanel.insets = new Insets(5, 0, 0, 0);
		gbc_networkDetailsPanel.fill = GridBagConstraints.BOTH;
		gbc_networkDetailsPanel.gridx = 0;
		gbc_networkDetailsPanel.gridy = 2;
		networkDetailsPanel.setBorder(new TitledBorder(
				UIManager.getBorder("TitledBorder.border"), "PC Network Card Information",
				TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		GridBagLayout gbl_networkDetailsPanel = new GridBagLayout();
		networkDetailsPanel.setLayout(gbl_networkDetailsPanel);
		mainPanel.add(networkDetailsPanel, gbc_networkDetailsPanel);
		
		GridBagConstraints gbc_finNetworkInfoButtonPanel = new GridBagConstraints();
		gbc_finNetworkInfoButtonPanel.insets = new Insets(5, 0, 5, 0);
		gbc_finNetworkInfoButtonPanel.fill = GridBagConstraints.BOTH;
		gbc_finNetworkInfoButtonPanel.gridx = 0;
		gbc_finNetworkInfoButtonPanel.gridy = 1;
		networkDetailsPanel.add(finNetworkInfoButtonPanel, gbc_finNetworkInfoButtonPanel);
		GridBagLayout gbl_finNetworkInfoButtonPanel = new GridBagLayout();
		finNetworkInfoButtonPanel.setLayout(gbl_finNetworkInfoButtonPanel);
		GridBagConstraints gbc_horizontalStrut = new GridBagConstraints();
		gbc_horizontalStrut.weightx = 1.0;
		gbc_horizontalStrut.fill = GridBagConstraints.HORIZONTAL;
		gbc_horizontalStrut.insets = new Insets(0, 0, 0, 5);
		gbc_horizontalStrut.gridx = 1;
		gbc_horizontalStrut.gridy = 0;
		finNetworkInfoButtonPanel.add(horizontalStrut, gbc_horizontalStrut);
		
		GridBagConstraints gbc_findNetworkInfoButton = new GridBagConstraints();
		gbc_findNetworkInfoButton.gridx = 2;
		gbc_findNetworkInfoButton.gridy = 0;
		finNetworkInfoButtonPanel.add(findNetworkInfoButton, gbc_findNetworkInfoButton);
		// Builds the text area report from three NetshUtility queries on the event thread. An
		// empty SSID string is reported as not connected, and an empty profile or address array is
		// reported as "None".
		findNetworkInfoButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				String lineSeparator = System.lineSeparator();
				
				String ssidName = NetshUtility.getSSIDName();
				Object[] allWifiProfiles = NetshUtility.getAllWifiProfiles();
				Object[] allNetworkCardIPAddresses = NetshUtility.getAllNetworkCardIPAddresses();
				
				String ssidNameInfo = "SSID Name: Not Connected" + lineSeparator;
				if (!ssidName.equals("")) {
					ssidNameInfo = "SSID Name: " + ssidName;
				}
				
				String allWifiProfileText = "Network Profiles: " + lineSeparator;
				int length = allWifiProfiles.length;
				if (length != 0) {
					for (int i = 0; i < length; i++) {
						allWifiProfileText += "\t" + allWifiProfiles[i] + lineSeparator;
					}
				} else {
					allWifiProfileText += "\tNone" + lineSeparator;
				}
				
				String ipAddressesText = "Network Card IPaddresses: " + lineSeparator;
				int addrLength = allNetworkCardIPAddresses.length;
				if (addrLength != 0) {
					for (int i = 0; i < addrLength; i++) {
						ipAddressesText += "\t" + allNetworkCardIPAddresses[i] + lineSeparator;
					}
				} else {
					ipAddressesText += "\tNone" + lineSeparator;
				}
				
				String infoText = ssidNameInfo + lineSeparator +  allWifiProfileText  + lineSeparator + ipAddressesText; 
				textArea.setText(infoText);
				
				// Moving the caret to 0 scrolls the text area back to its first line after the
				// text is replaced.
				textArea.setCaretPosition(0);

			}
		});
		
		GridBagConstraints gbc_findNetworkInfoPanel = new GridBagConstraints();
		gbc_findNetworkInfoPanel.weighty = 1.0;
		gbc_findNetworkInfoPanel.weightx = 1.0;
		gbc_findNetworkInfoPanel.fill = GridBagConstraints.BOTH;
		gbc_findNetworkInfoPanel.gridx = 0;
		gbc_findNetworkInfoPanel.gridy = 0;
		findNetworkInfoPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		networkDetailsPanel.add(findNetworkInfoPanel, gbc_findNetworkInfoPanel);
		GridBagLayout gbl_findNetworkInfoPanel = new GridBagLayout();
		findNetworkInfoPanel.setLayout(gbl_findNetworkInfoPanel);
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.insets = new Insets(2, 2, 2, 2);
		gbc_scrollPane.weighty = 1.0;
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.weightx = 1.0;
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 0;
		findNetworkInfoPanel.add(scrollPane, gbc_scrollPane);
		// The text area takes a copy of the scroll pane's constraints moved to column 1, so both
		// get weightx 1.0 and share the panel width.
		GridBagConstraints gbc_textArea = (GridBagConstraints) gbc_scrollPane.clone();
		gbc_textArea.gridx = 1;
		findNetworkInfoPanel.add(new JScrollPane(textArea), gbc_textArea);

		GridBagConstraints gbc_trkpanel = new GridBagConstraints();
		gbc_trkpanel.weighty = 1.0;
		gbc_trkpanel.weightx = 1.0;
		gbc_trkpanel.fill = GridBagConstraints.BOTH;
		gbc_trkpanel.gridx = 0;
		gbc_trkpanel.gridy = 0;
		trkpanel.setBorder(new TitledBorder(
				UIManager.getBorder("TitledBorder.border"), "Tracker Information",
				TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		mainPanel.add(trkpanel, gbc_trkpanel);
		GridBagLayout gbl_trkpanel = new GridBagLayout();
		trkpanel.setLayout(gbl_trkpanel);

		jTable = new JTable() {
		};
		jTable.setRowHeight(20);
		jTable.setDefaultRenderer(Object.class, coloredTableCellRenderer);
		jTable.setToolTipText(res
				.getString("Tool_Tip_Menu"));
		jTable.setModel(trkTableModel);
		jTable.setRowSelectionAllowed(true);
		jTable.setRowSorter(sorter);
		// The ID column stays in the column model but is squeezed to zero width, so column indexes
		// still match the model constants the renderer tests.
		jTable.getColumnModel().getColumn(TrackerTableModel.TRACKER_ID_COL).setMinWidth(0);
		jTable.getColumnModel().getColumn(TrackerTableModel.TRACKER_ID_COL).setMaxWidth(0);
		jTable.getColumnModel().getColumn(TrackerTableModel.TRACKER_ID_COL).setWidth(0);
		// Mouse motion and exit only track the hover cell. The click and release listener below
		// does selection and the popup.
		jTable.addMouseListener(new MouseAdapter() {
		public void mouseExited(MouseEvent ev) 
		    { 
			SolneVo.this.jTable_mouseExited(ev);
		    } 
		}); 
		jTable.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent ev) 
			    { 
				SolneVo.this.jTable_mouseMoved(ev);
			    } 
		}); 
		jTable.addMouseListener
		(
			new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
					SolneVo.this.jTable_mouseClicked(e);
				}
				public void mouseReleased(MouseEvent e)
				{
					SolneVo.this.jTable_mouseReleased(e);
				}

			}
		);
		jTableScrollPane.setViewportView(jTable);
		jTable.setShowGrid(false);
		jTable.setRowSelectionAllowed(true);
		JTableHeader header1 = jTable.getTableHeader();
		// With reordering off, view column indexes keep matching TrackerTableModel's column
		// constants, which ColoredTableCellRenderer relies on.
		header1.setUpdateTableInRealTime(false);
		header1.setReorderingAllowed(false);
		((JLabel)jTable.getTableHeader().getDefaultRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		GridBagConstraints gbc_statusPanel = new GridBagConstraints();
		gbc_statusPanel.insets = new Insets(0, 0, 5, 0);
		gbc_statusPanel.fill = GridBagConstraints.HORIZONTAL;
		gbc_statusPanel.weightx = 1.0;
		gbc_statusPanel.gridx = 0;
		gbc_statusPanel.gridy = 2;
		trkpanel.add(statusPanel, gbc_statusPanel);
		statusPanel.setBorder(BorderFactory.createLoweredBevelBorder());
		statusPanel.setLayout(gridBagLayout4);
		statusBar.setText(res.getString("Ready"));
		statusPanel.add(statusBar, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		GridBagConstraints gbc_checkBoxPanel = new GridBagConstraints();
		gbc_checkBoxPanel.insets = new Insets(0, 0, 5, 0);
		gbc_checkBoxPanel.weightx = 1.0;
		gbc_checkBoxPanel.fill = GridBagConstraints.HORIZONTAL;
		gbc_checkBoxPanel.gridx = 0;
		gbc_checkBoxPanel.gridy = 1;
		trkpanel.add(checkBoxPanel, gbc_checkBoxPanel);
		gridBagLayout5.columnWeights = new double[]{1.0, 0.0, 0.0};
		checkBoxPanel.setLayout(gridBagLayout5);
		// Rebuilds the table from the packets of the last find without a new network search. A new
		// find also passes the box state to the thread.
		checkBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				try {
					fillTrackerList();
				} catch (Exception exp) {
					exp.printStackTrace();
				}
			}
		}
		);
		checkBox.setText(res.getString("Match_the_IP_Address"));
		checkBox.setMnemonic('M');
		checkBox.setSelected(false);
		checkBoxPanel.add(checkBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		GridBagConstraints gbc_diagnoseButton = new GridBagConstraints();
		gbc_diagnoseButton.insets = new Insets(0, 0, 5, 5);
		gbc_diagnoseButton.gridx = 1;
		gbc_diagnoseButton.gridy = 0;
		diagnoseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				diagnose();
			}
		});
		checkBoxPanel.add(diagnoseButton, gbc_diagnoseButton);
		
		GridBagConstraints gbc_comboBox = new GridBagConstraints();
		gbc_comboBox.insets = new Insets(0, 0, 5, 5);
		gbc_comboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_comboBox.gridx = 2;
		gbc_comboBox.gridy = 0;
		// Choosing an entry calls sendConnectInfoUtilities, which prints the chosen tracker and
		// closes the application.
		comboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int selectedIndex = comboBox.getSelectedIndex();
				if(selectedIndex == 0){
					sendConnectInfoUtilities(CONNECT_AS_USER);
				}
				else if(selectedIndex == 1){
					sendConnectInfoUtilities(CONNECT_AS_FACTORY);					
				}
			}
		});
		checkBoxPanel.add(comboBox, gbc_comboBox);
		
		GridBagConstraints gbc_listPanel = new GridBagConstraints();
		gbc_listPanel.insets = new Insets(0, 0, 5, 0);
		gbc_listPanel.fill = GridBagConstraints.BOTH;
		gbc_listPanel.weightx = 1.0;
		gbc_listPanel.weighty = 1.0;
		gbc_listPanel.gridx = 0;
		gbc_listPanel.gridy = 0;
		trkpanel.add(listPanel, gbc_listPanel);
		listPanel.setLayout(gridBagLayout3);
		listPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		trackerLabel.setLabelFor(jTable);
		trackerLabel.setText("<html>* To change settings, Select tracker(row) in the table. Double Click or Right Click to access menu to make the changes."
				+ "<br>\r\n" + "If IP Address is bold and in GREEN color, tracker is reachable (Wired or Wifi)."
						+ "<br>\r\n" + "If IP Address is plain and in RED color, tracker is not reachable (Wired or Wifi)."
				+ "<br>\r\n" + "</html>");
		listPanel.setEnabled(false);
		listPanel.add(jTableScrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));
		listPanel.add(trackerLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
	}
	//===================================================================================================
	// Performing the find trk stuff
	//
	//==================================================================================================

	void findTrackerButton_actionPerformed(ActionEvent e) {
		// Clears the previous results, disables the controls and sets the "finding" status. It
		// then opens the wait dialog and queues FIND_TRACKERS without blocking.
		logLine("-----------Find Trackers--------------");
		
		enableButtons(false);		
		dpVectorList.clear();
		reachableTrksFound = 0;
		totalTrksFound = 0;

		// The thread gets the box state before the command is queued, so the search uses the
		// current choice.
		commandThread.setCheckBoxSelection(checkBox.isSelected());

		// The wait dialog is created before the command is sent, and FindCmdComplete.run disposes
		// it whichever way the find ends.
		pleaseWaitDialog = new PleaseWait(frame, res
				.getString("Please_Wait_Title"), res
				.getString("Please_Wait_Text"), true, true);
		startFindTime = System.currentTimeMillis();
		Object cmd[] = new Object[1];
		// FIND_TRACKERS starts a search, and the result comes back through findCmdComplete.
		cmd[0] = SolneVoThread.FIND_TRACKERS;
		doThreadTransaction(cmd, findCmdComplete);
	}

	/**
	 * With enable true the status shows reachable over total, for example 2 reachable of 5 serials
	 * gives "... - 2 / 5". With enable false it shows the finding text.
	 */
	private void enableButtons(boolean enable) {
		if(enable){
			statusText = res
				.getString("Num_Reachable_Trackers_Found") + " - "+reachableTrksFound+" / "+totalTrksFound;
			statusBar.setText(statusText);
		}
		else{
			statusText = res
				.getString("Finding_Trackers");
			statusBar.setText(statusText);
		}
		findTrackerButton.setEnabled(enable);
		ChangeIpAddress.setEnabled(enable);
		checkBox.setEnabled(enable);
		Close.setEnabled(enable);
		wirelessStateButton.setEnabled(enable);
		// The tracker controls (combo box, diagnose and the connect items) stay disabled whenever
		// no tracker was found, even when enable is true.
		if(totalTrksFound == 0){
			comboBox.setEnabled(false);
			diagnoseButton.setEnabled(false);		
			diagnoseMenuItem.setEnabled(false);
			connectAsUserMenuItem.setEnabled(false);
			connectAsFactoryMenuItem.setEnabled(false);
		}
		else{
			comboBox.setEnabled(enable);
			diagnoseButton.setEnabled(enable);		
			diagnoseMenuItem.setEnabled(enable);
			connectAsUserMenuItem.setEnabled(enable);
			connectAsFactoryMenuItem.setEnabled(enable);
		}
	}
	
	/**
	 * The DirectDraw property and the platform look and feel are set before any window is created.
	 * The new JFrame passed in is never shown and serves only as the owner for dialogs.
	 */
	public static void main(String[] args) {
		try {
			System.setProperty("sun.java2d.noddraw", "true");
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			logLine("");
			logLine("----------------------------------------------------------------------------------------------");
			logLine(new Date().toString());
			new SolneVo(new JFrame(),
					res.getString("SolneVo"), false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called from the window's close event and from sendConnectInfoUtilities with a null event.
	 * The blocking SHUTDOWN lets the thread finish before the process exits.
	 */
	void this_windowClosing(WindowEvent e) {
		Object cmd[] = new Object[1];
		Object resp[] = null;
		// SHUTDOWN is sent as a blocking transaction before exit. The window is disposed only
		// when resp[0] is null.
		cmd[0] = SolneVoThread.SHUTDOWN;
		resp = doThreadTransaction(cmd);

		if (resp[0] == null) {
			logLine("Dispose");
			dispose();
		}
		// The log is flushed and closed last, after the closing line with the exit code is
		// written.
		if (debugWriter != null) {
			logLine("Closing: "+exitCode);
			debugWriter.flush();
			debugWriter.close();
		}

		// Ends the JVM with the stored exit code even when the shutdown response reported an error
		// and the window was not disposed.
		System.exit(exitCode);
	}

	//==================================================
	// Interface to the SolneVoThread class
	//---------------------------------------------------
	// Performs a blocking Thread transaction
	//==================================================
	public Object[] doThreadTransaction(Object request[]) {
		// A null listener selects the blocking path, so the caller gets the thread's response
		// array directly.
		return doThreadTransaction(request, null);
	}

	//==================================================
	// Interface to the SolneVoThread class
	//---------------------------------------------------
	// Performs a non-blocking Thread transaction
	//==================================================
	public Object[] doThreadTransaction(Object request[], ThreadListener tListener) {
		Object resp[] = null;

		// The listener is added before the command is queued, so that a quick answer cannot come
		// before it. With a listener, the call returns null at once and the answer arrives through
		// commandComplete. Without one, it blocks on receiveResponse.
		if (tListener != null) {
			try {
				SolneVo.this.commandThread
						.addThreadListener(tListener);
			} catch (TooManyListenersException tmle) {
				tmle.printStackTrace();
			}
		}
		SolneVo.this.commandThread.sendCommand(request);
		// Only the blocking path reads the response here. In the listener path the listener reads
		// it, so a second read must not happen.
		if (tListener == null) {
			resp = SolneVo.this.commandThread.receiveResponse();
		}
		return resp;
	}

	void ChangeIpAddress_actionPerformed(ActionEvent e) {
		changeIPAddress_New();
	}

	/**
	 * Close goes through the connect routine with CONNECT_NONE, so it prints nothing and exits
	 * with code 0.
	 */
	void Close_actionPerformed(ActionEvent e) {
		sendConnectInfoUtilities(CONNECT_NONE);
	}
	
	/**
	 * Toggles wireless on the selected row's tracker. A wifi mode of on sends the eth0 form and
	 * expects off; a mode of off sends the wlan0 form and expects on. Any other mode leaves cmd[0]
	 * null and wifiState 0.
	 */
	public void wirelessStateButton_New_actionPerformed(ActionEvent e) {

		int selRow = jTable.getSelectedRow();
		TrackerTableModel model = (TrackerTableModel) jTable.getModel();
		// The selected row is a view row and must be converted before it is used as an index into
		// the model.
		int selectedRow = jTable.convertRowIndexToModel(selRow);
		TrackerTableData trkData = model.getRow(selectedRow);
		String srNum = trkData.getSrNum();
		Object cmd[] = new Object[1];
		int wifiState = 0;
		if (trkData.getWifiMode() == VantageIonInfo.WIFI_ON) {
			cmd[0] = "Tracker VMCU" + " " + (srNum) + " eth0";
			wifiState = VantageIonInfo.WIFI_OFF;
		} 
		else if(trkData.getWifiMode()  == VantageIonInfo.WIFI_OFF){
			cmd[0] = "Tracker VMCU" + " " + (srNum) + " wlan0";
			wifiState = VantageIonInfo.WIFI_ON;
		}
		// The thread command is a pair: the command code first, then the inner array holding the
		// text to send.
		Object cmd1[] = new Object[2];
		cmd1[0] = SolneVoThread.CHANGE_WIRELESS_STATE;
		cmd1[1] = cmd;
		// The shared handler is set up before the command is queued, because its run method uses
		// these values when the answer arrives.
		changeCmdComplete_New.setChangeType(SolneVoThread.CHANGE_WIRELESS_STATE);
		changeCmdComplete_New.setSelectedRow(selRow);
		changeCmdComplete_New.setWifiState(wifiState);
		doThreadTransaction(cmd1, changeCmdComplete_New);
		
		// Here the wait dialog is created after the command is queued. The handler's run disposes
		// it, so that run must follow this assignment.
		pleaseWaitDialog = new PleaseWait(frame, res
				.getString("Please_Wait_Title"), res
				.getString("Please_Wait_Change"), true, true);
	}
	/**
	 * Switches the selected tracker between DHCP and static. From DHCP it asks for an address and
	 * mask, and a cancelled dialog sends nothing. From static it sends the dhcp form.
	 * staticDynamicState carries the new mode to the handler.
	 */
	private void changeEthernetConfigState() {

		int selRow = jTable.getSelectedRow();
		TrackerTableModel model = (TrackerTableModel) jTable.getModel();
		int selectedRow = jTable.convertRowIndexToModel(selRow);
		TrackerTableData trkData = model.getRow(selectedRow);
		String srNum = trkData.getSrNum();
		String configure = trkData.getConfiguration();
		int staticDynamic = trkData.getStaticDynamicInfo();
		String ipAddr = "";
		String ipMask = "";
		Object cmd[] = new Object[2];
		cmd[0] = srNum;
		int staticDynamicState = -1;
		if(staticDynamic == CypherInfo.DHCP){
			ChangeIPSettingsDlg dlg = new ChangeIPSettingsDlg(this, res
					.getString("Change_IP_Settings"), true, "", "", false, 0, false, "");
			if (!dlg.cancelled) {
				ipAddr = dlg.getNewIpAddress();
				ipMask = dlg.getNewIpMask();
				String ipAddress = removeLeadingZeros(ipAddr);
				String ipNetMask = removeLeadingZeros(ipMask);
				cmd[1] = "TrackerV2 network command" + " " + (srNum) + " set eth1 static " + ipAddress + separator + ipNetMask+separator +"\n";

				staticDynamicState = CypherInfo.STATIC;
				changeCmdComplete_New.setNewIpAddr(ipAddress);
				changeCmdComplete_New.setNewIpMask(ipNetMask);
			}
			else{
				return;
			}
		}
		else if(staticDynamic == CypherInfo.STATIC){
			// No address is needed for DHCP, so the handler keeps whatever address and mask an
			// earlier change left in it.
			cmd[1] = "TrackerV2 network command" + " " + (srNum) + " set eth1 dhcp" +"\n";
			staticDynamicState = CypherInfo.DHCP;
			
		}
		// The inner array holds the serial number and the command text, and the current
		// configuration text is stored in the handler as well.
		Object cmd1[] = new Object[2];
		cmd1[0] = SolneVoThread.CHANGE_ETHERNET_CONFIG;
		cmd1[1] = cmd;
		changeCmdComplete_New.setChangeType(SolneVoThread.CHANGE_ETHERNET_CONFIG);
		changeCmdComplete_New.setSelectedRow(selRow);
		changeCmdComplete_New.setStaticDynamicInfo(staticDynamicState);
		changeCmdComplete_New.setConfiguration(configure);
		doThreadTransaction(cmd1, changeCmdComplete_New);
		
		pleaseWaitDialog = new PleaseWait(frame, res
				.getString("Please_Wait_Title"), res
				.getString("Please_Wait_Change"), true, true);
	}
	/**
	 * Stores the hovered cell and repaints the whole table on every mouse move.
	 */
	public void jTable_mouseMoved(MouseEvent e) {
	    JTable table =(JTable) e.getSource(); 
	    itsRow = table.rowAtPoint( e.getPoint() ); 
	    itsColumn = table.columnAtPoint( e.getPoint() ); 
	    table.repaint(); 
	} 
	public void jTable_mouseExited(MouseEvent e) {
	    JTable table =(JTable) e.getSource(); 
	    itsRow = -1; 
	    table.repaint(); 
	}
	/**
	 * Selects the row under the pointer, or clears the selection when the release is outside every
	 * row.
	 */
	public void jTable_mouseReleased(MouseEvent e) {
		
		int r = jTable.rowAtPoint(e.getPoint());
		if (r >= 0 && r < jTable.getRowCount()) {
			selectedRow = r;
			jTable.setRowSelectionInterval(r, r);
		} else {
			jTable.clearSelection();
		}
		// isPopupTrigger depends on the platform. Where the popup trigger is the release, this
		// opens the menu on a right click.
		if (e.isPopupTrigger() && r >= 0) {
			if (e.getComponent() instanceof JTable) {
				showPopUpMenu(e, r);
			}
		}
	}
	
	/**
	 * Resets the items to "address change only" and then adjusts them for the model type. For the
	 * model with a wireless mode, wifi on disables the address change and offers turning wifi off.
	 * For the model with static/DHCP switching, configuration text starting with "Wired" (DHCP)
	 * disables the address change and offers Static; any other text, including "", offers DHCP.
	 */
	private void showPopUpMenu(MouseEvent e, int r){		
		TableModel model = jTable.getModel();
		TrackerTableData trkData = ((TrackerTableModel)model).getRow(jTable.convertRowIndexToModel(r));
		int modelType = trkData.getModelType();
		String configuration = trkData.getConfiguration();
		 changeIPAddMenuItem.setEnabled(true);
		 changeWirelessStateMenuItem.setEnabled(false);
		 changeStaticMenuItem.setEnabled(false);
		if(modelType == TrkInfo.MODEL_VANTAGE){
			changeWirelessStateMenuItem.setEnabled(true);
			changeStaticMenuItem.setEnabled(false);
			if(configuration.equals(wifiOnStr)){
				changeIPAddMenuItem.setEnabled(false);
				 changeWirelessStateMenuItem.setText(res.getString("Turn_Wireless_Off"));
			}
			else if(configuration.equals(wifiOffStr)){
				changeIPAddMenuItem.setEnabled(true);
				 changeWirelessStateMenuItem.setText(res.getString("Turn_Wireless_On"));
			}
		}
		if(modelType == TrkInfo.MODEL_VANTAGE_S){
			changeWirelessStateMenuItem.setEnabled(false);
			changeStaticMenuItem.setEnabled(true);
			if(configuration.startsWith(cypherWiredStr)){
				changeIPAddMenuItem.setEnabled(false);
				changeStaticMenuItem.setText(res.getString("Static")+"...");
			}
			else{
				changeIPAddMenuItem.setEnabled(true);
				changeStaticMenuItem.setText(res.getString("DHCP"));
			}
		}
		// The menu opens at the pointer on the component that got the event.
		popupMenu.show(e.getComponent(), e.getX(), e.getY());
	}
	/**
	 * Selects the clicked row like a release does, then locks the diagnose button and the combo
	 * box for rows whose settings were changed and not yet refreshed by a new find.
	 */
	public void jTable_mouseClicked(MouseEvent e) {
		int r = jTable.rowAtPoint(e.getPoint());
		if (r >= 0 && r < jTable.getRowCount()) {
			selectedRow = r;
			jTable.setRowSelectionInterval(r, r);
			jTable.repaint();
		} else {
			jTable.clearSelection();
		}

		// A click outside the rows leaves no selection, so the method stops before it reads a row.
		int selRow = jTable.getSelectedRow();
		if (selRow < 0)
			return;
		TrackerTableData trkData = ((TrackerTableModel) jTable.getModel())
				.getRow(jTable.convertRowIndexToModel(selRow));
		boolean wifiChanged = trkData.isConfigurationChanged();
		
		diagnoseButton.setEnabled(!wifiChanged);
		comboBox.setEnabled(!wifiChanged);
		
		// A double click opens the same popup menu as the right button.
		if (e.getClickCount() == 2) {
			if (e.getComponent() instanceof JTable) {
				showPopUpMenu(e, r);
			}
		}
	}

	/**
	 * Opens the address dialog filled with the row's current wired address and mask. A change is
	 * sent only when some octet differs. If the dialog is cancelled or nothing changed, nothing is
	 * sent and no wait dialog appears.
	 */
	private void changeIPAddress_New() {
		
		int selRow = jTable.getSelectedRow();
		TrackerTableModel model = (TrackerTableModel) jTable.getModel();
		int selectedRow = jTable.convertRowIndexToModel(selRow);
		TrackerTableData trkData = model.getRow(selectedRow);
		int modelType = trkData.getModelType();
		String srNum = trkData.getSrNum();
		String wiredIpAddr = trkData.getWiredIpAddr();
		String wiredIpMask = trkData.getWiredIpMask();
	
		String newWiredIpAddr = "";
		String newWiredIpMask = "";
		
			ChangeIPSettingsDlg dlg = new ChangeIPSettingsDlg(this, res
					.getString("Change_IP_Settings"), true, wiredIpAddr, wiredIpMask, false, -1, false, "");
			if (!dlg.cancelled) {
				newWiredIpAddr = dlg.getNewIpAddress();
				newWiredIpMask = dlg.getNewIpMask();
				boolean ipAddrChange = checkIfChanged(wiredIpAddr, newWiredIpAddr);
				boolean ipMaskChange = checkIfChanged(wiredIpMask, newWiredIpMask);
				
				// cmd holds a label string, the serial number and the command text. Model types
				// outside both branches below leave cmd[0] and cmd[2] null.
				if (ipAddrChange || ipMaskChange) {
					Object cmd[] = new Object[3];
					cmd[1] = srNum;
					long wiredIPLong_New = HelperUtility
							.StringToLong(newWiredIpAddr);
					long wiredIPMaskLong_New = HelperUtility
							.StringToLong(newWiredIpMask);

					// For these two model types the address and mask are sent as the numbers
					// HelperUtility.StringToLong makes from the dotted text.
					if (modelType == TrkInfo.MODEL_FARO || modelType == TrkInfo.MODEL_VANTAGE) {
						cmd[0] = "Tracker IP Resp";
						cmd[2] = "Tracker IP Address Set"
								+ separator + srNum + separator
								+ wiredIPLong_New + separator
								+ wiredIPMaskLong_New;
					}
					else if (modelType == TrkInfo.MODEL_VANTAGE_S) {
						// This model takes dotted text. The values are normalised here, so only in
						// this branch does the handler receive addresses without leading zeros.
						cmd[0] = "TrackerV2 network response";
						newWiredIpAddr = removeLeadingZeros(newWiredIpAddr);
						newWiredIpMask = removeLeadingZeros(newWiredIpMask);
						cmd[2] = "TrackerV2 network command"
								+ " "
								+ srNum
								+ " set eth1 static "
								+ newWiredIpAddr
								+ separator
								+ newWiredIpMask + "\n";
					}
					Object cmd1[] = new Object[2];
					cmd1[0] = SolneVoThread.CHANGE_IP_ADDRESS_MASK;
					cmd1[1] = cmd;
					// The handler keeps the view row and the new values, and its run writes them
					// into that row on success.
					changeCmdComplete_New.setChangeType(SolneVoThread.CHANGE_IP_ADDRESS_MASK);
					changeCmdComplete_New.setSelectedRow(selRow);
					changeCmdComplete_New
							.setNewIpAddr(newWiredIpAddr);
					changeCmdComplete_New
							.setNewIpMask(newWiredIpMask);
					doThreadTransaction(cmd1, changeCmdComplete_New);
					pleaseWaitDialog = new PleaseWait(this.frame, res
							.getString("Please_Wait_Title"), res
							.getString("Please_Wait_Change"), true, true);
			}
			}
		
	}

	//===============================================================
	// Summary:
	//  If the Strings are different, return true
	//  If they are the same, return false
	//===============================================================
	private boolean checkIfChanged(String oldStr, String newStr){
		boolean valueChanged = false;
		String oldStrArr[] = oldStr.split("\\.");
		String newStrArr[] = newStr.split("\\.");
		for (int i = 0 ; i < oldStrArr.length ; i++){
			// An old value that is no address, such as "N/A", gives -1 and counts as changed.
			if(HelperUtility.octetValue(oldStrArr[i]) != Integer.parseInt(newStrArr[i])){
				valueChanged = true;
				break;
			}
		}
		return valueChanged;
		
	}
	private String removeLeadingZeros(String ipMask){
		String[] flds = ipMask.split("\\.");
		int len = flds.length;
		int[] notationFlds = new int[len];
		for (int i=0; i<len; i++) {
			notationFlds[i] = Integer.parseInt(flds[i]);
		}
		return ""+notationFlds[0] +"."+ notationFlds[1]+"."+ notationFlds[2]+"." + notationFlds[3];
	}


	
	/**
	 * Fills the text area with one "address/subnet" line per card and rebuilds the card table with
	 * a 1-based number, display name, address and mask. An empty vector returns at once and leaves
	 * the earlier text and rows in place.
	 */
	private void setNetworkCardInfoText(Vector<NetworkCardInfo> networkCardInfos){
		int size = networkCardInfos.size();
		if(size == 0){
			return;
		}
		String lineSeparator = System.lineSeparator();

		String infoText = "IP Address/Subnet"+lineSeparator;
		for(int i = 0 ; i < size; i++){
			NetworkCardInfo networkCardInfo = networkCardInfos.get(i);
			String ipAddress = networkCardInfo.getIPAddress().getHostAddress();
			String subNet = networkCardInfo.getSubNet();
			infoText += ipAddress +"/" + subNet+lineSeparator;
		}
		textArea.setText(infoText);
		textArea.setCaretPosition(0);
		
		// Rows are removed from the last one down, so the indexes still to be removed do not
		// shift.
		int rowCnt = networkCardTableModel.getRowCount();
		for(int i = rowCnt-1; i >=  0; i--){
			networkCardTableModel.removeRow(i);
		}
		
		Object [][] data = new Object[size][4];
		for(int i = 0 ; i < size; i++){
			NetworkCardInfo networkCardInfo = networkCardInfos.get(i);
			String ipAddress = networkCardInfo.getIPAddress().getHostAddress();
			String subNet = networkCardInfo.getSubNet();
			NetworkInterface networkInterface = networkCardInfo.getNetworkInterface();
			data[i][0] = String.valueOf(i+1);
			data[i][1] = networkInterface.getDisplayName();
			data[i][2] = ipAddress;
			data[i][3] = subNet;
			networkCardTableModel.addRow(data[i]);
		}
		// =========================================
		//		Table Columns
		// =========================================
		TableColumn column;
			// The number column gets 20 pixels and the address and mask columns 200 each, set
			// again on every call, so the name column takes the rest of the width.
			column = networkCardTable.getColumnModel().getColumn(0);
				column.setMinWidth(20);
				column.setMaxWidth(20);
				column.setPreferredWidth(20);
			column = networkCardTable.getColumnModel().getColumn(2);
				column.setMinWidth(200);
				column.setMaxWidth(200);
				column.setPreferredWidth(200);
			column = networkCardTable.getColumnModel().getColumn(3);
				column.setMinWidth(200);
				column.setMaxWidth(200);
				column.setPreferredWidth(200);
			((DefaultTableCellRenderer)networkCardTable.getTableHeader().getDefaultRenderer()).setHorizontalAlignment(SwingConstants.CENTER);

	}
	//===============================================================
	// Summary: 
	// Check if the tracker specified in dpData is in the range of any computer's network card.
	// Network cards whose address and mask equal the tracker's own network card are skipped.
	// Returns {reachable flag, index of the matching network card}.
	//=============================================================== 
	public Object[] checkIfTrackerIsReachable(TrkInfo dpData, Vector myIpAddresses){

		boolean isReachable = false;
		// The index stays 0 both when nothing matches and when the first card matches, so the flag
		// must be checked before the index.
		int networkIpIndex = 0;
		int length = myIpAddresses.size();
		if(length == 0){
			return new Object[]{isReachable,networkIpIndex};
		}
		
		for(int i = 0; i < length; i++){
			NetworkCardInfo networkCardInfo = (NetworkCardInfo)myIpAddresses.get(i);
			
			String customNetworkIpAdd_i = networkCardInfo.getIPAddress().getHostAddress();
			String customNetworkIpMask_i = networkCardInfo.getSubNet();			
			// A card skipped here still counts toward the length. The index returned is always the
			// card's position in the vector.
			if(customNetworkIpAdd_i.equals(dpData.getNetworkCardIpAdd()) && customNetworkIpMask_i.equals(dpData.getNetworkCardIpMask())){
				continue;
			}
			else{
				isReachable = HelperUtility.checkIfIPaddressAreWithinSameSubnet(dpData, customNetworkIpAdd_i, customNetworkIpMask_i);
				if(isReachable){
					networkIpIndex = i;
					break;
				}
				

			}
			
		}
		return new Object[]{isReachable,networkIpIndex};

	}

	/**
	 * Tests only the card the tracker was found through, using that card's own address and mask.
	 */
	public boolean checkIfIPaddressAreWithinSameSubnet(TrkInfo dpData){
		return HelperUtility.checkIfIPaddressAreWithinSameSubnet(dpData, dpData.getNetworkCardIpAdd(), dpData.getNetworkCardIpMask());
	}
	//=========================================================================
	// Summary:
	// Function finds the Network CardIP address and mask from selected Tracker
	//
	//=============================================================	
	private String[] getNetworkIpAndMask(int selRow){
		// The keys are 1-based positions in dpVectorList, so selRow is taken as a position in that
		// list, not as a table row. Keys that are missing or hold another packet type give two
		// empty strings.
		Object obj = trksFoundList.get(selRow+1);
		String ip = "";
		String mask = "";
		if(obj instanceof VantageIonInfo){
			VantageIonInfo ionInfo = (VantageIonInfo) obj;
			ip = ionInfo.getNetworkCardIpAdd();
			mask = ionInfo.getNetworkCardIpMask();
		}
		else if(obj instanceof CypherInfo){
			CypherInfo cypherInfo = (CypherInfo) obj;
			ip = cypherInfo.getNetworkCardIpAdd();
			mask = cypherInfo.getNetworkCardIpMask();
		}
		return new String[]{ip, mask};
	}
	/**
	 * Completion handler for FIND_TRACKERS. commandComplete reads the response and passes run to
	 * the event thread, where the results reach the UI.
	 */
	private class FindCmdComplete implements ThreadListener, Runnable {

		Object respData[] = null;

		public FindCmdComplete() {
		}

		public void commandComplete() {

			// The listener removes itself before reading, so the next find can add it again.
			commandThread.removeThreadListener(findCmdComplete);
			respData = commandThread.receiveResponse();
			SwingUtilities.invokeLater(this);
		}

		public void run() {
			// A null first element means success. The second element is then a Vector array with
			// the packets at index 0 and the card list at index 1.
			if (respData[0] == null) {
				Vector vectList[] = (Vector[]) respData[1];
				dpVectorList = vectList[0];
				
				nicAddrsList = vectList[1];
				setNetworkCardInfoText(nicAddrsList);
				// If packets arrived, they are grouped into the table. A failure while filling
				// shows an error and returns, after enableButtons(true) has turned the controls
				// back on.
				if ((dpVectorList.size() > 0)) {
					pleaseWaitDialog.updateMessage("Please wait while finding if trackers are reachable");
					try {
						fillTrackerList();
					} catch (Exception e) {
						pleaseWaitDialog.dispose();
						e.printStackTrace();
						JOptionPane
						.showMessageDialog(
								frame,
								res
										.getString("Failed_To_Fill_List")
										+ "\n" + e.toString(),
										res.getString("Error"),
								JOptionPane.ERROR_MESSAGE);
						enableButtons(true);
						return;
					}
					pleaseWaitDialog.dispose();
					pleaseWaitDialog = null;
					// Only when the reachable-only box is checked does a search with no reachable
					// tracker end in an error dialog.
					if (checkBox.isSelected())
						if (reachableTrksFound == 0) {
							JOptionPane
									.showMessageDialog(
											frame,
											res
													.getString("Reachable_Trackers_Not_Found"),
											res.getString("Error"),
											JOptionPane.ERROR_MESSAGE);
						}
				} else {
					// An empty search clears the old rows, so no stale trackers remain in the
					// table.
					pleaseWaitDialog.dispose();
					if (trkTableModel != null) {
						trkTableModel.removeAllRows();
					}
					JOptionPane.showMessageDialog(frame,
							"Could not find any trackers.\n Please check the network connections and ethernet configurations and retry ", 
							"Error", JOptionPane.ERROR_MESSAGE);
					}
			} else {
				pleaseWaitDialog.dispose();
				JOptionPane.showMessageDialog(frame, res
						.getString("Communications_Failure"), res
						.getString("Error"), JOptionPane.ERROR_MESSAGE);
				
			}
			// Every path that does not return early ends here, so the controls and the count
			// status come back after each find.
			enableButtons(true);
		}
	}

	/**
	 * One handler serves the address, wireless and ethernet changes. The setters configure it
	 * before each send, and values not set again keep what an earlier change left.
	 */
	private class ChangeCmdComplete_New implements ThreadListener, Runnable {

		Object respData[] = null;
		Object rowData[] = null;
		int cmdType = -1;
		int wifiState = 0;
		private int selRow = -1;
		private int staticDynamicInfo = -1;
		TrackerTableData trkData = null;
		private String newIpAddr = "";
		private String newIpMask = "";
		private String configure = "";

		
		public ChangeCmdComplete_New() {
		}

		/**
		 * Removes itself before reading the response, for the same reason as the find handler, and
		 * then moves run to the event thread.
		 */
		public void commandComplete() {
			commandThread.removeThreadListener(changeCmdComplete_New);
			respData = commandThread.receiveResponse();
			SwingUtilities.invokeLater(this);
		}
		public void setChangeType(int cmd){
			cmdType = cmd;
		}
		public void setNewIpAddr(String newIpAddr){
			this.newIpAddr = newIpAddr;
		}
		public void setNewIpMask(String newIpMask){
			this.newIpMask = newIpMask;
		}
		public void setWifiState(int cmd){
			wifiState = cmd;
		}
		
		public void setSelectedRow(int row){
			selRow = row;
		}
		public void setStaticDynamicInfo(int info){
			staticDynamicInfo = info;
		}
		public void setConfiguration(String config){
			configure = config;
		}
		/**
		 * The wait dialog is always closed first. A null first element means the thread delivered
		 * an answer, whose second element is {Boolean success, String message}.
		 */
		public void run() {
			pleaseWaitDialog.dispose();
			pleaseWaitDialog = null;
			if (respData[0] == null) {
				Object receivedObj[] = (Object[]) respData[1];
				boolean success = (Boolean) receivedObj[0];
				String message = (String) receivedObj[1];
				if(!success){
					String failureMsg = res.getString("Change_Fail");
					// For an ethernet change whose message contains "Invalid gateway", that phrase
					// is put in front of the general failure text.
					if(cmdType == SolneVoThread.CHANGE_ETHERNET_CONFIG){						
						String strSearch1 = "Invalid gateway";
						if(message.contains(strSearch1)){							
							failureMsg = strSearch1 +"\n"+failureMsg;
						}
					}
					JOptionPane.showMessageDialog(frame, failureMsg, res
							.getString("Error"), JOptionPane.ERROR_MESSAGE); 
					return;
				}
				else{					
					String rebootMessage = res
					.getString("Reboot_Tracker_New");
					// selRow is still a view row, and it is converted again here, at the time the
					// answer arrives.
					TableModel model = jTable.getModel();
					trkData = ((TrackerTableModel)model).getRow(jTable.convertRowIndexToModel(selRow));
					// After an address change the row takes the new address and mask and is marked
					// unreachable until a new find tests it.
					if(cmdType == SolneVoThread.CHANGE_IP_ADDRESS_MASK){						
						trkData.setWiredIpAddr(newIpAddr);
						trkData.setWiredIpMask(newIpMask);
						trkData.setWiredIpReachable(false);
					}
					
					else if(cmdType == SolneVoThread.CHANGE_WIRELESS_STATE){
						rebootMessage = res
								.getString("Reboot_Tracker_Wireless_Off");
						// Turning wifi on puts the trimmed tracker message into the {0} slot of
						// the reboot text. Turning it off marks wifi unreachable.
						if(wifiState ==  VantageIonInfo.WIFI_ON){
							rebootMessage = new MessageFormat(res
									.getString("Reboot_Tracker_Wireless_On")).format(new Object[]{message.trim()});
							trkData.setConfiguration(wifiOnStr);
							trkData.setWifiMode(wifiState);
						}
						else if(wifiState ==  VantageIonInfo.WIFI_OFF){
							trkData.setWifiIpReachable(false);
							trkData.setConfiguration(wifiOffStr);
							trkData.setWifiMode(wifiState);
						}
					}
					else if(cmdType == SolneVoThread.CHANGE_ETHERNET_CONFIG){						
						// Static blanks the configuration text, so the popup then offers DHCP.
						// DHCP sets "Wired-DHCP", so the popup then offers Static.
						if(staticDynamicInfo == CypherInfo.STATIC){
							trkData.setWiredIpAddr(newIpAddr);
							trkData.setWiredIpMask(newIpMask);
							trkData.setWiredIpReachable(false);
							trkData.setConfiguration("");
						}
						else if(staticDynamicInfo == CypherInfo.DHCP){
							trkData.setConfiguration(cypherWiredStr+"-"+dynamicStr);
						}
						trkData.setStaticDynamicInfo(staticDynamicInfo);
						
					}
					int rowIndex = jTable.convertRowIndexToModel(selRow);
					// The row is marked changed, which the renderer draws bold italic on light
					// gray. Diagnose and connect are locked, because the shown settings are
					// pending a reboot.
					trkData.setConfigurationChanged(true);
					((TrackerTableModel)model).setRow(trkData, rowIndex);
					diagnoseButton.setEnabled(false);
					comboBox.setEnabled(false);
					JOptionPane.showMessageDialog(frame, rebootMessage, res
							.getString("Information"), JOptionPane.INFORMATION_MESSAGE);
					
				}
			} else {
				JOptionPane.showMessageDialog(frame, res
						.getString("Communications_Failure"), res
						.getString("Error"), JOptionPane.ERROR_MESSAGE);
			}
			
		}

	}
	
	//==================================================
	// Summary:
	// Recreates the tracker table.
	//  Called when the check box changes and after trackers are found.
	//
	//===================================================
	private void fillTrackerList() throws Exception{

		// This flag is read here but not used while building the rows below.
		boolean onlyReachable = checkBox.isSelected();

		if(trkTableModel != null){
			trkTableModel.removeAllRows();
		}
		changedRows.clear();
		trksFoundList.clear();
		// trksFoundList and srNumHashMap both walk dpVectorList. The second is keyed by the packet
		// objects themselves, so each packet forms one entry.
		for(int i = 0 ; i < dpVectorList.size(); i++){
			TrkInfo tInfo = (TrkInfo) dpVectorList.elementAt(i);
			trksFoundList.put(i+1, tInfo);
		}
		
		HashMap<TrkInfo, String> srNumHashMap = new HashMap<TrkInfo, String>();
		for(int i = 0 ; i < dpVectorList.size(); i++){
			TrkInfo tInfo = (TrkInfo) dpVectorList.elementAt(i);
			srNumHashMap.put(tInfo, tInfo.getSrNum());
		}		
		// Packets are grouped by serial number, and each list is created together with its first
		// packet, so no group is empty.
		groupHashMap = new HashMap<String, List<TrkInfo>>();
		for ( Map.Entry<TrkInfo, String> srNumEntry: srNumHashMap.entrySet() ) {
			List<TrkInfo> listVal = new ArrayList<TrkInfo>();
			if(groupHashMap.containsKey(srNumEntry.getValue())){
				listVal = groupHashMap.get(srNumEntry.getValue());
			}
			listVal.add(srNumEntry.getKey());
			groupHashMap.put(srNumEntry.getValue(), listVal);
			
		}
		
		// Each serial counts once, whatever the number of packets it sent.
		totalTrksFound = groupHashMap.size();
		reachableTrksFound = 0;
		// HashMap order decides the row numbers, and the sorter then shows the rows by serial
		// number.
		int rowNo = 0;
		for (Map.Entry<String, List<TrkInfo>> entry : groupHashMap.entrySet()) {
		    List<TrkInfo> listForSer = entry.getValue();
		    if (listForSer.size() > 0) {
			    String ipAdd = notAvailable;
			    String mask = notAvailable;	
			    String wiredReachable = notAvailable;
			    String wifiIpAddr = notAvailable;
			    String wifiIpMask = notAvailable;
			    String wifiReachable = notAvailable;
			    String configuration = "";
			    String diagnoseDetails = "";
			    TrkInfo	dp = listForSer.get(0);
		    	int modelType = dp.getModelType();
		    	int staticDynamic = -1;
		    	int wifiMode = -1;
		    	// Merge order: the wired packet fills the wired fields, the static or DHCP code
		    	// and the configuration text. The wifi packet fills the wifi fields and adds its
		    	// SSID. A legacy packet then overwrites everything.
		    	Object wiredTrkObj[] = getCypherMergeInfo(listForSer, TrkInfo.CYPHER_WIRED_PACKET);
				Object wifiTrkObj[] = getCypherMergeInfo(listForSer, TrkInfo.CYPHER_WIFI_PACKET);
				Object ionObj[] = getVantageIonMergeInfo(listForSer, TrkInfo.LEGACY_PACKET);
				if(wiredTrkObj != null){
					ipAdd = (String) wiredTrkObj[0];
					mask = (String) wiredTrkObj[1];
					wiredReachable = (String) wiredTrkObj[2];
					configuration = (String) wiredTrkObj[3];
					staticDynamic = (int) wiredTrkObj[4];
				}
				if(wifiTrkObj != null){
					wifiIpAddr = (String) wifiTrkObj[0];
					wifiIpMask = (String) wifiTrkObj[1];
					wifiReachable = (String) wifiTrkObj[2];
					String cypherSsid = (String) wifiTrkObj[3];
					// The SSID is added after a space when text is already there. For example, a
					// DHCP wired packet plus a wifi SSID "lab" gives "Wired-DHCP lab".
					if(!cypherSsid.equals("")){
						if(!configuration.equals("")){
							configuration += " ";
						}
						configuration += cypherSsid;
					}
				}
				if(ionObj != null){
					ipAdd = (String) ionObj[0];
					mask = (String) ionObj[1];
					wiredReachable = (String) ionObj[2];
					wifiIpAddr = (String) ionObj[3];
					wifiIpMask = (String) ionObj[4];
					wifiReachable = (String) ionObj[5];
					configuration = (String) ionObj[6];
					wifiMode = (int) ionObj[7];
				}
				
				// A tracker counts as reachable when its wired or its wifi text is "Yes".
				boolean wiredReachableFlag = wiredReachable.equals(yesString);
				boolean wifiReachableFlag = wifiReachable.equals(yesString);
				if(wiredReachableFlag || wifiReachableFlag){
					reachableTrksFound++;
				}
				
				// Row numbers start at 1. The serial number and the model type come from the first
				// packet of the group.
				TrackerTableData jTableData1 = new TrackerTableData(rowNo + 1, dp.getSrNum(),
						ipAdd, mask, wifiIpAddr, wifiIpMask, wiredReachableFlag, wifiReachableFlag,
						modelType, configuration, staticDynamic, wifiMode);
				trkTableModel.addRow(jTableData1);
				rowNo++;
		    }
		}

	}
	
	/**
	 * Returns the first packet in the group whose type is packetType, as {ip, mask, reachable
	 * text, configuration, static or DHCP code}. Returns null when none matches. The reachable text
	 * stays "N/A" unless the packet reports REACHABLE_NO or REACHABLE_YES.
	 */
	private Object[] getCypherMergeInfo(List<TrkInfo> listForSer, int packetType){
		String ipAdd = notAvailable;
		String mask = notAvailable;	
		String wiredReachable = notAvailable;
		int staticDynamic = -1;
		String configuration = "";
		TrkInfo tInfo = null;
		// A packet that does not match sets tInfo back to null, so after the loop tInfo is
		// non-null only when a match was found.
		for(int i = 0 ; i < listForSer.size(); i++){
			tInfo = listForSer.get(i);
			if(tInfo.getPacketType() == packetType){
				int reachable = ((CypherInfo)tInfo).isReachable();
				if(reachable == TrkInfo.REACHABLE_NO){
					wiredReachable = noString;
				}
				else if(reachable == TrkInfo.REACHABLE_YES){
					wiredReachable = yesString;
				}
				break;
			}
			else{
				tInfo = null;
			}
		}
		if(tInfo == null){
			return null;
		}
		// Address and mask come from the matched packet. Only a wired packet can change the code
		// to DHCP, so a wifi packet always reports the static code and "" as configuration.
		ipAdd = tInfo.getIpAdd();
		mask = tInfo.getIpMask();
		staticDynamic = CypherInfo.STATIC;
		if(tInfo.getPacketType() == TrkInfo.CYPHER_WIRED_PACKET){
			// Static/dynamic value 2 is the DHCP case. It yields DHCP and the
			// "Wired-DHCP" text that showPopUpMenu tests with startsWith.
			if(((CypherInfo)tInfo).getStaticDynamicInfo() == CypherInfo.DHCP){
				staticDynamic = CypherInfo.DHCP;
				configuration = "Wired-DHCP";
			}
			else{
				staticDynamic = CypherInfo.STATIC;
				configuration = "";
			}
		}
		
		return new Object[]{ipAdd,mask,wiredReachable,configuration,staticDynamic};
	}
	
	/**
	 * Merges the first LEGACY_PACKET of the group into eight values: wired address, mask and
	 * reachability, wifi address, mask and reachability, configuration text and wifi mode. It
	 * returns null when the group has no such packet.
	 */
	private Object[] getVantageIonMergeInfo(List<TrkInfo> listForSer, int packetType){
		String ipAdd = notAvailable;
		String mask = notAvailable;	
		String wiredReachable = notAvailable;
		String wifiIpAddr = notAvailable;
		String wifiIpMask = notAvailable;
		String wifiReachable = notAvailable;
		String configuration = "";
		TrkInfo tInfo = null;
		for(int i = 0 ; i < listForSer.size(); i++){
			tInfo = listForSer.get(i);
			if(tInfo.getPacketType() == TrkInfo.LEGACY_PACKET){
				break;
			}
			else{
				tInfo = null;
			}
		}
		if(tInfo == null){
			return null;
		}
		ipAdd = tInfo.getIpAdd();
		mask = tInfo.getIpMask();
		VantageIonInfo ionInfo = ((VantageIonInfo)tInfo);
		// Reachability codes other than REACHABLE_NO and REACHABLE_YES leave the text at "N/A".
		int reachable = ionInfo.isWiredReachable();
		wiredReachable = notAvailable;
		if(reachable == TrkInfo.REACHABLE_NO){
			wiredReachable = noString;
		}
		else if(reachable == TrkInfo.REACHABLE_YES){
			wiredReachable = yesString;
		}
		// Only the model type with a wireless mode fills the wifi fields and gets the on or off
		// configuration text. Other models keep "N/A" and "", though their wifi mode is still
		// returned.
		if(ionInfo.getModelType() == TrkInfo.MODEL_VANTAGE){
			reachable = ionInfo.isWifiReachable();
			wifiReachable = notAvailable;
			if(reachable == TrkInfo.REACHABLE_NO){
				wifiReachable = noString;
			}
			else if(reachable == TrkInfo.REACHABLE_YES){
				wifiReachable = yesString;
			}
			int wifiMode = ionInfo.getWifiMode();
			configuration = wifiMode == VantageIonInfo.WIFI_ON ? wifiOnStr : wifiOffStr;
			wifiIpAddr = ionInfo.getWifiIp();
			// The wifi mask is taken from the packet's own address mask.
			wifiIpMask = tInfo.getIpMask();
		}
		
		return new Object[]{ipAdd,mask,wiredReachable, wifiIpAddr,wifiIpMask, wifiReachable,configuration,ionInfo.getWifiMode()};
	}	
	

	/**
	 * Uses the selected row, or the only row when the table has one row and nothing is selected.
	 * It gathers the reachability details and recommendations of every packet for that serial and
	 * shows them in DiagnoseDlg.
	 */
	private void diagnose(){
		int row = -1;

		int selRow = jTable.getSelectedRow();
		int rowCount = jTable.getRowCount();
		// An empty table does nothing. Several rows with none selected get an explanatory message
		// instead.
		if (rowCount == 0) {
			return;
		}
		if (selRow == -1) {
			if (rowCount == 1) {
				row = 0;
			} else {
				JOptionPane
						.showMessageDialog(frame,
								"Invalid selection. Please select a tracker(row) in the table and press the \"Diagnose\" button.",
								res.getString("Information"),
								JOptionPane.INFORMATION_MESSAGE);
				return;
			}
		} else {
			row = selRow;
		}

		String srNum = ((TrackerTableModel) jTable.getModel()).getRow(
				jTable.convertRowIndexToModel(row)).getSrNum();
		String recommendation = "";
		String details = "";
		// The serial comes from the shown row and the packets from the last fill, so the table and
		// groupHashMap must come from the same fillTrackerList call.
		List<TrkInfo> listForSer = groupHashMap.get(srNum);
		int size = listForSer.size();
		int temp = -1;
		for(int i = 0 ; i < size ; i++){
			TrkInfo tInfo = listForSer.get(i);
			// A legacy-type packet adds a wired line, and a wifi line unless its mode is NO_WIFI.
			if(tInfo instanceof VantageIonInfo){
				VantageIonInfo vInfo = (VantageIonInfo) tInfo;
				details += "Wired: "+ vInfo.getWiredReachableDetails() + "\n";
				recommendation += "Wired: "+ vInfo.getWiredReachableRecommendation() + "\n";
				temp = vInfo.getWifiMode();
				if(temp != VantageIonInfo.NO_WIFI){
					details += "Wifi: "+ vInfo.getWifiReachableDetails() + "\n";
					recommendation += "Wifi: "+ vInfo.getWifiReachableRecommendation() + "\n";
				}
			}
			else{
				// Other packets are prefixed by their connection type. A type that is neither
				// wired nor wifi gets no prefix.
				CypherInfo cyphrInfo = (CypherInfo) tInfo;
				temp = cyphrInfo.getConnectionType();
				if(temp == TrkInfo.WIRED){
					details += "Wired: ";
					recommendation += "Wired: ";
				}
				else if(temp == TrkInfo.WIFI){
					details += "Wifi: ";
					recommendation += "Wifi: ";
				}
				details += cyphrInfo.getReachableDetails() + "\n";
				recommendation += cyphrInfo.getReachableRecommendation() + "\n";
			}
		}
		new DiagnoseDlg(this, srNum, true, details, recommendation, nicAddrsList);

	}
	
	/**
	 * One renderer instance paints every tracker cell, so each call sets the colours and font
	 * again from scratch.
	 */
	class ColoredTableCellRenderer extends DefaultTableCellRenderer {

		JLabel lbl = new JLabel();

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			Font font = table.getFont();
			Font newFont = font;
			super.setForeground(table.getForeground());
			// Odd view rows get a light grey band, and selection colours replace the band.
			if (row % 2 == 1) {
				super.setBackground(new Color(235, 235, 235));
			} else {
				super.setBackground(table.getBackground());
			}
			if (isSelected) {
				setForeground(table.getSelectionForeground());
				setBackground(table.getSelectionBackground());
			} else {
				setForeground(table.getForeground());

			}
			// The view column is compared with model column constants. This holds because
			// reordering is off and the hidden ID column keeps its place.
			if(column == TrackerTableModel.TRACKER_WIRED_IP_ADD_COL){
				TrackerTableData rowData = ((TrackerTableModel) table.getModel()).getRow(table.convertRowIndexToModel(row));	
				if(rowData == null){
					return this;
				}
				// A reachable address is drawn bold one point larger on green. An unreachable one
				// that is not "N/A" gets red, and "N/A" keeps the row band.
				if(rowData.isWiredIpReachable()){
					newFont = new Font(font.getName(), Font.BOLD, font.getSize()+1);
					super.setBackground(new Color(102, 255, 178));
				}
				else if(!rowData.getWiredIpAddr().equals(notAvailable)){
					super.setBackground(new Color(255, 102, 102));
				}
				
			}
			if(column == TrackerTableModel.TRACKER_WIFI_IP_ADDR_COL){
				TrackerTableData rowData = ((TrackerTableModel) table.getModel()).getRow(table.convertRowIndexToModel(row));	
				if(rowData == null){
					return this;
				}
				if(rowData.isWifiIpReachable()){
					newFont = new Font(font.getName(), Font.BOLD, font.getSize()+1);
					super.setBackground(new Color(102, 255, 178));
				}
				else if(!rowData.getWifiIpAddr().equals(notAvailable)){
					super.setBackground(new Color(255, 102, 102));
				}
				
			}
			// A changed row overrides everything with bold italic on light gray, even when the row
			// is selected.
			TrackerTableData rowData = ((TrackerTableModel) table.getModel()).getRow(table.convertRowIndexToModel(row));	
			if(rowData != null && rowData.isConfigurationChanged()){
				newFont = new Font(font.getName(), Font.BOLD | Font.ITALIC, font.getSize());
				super.setBackground(Color.LIGHT_GRAY);
			}
			setFont(newFont);

			setOpaque(true);
			// Values are cast to String, so every tracker table column must hold strings.
			setText((String) value);
			setHorizontalAlignment(SwingConstants.CENTER);
			return this;
		}
	}
	/**
	 * Draws the zebra bands and the table font only. It sets no selection colours, so selected
	 * rows look the same as the others.
	 */
	class NetworkCardTableCellRenderer extends DefaultTableCellRenderer {

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {


			super.setForeground(table.getForeground());
			if (row % 2 == 1) {
				super.setBackground(new Color(235, 235, 235));
			} else {
				super.setBackground(table.getBackground());
			}

			setFont(table.getFont());

			setOpaque(true);
			setText((String) value);
			setHorizontalAlignment(SwingConstants.CENTER);
			return this;
		}
	}	
	
	/**
	 * Shows the popup at the pointer when the right button is pressed or released.
	 */
	class MenuPopupListener extends MouseAdapter {  
	    public void mousePressed(MouseEvent e) {maybeShowPopup(e);}  
	    public void mouseReleased(MouseEvent e) {maybeShowPopup(e);}  
	    public void mouseClicked(MouseEvent e) {   }  
	  
	    private void maybeShowPopup(MouseEvent e) {  
	        if (!SwingUtilities.isRightMouseButton(e)) {  
	            return;                 }  
	        popupMenu.show(e.getComponent(), e.getX(), e.getY());  
	    }  
	}
	/**
	 * Dispatches the popup items by the action command strings set in jbInit. Unknown commands are
	 * ignored, and both connect commands end the application.
	 */
	class PopupActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e){
			String str = e.getActionCommand();
			if(str.equals("Change_IP_Address")){
				SolneVo.this.ChangeIpAddress_actionPerformed(null);
			}
			else if(str.equals("Change_Wireless_State")){
				SolneVo.this.wirelessStateButton_New_actionPerformed(null);
			}
			else if(str.equals("Change_Ethernet_Config")){
				changeEthernetConfigState();
			}
			else if(str.equals("Connect_As_User")){
				sendConnectInfoUtilities(CONNECT_AS_USER);
			}
			else if(str.equals("Connect_As_Factory")){
				sendConnectInfoUtilities(CONNECT_AS_FACTORY);
			}
			else if(str.equals("Show_Diagnose")){
				diagnose();
			}
		}
	}
	/**
	 * Renderer that makes a new CellArea for every cell it is asked to paint, so the wrapping
	 * state never carries over between cells.
	 */
	class MultilineTableCell implements TableCellRenderer {
		
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		  return new CellArea(value.toString(), table, row, column, isSelected);
		}
		  
		/**
		 * Label that draws its text wrapped to the column width and then sets the row's height to
		 * the height of the drawn lines.
		 */
		class CellArea extends DefaultTableCellRenderer {
			  
			private static final long serialVersionUID = 1L;
			private String text;
			protected int rowIndex;
			protected int columnIndex;
			protected JTable table;
			protected Font font;
			private int paragraphStart;
			private int paragraphEnd;
			private LineBreakMeasurer lineMeasurer;
			public Font boldFont = null;
			public Font defaultFont = null;
			
			/**
			 * Picks the colours when the cell is built. Selection wins. Otherwise column 1 takes
			 * green or red from the model's column 5 text, and column 5 takes them from its own
			 * text.
			 */
			public CellArea(String text, JTable table, int rowIndex, int columnIndex, boolean isSelected) {
			    this.text = text;
			    this.rowIndex = rowIndex;
			    this.columnIndex = columnIndex;
			    this.table = table;
			    font = this.table.getFont();
			    setHorizontalAlignment(SwingConstants.CENTER);
			    setVerticalAlignment(SwingConstants.CENTER);
			    setHorizontalTextPosition(SwingConstants.CENTER);
			    setVerticalTextPosition(SwingConstants.CENTER);
			    defaultFont = this.table.getFont();
			    boldFont = new Font(defaultFont.getName(), Font.BOLD | Font.ITALIC, defaultFont.getSize());
		
				if (isSelected) {
					setForeground(this.table.getSelectionForeground());
					setBackground(this.table.getSelectionBackground());
				} 
				else {
					setForeground(this.table.getForeground());
					
					if (rowIndex % 2 == 1) {
						setBackground(new Color(235, 235, 235));
					} else {
						setBackground(this.table.getBackground());
					}
					if(columnIndex == 1){
						TableModel model = this.table.getModel();
						String wiredReachable = (String) model.getValueAt(this.table.convertRowIndexToModel(rowIndex), 5); 
						if(wiredReachable.equals(yesString)){
							super.setBackground(new Color(102, 255, 178));
						}
						else if(wiredReachable.equals(noString)){
							super.setBackground(new Color(255, 102, 102));
						}
					}
					if(columnIndex == 5){
						if(this.text.equals(yesString)){
							super.setBackground(new Color(102, 255, 178));
						}
						else if(this.text.equals(noString)){
							super.setBackground(new Color(255, 102, 102));
						}

						
					}

			    }
			  }
			    /**
			     * Chooses bold italic when the table's column 0 value for this row is in
			     * changedRows. It then breaks the text into lines at word boundaries no wider than
			     * the column, drawing right-to-left lines flush right.
			     */
			    @Override
			  public void paintComponent(Graphics graphics) {
			    super.paintComponent(graphics);
		
			    if (text != null && !text.isEmpty()) {
			      map.put(TextAttribute.FONT, defaultFont);
			      int size = changedRows.size();
			      String modelName = jTable.getValueAt(rowIndex, 0).toString();
			      for(int i = 0 ; i < size ; i++){
			    	  String elem = (String) changedRows.get(i);
			    	  if(modelName.equals(elem)){
			          map.remove(TextAttribute.FONT);
			          map.put(TextAttribute.FONT, boldFont);
			    		  break;
			    	  }
			      }
			      Graphics2D graphics2D = (Graphics2D) graphics;
			      // The line measurer is built once per cell on the first paint and rewound to the
			      // paragraph start on every paint.
			      if (lineMeasurer == null) {
				AttributedCharacterIterator paragraph = new AttributedString(text, map).getIterator();
				paragraphStart = paragraph.getBeginIndex();
				paragraphEnd = paragraph.getEndIndex();
				FontRenderContext frc = graphics2D.getFontRenderContext();
				lineMeasurer = new LineBreakMeasurer(paragraph, BreakIterator.getWordInstance(), frc);
			      }
			      float formatWidth = (float) table.getColumnModel().getColumn(columnIndex).getWidth();
			      float drawPosY = 0;
			      lineMeasurer.setPosition(paragraphStart);
			      // Each line advances y by ascent, then by descent plus leading. The total is the
			      // height stored for the row.
			      while (lineMeasurer.getPosition() < paragraphEnd) {
			    	  TextLayout layout = lineMeasurer.nextLayout(formatWidth);
			    	  float drawPosX = layout.isLeftToRight() ? 0 : formatWidth - layout.getAdvance();
			    	  drawPosY += layout.getAscent();
			    	  layout.draw(graphics2D, drawPosX, drawPosY);
			    	  drawPosY += layout.getDescent() + layout.getLeading();
			      }
			      // Save the row height.
			      table.setRowHeight(rowIndex, (int) drawPosY);
			    } 
			  }
			}
		
	}
	/**
	 * Static so that main can log before the window exists. It does nothing when no writer is set.
	 */
	private static void logLine(String s) {
		if (debugWriter != null)
			debugWriter.println(s);
	}
	/**
	 * Queries the SSID and the wifi adapter's address, but uses neither result.
	 */
	void getNetworkSettings()
	{
		NetshUtility.getSSIDName();
		NetshUtility.getWiFiCardIPAddress(NetshUtility.getWiFiCardAdpaterName());
	}
	
	/**
	 * For a connect mode it picks the row like diagnose does and prints the tracker as
	 * Start"serial,address,Wired|Wifi"End to standard output and the log. It then stores the mode
	 * as the exit code and closes the application.
	 */
	private void sendConnectInfoUtilities(int exitCode){
		int selRow = jTable.getSelectedRow();
		if(exitCode != CONNECT_NONE){
			int rowCount = jTable.getRowCount();
			if (rowCount == 0) {
				return;
			}
			int row = -1;
			if (selRow == -1) {
				if (rowCount == 1) {
					row = 0;
				} else {
					JOptionPane
							.showMessageDialog(
									frame,
									"Invalid selection. Please select a tracker(row) in the table and then select \"Connect as User\" or \"Connect as Factory\"",
									res.getString("Information"),
									JOptionPane.INFORMATION_MESSAGE);
					return;
				}
			} else {
				row = selRow;
			}

			TrackerTableData trkData = ((TrackerTableModel)jTable.getModel())
					.getRow(jTable.convertRowIndexToModel(row));
			String srNum = trkData.getSrNum();
			boolean wired = trkData.isWiredIpReachable();
			boolean wifi = trkData.isWifiIpReachable();
			String connection = "Wired";
			String ip = trkData.getWiredIpAddr();
			// A reachable wifi address is chosen over the wired one, and the connection text then
			// becomes "Wifi".
			if (trkData.isWifiIpReachable()) {
				connection = "Wifi";
				ip = trkData.getWifiIpAddr();
			} 
			// With neither link reachable, the serial number takes the place of the address, and
			// the connection text stays "Wired". For example, serial 1234 gives
			// Start"1234,1234,Wired"End.
			if ((!wired) && (!wifi)) {
				ip = srNum;
			}
			System.out
			.println("Start\"" + srNum + "," + ip + "," + connection + "\"End");
			logLine("Start\"" + srNum + "," + ip + "," + connection + "\"End");
		}
		// Kept only now, so that a refused connect leaves the exit code of a later close at 0.
		this.exitCode = exitCode;
		this_windowClosing(null);
	}
}
