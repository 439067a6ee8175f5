/*
 * Builds the uninstall record for one driver, held in a shared static DriverInfo, from the files
 * staged in a temporary area. populateDriverList is the entry point: it finds the platform from a
 * manifest file name and picks the manifest to read. It then collects the file and directory paths
 * listed in that manifest, plus registry entries on Windows or ini entries elsewhere, and on
 * Windows the services from a properties file. Before that call, the product name, temp area,
 * install directory and the driver name inside driverInfo must be set. Constructing an instance
 * replaces driverInfo with an empty one.
 */
package com.galletro.installer.ia.action.dduninstallregistry;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UninstallRegistryCreateProductInfo {
	/**
	 * All state is static, so the instance setters below write values that every instance and the
	 * static readers share; the last caller to set a field wins.
	 */
	protected static String productName;
	protected static String productVersion;
	protected static String tempArea;
	protected static String prgsUserInstallDir;

	/**
	 * The single record that populateDriverList fills; init replaces it, so creating a new
	 * instance discards whatever an earlier one collected.
	 */
	protected static DriverInfo driverInfo = null;

	/**
	 * Used both as the suffix test for manifest files and as the split pattern that strips the
	 * suffix from their names.
	 */
	protected static String dotManifestDelimiter = ".manifest";
	protected static String dotIniExtension = ".ini";
	protected static String dotRegExtension = ".reg";
	protected static String odbcIniFile = "odbc.ini";
	protected static String odbcinstIniFile = "odbcinst.ini";
	protected static String underscoreDelimiter = "_";
	protected static String commaDelimiter = ",";
	protected static String equalToDelimiter = "=";
	protected static String pathSeparator = "/";

	/**
	 * The last underscore-separated token of a manifest file name must match one of these exactly
	 * for getPlatformName to accept it.
	 */
	protected static ArrayList<String> platformsList = new ArrayList<String>(
			Arrays.asList("aix32", "aix64", "hpia32", "hpia64", "hprisc32",
					"hprisc64", "linuxppc32", "linuxppc64", "linux32",
					"linux64", "solaris32", "solaris64", "solarisx32",
					"solarisx64", "win32", "win64", "mac32", "mac64"));

	/**
	 * These derived values are static and populateDriverList does not clear them, so a value
	 * chosen on an earlier call stays in place when no branch assigns a new one.
	 */
	protected static String platformName = null;
	protected static String platformManifestExtension = null;
	protected static String platformIniExtension = null;
	protected static String platformRegistryExtension = null;

	public static UninstallRegistryLogger logger = new UninstallRegistryLogger();
	/**
	 * Read once per instance; isWindows only checks whether the OS name contains "Windows".
	 */
	private String os = System.getProperty("os.name");

	private Boolean isWindows() {
		if (os.contains("Windows"))
			return true;
		else
			return false;
	}

	/**
	 * Instance setter that writes a static field, so the value is visible to every instance.
	 */
	protected void setProductName(String productName) {
		UninstallRegistryCreateProductInfo.productName = productName;
	}

	protected String getProductName() {
		return productName;
	}

	protected void setProductVersion(String productVersion) {
		UninstallRegistryCreateProductInfo.productVersion = productVersion;
	}

	protected String getProductVersion() {
		return productVersion;
	}

	protected void setTempArea(String tempArea) {
		UninstallRegistryCreateProductInfo.tempArea = tempArea;
	}

	protected String getTempArea() {
		return tempArea;
	}

	protected void setPrgsUserInstallDir(String prgsUserInstallDir) {
		UninstallRegistryCreateProductInfo.prgsUserInstallDir = prgsUserInstallDir;
	}

	protected String getPrgsUserInstallDir() {
		return prgsUserInstallDir;
	}

	protected void setDriverInfo(DriverInfo driverInfo) {
		UninstallRegistryCreateProductInfo.driverInfo = driverInfo;
	}

	protected DriverInfo getDriverInfo() {
		return driverInfo;
	}

	/**
	 * Returns the first platform token found among the manifest files in tempArea, or null when
	 * none matches; files without the manifest suffix are only traced. For example,
	 * "mydrv_linux64.manifest" gives the base "mydrv_linux64", whose last token "linux64" is in
	 * platformsList, so the scan stops and returns it.
	 */
	public static String getPlatformName(String tempArea) {
		logger.traceln("ENTERED INTO getPlatformName(" + tempArea + ")");
		String platformName = null;
		String tempPlatformName = null;
		File tempFolder = new File(tempArea);
		// listFiles needs tempArea to be an existing readable directory for the loop below to have
		// an array to walk.
		File[] listOfFiles = tempFolder.listFiles();

		for (File file : listOfFiles) {
			System.out.println(
					"UninstallRegistryCreateProductInfo.getPlatformName():"
							+ file.getName());
			if (file.getName().endsWith(dotManifestDelimiter)) {
				String manifestFileName = file.getName();
				if (manifestFileName == null
						|| "".equalsIgnoreCase(manifestFileName)) {
					logger.traceln(
							"Manifest file name is null or empty or missing. Exiting from getPlatformName.");
					return "";
				}
				// Element 0 is the part of the name before the suffix.
				String[] tempManifestFiles = manifestFileName
						.split(dotManifestDelimiter);
				String tempManifestFileName = tempManifestFiles[0];
				// Checking for one of the platform name.

				if (platformName == null) {
					String[] tempDriverName = tempManifestFileName
							.split(underscoreDelimiter);
					// Only the text after the last underscore is compared, so a name with no
					// underscore is tested as a whole.
					tempPlatformName = tempDriverName[tempDriverName.length - 1];
					int index = platformsList.indexOf(tempPlatformName);
					if (index >= 0) {
						platformName = platformsList.get(index);
						break;
					}
				}
			} else {
				logger.traceln("ERROR: " + file.getName()
						+ " does not end with " + dotManifestDelimiter + ".");
			}

		}
		logger.traceln("EXIT FROM getPlatformName");
		return platformName;
	}

	/**
	 * Traces every list held by driverInfo; entries of type "key" log only type and location,
	 * while other registry entries also log their name.
	 */
	protected void printDriverInfo() {
		DriverInfo dI = driverInfo;
		int counter = 0;
		logger.traceln("Driver Name : " + dI.driverName);
		List<String> filesList = dI.getFileList();
		for (counter = 0; counter < filesList.size(); counter++) {
			logger.traceln("FileName : " + filesList.get(counter));
		}
		List<String> dirList = dI.getDirectoryList();
		for (counter = 0; counter < dirList.size(); counter++) {
			logger.traceln("DirectoryName : " + dirList.get(counter));
		}
		List<RegistryInfo> regInfoList = dI.getRegList();
		Iterator<RegistryInfo> registryInfoIterator = regInfoList.iterator();
		while (registryInfoIterator.hasNext()) {
			RegistryInfo regInfo = registryInfoIterator.next();
			if (regInfo.getType().equals("key")) {
				logger.traceln(
						"REGISTRY INFO  ENTRY TYPE : " + regInfo.getType());
				logger.traceln(
						"REGISTRY INFO  ENTRY LOCATION : " + regInfo.getLocation());
			} else {
				logger.traceln(
						"REGISTRY INFO  ENTRY TYPE : " + regInfo.getType());
				logger.traceln(
						"REGISTRY INFO  ENTRY LOCATION : " + regInfo.getLocation());
				logger.traceln(
						"REGISTRY INFO  ENTRY NAME : " + regInfo.getName());
			}
		}
		List<IniInfo> iniInfoList = dI.getIniList();
		Iterator<IniInfo> iniIterator = iniInfoList.iterator();
		while (iniIterator.hasNext()) {
			IniInfo iniInfo = iniIterator.next();
			logger.traceln("INI ENTRY TYPE : " + iniInfo.getType());
			logger.traceln("INI ENTRY LOCATION : " + iniInfo.getLocation());
			logger.traceln("INI ENTRY SECTION : " + iniInfo.getSection());
			logger.traceln("INI ENTRY VALUE : " + iniInfo.getValue());
		}
		List<ServiceInfo> serviceInfoList = dI.getServiceList();
		Iterator<ServiceInfo> serviceInfoIterator = serviceInfoList
				.iterator();
		while (serviceInfoIterator.hasNext()) {
			ServiceInfo serviceInfo = serviceInfoIterator.next();
			logger.traceln("SERVICE ENTRY NAME : " + serviceInfo.getName());
			logger.traceln("SERVICE ENTRY EXECUTABLE : "
					+ serviceInfo.getExecutable());
			logger.traceln("SERVICE ENTRY INSTALL PARAM : "
					+ serviceInfo.getInstallParam());
			logger.traceln(
					"SERVICE ENTRY REMOVE PARAM: " + serviceInfo.getRemoveParam());
		}
	}

	/**
	 * Collects paths from manifest lines whose first comma field is exactly "F", taking the third
	 * field; a null, missing or zero-length file yields an empty list.
	 */
	private static List<String> getFilesListFromManifestFile(
			String manifestFileName) {
		logger.traceln("ENTERED INTO getFilesListFromManifestFile("
				+ manifestFileName + ")");
		List<String> filesList = new ArrayList<>();
		if (manifestFileName == null || !(new File(manifestFileName).exists())
				|| new File(manifestFileName).length()==0 ) {
			logger.traceln(
					"Manifest file name is null or missing or empty. Exiting from getFilesListFromManifestFile.");
			return filesList;
		}

		String FileString = "F";
		BufferedWriter bw = null;
		BufferedReader br = null;
		String sCurrentLine;

		try {
			br = new BufferedReader(new FileReader(manifestFileName));
			while ((sCurrentLine = br.readLine()) != null) {
				String[] tokens = sCurrentLine.split(commaDelimiter);
				// Such a line needs at least three comma-separated fields, since index 2 is read.
				if (tokens[0].compareTo(FileString) == 0) {
					// Every "./" becomes the install directory plus "/", so "F,x,./bin/a.so" with
					// install dir "/opt/p" gives "/opt/p/bin/a.so"; prgsUserInstallDir must be set
					// first.
					filesList.add(tokens[2].replace("./",
							prgsUserInstallDir + pathSeparator));
				}
			}
		} catch (IOException e) {
			// A read error is only printed; the lines gathered before it are still returned.
			e.printStackTrace();
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		logger.traceln("EXIT FROM getFilesListFromManifestFile");
		return filesList;

	}

	/**
	 * Same parsing as getFilesListFromManifestFile, but keeps lines whose first field is "D".
	 */
	private static List<String> getDirectoriesListFromManifestFile(
			String manifestFileName) {
		logger.traceln("ENTERED INTO getDirectoriesListFromManifestFile("
				+ manifestFileName + ")");
		List<String> dirList = new ArrayList<>();
		String dirString = "D";
		if (manifestFileName == null || !(new File(manifestFileName).exists())
				|| new File(manifestFileName).length()==0) {
			logger.traceln(
					"Manifest file name is null or missing or empty. Exiting from getDirectoriesListFromManifestFile.");
			return dirList;
		}

		BufferedWriter bw = null;
		BufferedReader br = null;
		String sCurrentLine;

		try {
			br = new BufferedReader(new FileReader(manifestFileName));
			while ((sCurrentLine = br.readLine()) != null) {
				String[] tokens = sCurrentLine.split(commaDelimiter);
				if (tokens[0].compareTo(dirString) == 0) {
					dirList.add(tokens[2].replace("./",
							prgsUserInstallDir + pathSeparator));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		logger.traceln("EXIT FROM getDirectoriesListFromManifestFile");
		return dirList;
	}

	/**
	 * Turns each existing .reg-style file into RegistryInfo entries, parsed as ini sections:
	 * missing files are skipped.
	 */
	protected static List<RegistryInfo> getRegInfoFromRegFiles(
			String[] regFileNames) {
		logger.traceln("ENTERED INTO getRegInfoFromRegFiles");
		List<RegistryInfo> regInfoList = new ArrayList<>();
		String typeKey = "key";
		String typeValue = "value";
		String name = "name";
		int counter = 0;

		for (counter = 0; counter < regFileNames.length; counter++) {
			File f = new File(regFileNames[counter]);
			if (f.exists()) {
				INIFile iniSource = new INIFile(regFileNames[counter]);
				String[] allSectionNames = iniSource.getAllSectionNames();

				// A file with no sections ends the whole scan here, so later files in the array
				// are not read.
				if (allSectionNames == null) {
					return regInfoList;
				}

				// An exception is printed and the loop moves to the next file, keeping the entries
				// already added from the failing one.
				try {
					for (String sectionName : allSectionNames) {
						String[] allPropertyNames = iniSource
								.getAllPropertyNames(sectionName);

						// A section without properties is added as a single registry info of type key.
						if (allPropertyNames == null) {
							RegistryInfo rI = new RegistryInfo();
							rI.setType(typeKey);
							rI.setLocation(sectionName);
							regInfoList.add(rI);
						} else {

							// One "value" entry per property, with the section as location.
							for (String propertyName : allPropertyNames) {
								RegistryInfo rI = new RegistryInfo();
								String currentValue = iniSource.getStringProperty(
										sectionName, propertyName);
								// Double quotes are stripped from the property name before it is
								// stored.
								propertyName = propertyName.replace("\"", "");
								rI.setType(typeValue);
								rI.setLocation(sectionName);
								rI.setName(propertyName);
								regInfoList.add(rI);
							}
							allPropertyNames = null;
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		logger.traceln("EXIT FROM getRegInfoFromRegFiles");
		return regInfoList;

	}

	/**
	 * Turns each existing ini file into IniInfo entries; the two arrays are parallel, so
	 * relIniFileNames[i] names the installed location of iniFileNames[i].
	 */
	protected static List<IniInfo> getIniInfoFromIniFiles(String[] iniFileNames,
			String[] relIniFileNames) {
		logger.traceln("ENTERED INFO getIniInfoFromIniFiles");
		List<IniInfo> iniInfoList = new ArrayList<>();
		String typeSection = "section";
		String typeValue = "value";
		String name = "name";
		String location = "location";
		int counter = 0;

		for (counter = 0; counter < iniFileNames.length; counter++) {
			File f = new File(iniFileNames[counter]);

			// Unlike getRegInfoFromRegFiles, a missing file or one without sections only skips
			// that file.
			if (!f.exists()) {
				continue;
			}
			INIFile iniSource = new INIFile(iniFileNames[counter]);
			String[] allSectionNames = iniSource.getAllSectionNames();
			if (allSectionNames == null) {
				continue;
			}
			try {
				for (String sectionName : allSectionNames) {
					String[] allPropertyNames = iniSource
							.getAllPropertyNames(sectionName);
					// A section with no properties becomes a "section" entry, which has no
					// location set.
					if (allPropertyNames == null) {
						IniInfo iI = new IniInfo();
						iI.setType(typeSection);
						iI.setSection(sectionName);
						iniInfoList.add(iI);
					} else {
						for (String propertyName : allPropertyNames) {
							IniInfo iI = new IniInfo();
							String currentValue = iniSource
									.getStringProperty(sectionName, propertyName);
							propertyName = propertyName.replace("\"", "");
							iI.setType(typeValue);
							iI.setSection(sectionName);
							// The quote-stripped property name, not its value, is stored as the
							// entry's value.
							iI.setValue(propertyName);
							// The recorded location is the installed path, not the temp-area path
							// that was parsed.
							iI.setLocation(relIniFileNames[counter]);
							iniInfoList.add(iI);
						}
						allPropertyNames = null;

					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		logger.traceln("EXIT FROM getIniInfoFromIniFiles");
		return iniInfoList;

	}

	/**
	 * A line counts as a comment when its first non-blank character is "#".
	 */
	static Boolean isCommentLine(String line) {
		String strippedString = line.trim();
		if (strippedString.startsWith("#"))
			return true;
		else
			return false;
	}

	/**
	 * Reads key=value lines into a map, then builds one ServiceInfo for each index 1..num.services
	 * from keys such as "service.1.name"; returns an empty list when the count is zero, absent or
	 * the file cannot be opened.
	 */
	protected static List<ServiceInfo> getServicesListFromPropertiesFile(
			String propertiesFile) {
		logger.traceln(
				"ENTRY INTO getServicesListFromPropertiesFile(" + propertiesFile + ")");
		List<ServiceInfo> serviceList = new ArrayList<>();
		Map<String, String> map = new HashMap<>();
		BufferedWriter bw = null;
		BufferedReader br = null;
		ServiceInfo serviceInfo = null;
		String serviceexe = null;
		boolean firstline = true;
		String sCurrentLine;
		int numberOfServices = 0;

		try {
			br = new BufferedReader(new FileReader(propertiesFile));
			while ((sCurrentLine = br.readLine()) != null) {
				if (isCommentLine(sCurrentLine)) {
					continue;
				}
				// Only truly empty lines are skipped here; a whitespace-only line splits into one
				// part and is dropped at the length check below.
				if (sCurrentLine.length() == 0) {
					continue;
				}
				// Splitting on every "=" keeps only the text between the first and second "=" as
				// the value; a repeated key overwrites its earlier value.
				String[] parts = sCurrentLine.split("=");
				if (parts[0].compareTo("num.services") == 0) {
					// The count must parse as an int; it does not need to appear before the
					// service keys because all lines are read first.
					numberOfServices = Integer.parseInt(parts[1]);
					continue;
				}
				if (parts.length > 1) {
					map.put(parts[0], parts[1]);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (numberOfServices == 0) {
			return serviceList;
		}
		int counter1 = 0;
		int counter2 = 0;
		List<String> keys = new ArrayList<String>(map.keySet());
		String serviceNameString = null;
		String serviceexeNameString = null;
		String serviceexeDirString = null;
		String serviceInstallOptionString = null;
		String serviceRemoveOptionString = null;
		String executable = null;
		for (counter1 = 0; counter1 < numberOfServices; counter1++) {
			counter2 = counter1 + 1;
			serviceNameString = "service." + counter2 + ".name";
			serviceexeNameString = "service." + counter2 + ".exe.name";
			serviceexeDirString = "service." + counter2 + ".exe.dir";
			serviceInstallOptionString = "service." + counter2
					+ ".install.option";
			serviceRemoveOptionString = "service." + counter2 + ".remove.option";
			serviceInfo = new ServiceInfo();
			// Missing keys leave the matching field unset, yet the ServiceInfo is still added, so
			// the list always has exactly num.services entries.
			if (map.get(serviceNameString) != null) {
				serviceInfo.setName(map.get(serviceNameString));
			}
			if (map.get(serviceInstallOptionString) != null) {
				serviceInfo.setInstallParam(map.get(serviceInstallOptionString));
			}
			if (map.get(serviceRemoveOptionString) != null) {
				serviceInfo.setRemoveParam(map.get(serviceRemoveOptionString));
			}
			executable = null;
			// The executable is built only when exe.name exists: exe.dir=bin and exe.name=svc.exe
			// give "<install>/bin/svc.exe", and without exe.dir "<install>/svc.exe"; an exe.dir
			// alone is ignored.
			if (map.get(serviceexeNameString) != null) {
				executable = prgsUserInstallDir;
			}
			if (executable != null && map.get(serviceexeDirString) != null) {
				executable = executable + pathSeparator
						+ map.get(serviceexeDirString);
			}
			if (map.get(serviceexeNameString) != null) {
				executable = executable + pathSeparator
						+ map.get(serviceexeNameString);
			}
			if (executable != null) {
				serviceInfo.setExecutable(executable);
			}
			serviceList.add(serviceInfo);
		}
		logger.traceln("EXIT FROM getServicesListFromPropertiesFile");
		return serviceList;
	}

	/**
	 * Requires tempArea, productName, prgsUserInstallDir and driverInfo's driver name to be set,
	 * and tempArea to hold the staged files.
	 */
	protected void populateDriverList() {
		logger.traceln("ENTRY INTO populateDriverList()");
		platformName = getPlatformName(tempArea);
		logger.traceln("PLATFORM NAME " + platformName);
		logger.traceln("DRIVER NAME " + driverInfo.getDriverName());
		// productName is upper-cased here whenever a platform was found, so it must already be
		// set; for non-JDBC products the extension becomes "_" + platform + ".manifest", e.g.
		// "_win64.manifest".
		if (platformName != null && !productName.toUpperCase().contains("JDBC")) {
			platformManifestExtension = underscoreDelimiter + platformName
					+ dotManifestDelimiter;
			// Print platformManifestExtension for ODBC
			logger.traceln(
					"##platformManifestExtension for ODBC:" + platformManifestExtension);
		}
		if (productName != null && !"".equalsIgnoreCase(productName)) {
			// JDBC products use a manifest with no platform part.
			if (productName.toUpperCase().contains("JDBC")) {
				platformManifestExtension = dotManifestDelimiter;
				// Print platformManifestExtension for JDBC
				logger.traceln(
						"@@platformManifestExtension for JDBC:" + platformManifestExtension);
			}
		}

		logger.traceln("*platformManifestExtension=" + platformManifestExtension);
		logger.traceln("productName=" + productName);
		String driverName = driverInfo.getDriverName();
		// A driver name containing "odbc_doc" overrides both choices above and always uses the
		// plain ".manifest" extension.
		if (driverName.contains("odbc_doc")) {
			platformManifestExtension = dotManifestDelimiter;
		}

		// Reached when no platform was found, the product is not JDBC and the driver is not
		// odbc_doc, and no extension is left from an earlier call.
		if (platformManifestExtension == null) {
			logger.traceln(
					"Manifest extension is not valid. Exiting populateDriverList()");
			return;
		}

		// For driver "odbcdrv" on win64 this yields tempArea + "/odbcdrv_win64.manifest".
		String tempManifestFileName = tempArea + pathSeparator + driverName
				+ platformManifestExtension;
		logger.traceln("tempArea=" + tempArea);
		logger.traceln("tempManifestFileName=" + tempManifestFileName);
		List<String> filesList = getFilesListFromManifestFile(
				tempManifestFileName);
		logger.traceln("**Files LIST:" + filesList.toString());
		driverInfo.setFileList(filesList);

		List<String> dirList = getDirectoriesListFromManifestFile(
				tempManifestFileName);
		logger.traceln("**Directory LIST:" + dirList.toString());
		driverInfo.setDirectoryList(dirList);
		// On Windows the registry entries come from three fixed .reg files in the temp area; any
		// that do not exist are skipped by getRegInfoFromRegFiles.
		if (isWindows()) {
			String[] regFileNames = new String[3];
			regFileNames[0] = tempArea + pathSeparator + odbcIniFile
					+ dotRegExtension;
			regFileNames[1] = tempArea + pathSeparator + odbcinstIniFile
					+ dotRegExtension;
			regFileNames[2] = tempArea + pathSeparator + "service"
					+ dotRegExtension;

			List<RegistryInfo> regInfo = getRegInfoFromRegFiles(regFileNames);
			driverInfo.setRegList(regInfo);
		}

		// Elsewhere the same two ODBC files are read as plain ini files, with their installed
		// paths recorded as locations.
		if (!isWindows()) {
			String[] iniFileNames = new String[2];
			String[] relFileNames = new String[2];
			iniFileNames[0] = tempArea + pathSeparator + odbcIniFile;
			iniFileNames[1] = tempArea + pathSeparator + odbcinstIniFile;
			relFileNames[0] = prgsUserInstallDir + pathSeparator + odbcIniFile;
			relFileNames[1] = prgsUserInstallDir + pathSeparator + odbcinstIniFile;
			List<IniInfo> iniInfo = getIniInfoFromIniFiles(iniFileNames,
					relFileNames);
			driverInfo.setIniList(iniInfo);
		}

		// For Services
		if (isWindows()) {
			// Services are read only when "<driver>-install.properties" exists; otherwise the
			// service list is left as DriverInfo holds it.
			String propertiesFile = tempArea + pathSeparator + driverName
					+ "-install.properties";
			if (new File(propertiesFile).exists()) {
				List<ServiceInfo> serviceList = getServicesListFromPropertiesFile(
						propertiesFile);
				driverInfo.setServiceList(serviceList);

			}
		}

		// Traces the result after all lists have been assigned; printDriverInfo reads every list
		// on driverInfo.
		printDriverInfo();
		logger.traceln("EXIT from populateDriverList");

	}

	/**
	 * Gives the shared record a fresh DriverInfo, dropping any earlier lists and driver name, so
	 * the driver name must be set after construction.
	 */
	protected static void init() {
		driverInfo = new DriverInfo();
	}

	protected UninstallRegistryCreateProductInfo() {
		init();
	}
}
