/*
 * Removes legacy SSL and TLS library files while installing, before the new files are used.
 * install stores the proxy in a static field and calls deleteOpenSSL, and uninstall does nothing.
 * The OS name reported by the installer decides which folder is scanned and which name patterns
 * apply. On Windows only .dll names are targeted in the drivers folder. Elsewhere, names with any
 * suffix are targeted in the lib folder. Failures on single files are printed and skipped.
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

public class DeleteOpenSSLLegacyFiles extends CustomCodeAction {

	/** Enable logging */
	private static boolean OPTION_TRACE_ON = true;

	protected static CustomCodeLogger log = new CustomCodeLogger(OPTION_TRACE_ON);
	@Override
	public String getInstallStatusMessage() {
		return null;
	}

	/**
	 * Although it is named uip, this holds the install-time proxy set by install. deleteOpenSSL
	 * reads it to resolve installer variables.
	 */
	private static InstallerProxy uip;
	
	
	@Override
	public void install(InstallerProxy installer) throws InstallException {
		  uip = installer;
		  deleteOpenSSL();
	}

	@Override
	public String getUninstallStatusMessage() {
		return null;
	}

    public void uninstall(UninstallerProxy uninstaller) throws InstallException {
        //Nothing to do here for uninstall
    }

	/**
	 * deleteOpenSSL - Deletes the legacy ssl and tls files from the drivers folder on Windows
	 * and from the lib folder otherwise.
	 */
    private String prodLocation;
	private void deleteOpenSSL () {

		log.traceln("Inside method getvalues");
		prodLocation = uip.substitute("$USER_INSTALL_DIR$");
		// The installer resolves $prop.os.name$ to the running OS name. Only whether it contains
		// "windows", ignoring case, is used below.
		String OSName = uip.substitute("$prop.os.name$");

		String driversFolderPath = prodLocation + File.separator + "drivers";
		log.traceln("DriversFolderPath= " + driversFolderPath);
		File folder = new File(driversFolderPath);
		File[] listOfFiles = folder.listFiles();
		
		String libFolderPath = prodLocation + File.separator + "lib";
		log.traceln("LibFolderPath" + libFolderPath);
		File libFolder = new File(libFolderPath);
		File[] listOfFilesInLibFolder = libFolder.listFiles();
		
		try {
			// Both conditions must hold for the drivers branch. If the OS is Windows but the
			// drivers folder cannot be listed, control falls through to the lib-folder branch
			// below.
			if(OSName.toLowerCase().contains("windows") && listOfFiles != null) {
				for (File f: listOfFiles) {
					// Each regex must cover the whole name. The first needs two letters or digits,
					// then "ssl", then two digits, then any single character (the dot is
					// unescaped), then "dll", so abssl10.dll matches. The third is the same with a
					// "lib" prefix, as in libabssl10.dll. Any name containing "tls" also matches.
					if (f.getName().matches("^[A-Za-z0-9][A-Za-z0-9]ssl[0-9][0-9].dll") || f.getName().matches(".*tls.*") || f.getName().matches("^lib[A-Za-z0-9][A-Za-z0-9]ssl[0-9][0-9].dll")) {
						try { // one file that cannot be deleted does not stop the others
							Files.delete(f.toPath());
							log.traceln("Deleted file:" + f.toString());
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} else if(listOfFilesInLibFolder != null) {
				for (File f: listOfFilesInLibFolder) {
					// The trailing .* accepts any ending, so abssl10.so and libabssl10.so.1 both
					// match. Names containing "tls" are deleted here as well.
					if (f.getName().matches("^[A-Za-z0-9][A-Za-z0-9]ssl[0-9][0-9].*") || f.getName().matches("^lib[A-Za-z0-9][A-Za-z0-9]ssl[0-9][0-9].*") || f.getName().matches(".*tls.*")){
						try { // one file that cannot be deleted does not stop the others
							Files.delete(f.toPath());
							log.traceln("Deleted file:" + f.toString());
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
