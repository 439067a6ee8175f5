package com.galletro.datadirect.odbc.panel;

import com.galletro.datadirect.common.CommonValidations;
import com.galletro.datadirect.common.CustomCodeLogger;
import com.galletro.datadirect.common.MergeModuleNameMap;
import com.galletro.datadirect.gui.checkboxtree.CheckboxTree;
import com.galletro.datadirect.gui.checkboxtree.CommonTreeUtilities;
import com.galletro.datadirect.gui.checkboxtree.DefaultCheckboxTreeCellRenderer;
import com.galletro.datadirect.gui.checkboxtree.DefaultTreeCheckingModel;
import com.galletro.datadirect.gui.checkboxtree.TreeCheckingModel;
import com.galletro.datadirect.odbc.action.DriversInstalled;
import com.galletro.ddtek.common.ODBCLicenseAPI;
import com.galletro.ddtek.ipekey.common.Driver;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class PanelEvalDrivers extends CustomCodePanel {

	/** Serialization id. */
	private static final long serialVersionUID = 1L;

	/** Set to true if you want to write to the log. */
	private static boolean OPTION_TRACE_ON = true;

	/** Access debug logger. Set OPTION_TRACE_ON for control. */
	protected CustomCodeLogger log = new CustomCodeLogger(OPTION_TRACE_ON);

	/** Access to the panel proxy. */
	private CustomCodePanelProxy ccpp;

	/** True if this has been run through setupUI(). */
	private static boolean isSetup = false;

	/** The access to L&F, services, etc. */
	private GUIAccess gui;

	/** The frame for this component. */
	private Frame frame;

	/** Font for heading. */
	private Font fontBold;

	/** Font for descriptions. */
	private Font fontPlain;

	/** The panel users interact with. */
	private JScrollPane jScrollPane;

	/** The topmost text block with explanations. */
	private JTextArea taTopText;

	/** The root node of the drivers that are eligible to be installed. */
	private DefaultMutableTreeNode nodeRoot;

	/** The root node of the driver modules. */
	private DefaultMutableTreeNode nodeDrivers;

	/**
	 * Tree root node for displaying installed drivers on the computer.
	 */
	private DefaultMutableTreeNode nodeDriversInstalled;

	/** The checkbox tree. */
	private CheckboxTree tree;

	/** The default tree model for the above tree. */
	private DefaultTreeModel dtm;

	/** Model for checking nodes in the tree. */
	private DefaultTreeCheckingModel checkingModel;

	/** Utilities for the tree. */
	private CommonTreeUtilities ctu = new CommonTreeUtilities();

	/**
	 * Static, so every instance shares this list; okToContinue() replaces it on each call.
	 */
	private static ArrayList<String> selectedDrivers = new ArrayList<String>();

	/**
	 * Static and replaced by each populateEvalDrivers() call.
	 */
	static private List<Driver> drivers = new ArrayList<Driver>();

	private boolean debug = false;

	private final static String VALID_DRIVER_SELECTION_MSG = "No driver was selected to install.\n"
			+ "\nSelect at least one driver to install.\n";
	private final static String MSG_BOX_TITLE = "No driver selected";
	private final static String TREE_ROOT_NAME = "Drivers Available for installation";
	private final static String TREE_INSTALLED_NAME = "Drivers (Installed)";
	private static String NO_VALID_DRIVER_MSG = "Something is wrong. There are no valid Drivers to be Evaluated.\n";

	/** The location of the driver modules, from $INSTALLER_MM_DIR$. */
	private String extractorLocation = "";
	/** The product install directory. */
	private String prodLocation = "";
	/** The product family name (which includes the bits (32 or 64). */
	private String ddProdName = "";
	/** x in x.y.z.w */
	private String verMaj = "";
	/** y in x.y.z.w */
	private String verMin = "";
	/** z in x.y.z.w */
	private String verRev = "";
	/** s in x.y.z.w */
	private String verSubrev = "";
	/** The list of MMs on disk, from CommonValidations.listMMs() */
	private String availableMMlist = "";
	private String tag = ""; /* installer tag : Win32/Win64 */
	private String currentRevision = "";

	boolean installConnect71Docs = false;
	boolean installOpenSSL = false;
	boolean installLibCurl = false;

	CommonValidations val = new CommonValidations();
	MergeModuleNameMap mmMap = new MergeModuleNameMap();

	/**
	 * This initializes the UI with the state of the panel's last use, as required.
	 *
	 * @param proxy the panel proxy
	 * @return true if successful
	 */
	public boolean setupUI(CustomCodePanelProxy proxy) {
		// This is called JIT before panel is displayed.

		this.ccpp = proxy;

		String traceOnProp = System.getProperty("TRACE_ON");
		if ("true".equalsIgnoreCase(traceOnProp) || "yes".equalsIgnoreCase(traceOnProp))
			OPTION_TRACE_ON = true;

		// This is called on "Previous" button click and always after construction or Next click.
		// Test for reinitialization benefits.

		log.traceln("called.");

		debug = Boolean.parseBoolean(ccpp.getValue("$DEBUG$"));
		// isSetup is static, so it stays true across panel instances; on a revisit (Previous or
		// Next) removeAll() clears the old text area and scroll pane before initFrame() adds new
		// ones.
		if (isSetup) {
			log.traceln("isSetup is true");
			removeAll();
		}

		initFrame();

		isSetup = true;

		// Get some installer values
		getValues();

		// Populate and display Eval drivers in the tree
		populateEvalDrivers();

		// Populate and display installed drivers in the tree
		populateInstalledDrivers();

		log.traceln("returning.");

		return true; // OK to continue
	}

	/**
	 * Setup the UI.
	 */
	private void initFrame() {
		log.traceln("called.");

		gui = (GUIAccess) ccpp.getService(GUIAccess.class);
		frame = gui.getFrame();

		// Sizes are fixed at 16 and 14; only the font family follows the installer frame.
		fontBold = new java.awt.Font(frame.getFont().getName(), Font.BOLD, 16);
		fontPlain = new java.awt.Font(frame.getFont().getName(), Font.PLAIN, 14);

		// initialize the tree
		nodeRoot = new DefaultMutableTreeNode("Root");
		tree = new CheckboxTree(nodeRoot);
		tree.setRootVisible(false);
		tree.setCellRenderer(new DefaultCheckboxTreeCellRenderer());
		tree.setRowHeight(22);

		checkingModel = (DefaultTreeCheckingModel) tree.getCheckingModel();
		tree.getCheckingModel().setCheckingMode(TreeCheckingModel.CheckingMode.PROPAGATE_PRESERVING_CHECK);

		tree.setBackground(Color.WHITE);

		dtm = (DefaultTreeModel) tree.getModel();
		tree.setModel(dtm);

		log.traceln("frame is set");

		// Set the layout
		setLayout(new GridBagLayout());

		// Add the topmost text block.
		String TOP_TEXT = "Select each driver that you would like to evaluate.  Note that you cannot select multiple versions of the same driver.";
		GridBagConstraints gbc_taTopText = new GridBagConstraints();
		taTopText = new JTextArea(TOP_TEXT);
		taTopText.setFont(fontBold);
		taTopText.setEditable(false);
		taTopText.setLineWrap(true);
		taTopText.setWrapStyleWord(true);

		gbc_taTopText.weightx = 1.0;
		gbc_taTopText.weighty = 0.25;
		gbc_taTopText.gridwidth = 3;
		gbc_taTopText.gridx = 0;
		gbc_taTopText.gridy = 0;
		gbc_taTopText.fill = GridBagConstraints.HORIZONTAL;

		taTopText.setBackground(getBackground());
		add(taTopText, gbc_taTopText);

		// Add the drivers initially
		GridBagConstraints gbc_jScrollPane = new GridBagConstraints();
		jScrollPane = new JScrollPane(tree);
		jScrollPane.setFont(fontPlain);

		gbc_jScrollPane.weightx = 0.0;
		gbc_jScrollPane.weighty = 0.8;
		gbc_jScrollPane.ipady = 150;
		gbc_jScrollPane.gridwidth = 3;
		gbc_jScrollPane.gridx = 0;
		gbc_jScrollPane.gridy = 1;
		gbc_jScrollPane.fill = GridBagConstraints.HORIZONTAL;
		gbc_jScrollPane.insets = new Insets(5, 0, 0, 0);

		add(jScrollPane, gbc_jScrollPane);

		// order the tab items focus properly based on this componenet which is a tab item
		jScrollPane.requestFocusInWindow();

		log.traceln("returning.");
	}

	/**
	 * Get and fill variables.
	 */
	private void getValues() {
		log.traceln("called.");

		verMaj = ccpp.substitute("$VERSION_MAJOR$");
		verMin = ccpp.substitute("$VERSION_MINOR$");
		verRev = ccpp.substitute("$VERSION_REV$");
		verSubrev = ccpp.substitute("$VERSION_SUBREV$");
		currentRevision = verMaj + "." + verMin + "." + verRev + "." + verSubrev;
		extractorLocation = ccpp.substitute("$INSTALLER_MM_DIR$");
		prodLocation = ccpp.substitute("$USER_INSTALL_DIR$");
		ddProdName = ccpp.substitute("$DD_PRODUCT_NAME$");
		tag = ccpp.substitute("$INSTALLER_TAG$");

		// NO_VALID_DRIVER_MSG is static and survives every setupUI() call, so the guard appends
		// the folder hint only once; it keeps the extractorLocation of the first call.
		if (!NO_VALID_DRIVER_MSG.contains("Please place the correct"))
			NO_VALID_DRIVER_MSG += " Please place the correct driver files in " + extractorLocation + ".\n";

		log.traceln("currentRevision:   " + currentRevision);
		log.traceln("extractorLocation: " + extractorLocation);
		log.traceln("prodLocation:      " + prodLocation);
		log.traceln("ddProdName:          " + ddProdName);
		log.traceln("tag:               " + tag);

		log.traceln("returning.");
	}

	/**
	 * Populate the panel with the available evaluation drivers.
	 */
	private void populateEvalDrivers() {
		log.traceln("called.");

		// get the list of drivers from the EVAL key
		drivers = ODBCLicenseAPI.parsekey("EVAL");

		log.traceln("Eval drivers.size(): " + drivers.size());

		// A tag containing "64" selects "64-bit", for example "Win64" gives "64-bit" and "Win32"
		// gives "32-bit"; this rewrites "All Platforms" in the display names.
		String bits = tag.contains("64") ? "64-bit" : "32-bit";
		nodeDrivers = new DefaultMutableTreeNode(TREE_ROOT_NAME);
		// The eval branch is added before the installed branch, so it is listed first under the
		// hidden root.
		ctu.addChild(tree, dtm, nodeRoot, nodeDrivers);

		// We want to find exactly which drivers are available on disk. (Don't just
		// populate from the drivers list.)
		// First get a list of MMs on disk.
		availableMMlist = val.listMMs(extractorLocation);
		log.traceln("MMs on disk: " + availableMMlist);

		// For each driver in the key: create the description line, check if its MM
		// exists, and list it in the UI
		for (Driver driver : drivers) {
			// Get the display name for the driver
			String displayName = val.createDescriptionLine(driver, "EVAL", extractorLocation).replace(" (EVAL)", "")
					.replace("All Platforms", "All " + bits + " Platforms");
			String[] descriptionsList = displayName.split(",");

			// For each driver that is in the key, check if the MM exists for it.
			for (String description : descriptionsList) {
				if (mmMap.driverMmExists(description, availableMMlist, tag)) {
					ctu.addChild(tree, dtm, nodeDrivers, new DefaultMutableTreeNode(description));
				}
			}
		}

		TreePath selected = new TreePath(nodeDrivers);
		if (selected != null) {
			// An empty branch means no driver in the EVAL key has its merge module on disk; the
			// error is shown but the panel still displays.
			if (nodeDrivers.getChildCount() == 0) {
				System.out.println("No Drivers to be Evaluated!!");
				JOptionPane.showMessageDialog(this, NO_VALID_DRIVER_MSG, MSG_BOX_TITLE, JOptionPane.ERROR_MESSAGE);
			}
		}
		log.traceln("returning.");
	}

	/**
	 * Add the list of installed drivers--from the registry XML file.
	 * <p>
	 * {@link #populateEvalDrivers() populateEvalDrivers()} must be called before
	 * this method so the nodeDrivers is built.
	 * <p>
	 * The following check is performed before checking the list.
	 *
	 * <pre>
	 * String regFileName = prodLocation + File.separator + "install" + File.separator + CommonValidations.REGISTRY_XML_NAME;
	 * </pre>
	 */
	private void populateInstalledDrivers() {
		log.traceln("called.");
		String retMsg = "returning.";

		// The registry file sits under the install folder, e.g. prodLocation "C:/temp" gives
		// "C:/temp" + separator + "install" + separator + REGISTRY_XML_NAME.
		String regFileName = prodLocation + File.separator + "install" + File.separator + CommonValidations.REGISTRY_XML_NAME;
		log.traceln("Install Registry file: " + regFileName);

		nodeDriversInstalled = new DefaultMutableTreeNode(TREE_INSTALLED_NAME);
		DriversInstalled di = new DriversInstalled();

		if (!new File(regFileName).exists())
			retMsg += " Install Registry file not found.";
		else {

			List<String> aList = di.getFeaturesInstalled(ddProdName, prodLocation);
			if (aList != null && aList.size() > 0) {
				StringBuilder sb = new StringBuilder("");
				String aDriver;
				for (int i = 0; i < aList.size(); i++) {
					aDriver = aList.get(i);
					// Entries naming Common, Doc, OpenSSL or LibCurl are skipped. Each remaining
					// entry is split on commas and fields 1 to 3 are joined with spaces as the
					// node label; an entry with fewer than four fields throws
					// ArrayIndexOutOfBoundsException.
					if (!aDriver.contains("Common") && !aDriver.contains("Doc") && !aDriver.contains("OpenSSL")
							&& !aDriver.contains("LibCurl"))
						sb.append(aDriver.split(",")[1] + " " + aDriver.split(",")[2] + " " + aDriver.split(",")[3] + ",");
				}
				log.traceln("sb =" + sb.toString());
				String[] installedDriversList = sb.toString().split(",");
				log.traceln("s1 =" + installedDriversList.toString());
				// The installed branch is added only when at least one entry survived the filter;
				// the empty string left by the trailing comma is skipped below.
				if (sb.length() != 0) {
					ctu.addChild(tree, dtm, nodeRoot, nodeDriversInstalled);
					for (String a : installedDriversList)
						if (!a.equalsIgnoreCase("")) {
							log.traceln("Adding installed driver \"" + a + "\"");
							ctu.addChild(tree, dtm, nodeDriversInstalled, new DefaultMutableTreeNode(a));
						}
				}
			} else
				retMsg += " No driver entries found in Install Registry file.";
		}
		log.traceln(retMsg);
	}

	/**
	 * Placeholder check whether the specified Driver is already installed; it
	 * always returns true.
	 *
	 * @param driver      unused
	 * @param displayName logged only
	 * @return always true
	 */
	@SuppressWarnings("unused")
	private boolean driverIsInstalled(Driver driver, String displayName) {
		log.traceln("called (" + displayName + ")");

		boolean retVal = true;

		log.traceln("returning " + retVal + ".");
		return retVal;
	}

	/**
	 * Display the String as set in the text area with JOptionPane.showMessageDialog
	 * to enable formatting.
	 *
	 * @param msg         The text for the window.
	 * @param title       The title for the window.
	 * @param messageType The type of message to be displayed.
	 */
	private void showMessageDialogFormatted(String msg, String title, int messageType) {
		JTextArea textArea = new JTextArea(msg);
		textArea.setColumns(30);
		// Rows are the message length divided by 30, so 95 characters give 3 rows; a message under
		// 30 characters gives 0 rows.
		textArea.setRows(msg.length() / 30);
		textArea.setLineWrap(true);
		textArea.setEditable(false);
		textArea.setVisible(true);
		textArea.setBackground(gui.getFrame().getBackground());
		textArea.setWrapStyleWord(true);
		textArea.setFont(gui.getFrame().getFont());
		JOptionPane.showMessageDialog(this, textArea, title, messageType);
	}


	/**
	 * Check if it is ok to continue after user interaction. This method sets:
	 * <ul>
	 * <li>SELECTED_DRIVER_LENGTH -- The number of drivers selected for install.
	 * <li>DUPLICATE_DRIVERS -- The duplicate drivers, when several versions of a
	 * driver were selected.
	 * <li>CONFLICT_DRIVERS -- The MM names of selected drivers listed in
	 * DUPLICATE_DRIVERS.
	 * <li>KEYLIST -- The key list type (EVAL).
	 * <li>SELECTED_DRIVERS -- The drivers selected for install.
	 * <li>OEM -- iff one of the selected drivers contains text "OEM"
	 * <li>DISPLAY_SELECTED_DRIVERS -- A numbered list of the selected drivers.
	 * </ul>
	 *
	 * @return true if execution is to proceed
	 */
	public boolean okToContinue() {
		log.traceln("called.");

		String[] selDrivers = {};
		boolean ret = false;

		try {
			TreeNode rootNode = (TreeNode) tree.getModel().getRoot();

			selectedDrivers = ctu.getNamesOfSelected(tree, rootNode); // selected drivers to be installed
			// Removes only the first entry exactly equal to "Drivers".
			if (selectedDrivers.contains("Drivers"))
				selectedDrivers.remove("Drivers");

			selDrivers = selectedDrivers.toArray(new String[selectedDrivers.size()]);
			log.traceln("Selected drivers: " + Arrays.toString(selDrivers));

			if (selDrivers.length <= 0) {
				JOptionPane.showMessageDialog(this, VALID_DRIVER_SELECTION_MSG, MSG_BOX_TITLE, JOptionPane.ERROR_MESSAGE);
				// Return value is used by IA to set a footer message
				return (ret);
			}

			// $SELECTED_DRIVER_LENGTH$ is set before the root-only check below, so it is already 1
			// when that check rejects the selection.
			setIAVariable("$SELECTED_DRIVER_LENGTH$", String.valueOf(selDrivers.length));

			// A selection that is only the eval root label, i.e. "[Drivers Available for
			// installation]", contains no driver and is rejected.
			if (("[" + TREE_ROOT_NAME + "]").equalsIgnoreCase(Arrays.toString(selDrivers))) {
				JOptionPane.showMessageDialog(this, NO_VALID_DRIVER_MSG, MSG_BOX_TITLE, JOptionPane.ERROR_MESSAGE);
				// Return value is used by IA to set a footer message
				return (ret);
			}

			// After getValues() runs, currentRevision holds at least the three dots, so this
			// fallback applies only when getValues() has not run.
			if ("".equalsIgnoreCase(currentRevision))
				currentRevision = getIAVariable("$VERSION_MAJOR$.$VERSION_MINOR$.$VERSION_REV$.$VERSION_SUBREV$");

			// Verify that no duplicate driver selections were made
			String duplicateDrivers = val.getDuplicateDrivers(selDrivers);

			String dupDriversList = "";
			dupDriversList = getIAVariable("$DUPLICATE_DRIVERS$");

			// When duplicates are found the panel stays put; newlines become commas, so "A\nB\n"
			// is stored as "A,B,".
			if (!duplicateDrivers.isEmpty()) {
				String[] selDriversWithDup = selDrivers;

				String errorMessage = "Multiple versions of the following driver(s) were selected:\n\n" + duplicateDrivers
						+ "\nSelect only one version of each driver.";

				JOptionPane.showMessageDialog(this, errorMessage, "Multiple Driver Versions Selected",
						JOptionPane.ERROR_MESSAGE);
				log.traceln("Multiple Driver Versions Selected: " + errorMessage);
				log.traceln("returning false.");

				dupDriversList = duplicateDrivers.replaceAll("\\n", ",");

				setIAVariable("DUPLICATE_DRIVERS", dupDriversList);
				// Return value is used by IA to set a footer message
				return (ret);
			}
			System.out.println("^^^^^^^^^" + dupDriversList);
			// A stored duplicate list loses one leading and one trailing comma, so ",A,B," becomes
			// "A,B". Each selected driver whose name contains an entry gets its MM name added to
			// $CONFLICT_DRIVERS$.
			if (!dupDriversList.isEmpty()) {
				if (dupDriversList.startsWith(","))
					dupDriversList = dupDriversList.substring(1);

				if (dupDriversList.endsWith(","))
					dupDriversList = dupDriversList.substring(0, dupDriversList.length() - 1);
				System.out.println("PanelEvalDrivers.okToContinue()" + dupDriversList);
				String[] duplDriversArray = dupDriversList.split(",");
				for (String eachSelDriver : selDrivers) {
					for (String driverString : duplDriversArray) {
						System.out.println("PanelEvalDrivers.okToContinue()" + driverString + "..");
						System.out.println("DRIVERstring::" + driverString);
						if (eachSelDriver.contains(driverString.trim())) {
							driverString = mmMap.createMMname(eachSelDriver, tag);
							String conflict_drivers = "";
							conflict_drivers = getIAVariable("$CONFLICT_DRIVERS$");
							// Substring check so an MM name is appended only once; each addition
							// is prefixed with a comma.
							if (!conflict_drivers.contains(driverString))
								conflict_drivers += "," + driverString;

							setIAVariable("$CONFLICT_DRIVERS$", conflict_drivers);
							System.out.println("##########" + driverString);
						}
					}
				}
			}

			// The flags are reset on every call so values from an earlier pass do not carry over;
			// the docs flag stops changing at the first driver that needs the doc MM.
			installConnect71Docs = false;
			for (String eachSelDriver : selDrivers)
				if (!installConnect71Docs)
					installConnect71Docs = val.checkInstallDocMM(eachSelDriver);

			installOpenSSL = false;

			installLibCurl = false;

			if (!installOpenSSL)
				installOpenSSL = val.checkInstallOpenSSLMM(selDrivers);

			if (!installLibCurl)
				installLibCurl = val.checkInstallLibCurlMM(selDrivers);

			boolean isNot71Driver = false;
			boolean install71DM = false;
			for (String displayName : selDrivers)
				if (!"7.1".equalsIgnoreCase(val.extractVersionInfo(displayName))) {
					isNot71Driver = true;
					break;
				}
			// If isNot71Driver==false then must be 7.1 at this point.
			// If isNot71Driver==true, then must be non-7.1 at this point.
			install71DM = !isNot71Driver;

			System.out.println("install71DM=" + install71DM);

			System.out.println("Value of SelDrivers: " + Arrays.toString(selDrivers));
			// A true result means the check failed; val.ErrorString is shown and the panel stays
			// put.
			if (val.checkAvailableMMs(selDrivers, extractorLocation, currentRevision, tag, installConnect71Docs, install71DM,
					installOpenSSL, installLibCurl)) {
				showMessageDialogFormatted(val.ErrorString, "Missing Installer Files", JOptionPane.INFORMATION_MESSAGE);
				log.traceln("Missing Installer Files: " + val.ErrorString);
				log.traceln("returning false.");
				// Return value is used by IA to set a footer message
				return (ret);
			}

			String displaySelectedDriver = "";
			// Numbering is 1-based, so two drivers give "1: A\t\n2: B\t\n".
			for (int select = 1; select <= selDrivers.length; select++) {
				log.traceln("Value of select=" + select);
				displaySelectedDriver += select + ": " + selDrivers[select - 1] + "\t" + "\n";
			}
			setIAVariable("$KEYLIST$", "EVAL");
			setIAVariable("$SELECTED_DRIVERS$", Arrays.toString(selDrivers));
			log.traceln("Set SELECTED_DRIVERS=" + Arrays.toString(selDrivers));

			// This panel only ever sets $OEM$ to true and never clears it.
			if (displaySelectedDriver.contains("OEM")) {
				log.traceln("OEM set to true");
				setIAVariable("$OEM$", "true");
			}

			log.traceln("displaySelectedDriver=" + displaySelectedDriver);
			setIAVariable("$DISPLAY_SELECTED_DRIVERS$", displaySelectedDriver);
			
			if (debug)
				JOptionPane.showMessageDialog(this, "You have selected the following drivers: " + displaySelectedDriver,
						"Selected Drivers", JOptionPane.INFORMATION_MESSAGE);

			// Return value is used by IA to set a footer message
			ret = true;
			log.traceln("returning " + ret);

		} catch (Exception e) {
			e.printStackTrace();
		}

		log.traceln("returning.");
		return (ret);
	}

	public String getTitle() {
		return "Driver(s) to Install";
	}

	/**
	 * substitute resolves every $NAME$ in the string, so a compound string such as the version
	 * pattern resolves in one call.
	 */
	private String getIAVariable(String iaVarName) {
		return ccpp.substitute(iaVarName);
	}

	private void setIAVariable(String iaVarName, String value) {
		ccpp.setVariable(iaVarName, value);
	}

	/**
	 * Standalone harness: fields are set directly and setupUI() and getValues() are skipped, so no
	 * panel proxy is attached.
	 */
	public static void main(String[] args) {
		try {
			System.out.println("Main class");

			JFrame frame = new JFrame("Panel License Info");
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.setSize(426, 310);

			final PanelEvalDrivers lp = new PanelEvalDrivers();

			// temp values
			lp.extractorLocation = "C:\\Users\\sampleuser\\Downloads\\odbc80\\DriverModules";
			lp.tag = "Win64";
			lp.currentRevision = "8.0.1.0";
			lp.prodLocation = "C:/temp";
			lp.ddProdName = "Progress DataDirect for ODBC 8.0 - 64 bit";

			lp.initFrame();
			lp.populateEvalDrivers();
			lp.populateInstalledDrivers();

			JButton btnOK = new JButton("OK");
			btnOK.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent arg0) {
					lp.okToContinue();
				}
			});
			btnOK.setBounds(150, 261, 89, 23);
			lp.add(btnOK);

			frame.setContentPane(lp);
			frame.setVisible(true);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
