/*
 * Records in an XML registry file what an install put in place for one driver, so that an
 * uninstall can later remove it. Callers set the output path and the product info, then call
 * writeInstallRegXmlFile. When the driver has nothing to record, it only makes sure the file
 * exists. When a non-empty file is present, it merges a driver element into it, replacing the one
 * with the same short_name or appending to the first drivers element. Otherwise it builds a new
 * document: root, products, one product, drivers, driver. Both write paths use
 * addDriverInfoElement, where the OS check decides which entry kinds are emitted.
 */
package com.galletro.installer.ia.action.dduninstallregistry;

import java.io.File;
import java.io.IOException;
import java.util.GregorianCalendar;
import java.util.List;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class UninstallRegistryCreateWriteXML {
	
	/**
	 * Read once when the class loads; isWindows only tests whether this text contains "Windows".
	 */
	private static String os = System.getProperty( "os.name");
	public static UninstallRegistryLogger logger = new UninstallRegistryLogger();
	
	/**
	 * Element and attribute names of the registry file; the reader class compares element names
	 * ignoring case, so its upper-case constants match these lower-case ones.
	 */
	static final String DRIVER = "driver";
	static final String DRIVERS = "drivers";
	static final String SHORT_NAME = "short_name";
	static final String PROGRESS_DATADIRECT_UNINSTALL_REGISTRY = "progress_datadirect_uninstall_registry";
	static final String INSTALL_DATE = "install_date";
	static final String LAST_MODIFIED = "last_modified";
	static final String PRODUCTS = "products";
	static final String PRODUCT = "product";
	static final String PRODUCTNAME = "Name";
	static final String FILE = "file";
	static final String LOCATION = "location";
	static final String DIRECTORY = "directory";
	static final String WIN_REG_ENTRY = "win_reg_entry";
	static final String TYPE = "type";
	static final String VALUE = "value";
	static final String NAME = "name";
	static final String SERVICE = "service";
	static final String EXECUTABLE = "executable";
	static final String INSTALL_OPTION = "install_option";
	static final String REMOVE_OPTION = "remove_option";
	static final String INI_ENTRY = "ini_entry";
	static final String SECTION = "section";
    /**
     * Both must be set through the setters before writeInstallRegXmlFile runs, since that method
     * and preCheckDriverInfo dereference productInfo and use outFile as the path.
     */
    UninstallRegistryCreateProductInfo productInfo;
    String outFile;
    
    private static Boolean isWindows() {

    	if ( os.contains( "Windows")) {
    		
    		return true;
			
    		}
    	
    	return false;
    	
	}
	
	protected void setOutFileName(String outFileName) {
		
		outFile = outFileName;
		
	}
	
	protected String getOutFile() {
		
		return outFile;
		
	}
	
	protected void setProductInfo(UninstallRegistryCreateProductInfo productInfo) {
		
		this.productInfo = productInfo;
		
	}
	
	protected UninstallRegistryCreateProductInfo getProductInfo() {
		
		return productInfo;
		
	}
	
	/**
	 * Returns 1 if any of the five lists has an element and 0 if all are null or empty; e.g. an
	 * empty file list with the other four null gives 0. The check does not look at the OS, so
	 * registry or service entries alone count as content off Windows even though
	 * addDriverInfoElement then writes none of them.
	 */
	protected int preCheckDriverInfo() {
		
		int noOfEntries = 1;
		
		DriverInfo driverInfo = productInfo.getDriverInfo();
		
		if ( ( driverInfo.getFileList() == null || driverInfo.getFileList().size() == 0 ) &&
                
			( driverInfo.getDirectoryList() == null || driverInfo.getDirectoryList().size() == 0 ) &&
                
			( driverInfo.getRegList() == null || driverInfo.getRegList().size() == 0 ) &&
                
			( driverInfo.getIniList() == null || driverInfo.getIniList().size() == 0 ) &&
                
			( driverInfo.getServiceList() == null || driverInfo.getServiceList().size() == 0 ) ) {

			noOfEntries = 0;
			
		}
		
		return noOfEntries;
		
	}
	
	protected void writeInstallRegXmlFile() {

		logger.traceln("ENTERED INTO writeInstallRegXmlFile");
		
		// Nothing to record: only make sure an (empty) registry file exists
		if ( preCheckDriverInfo() == 0 ) {
			
			// createNewFile does nothing to a file that already exists, so an earlier registry
			// keeps its content when this driver adds nothing.
			File uninstFile = new File( getOutFile() );
			
			try {
				
				uninstFile.createNewFile();
				
			} catch ( IOException e ) {
				
				e.printStackTrace();
				
			}
			
			return;
			
		}        
		// The current time, used for both install_date and last_modified, but only when a new file
		// is built; the merge branch leaves the existing root attributes as they are.
		XMLGregorianCalendar xgcal = null;
        
        try {
        	
			xgcal = DatatypeFactory.newInstance().newXMLGregorianCalendar(new GregorianCalendar());
			
		} catch (DatatypeConfigurationException d) {
 
		}

      
        int counter = 0;
        
        try {
        	
        	DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();
			
			// Parsing the existing file rejects any DOCTYPE declaration with a SAXException, which
			// the inner handler catches and returns from without writing.
			documentFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			
			DocumentBuilder documentBuilder = documentFactory.newDocumentBuilder();
			
			Document doc = null;
			
			File readFile = new File( getOutFile() );
			
			// A missing file, or a zero-length one such as the empty branch above creates, goes to
			// the new-document branch; anything else is parsed and merged.
			if ( readFile.exists() && readFile.length() > 0  ) {
				
				try {
					
					try {
					
						doc = documentBuilder.parse( readFile );
						
					} catch (IOException e) {
						
						e.printStackTrace();
					}
					
					doc.getDocumentElement().normalize();
					 
					DriverInfo driverInfo = productInfo.getDriverInfo();
					
					// getElementsByTagName searches the whole document, so driver elements under
					// every product are scanned, and each is expected to carry a short_name
					// attribute.
					NodeList driversList = doc.getElementsByTagName( DRIVER );
					
					int numberOfDrivers = driversList.getLength();
					
					Node oldDriver = null;
					
					String driverShortName;
					
					logger.traceln("Number Of DriverNodes : " + numberOfDrivers );
					
					for ( counter = 0; counter < numberOfDrivers; counter++ ) {
						
						Node driverNode = driversList.item( counter );
						
						NamedNodeMap attribute = driverNode.getAttributes();
						
						Node nodeAttr = attribute.getNamedItem( SHORT_NAME );
						
						driverShortName = nodeAttr.getTextContent();

						// equals is called on the stored name, so a null driver name never matches
						// and falls through to the append branch.
						if ( driverShortName.equals( driverInfo.getDriverName() ) ) {
							
							oldDriver = driverNode;
							
							break;

						}
						
						logger.traceln("");
						
					}
					
					// The append target is the first drivers element in document order; the merge
					// branch never compares productInfo's product name with the product elements.
					NodeList drivers = doc.getElementsByTagName( DRIVERS );
					
					Node nDriver = drivers.item( 0 );
					
					// Replacing in place keeps the driver's position and drops all of its old
					// child entries, so a re-install overwrites the earlier record instead of
					// adding a second driver element.
					if ( oldDriver != null ) {
						
						// With a null driver name nothing is inserted, but the unchanged document
						// is still written back below.
						if ( driverInfo.getDriverName() != null ) {
							
							Element driver = addDriverInfoElement(driverInfo , doc );
							
							oldDriver.getParentNode().replaceChild( driver, oldDriver );
							
						}						
					}
					
					else {

						if ( driverInfo.getDriverName() != null ) {
							
							Element driver = addDriverInfoElement(driverInfo , doc );
							
							nDriver.appendChild( driver );
							
						}
					}

					doc.getDocumentElement().normalize();
					
					TransformerFactory transformerFactory = TransformerFactory.newInstance();
					
					Transformer transformer = transformerFactory.newTransformer();
					
					DOMSource source = new DOMSource(doc);
					
					// Writes over the same file that was just parsed.
					StreamResult result = new StreamResult(new File(getOutFile()));
					
					transformer.setOutputProperty(OutputKeys.INDENT, "yes");
					
					// Indent width of three spaces; this output property key is understood by the
					// Xalan-based transformer in the JDK.
					transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "3");
					
					transformer.transform(source, result);
					
					// Returning here skips the exit trace, so it is logged only after the new-file
					// branch or a caught configuration or transform error.
					return;

				} catch ( SAXException e ) {
					
					e.printStackTrace();
					
					return;
					
				}
						
			}
			
			else {
				
				Document document = documentBuilder.newDocument();
				
				document.setXmlStandalone(true);
				
				// The new file's root carries install_date and last_modified with the same
				// timestamp, and holds products, then a single product named from productInfo,
				// then drivers.
				Element rootElement = document.createElement(PROGRESS_DATADIRECT_UNINSTALL_REGISTRY);
				
				document.appendChild(rootElement);
		
				Attr attribute = document.createAttribute(INSTALL_DATE);
				
				attribute.setValue( xgcal.toString() );
				
				rootElement.setAttributeNode( attribute );
			
				attribute = document.createAttribute(LAST_MODIFIED);
				
				attribute.setValue( xgcal.toString() );
				
				rootElement.setAttributeNode( attribute );
				
				Element products = document.createElement( PRODUCTS );
				
				rootElement.appendChild( products );
				
				Element product = document.createElement( PRODUCT );
			
				attribute = document.createAttribute( PRODUCTNAME );
				
				attribute.setValue( productInfo.getProductName() );
				
				product.setAttributeNode( attribute );
					
				products.appendChild( product );
				
				Element drivers = document.createElement( DRIVERS );
				
				product.appendChild( drivers );
	
				DriverInfo driverInfo = productInfo.getDriverInfo();
				
				// Unlike the merge branch, the driver element is added without checking the driver
				// name.
				Element driver = addDriverInfoElement( driverInfo, document );
				
				drivers.appendChild( driver );

				TransformerFactory transformerFactory = TransformerFactory.newInstance();
				
				Transformer transformer = transformerFactory.newTransformer();
				
				DOMSource source = new DOMSource( document );
				
				StreamResult result = new StreamResult( new File( getOutFile() ) );
				
				transformer.setOutputProperty( OutputKeys.INDENT, "yes" );
				
				transformer.setOutputProperty( "{http://xml.apache.org/xslt}indent-amount", "3" );
				
				transformer.transform( source, result );
				
			}

		} catch ( ParserConfigurationException pce ) {
			
			pce.printStackTrace();
			
		} catch ( TransformerException tfe ) {
			
			tfe.printStackTrace();
			
		}
           
		logger.traceln("EXIT FROM writeInstallRegXmlFile");

	}


/**
 * Builds one driver element with short_name and child entries in a fixed order: files,
 * directories, then registry entries and services on Windows or ini entries elsewhere. The element
 * is created by the given document, so it has to be inserted into that same document; DOM nodes
 * cannot be appended to a different one.
 */
public static Element addDriverInfoElement( DriverInfo driverInfo , Document document ) {
	
	logger.traceln("ENTERED INTO  addDriverInfoElement");
	
	int counter = 0;
	
	Attr attribute = null;

    String driverName = driverInfo.getDriverName();
	
	Element driver = document.createElement( DRIVER );
	
	attribute = document.createAttribute( SHORT_NAME );
	
	attribute.setValue( driverName );
	
	driver.setAttributeNode( attribute );					
	
	List<String> filesList = driverInfo.getFileList();
	
	if ( filesList != null ) {

		for ( counter = 0; counter < filesList.size(); counter++ ) {

			Element file = document.createElement( FILE );

			attribute = document.createAttribute( LOCATION );
			
			attribute.setValue( filesList.get( counter ) );
			
			file.setAttributeNode( attribute );
			
			driver.appendChild( file );						
		
		}
	
	}
	
	List<String> dirList = driverInfo.getDirectoryList();
	
	if ( dirList != null ) {

		for ( counter = 0; counter < dirList.size(); counter++ ) {

			Element dir = document.createElement( DIRECTORY );
							
			attribute = document.createAttribute( LOCATION );
			
			attribute.setValue( dirList.get( counter ) );
			
			dir.setAttributeNode( attribute );
			
			driver.appendChild( dir );
		
		}
	
	}
	
	// isWindows is evaluated again for each block; the result cannot change within a run because
	// os is read once.
	if ( isWindows() ) { 
		
		List<RegistryInfo> regList = driverInfo.getRegList();
		
		if ( regList != null ) {

			for ( counter = 0; counter < regList.size(); counter++ ) {

				RegistryInfo rI = regList.get( counter );
				
				Element reg = document.createElement( WIN_REG_ENTRY );
				
				attribute = document.createAttribute( TYPE );
				
				attribute.setValue( rI.getType() );
				
				reg.setAttributeNode(attribute);

				attribute = null;
				
				attribute = document.createAttribute( LOCATION );

				attribute.setValue( rI.getLocation() );

				reg.setAttributeNode( attribute );

				attribute = null;
				
				// Only entries of type "value" get a name attribute; any other type, such as "key"
				// in the reader's trace output, carries just type and location. getType must be
				// non-null here because equals is called on it.
				if ( rI.getType().equals( VALUE ) ) {

					attribute = document.createAttribute( NAME );
															
					attribute.setValue( rI.getName() );

					reg.setAttributeNode( attribute );

				}

				attribute = null;
				
				driver.appendChild( reg );
			
			}
		
		}

	}	
		
	// Each service is written with all four attributes: name, executable, install_option and
	// remove_option.
	if ( isWindows() ) {
	
		List<ServiceInfo> serviceList = driverInfo.getServiceList();
		
		if ( serviceList != null ) {
	
			for ( counter = 0; counter < serviceList.size(); counter++ ) {
			
				ServiceInfo sI = serviceList.get( counter );
	
				Element service = document.createElement( SERVICE );
					
				attribute = document.createAttribute( NAME );
				
				attribute.setValue( sI.getName() );
				
				service.setAttributeNode( attribute );
				
				attribute = null;
			
				attribute = document.createAttribute( EXECUTABLE );
				
				attribute.setValue( sI.getExecutable() );
				
				service.setAttributeNode( attribute );
				
				attribute = null;
			
				attribute = document.createAttribute( INSTALL_OPTION );
				
				attribute.setValue( sI.getInstallParam() );
				
				service.setAttributeNode( attribute );
				
				attribute = null;
			
				attribute = document.createAttribute( REMOVE_OPTION );
				
				attribute.setValue( sI.getRemoveParam() );
				
				service.setAttributeNode( attribute );
				
				attribute = null;
			
				driver.appendChild( service );
			
			}
	
		}

	}	
		
	// Ini entries are written only off Windows, so on Windows an ini list is ignored, just as
	// registry and service lists are ignored elsewhere.
	if ( !(isWindows() ) ) {	
		
		List<IniInfo> iniList = driverInfo.getIniList();
		
		if ( iniList != null ) {
		
			for ( counter = 0; counter < iniList.size(); counter++ ) {

				IniInfo iI = iniList.get( counter );
				
				Element ini = document.createElement( INI_ENTRY );
				
				attribute = document.createAttribute( TYPE );
				
				attribute.setValue( iI.getType() );
				
				ini.setAttributeNode( attribute );
				
				attribute = null;
				
				attribute = document.createAttribute( LOCATION );
				
				attribute.setValue( iI.getLocation() );
				
				ini.setAttributeNode( attribute );
				
				attribute = null;
				
				attribute = document.createAttribute( SECTION );
				
				attribute.setValue( iI.getSection() );
				
				ini.setAttributeNode( attribute );
				
				attribute = null;
				
				// As with registry entries, the value attribute is written only when the type is
				// "value"; the section attribute is always written.
				if ( iI.getType().equals( VALUE ) ) {
										
					attribute = document.createAttribute( VALUE );
					
					attribute.setValue( iI.getValue() );
					
					ini.setAttributeNode( attribute );
					
				}

				attribute = null;
				
				driver.appendChild( ini );
			
			}
		
		}

	}	

	logger.traceln("EXIT FROM addDriverInfoElement");
	
	return driver; 	

}

	
}
