/*
 * Exercises MergeModuleNameMap, which turns driver display names and an installer tag into module
 * file names and looks those modules up in a directory. The lookups keep state between calls: the
 * driver named through createMMname is what getMissingMMname and getDriverMMAvailableList later
 * report. The version checks use numeric parts, so 8.0.10 ranks above 8.0.2.
 */
package com.galletro.datadirect.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galletro.test.Fixtures;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MergeModuleNameMapTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final MergeModuleNameMap map = new MergeModuleNameMap();

	@Test
	public void moduleNamesFromDisplayNames() {
		// The version 8.0 becomes 8.0.0, and the tag linux64 becomes LINUX_64.
		assertEquals("PROGRESS_DATADIRECT_ODBC_ORACLEWP_8.0.0_LINUX_64_INSTALL.iam.zip",
				map.createMMname("ODBC OracleWP 8.0 [All 64-bit Platforms] Server Unlimited Cores", "linux64"));
		// The long driver name maps to SQLSERVERWP, and win32 becomes WIN_32; the trailing key in
		// brackets does not change the name.
		assertEquals("PROGRESS_DATADIRECT_ODBC_SQLSERVERWP_8.0.0_WIN_32_INSTALL.iam.zip",
				map.createMMname("ODBC SQL Server Wire Protocol 8.0 [Windows 32-bit] Workstation (0123-ABCD)", "win32"));
		// "Apache Hive" maps to HIVE, and the 7.1 version becomes 7.1.0.
		assertEquals("PROGRESS_DATADIRECT_ODBC_HIVE_7.1.0_LINUX_64_INSTALL.iam.zip",
				map.createMMname("ODBC Apache Hive 7.1 [All 32-bit Platforms All 64-bit Platforms] Server", "linux64"));
		// A bare MONGODB, like a display name with Preview, gives the PREVIEW module with no
		// version number.
		assertEquals("PROGRESS_DATADIRECT_ODBC_MONGODB_PREVIEW_LINUX_64_INSTALL.iam.zip", map.createMMname("MONGODB", "linux64"));
		assertEquals("PROGRESS_DATADIRECT_ODBC_MONGODB_PREVIEW_LINUX_64_INSTALL.iam.zip",
				map.createMMname("ODBC MongoDB Preview 8.0 [All 64-bit Platforms] Server", "linux64"));
	}

	@Test
	public void severalPlatformsInTheNameTakeTheInstallerTag() {
		// The name lists both Linux and Windows, so the installer tag linux64 decides the platform
		// part.
		assertEquals("PROGRESS_DATADIRECT_ODBC_MONGODB_8.0.0_LINUX_64_INSTALL.iam.zip",
				map.createMMname("ODBC MongoDB 8.0 [Linux x64 64-bit Windows 64-bit] Server Unlimited Cores", "linux64"));
	}

	@Test
	public void latestModuleOfTheSameMajorMinor() throws Exception {
		File mm = tmp.newFolder("mm");
		Fixtures.mergeModules(mm, "8.0.2", "COMMON", "HIVE");
		Fixtures.mergeModules(mm, "8.0.10", "COMMON");
		Fixtures.mergeModules(mm, "8.1.0", "COMMON");
		// Registers Hive 8.0 in the map's state before the lookups below.
		map.createMMname("ODBC Hive 8.0 [All 64-bit Platforms] Server", "linux64");
		assertEquals("", map.getMissingCommonComponentsMM(mm.getPath(), "8.0.0.0", "linux64"));
		// Of 8.0.2, 8.0.10 and 8.1.0, the highest with the same 8.0 major and minor is picked;
		// 8.1.0 is left out, and 10 beats 2 as a number.
		assertEquals("PROGRESS_DATADIRECT_ODBC_COMMON_8.0.10_LINUX_64_INSTALL.iam.zip", map.getAvailableCommonComponentsMM());
		// No DM module is on disk, so it is named at the requested 8.0.0 version.
		assertEquals("PROGRESS_DATADIRECT_ODBC_DM_8.0.0_LINUX_64_INSTALL.iam.zip",
				map.getMissingDriverManagerMM(mm.getPath(), "8.0.0.0", "linux64", false));
		assertEquals("", map.getMissingMMname("ODBC Hive 8.0 [All 64-bit Platforms] Server", mm.getPath(), "8.0.0.0", "linux64"));
		// The Hive module from the earlier createMMname is found at 8.0.2, its only 8.0 version on
		// disk.
		assertEquals("PROGRESS_DATADIRECT_ODBC_HIVE_8.0.2_LINUX_64_INSTALL.iam.zip", map.getDriverMMAvailableList());
		// As strings, 8.0.2 would sort above 8.0.10, so this result depends on numeric comparison;
		// the duplicate entry does not change it.
		assertEquals("8.0.10", map.getHighestVersion(Arrays.asList("8.0.10", "8.0.10", "8.0.2")));
	}

	@Test
	public void moduleListMatchIgnoresTheVersion() {
		String list = "PROGRESS_DATADIRECT_ODBC_HIVE_8.0.2_LINUX_64_INSTALL.iam.zip,PROGRESS_DATADIRECT_ODBC_DM_8.0.0_LINUX_64_INSTALL.iam.zip";
		// The version part is ignored, but the platform (LINUX_64 against WIN_64) and the presence
		// of a version segment still count.
		assertTrue(map.modifiedContains(list, "PROGRESS_DATADIRECT_ODBC_HIVE_8.0.0_LINUX_64_INSTALL.iam.zip"));
		assertFalse(map.modifiedContains(list, "PROGRESS_DATADIRECT_ODBC_HIVE_8.0.0_WIN_64_INSTALL.iam.zip"));
		assertTrue(map.driverMmExists("ODBC Hive 8.0 [All 64-bit Platforms] Server", list, "linux64"));
		assertFalse(map.modifiedContains(list, "PROGRESS_DATADIRECT_ODBC_HIVE_LINUX_64_INSTALL.iam.zip"));
	}
}
