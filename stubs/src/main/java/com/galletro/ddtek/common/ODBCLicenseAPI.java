/*
 * Stand-in for the licence library (com.galletro.ddtek.common.ODBCLicenseAPI). It validates no
 * control # and writes no licence: every key but EVAL is refused, and so is every licence write.
 * EVAL gives the evaluation catalogue held here. Written from this project's callers.
 */
package com.galletro.ddtek.common;

import com.galletro.ddtek.ipekey.common.Driver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ODBCLicenseAPI {

	private static String lastError = "";

	public ODBCLicenseAPI() {
	}

	/** The evaluation catalogue for "EVAL"; null for any other key. */
	public static List<Driver> parsekey(String key) {
		if (!"EVAL".equals(key)) {
			lastError = "The control # could not be validated.";
			return null;
		}
		List<String> all = Arrays.asList("All Platforms");
		List<Driver> catalogue = new ArrayList<Driver>();
		catalogue.add(new Driver("OracleWP", "Oracle Wire Protocol", "8.0", all, "Server", "Unlimited Cores", true, false));
		catalogue.add(new Driver("SQLServerWP", "SQL Server Wire Protocol", "8.0", all, "Server", "Unlimited Cores", true, false));
		catalogue.add(new Driver("PostgreSQL", "PostgreSQL Wire Protocol", "8.0", all, "Server", "Unlimited Cores", true, false));
		catalogue.add(new Driver("MongoDB", "MongoDB", "8.0", all, "Server", "Unlimited Cores", true, false));
		catalogue.add(new Driver("Hive", "Apache Hive", "8.0", all, "Server", "Unlimited Cores", true, false));
		return catalogue;
	}

	/** Refuses every control #. */
	public static List<Driver> parsekey(String key, String makelicPath, int installerTag) {
		lastError = "The control # could not be validated.";
		return null;
	}

	/** Refuses every licence write. */
	public static boolean writeLicenseAndBrand(String userName, String companyName, String serialNumber,
			boolean eval, String keyList, String installDir, int installerTag, String makelicPath,
			String filePrefix, String packagePrefix, String subprotocolPrefix, String productName,
			String brandingSuffix, String messagePrefix, String password, boolean isXE, boolean hasBulk,
			String brandingToolPath, boolean isUnbrandedOEM) {
		lastError = "The licence could not be validated or written.";
		return false;
	}

	public static String getLastError() {
		return lastError;
	}
}
