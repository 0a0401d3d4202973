/*
 * A dialog for editing an IPv4 address and subnet mask as four three-character text fields each.
 * It fills the fields from the old dotted strings, restricts typing to short numbers, and jumps
 * focus between address fields as they fill. On OK it range-checks every field and rebuilds the
 * dotted strings. It then compares them with the old values and closes, so callers read the
 * results through the getters once the dialog is gone.
 */
package solnevo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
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

public class ChangeIPAddress extends JDialog {
	static SafeResourceBundle res = solnevo.SolneVo.res;
	private JPanel mainPanel = new JPanel();
	private JLabel IPAddLabel = new JLabel();
	private JTextField[] IPAdd = new JTextField[4];
	private JTextField[] IPMask = new JTextField[4];
	private JButton OK = new JButton();
	private JButton Cancel = new JButton();
	private JFrame frame = null;
	private String oldIPAddress = new String();
	private String newIPAddress = new String();
	private String oldIPMask = new String();
	private String newIPMask = new String();
	private static int FIELD1 = 0;
	private static int FIELD2 = 1;
	private static int FIELD3 = 2;
	private static int FIELD4 = 3;
	private static int NO_OF_FIELDS = 4;
	private boolean ipAddressChanged = false;
	private boolean ipMaskChanged = false;
	private SolneVoThread commandThread = null;
	MyDocumentListener myDocumentListener = new MyDocumentListener();
	private JLabel IPMaskLabel = new JLabel();

	/*
	 * Constructor requires a Frame to act as a parent and the title for the dialog.
	 */
	public ChangeIPAddress(JFrame frame, String title, boolean modal, String oldIPAddress, String oldIPMask) {
		// When the dialog is modal, setVisible(true) below blocks until dispose() runs, so the
		// caller's getters see the final values as soon as the constructor returns.
		super(frame, title, modal);
		try {
			this.oldIPAddress = oldIPAddress;
			this.oldIPMask = oldIPMask;
			this.frame = frame;
			jbInit();
			pack();
			this.setResizable(false);
			this.setLocationRelativeTo(this.frame);
			this.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Default constructor
	 */
	public ChangeIPAddress() {
		// Empty old strings give the tokenizers no tokens, so every field starts blank.
		this(null, "", false, "", "");
	}

	/**
	 * The panel uses a null layout, so every component is placed by absolute bounds.
	 */
	private void jbInit() throws Exception {
		this.setSize(new Dimension(215, 120));
		OK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				OK_actionPerformed(e);
			}
		});
		Cancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Cancel_actionPerformed(e);
			}
		});
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		IPMaskLabel.setText(SolneVo.res.getString("IP_Mask"));
		IPMaskLabel.setBounds(new Rectangle(5, 40, 64, 18));

		getContentPane().add(mainPanel, BorderLayout.CENTER);
		mainPanel.setLayout(null);
		mainPanel.setMaximumSize(new Dimension(230, 100));
		mainPanel.setMinimumSize(new Dimension(230, 100));
		mainPanel.setPreferredSize(new Dimension(230, 100));
		IPAddLabel.setText(SolneVo.res.getString("IP_Address"));
		IPAddLabel.setBounds(new Rectangle(5, 9, 68, 19));
		OK.setText(SolneVo.res.getString("OK"));
		OK.setBounds(new Rectangle(24, 70, 73, 27));
		mainPanel.add(IPAddLabel, null);
		mainPanel.add(IPMaskLabel, null);
		mainPanel.add(OK, null);
		mainPanel.add(Cancel, null);
		Cancel.setText(SolneVo.res.getString("Cancel"));
		Cancel.setBounds(new Rectangle(133, 70, 73, 27));
		// Columns start at x = 75 and step by 40, giving fields at 75, 115, 155 and 195 in both
		// rows.
		int x = 75;
		for (int i = 0; i < NO_OF_FIELDS; i++) {
			IPAdd[i] = new JTextField();
			mainPanel.add(IPAdd[i], null);
			IPAdd[i].setBounds(new Rectangle(x, 9, 31, 21));
			IPAdd[i].setDocument(new ValidatingDocument());
			IPAdd[i].getDocument().addDocumentListener(myDocumentListener);
			// The "name" property lets the shared listener map an event back to its field index.
			IPAdd[i].getDocument().putProperty("name", "ipAdd" + i);

			IPMask[i] = new JTextField();
			mainPanel.add(IPMask[i], null);
			IPMask[i].setBounds(new Rectangle(x, 40, 31, 21));
			IPMask[i].setDocument(new ValidatingDocument());
			IPMask[i].getDocument().addDocumentListener(myDocumentListener);
			IPMask[i].getDocument().putProperty("name", "ipMask" + i);
			x = x + 40;
		}
		setIPAddressandMaskValues();
	}

	/**
	 * Each part between dots fills the next field in turn, so at most four parts fit; with fewer
	 * parts the trailing fields stay empty.
	 */
	private void setIPAddressandMaskValues() {
		int i = 0;

		oldIPAddress = oldIPAddress.trim();
		StringTokenizer st = new StringTokenizer(oldIPAddress, ".");
		while (st.hasMoreTokens())
			IPAdd[i++].setText(st.nextToken());
		
		i = 0;
		oldIPMask = oldIPMask.trim();
		st = new StringTokenizer(oldIPMask, ".");
		while (st.hasMoreTokens())
			IPMask[i++].setText(st.nextToken());
	}

	/**
	 * The address is checked before the mask, and nothing is stored unless both pass.
	 */
	void OK_actionPerformed(ActionEvent e) {
		if (!validateIPAddressFilelds())
			return;
		
		if (!validateIPMaskFilelds())
			return;

		newIPAddress = IPAdd[FIELD1].getText()+"."+IPAdd[FIELD2].getText()+"."+IPAdd[FIELD3].getText()+"."+IPAdd[FIELD4].getText();
		newIPMask = IPMask[FIELD1].getText()+"."+IPMask[FIELD2].getText()+"."+IPMask[FIELD3].getText()+"."+IPMask[FIELD4].getText();
		changeIPAddressMask();
	}
	
	void Cancel_actionPerformed(ActionEvent e) {
		dispose();
	}
	public String getNewIpAddress() {
		return newIPAddress;
	}

	public String getNewIpMask() {
		return newIPMask;
	}

	public boolean ipAddressChanged() {
		return ipAddressChanged;
	}

	public boolean ipMaskChanged() {
		return ipMaskChanged;
	}
	
	private void changeIPAddressMask() {
		ipAddressChanged = false;
		ipMaskChanged = false;
		if(!oldIPAddress.equals(newIPAddress))
			ipAddressChanged = true;
		if(!oldIPMask.equals(newIPMask))
			ipMaskChanged = true;
		// The changed flags are reset and recomputed on each OK, and they are only meaningful
		// after dispose().
		dispose();
	}

	/**
	 * Any field whose octetValue result falls outside 0 to 255 stops validation with an error
	 * dialog.
	 */
	private boolean validateIPAddressFilelds() {
		for (int i = 0; i < NO_OF_FIELDS; i++) {
			int x = HelperUtility.octetValue(IPAdd[i].getText());
			if (x < 0 || x > 255) {
				ShowErrorMessage(res.getString("Invalid_IP_Address") + res.getString("Restriction"));
				return false;
			}
		}
		int x = Integer.valueOf(IPAdd[FIELD4].getText()).intValue();
		// A final octet of 0 or 255 only asks for confirmation. Only an explicit No rejects it, so
		// closing the prompt counts as going ahead.
		if ((x == 0) || (x == 255)) {
	        int n = JOptionPane.showConfirmDialog(
	        		frame, res.getString("Invalid_Number_Warning"),res.getString("Warning"),JOptionPane.YES_NO_OPTION);

	        if(n == JOptionPane.NO_OPTION)
	        	return false;
		}
		return true;
	}

	private boolean validateIPMaskFilelds() {
		for (int i = 0; i < NO_OF_FIELDS; i++) {
			int x = HelperUtility.octetValue(IPMask[i].getText());
			if (x < 0 || x > 255) {
				ShowErrorMessage(res.getString("Invalid_IP_Mask") + res.getString("Restriction"));
				return false;
			}
		}
		return true;
	}
	private void ShowErrorMessage(String str) {
		JOptionPane.showMessageDialog(
				frame, str,res.getString("Error"),JOptionPane.ERROR_MESSAGE);
	}
	/**
	 * Only insertions are acted on, so deleting characters never moves focus.
	 */
	protected class MyDocumentListener implements DocumentListener {

		public void insertUpdate(DocumentEvent e) {
			EvaluateIPAddress(e);
		}

		public void removeUpdate(DocumentEvent e) {

		}

		public void changedUpdate(DocumentEvent e) {
		}

		/**
		 * A field that has reached three characters moves the caret on. The next address field
		 * gets its text selected, so typing replaces it. The last field hands focus to the next
		 * component in traversal order.
		 */
		private void EvaluateValue(int i) {
			String sAddress = IPAdd[i].getText();
			// throws if the field does not hold a number
			Integer.valueOf(sAddress).intValue();

			if (sAddress.length() == 3) {
				if(i == FIELD4){
					IPAdd[i].transferFocus();
					return;
				}
				IPAdd[i+1].selectAll();
				IPAdd[i+1].requestFocus();
				return;
			}
		}

		private void EvaluateIPAddress(DocumentEvent e) {
			Document doc = e.getDocument();
			for (int i = 0; i < NO_OF_FIELDS; i++) {
				// Mask documents are named "ipMask" and never match, so auto-advance applies only
				// to the address row.
				if (doc.getProperty("name").equals("ipAdd" + i))
					EvaluateValue(i);
			}

		}
	}

	/**
	 * The document limits a field to three characters that must parse as an integer. It does not
	 * check the range, so "999" is accepted here and rejected only on OK.
	 */
	public class ValidatingDocument extends PlainDocument {

		int maxCharacters = 3;

		void parseValue(String valueToTest) throws NumberFormatException {
			Integer.parseInt(valueToTest);
		}

		public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
			if (str == null)
				return;

			String oldString;
			int length = getLength();
			// This is the fast path for a short insert into an empty field: the inserted text
			// alone is the candidate value.
			if (length == 0 && str.length() <= maxCharacters)
				oldString = str;
			else {
				oldString = getText(0, length);
				// An over-long insert, into an empty field too, becomes empty, so the existing text
				// is re-validated and kept unchanged.
				if ((length + str.length()) > maxCharacters) {
					Toolkit.getDefaultToolkit().beep();
					str = "";
				} else {
					// The candidate is the current text with the insert spliced in at the offset.
					// For example, "25" plus "5" at offset 2 gives "255", which parses, while
					// "25a" fails and only beeps.
					StringBuffer sb = new StringBuffer(oldString);
					sb.insert(offset, str);
					oldString = sb.toString();
				}
			}

			try {
				parseValue(oldString);
				super.insertString(offset, str, attr);
			} catch (NumberFormatException ex) {
				Toolkit.getDefaultToolkit().beep();
			}
		}
	}
}
