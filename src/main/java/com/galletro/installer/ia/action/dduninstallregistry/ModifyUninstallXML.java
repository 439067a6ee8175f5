/*
 * Maintains an XML registry file that records installed drivers so they can later be uninstalled.
 * writeUninstallXMLFile creates the skeleton: a root element, one product and an empty drivers
 * element. addFeatureNode parses that file with initDOM, replaces any driver entry with the same
 * short name, and rewrites the file through transformDOM. removeFeature drops entries by short
 * name and deletes the file once no driver remains. validateWithXMLSchema checks a file against an
 * XSD on its own.
 */
package com.galletro.installer.ia.action.dduninstallregistry;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.GregorianCalendar;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ModifyUninstallXML {
	/**
	 * Shadowed inside main by a local of the same name, so main's value never reaches this field.
	 */
	private static String prgsRegVersion = "2.0.0.0";

	public static void main(String[] args) {
		ModifyUninstallXML modifyXML = new ModifyUninstallXML();
		String product_driver_name = "DB3 WP";
		String product_driver_ShortName = "db3";
		String product_driver_installType = "OEM";
		String product_driver_compID = "1232-4546-2322-2333";
		String product_driver_compVersion = "7.1.3.0";
		String xmlName = "C:/scratch/Connect_for_ODBC_71/install/.psc_dd_inst_reg.xml";
		String prgsRegVersion = "1.0.0.0";
		String product_ID = "2232-4546-2322-2000";
		String product_Name = "Progress DataDirect Connect (R) and Connect XE for JDBC";
		String product_Location = "C:/scratch/Connect_for_ODBC_71";
		String product_version = "7.1.3.0";
		int product_bitness = 32;
		String product_jvmLocation = "C:/Java";
		String product_jvmVersion = "1.5";
		String product_uninstallLoc = "c:/Uninstall location";
		String product_uninstallExe = "uninstaller.jar";
		String product_installLogLocation = "C:/LogLocation";
	}

	// Adds one driver information under the //drivers node
	public int addFeatureNode(String xmlName, String shortName, List<String> filesList,
			List<String> dirList, List<RegistryInfo> regInfoList, List<IniInfo> iniInfoList,
			List<ServiceInfo> serviceInfoList) {

		System.out.println("modifyXML.addFeatureNode() called");
		// Stays -1 unless the file is rewritten, so -1 covers a missing or empty file and every
		// caught checked exception; runtime exceptions, such as one from a null list, propagate to
		// the caller.
		int returnCode = -1;

		boolean driverExists = false;

		try {
			File xmlFile = new File(xmlName);
			// A zero-length file is treated like a missing one, so the file must already hold a
			// registry, for instance one written by writeUninstallXMLFile.
			if (xmlFile.exists() && xmlFile.length() != 0) {
				// Get current date from the system
				DatatypeFactory df = DatatypeFactory.newInstance();
				// toString gives the lexical xsd:dateTime form of the current local time,
				// including its zone offset.
				XMLGregorianCalendar xgcal = df.newXMLGregorianCalendar(new GregorianCalendar());
				String dateNow = xgcal.toString();
				System.out.println("Date Now is " + dateNow);

				Document document = initDOM(xmlName);
				Element rootElement = document.getDocumentElement();
				// Only last_modified is updated on the root; install_date keeps the value it was
				// first written with.
				rootElement.setAttribute("last_modified", dateNow);

				// Get the list of drivers to test if it already exists the node
				// with the same shortName
				// to be removed from the document
				XPathFactory xpathFactory = XPathFactory.newInstance();
				XPath xpath = xpathFactory.newXPath();
				// Bind the short name as a variable instead of splicing it into the query
				xpath.setXPathVariableResolver(variableName -> String.valueOf(shortName));
				// The resolver answers every variable with the short name, whatever the variable
				// is called; String.valueOf turns a null short name into the text null, so the
				// query would then match drivers whose short_name is literally null.
				XPathExpression expr = xpath.compile("//driver[@short_name=$shortName]");
				NodeList driverNodes = (NodeList) expr.evaluate(document, XPathConstants.NODESET);

				// Removing the matched drivers before appending the new one makes a repeated call
				// replace the entry instead of duplicating it; the XPath result is a fixed list,
				// so removing nodes inside the loop does not shift the indices.
				for (int i = 0; i < driverNodes.getLength(); i++) {
					System.out.println("add driver for " + shortName);
					Node driverNode = driverNodes.item(i);
					System.out.println("modifyXML.addFeatureNode()" + driverNode.getNodeType());
					driverNode.getParentNode().removeChild(driverNode);
				}
				if (driverNodes.getLength() > 0) {
					driverExists = true;
					System.out.println("no. of driver nodes with shortName " + shortName
							+ " is " + driverNodes.getLength());
				}
				// Add the node
				Node drivers = document.getElementsByTagName("drivers").item(0);

				// append a new node to drivers
				Element driver = document.createElement("driver");
				// The new driver goes at the end of the first drivers element in document order,
				// and its children follow in a fixed order: files, directories, registry entries,
				// ini entries, then services.
				drivers.appendChild(driver);
				driver.setAttribute("short_name", shortName);

				// Each list may be empty but not null; every entry becomes one child element, with
				// attributes copied from the package-private fields of the info object.
				for (String files : filesList) {
					Element file = document.createElement("file");
					file.setAttribute("location", files);
					driver.appendChild(file);
				}
				for (String dir : dirList) {
					Element dirs = document.createElement("directory");
					dirs.setAttribute("location", dir);
					driver.appendChild(dirs);
				}
				for (RegistryInfo regInfo : regInfoList) {
					Element regs = document.createElement("win_reg_entry");
					regs.setAttribute("location", regInfo.location);
					regs.setAttribute("name", regInfo.name);
					regs.setAttribute("type", regInfo.type);
					driver.appendChild(regs);
				}
				for (IniInfo iniInfos : iniInfoList) {
					Element iniInfo = document.createElement("ini_entry");
					iniInfo.setAttribute("location", iniInfos.location);
					iniInfo.setAttribute("section", iniInfos.section);
					iniInfo.setAttribute("type", iniInfos.type);
					iniInfo.setAttribute("value", iniInfos.value);
					driver.appendChild(iniInfo);
				}
				for (ServiceInfo serviceInfo : serviceInfoList) {
					Element serviceElement = document.createElement("service");
					serviceElement.setAttribute("name", serviceInfo.name);
					serviceElement.setAttribute("executable", serviceInfo.executable);
					serviceElement.setAttribute("install_option", serviceInfo.installParam);
					serviceElement.setAttribute("remove_option", serviceInfo.removeParam);
					driver.appendChild(serviceElement);
				}
				driver.normalize();
				// Writing back replaces the file at xmlName in place with the pruned and
				// reindented document.
				transformDOM(xmlName, document);
				returnCode = 0;
			} else {
				System.out.println("modifyXML.addFeatureNode():File " + xmlName
						+ " does not exist or is empty");
			}
		} catch (DatatypeConfigurationException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		return returnCode;
	}

	/**
	 * Serializes the document over the file at xmlName after pruning whitespace-only text nodes,
	 * so that indentation kept from the parsed file does not mix with the transformer's new
	 * indentation on each rewrite.
	 */
	private void transformDOM(String xmlName, Document document)
			throws TransformerFactoryConfigurationError, TransformerConfigurationException,
			TransformerException, XPathExpressionException {

		// Use XPath to find all empty text nodes
		XPath xPath = XPathFactory.newInstance().newXPath();
		NodeList nodeList = (NodeList) xPath.evaluate("//text()[normalize-space()='']", document,
				XPathConstants.NODESET);

		// Remove all found empty text nodes
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			node.getParentNode().removeChild(node);
		}

		// Format the XML to make it more readable
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		// This vendor key sets four spaces per nesting level in Xalan-derived transformers such as
		// the JDK default; other transformers may ignore it.
		transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");

		DOMSource source = new DOMSource(document);
		// A String passed to StreamResult is taken as a system ID, and the output overwrites the
		// file's previous contents.
		StreamResult result = new StreamResult(xmlName);
		transformer.transform(source, result);
	}

	/**
	 * Parses the registry for addFeatureNode and removeFeature; DocumentBuilder.parse takes the
	 * string as a URI, and malformed content surfaces as SAXException.
	 */
	private Document initDOM(String xmlName) throws ParserConfigurationException, SAXException,
			IOException {
		// Initialize DOM document to be modified to add the driver feature
		// information
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		dbFactory.setNamespaceAware(true); // never forget this!
		// Do not resolve external entities while parsing
		dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder builder = dbFactory.newDocumentBuilder();
		Document document = builder.parse(xmlName);
		return document;
	}

	// Remove one driver information under //drivers node
	public int removeFeature(String xmlName, String shortName) {
		System.out.println("modifyXML.removeFeature() called");
		int returnCode = -1;
		try {
			File xmlFile = new File(xmlName);
			if (xmlFile.exists() && xmlFile.length() != 0) {
				Document document = initDOM(xmlName);
				XPathFactory xpathFactory = XPathFactory.newInstance();
				XPath xpath = xpathFactory.newXPath();
				// Bind the short name as a variable instead of splicing it into the query
				xpath.setXPathVariableResolver(variableName -> String.valueOf(shortName));
				XPathExpression expr = xpath.compile("//driver[@short_name=$shortName]");
				NodeList driverNodes = (NodeList) expr.evaluate(document, XPathConstants.NODESET);
				// As in addFeatureNode, the XPath result is a fixed list, so removing matches
				// while looping keeps the indices valid.
				for (int i = 0; i < driverNodes.getLength(); i++) {
					System.out.println("Remove driver for " + driverNodes.item(i).toString());
					Node driverNode = driverNodes.item(i);
					driverNode.getParentNode().removeChild(driverNode);
				}
				System.out.println("No. of drivers left:"
						+ document.getElementsByTagName("driver").getLength());
				// getElementsByTagName counts the tree after the removals, so once the last driver
				// is gone the whole file is deleted rather than kept as an empty skeleton; a later
				// addFeatureNode then finds no file and returns -1 until writeUninstallXMLFile
				// creates it again.
				if (document.getElementsByTagName("driver").getLength() == 0) {
					xmlFile.delete();
					System.out.println("modifyXML.removeFeature(): Deleted the "
							+ xmlFile.getAbsolutePath() + " File");
				} else {
					// modify the file by removing the selected driver
					transformDOM(xmlName, document);
				}
			} else {
				System.out.println("modifyXML.removeFeature(): File " + xmlName
						+ " does not exist or is empty");
			}
			// This line is also reached when the file is missing or empty, so 0 covers both
			// "nothing to remove" and a successful removal; only a caught exception leaves -1.
			returnCode = 0;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		return returnCode;
	}

	/**
	 * Builds a fresh registry with equal install_date and last_modified, one product element named
	 * product_Name and an empty drivers element, then writes it to xmlName, replacing any existing
	 * content; true means the transform completed.
	 */
	public boolean writeUninstallXMLFile(String xmlName, String product_Name) {
		System.out.println("modifyXML.writeUninstallXMLFile() called");
		boolean returnCode = false;
		// Get current date from the system
		DatatypeFactory df;
		try {
			df = DatatypeFactory.newInstance();
			XMLGregorianCalendar xgcal = df
					.newXMLGregorianCalendar(new GregorianCalendar());
			String dateNow = xgcal.toString();
			System.out.println("Date Now is " + dateNow);

			DocumentBuilderFactory docFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

			// Root element
			Document doc = docBuilder.newDocument();
			Element rootElement = doc
					.createElement("progress_datadirect_uninstall_registry");
			rootElement.setAttribute("install_date", dateNow);
			rootElement.setAttribute("last_modified", dateNow);

			doc.appendChild(rootElement);

			// products element
			Element products = doc.createElement("products");
			rootElement.appendChild(products);

			// product element
			Element product = doc.createElement("product");
			product.setAttribute("Name", product_Name);
			products.appendChild(product);

			// drivers element
			Element drivers = doc.createElement("drivers");
			product.appendChild(drivers);

			File file = new File(xmlName);
			// The file is created only when absent; a failed creation is just logged, and the
			// transform is still attempted.
			if (!file.exists()) {
				boolean newFile = false;
				boolean success = false;

				success = file.createNewFile(); // creates the registry file
				if (success) {
					System.out.println("File created");
					newFile = true;
				} else {
					System.out.println("Unable to create file '"
							+ file.getAbsolutePath() + "'");
				}
			}
			// write the content into xml file
			TransformerFactory transformerFactory = TransformerFactory
					.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			// Unlike transformDOM, no indent amount is set and no whitespace pruning is done,
			// since a newly built document has no text nodes.
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			DOMSource source = new DOMSource(doc);
			StreamResult result = new StreamResult(file);

			transformer.transform(source, result);
			returnCode = true;
			System.out.println("modifyXML.writeXMLFile(): File saved!");
		} catch (DatatypeConfigurationException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		}
		return returnCode;
	}

	/**
	 * Validates the XML file against the XSD file, returning true only when validation finishes
	 * without error; a schema, parse or I/O failure prints its stack trace and yields false, and
	 * try-with-resources closes the input stream.
	 */
	protected static boolean validateWithXMLSchema(String xmlFileName,
			String xsdFileName) {
		System.out.println("modifyXML.validateWithXMLSchema() called");

		String language = XMLConstants.W3C_XML_SCHEMA_NS_URI;
		try (FileInputStream xml = new FileInputStream(xmlFileName)) {
			SchemaFactory factory = SchemaFactory.newInstance(language);
			Schema schema = factory.newSchema(new File(xsdFileName));
			Validator validator = schema.newValidator();
			validator.validate(new StreamSource(xml));
			return true;
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
}
