/*
 * Tests DDUninstallRegistryAction in a temporary install folder. Setup installs mongodb and then
 * hive. For each driver it lays out the driver's files, a manifest and ini fragments under
 * install/, then runs install(), which records them in uninstall/.psc_dd_uninst_reg.xml. After
 * that it writes the merged odbc.ini and odbcinst.ini and the install registry. uninstall() with a
 * short name must delete that driver's files, ini entries and registry entries and set
 * DDUR_UNINSTALL_EXITCODE to 1. On failure it sets -1 and a DDUR_UNINSTALL_EXITMSG.
 */
package com.galletro.installer.ia.action.dduninstallregistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galletro.test.Fixtures;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DDUninstallRegistryActionTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Install root; every path in the test is relative to it.
	 */
	private File u;

	private File uninstallRegistry;

	@Before
	public void installTwoDrivers() throws Exception {
		u = tmp.getRoot();
		uninstallRegistry = new File(u, "uninstall/.psc_dd_uninst_reg.xml");
		installDriver("mongodb", "MongoDB", "./lib/ddmongo28.so", "./samples/mongo");
		installDriver("hive", "Hive", "./lib/ddhive28.so", "./samples/hive");
		// Both drivers have data sources, plus an [ODBC] section no driver owns; uninstall must
		// leave that section alone.
		Fixtures.write(new File(u, "odbc.ini"), "[ODBC Data Sources]\nMongoDB=DataDirect 8.0 MongoDB\nHive=DataDirect 8.0 Hive\n\n"
				+ "[MongoDB]\nDriver=" + u + "/lib/ddmongo28.so\n\n[Hive]\nDriver=" + u + "/lib/ddhive28.so\n\n[ODBC]\nTrace=0\n");
		Fixtures.write(new File(u, "odbcinst.ini"), "[ODBC Drivers]\nDataDirect 8.0 MongoDB=Installed\nDataDirect 8.0 Hive=Installed\n\n"
				+ "[DataDirect 8.0 MongoDB]\nDriver=x\n\n[DataDirect 8.0 Hive]\nDriver=y\n");
		// Written after both installs, so the registry lists both drivers at 8.0.0.
		Fixtures.installRegistry(u, "MongoDB:mongodb:8.0.0", "Hive:hive:8.0.0");
	}

	/** Lays the driver's files and its install-area manifest and ini files, then runs the install action. */
	private void installDriver(String shortName, String section, String file, String dir) throws Exception {
		// Deletes the previous driver's fragments so install() sees only this driver's manifest
		// and ini files; listFiles returns null before install/ exists, on the first call.
		for (File old : new File(u, "install").listFiles() == null ? new File[0] : new File(u, "install").listFiles()) {
			old.delete();
		}
		// substring(2) strips the leading "./" to get the path under the install root.
		Fixtures.write(new File(u, file.substring(2)), "so");
		Fixtures.write(new File(u, dir.substring(2) + "/sample.sql"), "select 1");
		// One F line for the file and one D line for the directory; the test expects them recorded
		// as file and directory entries with absolute paths.
		Fixtures.write(new File(u, "install/" + shortName + "_linux64.manifest"), "F,n," + file + "\nD,n," + dir + "\n");
		// The fragment's Driver value uses the $USER_INSTALL_DIR$ placeholder, while the recorded
		// entry points at the real odbc.ini under the root.
		Fixtures.write(new File(u, "install/odbc.ini"), "[ODBC Data Sources]\n" + section + "=DataDirect 8.0 " + section
				+ "\n\n[" + section + "]\nDriver=$USER_INSTALL_DIR$/" + file.substring(2) + "\n");
		Fixtures.write(new File(u, "install/odbcinst.ini"), "[ODBC Drivers]\nDataDirect 8.0 " + section + "=Installed\n\n"
				+ "[DataDirect 8.0 " + section + "]\nDriver=x\n");
		InstallerProxy ip = new InstallerProxy();
		ip.setVariable("USER_INSTALL_DIR", u.getPath());
		ip.setVariable("PRODUCT_NAME", Fixtures.PRODUCT);
		// The short name tells the action which driver the fragments in install/ belong to.
		ip.setVariable("DDUR_DRIVER_SHORT_NAME", shortName);
		new DDUninstallRegistryAction().install(ip);
	}

	/**
	 * Returns the proxy so a test can read the exit code and message the action set.
	 */
	private UninstallerProxy uninstall(String shortName) throws Exception {
		UninstallerProxy up = new UninstallerProxy();
		up.setVariable("USER_INSTALL_DIR", u.getPath());
		up.setVariable("PRODUCT_NAME", Fixtures.PRODUCT);
		up.setVariable("DDUR_UNINSTALL_DRIVER_SHORT_NAME", shortName);
		new DDUninstallRegistryAction().uninstall(up);
		return up;
	}

	private String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(u, name).toPath()), "UTF-8");
	}

	@Test
	public void installRecordsEachDriverAndUninstallRemovesOneOfThem() throws Exception {
		String recorded = read("uninstall/.psc_dd_uninst_reg.xml");
		assertTrue(recorded, recorded.contains("<driver short_name=\"mongodb\">"));
		assertTrue(recorded, recorded.contains("<file location=\"" + u + "/lib/ddhive28.so\"/>"));
		assertTrue(recorded, recorded.contains("<directory location=\"" + u + "/samples/mongo\"/>"));
		assertTrue(recorded, recorded.contains("<ini_entry location=\"" + u + "/odbc.ini\" section=\"MongoDB\" type=\"value\" value=\"Driver\"/>"));

		// Removing mongodb must touch only its own file, directory and ini keys, and drop it from
		// both registries.
		UninstallerProxy up = uninstall("mongodb");
		assertEquals(1, up.getVariable("DDUR_UNINSTALL_EXITCODE"));
		assertFalse(new File(u, "lib/ddmongo28.so").exists());
		assertFalse(new File(u, "samples/mongo").exists());
		assertTrue(new File(u, "lib/ddhive28.so").exists());
		// Both the data-source line and the whole [MongoDB] section go; Hive and [ODBC] stay byte
		// for byte.
		assertEquals("[ODBC Data Sources]\nHive=DataDirect 8.0 Hive\n\n[Hive]\nDriver=" + u + "/lib/ddhive28.so\n\n[ODBC]\nTrace=0\n", read("odbc.ini"));
		assertEquals("[ODBC Drivers]\nDataDirect 8.0 Hive=Installed\n\n[DataDirect 8.0 Hive]\nDriver=y\n", read("odbcinst.ini"));
		assertFalse(read("install/.psc_dd_inst_reg.xml").contains("mongodb"));
		assertTrue(read("install/.psc_dd_inst_reg.xml").contains("short_name=\"hive\""));
		assertFalse(read("uninstall/.psc_dd_uninst_reg.xml").contains("mongodb"));
		assertTrue(read("uninstall/.psc_dd_uninst_reg.xml").contains("short_name=\"hive\""));
	}

	@Test
	public void installRecordsTheOdbcinstIniEntriesWhenTheDriverHasNoOdbcIni() throws Exception {
		// After setup, install/ still holds hive's fragments, the last ones written; with odbc.ini
		// gone, the entries recorded come from odbcinst.ini.
		new File(u, "install/odbc.ini").delete();
		InstallerProxy ip = new InstallerProxy();
		ip.setVariable("USER_INSTALL_DIR", u.getPath());
		ip.setVariable("PRODUCT_NAME", Fixtures.PRODUCT);
		ip.setVariable("DDUR_DRIVER_SHORT_NAME", "hive");
		new DDUninstallRegistryAction().install(ip);
		String recorded = read("uninstall/.psc_dd_uninst_reg.xml");
		assertTrue(recorded, recorded.contains("<ini_entry location=\"" + u + "/odbcinst.ini\" section=\"DataDirect 8.0 Hive\""));
	}

	@Test
	public void uninstallingAllRemovesEveryDriverAndBothRegistries() throws Exception {
		// "all" removes every driver and deletes both registry files; odbc.ini keeps its empty
		// data-sources header and [ODBC].
		UninstallerProxy up = uninstall("all");
		assertEquals(1, up.getVariable("DDUR_UNINSTALL_EXITCODE"));
		assertFalse(new File(u, "lib/ddmongo28.so").exists());
		assertFalse(new File(u, "lib/ddhive28.so").exists());
		assertEquals("[ODBC Data Sources]\n\n[ODBC]\nTrace=0\n", read("odbc.ini"));
		assertFalse(uninstallRegistry.exists());
		assertFalse(new File(u, "install/.psc_dd_inst_reg.xml").exists());
	}

	@Test
	public void uninstallWithoutTheDriverNameOrTheUninstallRegistryFails() throws Exception {
		// An empty short name is refused before anything is removed.
		UninstallerProxy up = uninstall("");
		assertEquals(-1, up.getVariable("DDUR_UNINSTALL_EXITCODE"));
		assertEquals("You can't uninstall a driver without specifying the driver name!!", up.getVariable("DDUR_UNINSTALL_EXITMSG"));

		// Without the uninstall registry the action stops with the absolute path in its message,
		// and the driver's file is left in place.
		uninstallRegistry.delete();
		up = uninstall("mongodb");
		assertEquals(-1, up.getVariable("DDUR_UNINSTALL_EXITCODE"));
		assertEquals("No Uninstall Registry XML File found at " + uninstallRegistry.getAbsolutePath() + "\nCannot Uninstall Product",
				up.getVariable("DDUR_UNINSTALL_EXITMSG"));
		assertTrue(new File(u, "lib/ddmongo28.so").exists());
	}
}
