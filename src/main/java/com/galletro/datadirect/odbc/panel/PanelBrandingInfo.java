/*
 * Builds a wizard panel that collects license and branding details: user name, company, serial
 * number, file prefix, product name, password, message prefix and an optional branding suffix.
 * setupUI stores the proxy and calls initialize, which lays out labels and length-limited text
 * fields on a GridBagLayout and fills them from the proxy's variables through getValues. When the
 * user moves on, okToContinue checks the fields in a fixed order, shows the first failure in a
 * dialog and stops. Only when every check passes does it call storeValues to write the eight
 * values back, while okToGoPrevious writes them back with no checks. The proxy must be set before
 * initialize runs, since the GUI service and every variable read and write go through it.
 */
package com.galletro.datadirect.odbc.panel;

import com.galletro.datadirect.common.CommonValidations;
import com.galletro.datadirect.common.CustomCodeLogger;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class PanelBrandingInfo extends CustomCodePanel {

    private static final long       serialVersionUID      = 1L;

    // Set the following to true to turn on trace messages
    private static boolean          OPTION_TRACE_ON       = true;

    // Variables used later in code
    protected CustomCodeLogger      log                   = new CustomCodeLogger(OPTION_TRACE_ON);
    /**
     * Validator used by okToContinue, whose validate results are read as true on failure; after a
     * failure its ErrorString holds the dialog text. It also supplies the MAX_ character limits
     * used for the tooltips and the field documents.
     */
    private CommonValidations       val                   = new CommonValidations();

    // Class Variables (Booleans, Strings, etc.)
    private CustomCodePanelProxy    ccpp;
    /**
     * Becomes true on the first setupUI call, so later calls clear the old components before
     * initialize adds a fresh set. Without removeAll, each re-entry would add a second copy of
     * every label and field.
     */
    private Boolean                 isSetup               = false;
    private GUIAccess               gui;
    static int                      count                 = 0;

    // GUI Items
    private JTextArea               taTopText;
    private JLabel                  lblPrefix;
    private JLabel                  lblCompanyName;
    private JLabel                  lblProductName;
    private JLabel                  lblPassword;
    private JLabel                  lblMessagePrefix;
    private JLabel                  lblBrandingSuffix;
    private JLabel                  lblUserName;
    private JLabel                  lblSerialNumber;

    // Text Fields
    private JTextField              tfPrefix;
    private JTextField              tfCompanyName;
    private JTextField              tfProductName;
    private JTextField              tfPassword;
    private JTextField              tfMessagePrefix;
    private JTextField              tfBrandingSuffix;
    private JTextField              tfUserName;
    private JTextField              tfSerialNumber;

    // Variables
    private String                  prefix;
    /**
     * These String fields carry values between the UI and the proxy variables: getValues fills
     * them, okToContinue and okToGoPrevious refresh them from the text fields, and storeValues
     * writes them out.
     */
    private String                  companyName;
    private String                  productName;
    private String                  password;
    private String                  messagePrefix;
    private String                  brandingSuffix;
    private String                  userName;
    private String                  serialNumber;

    // Fonts
    private Font                    fontPlain;
    private Font                    fontBold;

    // Constants
    private final static int        UI_TEXTFIELD_SIZE     = 30;
    /**
     * Serves both as the prefix field's column width and as its character limit, so changing it
     * widens the field and changes the allowed prefix length together.
     */
    private final static int        PREFIX_SUFFIX_SIZE    = 2;

    // Set up the panel UI
    public boolean setupUI(CustomCodePanelProxy ccpp)
    {
        // Can run more than once for the same panel, and each call rebuilds the whole UI from the
        // current proxy variables, so typed text that was never stored is replaced.
        this.log.traceln("called.");
        // Check if UI is Setup
        if (isSetup)
        {
            this.log.traceln("isSetup is true");
            // Clear Panel
            removeAll();
        }
        isSetup = true;

        // Setup ccpp Variable for use in many methods
        this.ccpp = ccpp;

        // ccpp must be assigned first, because initialize gets the GUI service and the stored
        // values through it.
        this.initialize();

        count = 0;

        this.log.traceln("returning.");
        return true;
    }

    // Set Title
    public String getTitle()
    {
        return "Product Branding";
    }

    // Verify data and continue
    public boolean okToContinue()
    {
        // Checks run in a fixed order, and the first failure returns false, which keeps the user
        // on the panel. The serial number is trimmed and checked before the required-field test,
        // so an empty serial number reaches validateSerialNumber and is not part of the
        // missing-field test.
        this.log.traceln("called.");

        String msg = "";

        // Retrieve values typed by user from UI text fields
        serialNumber = tfSerialNumber.getText().trim();
        if (val.validateSerialNumber(serialNumber))
        { // Validate the information
            msg = val.ErrorString + "\n";
            // Display Error Message
            JOptionPane.showMessageDialog(this, msg, "Invalid Serial Number", JOptionPane.ERROR_MESSAGE);

            this.log.traceln("returning false: " + msg);
            return false;
        }

        // Apart from the serial number, these values are kept untrimmed. The trims below only
        // decide whether a field is empty, so "  Acme " passes that test and is stored with its
        // spaces.
        userName = tfUserName.getText();
        companyName = tfCompanyName.getText();
        prefix = tfPrefix.getText();
        productName = tfProductName.getText();
        brandingSuffix = tfBrandingSuffix.getText();
        messagePrefix = tfMessagePrefix.getText();
        password = tfPassword.getText();

        // validate if values has not been typed by user for required fields
        if (userName.trim().equalsIgnoreCase("") || companyName.trim().equalsIgnoreCase("")
                || prefix.trim().equalsIgnoreCase("") || productName.trim().equalsIgnoreCase("")
                || password.trim().equalsIgnoreCase("") || messagePrefix.trim().equalsIgnoreCase(""))
        {
            // Reached when any of the six listed fields is blank after trimming; the branding
            // suffix and the serial number are not part of this test.
            msg = "One or more values were not specified for required fields.\n\nSpecify values for all the required fields.\n";
            // Display Error Message
            JOptionPane.showMessageDialog(this, msg, "Missing Required Field", JOptionPane.ERROR_MESSAGE);
            this.log.traceln("returning false: " + msg);
            return false;
        }

        // Each check below has the same shape: a true result means the value failed, the
        // validator's ErrorString becomes the dialog text, and the method returns false before
        // anything is stored.
        if (val.validateUserName(userName))
        { // Validate the information
            msg = val.ErrorString + "\n";
            // Display Error Message
            JOptionPane.showMessageDialog(this, msg, "Invalid User Name", JOptionPane.ERROR_MESSAGE);

            this.log.traceln("returning false: " + msg);
            return false;
        }

        if (val.validateCompanyName(companyName))
        { // Validate the information
            msg = val.ErrorString + "\n";
            // Display Error Message
            JOptionPane.showMessageDialog(this, msg, "Invalid Company Name", JOptionPane.ERROR_MESSAGE);

            this.log.traceln("returning false: " + msg);
            return false;
        }

        if (val.validateFilePrefix(prefix))
        { // Validate the information
            msg = val.ErrorString + "\n";
            // Display Error Message
            JOptionPane.showMessageDialog(this, msg, "Invalid File Prefix", JOptionPane.ERROR_MESSAGE);

            this.log.traceln("returning false: " + msg);
            return false;
        }

        if (val.validateProductName(productName))
        { // Validate the information
            msg = val.ErrorString + "\n";
            // Display Error Message
            JOptionPane.showMessageDialog(this, msg, "Invalid Product Name", JOptionPane.ERROR_MESSAGE);

            this.log.traceln("returning false: " + msg);
            return false;
        }

        if (val.validatePassword(password))
        { // Validate the information
            msg = val.ErrorString + "\n";
            // Display Error Message
            JOptionPane.showMessageDialog(this, msg, "Invalid Password", JOptionPane.ERROR_MESSAGE);

            this.log.traceln("returning false: " + msg);
            return false;
        }

        if (val.validateMessagePrefix(messagePrefix))
        { // Validate the information
            msg = val.ErrorString + "\n";
            // Display Error Message
            JOptionPane.showMessageDialog(this, msg, "Invalid Message Prefix", JOptionPane.ERROR_MESSAGE);

            this.log.traceln("returning false: " + msg);
            return false;
        }

        // Branding suffix is optional; validate only when given
        if (!"".equalsIgnoreCase(brandingSuffix) && (val.validateBrandingSuffix(brandingSuffix)))
        {
            // The emptiness test does not trim, so a suffix made only of spaces is not treated as
            // absent and is passed to validateBrandingSuffix.
            msg = val.ErrorString + "\n";
            // Display Error Message
            JOptionPane.showMessageDialog(this, msg, "Invalid Branding Suffix", JOptionPane.ERROR_MESSAGE);

            this.log.traceln("returning false: " + msg);
            return false;
        }

        // Reached only when every check has passed, which makes this the only place okToContinue
        // writes the proxy variables.
        this.storeValues();

        this.log.traceln("returning true.");
        return true;
    }

    // What Happens When user hits "Previous"
    // Overrides CustomCodePanel.okToGoPrevious().
    public boolean okToGoPrevious()
    {
        // Stores whatever the fields hold, with no validation, so the values survive going back
        // and reappear when the panel is rebuilt; it never blocks navigation.
        this.log.traceln("called.");

        // keep what the user typed
        userName = tfUserName.getText();
        companyName = tfCompanyName.getText();
        serialNumber = tfSerialNumber.getText().trim();
        prefix = tfPrefix.getText();
        productName = tfProductName.getText();
        brandingSuffix = tfBrandingSuffix.getText();
        messagePrefix = tfMessagePrefix.getText();
        password = tfPassword.getText();
        this.storeValues();

        this.log.traceln("returning.");
        return true;
    }

    // Copies variables from ccpp onto local variables
    public void getValues()
    {
        // Each variable is cast to String, and initialize hands the results straight to setText,
        // so these values decide what the fields show when the panel is built.
        this.log.traceln("called.");

        // Read Data from ccpp and set variables from ccpp
        userName = (String) ccpp.getVariable("$USERNAME$");
        companyName = (String) ccpp.getVariable("$COMPANYNAME$");
        serialNumber = (String) ccpp.getVariable("$SERIALNUMBER$");
        prefix = (String) ccpp.getVariable("$PREFIX$");
        productName = (String) ccpp.getVariable("$PRODUCTNAME$");
        brandingSuffix = (String) ccpp.getVariable("$BRANDINGSUFFIX$");
        messagePrefix = (String) ccpp.getVariable("$MESSAGEPREFIX$");
        password = (String) ccpp.getVariable("$PASSWORD$");

        this.log.traceln("userName=" + userName);
        this.log.traceln("companyName=" + companyName);
        this.log.traceln("serialNumber=" + serialNumber);
        this.log.traceln("prefix=" + prefix);
        this.log.traceln("productName=" + productName);
        this.log.traceln("brandingSuffix=" + brandingSuffix);
        this.log.traceln("messagePrefix=" + messagePrefix);
        // The password itself is never traced; the trace shows only whether it is null.
        this.log.traceln("password=" + (password == null ? "null" : "********"));

        this.log.traceln("returning.");
    }

    // Copies local variables onto ccpp variables
    public void storeValues()
    {
        // Writes all eight values, empty ones included, so a blank branding suffix from the field
        // overwrites any earlier suffix in its variable.
        this.log.traceln("called.");

        // Write local variables to ccpp
        ccpp.setVariable("$USERNAME$", userName);
        ccpp.setVariable("$COMPANYNAME$", companyName);
        ccpp.setVariable("$SERIALNUMBER$", serialNumber);
        ccpp.setVariable("$PREFIX$", prefix);
        ccpp.setVariable("$PRODUCTNAME$", productName);
        ccpp.setVariable("$BRANDINGSUFFIX$", brandingSuffix);
        ccpp.setVariable("$MESSAGEPREFIX$", messagePrefix);
        ccpp.setVariable("$PASSWORD$", password);

        this.log.traceln("USERNAME=" + userName);
        this.log.traceln("COMPANYNAME=" + companyName);
        this.log.traceln("SERIALNUMBER=" + serialNumber);
        this.log.traceln("PREFIX=" + prefix);
        this.log.traceln("PRODUCTNAME=" + productName);
        this.log.traceln("BRANDINGSUFFIX=" + brandingSuffix);
        this.log.traceln("MESSAGEPREFIX=" + messagePrefix);
        this.log.traceln("PASSWORD=" + (password == null ? "null" : "********"));

        this.log.traceln("returning.");
    }

    // Method to Setup GUI for Panel
    private void initialize()
    {
        this.log.traceln("called.");

        // Get IA GUI Access
        gui = (GUIAccess) ccpp.getService(GUIAccess.class);

        // Get IA Gui Frame
        Frame frame = gui.getFrame();

        // Set Plain and Bold Fonts
        fontPlain = new Font(frame.getFont().getName(), Font.PLAIN, frame.getFont().getSize());
        fontBold = new Font(frame.getFont().getName(), Font.BOLD, frame.getFont().getSize());

        // Initialize Layout for Panel
        this.setLayout(new GridBagLayout());

        // Set up GridBagConstraints for the Labels
        GridBagConstraints gbc_Labels = new GridBagConstraints();
        gbc_Labels.anchor = GridBagConstraints.LINE_START;
        gbc_Labels.gridx = 0;
        // Labels get 10% and fields 90% of any spare width, because GridBagLayout splits extra
        // horizontal space in the ratio of the weightx values .1 and .9.
        gbc_Labels.weightx = .1;

        // Set up GridBagConstraints for the Text Fields
        GridBagConstraints gbc_TextFields = new GridBagConstraints();
        gbc_TextFields.fill = GridBagConstraints.HORIZONTAL;
        // Puts 10 pixels above and 15 to the left of each field, which spaces the rows and
        // separates fields from labels; ipady makes each field 2 pixels taller than its minimum
        // height.
        gbc_TextFields.insets = new Insets(10, 15, 0, 0);
        gbc_TextFields.gridx = 1;
        gbc_TextFields.weightx = .9;
        gbc_TextFields.ipady = 2;

        // Parameters for the Top Text
        GridBagConstraints gbc_topText = new GridBagConstraints();
        gbc_topText.gridx = 0;
        gbc_topText.gridy = 0;
        gbc_topText.weightx = 1;
        gbc_topText.weighty = 0.2;
        // Spans three columns at row 0, so the wrapping heading runs across both the label and
        // field columns.
        gbc_topText.gridwidth = 3;
        gbc_topText.fill = GridBagConstraints.HORIZONTAL;
        taTopText = new JTextArea("Enter your license and branding information below.  An asterisk (*) indicates a required field.");
        // The heading uses the bold font, while every label below uses the plain one.
        taTopText.setFont(fontBold);
        taTopText.setEditable(false);
        taTopText.setLineWrap(true);
        taTopText.setWrapStyleWord(true);
        // Takes the panel's own background, so the read-only area reads like a label that still
        // wraps by word.
        taTopText.setBackground(getBackground());
        this.add(taTopText, gbc_topText);

        // User Name Label
        lblUserName = new JLabel("* User Name");
        lblUserName.setFont(fontPlain);
        // The same constraint objects are reused for every row. GridBagLayout copies the
        // constraints on add, so changing gridy afterwards does not move components already added.
        gbc_Labels.gridy = 1;
        this.add(lblUserName, gbc_Labels);

        // User Name Text Field
        tfUserName = new JTextField(UI_TEXTFIELD_SIZE);
        tfUserName.setName("UserNameTextField");
        gbc_TextFields.gridy = 1;
        // User Name Text Field Tool Tip
        String tip = "User name is case-sensitive and can contain up to " + val.MAX_USERNAME_CHARACTERS
                + " characters.";
        lblUserName.setToolTipText(tip);
        tfUserName.setToolTipText(tip);
        this.add(tfUserName, gbc_TextFields);
        // Replacing the document after add works here because the field is still empty; any text
        // set before setDocument would be lost with the old document.
        tfUserName.setDocument(new JTextFieldLimit(val.MAX_USERNAME_CHARACTERS)); // Limit
        // Text
        // Field
        // Here

        // Company Name Label
        lblCompanyName = new JLabel("* Company Name");
        lblCompanyName.setFont(fontPlain);
        gbc_Labels.gridy = 2;
        this.add(lblCompanyName, gbc_Labels);

        // Company Name Tool Tip
        tip = "Company name is case-sensitive and can contain up to " + val.MAX_COMPANY_NAME_CHARACTERS + " characters.";
        lblCompanyName.setToolTipText(tip);

        // Company Name Text Field
        gbc_TextFields.gridy = 2;
        tfCompanyName = new JTextField(UI_TEXTFIELD_SIZE);
        tfCompanyName.setToolTipText(tip);
        this.add(tfCompanyName, gbc_TextFields);
        tfCompanyName.setDocument(new JTextFieldLimit(val.MAX_COMPANY_NAME_CHARACTERS)); // Limit
        // Text
        // Field
        // Here

        // Serial Number Label
        lblSerialNumber = new JLabel("* Serial Number");
        lblSerialNumber.setFont(fontPlain);
        gbc_Labels.gridy = 3;
        this.add(lblSerialNumber, gbc_Labels);

        // Serial Number Text Field
        tfSerialNumber = new JTextField(UI_TEXTFIELD_SIZE);
        // Serial Number Tool Tip
        tip = "Serial number can be up to " + val.MAX_SERIAL_NUMBER_CHARACTERS + " digits.";
        lblSerialNumber.setToolTipText(tip);
        tfSerialNumber.setToolTipText(tip);
        gbc_TextFields.gridy = 3;
        this.add(tfSerialNumber, gbc_TextFields);
        tfSerialNumber.setDocument(new JTextFieldLimit(val.MAX_SERIAL_NUMBER_CHARACTERS)); // Limit
        // Text
        // Field
        // Here

        // Prefix Label
        lblPrefix = new JLabel("* New Prefix");
        lblPrefix.setFont(fontPlain);
        gbc_Labels.gridy = 4; // Fourth Line
        this.add(lblPrefix, gbc_Labels);

        // Prefix Text Field
        tfPrefix = new JTextField(PREFIX_SUFFIX_SIZE);
        // Prefix Tool Tip
        tip = "Prefix is limited to " + PREFIX_SUFFIX_SIZE
                + " characters and cannot contain: \\ / : * ? \" < > |";
        // The characters listed in this tooltip are only text shown to the user. The field limits
        // only length, and any check of content is left to validateFilePrefix.
        lblPrefix.setToolTipText(tip);
        tfPrefix.setToolTipText(tip);
        gbc_TextFields.gridy = 4;
        this.add(tfPrefix, gbc_TextFields);
        JTextFieldLimit tflPrefix = new JTextFieldLimit(PREFIX_SUFFIX_SIZE);
        tfPrefix.setDocument(tflPrefix);

        // Product Name Label
        lblProductName = new JLabel("* Product Name");
        lblProductName.setFont(fontPlain);
        gbc_Labels.gridy = 5;
        this.add(lblProductName, gbc_Labels);

        tip = "Product name is case-sensitive and can contain up to " + val.MAX_PRODUCT_NAME_CHARACTERS
                + " characters.";

        // Product Name Text Field
        tfProductName = new JTextField(UI_TEXTFIELD_SIZE);
        gbc_TextFields.gridy = 5;

        // Product Name Tool Tip
        lblProductName.setToolTipText(tip);
        tfProductName.setToolTipText(tip);
        this.add(tfProductName, gbc_TextFields);
        tfProductName.setDocument(new JTextFieldLimit(val.MAX_PRODUCT_NAME_CHARACTERS)); // Limit
        // Text
        // Field
        // Here

        // Password Label
        lblPassword = new JLabel("* Password");
        lblPassword.setFont(fontPlain);
        gbc_Labels.gridy = 6; // Sixth Line
        this.add(lblPassword, gbc_Labels);

        // Password Text Field
        tfPassword = new JTextField(UI_TEXTFIELD_SIZE);
        gbc_TextFields.gridy = 6; // Sixth Line
        // Password Tool Tip
        tip = "Password is case-sensitive and can contain up to " + val.MAX_PASSWORD_CHARACTERS + " characters.";
        lblPassword.setToolTipText(tip);
        tfPassword.setToolTipText(tip);
        this.add(tfPassword, gbc_TextFields);
        tfPassword.setDocument(new JTextFieldLimit(val.MAX_PASSWORD_CHARACTERS));

        // Message Prefix Label
        lblMessagePrefix = new JLabel("* Message Prefix");
        lblMessagePrefix.setFont(fontPlain);
        gbc_Labels.gridy = 7; // Seventh Line
        this.add(lblMessagePrefix, gbc_Labels);

        // Message Prefix Text Field
        tfMessagePrefix = new JTextField(UI_TEXTFIELD_SIZE);
        gbc_TextFields.gridy = 7; // Seventh Line

        // Message Prefix Tool Tip
        tip = "Message prefix is case-sensitive and can contain up to " + val.MAX_MESSAGE_PREFIX_CHARACTERS + " characters.";

        lblMessagePrefix.setToolTipText(tip);
        tfMessagePrefix.setToolTipText(tip);
        this.add(tfMessagePrefix, gbc_TextFields);
        tfMessagePrefix.setDocument(new JTextFieldLimit(val.MAX_MESSAGE_PREFIX_CHARACTERS));

        // Branding Suffix Label
        lblBrandingSuffix = new JLabel("  Branding Suffix");
        lblBrandingSuffix.setFont(fontPlain);
        // This tooltip is replaced by the later setToolTipText call on the same label.
        lblBrandingSuffix.setToolTipText("Enter the Branding Suffix");
        gbc_Labels.gridy = 8; // Eighth Line
        this.add(lblBrandingSuffix, gbc_Labels);

        // Branding Suffix Text Field
        tfBrandingSuffix = new JTextField(UI_TEXTFIELD_SIZE);
        gbc_TextFields.gridy = 8; // Eighth Line
        // Branding Suffix Tool Tip
        tip = "Branding suffix can only be " + val.MAX_BRANDING_SUFFIX_CHARACTERS + " digits.";
        lblBrandingSuffix.setToolTipText(tip);
        tfBrandingSuffix.setToolTipText(tip);
        this.add(tfBrandingSuffix, gbc_TextFields);
        tfBrandingSuffix.setDocument(new JTextFieldLimit(val.MAX_BRANDING_SUFFIX_CHARACTERS)); // Limit
        // Text
        // Field
        // Here

        getValues(); // Gets values stored on ccpp

        // Reset UI values
        tfUserName.setText("");
        // setText goes through the field document's insertString, so a stored value longer than
        // that field's limit is dropped whole and the field stays empty, and a null value also
        // leaves it empty. Example: a stored three-character prefix against the limit of 2 gives
        // 0+3=3>2, leaving an empty prefix field.
        tfUserName.setText(userName);
        tfCompanyName.setText("");
        tfCompanyName.setText(companyName);
        tfSerialNumber.setText("");
        tfSerialNumber.setText(serialNumber);
        tfPrefix.setText("");
        tfPrefix.setText(prefix);
        tfProductName.setText("");
        tfProductName.setText(productName);
        tfBrandingSuffix.setText("");
        tfBrandingSuffix.setText(brandingSuffix);
        tfMessagePrefix.setText("");
        tfMessagePrefix.setText(messagePrefix);
        tfPassword.setText("");
        tfPassword.setText(password);

        this.log.traceln("returning.");
    }

    /**
     * Document that caps a field's length by refusing any insertion that would go past limit. An
     * insertion that is too long is not cut down to fit; it is ignored whole.
     */
    public class JTextFieldLimit extends PlainDocument {
        private static final long serialVersionUID = 1L;
        private int               limit;
        // optional lowercase conversion
        private boolean           flag             = false;

        /**
         * When set to true, text inserted afterwards is lowercased, while text already in the
         * document is left as it is; the default false keeps input as typed.
         */
        public void setFlag(boolean flag)
        {
            this.flag = flag;
        }

        JTextFieldLimit(int limit)
        {
            super();
            this.limit = limit;
        }

        @Override
        public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException
        {
            // A null string is ignored instead of being passed to PlainDocument.
            if (str == null)
                return;

            // Example: with limit 2 and one character present, typing one more gives 1+1=2 and is
            // accepted, while pasting "abc" gives 1+3=4 and inserts nothing. Typing over a
            // selection removes the selection first, so the freed length counts.
            if ((getLength() + str.length()) <= limit)
            {
                if (flag)
                {
                    str = str.toLowerCase();
                }
                super.insertString(offset, str, attr);
            }
        }

        @Override
        public void insertUpdate(AbstractDocument.DefaultDocumentEvent doe, AttributeSet attr)
        {
            // Hands the change to PlainDocument, which keeps its line elements in step with the
            // inserted text.
            super.insertUpdate(doe, attr);
        }
    }

    public static void main(String[] args)
    {
        // Shows the panel in a standalone frame sized from PanelConstants, calling initialize
        // directly instead of going through setupUI.
        JFrame frame = new JFrame("A frame");
        PanelBrandingInfo panel = new PanelBrandingInfo();
        panel.initialize();
        frame.add(panel);
        frame.setVisible(true);
        frame.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        frame.setBounds(100, 100, PanelConstants.IA_PANEL_WIDTH, PanelConstants.IA_PANEL_HEIGHT);
    }
}
