package com.galletro.installer.ia.action.dduninstallregistry;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.GregorianCalendar;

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

/**
 * Maintains an install registry file whose root element is progress_datadirect_install_registry.
 * It holds products > product > features > feature, and each feature is identified by its
 * short_name attribute.
 */
public class ModifyInstallXML {
	private static String prgsRegVersion = "2.0.0.0";

	public static void main(String[] args) {
		System.out.println("ModifyInstallXML.main()");
		ModifyInstallXML modifier = new ModifyInstallXML();
		String product_driver_name = "DB3 WP";
		String product_driver_ShortName = "mongodb";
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

		modifier.removeFeature(
				"C:\\Program Files\\Progress\\DataDirect\\ODBC_80\\install\\.psc_dd_inst_reg.xml", "mongodb");
	}

	private void addFeatureNode(String xmlName,
			String ShortName,
			String driver_name,
			String installType,
			String compID,
			String compVersion) {
		System.out.println("modifyXML.addFeatureNode() called");
		boolean featureExists = false;
		// Every checked failure below is printed and swallowed. The caller gets no signal, and the
		// file is left untouched unless the write itself fails part way.
		try {
			//Check if  File exist or not, cannot modify non existent file
			 File xmlFile = new File(xmlName);
			if (xmlFile.exists() && xmlFile.length()!=0) {
				// set updated time of XML
				XMLGregorianCalendar xgcal = DatatypeFactory.newInstance().newXMLGregorianCalendar(new GregorianCalendar());
				String dateNow = xgcal.toString();
				System.out.println("Date Now is " + dateNow);
				Document document = initDOM(xmlName);
				Element rootElement = document.getDocumentElement();
				rootElement.setAttribute("last_modified", dateNow);
				// remove any existing feature nodes with this short name
				XPathFactory xpathFactory = XPathFactory.newInstance();
				XPath xpath = xpathFactory.newXPath();
				// the short name is passed as an XPath variable, not spliced into the expression
				xpath.setXPathVariableResolver(variableName -> String.valueOf(ShortName));
				XPathExpression expr = xpath.compile("//feature[@short_name=$shortName]");
				NodeList featureNodes = (NodeList) expr.evaluate(document,
						XPathConstants.NODESET);
				// Nodes are removed while indexing through the XPath result. This relies on that
				// list keeping its length as nodes are detached. It also means every duplicate
				// with this short name is dropped before the single replacement is added.
				for (int i = 0; i < featureNodes.getLength(); i++) {
					System.out.println("add driver for " + ShortName);
					Node featureNode = featureNodes.item(i);
					System.out.println("modifyXML.addFeatureNode()"+ featureNode.getNodeType());
					featureNode.getParentNode().removeChild(featureNode);
				}
				if (featureNodes.getLength() > 0) {
					featureExists = true;
					System.out.println("no. of feature nodes with shortName "
							+ ShortName + " is " + featureNodes.getLength());
				}
				// The file must already contain a features element. The new feature always goes
				// under the first one in document order, whichever product it belongs to.
				Node features = document.getElementsByTagName("features").item(
						0);
				// add the feature element nodes
				Element feature = document.createElement("feature");
				
				features.appendChild(feature);
				feature.setAttribute("name", driver_name);
				feature.setAttribute("short_name", ShortName);
				Element details = document.createElement("details");
				details.setAttribute("install_type", installType);
				feature.appendChild(details);
				Element components = document.createElement("components");
				components.setAttribute("id", compID);
				components.setAttribute("version", compVersion);
				feature.appendChild(components);

				// End add features details to the DOM
				// Normalize
				feature.normalize();
				// Now write the document back to the file
				transformDOM(xmlName, document);
			} else {
				System.out.println("modifyXML.addFeatureNode():File " +xmlName+ " does not exist or is empty");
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
	}

	private void transformDOM(String xmlName, Document document)
			throws TransformerFactoryConfigurationError,
			TransformerConfigurationException, TransformerException,
			XPathExpressionException {
		// write the contents into the xml file
		// first remove the "text()[normalize-space()='']" text nodes before
		// placing file in the disk, as we want the file to be very neat
		XPath xPath = XPathFactory.newInstance().newXPath();
		// Whitespace-only text nodes are stripped so INDENT re-indents from scratch. Otherwise the
		// old indentation would be kept and blank lines would pile up on each rewrite.
		NodeList nodeList = (NodeList) xPath.evaluate(
				"//text()[normalize-space()='']", document,
				XPathConstants.NODESET);

		for (int i = 0; i < nodeList.getLength(); ++i) {
			Node node = nodeList.item(i);
			node.getParentNode().removeChild(node);
		}
		// end of cleaning text nodes

		// write the content into xml file
		Transformer transformer = TransformerFactory.newInstance()
				.newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		// This indent width is a Xalan-specific property key. A transformer that does not know it
		// leaves indentation at its own default.
		transformer.setOutputProperty(
				"{http://xml.apache.org/xslt}indent-amount", "4");
		DOMSource source = new DOMSource(document);
		// The registry file is overwritten in place with the whole document.
		StreamResult result = new StreamResult(xmlName);

		transformer.transform(source, result);
		// End of write content to xml file
	}

	private Document initDOM(String xmlName)
			throws ParserConfigurationException, SAXException, IOException {
		// get the factory
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
				.newInstance();
		// External entities and external DTDs are never loaded, so parsing reads only the registry
		// file itself.
		documentBuilderFactory.setNamespaceAware(true);
		// do not resolve external entities or external DTDs
		documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		documentBuilderFactory.setExpandEntityReferences(false);
		// Using factory get an instance of document builder
		DocumentBuilder documentBuilder = documentBuilderFactory
				.newDocumentBuilder();
		// parse using builder to get DOM representation of the XML file
		Document document = documentBuilder.parse(xmlName);
		// end of document builder initilisation
		return document;
	}

	/**
	 * Returns 0 once the file was read and then rewritten or deleted, even when no feature
	 * matched. Returns -1 if the file is missing or empty, or if any caught exception occurs.
	 */
	public int removeFeature(String xmlName, String shortName) {
		System.out.println("modifyXML.removeFeature(" + xmlName + ","
				+ shortName + ") called");
		int returnCode = -1;
		try {
			 File xmlFile = new File(xmlName);
			if (xmlFile.exists() && xmlFile.length()!=0) {
				Document document = initDOM(xmlName);

				// check where you node lies in the DOM
				XPathFactory xpathFactory = XPathFactory.newInstance();
				XPath xpath = xpathFactory.newXPath();
				// the short name is passed as an XPath variable, not spliced into the expression
				xpath.setXPathVariableResolver(variableName -> String.valueOf(shortName));
				XPathExpression expr = xpath.compile("//feature[@short_name=$shortName]");
				NodeList featureNodes = (NodeList) expr.evaluate(document,
						XPathConstants.NODESET);

				for (int i = 0; i < featureNodes.getLength(); i++) {
					System.out.println("Remove driver for "
							+ featureNodes.item(i).getAttributes()
									.getNamedItem("short_name"));
					Node featureNode = featureNodes.item(i);
					// remove the element
					featureNode.getParentNode().removeChild(featureNode);
				}

				// delete the file if no features are left, otherwise write the document back
				System.out.println("No. of features left:"+ document.getElementsByTagName("feature").getLength());
				// This counts feature elements anywhere in the document. getElementsByTagName is
				// live, so the count already excludes the nodes removed above.
				if (document.getElementsByTagName("feature").getLength()==0){
					// The result of delete is not checked, and 0 is still returned.
					xmlFile.delete();
					System.out.println("modifyXML.removeFeature(): Deleted the " + xmlFile.getAbsolutePath() + " File");

				}else{
				transformDOM(xmlName, document);
				}
				returnCode = 0;
			} else {
				System.out.println("modifyXML.removeFeature(): File " +xmlName+ " does not exist or is empty");
				returnCode = -1;
			}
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

	/*
	 * This method is called at the time when we want to create the xml, add
	 * product details or anything else from the beginning
	 */
	private int writeXMLFile(String xmlName,
			String product_Name,
			String product_ID,
			String product_Location,
			String product_version,
			int product_bitness,
			String product_jvmVersion,
			String product_jvmLocation,
			String product_installLogLocation,
			String product_uninstallExe,
			String product_uninstallLoc) {
		System.out.println("modifyXML.writeXMLFile() called");
		int returnCode = -1;
		try {
			// set date_now
			XMLGregorianCalendar xgcal = DatatypeFactory.newInstance().newXMLGregorianCalendar(new GregorianCalendar());
			String dateNow = xgcal.toString();
			System.out.println("Date Now is " + dateNow);

			DocumentBuilderFactory docFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

			// root elements
			Document doc = docBuilder.newDocument();
			Element rootElement = doc
					.createElement("progress_datadirect_install_registry");
			rootElement.setAttribute("install_date", dateNow);
			rootElement.setAttribute("last_modified", dateNow);
			rootElement.setAttribute("type", "product");
			// The root version comes from the static field, not from any local variable of the
			// same name.
			rootElement.setAttribute("version", prgsRegVersion);
			doc.appendChild(rootElement);
			// end of root elements

			// create the products
			Element products = doc.createElement("products");
			rootElement.appendChild(products);
			// end of products creation
			// start product creation
			Element product = doc.createElement("product");
			product.setAttribute("name", product_Name);
			product.setAttribute("id", product_ID);
			product.setAttribute("location", product_Location);
			product.setAttribute("version", product_version);
			// Bitness is written only for 32 or 64. Any other value leaves the attribute out.
			if (product_bitness == 32 || product_bitness == 64)
				product.setAttribute("bitness", String.valueOf(product_bitness));
			products.appendChild(product);

			Element features = doc.createElement("features");
			product.appendChild(features);

			// add the jvm element if either its location or version is given
			if ((!"".equalsIgnoreCase(product_jvmLocation) && (product_jvmLocation != null))// Check
																							// jvm
																							// location
					|| (!"".equalsIgnoreCase(product_jvmVersion) && (product_jvmVersion != null))) {// Check
																									// jvm
																									// version

				// Populate the jvm part
				Element jvm = doc.createElement("jvm");
				jvm.setAttribute("version", product_jvmVersion);
				jvm.setAttribute("location", product_jvmLocation);
				product.appendChild(jvm);
			}

			// add the install log element if its location is given
			if ((!"".equalsIgnoreCase(product_installLogLocation) && (product_installLogLocation != null))) {
				// Populate the install log part
				Element install_log = doc.createElement("install_log");
				install_log.setAttribute("location", product_installLogLocation);
				product.appendChild(install_log);
			}

			// add the uninstaller element if either its name or location is given
			if ((!"".equalsIgnoreCase(product_uninstallLoc) && (product_uninstallLoc != null))// Check
																								// uninstaller
																								// location
					|| (!"".equalsIgnoreCase(product_uninstallExe) && (product_uninstallExe != null))) {// Check
																										// uninstaller
																										// name

				// populate the uninstaller name and location
				Element uninstaller = doc.createElement("uninstaller");
				uninstaller.setAttribute("name", product_uninstallExe);
				uninstaller.setAttribute("location", product_uninstallLoc);
				product.appendChild(uninstaller);
			}

			// check if file exists and create if there in none
			File file = new File(xmlName);
			// If creation fails, this is only logged, and the transformer still tries to write to
			// the path.
			if (!file.exists()) {
				boolean newFile = false;
				boolean success = file.createNewFile();
				if (success) {
					System.out.println("File created");
					newFile = true;
				} else
					System.out.println("Unable to create file '"
							+ file.getAbsolutePath() + "'");
			}
			TransformerFactory transformerFactory = TransformerFactory
					.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			// Unlike transformDOM, no encoding or indent amount is set here, so the transformer's
			// defaults apply.
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			DOMSource source = new DOMSource(doc);
			StreamResult result = new StreamResult(file);

			transformer.transform(source, result);

			System.out.println("modifyXML.writeXMLFile(): File saved!");
			returnCode = 0;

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

	/*
	 * This method validates the xml file against the given xsd schema
	 */
	public static boolean validateWithXMLSchema(String xmlFileName,
			String xsdFileName) {
		System.out.println("modifyXML.validateWithXMLSchema() called");
		String language = XMLConstants.W3C_XML_SCHEMA_NS_URI;
		try (FileInputStream xml = new FileInputStream(xmlFileName)) {
			SchemaFactory factory = SchemaFactory.newInstance(language);
			Schema schema = factory.newSchema(new File(xsdFileName));
			Validator validator = schema.newValidator();
			validator.validate(new StreamSource(xml));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		return false;
	}
}
