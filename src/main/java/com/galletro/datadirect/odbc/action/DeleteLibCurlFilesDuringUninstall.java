/*
 * Removes curl files from the installed product during uninstall: every entry whose name contains
 * "curl" in the drivers and lib folders under the install directory is deleted. The installer
 * calls uninstall, which stores the proxy in a static field and then runs deleteLibcurl. The
 * install hook does nothing. A failed deletion is printed and skipped rather than thrown, so the
 * remaining matches are still tried.
 */
package com.galletro.datadirect.odbc.action;

import com.galletro.datadirect.common.CustomCodeLogger;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class DeleteLibCurlFilesDuringUninstall extends CustomCodeAction {

	/** Enable logging */
	private static boolean OPTION_TRACE_ON = true;

	protected static CustomCodeLogger log = new CustomCodeLogger(OPTION_TRACE_ON);

	@Override
	public String getInstallStatusMessage() {
		return null;
	}

	@Override
	public String getUninstallStatusMessage() {
		return null;
	}

	@Override
	public void install(InstallerProxy installer) throws InstallException {
		//Nothing to do here for install
	}

	/**
	 * Set by uninstall before deleteLibcurl reads it. Being static, it is shared by every instance
	 * of this action.
	 */
	private static UninstallerProxy uip;

	@Override
	public void uninstall(UninstallerProxy uninstaller) throws InstallException {
		// This must precede deleteLibcurl, which reads uip to resolve the install directory.
		uip = uninstaller;
		deleteLibcurl();
	}

	private String prodLocation;

	/**
	 * deleteLibcurl - Deletes the curl files from the drivers and lib folders.
	 */
	private void deleteLibcurl () {
		log.traceln("Inside method getvalues");
		// The installer resolves $USER_INSTALL_DIR$ to the chosen install path, and both folder
		// paths below are built from it.
		prodLocation = uip.substitute("$USER_INSTALL_DIR$");

		String driversFolderPath = prodLocation + File.separator + "drivers";
		log.traceln("DriversFolderPath =" + driversFolderPath);
		File folder = new File(driversFolderPath);
		// listFiles returns null when the folder is missing or cannot be listed. The null checks
		// below turn that into a skip of that folder.
		File[] listOfFiles = folder.listFiles();

		String libFolderPath = prodLocation + File.separator + "lib";
		log.traceln("LibFolderPath =" + libFolderPath);
		File libFolder = new File(libFolderPath);
		File[] listOfFilesInLibFolder = libFolder.listFiles();

		try {
			if (listOfFiles != null) {
				for (File f : listOfFiles) {
					// matches must cover the whole name, so the .* on each side makes this a
					// case-sensitive "contains curl" test; libcurl.dll and curl-ca-bundle.crt both
					// qualify. A matching non-empty directory makes Files.delete throw, and it is
					// printed and left in place.
					if (f.getName().matches(".*curl.*")) {
						try { // one file that cannot be deleted does not stop the others
							Files.delete(f.toPath());
							log.traceln("Deleted file:" + f.toString());
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}

			if (listOfFilesInLibFolder != null) {
				for (File f : listOfFilesInLibFolder) {
					if (f.getName().matches(".*curl.*")) {
						try { // one file that cannot be deleted does not stop the others
							Files.delete(f.toPath());
							log.traceln("Deleted file:" + f.toString());
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
