/*
 * Drives the installer's custom actions against an InstallerProxy loaded with variables, plus
 * temporary module directories and files from Fixtures. Each action reads its inputs as proxy
 * variables and reports back through new variables, an abort code, a log file or changes on disk,
 * and the tests assert on those. FindMergeModules tests choose their module version with
 * VERSION_REV and their install type with the EVAL or LICENSED flags. CheckArch fakes the host by
 * changing os.name and os.arch and restores them afterwards.
 */
package com.galletro.datadirect.odbc.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galletro.test.Fixtures;
import com.zerog.ia.api.pub.InstallerProxy;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InstallActionsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Arguments alternate between name and value, so an odd count fails with an index error on the
	 * last name.
	 */
	private InstallerProxy proxy(String... keyValues) {
		InstallerProxy ip = new InstallerProxy();
		for (int i = 0; i < keyValues.length; i += 2) {
			ip.setVariable(keyValues[i], keyValues[i + 1]);
		}
		return ip;
	}

	private InstallerProxy findMergeModules(File mm, String version, String... keyValues) throws Exception {
		InstallerProxy ip = proxy(keyValues);
		// The fixed variables are set after the caller's pairs, so callers cannot override the
		// directory, tag or version.
		ip.setVariable("INSTALLER_MM_DIR", mm.getPath());
		ip.setVariable("INSTALLER_TAG", "linux64");
		ip.setVariable("VERSION_MAJOR", "8");
		ip.setVariable("VERSION_MINOR", "0");
		ip.setVariable("VERSION_REV", version);
		new FindMergeModules().install(ip);
		return ip;
	}

	@Test
	public void findMergeModulesEvaluationTakesTheCatalogueDriversOnDisk() throws Exception {
		File mm = Fixtures.mergeModules(tmp.newFolder("mm"), "8.0.0", "ORACLEWP", "MONGODB", "COMMON", "DM", "OPENSSL", "LIBCURL");
		// With EVAL set and no SELECTED_DRIVERS, the drivers whose modules are on disk are
		// selected, in the order given to Fixtures.
		InstallerProxy ip = findMergeModules(mm, "0", "EVAL", "1");
		assertEquals("[ODBC OracleWP 8.0 [All 64-bit Platforms] Server Unlimited Cores, "
				+ "ODBC MongoDB 8.0 [All 64-bit Platforms] Server Unlimited Cores]", ip.getVariable("SELECTED_DRIVERS"));
		String available = ip.substitute("$AVAILABLE_MM_LIST$");
		assertTrue(available, available.startsWith("PROGRESS_DATADIRECT_ODBC_ORACLEWP_8.0.0_LINUX_64_INSTALL.iam.zip,"
				+ "PROGRESS_DATADIRECT_ODBC_MONGODB_8.0.0_LINUX_64_INSTALL.iam.zip,PROGRESS_DATADIRECT_ODBC_COMMON_8.0.0"));
		// In an evaluation install the conflict list is the same as the available list.
		assertEquals(available, ip.getVariable("CONFLICT_DRIVERS"));
		assertEquals("1", ip.getVariable("install.oraclewp"));
		assertEquals("1", ip.getVariable("install.opensslmm"));
		assertEquals("PROGRESS_DATADIRECT_ODBC_MONGODB_8.0.0_LINUX_64_INSTALL.iam.zip", ip.getVariable("mmname.mongodb"));
		assertEquals("PROGRESS_DATADIRECT_ODBC_DM_8.0.0_LINUX_64_INSTALL.iam.zip", ip.getVariable("mmname.dm"));
		// A null here means every needed module was found.
		assertNull(ip.getVariable("MM_LIST_NOT_FOUND"));
	}

	@Test
	public void findMergeModulesServicePackFindsItsModules() throws Exception {
		File mm = Fixtures.mergeModules(tmp.newFolder("mm"), "8.0.1", "HIVE", "COMMON", "DM", "OPENSSL", "LIBCURL");
		// VERSION_REV 1 makes the action look for 8.0.1 modules, so the service-pack Hive module
		// is named.
		InstallerProxy ip = findMergeModules(mm, "1", "EVAL", "1");
		assertEquals("[ODBC Hive 8.0 [All 64-bit Platforms] Server Unlimited Cores]", ip.getVariable("SELECTED_DRIVERS"));
		assertEquals("PROGRESS_DATADIRECT_ODBC_HIVE_8.0.1_LINUX_64_INSTALL.iam.zip", ip.getVariable("mmname.hive"));
	}

	@Test
	public void findMergeModulesWithTwoVersionsOfADriverSetsTheNamesWithoutError() throws Exception {
		File mm = Fixtures.mergeModules(tmp.newFolder("mm"), "8.0.0", "HIVE", "COMMON", "DM", "OPENSSL", "LIBCURL");
		Fixtures.mergeModules(mm, "8.1.0", "HIVE", "COMMON");
		// Both Hive 8.0 and Hive 8.1 are selected, but with minor version 0 the 8.0.0 module gets
		// the name, and no module is reported missing.
		InstallerProxy ip = findMergeModules(mm, "0", "EVAL", "1", "SELECTED_DRIVERS", "[ODBC Hive 8.0 [All 64-bit Platforms] "
				+ "Server Unlimited Cores, ODBC Hive 8.1 [All 64-bit Platforms] Server Unlimited Cores]");
		assertNull(ip.getVariable("MM_LIST_NOT_FOUND"));
		assertEquals("PROGRESS_DATADIRECT_ODBC_HIVE_8.0.0_LINUX_64_INSTALL.iam.zip", ip.getVariable("mmname.hive"));
	}

	@Test
	public void findMergeModulesLicensedTakesTheChosenDrivers() throws Exception {
		File mm = Fixtures.mergeModules(tmp.newFolder("mm"), "8.0.0", "ORACLEWP", "MONGODB", "COMMON", "DM", "OPENSSL", "LIBCURL");
		InstallerProxy ip = findMergeModules(mm, "0", "LICENSED", "1", "SELECTED_DRIVERS",
				"[ODBC MongoDB 8.0 [All 32-bit Platforms All 64-bit Platforms] Server Unlimited Cores]");
		assertEquals("1", ip.getVariable("install.mongodb"));
		// In a licensed install only the chosen driver gets an install flag; OracleWP is on disk
		// but stays unset.
		assertNull(ip.getVariable("install.oraclewp"));
		assertEquals("PROGRESS_DATADIRECT_ODBC_MONGODB_8.0.0_LINUX_64_INSTALL.iam.zip", ip.getVariable("mmname.mongodb"));
	}

	@Test
	public void findMergeModulesReportsTheMissingModules() throws Exception {
		File mm = Fixtures.mergeModules(tmp.newFolder("mm"), "8.0.0", "ORACLEWP", "COMMON", "DM");
		InstallerProxy ip = findMergeModules(mm, "0", "LICENSED", "1", "SELECTED_DRIVERS",
				"[ODBC MongoDB 8.0 [All 32-bit Platforms All 64-bit Platforms] Server Unlimited Cores]");
		// The MongoDB module is not on disk, so it is listed as missing, and no available list is
		// set.
		String missing = ip.substitute("$MM_LIST_NOT_FOUND$");
		assertTrue(missing, missing.contains("PROGRESS_DATADIRECT_ODBC_MONGODB_8.0.0_LINUX_64_INSTALL.iam.zip"));
		assertNull(ip.getVariable("AVAILABLE_MM_LIST"));
	}

	@Test
	public void findMergeModulesLicensedWithoutDriversGoesToTheControlNumberCheck() throws Exception {
		File mm = Fixtures.mergeModules(tmp.newFolder("mm"), "8.0.0", "ORACLEWP", "COMMON", "DM");
		// A licensed install with no chosen drivers falls back to the key list, and that key's
		// validation message becomes the missing-list text.
		InstallerProxy ip = findMergeModules(mm, "0", "LICENSED", "1", "KEYLIST", "0123-4567-89AB");
		assertEquals("The control # could not be validated.", ip.getVariable("MM_LIST_NOT_FOUND"));
		assertNull(ip.getVariable("AVAILABLE_MM_LIST"));
	}

	@Test
	public void findMergeModulesPreviewTakesTheDriverShortName() throws Exception {
		File mm = tmp.newFolder("mm");
		Fixtures.mergeModules(mm, "PREVIEW", "MONGODB", "DM");
		Fixtures.mergeModules(mm, "8.0.0", "COMMON");
		InstallerProxy ip = findMergeModules(mm, "0", "DRIVER_SHORT_NAME", "MONGODB");
		assertEquals("MONGODB", ip.getVariable("SELECTED_DRIVERS"));
		assertEquals("PROGRESS_DATADIRECT_ODBC_MONGODB_PREVIEW_LINUX_64_INSTALL.iam.zip", ip.getVariable("mmname.mongodb"));
		assertEquals("PROGRESS_DATADIRECT_ODBC_DM_PREVIEW_LINUX_64_INSTALL.iam.zip", ip.getVariable("mmname.dm"));
	}

	@Test
	public void silentEvaluationInstallPasses() throws Exception {
		File mm = Fixtures.mergeModules(tmp.newFolder("mm"), "8.0.0", "ORACLEWP", "COMMON", "DM");
		// An evaluation install needs no key, and the action sets both flags and keeps the install
		// type.
		InstallerProxy ip = proxy("INSTALL_TYPE", "EVAL", "INSTALLER_MM_DIR", mm.getPath(), "INSTALLER_TAG", "linux64");
		new SilentLicenseInfo().install(ip);
		assertEquals("1", ip.getVariable("EVAL"));
		assertEquals("0", ip.getVariable("LICENSED"));
		assertEquals("EVAL", ip.getVariable("INSTALL_TYPE"));
		assertNull(ip.getAbortCode());
	}

	@Test
	public void silentLicensedInstallIsRefusedAtTheControlNumberAndLogged() throws Exception {
		File mm = Fixtures.mergeModules(tmp.newFolder("mm"), "8.0.0", "ORACLEWP", "COMMON", "DM");
		// The log already holds a line, so the check below shows that the new entry is appended
		// after it.
		File log = Fixtures.write(new File(tmp.getRoot(), "silent.log"), "earlier line\n");
		InstallerProxy ip = proxy("INSTALL_TYPE", "LICENSED", "KEYLIST", "0123-4567-89AB", "INSTALLER_MM_DIR", mm.getPath(),
				"INSTALLER_TAG", "linux64", "SILENT_FAILED_LOG", log.getPath(), "DATE_TIME", "2026-12-10");
		new SilentLicenseInfo().install(ip);
		assertEquals(Integer.valueOf(-1), ip.getAbortCode());
		assertEquals("1", ip.getVariable("LICENSED"));
		String logged = new String(Files.readAllBytes(log.toPath()), "UTF-8");
		// Each log entry begins with the DATE_TIME value, then the abort prefix and the reason.
		assertTrue(logged, logged.startsWith("earlier line\n2026-12-10 Abort Install Action: Response File Error: "
				+ "The control # could not be validated."));
	}

	@Test
	public void silentInstallNeitherEvaluationNorLicensedAbortsIntoTheDefaultLog() throws Exception {
		// With no install type and no failure log path, the log goes to TEMP_DIR under a name
		// built from PRODUCT_NAME.
		InstallerProxy ip = proxy("TEMP_DIR", tmp.getRoot().getPath(), "PRODUCT_NAME", "ODBC80");
		new SilentLicenseInfo().install(ip);
		assertEquals(Integer.valueOf(-1), ip.getAbortCode());
		String logged = new String(Files.readAllBytes(new File(tmp.getRoot(), "ODBC80_SilentInstallFailed.log").toPath()), "UTF-8");
		assertTrue(logged, logged.contains("Invalid license information in the response file."));
	}

	@Test
	public void writeLicenseAndBrandDriversIsRefusedByTheLicenceLibrary() throws Exception {
		// The key, user, company and serial values look valid, yet the licence step refuses them
		// and reports through two variables, not by aborting.
		InstallerProxy ip = proxy("USER_INSTALL_DIR", tmp.getRoot().getPath(), "INSTALLER_TAG", "linux64", "LICENSED", "1",
				"KEYLIST", "0123-4567-89AB", "USERNAME", "jdoe", "COMPANYNAME", "Example", "SERIALNUMBER", "42");
		new WriteLicenseAndBrandDrivers().install(ip);
		assertEquals("false", ip.getVariable("WRITE_LICENSE_BRAND_SUCCESS"));
		assertEquals("The licence could not be validated or written.", ip.getVariable("WRITE_LICENSE_BRAND_ERRORMSG"));
	}

	@Test
	public void addMMReqDiskSpaceAddsTwiceTheModuleSizesToThePriorValues() throws Exception {
		InstallerProxy ip = proxy("AVAILABLE_MM_LIST", "PROGRESS_DATADIRECT_ODBC_MONGODB_8.0.0_LINUX_64_INSTALL.iam.zip,"
				+ "PROGRESS_DATADIRECT_ODBC_COMMON_8.0.0_LINUX_64_INSTALL.iam.zip", "REQUIRED_DISK_SPACE_BYTES", "100");
		new AddMMReqDiskSpace().install(ip);
		// 100 + 2 × (26579059 + 63198091) = 100 + 179554300 = 179554400 bytes.
		assertEquals(String.valueOf(100 + 2 * (26579059L + 63198091L)), ip.getVariable("REQUIRED_DISK_SPACE_BYTES"));
		// With no prior kilobyte value set, the kilobytes cover only the added bytes: 179554300 /
		// 1024 = 175345.99609375, printed to nine decimal places.
		assertEquals("175345.996093750", ip.getVariable("REQUIRED_DISK_SPACE_KILOBYTES"));
	}

	@Test
	public void formatDiskSpaceVarsFormatsFreeAndRequiredSpace() throws Exception {
		// 1048576 bytes is printed with grouping commas and as 1048576 / 1048576 = 1.00 MB; 2048
		// bytes is 2048 / 1024 = 2.00 KB.
		InstallerProxy ip = proxy("FREE_DISK_SPACE_BYTES", "1048576", "REQUIRED_DISK_SPACE_BYTES", "2048");
		new FormatDiskSpaceVars().install(ip);
		assertEquals("1,048,576", ip.getVariable("FREE_DISK_SPACE_BYTES_FMT"));
		assertEquals("1.00", ip.getVariable("FREE_DISK_SPACE_MEGABYTES_FMT"));
		assertEquals("2.00", ip.getVariable("REQUIRED_DISK_SPACE_KILOBYTES_FMT"));
	}

	@Test
	public void copyMergeModulesCopiesTheListAndFlagsAMissingOne() throws Exception {
		File source = Fixtures.mergeModules(tmp.newFolder("source"), "8.0.0", "ORACLEWP");
		File target = tmp.newFolder("target");
		String module = "PROGRESS_DATADIRECT_ODBC_ORACLEWP_8.0.0_LINUX_64_INSTALL.iam.zip";
		InstallerProxy ip = proxy("AVAILABLE_MM_LIST", module, "MM_DIR_SOURCE", source.getPath(), "MM_DIR_TARGET", target.getPath());
		new CopyMergeModules().install(ip);
		assertEquals("false", ip.getVariable("CP_MM_FAIL"));
		// The copied file keeps the fixture's content, "mm".
		assertEquals("mm", new String(Files.readAllBytes(new File(target, module).toPath()), "UTF-8"));

		// The DM module is not in the source folder, so the same action now reports a failed copy.
		ip.setVariable("AVAILABLE_MM_LIST", module + ",PROGRESS_DATADIRECT_ODBC_DM_8.0.0_LINUX_64_INSTALL.iam.zip");
		new CopyMergeModules().install(ip);
		assertEquals("true", ip.getVariable("CP_MM_FAIL"));
	}

	@Test
	public void checkArchFlagsAnotherPlatformsInstaller() throws Exception {
		InstallerProxy ip = proxy("INSTALLER_TAG", "linux64");
		// The first check expects the real host to be accepted for linux64.
		new CheckArch().install(ip);
		assertNull(ip.getVariable("INVALID_ARCH"));
		ip.setVariable("INSTALLER_TAG", "win64");
		new CheckArch().install(ip);
		assertTrue(ip.substitute("$INVALID_ARCH$").contains("Installer is for win64"));

		String osName = System.getProperty("os.name"), osArch = System.getProperty("os.arch");
		// These faked properties make the host look like a 32-bit Mac, so both a Windows and a
		// 64-bit Mac installer are rejected.
		System.setProperty("os.name", "Mac OS X");
		System.setProperty("os.arch", "i386");
		try {
			ip = proxy("INSTALLER_TAG", "win64");
			new CheckArch().install(ip);
			assertTrue(ip.substitute("$INVALID_ARCH$").contains("Installer is for win64"));
			ip = proxy("INSTALLER_TAG", "mac64");
			new CheckArch().install(ip);
			assertTrue(ip.substitute("$INVALID_ARCH$").contains("Installer is for mac64"));
		} finally {
			System.setProperty("os.name", osName);
			System.setProperty("os.arch", osArch);
		}
	}

	@Test
	public void checkPathRemovesDuplicatesWhenThePathIsTooLong() throws Exception {
		String sys = String.join(File.pathSeparator, "/usr/bin", "/bin", "/usr/bin", "/opt/tools");
		// A limit of 50 is too short for this path, and 2000 below leaves room.
		InstallerProxy ip = proxy("SYS_PATH_FROM_REG", sys, "USER_INSTALL_DIR", "/opt/odbc", "PATH_LIMIT", "50",
				"SELECTED_DRIVERS", "[ODBC Hive 8.0]");
		new CheckPath().install(ip);
		// The result is stored as an Integer, so it must be compared to the number, not to the
		// string "1".
		assertEquals(1, ip.getVariable("CP_RESULT"));
		assertEquals(String.join(File.pathSeparator, "/usr/bin", "/bin", "/opt/tools"), ip.getVariable("SYS_PATH_FROM_REG_NO_DUPS"));
		// The drivers folder is joined with a backslash whatever the platform's separator.
		assertEquals("/opt/odbc\\drivers", ip.getVariable("DDPATH"));
		assertEquals("false", ip.getVariable("PATH_HAS_DRIVERS_DIR"));

		ip.setVariable("PATH_LIMIT", "2000");
		new CheckPath().install(ip);
		assertEquals(0, ip.getVariable("CP_RESULT"));
		// When the path fits, it is kept as it was, duplicate /usr/bin included.
		assertEquals(sys, ip.getVariable("SYS_PATH_FROM_REG_NO_DUPS"));
	}

	@Test
	public void checkPathExpandsVariablesWithoutAShell() throws Exception {
		// Three cases: %HOME% is set, "&" would mean something to a command shell, and
		// %NOT_SET_HERE% is not set.
		String sys = String.join(File.pathSeparator, "%HOME%/bin", "/opt/a & echo b", "%NOT_SET_HERE%/c");
		InstallerProxy ip = proxy("SYS_PATH_FROM_REG", sys, "USER_INSTALL_DIR", "/opt/odbc", "PATH_LIMIT", "2000");
		new CheckPath().install(ip);
		// Only the set variable is replaced; the "&" entry and the unset reference are kept word
		// for word.
		assertEquals(String.join(File.pathSeparator, System.getenv("HOME") + "/bin", "/opt/a & echo b", "%NOT_SET_HERE%/c"),
				ip.getVariable("SYS_PATH_FROM_REG_NO_DUPS"));
	}

	@Test
	public void verifyOverwriteUninstallComparesBuildNumbers() throws Exception {
		Fixtures.write(new File(tmp.getRoot(), "uninstall/installvariables.properties"), "SI_BUILD_NUM=7\n");
		InstallerProxy ip = proxy("USER_INSTALL_DIR", tmp.getRoot().getPath(), "SI_BUILD_NUM", "5");
		new VerifyOverwriteUninstall().install(ip);
		// The installed build is 7, so a newer installer build of 5 does not overwrite the
		// uninstaller, while 9 does.
		assertEquals("false", ip.getVariable("OVERWRITE_UNINSTALLER"));
		ip.setVariable("SI_BUILD_NUM", "9");
		new VerifyOverwriteUninstall().install(ip);
		assertEquals("true", ip.getVariable("OVERWRITE_UNINSTALLER"));

		// When the installed properties have no build number, the uninstaller is overwritten.
		Fixtures.write(new File(tmp.getRoot(), "uninstall/installvariables.properties"), "OTHER=1\n");
		ip = proxy("USER_INSTALL_DIR", tmp.getRoot().getPath(), "SI_BUILD_NUM", "5");
		new VerifyOverwriteUninstall().install(ip);
		assertEquals("true", ip.getVariable("OVERWRITE_UNINSTALLER"));
	}

	@Test
	public void deleteOpenSSLLegacyFilesRemovesOldSslAndTlsLibraries() throws Exception {
		File lib = tmp.newFolder("lib");
		// Three names match the old SSL and TLS library patterns; ddodbc28.so and libopenssl3.so
		// do not.
		for (String name : new String[] {"ddssl27.so", "libddssl28.so", "ddtls99.so", "ddodbc28.so", "libopenssl3.so"}) {
			Fixtures.write(new File(lib, name), "x");
		}
		new DeleteOpenSSLLegacyFiles().install(proxy("USER_INSTALL_DIR", tmp.getRoot().getPath()));
		// Only the two files that do not match are left.
		assertEquals(2, lib.list().length);
		assertTrue(new File(lib, "ddodbc28.so").exists());
		assertTrue(new File(lib, "libopenssl3.so").exists());
	}
}
