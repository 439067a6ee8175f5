/*
 * Writes files shaped like the installer's inputs and an installed product: named merge-module
 * zips, an install registry XML with one licensed feature per spec, and text files. Tests rebuild
 * these in temporary folders.
 */
package com.galletro.test;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Files laid out as an installer or an installed product has them. */
public final class Fixtures {

	/**
	 * Product name written into the install registry and set as the product-name variable by the
	 * tests.
	 */
	public static final String PRODUCT = "DataDirect for ODBC 8.0 - 64 bit";

	private Fixtures() {
	}

	/** Creates merge modules named like PROGRESS_DATADIRECT_ODBC_ORACLEWP_8.0.0_LINUX_64_INSTALL.iam.zip. */
	public static File mergeModules(File dir, String version, String... shortNames) throws IOException {
		dir.mkdirs();
		for (String shortName : shortNames) {
			// Only the file name carries version and short name, e.g. ("8.0.0", "DM") gives
			// PROGRESS_DATADIRECT_ODBC_DM_8.0.0_LINUX_64_INSTALL.iam.zip.
			write(new File(dir, "PROGRESS_DATADIRECT_ODBC_" + shortName + "_" + version + "_LINUX_64_INSTALL.iam.zip"), "mm");
		}
		return dir;
	}

	/** Writes installDir/install/.psc_dd_inst_reg.xml with one feature per "name:short name:version". */
	public static File installRegistry(File installDir, String... features) throws IOException {
		// The product's location is the install folder itself.
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<progress_datadirect_install_registry type=\"product\" version=\"1.0\"><products>"
				+ "<product name=\"" + PRODUCT + "\" id=\"odbc\" location=\"" + installDir + "\" version=\"8.0\"><features>");
		for (String feature : features) {
			// "Hive:hive:8.0.2" gives feature name Hive, short_name hive, component id hive and
			// version 8.0.2; a spec with fewer than three parts throws
			// ArrayIndexOutOfBoundsException.
			String[] parts = feature.split(":");
			xml.append("<feature name=\"").append(parts[0]).append("\" short_name=\"").append(parts[1])
					.append("\"><details install_type=\"Licensed\"/><components id=\"").append(parts[1])
					.append("\" version=\"").append(parts[2]).append("\"/></feature>");
		}
		xml.append("</features></product></products></progress_datadirect_install_registry>\n");
		File registry = new File(installDir, "install/.psc_dd_inst_reg.xml");
		write(registry, xml.toString());
		return registry;
	}

	public static File write(File file, String text) throws IOException {
		// Creates any missing parent folders, so callers can pass nested paths; Files.write
		// replaces an existing file's contents.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file;
	}
}
