/*
 * Runs uninstaller actions against an UninstallerProxy whose USER_INSTALL_DIR is a temporary
 * folder holding a Fixtures install registry or library files. The shared helper decides whether
 * OpenSSL and libcurl modules are removed, which depends on whether a driver still installed needs
 * them. Other tests cover deleting library files, removing a PATH entry and deleting the registry
 * on silent uninstall.
 */
package com.galletro.datadirect.odbc.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galletro.test.Fixtures;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UninstallActionsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Uninstalls with Hive and OracleWP installed, OracleWP chosen for uninstall, and maybe Hive too. */
	private UninstallerProxy uninstall(CustomCodeAction action, boolean hiveToo) throws Exception {
		// Each registry entry packs three colon-separated fields; the uninstall flags below use
		// the middle one.
		Fixtures.installRegistry(tmp.getRoot(), "Hive:hive:8.0.2", "Oracle Wire Protocol:oraclewp:8.0.2");
		UninstallerProxy up = new UninstallerProxy();
		up.setVariable("USER_INSTALL_DIR", tmp.getRoot().getPath());
		up.setVariable("DD_PRODUCT_NAME", Fixtures.PRODUCT);
		up.setVariable("INSTALLED_OPENSSLMM", "true");
		up.setVariable("INSTALLED_LIBCURLMM", "true");
		up.setVariable("uninstall.oraclewp", "1");
		if (hiveToo) {
			up.setVariable("uninstall.hive", "1");
		}
		action.uninstall(up);
		return up;
	}

	@Test
	public void openSSLModuleGoesOnlyWithTheLastDriverThatNeedsIt() throws Exception {
		// With Hive kept, the OpenSSL module stays; it is flagged only when Hive is removed too.
		assertNull(uninstall(new UninstallOpenSSL(), false).getVariable("uninstall.opensslmm"));
		assertEquals("1", uninstall(new UninstallOpenSSL(), true).getVariable("uninstall.opensslmm"));
	}

	@Test
	public void libCurlModuleGoesOnlyWithTheLastDriverThatNeedsIt() throws Exception {
		assertNull(uninstall(new UninstallLibCurl(), false).getVariable("uninstall.libcurlmm"));
		assertEquals("1", uninstall(new UninstallLibCurl(), true).getVariable("uninstall.libcurlmm"));
	}

	@Test
	public void libCurlModuleDuringUpgradeGoesOnlyWithTheLastDriverThatNeedsIt() throws Exception {
		assertNull(uninstall(new UninstallLibCurlDuringARCUpgrade(), false).getVariable("uninstall.libcurlmm"));
		assertEquals("1", uninstall(new UninstallLibCurlDuringARCUpgrade(), true).getVariable("uninstall.libcurlmm"));
	}

	@Test
	public void sslAndCurlFilesLeaveDriversAndLib() throws Exception {
		// Two OpenSSL files, two libcurl files and one driver library, spread over drivers and
		// lib.
		String[] names = {"drivers/ddssl28.so", "lib/libssl.so.3", "lib/libcurl.so.4", "drivers/ddcurl28.so", "lib/ddhive28.so"};
		for (String name : names) {
			Fixtures.write(new File(tmp.getRoot(), name), "x");
		}
		UninstallerProxy up = new UninstallerProxy();
		up.setVariable("USER_INSTALL_DIR", tmp.getRoot().getPath());
		new DeleteOpenSSLFilesDuringUninstall().uninstall(up);
		assertFalse(new File(tmp.getRoot(), names[0]).exists());
		assertFalse(new File(tmp.getRoot(), names[1]).exists());
		// The OpenSSL step leaves the libcurl library alone.
		assertTrue(new File(tmp.getRoot(), names[2]).exists());
		new DeleteLibCurlFilesDuringUninstall().uninstall(up);
		assertFalse(new File(tmp.getRoot(), names[2]).exists());
		assertFalse(new File(tmp.getRoot(), names[3]).exists());
		// The libcurl step also leaves the Hive driver library in place.
		assertTrue(new File(tmp.getRoot(), names[4]).exists());
	}

	@Test
	public void uninstallFromPathRemovesTheEntry() throws Exception {
		String p = File.pathSeparator;
		UninstallerProxy up = new UninstallerProxy();
		// UFP_RE names the entry to drop from the path in UFP_PATH.
		up.setVariable("UFP_PATH", "/usr/bin" + p + "/opt/odbc/lib" + p + "/bin");
		up.setVariable("UFP_RE", "/opt/odbc/lib");
		new UninstallFromPath().uninstall(up);
		// A result of 0 means the entry was found and removed; it is stored as an Integer.
		assertEquals(0, up.getVariable("UFP_RESULT"));
		assertEquals("/usr/bin" + p + "/bin", up.getVariable("UFP_RESULT_STR"));

		up.setVariable("UFP_PATH", "/usr/bin" + p + "/bin");
		new UninstallFromPath().uninstall(up);
		// When the entry is not in the path, the result is 1.
		assertEquals(1, up.getVariable("UFP_RESULT"));
	}

	@Test
	public void silentUninstallDeletesTheInstallRegistry() throws Exception {
		File registry = Fixtures.installRegistry(tmp.getRoot(), "Hive:hive:8.0.2");
		UninstallerProxy up = new UninstallerProxy();
		up.setVariable("USER_INSTALL_DIR", tmp.getRoot().getPath());
		// The silent-license action's uninstall path deletes the registry file that Fixtures
		// wrote.
		new SilentLicenseInfo().uninstall(up);
		assertFalse(registry.exists());
	}
}
