/*
 * Runs the console installer panels through Host.runConsole with scripted keyboard input and
 * checks both what they print and the variables they leave in a shared TreeMap. The installer
 * helper loads the module directory, tag and version into that map. Aborts are read from the
 * static cccp proxy. The tests cover driver choice, control numbers, registration and branding
 * prompts, going back, uninstall selection and the final message.
 */
package com.galletro.datadirect.odbc.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galletro.test.Fixtures;
import com.galletro.test.Host;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.PreviousRequestException;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConsoleActionsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Each test gets a fresh map, so variables from one test do not reach the next.
	 */
	private final Map<String, Object> variables = new TreeMap<String, Object>();

	private Map<String, Object> installer(File mm) {
		variables.put("INSTALLER_MM_DIR", mm.getPath());
		variables.put("INSTALLER_TAG", "linux64");
		variables.put("VERSION_MAJOR", "8");
		variables.put("VERSION_MINOR", "0");
		variables.put("VERSION_REV", "0");
		variables.put("VERSION_SUBREV", "0");
		return variables;
	}

	private static Integer abortCode() {
		// The abort code is read from a static proxy, not from the map.
		return CustomCodeConsoleAction.cccp.getAbortCode();
	}

	@Test
	public void evalDriversKeepsTheChosenVersionAndSetsTheEvaluationFlags() throws Exception {
		File mm = Fixtures.mergeModules(tmp.newFolder("mm"), "8.0.0", "HIVE", "MONGODB", "COMMON", "DM", "OPENSSL", "LIBCURL");
		Fixtures.mergeModules(mm, "8.1.0", "HIVE");
		Fixtures.mergeModules(mm, "8.2.0", "HIVE");
		// Three Hive versions are on disk; after the input x, choosing 3 keeps Hive 8.2, and the
		// empty line then confirms.
		String printed = Host.runConsole(new ConsoleEvalDrivers(), installer(mm), "x\n3\n\n");
		assertTrue(printed, printed.contains("1::ODBC Hive 8.0 [All 64-bit Platforms] Server Unlimited Cores\n"
				+ "2::ODBC Hive 8.1 [All 64-bit Platforms] Server Unlimited Cores\n3::ODBC Hive 8.2"));
		// MongoDB is part of the selection even though only Hive was chosen, and the chosen Hive
		// version replaces 8.0.
		assertEquals("[ODBC MongoDB 8.0 [All 64-bit Platforms] Server Unlimited Cores, "
				+ "ODBC Hive 8.2 [All 64-bit Platforms] Server Unlimited Cores]", variables.get("SELECTED_DRIVERS"));
		assertEquals("1: ODBC MongoDB 8.0 [All 64-bit Platforms] Server Unlimited Cores\t\n"
				+ "2: ODBC Hive 8.2 [All 64-bit Platforms] Server Unlimited Cores\t\n", variables.get("DISPLAY_SELECTED_DRIVERS"));
		// The list starts with a comma and holds only the Hive 8.2 module.
		assertEquals(",PROGRESS_DATADIRECT_ODBC_HIVE_8.2.0_LINUX_64_INSTALL.iam.zip", variables.get("CONFLICT_DRIVERS"));
		assertEquals("1", variables.get("EVAL"));
		assertEquals("0", variables.get("LICENSED"));
		assertNull(abortCode());
	}

	@Test
	public void evalDriversWithoutModulesAborts() throws Exception {
		// An empty module folder offers no drivers, so the panel aborts with -1 and sets no
		// selection.
		String printed = Host.runConsole(new ConsoleEvalDrivers(), installer(tmp.newFolder("mm")), "\n");
		assertTrue(printed, printed.contains("No drivers selected. You must select at least one driver to proceed.\nExiting Installation."));
		assertEquals(Integer.valueOf(-1), abortCode());
		assertNull(variables.get("SELECTED_DRIVERS"));
	}

	@Test
	public void licenseInfoShowsWhyEachControlNumberFailsAndAsksAgain() throws Exception {
		File mm = Fixtures.mergeModules(tmp.newFolder("mm"), "8.0.0", "HIVE", "COMMON", "DM");
		// The first key fails the format check and the second fails validation; each time the
		// panel prints why and asks again.
		String printed = Host.runConsole(new ConsoleLicenseInfo(), installer(mm), "01G3-XYZ\n0123-4567-89AB\n");
		assertTrue(printed, printed.contains("An invalid control # was specified.\n\nThe control # must only contain digits"));
		assertTrue(printed, printed.contains("The control # could not be validated.\n      \n   Re-enter the Control #(s): \n"));
		// No key passed, so KEYLIST is never stored.
		assertNull(variables.get("KEYLIST"));
	}

	@Test
	public void licenseInfoWithABadCrossBrandAborts() throws Exception {
		// The key is well-formed, but the unknown CROSS_BRAND tag makes the panel abort.
		installer(tmp.newFolder("mm")).put("CROSS_BRAND", "beos64");
		String printed = Host.runConsole(new ConsoleLicenseInfo(), variables, "0123-4567-89AB\n\n");
		assertTrue(printed, printed.contains("CROSS_BRAND is specified but it does not have a valid platform."));
		assertEquals(Integer.valueOf(-1), abortCode());
	}

	@Test
	public void productRegistrationAsksUntilAllValuesAreValid() throws Exception {
		// The first round has an empty user name and a serial with a letter, so all three values
		// are asked for again and only the second round's values are stored.
		String printed = Host.runConsole(new ConsoleProductRegistration(), variables, "\nAcme\n12a\njdoe\nAcme\n42\n");
		assertTrue(printed, printed.contains("(Error: No value was specified for the User Name."));
		assertTrue(printed, printed.contains("The Serial Number field contains an invalid character"));
		assertEquals("jdoe", variables.get("USERNAME"));
		assertEquals("Acme", variables.get("COMPANYNAME"));
		assertEquals("42", variables.get("SERIALNUMBER"));
	}

	@Test
	public void brandingInfoAsksAnOemForItsBranding() throws Exception {
		variables.put("OEM", "true");
		String printed = Host.runConsole(new ConsoleBrandingInfo(), variables, "abc\nxy\nACME\nAcme ODBC\n7\nxy\n\nAcme ODBC\n07\ns3cret\n");
		assertTrue(printed, printed.contains("Error: File prefix must be 2 characters."));
		assertTrue(printed, printed.contains("The branding suffix must be 2 digits."));
		assertEquals("xy", variables.get("PREFIX"));
		// The empty input in the second round is stored as an empty message prefix, not left
		// unset.
		assertEquals("", variables.get("MESSAGEPREFIX"));
		assertEquals("Acme ODBC", variables.get("PRODUCTNAME"));
		assertEquals("07", variables.get("BRANDINGSUFFIX"));
		assertEquals("s3cret", variables.get("PASSWORD"));

		// When OEM is false, nothing is asked and nothing but OEM is stored.
		variables.clear();
		variables.put("OEM", "false");
		Host.runConsole(new ConsoleBrandingInfo(), variables, "");
		assertEquals(1, variables.size());

		variables.put("OEM", "true");
		try {
			// Typing back after the prefix throws PreviousRequestException, and the prefix already
			// typed is not stored.
			Host.runConsole(new ConsoleBrandingInfo(), variables, "xy\nback\n");
			fail("going back was lost");
		} catch (PreviousRequestException expected) {
			assertEquals(1, variables.size());
		}
	}

	@Test
	public void uninstallInfoTakesTheChosenDriversAfterAnOutOfRangeNumber() throws Exception {
		Fixtures.installRegistry(tmp.getRoot(), "Hive:hive:8.0.2", "Oracle Wire Protocol:oraclewp:8.0.2");
		variables.put("USER_INSTALL_DIR", tmp.getRoot().getPath());
		variables.put("DD_PRODUCT_NAME", Fixtures.PRODUCT);
		// Entering 5 is out of range for the three listed choices, so the list is shown again
		// before 1 and the confirmation are read.
		String printed = Host.runConsole(new ConsoleUninstallInfo(), variables, "5\n1\ny\n\n");
		assertTrue(printed, printed.contains("  1. Hive 8.0.2  (Licensed Install)\n  2. Oracle Wire Protocol 8.0.2  (Licensed Install)\n  3. All drivers"));
		assertTrue(printed, printed.contains("Invalid driver number entered: 5.  Returning to uninstall driver selection..."));
		assertEquals("1", variables.get("uninstall.hive"));
		assertNull(variables.get("uninstall.oraclewp"));
		assertEquals("false", variables.get("COMPLETE_UNINSTALL"));

		printed = Host.runConsole(new ConsoleUninstallInfo(), variables, "2\ny\n\n");
		// Splitting on the text with limit -1 gives one more part than there are matches, so three
		// parts means "3. All drivers" appears twice.
		assertEquals(printed, 1, printed.split("3\\. All drivers", -1).length - 2);
		// The map still holds the earlier run's choice, and this run resets Hive to an empty
		// string when it picks OracleWP.
		assertEquals("", variables.get("uninstall.hive"));
		assertEquals("1", variables.get("uninstall.oraclewp"));
	}

	@Test
	public void installCompletePrintsTheStatus() throws Exception {
		variables.put("INSTALL_SUCCESS", "SUCCESS");
		variables.put("PRODUCT_NAME", "DataDirect ODBC");
		variables.put("USER_INSTALL_DIR", "/opt/odbc");
		String printed = Host.runConsole(new ConsoleInstallComplete(), variables, "");
		// The message combines PRODUCT_NAME and USER_INSTALL_DIR once INSTALL_SUCCESS is SUCCESS.
		assertTrue(printed, printed.startsWith("Congratulations! DataDirect ODBC has been successfully installed to: /opt/odbc."));
	}
}
