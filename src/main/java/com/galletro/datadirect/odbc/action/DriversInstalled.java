/*
 * Builds lists of installed DataDirect drivers from two sources. getWinRegInstalledDriversList and
 * getLicInstalledDriversList run REG QUERY against the ODBC drivers key, parse each output line
 * containing "DataDirect", and return sorted entries in two different text formats.
 * getFeaturesInstalled instead reads the product's XML install registry under the install folder
 * and turns each feature into a comma-separated entry. The static odbcDriver key is shared state:
 * once getLicInstalledDriversList switches it to the Wow6432Node key, later registry queries from
 * either method use that key for the rest of the run.
 */
package com.galletro.datadirect.odbc.action;

import com.galletro.datadirect.common.CommonValidations;
import com.galletro.datadirect.common.CustomCodeLogger;
import com.galletro.datadirect.common.PlatformDetails;
import com.galletro.ddtek.ipekey.common.Driver;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DriversInstalled {
	/** Enable logging */
	private static boolean OPTION_TRACE_ON = true;
	protected static CustomCodeLogger log = new CustomCodeLogger(OPTION_TRACE_ON);
	/**
	 * The default key, which lists ODBC drivers in the native registry view.
	 * getLicInstalledDriversList may overwrite it.
	 */
	private static String odbcDriver = "HKLM\\SOFTWARE\\ODBC\\ODBCINST.INI\\ODBC Drivers";
	
	/**
	 * The 32-bit registry view on 64-bit Windows. It is used when a 32-bit installer runs on a
	 * 64-bit platform.
	 */
	private static String odbcWOW32Driver = "HKLM\\SOFTWARE\\Wow6432Node\\ODBC\\ODBCINST.INI\\ODBC Drivers";

	/**
	 * getWinRegInstalledDriversList - reads the installed DataDirect drivers from the Windows registry.
	 * 
	 * @param dlist - list containing all the drivers
	 * @return List of all installed drivers
	 */
	public List<String> getWinRegInstalledDriversList(List<Driver> dlist, String installerPlatBit) {
		log.traceln("getWinRegInstalledDriversList(" + dlist + " , " + installerPlatBit + ") called");
		
		String driversKey = odbcDriver;
		// For example, a platform string ending in "64" and an installerPlatBit of "32" select the
		// Wow6432Node key. Any other combination keeps odbcDriver.
		if(PlatformDetails.getPlatform().endsWith("64") && installerPlatBit.contains("32")) {
			driversKey = odbcWOW32Driver;
		}
		
		// /f DataDirect* limits the output to entries that match that pattern.
		String regQuery = "REG QUERY \"" + driversKey + "\" /f DataDirect*";
		System.out.println("reg query: " + regQuery);

		String s = null;
		String line = null;
		List<String> lineList = new ArrayList<>();
		try {
			Process proc = Runtime.getRuntime().exec(regQuery);
			
			InputStream stdin = proc.getInputStream();
			InputStreamReader isr = new InputStreamReader(stdin);
			BufferedReader br = new BufferedReader(isr);

			log.traceln("<OUTPUT>\n");
			while ((line = br.readLine()) != null) {
				if (line.contains("DataDirect")) {
					// Each matching line must hold "DataDirect " before "REG_SZ" and a space after
					// the version. For example, "DataDirect 8.0 Foo Driver    REG_SZ    Installed"
					// is cut to "8.0 Foo Driver    ". It is then split at the first space into
					// ["8.0", "Foo Driver    "] and added as "XE,Foo Driver,8.0, (Installed)".
					String[] tempString = line.substring(line.indexOf("DataDirect "), line.indexOf("REG_SZ"))
							.replace("DataDirect ", "").split(" ", 2);

					lineList.add("XE,"+tempString[1].trim() + "," + tempString[0].trim() + ", (Installed)");
				}
			}
			// Sorting the driver list
			Collections.sort(lineList);
			System.out.println("O/P: " + lineList);
			
			// We need to know if the call was successful or not.
			BufferedReader stdError = new BufferedReader(
					new InputStreamReader(proc.getErrorStream()));

			// read any errors from the attempted command
			log.traceln("<ERROR>\n");
			// Standard error is drained only after standard output reaches end of stream. Its
			// lines are logged and never affect the returned list.
			while ((s = stdError.readLine()) != null) {
				log.traceln("Error:" + s);
			}
			log.traceln("<EXITVAL>\n");
			// waitFor runs after both streams are read. The exit value is only logged, so a failed
			// query simply yields fewer or no entries.
			int exitVal = proc.waitFor();
			
			log.traceln("Process exitValue: " + exitVal);
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
			// The interrupt flag is restored so callers up the stack can still see the
			// interruption.
			Thread.currentThread().interrupt();
		}
		log.traceln("getWinRegInstalledDriversList() returning.. " + lineList);
		// After an I/O error this holds whatever was parsed before the failure, possibly nothing.
		return lineList;
	}

	/**
	 * Returns one entry per feature of the named product, formatted as ",name,version,
	 * (install_type Installed)". Features whose name starts with "Common" are left out. The list
	 * is empty if the registry file is absent or parsing fails early.
	 */
	public List<String> getFeaturesInstalled(String prodName, String prodLocation) {
		log.traceln("called. Parameters: " + prodName + "," + prodLocation);
		List<String> driverList = new ArrayList<>(); 
		
		String fileSeperator = File.separator;

		File regFile = new File(prodLocation + fileSeperator + "install" + fileSeperator + CommonValidations.REGISTRY_XML_NAME);
		System.out.println("Registry file: " + regFile.getAbsolutePath());
		log.traceln("registry file searched: " + regFile.getAbsolutePath());
		if (!regFile.exists()) {
			log.traceln(regFile.getAbsolutePath() +" Registry File does not exist!!");
			return driverList;
		}

		try {
			// Creating a document builder factory
			DocumentBuilderFactory builderfactory = DocumentBuilderFactory.newInstance();
			// External general and parameter entities, external DTD loading and entity expansion
			// are all switched off. The parser therefore reads only the registry file itself.
			builderfactory.setNamespaceAware(true);
			// Do not resolve external entities or DTDs
			builderfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builderfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builderfactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			builderfactory.setExpandEntityReferences(false);

			// Generating the document builder
			DocumentBuilder builder = builderfactory.newDocumentBuilder();

			// Parsing the source file
			Document xmlDocument = builder.parse(regFile.getCanonicalPath());

			// Creating the XPathFactory
			XPathFactory factory = XPathFactory.newInstance();
			// Creating the XPATH from the XPathFactory object
			XPath xPath = factory.newXPath();
			// The product name is bound as the $prodName variable
			xPath.setXPathVariableResolver(variable -> "prodName".equals(variable.getLocalPart()) ? prodName : null);

			String exprString1 = "/progress_datadirect_install_registry/products/product[@name=$prodName]";
			XPathExpression expr1 = xPath.compile(exprString1);
			NodeList nodes1 = (NodeList) expr1.evaluate(xmlDocument, XPathConstants.NODESET);

			String versionProduct = "";
			for (int i = 0; i < nodes1.getLength(); i++) {

				
				Node productItem = nodes1.item(i);
				// A product node without a version attribute makes getNamedItem return null. The
				// resulting NullPointerException is caught below, and the list is returned empty.
				versionProduct = productItem.getAttributes().getNamedItem("version").getNodeValue();
			}

			String exprString = "/progress_datadirect_install_registry/products/product[@name=$prodName]/features/feature/components";
			
			
			XPathExpression expr = xPath.compile(exprString);

			NodeList nodes = (NodeList) expr.evaluate(xmlDocument, XPathConstants.NODESET);
			//Fetching the package details
			String exprPkgString = "/progress_datadirect_install_registry/products/product[@name=$prodName]/features/feature/details";
			XPathExpression exprPkg = xPath.compile(exprPkgString);
			NodeList nodes2 = (NodeList) exprPkg.evaluate(xmlDocument, XPathConstants.NODESET);
			NamedNodeMap attribute = null;
			Node namedItem = null;
			
			// Components and details are paired by position. This assumes that each feature has
			// one of each, in the same order. If fewer details exist, item(i) returns null, and
			// the NullPointerException that follows ends the loop, returning the entries added so
			// far.
			for (int i = 0; i < nodes.getLength(); i++) {
				Node componentsItem = nodes.item(i);
				Node detailsItem = nodes2.item(i);
				String install_type = detailsItem.getAttributes().getNamedItem("install_type").getNodeValue();
				attribute = detailsItem.getAttributes();
				namedItem = attribute.getNamedItem("package");
				
				String packageName = "";
				
				// The driver name comes from the enclosing feature element, which is the parent of
				// the components node.
				String drvrName = componentsItem.getParentNode().getAttributes().getNamedItem("name").getNodeValue();
				String version = componentsItem.getAttributes().getNamedItem("version").getNodeValue();
				
				// packageName stays empty, so each entry begins with a comma. For example, feature
				// "Foo" with components version "8.0" and install_type "Full" gives ",Foo,8.0,
				// (Full Installed)".
				String element = packageName + "," + drvrName + "," + version + ", (" + install_type + " Installed)";
				// Ignore Common component from being added to driver list
				if (!drvrName.trim().startsWith("Common")) {
					driverList.add(element);
				} 
			}

		} catch (NullPointerException e) {
			System.out.println("NullPointerException");
			e.printStackTrace();
		} catch (XPathExpressionException e) {
			System.out.println("XPathExpressionException");
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			System.out.println("ParserConfigurationException");
			e.printStackTrace();
		} catch (SAXException e) {
			System.out.println("SAXException");
			// A SAXException may wrap the exception that caused it. When one is present, that
			// inner exception's trace is printed instead.
			Exception x = e.getException();
			((x == null) ? e : x).printStackTrace();
		} catch (IOException e) {
			System.out.println("IOException");
			e.printStackTrace();
		}
		log.traceln("returning: " + driverList.toString());
		return driverList;
	}
	/**
	 * Logs the words that both strings have in common.
	 *
	 * @param s1 - registry string
	 * @param s2 - driver desc string
	 */
	private static void getCommonString(String s1, String s2){
		// The split is on single spaces, so runs of spaces produce empty words, and empty words in
		// both strings also count as common. Each equal pair is logged once, so a repeated word is
		// logged once per pairing.
		String[] regName = s1.split(" ");
		String[] driverDesc = s2.split(" ");
		try { 
			for (int i = 0; i < regName.length; i++) {
			   for (String word : driverDesc ) {
			     if (word.equals(regName[i])) {
			       log.traceln("Common comparing " + word +" and " + regName[i]);
			    }
			  }
			}
			
		} catch(Exception e){
			log.traceln("You have encountered an Exception!!");
			e.printStackTrace();
		}		
	}

	/**
	 * Returns the registry entries as a sorted array such as "Foo Driver 8.0 (Installed)". This
	 * differs from the comma format of getWinRegInstalledDriversList. The result is null if any
	 * exception occurs before the array is built, and empty if nothing matched.
	 */
	public static String[] getLicInstalledDriversList(String installerPlatBit) {
		String[] installedList = null;
		ArrayList<String> lineList = new ArrayList<>();
		try {
			if(PlatformDetails.getPlatform().endsWith("64") && installerPlatBit.contains("32")) {
				// This overwrites the shared static key instead of a local copy. The switch lasts
				// for the rest of the run and also affects getWinRegInstalledDriversList.
				odbcDriver = odbcWOW32Driver;
			}
			
			String regQuery = "REG QUERY \"" + odbcDriver + "\" /f DataDirect*";

			Process proc = Runtime.getRuntime().exec(regQuery);
			// Here I read the output
			
			InputStream stdin = proc.getInputStream();
			InputStreamReader isr = new InputStreamReader(stdin);
			BufferedReader br = new BufferedReader(isr);
			
			String line;
			log.traceln("<OUTPUT>\n");

			while ((line = br.readLine()) != null) {

				if (line.contains("DataDirect")) {
					String[] tempString = line.substring(line.indexOf("DataDirect "), line.indexOf("REG_SZ"))
							.replace("DataDirect ", "").split(" ", 2);

					lineList.add(
							tempString[1].trim() + " " + tempString[0].trim() + " (Installed)");
				}
			}
			log.traceln("******line list " + lineList);

			installedList = lineList.toArray(new String[lineList.size()]);
			// The sort is lexical, and entries begin with the driver name, so the order is by
			// name.
			Arrays.sort(installedList);

			BufferedReader stdError = new BufferedReader(
					new InputStreamReader(proc.getErrorStream()));

			
		} catch (Exception e) {
			e.printStackTrace();

		}
		return installedList;

	}

	// For testing
	public static void main(String[] args) {
		// Runs getFeaturesInstalled against a fixed product name and folder and prints each
		// returned entry.
		DriversInstalled di = new DriversInstalled();
		List<String> installedList = di.getFeaturesInstalled("DataDirect for ODBC - 64 bit", "C:\\temp");
		for (String string : installedList) {
			System.out.println(string);
		}
		System.out.println("Bye");
	}
}
