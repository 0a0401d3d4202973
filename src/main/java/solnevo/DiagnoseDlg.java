/*
 * Shows a dialog with three stacked, titled sections (details text, recommendation text and a
 * table of the host's network cards) above a right-aligned Close button. The parameterized
 * constructor builds the layout through init, fills both read-only text areas and the table from
 * its arguments, then sizes the dialog, centers it on the parent and shows it. Any exception
 * during that is printed rather than thrown. setNetworkCardInfoText turns each NetworkCardInfo
 * into a numbered row of name, IP address and mask, and an inner renderer centers every cell and
 * shades alternate rows grey.
 */
package solnevo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.NetworkInterface;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Dialog displays recommendation to cure the error.
 */
public class DiagnoseDlg extends JDialog {

	/**
	 * Recommendation text area.
	 */
	JTextArea recommendTextArea = new JTextArea();

	/**
	 * Details text area.
	 */
	JTextArea detailsTextArea = new JTextArea();

	/**
	 * Table to contain network cards.
	 */
	JTable networkCardTable = new JTable();

	/**
	 * Table model of the network card table.
	 */
	DefaultTableModel networkCardTableModel = new DefaultTableModel();

	/**
	 * Resource bundle to read language specific strings.
	 */
	static SafeResourceBundle res = SolneVo.res;

	/**
	 * Default constructor.
	 */
	public DiagnoseDlg() {
		// Only builds the components; no text, size, close operation or visibility is set, so a
		// caller of this constructor must do those itself.
		init();
	}

	/**
	 * Initialize all the dialog components.
	 */
	private void init() {
		// Both text areas wrap at word boundaries and cannot be edited.
		recommendTextArea.setWrapStyleWord(true);
		recommendTextArea.setLineWrap(true);
		recommendTextArea.setFont(new Font("Tahoma", Font.PLAIN, 11));
		recommendTextArea.setEditable(false);

		detailsTextArea.setLineWrap(true);
		detailsTextArea.setWrapStyleWord(true);
		detailsTextArea.setFont(new Font("Tahoma", Font.PLAIN, 11));
		detailsTextArea.setEditable(false);
		// Disabled areas cannot be focused or selected; setting the disabled text colour to black
		// keeps their text from being drawn in the grey disabled colour.
		recommendTextArea.setEnabled(false);
		detailsTextArea.setEnabled(false);
		recommendTextArea.setDisabledTextColor(Color.BLACK);
		detailsTextArea.setDisabledTextColor(Color.BLACK);

		GridBagLayout gridBagLayout = new GridBagLayout();
		getContentPane().setLayout(gridBagLayout);

		// One panel fills the content pane with a 12-pixel margin; its rows are details (0),
		// recommendation (1), network cards (2) and buttons (3).
		JPanel paneTopToBottom = new JPanel();
		GridBagConstraints gbc_paneTopToBottom = new GridBagConstraints();
		gbc_paneTopToBottom.weighty = 1;
		gbc_paneTopToBottom.weightx = 1;
		gbc_paneTopToBottom.insets = new Insets(12, 12, 12, 12);
		gbc_paneTopToBottom.fill = GridBagConstraints.BOTH;
		gbc_paneTopToBottom.gridx = 0;
		gbc_paneTopToBottom.gridy = 0;
		getContentPane().add(paneTopToBottom, gbc_paneTopToBottom);
		paneTopToBottom.setLayout(new GridBagLayout());

		JPanel detailsPanel = new JPanel();
		detailsPanel.setBorder(new TitledBorder(null, "Details",
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		GridBagConstraints gbc_detailsPanel = new GridBagConstraints();
		gbc_detailsPanel.insets = new Insets(0, 0, 5, 0);
		// Vertical weights of 0.2, 0.4 and 0.4 for details, recommendation and the card table
		// share extra height in a 1:2:2 ratio; the button row has no vertical weight and keeps its
		// preferred height.
		gbc_detailsPanel.weighty = 0.2;
		gbc_detailsPanel.weightx = 1;
		gbc_detailsPanel.fill = GridBagConstraints.BOTH;
		gbc_detailsPanel.gridx = 0;
		gbc_detailsPanel.gridy = 0;
		paneTopToBottom.add(detailsPanel, gbc_detailsPanel);
		detailsPanel.setLayout(new GridBagLayout());

		JScrollPane detailsScrollPane = new JScrollPane();
		GridBagConstraints gbc_detailsScrollPane = new GridBagConstraints();
		gbc_detailsScrollPane.weighty = 1.0;
		gbc_detailsScrollPane.weightx = 1.0;
		gbc_detailsScrollPane.fill = GridBagConstraints.BOTH;
		gbc_detailsScrollPane.insets = new Insets(0, 0, 0, 5);
		gbc_detailsScrollPane.gridx = 0;
		gbc_detailsScrollPane.gridy = 0;
		detailsPanel.add(detailsScrollPane, gbc_detailsScrollPane);

		detailsScrollPane.setViewportView(detailsTextArea);

		JPanel recommendPanel = new JPanel();
		recommendPanel.setBorder(new TitledBorder(null, "Recommendation",
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		GridBagConstraints gbc_recommendPanel = new GridBagConstraints();
		gbc_recommendPanel.insets = new Insets(0, 0, 5, 0);
		gbc_recommendPanel.fill = GridBagConstraints.BOTH;
		gbc_recommendPanel.weighty = 0.4;
		gbc_recommendPanel.weightx = 1;
		gbc_recommendPanel.gridx = 0;
		gbc_recommendPanel.gridy = 1;
		paneTopToBottom.add(recommendPanel, gbc_recommendPanel);
		recommendPanel.setLayout(new GridBagLayout());

		JScrollPane recommendationScrollPane = new JScrollPane();
		GridBagConstraints gbc_recommendationScrollPane = new GridBagConstraints();
		gbc_recommendationScrollPane.weighty = 1.0;
		gbc_recommendationScrollPane.weightx = 1.0;
		gbc_recommendationScrollPane.fill = GridBagConstraints.BOTH;
		gbc_recommendationScrollPane.insets = new Insets(0, 0, 0, 5);
		gbc_recommendationScrollPane.gridx = 0;
		gbc_recommendationScrollPane.gridy = 0;
		recommendPanel.add(recommendationScrollPane,
				gbc_recommendationScrollPane);
		recommendationScrollPane.setViewportView(recommendTextArea);

		JPanel buttonPanel = new JPanel();
		GridBagConstraints gbc_buttonPanel = new GridBagConstraints();
		gbc_buttonPanel.insets = new Insets(0, 0, 5, 0);
		gbc_buttonPanel.weightx = 1;
		gbc_buttonPanel.fill = GridBagConstraints.HORIZONTAL;
		gbc_buttonPanel.gridx = 0;
		gbc_buttonPanel.gridy = 3;
		paneTopToBottom.add(buttonPanel, gbc_buttonPanel);
		GridBagLayout gridbag = new GridBagLayout();
		// Column 0 holds a strut whose weightx of 1.0 takes all extra width, pushing the Close
		// button in column 1 to the right edge.
		gridbag.columnWeights = new double[] { 0.0, 0.0 };
		gridbag.rowWeights = new double[] { 0 };
		buttonPanel.setLayout(gridbag);

		JButton closeButton = new JButton("Close");
		closeButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// The parameterized constructor also sets DISPOSE_ON_CLOSE, so the window's close
				// box releases the dialog the same way.
				dispose();
			}
		});

		GridBagConstraints gbc_closeButton = new GridBagConstraints();
		gbc_closeButton.insets = new Insets(0, 0, 0, 5);
		gbc_closeButton.gridx = 1;
		gbc_closeButton.gridy = 0;
		buttonPanel.add(closeButton, gbc_closeButton);

		Component horizontalStrut = Box.createHorizontalStrut(20);
		GridBagConstraints gbc_horizontalStrut = new GridBagConstraints();
		gbc_horizontalStrut.weightx = 1.0;
		gbc_horizontalStrut.fill = GridBagConstraints.HORIZONTAL;
		gbc_horizontalStrut.gridx = 0;
		gbc_horizontalStrut.gridy = 0;
		buttonPanel.add(horizontalStrut, gbc_horizontalStrut);

		JPanel netwrokCardPanel = new JPanel();
		netwrokCardPanel.setBorder(new TitledBorder(null, "Network Cards",
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.weightx = 1.0;
		gbc_panel.weighty = 0.4;
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 2;
		paneTopToBottom.add(netwrokCardPanel, gbc_panel);
		netwrokCardPanel.setLayout(new GridBagLayout());
		
		// Registered for Object.class, this renderer covers every column, since DefaultTableModel
		// reports Object as each column's class.
		networkCardTable.setDefaultRenderer(Object.class, new NetworkCardTableCellRenderer());
		networkCardTable.setShowGrid(false);
		networkCardTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		// Replaces the model created with the field so that no cell can be edited; setModel below
		// attaches this new instance to the table.
		networkCardTableModel = new DefaultTableModel() {

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return false;
			}
		};
		// Column 0 is the row number and the other headers come from the resource bundle; the four
		// columns must match the four-element rows built in setNetworkCardInfoText.
		networkCardTableModel.addColumn("#");
		networkCardTableModel.addColumn(res.getString("Name"));
		networkCardTableModel.addColumn(res.getString("IP_Address"));
		networkCardTableModel.addColumn(res.getString("IP_Mask"));
		networkCardTable.setModel(networkCardTableModel);

		JScrollPane cardScrollPane = new JScrollPane(networkCardTable,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.weighty = 1.0;
		gbc_scrollPane.weightx = 1.0;
		gbc_scrollPane.insets = new Insets(0, 0, 5, 0);
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 0;
		netwrokCardPanel.add(cardScrollPane, gbc_scrollPane);
	}

	/**
	 * Parameterized constructor.
	 * 
	 * @param parent
	 *            The parent frame to display the dialog.
	 * @param title
	 *            The title of the dialog.
	 * @param modal
	 *            The modal state of the dialog.
	 * @param details
	 *            The details text of the dialog.
	 * @param recommendation
	 *            The recommendation text of the dialog.
	 * @param networkCards
	 *            The Network card objects to fill the table.
	 */
	public DiagnoseDlg(Frame parent, String title, boolean modal,
			String details, String recommendation,
			Vector<NetworkCardInfo> networkCards) {

		super(parent, title, modal);
		try {
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			init();
			recommendTextArea.setText(recommendation);
			detailsTextArea.setText(details);
			// After setText the caret sits at the end, so moving it to 0 keeps each scroll pane
			// showing the start of the text.
			recommendTextArea.setCaretPosition(0);
			detailsTextArea.setCaretPosition(0);
			setNetworkCardInfoText(networkCards);
			// pack lays out the components first, then setSize replaces the packed size with a
			// fixed 600 x 400.
			pack();
			setSize(new Dimension(600, 400));
			setLocationRelativeTo(parent);
			// For a modal dialog setVisible blocks until the dialog is closed, so the constructor
			// returns only then.
			setVisible(true);
		} catch (Exception exception) {
			// The exception is printed and swallowed; if it occurs before setVisible, the dialog
			// is never shown.
			exception.printStackTrace();
		}

	}

	/**
	 * Fills the network card table with the host network cards details.
	 * 
	 * @param networkCardVector
	 *            The Vector which contains NetworkCardInfo objects contains
	 *            details of a single host network card for Example name, ip
	 *            address etc.
	 */
	private void setNetworkCardInfoText(
			Vector<NetworkCardInfo> networkCardVector) {

		// An empty vector returns at once, leaving any existing rows and the default column widths
		// untouched.
		int infoSize = networkCardVector.size();
		if (infoSize == 0) {
			return;
		}

		// Rows are removed from the last index down so each remaining index stays valid while
		// removing.
		for (int index = networkCardTableModel.getRowCount() - 1; index >= 0; index--) {
			networkCardTableModel.removeRow(index);
		}
		Object[][] rowData = new Object[infoSize][4];
		for (int index = 0; index < infoSize; index++) {
			NetworkCardInfo networkCardInfo = networkCardVector
					.get(index);

			// getHostAddress gives the card's InetAddress in textual form for the address column.
			String ipAddress = networkCardInfo.getIPAddress().getHostAddress();
			String subNet = networkCardInfo.getSubNet();
			NetworkInterface networkInterface = networkCardInfo
					.getNetworkInterface();
			// Row numbers shown are 1-based: the card at index 2 appears as 3.
			int rowNumber = index + 1;
			rowData[index][0] = String.valueOf(rowNumber);
			rowData[index][1] = networkInterface.getDisplayName();
			rowData[index][2] = ipAddress;
			rowData[index][3] = subNet;
			networkCardTableModel.addRow(rowData[index]);
		}
		// Column 0 is pinned at 20 pixels and the address and mask columns at 150 each. Because
		// their minimum equals their maximum, only the name column (1) grows or shrinks under
		// AUTO_RESIZE_ALL_COLUMNS. At 600 pixels wide that leaves it about 600 - 20 - 300 = 280,
		// less insets and borders.
		TableColumn tc = networkCardTable.getColumnModel().getColumn(0);
		tc.setMinWidth(20);
		tc.setMaxWidth(20);
		tc.setPreferredWidth(20);
		tc = networkCardTable.getColumnModel().getColumn(2);
		tc.setMinWidth(150);
		tc.setMaxWidth(150);
		tc.setPreferredWidth(150);
		tc = networkCardTable.getColumnModel().getColumn(3);
		tc.setMinWidth(150);
		tc.setMaxWidth(150);
		tc.setPreferredWidth(150);
		((DefaultTableCellRenderer) networkCardTable.getTableHeader()
				.getDefaultRenderer()).setHorizontalAlignment(JLabel.CENTER);

	}

	/**
	 * Custom renderer To set Row background color.
	 */
	class NetworkCardTableCellRenderer extends DefaultTableCellRenderer {

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
		 *      java.lang.Object, boolean, boolean, int, int)
		 */
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			// The renderer returns itself for every cell, so foreground, background, font and
			// alignment are reset on each call; otherwise one cell's settings would carry into the
			// next.
			super.setForeground(table.getForeground());

			// Odd-indexed rows (the 2nd, 4th and so on) get a light grey background and the others
			// the table's own colour. isSelected and hasFocus are not consulted, so selection
			// leaves the colours unchanged.
			if (row % 2 == 1) {
				super.setBackground(new Color(235, 235, 235));
			} else {
				super.setBackground(table.getBackground());
			}
			setFont(table.getFont());
			setOpaque(true);
			// The cast relies on every cell holding a String, which the rows built by
			// setNetworkCardInfoText supply.
			String valueString = (String) value;
			setText(valueString);
			setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
			return this;
		}
	}
}
