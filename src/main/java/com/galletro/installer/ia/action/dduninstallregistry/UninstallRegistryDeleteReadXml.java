/*
 * SAX handler that reads an uninstall registry XML file back into a list of DriverInfo objects.
 * Construct it, call parseDocument with the file, then take the result from getDriverInfo.
 * startElement compares element names ignoring case. A driver element opens a new DriverInfo, and
 * the file, directory, ini, service and registry elements that follow add to it. endElement of a
 * driver stamps it with the enclosing product name and appends it to the list. The list is static,
 * so every instance shares it and every construction resets it.
 */
package com.galletro.installer.ia.action.dduninstallregistry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UninstallRegistryDeleteReadXml extends DefaultHandler {


	public static UninstallRegistryLogger logger = new UninstallRegistryLogger();
	
	/**
	 * Element names are compared ignoring case, but Attributes.getValue matches attribute names
	 * exactly, so the lower-case attribute constants must match the file's spelling.
	 */
	private static String tagProduct = "PRODUCT";
	private static String tagProductName = "Name";
	private static String tagDriver = "DRIVER";
	private static String tagName = "name";
	private static String tagShortName = "short_name";
	private static String tagVersion = "version";
	private static String tagFile = "FILE";
	private static String tagLocation = "location";
	private static String tagDirectory = "DIRECTORY";
	private static String tagRegKey = "WIN_REG_ENTRY";
	private static String tagType = "type";
	private static String tagIniEntry = "INI_ENTRY";
	private static String tagData = "data";
	private static String tagSection = "section";
	private static String tagValue = "value";
	private static String tagService = "SERVICE";
	private static String tagExecutable = "executable";
	private static String tagInstallParam = "install_option";
	private static String tagRemoveParam = "remove_option";

	/**
	 * Static, so all instances share it; the constructor swaps in a new list, and a list taken
	 * earlier from getDriverInfo keeps its old entries.
	 */
	private static List<DriverInfo> driversList = null;
	/**
	 * The driver currently being read; child entries always attach to the most recently started
	 * driver, so they must appear inside a driver element.
	 */
	private DriverInfo tempDriverInfo;
	private RegistryInfo tempRegInfo;
	/**
	 * Set when a product starts and cleared when it ends, so a driver outside any product gets a
	 * null product name.
	 */
	private String tempProductName = null;

	/**
	 * parseDocument returns 1 on success and -1 on any parser configuration, parse or I/O failure.
	 */
	static final int EXIT_SUCCESS = 1;
	static final int EXIT_FAILURE = -1;

	/**
	 * Traces every collected driver and its entries; registry entries of type "key" are printed
	 * without a name, all other types with one.
	 */
	protected void printDriverInfo() {

		if (driversList == null) {

			return;

		}

		if (driversList.size() > 0) {

			logger.traceln("DEBUG - NUMBER OF DRIVER ENTRIES : " + driversList.size());

			Iterator<DriverInfo> iterator = driversList.iterator();


			while (iterator.hasNext()) {

				DriverInfo dI = iterator.next();

				logger.traceln("DEBUG - ====START OF  :  " + dI.productName + " " + dI.driverName + " INFORMATION ==== \n");
				logger.traceln("DEBUG - PRODUCT NAME : " + dI.productName);
				logger.traceln("DEBUG - DRIVER NAME : " + dI.driverName);
				logger.traceln("DEBUG - DRIVER VERSION : " + dI.driverVersion);
				logger.traceln("DEBUG - FILES LIST : " + dI.fileList);
				logger.traceln("DEBUG - DIRECTORIES LIST : " + dI.directoryList);

				List<IniInfo> iniInfoList = dI.getIniList();
				Iterator<IniInfo> itr = iniInfoList.iterator();

				while (itr.hasNext()) {

					IniInfo iniInfo = itr.next();

					logger.traceln("DEBUG - INI ENTRY TYPE : " + iniInfo.getType());
					logger.traceln("DEBUG - INI ENTRY LOCATION : " + iniInfo.getLocation());
					logger.traceln("DEBUG - INI ENTRY SECTION : " + iniInfo.getSection());
					logger.traceln("DEBUG - INI ENTRY VALUE : " + iniInfo.getValue());

				}

				List<ServiceInfo> serviceInfoList = dI.getServiceList();
				Iterator<ServiceInfo> serviceInfoIterator = serviceInfoList.iterator();

				while (serviceInfoIterator.hasNext()) {

					ServiceInfo serviceInfo = serviceInfoIterator.next();

					logger.traceln("DEBUG - SERVICE ENTRY NAME : " +serviceInfo.getName());
					logger.traceln("DEBUG - SERVICE ENTRY EXECUTABLE : " +serviceInfo.getExecutable());
					logger.traceln("DEBUG - SERVICE ENTRY INSTALL PARAM : " +serviceInfo.getInstallParam());
					logger.traceln("DEBUG - SERVICE ENTRY REMOVE PARAM: " +serviceInfo.getRemoveParam());

				}

				List<RegistryInfo> regInfoList = dI.getRegList();
				Iterator<RegistryInfo> registryInfoIterator = regInfoList.iterator();

				while (registryInfoIterator.hasNext()) {

					RegistryInfo regInfo = registryInfoIterator.next();

					if (regInfo.getType().equals("key")) {

						logger.traceln("DEBUG - REGISTRY INFO  ENTRY TYPE : " + regInfo.getType());
						logger.traceln("DEBUG - REGISTRY INFO  ENTRY LOCATION : " + regInfo.getLocation());

					}

					else {

						logger.traceln("DEBUG - REGISTRY INFO  ENTRY TYPE : " + regInfo.getType());
						logger.traceln("DEBUG - REGISTRY INFO  ENTRY LOCATION : " + regInfo.getLocation());
						logger.traceln("DEBUG - REGISTRY INFO  ENTRY NAME : " + regInfo.getName());

					}

				}

				logger.traceln("DEBUG - ====END OF  : " + dI.driverName +  " INFORMATION ==== \n");

			}

		}

	}

	protected List<DriverInfo> getDriverInfo() {
		return driversList;
	}

	protected UninstallRegistryDeleteReadXml() {
		driversList = new ArrayList<DriverInfo>();
	}

	/**
	 * The string is passed to SAXParser.parse as a URI. Drivers added before a parse error stay in
	 * the list even though -1 is returned.
	 */
	protected int parseDocument(String xmlFile) {

		int exitCode = EXIT_SUCCESS;

		try {

			SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();

			// A document that contains a DOCTYPE declaration fails with a SAXException and so
			// yields -1.
			saxParserFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);

			SAXParser saxParser = saxParserFactory.newSAXParser();

			saxParser.parse(xmlFile, this);

		} catch (ParserConfigurationException e) {

			logger.traceln("ParserConfig error");

			exitCode = EXIT_FAILURE;

		} catch (SAXException e) {

			logger.traceln("SAXException : xml not well formed");

			exitCode = EXIT_FAILURE;

		} catch (IOException e) {

			logger.traceln("IO error");

			exitCode = EXIT_FAILURE;

		}

		return exitCode;

	}

	/**
	 * Matches on the qualified name, which is the plain element name with the factory's default,
	 * non-namespace-aware setup; the checks are independent ifs, and at most one of them matches a
	 * given element.
	 */
	public void startElement(String uri, String localname, String elementName, Attributes attributes) throws SAXException {

		if (elementName.equalsIgnoreCase(tagProduct)) {

			tempProductName = attributes.getValue(tagProductName);
			
		}

		if (elementName.equalsIgnoreCase(tagDriver)) {

			tempDriverInfo = new DriverInfo();

			String shortName = attributes.getValue(tagShortName);

			tempDriverInfo.setDriverName(shortName);

			// addDriverInfoElement writes no version attribute, so this is null for files that
			// class produced.
			String version = attributes.getValue(tagVersion);

			tempDriverInfo.setDriverVersion(version);

		}

		if (elementName.equalsIgnoreCase(tagFile)) {

			String location = attributes.getValue(tagLocation);
			
			tempDriverInfo.fileList.add(location);

		}

		if (elementName.equalsIgnoreCase(tagDirectory)) {

			String location = attributes.getValue(tagLocation);

			tempDriverInfo.directoryList.add(location);

		}

		if (elementName.equalsIgnoreCase(tagIniEntry)) {

			IniInfo iI = new IniInfo();

			String type = attributes.getValue(tagType);
			
			iI.setType(type);

			String location = attributes.getValue(tagLocation);

			iI.setLocation(location);

			String section = attributes.getValue(tagSection);

			iI.setSection(section);

			// Null unless the entry's type is "value", since only those are written with a value
			// attribute.
			String value = attributes.getValue(tagValue);

			iI.setValue(value);

			tempDriverInfo.iniList.add(iI);

		}

		if (elementName.equalsIgnoreCase(tagService)) {

			ServiceInfo sI = new ServiceInfo();

			String name = attributes.getValue(tagName);

			sI.setName(name);

			String executable = attributes.getValue(tagExecutable);

			sI.setExecutable(executable);

			String installParam = attributes.getValue(tagInstallParam);

			sI.setInstallParam(installParam);

			String removeParam = attributes.getValue(tagRemoveParam);

			sI.setRemoveParam(removeParam);

			tempDriverInfo.serviceList.add(sI);

		}

		if (elementName.equalsIgnoreCase(tagRegKey)) {

			tempRegInfo = new RegistryInfo();

			String type = attributes.getValue(tagType);

			tempRegInfo.setType(type);

			String location = attributes.getValue(tagLocation);

			tempRegInfo.setLocation(location);

			// Null for registry entries that are not of type "value", which the writer saves
			// without a name.
			String name = attributes.getValue(tagName);

			tempRegInfo.setName(name);

			tempDriverInfo.getRegList().add(tempRegInfo);

		}

	}

	public void endElement(String uri, String localName, String element) throws SAXException {

		if (element.equalsIgnoreCase(tagProduct)) {

			tempProductName = null;

		}

		// A driver is added only when its end tag is reached, so one cut off by a parse error is
		// not listed.
		if (element.equalsIgnoreCase(tagDriver)) {

			tempDriverInfo.setProductName(tempProductName);

			driversList.add(tempDriverInfo);

		}

	}

	/**
	 * Left empty: every field comes from attributes, so element text is ignored.
	 */
	public void characters(char ch[], int start, int length) throws SAXException {

	}

}
