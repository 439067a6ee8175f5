/*
 * Tests five installer panels: eval drivers, license info, branding info, uninstall info and
 * install complete. Each test builds a panel on a map of installer variables through Panels.proxy,
 * works its controls, and calls okToContinue. It then checks three things: what okToContinue
 * returns, the dialog texts Panels.messages collected, and the variables the panel wrote back into
 * the same map. The setup clears earlier dialogs, fills in the version and install-dir variables,
 * and writes an install registry with Hive and Oracle Wire Protocol at 8.0.2.
 */
package com.galletro.datadirect.odbc.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galletro.datadirect.gui.checkboxtree.CheckboxTree;
import com.galletro.test.Fixtures;
import com.galletro.test.Panels;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PanelsTest {

	/**
	 * Exact label of the 8.0 MongoDB row; Panels.click matches tree rows by the whole string, so
	 * any change in spacing or wording makes the click fail.
	 */
	private static final String MONGODB = "ODBC MongoDB 8.0 [All 64-bit Platforms] Server Unlimited Cores";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Handed to the proxy, so anything a panel stores lands here and the assertions read it back;
	 * JUnit builds a fresh instance, and so a fresh map, for each test.
	 */
	private final Map<String, Object> variables = new TreeMap<String, Object>();

	@Before
	public void installer() throws Exception {
		// messages is static and filled by a background thread across all tests, so it is emptied
		// first; otherwise index 0 would be a dialog from an earlier test.
		Panels.messages.clear();
		variables.put("INSTALLER_TAG", "linux64");
		variables.put("VERSION_MAJOR", "8");
		variables.put("VERSION_MINOR", "0");
		variables.put("VERSION_REV", "0");
		variables.put("VERSION_SUBREV", "0");
		variables.put("USER_INSTALL_DIR", tmp.getRoot().getPath());
		variables.put("DD_PRODUCT_NAME", Fixtures.PRODUCT);
		// These two features are what the eval panel shows as installed rows and what the
		// uninstall panel lists as rows to check.
		Fixtures.installRegistry(tmp.getRoot(), "Hive:hive:8.0.2", "Oracle Wire Protocol:oraclewp:8.0.2");
	}

	/**
	 * Writes 8.0.0 merge modules for the given short names into tmp/mm, points INSTALLER_MM_DIR at
	 * that folder, then builds the panel; setupUI reads the folder, so the modules must exist
	 * before it runs.
	 */
	private PanelEvalDrivers evalDrivers(String... modules) throws Exception {
		File mm = Fixtures.mergeModules(new File(tmp.getRoot(), "mm"), "8.0.0", modules);
		variables.put("INSTALLER_MM_DIR", mm.getPath());
		PanelEvalDrivers panel = new PanelEvalDrivers();
		panel.setupUI(Panels.proxy(variables));
		// Gives the tree a real size so the mouse press that Panels.click sends at a row's bounds
		// falls inside the component.
		Panels.find(panel, CheckboxTree.class).setSize(600, 300);
		return panel;
	}

	@Test
	public void evalDriversListsTheDriversOnDiskAndTakesTheCheckedOnes() throws Exception {
		// An 8.1.0 MongoDB module is put in the same folder first, so the tree shows both
		// versions; the 8.1 label sits on row 2 and the 8.0 one is what MONGODB names.
		Fixtures.mergeModules(new File(tmp.getRoot(), "mm"), "8.1.0", "MONGODB");
		PanelEvalDrivers panel = evalDrivers("ORACLEWP", "MONGODB", "COMMON", "DM", "OPENSSL", "LIBCURL");
		CheckboxTree tree = Panels.find(panel, CheckboxTree.class);
		assertEquals(7, tree.getRowCount());
		assertEquals("Hive 8.0.2  (Licensed Installed)", tree.getPathForRow(5).getLastPathComponent().toString());
		assertEquals("ODBC MongoDB 8.1 [All 64-bit Platforms] Server Unlimited Cores", tree.getPathForRow(2).getLastPathComponent().toString());
		// With nothing checked, Next is refused and a dialog says so.
		assertFalse(panel.okToContinue());
		assertTrue(Panels.messages.toString(), Panels.messages.get(0).startsWith("No driver was selected to install."));

		// Checking one driver makes it the whole selection: a one-item list, KEYLIST EVAL, and a
		// numbered display line ending in a tab and a newline.
		Panels.click(tree, MONGODB);
		assertTrue(panel.okToContinue());
		assertEquals("[" + MONGODB + "]", variables.get("SELECTED_DRIVERS"));
		assertEquals("EVAL", variables.get("KEYLIST"));
		assertEquals("1: " + MONGODB + "\t\n", variables.get("DISPLAY_SELECTED_DRIVERS"));
	}

	@Test
	public void evalDriversStaysWhenAModuleIsMissing() throws Exception {
		// Without the DM module the check fails, naming the missing zip built from the short name,
		// version and platform, and nothing is stored.
		PanelEvalDrivers panel = evalDrivers("MONGODB", "COMMON");
		Panels.click(Panels.find(panel, CheckboxTree.class), MONGODB);
		assertFalse(panel.okToContinue());
		assertTrue(Panels.messages.toString(), Panels.messages.get(0).startsWith(
				"The installer was unable to detect the following driver modules required for installation: \n"
				+ "  PROGRESS_DATADIRECT_ODBC_DM_8.0.0_LINUX_64_INSTALL.iam.zip"));
		assertNull(variables.get("SELECTED_DRIVERS"));
	}

	@Test
	public void evalDriversWithNoDriverOnDiskSaysSoOnNext() throws Exception {
		// With no module on disk, the only row to click is the header; two dialogs are closed by
		// the time Next is refused, the second being the no-drivers one.
		PanelEvalDrivers panel = evalDrivers();
		Panels.click(Panels.find(panel, CheckboxTree.class), "Drivers Available for installation");
		assertFalse(panel.okToContinue());
		assertEquals(Panels.messages.toString(), 2, Panels.messages.size());
		assertTrue(Panels.messages.toString(), Panels.messages.get(1).startsWith("Something is wrong. There are no valid Drivers"));
	}

	@Test
	public void licenseInfoShowsWhyEachControlNumberFails() throws Exception {
		// Merge modules are present so the panel can build; only the control-number handling is
		// exercised here.
		variables.put("INSTALLER_MM_DIR", Fixtures.mergeModules(tmp.newFolder(), "8.0.0", "HIVE", "COMMON", "DM").getPath());
		PanelLicenseInfo panel = new PanelLicenseInfo();
		panel.setupUI(Panels.proxy(variables));
		JTextField controlNumber = Panels.find(panel, JTextField.class);
		JButton validate = Panels.find(panel, JButton.class);
		// Three keys: empty, malformed, and well-formed but not accepted. Each validate click
		// yields exactly one dialog, so the texts line up with the keys in order.
		for (String key : new String[] {"", "01G3-XYZ", "0123-4567-89AB"}) {
			controlNumber.setText(key);
			validate.doClick();
		}
		assertEquals(3, Panels.messages.size());
		assertTrue(Panels.messages.get(0).startsWith("The control # was not specified."));
		assertTrue(Panels.messages.get(1).startsWith("An invalid control # was specified."));
		assertEquals("The control # could not be validated.", Panels.messages.get(2));
		// Since no key passed, the panel refuses Next and KEYLIST is never set.
		assertFalse(panel.okToContinue());
		assertNull(variables.get("KEYLIST"));
	}

	@Test
	public void brandingInfoValidatesThePrefilledValuesAndStoresThem() throws Exception {
		// All fields come prefilled from variables; "12a" is a bad serial number and "7" a bad
		// branding suffix.
		String[][] values = {{"USERNAME", "jdoe"}, {"COMPANYNAME", "Acme"}, {"SERIALNUMBER", "12a"}, {"PREFIX", "xy"},
				{"PRODUCTNAME", "Acme ODBC"}, {"BRANDINGSUFFIX", "7"}, {"MESSAGEPREFIX", "ACME"}, {"PASSWORD", "s3cret"}};
		for (String[] value : values) {
			variables.put(value[0], value[1]);
		}
		PanelBrandingInfo panel = new PanelBrandingInfo();
		panel.setupUI(Panels.proxy(variables));
		// The first Next stops at the serial number, so only its dialog is shown; the suffix is
		// not reported until the serial is fixed.
		assertFalse(panel.okToContinue());
		variables.put("SERIALNUMBER", "42");
		// setupUI again on the same panel reloads the fields from the updated variables.
		panel.setupUI(Panels.proxy(variables));
		assertFalse(panel.okToContinue());
		assertTrue(Panels.messages.get(0).startsWith("The Serial Number field contains an invalid character"));
		assertTrue(Panels.messages.get(1).startsWith("An invalid branding suffix was specified."));

		variables.put("BRANDINGSUFFIX", "07");
		// A new panel with "07" accepts every prefilled value, writes them back unchanged, and
		// shows no third dialog.
		PanelBrandingInfo next = new PanelBrandingInfo();
		next.setupUI(Panels.proxy(variables));
		assertTrue(next.okToContinue());
		assertEquals("42", variables.get("SERIALNUMBER"));
		assertEquals("07", variables.get("BRANDINGSUFFIX"));
		assertEquals(2, Panels.messages.size());

		// Depth-first search returns the first text field, which holds the user name.
		JTextField userName = Panels.find(next, JTextField.class);
		userName.setText("jroe");
		// Going back also stores the edited field, not only going forward.
		next.okToGoPrevious();
		assertEquals("jroe", variables.get("USERNAME"));
	}

	@Test
	public void uninstallInfoMarksTheCheckedDrivers() throws Exception {
		// The rows come from the install registry written in setup, one per feature.
		PanelUninstallInfo panel = new PanelUninstallInfo();
		panel.setupUI(Panels.proxy(variables));
		CheckboxTree tree = Panels.find(panel, CheckboxTree.class);
		tree.setSize(600, 300);
		assertFalse(panel.okToContinue());
		assertTrue(Panels.messages.get(0).startsWith("No drivers have been selected to uninstall."));

		Panels.click(tree, "Hive 8.0.2  (Licensed Install )");
		assertTrue(panel.okToContinue());
		// Each registry feature gets uninstall.<short name>: "1" if checked, "" if not;
		// COMPLETE_UNINSTALL is true only once every row is checked.
		assertEquals("1", variables.get("uninstall.hive"));
		assertEquals("", variables.get("uninstall.oraclewp"));
		assertEquals(Boolean.FALSE, variables.get("COMPLETE_UNINSTALL"));

		Panels.click(tree, "Oracle Wire Protocol 8.0.2  (Licensed Install )");
		assertTrue(panel.okToContinue());
		assertEquals("1", variables.get("uninstall.oraclewp"));
		assertEquals(Boolean.TRUE, variables.get("COMPLETE_UNINSTALL"));

		// Clicking a checked row again unchecks it, and the flags fall back.
		Panels.click(tree, "Hive 8.0.2  (Licensed Install )");
		assertTrue(panel.okToContinue());
		assertEquals("", variables.get("uninstall.hive"));
		assertEquals(Boolean.FALSE, variables.get("COMPLETE_UNINSTALL"));
	}

	@Test
	public void installCompleteShowsTheStatusAndTheNextSteps() throws Exception {
		// WARNING selects the warnings sentence, and PRODUCT_NAME is put into it.
		variables.put("INSTALL_SUCCESS", "WARNING");
		variables.put("PRODUCT_NAME", "DataDirect ODBC");
		PanelInstallComplete panel = new PanelInstallComplete();
		panel.setupUI(Panels.proxy(variables));
		JTextPane status = Panels.find(panel, JTextPane.class);
		assertEquals("The installation of DataDirect ODBC is finished, but some warnings occurred during the install.  "
				+ "Please see the installation log for details.\n\nPress \"Done\" to quit the installer.", status.getText());
		// The first JPanel found depth-first has three children.
		assertEquals(3, Panels.find(panel, javax.swing.JPanel.class).getComponentCount());
	}
}
