/*
 * Provides an installer panel that collects license control numbers, checks each one through
 * CommonValidations, and lists the drivers a key unlocks as checkboxes in a tree. On its first
 * call, setupUI reads installer variables, builds the layout and adds the "Drivers" group plus any
 * installed drivers to the tree. Each Validate click runs jButtonAddActionPerformed, which
 * validates the typed key, gets the driver list and adds new labels under "Drivers", using
 * searchInTree to skip repeats. When the user moves on, okToContinue reads the checked labels,
 * rejects an empty selection, duplicate versions or missing module files, and writes the results
 * back as installer variables. The widgets, the key list and the setup flag are static, so every
 * instance in the JVM shares them.
 */
package com.galletro.datadirect.odbc.panel;

import com.galletro.datadirect.common.CommonRoutines;
import com.galletro.datadirect.common.CommonValidations;
import com.galletro.datadirect.common.CustomCodeLogger;
import com.galletro.datadirect.common.MergeModuleNameMap;
import com.galletro.datadirect.gui.checkboxtree.CheckboxTree;
import com.galletro.datadirect.gui.checkboxtree.CommonTreeUtilities;
import com.galletro.datadirect.gui.checkboxtree.DefaultCheckboxTreeCellRenderer;
import com.galletro.datadirect.gui.checkboxtree.DefaultTreeCheckingModel;
import com.galletro.datadirect.gui.checkboxtree.TreeCheckingModel;
import com.galletro.datadirect.odbc.action.DriversInstalled;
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
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * The host calls setupUI before showing the panel and okToContinue when the user tries to leave
 * it; a false result from okToContinue keeps the user on the panel.
 */
public class PanelLicenseInfo extends CustomCodePanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Starts true and setupUI only ever sets it to true. The logger below reads it when the
	 * instance is created, so a change made later in setupUI does not reach an existing logger.
	 */
	private static boolean OPTION_TRACE_ON = true;
	protected CustomCodeLogger log = new CustomCodeLogger(OPTION_TRACE_ON);
	private CommonRoutines cr = new CommonRoutines();
	private CustomCodePanelProxy ccpp;
	/**
	 * Static, so after any instance has been set up, every later setupUI call in the JVM returns
	 * at once without rebuilding the widgets.
	 */
	private static boolean isSetup = false;
	private GUIAccess gui;
	private Frame frame;
	private Font fontBold;
	private static JButton jButtonAdd;
	private static JLabel lblIpeKey;
	/**
	 * Passed to doesKeyConflict with each new key, cleared whenever the frame is built, and joined
	 * into $KEYLIST$ by okToContinue.
	 */
	private static LinkedList<String> ipeKeyList = new LinkedList<>();
	private static JScrollPane jScrollPane;
	public static JTextField tfIpeKey;
	private static JTextArea jTopTextArea;
	private DefaultMutableTreeNode root;
	private DefaultMutableTreeNode nodeDrivers;
	private CheckboxTree tree;
	private DefaultTreeModel dtm;
	private DefaultTreeCheckingModel checkingModel;
	private CommonTreeUtilities ctu = new CommonTreeUtilities();
	/**
	 * Labels checked in the tree at the last okToContinue call, with the "Drivers" group label
	 * removed.
	 */
	private static ArrayList<String> selectedDrivers = new ArrayList<>();
	private static int buttonClickCount = 0;
	private boolean debug = false;
	/**
	 * Gets the driver's description once for every tree label added for it, so a driver with two
	 * new labels is listed twice.
	 */
	private List<String> fullNameList = new ArrayList<>();
	private static final String VALID_DRIVER_SELECTION_MSG = "No driver was selected to install.\n\nSelect at least one driver to install.";
	private static final String MSG_BOX_TITLE = "No driver selected";
	/**
	 * Instruction text shown between the key row and the tree.
	 */
	private static final String DS_TOP_TEXT = "Select each driver that you would like to install.\n\nNote: You cannot select multiple versions of the same driver.";
	/**
	 * This field and the string fields after it are filled from installer variables by getValues;
	 * main assigns them directly instead.
	 */
	private String prodLocation = "";
	private String ddProdName = "";
	private String installerPlatBit = "";
	private String tag = "";
	private String extractorLocation = "";
	private String currentRevision = "";
	private String makelicPath = "";
	private String platSelection = "";
	private String cross_brand = "";
	/**
	 * Recomputed on every okToContinue call and passed on to checkAvailableMMs.
	 */
	boolean installConnect71Docs = false;
	CommonValidations val = new CommonValidations();
	MergeModuleNameMap mmMap = new MergeModuleNameMap();
	/**
	 * Drivers unlocked by the most recently validated key, as returned by getDriversList.
	 */
	private List<Driver> dList = new ArrayList<>();

	public PanelLicenseInfo() {
	}

	/**
	 * Always returns true, so the host never blocks the panel from showing. The trace and debug
	 * settings are re-read on every call, but the variables and the UI are loaded only on the
	 * first call.
	 */
	public boolean setupUI(CustomCodePanelProxy proxy) {
		this.ccpp = proxy;

		// The TRACE_ON system property accepts "true" or "yes" in any letter case.
		String traceOnProp = System.getProperty("TRACE_ON");
		if (("true".equalsIgnoreCase(traceOnProp)) || ("yes".equalsIgnoreCase(traceOnProp))) {
			OPTION_TRACE_ON = true;
		}

		this.log.traceln("called.");

		// Boolean.parseBoolean treats anything other than "true" (any case), including null, as
		// false. Debug only controls the summary dialog in okToContinue.
		this.debug = Boolean.parseBoolean(this.ccpp.getValue("$DEBUG$"));

		if (isSetup == true) {
			this.log.traceln("isSetup is true");
			return true;
		}

		// Must run before setMmLocation and initFrame, because both depend on extractorLocation
		// and prodLocation read here.
		getValues();

		this.val.setMmLocation(this.extractorLocation);

		initFrame();

		// Set only after initFrame returns, so an exception while building leaves it false and the
		// next call tries again.
		isSetup = true;

		this.log.traceln("PIVOTAL_OEM=" + this.ccpp.getVariable("$PIVOTAL_OEM$"));

		this.log.traceln("returning.");

		return true;
	}

	/**
	 * Builds a three-row GridBagLayout: the label, key field and Validate button in row 0, the
	 * instructions across row 1, and the scrolling checkbox tree in row 2. It then resets the key
	 * list and fills the tree.
	 */
	private void initFrame() {

		this.log.traceln("called");

		// The frame from GUIAccess supplies the font family for the bold font and, later, the
		// colors and font for the formatted dialogs.
		this.gui = ((GUIAccess) this.ccpp.getService(GUIAccess.class));
		this.frame = this.gui.getFrame();
		this.fontBold = new Font(this.frame.getFont().getName(), Font.BOLD, 12);

		this.log.traceln("System Font size=" + this.frame.getFont().getSize() + " name=" + this.frame.getFont().getName());
		// Resets $OEM$ to false and sets $LICENSED$ to "1" each time the panel is built;
		// okToContinue may set $OEM$ to true again.
		this.ccpp.setVariable("$OEM$", false);
		this.ccpp.setVariable("$LICENSED$", "1");

		this.root = new DefaultMutableTreeNode("root");
		this.tree = new CheckboxTree(this.root);

		// The hidden root makes "Drivers" and "Drivers (Installed)" appear as top-level rows.
		this.tree.setRootVisible(false);
		this.tree.setCellRenderer(new DefaultCheckboxTreeCellRenderer());
		this.tree.setRowHeight(22);

		this.checkingModel = ((DefaultTreeCheckingModel) this.tree.getCheckingModel());

		// okToContinue later reads the checked labels back through this model and removes the
		// "Drivers" group label from them.
		this.tree.getCheckingModel().setCheckingMode(TreeCheckingModel.CheckingMode.PROPAGATE_PRESERVING_CHECK);

		this.tree.setBackground(Color.WHITE);

		// ctu.addChild updates this model, which is how nodes added later appear in the tree.
		this.dtm = (DefaultTreeModel) this.tree.getModel();
		this.tree.setModel(this.dtm);

		this.log.traceln("frame is set");

		setLayout(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		lblIpeKey = new JLabel();
		lblIpeKey.setFont(this.fontBold);
		lblIpeKey.setName("ControlNumberLabel");
		lblIpeKey.setText("License key (Control Number)");
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 0;
		c.weighty = 0;
		add(lblIpeKey, c);

		GridBagConstraints c1 = new GridBagConstraints();
		tfIpeKey = new JTextField();
		tfIpeKey.setFont(this.fontBold);
		tfIpeKey.setName("IpeKeyTextField");
		// Only the key field has weightx 1, so it takes all extra width in row 0. ipadx 120 makes
		// it wider than its preferred size.
		c1.weightx = 1;
		c1.gridx = 1;
		c1.ipadx = 120;
		c1.gridy = 0;
		c1.fill = GridBagConstraints.HORIZONTAL;
		c1.insets = new Insets(0, 5, 0, 0);
		add(tfIpeKey, c1);

		GridBagConstraints c2 = new GridBagConstraints();
		jButtonAdd = new JButton();
		jButtonAdd.setFont(this.fontBold);
		jButtonAdd.setName("ValidateButton");
		jButtonAdd.setText("Validate");
		// Forwards clicks to the protected handler, which holds all of the validation logic.
		jButtonAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				PanelLicenseInfo.this.jButtonAddActionPerformed(evt);
			}
		});
		c2.weightx = 0;
		c2.gridx = 2;
		c2.gridy = 0;
		c2.weightx = 0;

		c2.insets = new Insets(0, 5, 0, 0);
		c2.fill = GridBagConstraints.HORIZONTAL;

		add(jButtonAdd, c2);

		GridBagConstraints c3 = new GridBagConstraints();
		jTopTextArea = new JTextArea();
		jTopTextArea.setText(DS_TOP_TEXT);
		jTopTextArea.setFont(this.fontBold);
		jTopTextArea.setName("InfoTextArea");
		c3.weightx = 1;
		c3.weighty = 0.25;
		// A gridwidth of 3 spans the label, field and button columns.
		c3.gridwidth = 3;
		c3.gridx = 0;
		c3.gridy = 1;
		c3.fill = GridBagConstraints.HORIZONTAL;
		add(jTopTextArea, c3);

		GridBagConstraints c4 = new GridBagConstraints();
		jScrollPane = new JScrollPane(this.tree);
		c4.weightx = 0;
		// The tree row has weighty 0.8 against 0.25 for the text, so it gets most of the extra
		// height, and ipady 150 adds internal padding.
		c4.weighty = 0.8;
		c4.ipady = 150;
		c4.gridwidth = 3;
		c4.gridx = 0;
		c4.gridy = 2;
		c4.fill = GridBagConstraints.HORIZONTAL;
		add(jScrollPane, c4);
		c4.insets = new Insets(5, 0, 0, 0);

		// Gives the instruction area the panel's background, so it reads as plain text rather than
		// as an input box.
		jTopTextArea.setBackground(getBackground());
		tfIpeKey.requestFocusInWindow();
		// Emptying the list means doesKeyConflict compares only against keys handled since this
		// build.
		ipeKeyList.clear();
		// Must come after the model is set up, because nodes are added through dtm.
		populateInstalledDrivers();

		this.log.traceln("returning.");
	}

	/**
	 * Always adds the empty "Drivers" group first, making it child 0 of root; searchInTree depends
	 * on that position. Installed drivers go under a second group, "Drivers (Installed)", and only
	 * when the install registry file exists in <prodLocation>/install.
	 */
	private void populateInstalledDrivers() {

		String fileSeparator = File.separator;
		String regFileName =
				this.prodLocation + fileSeparator + "install" + fileSeparator + CommonValidations.REGISTRY_XML_NAME;

		this.nodeDrivers = new DefaultMutableTreeNode("Drivers");

		DefaultMutableTreeNode nodeDriversInstalled = new DefaultMutableTreeNode("Drivers (Installed)");
		this.ctu.addChild(this.tree, this.dtm, this.root, this.nodeDrivers);
		DriversInstalled di = new DriversInstalled();

		// On a new install only the "Drivers" group exists, and validated keys fill it later.
		if (!new File(regFileName).exists()) {
			this.log.traceln("This is a new installation or the " + regFileName
					+ "file is not found. So we cant get the installed drivers");
			return;
		}

		// Entries are expected to have at least four comma-separated fields. Entries naming shared
		// parts (Common, Doc, DM, OpenSSL, LibCurl) are skipped, and fields 1 to 3 of the rest are
		// joined with spaces. Example: "f,Text,Wire,8.0" becomes "Text Wire 8.0,".
		List<String> aList = di.getFeaturesInstalled(this.ddProdName, this.prodLocation);
		if ((aList != null) && (aList.size() > 0)) {
			StringBuilder sb = new StringBuilder("");

			for (int i = 0; i < aList.size(); i++) {

				String aDriver = aList.get(i);

				if ((!aDriver.contains("Common")) && (!aDriver.contains("Doc")) && (!aDriver.contains("DM"))
						&& (!aDriver.contains("OpenSSL")) && (!aDriver.contains("LibCurl"))) {
					sb.append(aDriver.split(",")[1] + " " + aDriver.split(",")[2] + " " + aDriver.split(",")[3] + ",");
				}
			}

			this.log.traceln("sb =" + sb.toString());
			// String.split drops trailing empty strings, so the final comma adds no element. If
			// every entry was filtered out, sb is empty, split returns one empty string, and the
			// group is added with no children because of the check below.
			String[] installedDriversList = sb.toString().split(",");
			this.log.traceln("s1 =" + installedDriversList.toString());
			if (installedDriversList.length != 0) {

				this.ctu.addChild(this.tree, this.dtm, this.root, nodeDriversInstalled);

				for (String a : installedDriversList) {

					if (!a.equalsIgnoreCase("")) {
						this.log.traceln("Adding installed driver \"" + a + "\"");
						this.ctu.addChild(this.tree, this.dtm, nodeDriversInstalled, new DefaultMutableTreeNode(a));
					}
				}

			}

			return;
		}

		// Reached when the feature list is null or empty.
		this.log.traceln(" No driver entries found in Install Registry file.");
	}

	/**
	 * Each substitute call resolves one installer variable. The values are read once per setup;
	 * okToContinue re-resolves only currentRevision, and only when it is empty.
	 */
	private void getValues() {

		this.installerPlatBit = this.ccpp.substitute("$INSTALLER_PLAT_BIT$");
		this.prodLocation = this.ccpp.substitute("$USER_INSTALL_DIR$");
		this.ddProdName = this.ccpp.substitute("$DD_PRODUCT_NAME$");
		this.tag = this.ccpp.substitute("$INSTALLER_TAG$");
		this.extractorLocation = this.ccpp.substitute("$INSTALLER_MM_DIR$");
		this.currentRevision = this.ccpp.substitute("$VERSION_DOT_FULL$");
		this.makelicPath = this.ccpp.substitute("$MAKELIC_EXTRACTED_PATH$");
		this.cross_brand = this.ccpp.substitute("$CROSS_BRAND$");
	}

	/**
	 * Applies cross-branding to the tag, validates the key, checks it against earlier keys,
	 * fetches the unlocked drivers, and adds one node for each new label. The finally block clears
	 * the key field on every exit, including error returns.
	 */
	protected void jButtonAddActionPerformed(ActionEvent evt) {

		this.log.traceln("Validate button is clicked");
		try {
			String sIpeKey = tfIpeKey.getText().trim();
			this.log.traceln("sIpeKey= " + sIpeKey);

			this.val.setMmLocation(this.extractorLocation);
			this.log.traceln("extractorLocation=" + this.extractorLocation);
			this.log.traceln("cross_brand=" + this.cross_brand + "\ntag=" + this.tag);
			// A non-empty $CROSS_BRAND$ that differs from the tag replaces the tag and is written
			// back to $INSTALLER_TAG$. Example: tag "win64" and cross_brand "linux32" leave the
			// tag as "linux32" for this and every later use.
			if (!"".equalsIgnoreCase(this.cross_brand) && (!this.cross_brand.equalsIgnoreCase(this.tag))) {
				this.tag = this.cross_brand;
				this.ccpp.setVariable("$INSTALLER_TAG$", this.tag);
				this.log.traceln("Cross branding detected. Replacing installer tag with cross_brand. Now cross_brand=" + this.cross_brand + "\ntag=" + this.tag);
			}
			// A true result means validation failed. The error text is matched by substring
			// against known messages to choose the dialog title, the first match wins, and any
			// other text gets the title "Error".
			if (this.val.validateKeyList(sIpeKey, true, this.makelicPath, this.tag, this.extractorLocation)) {
				if (this.val.getValidateKeyErrorMsg().contains("The control # was not specified")) {
					JOptionPane.showMessageDialog(this, this.val.getValidateKeyErrorMsg(), "Control # not specified", JOptionPane.ERROR_MESSAGE);

					return;
				}
				if (this.val.getValidateKeyErrorMsg().contains(
						"The installer program was unable to detect driver modules for the specified control #.")) {
					JOptionPane.showMessageDialog(this, this.val.getValidateKeyErrorMsg(), "Missing Driver Modules", JOptionPane.ERROR_MESSAGE);

					return;
				}
				if (this.val.getValidateKeyErrorMsg().contains(
						"The value specified for cross-platform branding does not contain a valid platform")) {
					// Uses the wrapping text-area dialog rather than a plain message box.
					showMessageDialogFormatted(this.val.getValidateKeyErrorMsg(), "Cross-Platform Branding", JOptionPane.ERROR_MESSAGE);

					return;
				}
				if ((this.val.getValidateKeyErrorMsg().contains("The control # must only contain digits, characters (A to F), and hyphens"))
						|| (this.val.getValidateKeyErrorMsg().contains("The given Control #")) || (this.val.getValidateKeyErrorMsg().contains("Makelic received invalid arguments.")) || (this.val.getValidateKeyErrorMsg().contains("Key for"))) {
					JOptionPane.showMessageDialog(this, this.val.getValidateKeyErrorMsg(), "Invalid Control #", JOptionPane.ERROR_MESSAGE);

					return;
				}
				JOptionPane.showMessageDialog(this, this.val.getValidateKeyErrorMsg(), "Error", JOptionPane.ERROR_MESSAGE);

				return;
			}
			// A false result from doesKeyConflict is handled as a repeat of a key already entered.
			if (!this.val.doesKeyConflict(sIpeKey, ipeKeyList)) {
				this.log.traceln("doesKeyConflict: " + sIpeKey);
				JOptionPane.showMessageDialog(this, "Control # already exists!", "Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			this.dList = null;

			this.dList = this.val.getDriversList();
			// A null list means module files for some drivers were not found. The name list is cut
			// by its last two characters, and a comma left in it switches to plural wording.
			// Example: "A, B, " becomes "A, B" with "files" and "drivers".
			if (this.dList == null) {

				String a = this.val.getMissingDriverNameList();
				System.out.println("++++++++++++++++" + a.substring(0, a.length() - 2));

				a = a.substring(0, a.length() - 2);
				String file_s = "file";
				String driver_s = "driver";

				if (a.contains(",")) {
					file_s = "files";
					driver_s = "drivers";
				}

				String errorString = "Error: Driver installer " + file_s + " not found!\n"
						+ "The installer could not find the driver's " + file_s
						+ " required to install specified " + driver_s + ":\n" + a + "\n\n"
						+ "You must change your Control # or copy the driver " + file_s + " for the above listed " + driver_s
						+ " into the installer directory\n" + this.extractorLocation + ".";

				JOptionPane.showMessageDialog(this, errorString, "Error", JOptionPane.ERROR_MESSAGE);

				// Removing the key lets the same key be entered again after the files are copied.
				ipeKeyList.remove(sIpeKey);
				return;
			}

			for (Driver driver : this.dList) {

				this.log.traceln("ShortName()=" + driver.getShortName());
			}

			if (buttonClickCount == 0) {
				this.log.traceln("buttonClickCount=" + buttonClickCount);
			} else {
				buttonClickCount += 1;
			}

			for (Driver driver : this.dList) {

				// One driver without bulk support sets $DISABLE_BULK$ for the whole install;
				// nothing here sets it back.
				if (!driver.getHasBulk()) {
					this.ccpp.setVariable("$DISABLE_BULK$", "1");
				}
				// One driver can produce several comma-separated labels, and each becomes its own
				// checkbox node.
				String displayName = this.val.createDescriptionLine(driver, sIpeKey, this.extractorLocation);

				// Checked after each label line is built. Once it is true, $PIVOTAL_OEM$ is
				// written as "true", and this class never clears it.
				if (this.val.isPivotal) {
					this.log.traceln("Setting pivotal oem to " + this.val.isPivotal);
					this.ccpp.setVariable("$PIVOTAL_OEM$", "true");
				}
				String[] descriptionsList = displayName.split(",");

				for (String description : descriptionsList) {
					// Labels are compared with stripKey applied and without regard to case, so the
					// same driver from two keys gives only one node.
					if (!searchInTree(description)) {
						this.ctu.addChild(this.tree, this.dtm, this.nodeDrivers, new DefaultMutableTreeNode(description));
						this.fullNameList.add(driver.getDescription());
					} else {
						this.log.traceln(description + ". The node is a duplicate node.");
					}
				}
			}
		} catch (NumberFormatException nfe) {
			String errorMsg = "Invalid key entered in the Control # field.\n The Key field should only contain digits.\n The number entered is too long.";

			JOptionPane.showMessageDialog(this, errorMsg, "Error", JOptionPane.ERROR_MESSAGE);
			return;
		} catch (NullPointerException npe) {
			npe.printStackTrace();
			return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		} finally {
			tfIpeKey.setText("");
		}
	}

	/**
	 * Searches only child 0 of root, the "Drivers" group, so "Drivers (Installed)" is never
	 * checked. The depth-first enumeration also returns the group node itself, so its own label is
	 * compared too.
	 */
	private boolean searchInTree(String nodeStr) {
		this.log.traceln("Search nodeStr=" + nodeStr);
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) this.tree.getModel().getRoot();

		DefaultMutableTreeNode driverNode = (DefaultMutableTreeNode) this.tree.getModel().getChild(rootNode, 0);

		int noOfChildren = this.tree.getModel().getChildCount(driverNode);
		this.log.traceln("no of Children for " + driverNode.toString() + " = " + noOfChildren);
		// With no children nothing is compared, and the method returns false.
		if (noOfChildren > 0) {
			@SuppressWarnings("rawtypes")
			Enumeration e = driverNode.depthFirstEnumeration();
			while (e.hasMoreElements()) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();

				String treeNodeString = this.cr.stripKey(node.getUserObject().toString());

				this.log.traceln("Comparing " + this.cr.stripKey(nodeStr) + " : " + treeNodeString);

				if (this.cr.stripKey(nodeStr).equalsIgnoreCase(treeNodeString)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns false to keep the user on the panel in four cases: nothing is checked, duplicate
	 * versions are checked, module files are missing, or an exception occurs. On success it writes
	 * $KEYLIST$, $SELECTED_DRIVERS$ and $DISPLAY_SELECTED_DRIVERS$, and sets $OEM$ when any label
	 * contains "OEM".
	 */
	public boolean okToContinue() {

		this.log.traceln("called.");

		this.ccpp.setVariable("$OEM$", false);
		this.ccpp.setVariable("$DISPLAY_SELECTED_DRIVERS$", "Evaluation Version");

		String[] selDrivers = new String[0];

		boolean ret = false;
		try {
			TreeNode rootNode = (TreeNode) this.tree.getModel().getRoot();

			// The checked labels can include the "Drivers" group label; remove(Object) deletes its
			// first occurrence so that only driver labels remain.
			selectedDrivers = this.ctu.getNamesOfSelected(this.tree, rootNode);

			if (selectedDrivers.contains("Drivers")) {
				selectedDrivers.remove("Drivers");
			}
			selDrivers = selectedDrivers.toArray(new String[selectedDrivers.size()]);

			this.log.traceln("selDrivers: " + Arrays.toString(selDrivers));
			if (selDrivers.length > 0) {
				this.log.traceln("Selected drivers: " + Arrays.toString(selDrivers));

				// When $VERSION_DOT_FULL$ resolved empty, the version is built from four separate
				// variables.
				if ("".equalsIgnoreCase(this.currentRevision)) {
					this.currentRevision =
							this.ccpp.substitute("$VERSION_MAJOR$.$VERSION_MINOR$.$VERSION_REV$.$VERSION_SUBREV$");
				}

				// The result names the drivers checked in more than one version, with newlines in
				// it, and is empty when there are none. Before it is stored, its newlines become
				// commas.
				String duplicateDrivers = this.val.getDuplicateDrivers(selDrivers);

				String dupDriversList = "";
				// Read before the duplicate check; this earlier value of $DUPLICATE_DRIVERS$
				// drives the conflict loop below.
				dupDriversList = this.ccpp.substitute("$DUPLICATE_DRIVERS$");

				if (!duplicateDrivers.isEmpty()) {
					String errorMessage =
							"Multiple versions of the following driver(s) were selected:\n\n"
									+ duplicateDrivers + "\n" + "Select only one version of each driver.";
					JOptionPane.showMessageDialog(this, errorMessage, "Multiple Driver Versions Selected", JOptionPane.ERROR_MESSAGE);
					this.log.traceln("Multiple Driver Versions Selected: " + errorMessage);

					this.log.traceln("returning false.");

					dupDriversList = duplicateDrivers.replaceAll("\\n", ",");
					this.ccpp.setVariable("DUPLICATE_DRIVERS", dupDriversList);

					return ret;
				}
				System.out.println("^^^^^^^^^" + dupDriversList);
				// For each checked label that contains a listed name, createMMname builds a module
				// name from the label and the tag. That name is appended to $CONFLICT_DRIVERS$
				// with a leading comma unless it is already there. Example: an empty value plus
				// "X" gives ",X".
				if (!dupDriversList.isEmpty()) {
					if (dupDriversList.startsWith(",")) {
						dupDriversList = dupDriversList.substring(1);
					}
					if (dupDriversList.endsWith(",")) {
						dupDriversList = dupDriversList.substring(0, dupDriversList.length());
					}
					System.out.println("PanelEvalDrivers.okToContinue()" + dupDriversList);
					String[] duplDriversArray = dupDriversList.split(",");

					for (String eachSelDriver : selDrivers) {
						for (String driverString : duplDriversArray) {
							System.out.println("PanelEvalDrivers.okToContinue()" + driverString + "..");
							System.out.println("DRIVERstring::" + driverString);
							if (eachSelDriver.contains(driverString.trim())) {
								driverString = this.mmMap.createMMname(eachSelDriver, this.tag);

								String conflict_drivers = "";
								conflict_drivers = this.ccpp.substitute("$CONFLICT_DRIVERS$");
								if (!conflict_drivers.contains(driverString)) {
									conflict_drivers = conflict_drivers + "," + driverString;
								}
								this.ccpp.setVariable("$CONFLICT_DRIVERS$", conflict_drivers);
								System.out.println("##########" + driverString);
							}
						}
					}
				}

				// Reset first so a result from an earlier call does not carry over.
				// checkInstallDocMM stops being called once one driver returns true.
				this.installConnect71Docs = false;
				for (String eachSelDriver : selDrivers) {
					if (!this.installConnect71Docs) {
						this.installConnect71Docs = this.val.checkInstallDocMM(eachSelDriver);
					}
				}
				boolean isNot71Driver = false;
				boolean install71DM = false;
				boolean installOpenSSL = false;
				boolean installLibCurl = false;

				// install71DM is true only when every checked label's extracted version is "7.1";
				// a single other version turns it off.
				for (String displayName : selDrivers) {

					if (!"7.1".equalsIgnoreCase(this.val.extractVersionInfo(displayName))) {
						isNot71Driver = true;
						break;
					}
				}

				install71DM = !isNot71Driver;
				System.out.println("install71DM=" + install71DM);

				// The OpenSSL and LibCurl flags are always false here. A true result means
				// required module files are missing, and ErrorString holds the message.
				if (this.val.checkAvailableMMs(selDrivers, this.extractorLocation, this.currentRevision, this.tag,
						this.installConnect71Docs, install71DM, installOpenSSL, installLibCurl)) {
					showMessageDialogFormatted(this.val.ErrorString, "Missing Installer Files", JOptionPane.ERROR_MESSAGE);
					this.log.traceln("Missing Installer Files: " + this.val.ErrorString);

					this.log.traceln("returning false.");

					return ret;
				}

				String displaySelectedDriver = "";
				// Builds a one-based numbered list. Example: labels A and B give "1: A\t\n2:
				// B\t\n".
				for (int select = 1; select <= selDrivers.length; select++) {

					this.log.traceln("Value of select=" + select);
					displaySelectedDriver = displaySelectedDriver + select + ": " + selDrivers[(select - 1)] + "\t\n";
				}

				this.log.traceln(ipeKeyList.toString());
				String keyList = "";

				// Each key is followed by a space. Example: "K1 K2 ".
				for (int j = 0; j < ipeKeyList.size(); j++) {
					keyList = keyList + ipeKeyList.get(j) + " ";
				}
				this.ccpp.setVariable("$KEYLIST$", keyList);

				// Stored in Arrays.toString form, for example "[A, B]".
				this.ccpp.setVariable("$SELECTED_DRIVERS$", Arrays.toString(selDrivers));

				this.log.traceln("SelectedDriver=" + Arrays.toString(selDrivers));
				this.log.traceln("$SELECTED_DRIVERS$=" + this.ccpp.substitute("$SELECTED_DRIVERS$"));

				// Check for OEM from selected drivers
				if (displaySelectedDriver.contains("OEM")) {
					this.log.traceln("OEM set to true");
					this.ccpp.setVariable("$OEM$", true);
				}
				this.log.traceln("displaySelectedDriver="
						+ displaySelectedDriver);
				this.ccpp.setVariable("$DISPLAY_SELECTED_DRIVERS$", displaySelectedDriver);
				if (this.debug)
					JOptionPane.showMessageDialog(this,
							"You have selected the following drivers: "
									+ displaySelectedDriver, "Selected Drivers", JOptionPane.INFORMATION_MESSAGE);
			} else {
				JOptionPane.showMessageDialog(this,
						"No driver was selected to install.\n\nSelect at least one driver to install.",
						"No driver selected", JOptionPane.ERROR_MESSAGE);
				return ret;
			}
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
			return ret;
		}

		this.log.traceln("returning " + ret);

		return ret;
	}

	/**
	 * Shows the message in a non-editable, word-wrapping text area 30 columns wide that uses the
	 * frame's font and background. The row count is length/30, so a 95-character message asks for
	 * 3 rows. Relies on gui being set by initFrame.
	 */
	private void showMessageDialogFormatted(String msg, String title, int messageType) {

		JTextArea textArea = new JTextArea(msg);
		textArea.setColumns(30);
		textArea.setRows(msg.length() / 30);
		textArea.setLineWrap(true);
		textArea.setEditable(false);
		textArea.setVisible(true);
		textArea.setBackground(this.gui.getFrame().getBackground());
		textArea.setWrapStyleWord(true);
		textArea.setFont(this.gui.getFrame().getFont());

		JOptionPane.showMessageDialog(this, textArea, title, messageType);
	}

	/**
	 * Title the host shows for this panel.
	 */
	public String getTitle() {
		return "Product Registration";
	}

	/**
	 * Runs the panel outside the installer: it sets the fields directly, runs one validation and
	 * prints ErrorString, then shows the panel in a JFrame with an OK button wired to
	 * okToContinue.
	 */
	public static void main(String[] args) {
		try {

			System.out.println("Main class");
			final JFrame frame = new JFrame("Panel License Info");
			// 3 is the value of JFrame.EXIT_ON_CLOSE.
			frame.setDefaultCloseOperation(3);
			frame.setSize(426, 310);

			final PanelLicenseInfo lp = new PanelLicenseInfo();

			lp.extractorLocation = "C:\\Users\\jdoe\\Downloads\\odbc80\\Mixed\\DriverModules";
			lp.installerPlatBit = "64";
			lp.prodLocation = "C:/temp";
			lp.ddProdName = "Progress DataDirect for ODBC 8.0 - 64 bit";
			lp.tag = "win64";
			lp.makelicPath = "C:/Work/Products/Connect/makelic.exe";
			lp.currentRevision = "8.0.1.0";
			lp.cross_brand = "linux32";
			lp.val.validateKeyList("YOUR-CONTROL-NUMBER", true,
					lp.makelicPath, lp.cross_brand, lp.extractorLocation);
			System.out.println("ERROR IS " + lp.val.ErrorString);

			JButton btnOK = new JButton("OK");
			btnOK.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					lp.okToContinue();
				}
			});
			btnOK.setBounds(155, 261, 89, 23);
			lp.add(btnOK);
			lp.initFrame();
			frame.setContentPane(lp);
			frame.setVisible(true);
			System.out.println("isPivotal value:" + lp.val.isPivotal);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
