/*
 * Exercises the validators, control-number checks, platform-tag lookup and driver-list helpers of
 * CommonValidations. Each validate method returns true when it rejects a value and false when it
 * accepts it. Field and registration checks leave their reason in ErrorString, and the exact match
 * after the company-name check shows that the text is replaced, not appended. Control-number
 * failures after the first one are read through getValidateKeyErrorMsg instead.
 */
package com.galletro.datadirect.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galletro.test.Fixtures;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommonValidationsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * JUnit builds a new test object for each test method, so each test gets its own validator.
	 */
	private final CommonValidations val = new CommonValidations();

	@Test
	public void registrationValidators() {
		assertFalse(val.validateUserName("jdoe"));
		assertTrue(val.validateUserName(""));
		assertTrue(val.ErrorString.startsWith("No value was specified for the User Name."));
		// 128 NUL characters turned into 'c' give a 128-character name, one over the 127-character
		// limit that the message names.
		assertTrue(val.validateCompanyName(new String(new char[128]).replace('\0', 'c')));
		assertEquals("Company Name cannot exceed 127 characters \n", val.ErrorString);

		// The serial number must be all digits and non-zero, and it may not be EVAL, which is
		// reserved for evaluation installs.
		assertFalse(val.validateSerialNumber("12345"));
		assertTrue(val.validateSerialNumber("EVAL"));
		assertTrue(val.ErrorString.contains("This is a licensed installation."));
		assertTrue(val.validateSerialNumber("12a4"));
		assertTrue(val.ErrorString.startsWith("The Serial Number field contains an invalid character"));
		assertTrue(val.validateSerialNumber("00000"));
		// Exact match, including the doubled space, so any change to this wording breaks the test.
		assertEquals("The Serial Number value is zero which  is invalid.\n", val.ErrorString);
	}

	@Test
	public void brandingValidators() {
		// Only the two-character "xy" is accepted; three characters or a slash are rejected.
		assertFalse(val.validateFilePrefix("xy"));
		assertTrue(val.validateFilePrefix("xyz"));
		assertTrue(val.validateFilePrefix("x/"));
		assertTrue(val.ErrorString.contains("cannot contain special characters"));
		assertFalse(val.validateBrandingSuffix("07"));
		assertTrue(val.validateBrandingSuffix("7a"));
		assertFalse(val.validateMessagePrefix("ACME"));
		// A 31-character message prefix is rejected, while the four-character "ACME" passes.
		assertTrue(val.validateMessagePrefix(new String(new char[31]).replace('\0', 'm')));
		assertTrue(val.validateProductName(""));
		// A 25-character password is rejected, while the six-character "secret" is accepted.
		assertTrue(val.validatePassword(new String(new char[25]).replace('\0', 'p')));
		assertFalse(val.validatePassword("secret"));
	}

	@Test
	public void keyListChecksGiveTheirMessages() throws Exception {
		// The directory holds one 8.0.0 OracleWP module, and its path is passed as the last
		// argument of every key-list call.
		File mm = Fixtures.mergeModules(tmp.newFolder("mm"), "8.0.0", "ORACLEWP");
		assertTrue(val.validateKeyList("", false, "", "linux64", mm.getPath()));
		assertTrue(val.ErrorString.startsWith("The control # was not specified."));

		// A group with letters and the wrong length fails the format check, and from here on the
		// message is read through getValidateKeyErrorMsg.
		assertTrue(val.validateKeyList("01G3-XYZ 0123-ABCD", false, "", "linux64", mm.getPath()));
		assertTrue(val.getValidateKeyErrorMsg().startsWith("An invalid control # was specified."));

		// A well-formed key that still fails validation gives this exact message.
		assertTrue(val.validateKeyList("0123-ABCD", false, "", "linux64", mm.getPath()));
		assertEquals("The control # could not be validated.", val.getValidateKeyErrorMsg());

		// The true argument turns on cross-platform branding, and the unknown tag beos64 is named
		// in the message.
		assertTrue(val.validateKeyList("0123-ABCD", true, "", "beos64", mm.getPath()));
		assertTrue(val.getValidateKeyErrorMsg().startsWith("The value specified for cross-platform branding does not contain a valid platform: beos64"));
	}

	@Test
	public void intForTag() {
		// Lookup ignores case (Linux64 gives 7), power864 shares Linux64's value, and an unknown
		// tag such as beos64 gives 0.
		assertEquals(1, CommonValidations.getIntForTag("aix64"));
		assertEquals(7, CommonValidations.getIntForTag("Linux64"));
		assertEquals(12, CommonValidations.getIntForTag("solarisx32"));
		assertEquals(14, CommonValidations.getIntForTag("win64"));
		assertEquals(15, CommonValidations.getIntForTag("mac64"));
		assertEquals(7, CommonValidations.getIntForTag("power864"));
		assertEquals(0, CommonValidations.getIntForTag("beos64"));
	}

	@Test
	public void driverShortNameListKeepsNamesContainedInOthers() {
		String list = "PROGRESS_DATADIRECT_ODBC_ORACLEWP_8.0.0_LINUX_64_INSTALL.iam.zip,"
				+ "PROGRESS_DATADIRECT_ODBC_ORACLE_8.0.0_LINUX_64_INSTALL.iam.zip,"
				+ "PROGRESS_DATADIRECT_ODBC_COMMON_8.0.0_LINUX_64_INSTALL.iam.zip,"
				+ "PROGRESS_DATADIRECT_ODBC_DM_8.0.0_LINUX_64_INSTALL.iam.zip,"
				+ "PROGRESS_DATADIRECT_ODBC_ORACLEWP_8.0.1_LINUX_64_INSTALL.iam.zip";
		// The COMMON and DM modules are dropped, and the second ORACLEWP entry (8.0.1) is not
		// repeated. ORACLE is kept even though it is contained in ORACLEWP, and each name ends
		// with a comma.
		assertEquals("ORACLEWP,ORACLE,", val.getDriverShortNameList(list));
	}

	@Test
	public void moduleNeedsOfTheSelectedDrivers() {
		String hive = "ODBC Hive 8.0 [All 64-bit Platforms] Server Unlimited Cores";
		String mongo = "ODBC MongoDB 8.0 [All 64-bit Platforms] Server Unlimited Cores";
		// MongoDB alone does not need the OpenSSL module, so the true result for the pair comes
		// from Hive.
		assertTrue(val.checkInstallOpenSSLMM(new String[] {mongo, hive}));
		assertFalse(val.checkInstallOpenSSLMM(new String[] {mongo}));
		assertTrue(val.checkInstallLibCurlMM(new String[] {hive}));
		assertFalse(val.checkInstallLibCurlMM(new String[] {"ODBC Greenplum 7.1 [All 64-bit Platforms] Server"}));
		// The documentation module is wanted for Hive 7.1 but not for Hive 8.0.
		assertTrue(val.checkInstallDocMM("ODBC Hive 7.1 [All 64-bit Platforms] Server"));
		assertFalse(val.checkInstallDocMM(hive));
		// Hive 8.0 and Hive 8.1 are reported once, by name without version, followed by a newline;
		// MongoDB has no duplicate.
		assertEquals("ODBC Hive\n", val.getDuplicateDrivers(new String[] {hive, mongo, "ODBC Hive 8.1 [All 64-bit Platforms] Server"}));
	}
}
