/*
 * Works out merge module zip file names for drivers and shared components, and checks a folder for
 * modules already there. createMMname turns a descriptive name into PREFIX, upper-case short name,
 * padded version, platform and bitness, then SUFFIX. getLatestMM lists a folder, keeps files whose
 * names start with prefix, type and major.minor version and carry the matching platform, and picks
 * the highest version. Each getMissing* method calls getLatestMM first and builds the expected
 * name with createMMname only when nothing matched, returning an empty string otherwise; found
 * names stay in fields read by the getters. The static PREFIX, driverShortName and
 * gsDriverFullNameNoKey are shared state that createMMname writes and later lookups read, so a
 * driver name should be built before its lookup.
 */
package com.galletro.datadirect.common;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MergeModuleNameMap {

	/**
	 * Handed to CustomCodeLogger when each instance creates its log.
	 */
	private static final boolean OPTION_TRACE_ON = true;

	protected CustomCodeLogger log = new CustomCodeLogger(OPTION_TRACE_ON);

	/**
	 * Static and not final: createMMname appends ODBC_ or JDBC_ once, and the change is seen by
	 * every later name built or searched in the same run, including by other instances.
	 * getLatestMM removes the first "64" from it for component searches.
	 */
	private static String PREFIX = "PROGRESS_DATADIRECT_";
	private static String SUFFIX = "_INSTALL.iam.zip";

	private static Pattern versionPattern = Pattern
			.compile(".*?(\\d+[.]+\\d+[.]+\\d+[.]+\\d+|\\d+[.]+\\d+[.]+\\d+|\\d+[.]+\\d+).*?");

	// We then use the matcher on each of the filename combinations

	Matcher matcher;

	/**
	 * Names found by the last lookup of each component type, empty when that lookup matched
	 * nothing; the getAvailable* getters return them.
	 */
	private String docMMnameAvailable = "";
	/**
	 * Set by getMissingMMname only when a matching driver module exists; a call that finds none
	 * leaves the earlier value in place.
	 */
	private String driverMMAvailableList = "";
	private String libcurlMMnameAvailable = "";
	private String commonMMnameAvailable = "";
	private String opensslMMnameAvailable = "";
	private String dmMMnameAvailable = "";

	/**
	 * Version part of the name being built, with its leading underscore, e.g. _8.0.0 or _PREVIEW;
	 * reset at the start of each createMMname call.
	 */
	private String version = "";
	/**
	 * Short name from the last createMMname or extractDriverShortName call; getMissingMMname
	 * passes it to getLatestMM as the driver search key.
	 */
	private String driverShortName = "";

	/**
	 * Kept between calls: getPlat reads it when createMMname builds a name and when getLatestMM
	 * filters files by platform, so component lookups use the platform of the last driver name
	 * handled.
	 */
	private String gsDriverFullNameNoKey = "";

	CommonRoutines cr = new CommonRoutines();  

	/**
	 * Returns the expected driver module name when mmLocation holds neither a module with the same
	 * major.minor nor the exact expected file, and an empty string otherwise. createMMname runs
	 * first because it sets driverShortName, the key getLatestMM searches for.
	 */
	public String getMissingMMname(String driverFullName, String mmLocation,
			String currentVersion, String installerTag) {

		log.traceln("getMissingMMname(" + driverFullName + "," + mmLocation
				+ "," + currentVersion + ")");
		gsDriverFullNameNoKey = cr.stripKey(driverFullName);
		log.traceln("gsDriverFullNameNoKey: " + gsDriverFullNameNoKey);

		String mmName = "";
		String missingMMname = "";

		mmName = createMMname(gsDriverFullNameNoKey, installerTag);
		String mmVersion = currentVersion;

		// use the version found in the driver name, if any, for the MM version
		matcher = versionPattern.matcher(gsDriverFullNameNoKey);
		if (matcher.find()) {
			mmVersion = matcher.group(1) + ".0.0";
		}
		
		// Preview drivers are searched with PREVIEW in place of major.minor, which
		// extractMajorMinorVersion passes through unchanged.
		if (driverFullName.contains("Preview")) {
			mmVersion = "PREVIEW";
		}
		// check if any available merge module is compatible with this new driver
		// i.e. if MM major.minor version is same as the new driver
		String driverMMAvailable = getLatestMM(mmLocation, "driver", mmVersion, driverShortName, installerTag, false);
		// Empty means no file matched prefix, short name, major.minor and platform; only then is
		// the exact expected name checked on disk, so a file already present also gives an empty
		// return.
		if ("".equalsIgnoreCase(driverMMAvailable)) {
			File f = new File(mmLocation + File.separator + mmName);
			// check if the merge module file is already there,
			// if not then add to the missing list
			if (!f.exists()) {
				missingMMname = mmName;
			}
		} else {
			// A found module is kept for getDriverMMAvailableList and nothing is reported missing.
			driverMMAvailableList = driverMMAvailable;
		}
		log.traceln("getMissingMMname returning " + missingMMname);
		return missingMMname;
	}

	public String getDriverMMAvailableList() {
		return driverMMAvailableList;
	}

	public String getDriverShortName() {
		return driverShortName;
	}

	public void setDriverMMAvailableList(String driverMMAvailableList) {
		this.driverMMAvailableList = driverMMAvailableList;
	}

	public String getMissingDocumentationMM(String mmLoc,
			String currentRevision, String tag) {

		log.traceln("docMMnameAvailable=\"" + docMMnameAvailable + "\" PREFIX=\"" + PREFIX + "\" SUFFIX=\""+ SUFFIX);
		String docMMname = "";
		
		// documentation is always looked up as revision 7.1
		currentRevision = "7.1.0.0" ;
				
		docMMnameAvailable = getLatestMM(mmLoc, "Doc", currentRevision, "", tag, false); // no driver short name needed
		log.traceln("Available Documentation MM: " + docMMnameAvailable);

		// empty means no matching merge module was found
		if ("".equalsIgnoreCase(docMMnameAvailable)) {
			currentRevision = trimEndingZeros(currentRevision);
			docMMname = createMMname("ODBC Documentation " + currentRevision, tag);
		}
		log.traceln("returned: " + docMMname+".");
		return docMMname;
	}

	
	/**
	 * Searches OpenSSL modules by the revision's major.minor and builds the expected name only
	 * when nothing matched; a found name is kept for getAvailableOpenSSLMM.
	 */
	public String getMissingOpenSSLMM(String mmLoc,
			String currentRevision, String tag) {

		log.traceln("opensslMMnameAvailable=\"" + opensslMMnameAvailable + "\" PREFIX=\"" + PREFIX + "\" SUFFIX=\""+ SUFFIX);
		String opensslMMname = "";
		
		opensslMMnameAvailable = getLatestMM(mmLoc, "OpenSSL", currentRevision, "", tag, false); // no driver short name needed
		log.traceln("Available OpenSSL MM: " + opensslMMnameAvailable);

		// empty means no matching merge module was found
		if ("".equalsIgnoreCase(opensslMMnameAvailable)) {
			currentRevision = trimEndingZeros(currentRevision);
			opensslMMname = createMMname("ODBC OpenSSL " + currentRevision + " " + tag + "-bit" , tag);
		}
		log.traceln("returned: " + opensslMMname+".");
		return opensslMMname;
	}

	/**
	 * Same flow as the OpenSSL lookup for libcurl modules; the found name is kept for
	 * getAvailableLibCurlMM.
	 */
	public String getMissingLibCurlMM(String mmLoc,
			String currentRevision, String tag) {

		log.traceln("libcurlMMnameAvailable=\"" + libcurlMMnameAvailable + "\" PREFIX=\"" + PREFIX + "\" SUFFIX=\""+ SUFFIX);
		String libcurlMMname = "";
		
		libcurlMMnameAvailable = getLatestMM(mmLoc, "LibCurl", currentRevision, "", tag, false); // no driver short name needed
		log.traceln("Available LibCurl MM: " + libcurlMMnameAvailable);

		// empty means no matching merge module was found
		if ("".equalsIgnoreCase(libcurlMMnameAvailable)) {
			currentRevision = trimEndingZeros(currentRevision);
			libcurlMMname = createMMname("ODBC LibCurl " + currentRevision + " " + tag + "-bit" , tag);
		}
		log.traceln("returned: " + libcurlMMname+".");
		return libcurlMMname;
	}

	
	
	/**
	 * install71dm forces both the search and the built name to revision 7.1, whatever
	 * currentRevision holds.
	 */
	public String getMissingDriverManagerMM(String mmLoc,
			String currentRevision, String tag, boolean install71dm) {

		log.traceln("dmMMnameAvailable=\"" + dmMMnameAvailable + "\" PREFIX=\"" + PREFIX + "\" SUFFIX=\""+ SUFFIX);
		String dmMMname = "";
		
		if(install71dm) {
			currentRevision = "7.1";
		}
		dmMMnameAvailable = getLatestMM(mmLoc, "DriverManager", currentRevision, "", tag, false); // no driver short name needed
		log.traceln("Available DriverManager MM: " + dmMMnameAvailable);

		// empty means no matching merge module was found
		if ("".equalsIgnoreCase(dmMMnameAvailable)) {
			currentRevision = trimEndingZeros(currentRevision);
			// With install71dm and tag win64 this builds from "ODBC DM 7.1 win64-bit";
			// extractDriverShortName maps that to dm through its "dm " test.
			dmMMname = createMMname("ODBC DM " + currentRevision + " " + tag + "-bit" , tag);
		}
		log.traceln("returned: " + dmMMname+".");
		return dmMMname;
	}

	protected String trimEndingZeros(String currentRevision) {
		boolean end = false;
		do { // trim trailing ".0" parts, stopping at a three-character revision such as 3.0
			if (currentRevision.endsWith(".0") && (currentRevision.length() != 3)) {
				end = true;
				log.traceln("curr rev=" + currentRevision);
				int cutLastTwo = currentRevision.length() - 2;
				currentRevision = currentRevision.substring(0,cutLastTwo);
				log.traceln("curr rev=" + currentRevision);

			} else
				end = false;
		} while (end);
		return currentRevision;
	}

	/**
	 * Searches Common modules by the revision's major.minor; on no match an 8.x revision gets a
	 * second search at 8.0, and a name is built only if that also fails.
	 */
	public String getMissingCommonComponentsMM(String mmLoc,
			String currentRevision, String tag) {

		log.traceln("getMissingCommonComponentsMM(" + mmLoc + ","
				+ currentRevision + "," + tag + ")");
		String commonMMname = "";
		commonMMnameAvailable = getLatestMM(mmLoc, "Common", currentRevision, "", tag, false); // no driver short name needed
		log.traceln("commonMMnameAvailable=\"" + commonMMnameAvailable + "\" PREFIX=\"" + PREFIX + "\" SUFFIX=\""+ SUFFIX);

		log.traceln("Available Common MM:" + commonMMnameAvailable);

		if ("".equalsIgnoreCase(commonMMnameAvailable)) {
			currentRevision = trimEndingZeros(currentRevision);
			// special case for 8.x: fall back to the 8.0.0 common MM
			if(currentRevision.contains("8.")) {
				log.traceln("Different route for 8.x");
				log.traceln("Did not find common MM for "+currentRevision + ". Attempting to find 8.0.0");
				commonMMnameAvailable = getLatestMM(mmLoc, "Common", "8.0.0", "", tag, false); // no driver short name needed
				if ("".equalsIgnoreCase(commonMMnameAvailable)) {
				commonMMname = createMMname("ODBC Common " + currentRevision + " " + tag+ "-bit" , tag);
				}
			} else {
				commonMMname = createMMname("ODBC Common " + currentRevision + " " + tag+ "-bit" , tag);
			}
		}
		log.traceln("getMissingCommonComponentsMM() returning..\"" + commonMMname + "\"");
		return commonMMname;
	}

	/**
	 * Same flow as getMissingCommonComponentsMM for libcurl modules, with the same 8.0 fallback;
	 * it writes the libcurlMMnameAvailable field that getMissingLibCurlMM also writes.
	 */
	public String getMissingLibCurlComponentsMM(String mmLoc,
			String currentRevision, String tag) {

		log.traceln("getMissingLibCurlComponentsMM(" + mmLoc + ","
				+ currentRevision + "," + tag + ")");
		String libcurlMMname = "";
		libcurlMMnameAvailable = getLatestMM(mmLoc, "LibCurl", currentRevision, "", tag, false); // no driver short name needed
		log.traceln("libcurlMMnameAvailable=\"" + libcurlMMnameAvailable + "\" PREFIX=\"" + PREFIX + "\" SUFFIX=\""+ SUFFIX);

		log.traceln("Available LibCurl MM:" + libcurlMMnameAvailable);

		if ("".equalsIgnoreCase(libcurlMMnameAvailable)) {
			currentRevision = trimEndingZeros(currentRevision);
			// special case for 8.x: fall back to the 8.0.0 libcurl MM
			if(currentRevision.contains("8.")) {
				log.traceln("Different route for 8.x");
				log.traceln("Did not find libcurl MM for "+currentRevision + ". Attempting to find 8.0.0");
				libcurlMMnameAvailable = getLatestMM(mmLoc, "LibCurl", "8.0.0", "", tag, false); // no driver short name needed
				if ("".equalsIgnoreCase(libcurlMMnameAvailable)) {
				libcurlMMname = createMMname("ODBC LibCurl " + currentRevision + " " + tag+ "-bit" , tag);
				}
			} else {
				libcurlMMname = createMMname("ODBC LibCUrl " + currentRevision + " " + tag+ "-bit" , tag);
			}
		}
		log.traceln("getMissingLibCurlComponentsMM() returning..\"" + libcurlMMname + "\"");
		return libcurlMMname;
	}

	/**
	 * Each getAvailable* getter returns the name stored by the last lookup of that type, or empty
	 * when it found nothing.
	 */
	public String getAvailableDocumentationMM() {
		return docMMnameAvailable;
	}
	
	public String getAvailableCommonComponentsMM() {
		return commonMMnameAvailable;
	}

	public String getAvailableOpenSSLMM() {
		return opensslMMnameAvailable;
	}

	public String getAvailableLibCurlMM() {
		return libcurlMMnameAvailable;
	}

	public String getAvailableDriveManagerMM() {
		return dmMMnameAvailable;
	}
	/**
	 * Assembles PREFIX + short name + version + platform/bitness + SUFFIX and, as side effects,
	 * sets version, driverShortName, gsDriverFullNameNoKey for multi-word names, and possibly the
	 * static PREFIX.
	 */
	public String createMMname(String driverFullName, String installerTag) {

		log.traceln("createMMname(" + driverFullName + "," + installerTag + "): called.");

		// already a merge module name
		if (driverFullName.contains(".iam.zip")) {
			return driverFullName;
		}
		String mmName = "";
		String plat = "";

		String searchDriverPlatform = "";

		version = "";
		if (driverFullName.contains("Preview")) {
			version = "_PREVIEW";
		}

		// A one-word name is taken as a short name such as SPARKSQL and gets version _PREVIEW;
		// gsDriverFullNameNoKey is not updated here, so getPlat works from the name left by the
		// previous call.
		if (driverFullName.trim().split(" ").length == 1){
			// Short form - presume ODBC driver
			driverShortName = driverFullName.toUpperCase();
			version = "_PREVIEW";
			if (!PREFIX.contains("ODBC_")) {   // avoid appending twice
				PREFIX = PREFIX + "ODBC_" ; 
			}
		} else { 		
			try {
				gsDriverFullNameNoKey = cr.stripKey(driverFullName);
				log.traceln("gsDriverFullNameNoKey= " + gsDriverFullNameNoKey);
				
				matcher = versionPattern.matcher(gsDriverFullNameNoKey);
				// Preview names keep _PREVIEW; otherwise the first dotted version is used, e.g.
				// "Connector 8.0 [" gives _8.0, padded below to _8.0.0.
				if (matcher.find() && !driverFullName.contains("Preview")) {
					version = "_" + matcher.group(1);
				} 
				
				// pad a one- or two-part version to three parts
				if (version.matches("^_[0-9]+\\.[0-9]+$")) { //e.g. _1.13 gives _1.13.0
					version = version + ".0";
				} else if (version.matches("^_[0-9]+$")) { // e.g. _13 gives _13.0.0
					version = version + ".0.0";
				}
	
				log.traceln("driver version=" + version);
				
				
				// now work out the driver short name
				String s1 = gsDriverFullNameNoKey;

				
				// add ODBC_/JDBC_ to the prefix once and strip it from the name
				if (s1.startsWith("DBC", 1)) {
					// Characters 1 to 3 are DBC for names starting ODBC or JDBC. PREFIX is
					// extended only while it does not already end in DBC_, so the first such name
					// decides the suffix for all later names.
					if (!PREFIX.endsWith("DBC_")) {
						if (s1.startsWith("ODBC")) {
							PREFIX = PREFIX + "ODBC_" ;
						} else { // assume JDBC 
							PREFIX = PREFIX + "JDBC_" ;
						}
					}
					// Drops the first word; the rest is lower-cased and mapped, e.g. "autonomous
					// rest connector 8.0 ..." maps to autorest.
					s1 = gsDriverFullNameNoKey.substring(gsDriverFullNameNoKey
							.indexOf(' ') + 1);
				}
				
				s1 = s1.toLowerCase().trim();
				log.traceln("Substring without O/JDBC: " + s1);
				
				driverShortName = extractDriverShortName(s1);
				
				driverShortName = driverShortName.toUpperCase();
				log.traceln("driverShortName=" + driverShortName); 	
			} catch (Exception e) {
				log.traceln("Exception:: driverShortName=" + driverShortName);
				e.printStackTrace();
			}
		}
		try {
			
		// documentation needs no platform part
		if (!driverShortName.equals("documentation")) {
			// The platform part comes from gsDriverFullNameNoKey rather than driverFullName, e.g.
			// _WIN_64 for a 64-bit Windows name; getPlat returns empty for names containing
			// Documentation.
			plat = getPlat(gsDriverFullNameNoKey, installerTag);
			mmName = PREFIX + driverShortName.toUpperCase() + version + plat
					+ SUFFIX;
		} else { 
			if ("documentation".equalsIgnoreCase(driverShortName)) {
				version = "_7.1.0";
			}
			mmName = PREFIX + driverShortName.toUpperCase()
					+ version + SUFFIX;
		}
		} catch (Exception e) {
			log.traceln("Exception. mmName=" + mmName);
			e.printStackTrace();
		}
		log.traceln("returning mmName=" + mmName);
		return mmName;
	}

	/**
	 * Maps a lower-case description to the short name used in module names, storing it in
	 * driverShortName as well as returning it. A one-word description comes back unchanged;
	 * otherwise the first word is the default, refined by the tests below.
	 */
	public String extractDriverShortName(String drvrDescFull) {
 
		
		// strip ODBC
		if (drvrDescFull.toLowerCase().startsWith("odbc")) {
			// main passes the full lower-cased description, so this drop of the leading odbc word
			// applies there.
			drvrDescFull = drvrDescFull.substring(drvrDescFull.indexOf(' ') + 1);
		}

		
		// return the name itself if it has no spaces
		if (drvrDescFull.trim().split(" ").length == 1){
			driverShortName = drvrDescFull ;
			return driverShortName;
		}

		// First word, lower-cased, is the fallback short name when no test below matches.
		driverShortName = drvrDescFull.substring(0, drvrDescFull.indexOf(' '))
				.trim().toLowerCase();
		log.traceln("first word driverShortName==" + driverShortName);

		// When the first word is a product family with several drivers, the full description
		// selects one; longer phrases are tested before shorter ones they contain, since the first
		// match wins.
		if (driverShortName.startsWith("oracle")) {
			log.traceln("s1=" + drvrDescFull);
			if (drvrDescFull.toLowerCase()
					.contains("oracle service cloud")) {
				driverShortName = "osc";
			} else if (drvrDescFull.toLowerCase()
					.contains("oracle sales cloud")) {
				driverShortName = "oraclesalescloud";
			} else if (drvrDescFull.toLowerCase()
					.contains("oracle client ")) {
				driverShortName = "oracleclient";
			} else if (drvrDescFull.toLowerCase()
					.contains("oraclewp")
					|| drvrDescFull.toLowerCase().contains(
							"oracle wire protocol")) {
				driverShortName = "oraclewp";
			} else {
				// Otherwise the second word becomes the short name unless it is a qualifier such
				// as wire, client, oem or without, or a digit followed by more text; e.g. a second
				// word "12c" keeps the first word.
				drvrDescFull = drvrDescFull.trim();
				String s2 = drvrDescFull.substring(drvrDescFull.indexOf(' ') + 1);
				s2 = s2.substring(0, s2.contains(" ") ? s2.indexOf(' ') : s2.length());
				s2 = s2.trim();
				log.traceln("Driver string 2nd word: " + s2);
				if (!(s2.contains("wire") || s2.contains("client")
						|| s2.contains("oem") || s2.contains("without")
						|| s2.contains(" ") || s2.matches("^(\\d).+$"))) {
					driverShortName = s2;
				}
			}
		} else if (driverShortName.startsWith("google")) {
			log.traceln("s1=" + drvrDescFull);
			if (drvrDescFull.toLowerCase()
					.contains("google bigquery")) {
				driverShortName = "googlebigquery";
			} else if (drvrDescFull.toLowerCase()
					.contains("google analytics 4")) {
				driverShortName = "googleanalytics4";
			} else if (drvrDescFull.toLowerCase()
					.contains("google analytics")) {
				driverShortName = "googleanalytics";
			}
		} else if (driverShortName.startsWith("apache")) {
			log.traceln("s1=" + drvrDescFull);
			if (drvrDescFull.toLowerCase()
					.contains("apache spark")) {
				driverShortName = "sparksql";
			} else if (drvrDescFull.toLowerCase()
					.contains("apache cassandra")) {
				driverShortName = "cassandra";
			} else if (drvrDescFull.toLowerCase()
					.contains("apache hive")) {
				driverShortName = "hive";
			}
		} else if (driverShortName.startsWith("sql")) {
			log.traceln("s1=" + drvrDescFull);
			if (drvrDescFull.toLowerCase()
					.contains("sql server wire protocol")) {
				driverShortName = "sqlserverwp";
			} else if (drvrDescFull.toLowerCase()
					.contains("sql server legacy wire protocol")) {
				driverShortName = "sqlserverlegacy";
			}
		} else if (driverShortName.startsWith("sybase")) {
			log.traceln("s1=" + drvrDescFull);
			if (drvrDescFull.toLowerCase()
					.contains("sybase iq")) {
				driverShortName = "sybaseiq";
			} else if (drvrDescFull.toLowerCase()
					.contains("sybase wire protocol")) {
				driverShortName = "sybasewp";
			}
		} else if (driverShortName.startsWith("informix")) {
			log.traceln("s1=" + drvrDescFull);
			if (drvrDescFull.toLowerCase()
					.contains("informix client ")) {
				driverShortName = "informixclient";
			} else if (drvrDescFull.toLowerCase()
					.contains("informix wire protocol")) {
				driverShortName = "informixwp";
			}
		} else if (drvrDescFull.toLowerCase()
				.contains("amazon redshift")) {
			driverShortName = "redshift";
		} else if (drvrDescFull.toLowerCase()
				.contains("pivotal gemfire xd")) {
			driverShortName = "gemfire";
		} else if (drvrDescFull.toLowerCase().contains(
				"dm ")) {
			// These substring tests run only when the first word is none of the families above;
			// e.g. "dm 7.1 win64-bit" contains "dm " with its trailing space and gives dm.
			driverShortName = "dm";
		} else if (drvrDescFull.toLowerCase().contains(
				"libcurl")) {
			driverShortName = "libcurl";
		} else if (drvrDescFull.toLowerCase().contains(
				"openssl")) {
			driverShortName = "openssl";
		} else if (drvrDescFull.toLowerCase().contains(
				"ibmdb2 ")) {
			driverShortName = "common";
		} else if (drvrDescFull.toLowerCase().contains(
				"autonomous rest connector")) {
			driverShortName = "autorest";
		} else if (drvrDescFull.toLowerCase().contains(
				"dynamics 365")) {
			driverShortName = "dynamics365";
		} else if (drvrDescFull.toLowerCase().contains("s4hana")) {
			driverShortName = "s4hana";
		} else if (drvrDescFull.toLowerCase().contains(
				"odata 4")) {
			driverShortName = "odata4";
		} else if (drvrDescFull.toLowerCase().contains(
				"aha!")) {
			driverShortName = "aha";
		} else if (drvrDescFull.toLowerCase().contains(
				"microsoft sharepoint")) {
			driverShortName = "sharepoint";
		}
		
		// If no test matched, the lower-case first word from above is returned.
		return driverShortName;
	}

	/*
	 * Returns a String representing the higher (or newer) version passed in. If
	 * the two passed in versions are equivalent, returns "equal"
	 */
	protected String getHigherVersion(String versionA, String versionB) {
		log.traceln("called.");
		log.traceln("versionA: " + versionA);
		log.traceln("versionB: " + versionB);

		String[] versionAPieces = versionA.split("\\.");
		String[] versionBPieces = versionB.split("\\.");

		// result and diff_level only feed the trace log; callers use the returned string.
		String result = "0";
		String higher = "equal";
		int diff_level = -1;

		// missing or non-numeric fields count as zero
		int longerLength = Math.max(versionAPieces.length,
				versionBPieces.length);

		for (int i = 0; i < longerLength; i++) {
			// compare numeric result at this level between each
			int versionAField = 0;
			int versionBField = 0;

			// A non-numeric or absent field counts as 0, so the shorter version is padded with
			// zeros.
			try {
				versionAField = Integer.parseInt(versionAPieces[i]);
			} catch (NumberFormatException nan) {
				versionAField = 0;
			} catch (ArrayIndexOutOfBoundsException oob) {
				versionAField = 0;
			}
			try {
				versionBField = Integer.parseInt(versionBPieces[i]);
			} catch (NumberFormatException nan) {
				versionBField = 0;
			} catch (ArrayIndexOutOfBoundsException oob) {
				versionBField = 0;
			}

			if (versionAField > versionBField) {
				result = "1";
				diff_level = i;
				higher = versionA;
				break;
			}
			if (versionAField < versionBField) {
				result = "-1";
				diff_level = i;
				higher = versionB;
				break;
			}
		}
		log.traceln("higher: " + higher);
		log.traceln("result: " + result);
		log.traceln("diff_level: " + diff_level);

		log.traceln("returning.");
		return higher;
	}

	/**
	 * Returns the file name, not the path, of the highest-versioned module in mmLoc for the type,
	 * or empty when the folder lists nothing or no file passes the filters. mmType is matched
	 * case-insensitively; driverShortName is used only for type driver.
	 */
	protected String getLatestMM(String mmLoc, String mmType,
			String currentRevision, String driverShortName, String installerTag, boolean noVersionCheck) {
		log.traceln("called (" + mmLoc + "," + mmType + "," + currentRevision + "," + driverShortName + "," + installerTag + ").");
		String searchString = "";
		String searchPrefix = "";
		String prefix = "";
		String currentMajorMinor = extractMajorMinorVersion(currentRevision);
		String mmMajorMinor = "";

		if ("Common".equalsIgnoreCase(mmType)) {
			searchString = "COMMON";
			searchPrefix = "COMMON_";
			// Component searches use PREFIX with its first "64" removed; driver searches keep
			// PREFIX unchanged.
			prefix = PREFIX.replaceFirst("64", "");
		} else if ("LibCurl".equalsIgnoreCase(mmType)) {
			searchString = "LIBCURL";
			searchPrefix = "LIBCURL_";
			prefix = PREFIX.replaceFirst("64", "");
		} else if ("OpenSSL".equalsIgnoreCase(mmType)) {
			searchString = "OPENSSL";
			searchPrefix = "OPENSSL_";
			prefix = PREFIX.replaceFirst("64", "");
		} else if ("Doc".equalsIgnoreCase(mmType)) {
			searchString = "DOCUMENTATION";
			searchPrefix = "DOCUMENTATION_";
			prefix = PREFIX.replaceFirst("64", "");
			// The Doc type ignores currentRevision here as well and searches 7.1.
			currentMajorMinor = "7.1";
		} else if ("driver".equalsIgnoreCase(mmType)) {
			searchString = driverShortName.toUpperCase();
			searchPrefix = driverShortName.toUpperCase() + "_";
			prefix = PREFIX;
		} else if ("DriverManager".equalsIgnoreCase(mmType)) {
			searchString = "DM";
			searchPrefix = "DM_";
			prefix = PREFIX.replaceFirst("64", "");
		}

		log.traceln("searchString: " + searchString);
		log.traceln("searchPrefix: " + searchPrefix);

		List<String> results = new ArrayList<String>();
		String mmVersion = "";
		// listFiles returns null when mmLoc is not a readable directory; results then stay empty
		// and the method returns empty.
		File[] files = new File(mmLoc).listFiles();
		log.traceln("/*//*/"+prefix + searchPrefix + currentMajorMinor+"/*//*/" + SUFFIX);
		if (files != null) {
			for (File file : files) {
				// A file qualifies when its name starts with prefix + type + major.minor, or just
				// prefix + type when noVersionCheck is set, and ends with SUFFIX.
				if (file.isFile()
						&& ((!noVersionCheck && file.getName().startsWith(
								prefix + searchPrefix + currentMajorMinor))
								|| (noVersionCheck && file.getName().startsWith(
										prefix + searchPrefix)))
						&& file.getName().endsWith(SUFFIX)) {
					if (file.getName().contains(searchString)) { // driver name part of file
						// Non-documentation files must also contain the platform part getPlat
						// derives from gsDriverFullNameNoKey and installerTag, e.g. _WIN_64, so
						// modules for another platform or bitness are skipped.
						if ((!"Doc".equalsIgnoreCase(mmType) && file
								.getName()
								.contains(
										getPlat(gsDriverFullNameNoKey, installerTag)))
								|| ("Doc".equalsIgnoreCase(mmType))) {
							// extract version from file name, e.g.
							// "PROGRESS_DATADIRECT_AUTOREST_7.1.5.28_LINUXPPC64_INSTALL.iam.zip"
							matcher = versionPattern.matcher(file.getName());
							if (matcher.find()) {
								log.traceln("matcher.group(1)=" + matcher.group(1));
								mmVersion = matcher.group(1); // result found
								mmMajorMinor = extractMajorMinorVersion(mmVersion);
							}

							results.add(file.getAbsolutePath());
						}
					} else {
						log.traceln("Some other driver file..");
					}
				}
			}
		} else {
			log.traceln(mmLoc + " does not contain any files!");
		}

		log.traceln("results.toString()=" + results.toString());

		String highestVersion = "0";
		String mmName = "";
		String tempMMFullPath = "";
		String tempMMFileName = "";
		String[] mmVersionofFiles = new String[results.size()];

		log.traceln("results B4= " + results.toString());

		if (results.size() > 0) {
			for (int i = 0; i < results.size(); i++) {
				File mmFile = new File(results.get(i));
				log.traceln("mmFile=" + mmFile);

				// Paths are replaced in place by bare file names, and each name's first dotted
				// version goes into mmVersionofFiles; a name without one keeps the whole name
				// there, which getHigherVersion reads as zeros.
				results.set(i, mmFile.getName());
				mmVersionofFiles[i] = mmFile.getName();

				matcher = versionPattern.matcher(results.get(i));
				if (matcher.find()) {
					log.traceln("&&& " + matcher.start() + " & " + matcher.end() + " & " + matcher.group(0));
					log.traceln("matcher.group(1)=" + matcher.group(1) + " and results.get(0)=" + results.get(0));
					mmVersionofFiles[i] = matcher.group(1); // result found
				}
			}

			log.traceln("results after= " + results.toString());

			// getHighestVersion needs a non-empty list, which the size check above ensures.
			highestVersion = getHighestVersion(Arrays.asList(mmVersionofFiles));

			// now find the highestVersion match and return that string (i.e. the mm file
			// name)
			for (String verFile : results) {
				if(verFile.contains(highestVersion)) {
					mmName = verFile;
				}
			}
		}

		log.traceln("results=" + results.toString());
		log.traceln("mmName=" + mmName);

		log.traceln("higherVersion=" + highestVersion + " for " + mmType);
		return mmName;
	}

	/*
	 * Returns only the Major and minor version in the expected format
	 * e.g. 7.1.4.23 returns 7.1
	 * 
	 */
	protected String extractMajorMinorVersion(String fullVersion) {
		
		String majorDotMinorVersion = "" ;
		String versionMinor = "0" ;
		
		log.traceln("fullVersion=" + fullVersion);
		
		// exception case of preview model
		if ("PREVIEW".equalsIgnoreCase(fullVersion)) {
			majorDotMinorVersion = "PREVIEW" ;
			return majorDotMinorVersion;
		}
		
		try {
			if(!"".equalsIgnoreCase(fullVersion) && fullVersion.matches("(^\\d|^(\\d\\.).*)")) {
				String[] version = fullVersion.split("\\.");
				log.traceln("version=" + Arrays.toString(version));
				// A one-part version keeps the default minor 0.
				if (version.length > 1) {
					versionMinor = version[1] ;
				} 
					majorDotMinorVersion = version[0] + "." + versionMinor ;
				
			}
		} catch (ArrayIndexOutOfBoundsException oe) {
			oe.printStackTrace();
		}
		return majorDotMinorVersion;
	}

	/*
	 * Given a list of version strings, returns the highest version 
	 */
	protected String getHighestVersion(List<String> results) {
		String highestVersion = results.get(0);
		try {
			for (int i = 1; i < results.size(); i++) {
				String higherVersion = getHigherVersion(highestVersion, results.get(i));
				highestVersion = "equal".equalsIgnoreCase(higherVersion) ? highestVersion : higherVersion;
			}
			if ("equal".equalsIgnoreCase(highestVersion)) {
				highestVersion = results.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			highestVersion = results.get(0);
		}
		log.traceln("getHighestVersion returning... highestVersion=" + highestVersion);
		return highestVersion;
	}

	/**
	 * Builds the platform and bitness part, e.g. _WIN_64, from a descriptive name, or from
	 * installerTag when the name is one word, mentions all ... platforms, or repeats a bitness
	 * marker.
	 */
	protected String getPlat(String driverFullNameNoKey, String installerTag) {
		String plat = "";
		String searchDriverPlatform = "";
		
		log.traceln("called(" + driverFullNameNoKey + "," + installerTag + ").");

		if (driverFullNameNoKey.contains("Documentation")) {
			log.traceln("Doc does not need Platform. Return blank.");
			return plat;
		}
		log.traceln("Here I am!" + driverFullNameNoKey.trim().split(" ").length);
			
		// short form of name given as MM file name: remove the extension
		if (driverFullNameNoKey.toLowerCase().contains(".iam.zip")) {
			// Without its extension a module file name has no spaces, so it is handled as a
			// one-word name and takes its platform from installerTag.
			driverFullNameNoKey=driverFullNameNoKey.replaceAll(".iam.zip$", "");
			log.traceln("MM name entered - removed \".iam.zip\"");
		}
		
		if("".equalsIgnoreCase(driverFullNameNoKey)) {
			// With no name at all, the platform reported by PlatformDetails is used.
			searchDriverPlatform = PlatformDetails.getPlatform();
		} else if(driverFullNameNoKey.trim().split(" ").length == 1 || // e.g. "SPARKSQL" supply from installerTag like win or linux
				driverFullNameNoKey.toLowerCase().matches(".*all .*platforms.*")) { // any All 32-bit*... and All 64-bit*... should use installerTag passed in
			// E.g. "... [All 32-bit Platforms All 64-bit Platforms] ..." with tag win64 takes its
			// platform from win64.
			searchDriverPlatform = installerTag;
		} else {
			searchDriverPlatform = driverFullNameNoKey;
		}
		
		log.traceln("searchDriverPlatform: " + searchDriverPlatform);

		if (keyHasMultiplePlatforms(searchDriverPlatform)) { 
			System.out.println("HAS MULTIPLE PLATFORMS IN THE  KEY, CHOOSING "+installerTag+" AS PREFERABLE");
			searchDriverPlatform = installerTag ;
		}
		// Tests run in order and the first hit wins: win is tried before the others, power8 before
		// aix, and solaris x or solarisx before plain solaris. Text with no known platform leaves
		// plat empty and gets only bitness.
		if (searchDriverPlatform.toLowerCase().contains("win")) {
			plat = "WIN_";
		} else if (searchDriverPlatform.toLowerCase().contains("linux")) {
			if (searchDriverPlatform.toLowerCase().contains("ia")) {
				plat = "LINUXIA_";
			} else if (searchDriverPlatform.toLowerCase().contains("ppc")) {
				plat = "LINUXPPC_";
			} else if (searchDriverPlatform.toLowerCase().contains("zos")) { 
				plat = "LINUXZOS_";
			} else {
				plat = "LINUX_";
			}
		} else if (searchDriverPlatform.toLowerCase().contains("power8")) {
			plat = "POWER8_";
		} else if (searchDriverPlatform.toLowerCase().contains("aix")) {
			plat = "AIX_";
		} else if (searchDriverPlatform.toLowerCase().contains("solaris x") || // Solx86 encoded as Solaris x86
				searchDriverPlatform.toLowerCase().contains("solarisx")) { // capture case SolarisX86
			plat = "SOLX_";
		} else if (searchDriverPlatform.toLowerCase().contains("solaris")) {
			plat = "SOL_"; 
		} else if (searchDriverPlatform.toLowerCase().contains("mac")) {
			plat = "MAC_";
		} else if (searchDriverPlatform.toLowerCase().contains("hp")) {
			if (searchDriverPlatform.toLowerCase().contains("ipf")
					|| searchDriverPlatform.toLowerCase().contains("ia")) {
				plat = "HPIA_";
			} else {
				plat = "HPUX_";
			}
		}

		// bitness from the name, or from installerTag when the name has both or is a short form
		if ((driverFullNameNoKey.contains("64-bit") && driverFullNameNoKey
				.contains("32-bit"))
				|| driverFullNameNoKey.trim().split(" ").length == 1) {
			// Both bitness markers, or a one-word name, defer to installerTag: win64 gives 64, any
			// tag without 64 gives 32. A name with neither marker gets 32 below.
			plat = plat + (installerTag.contains("64") ? "64" : "32");
		} else if (driverFullNameNoKey.contains("64-bit")) {
			plat = plat + "64";
		} else {
			plat = plat + "32";
		}

		// Every path above appends 32 or 64, so the result gains the leading underscore: WIN_64
		// becomes _WIN_64, and a name with no platform word gives _32 or _64.
		if (!"".equalsIgnoreCase(plat) && (plat.endsWith("32") || plat.endsWith("64"))) {
			plat = "_" + plat;
		}

		log.traceln("returning: \"" + plat + "\"");
		return plat;
	}

	
	
	 
	/*
	 * Checks whether the merge module name built from the display name is in the
	 * comma-separated list of available merge modules
	 */
	
	public boolean driverMmExists(String displayName, String availableMMlist, String tag) {
		log.traceln("called (" + displayName + "," + availableMMlist + "," + tag + ")");
		boolean retVal = false;
		// createMMname here also updates driverShortName, version, gsDriverFullNameNoKey and
		// possibly PREFIX, as for any name built.
		String mmName =createMMname(displayName, tag) ;

		log.traceln("^^^^Checking available MM list for \"" + mmName + "\"");

		// The match ignores the version, so any listed module with the same prefix, short name and
		// platform counts.
		if (modifiedContains(availableMMlist, mmName)) {
			log.traceln("availableMMlist.modifiedContains "+ mmName+".");
			retVal = true;
		} else {
			log.traceln("Driver displayname is valid but the corresponding MM name is not found");
		}
		log.traceln("returning " + retVal + ".");
		return retVal;
			
		}
	
	public boolean modifiedContains(String availableMMlist,String mmName) {
	boolean retVal = false;
	// availableMMlist is a comma-separated list of MM file names, e.g.
	// "PROGRESS_DATADIRECT_SFDC_7.1.7.10_MAC_INSTALL.iam.zip,PROGRESS_DATADIRECT_SYBASEWP_7.1.7.10_LINUXIA64_INSTALL.iam.zip"
	String[] fullFilesList =  availableMMlist.split(",");
	
	System.out.println("MergeModuleNameMap.modifiedContains("+availableMMlist+ ","+mmName+")called.");
	
	if(fullFilesList.length > 0) {
		for(String eachFile : fullFilesList) {
			log.traceln("eachFile="+eachFile);
			String[] a=null;
			// split mmName around its version, ignoring the version when matching
			if(mmName.contains("PREVIEW")) {
				a = mmName.split("PREVIEW");
			} else {
			a = mmName.split("(\\d\\.\\d\\.\\d)"); 
			}
			if (a.length == 1) { // no version to ignore: match the whole name
				a = new String[] {mmName, ""};
			}
			log.traceln("Checking" + a[0] + "**&&**" +a[1]);
			 //e.g. [ PROGRESS_DATADIRECT_DRIVERMANAGER_, _WIN32_INSTALL.iam.zip ] 
			if(eachFile.startsWith(a[0]) && eachFile.endsWith(a[1])) {
				log.traceln("****availableMMlist modifiedContains VALID (" + eachFile + ")");
				retVal = true;
			}
		}
	}
	
	return retVal;
	}
	
	/**
	 * Counts case-insensitive occurrences of the 32-bit marker, or of 64-bit when 32-bit is
	 * absent, printing each position; more than one makes getPlat switch to installerTag. One of
	 * each gives a count of 1 and false; such text reaches installerTag through the all-platforms
	 * test instead.
	 */
	private boolean keyHasMultiplePlatforms(String text) {
		boolean hasMultiplePlats = false;
	       Pattern pattern; 
	       
	      if( text.contains("32-bit")){
	         pattern  = Pattern.compile("32-bit*", Pattern.CASE_INSENSITIVE);
	    

	    }else{
	        pattern  = Pattern.compile("64-bit*", Pattern.CASE_INSENSITIVE);
	    }

	       // Create a matcher with an input string

	       Matcher m = pattern.matcher(text);
	       int count = 0;
	       while(m.find()) {

	           System.out.println("Pattern found from " + m.start() +

	           " to " + (m.end()-1));
	           count++;
	       }
	       if (count > 1)
	    	   hasMultiplePlats = true;
	       return hasMultiplePlats;

	    
		
	}
	
	/**
	 * Sample run for an 8.0 description with tag win64 against a local folder: prints the missing
	 * driver name (empty if a compatible module is there), the built name, and the short name
	 * autorest.
	 */
	public static void main(String[] args) {
		MergeModuleNameMap mm = new MergeModuleNameMap();
		String mmLocation = "C:\\Users\\jdoe\\Downloads\\odbc80\\Mixed\\DriverModules";
		String driverFullName = "ODBC Autonomous REST Connector 8.0 [All 32-bit Platforms All 64-bit Platforms] Workstation Unlimited Cores";
		
		System.out.println(mm.getMissingMMname(driverFullName, mmLocation, "8.0.0.0", "win64"));
		System.out.println(mm.createMMname(driverFullName, "win64"));
		System.out.println(mm.extractDriverShortName(driverFullName.toLowerCase()));
	}
}
