/*
 * Removes what a driver installation left behind (services, files, directories, and either Windows
 * registry entries or INI properties), driven by a shared static list of DriverInfo records. It
 * also edits the install and uninstall registry XML files to drop driver or feature nodes.
 * deleteAllEntries and deleteDriverEntry are the entry points, and setDriversInfo must be called
 * before them. Registry cleanup builds .reg text, runs it through regedit silently, then makes a
 * second pass that deletes keys left empty. Items that could not be removed are collected in the
 * static undeleted lists for callers to read afterwards.
 */
package com.galletro.installer.ia.action.dduninstallregistry;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class UninstallRegistryDeleteProcessXml 
{
	private static String xmlFile;
	/**
	 * Set by setInstallRegistryFileName and read through the static getter, so every instance sees
	 * the same value.
	 */
	private static String installRegFileName;
	/**
	 * Script that stopAndRemoveService runs with "-remove". While it is null or empty, every
	 * service is recorded as undeleted without any attempt being made.
	 */
	private static String serviceBatFile;
	/**
	 * A null value means the uninstall registry had no entries; the two entry points return early
	 * on null. Most helpers call size() or look up a driver directly, so they need this list to be
	 * set first.
	 */
	private static List<DriverInfo> driversInfo = null;
	
	private static String tempDir = System.getProperty("java.io.tmpdir");
	/**
	 * Path of the .reg script shared by every registry pass. writeToTempRegFile overwrites it and
	 * executeRegDeleteFile deletes it after each regedit run, so passes never see each other's
	 * script.
	 */
	private static String tempRegFileName =  tempDir + "uninstallregistrytemp.reg";
	/**
	 * If a file exists at this path after removeFeature runs, removeFeatureForSingleDriver copies
	 * it over the install registry file and then deletes it.
	 */
	private static String tempInstallRegFileName =  tempDir + File.separator + "installregistryxmltemp";
	/**
	 * Set only when removeFeatureForSingleDriver finds no install registry file. It is never
	 * cleared, so getErrorMessage can return a message from an earlier call.
	 */
	private static String errorString;
	
	static final int PROC_SUCCESS = 0;
	static final int PROC_FAILURE = 1;
	/**
	 * These three lists are static and public, so they are shared by every instance. Each one
	 * collects absolute paths or service names that could not be removed.
	 */
	public static List<String> undeletedFiles;
	public static List<String> undeletedDirs;
	public static List<String> undeletedServices;
	
	public static UninstallRegistryLogger logger = new UninstallRegistryLogger();
	/**
	 * INI section that the empty-section cleanup never removes, even when it has no properties
	 * left.
	 */
	public static String iniExcludeEntry = "ODBC Data Sources";
	/**
	 * Registry key name that is protected in two ways. createRegInfoBuffer never deletes a key
	 * whose location ends with a backslash plus this name. The empty-key passes skip a location
	 * exactly equal to it.
	 */
	public static String regExcludeEntry = "ODBC Drivers";
	
	/**
	 * Helpers that remove feature nodes from the uninstall and install registry XML files; used by
	 * removeAllFeatures and removeFeature.
	 */
	private ModifyUninstallXML modUninstall = new ModifyUninstallXML();
	private ModifyInstallXML modInstall = new ModifyInstallXML();
	
	/**
	 * Read once per instance; isWindows tests it on every call.
	 */
	private String os = System.getProperty("os.name");
	
	protected List<String> getUndeletedFiles() {
		return undeletedFiles;
	}

	protected void setUndeletedFiles(List<String> undeletedFiles) {
		UninstallRegistryDeleteProcessXml.undeletedFiles = undeletedFiles;
	}

	protected List<String> getUndeletedDirs() {
		return undeletedDirs;
	}

	protected void setUndeletedDirs(List<String> undeletedDirs) {
		UninstallRegistryDeleteProcessXml.undeletedDirs = undeletedDirs;
	}

	protected List<String> getUndeletedServices() {
		return undeletedServices;
	}

	protected void setUndeletedServices(List<String> undeletedServices) {
		UninstallRegistryDeleteProcessXml.undeletedServices = undeletedServices;
	}

	/**
	 * The test is a case-sensitive substring match, so an os.name of "Windows 10" gives true and
	 * "Linux" gives false. The result is a boxed Boolean.
	 */
	public Boolean isWindows() {
		//get current operating system
		if(os.contains("Windows")) {
			return true;
		}
		return false;
	}
      
	/**
	 * Replaces the shared static lists, so creating any new instance discards the undeleted
	 * results collected by earlier instances.
	 */
	protected UninstallRegistryDeleteProcessXml()
	{
		undeletedFiles = new ArrayList<String>();
		undeletedDirs = new ArrayList<String>();
		undeletedServices = new ArrayList<String>();
	}
	
	/**
	 * The parameter shadows the static xmlFile field, but only installRegFileName is assigned.
	 */
	protected void setInstallRegistryFileName(String xmlFile) {
		installRegFileName = xmlFile;
	}
	
	public static String getInstallRegFileName() {
		return installRegFileName;
	}
	
	protected void setServiceBatchFile(String ServiceBatchFile) {
		serviceBatFile = ServiceBatchFile;
	}
		
	protected String getErrorMessage()
	{
		return errorString;
	}

	protected List<DriverInfo> getDriversInfo() {
		return driversInfo;
	}

	protected void setDriversInfo(List<DriverInfo> driversInfo) {
		UninstallRegistryDeleteProcessXml.driversInfo = driversInfo;
	}

	/**
	 * Services are removed before files because stopAndRemoveService records a service as
	 * undeleted when its executable no longer exists. Deleting files first would make every such
	 * service fail.
	 */
	protected void deleteAllEntries() 
	{
		logger.traceln("ENTERED INTO deleteAllEntries");

		if (driversInfo == null) {
			logger.traceln("No Entries Present in the Uninstall Registry Xml File.");
			return;
		}
		
		deleteAllServices();
		deleteAllFileEntries();
		deleteAllDirectoryEntries();
		// Registry cleanup runs only on Windows and INI cleanup only elsewhere; the two checks are
		// mutually exclusive.
		if(isWindows()) {
			deleteAllRegistryEntries();
		}
		if(!isWindows()) {
			deleteAllIniEntries();
		}
		logger.traceln("EXIT FROM deleteAllEntries");	
	}  
	
	/**
	 * Removes one driver's services, files, directories and registry or INI entries, in the same
	 * order as deleteAllEntries. The driver is matched case-insensitively, and productName takes
	 * no part in the deletion.
	 */
	protected void deleteDriverEntry(String driverName, String productName) 
	{
		logger.traceln("ENTERED INTO deleteDriverEntry");

		if (driversInfo == null) {
			logger.traceln("No Entries Present in the Uninstall Registry Xml File.");
			return;
		}

		// This check guarantees that getDriverInfoForDriverName returns a record in the per-driver
		// helpers called below. Those helpers do not test for null themselves.
		if(!isDriverInstalled(driverName)) {
			logger.traceln(driverName + "Not Installed.");
			return;
		}

		deleteServicesForSingleDriver(driverName);
		deleteFileEntriesForSingleDriver(driverName);
		deleteDirectoryEntriesForSingleDriver(driverName);
		if (isWindows()) {
			deleteRegistryEntriesForSingleDriver(driverName);
		}
		if(!isWindows()) {
			deleteIniEntriesForSingleDriver(driverName);
		}
		logger.traceln("EXIT FROM deleteDriverEntry");
	}

	/**
	 * Does a linear scan with a case-insensitive match. An empty list gives false, and so does a
	 * null driverName, because equalsIgnoreCase(null) is false.
	 */
	protected boolean isDriverInstalled(String driverName)
	{
		boolean isInstalled = false;

		if(driversInfo.size() >0) {
			for(DriverInfo driverInfo:driversInfo) {
				String localDriverName = driverInfo.getDriverName();
				if(localDriverName.equalsIgnoreCase(driverName)) {
					isInstalled = true;
					break;
				}
			}
		}

		return isInstalled;
	}
	
	/**
	 * Returns the first record whose name matches case-insensitively, or null. When driver names
	 * are duplicated, only the first record is ever used by the per-driver methods.
	 */
	protected DriverInfo getDriverInfoForDriverName(String driverName) {
		DriverInfo driverInfo = null;
		
		if (driversInfo.size() > 0) {
			for (Iterator<DriverInfo> iterator = driversInfo.iterator(); iterator.hasNext();) {
				driverInfo = iterator.next();
				String localDriverName =  driverInfo.getDriverName();
				if (localDriverName.equalsIgnoreCase(driverName)) {
					return driverInfo;
				}
			}
		}

		return null;
	}
	
	/**
	 * Does nothing, not even set errorString, when driversInfo is empty. When the install registry
	 * file is missing, it stores the message in errorString and returns. Otherwise it removes the
	 * feature and then copies any temp install-registry file back over the original.
	 */
	protected void removeFeatureForSingleDriver(String installRegFileName, String driverName, String prodName) {
		
		logger.traceln("ENTERED INTO " + "removeFeatureForSingleDriver" + "(" + driverName + "," + prodName + ")");
		logger.traceln("installRegFileName is ==" + installRegFileName);
		if (driversInfo.size() > 0) {	
			File installRegFile = new File(installRegFileName);
			if (!installRegFile.exists()) {
				String errorMessage = "No registry File found at " + installRegFile.getAbsolutePath() + " to remove feature. Use a different xmlAction.";
				errorString = errorMessage;
				return;
			}

			File tempFile = new File(tempInstallRegFileName);
			logger.traceln("tempInstallRegFileName:" + tempInstallRegFileName);
			logger.traceln("installRegFile:" + installRegFile);
			DriverInfo driverInfo = getDriverInfoForDriverName(driverName);
			if (driverInfo == null) {
				logger.traceln("No " + driverName + " node found in " + installRegFile + " file under " + prodName + " product.");
			} else {
				// Uses the product and driver names from the matched record; the prodName argument
				// appears only in the log line.
				removeFeature(installRegFileName, driverInfo.productName, driverInfo.driverName);
				logger.traceln("Removed " + driverInfo.driverName + " from " + driverInfo.productName + " in " + installRegFileName);
			}
			
			try 
			{	
				// The copy runs only when both files exist. For example, a 2500-byte temp file is
				// written in chunks of 1024, 1024 and 452 bytes, and read() returns -1 at the end,
				// which stops the loop.
				if ((tempFile.exists()) && (installRegFile.exists())) {
					InputStream in = new FileInputStream(tempInstallRegFileName);
					OutputStream out = new FileOutputStream(installRegFileName);

					byte[] buf = new byte[1024];
					int len;
					while ((len = in.read(buf)) > 0){
						out.write(buf, 0, len);
					}
					in.close();
					out.close();
				}
			}
			 catch (IOException e) {
				e.printStackTrace();
			}
			// The temp file is deleted whether or not a copy happened, so a later call cannot copy
			// a leftover file.
			tempFile.delete();			
		}

		logger.traceln("EXIT FROM " + "removeFeatureForSingleDriver");
	}

/**
 * Parses the XML file into a DOM, finds one driver or feature node by XPath, detaches it from its
 * parent and writes the whole document back over the file. Nothing is returned, and all failures
 * are only printed.
 */
public void removeDriverNodeOfXML(String xmlFileName, String driverName, String prodName) 
{
	System.out.println("Entered"+" into " + "removeDriverNodeOfXML" + "(" + xmlFileName + "," + driverName + "," + prodName + ")"); 
	logger.traceln("Entered"+" into " + "removeDriverNodeOfXML" + "(" + xmlFileName + "," + driverName + "," + prodName + ")"); 

		File  inputFile = new File(xmlFileName);
		if (!inputFile.exists())
		{
			logger.traceln(xmlFileName +" does not exist");
		}
		else
		{
			// Only empty strings are rejected; in that case the file is left untouched.
			if(("".equalsIgnoreCase(driverName)||("".equalsIgnoreCase(prodName))))
			{
				System.out.println("prodName and driverShrtName cannot be blank");   
			}
			else
			{

				// Example: with prodName "P" and driverName "d", the path selects
				// product[@Name='P']/drivers/driver[@short_name='d'] under the uninstall registry
				// root.
				String pathTodriver = "progress_datadirect_uninstall_registry/products/product[@Name='" + prodName +"']/drivers/driver[@short_name='" + driverName + "']";
				
				// Compares the whole argument, case-insensitively, against a bare file name. A
				// full path ending in that name does not switch the XPath to features/feature
				// under the install registry root.
				if(".psc_dd_inst_reg.xml".equalsIgnoreCase(xmlFileName)) {
					pathTodriver = "progress_datadirect_install_registry/products/product[@Name='" + prodName +"']/features/feature[@short_name='" + driverName + "']";
				}
				try 
				{
					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
					// do not resolve external entities
					dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
					dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					dbf.setExpandEntityReferences(false);
					DocumentBuilder db = dbf.newDocumentBuilder();
					Document doc = db.parse(inputFile);

					System.out.println("Root element = " + doc.getDocumentElement().getNodeName()); 
					
						XPathFactory xpathFactory = XPathFactory.newInstance();
						XPath xpath = xpathFactory.newXPath();
						XPathExpression expression=xpath.compile(pathTodriver);
						// NODE evaluation returns the first match in document order, or null. When
						// several nodes match, only the first is removed per call.
						Node driverShortNode = (Node)expression.evaluate(doc, XPathConstants.NODE);
						if (driverShortNode != null) 
						{
							driverShortNode.getParentNode().removeChild(driverShortNode);

							// When the file is not writable, the removal stays in memory and the
							// file on disk is unchanged, with nothing reported.
							if (inputFile.canWrite())
							{
								TransformerFactory tf = TransformerFactory.newInstance();
								Transformer t = tf.newTransformer();
								// Opening the stream truncates the file before the identity
								// transform re-serializes the whole DOM into it.
								// try-with-resources closes the stream even when transform throws.
								try (FileOutputStream out = new FileOutputStream(inputFile)) {
									t.transform(new DOMSource(doc), new StreamResult(out));
								}
							}
						} 
						else 
				        {
				        	System.out.println("No \"" + driverName + "\" node found in " + inputFile.getCanonicalPath() + " file");
				        }
				
				 }
				 catch (SAXException se) 
				 {
				   se.printStackTrace();
				 } 
				 catch (XPathExpressionException xe) 
				 {
				   xe.printStackTrace();
				 } 
				 catch (ParserConfigurationException pe) 
				 {
				   pe.printStackTrace();
				 } 
				 catch(TransformerException e) 
				 {
					 e.printStackTrace();
				 } 
				 catch (IOException e) 
				 {
						e.printStackTrace();
				 }
			}	
		}	
	logger.traceln("EXIT from removeDriverNodeOfXML");
	}

	/**
	 * Runs removeDriverNodeOfXML once against a fixed uninstall registry path, with fixed driver
	 * and product names; args is not read.
	 */
	public static void main(String[] args) {
		final String prgsUserInstallDir = "C:\\Program Files (x86)\\Progress\\DataDirect\\ODBC_71";
		final String unInstallxmlFile = prgsUserInstallDir + File.separator + "uninstall" + File.separator +".psc_dd_uninst_reg.xml";
		
		UninstallRegistryDeleteProcessXml processXml = new UninstallRegistryDeleteProcessXml();
		processXml.removeDriverNodeOfXML(unInstallxmlFile   , "mongodb", "DataDirect for ODBC 7.1 - 32 bit");
	}

	/**
	 * For every driver record, removes its feature from both the install and the uninstall
	 * registry file by driver name, ignoring the return codes. A missing install file ends the
	 * method early, so the uninstall file is left untouched too.
	 */
	protected void removeAllFeatures(String installRegXMLFileName, String uninstallRegXMLFileName) 
			throws FileNotFoundException {
		logger.traceln("ENTERED INTO removeAllFeatures");
		// size() is called before any check, so driversInfo must not be null.
		System.out.println("UninstallRegistryDeleteProcessXml.removeAllFeatures()  driversInfo.size()="+driversInfo.size());
		if (driversInfo.size() > 0) {

			File file = new File(installRegXMLFileName);
			if (!file.exists()) {
				String errorMessage = "No registry File found at " + file.getAbsolutePath() + " to remove feature. Use a different xmlAction.";
				return;
			}

			for (Iterator<DriverInfo> iterator = driversInfo.iterator(); iterator.hasNext();) {

				DriverInfo driverInfo = iterator.next();

				//Remove Features from install registry file
				modInstall.removeFeature(installRegXMLFileName,driverInfo.driverName);

				//Remove Features from uninstall registry file
				modUninstall.removeFeature(uninstallRegXMLFileName, driverInfo.driverName);
			}
		}

		logger.traceln("EXIT FROM removeAllFeatures");
	}
	
	/**
	 * Deletes each path in one driver's fileList and records the absolute path of any failed
	 * delete in undeletedFiles. Missing files are only logged. Unlike deleteAllFileEntries, it
	 * does not prune empty parent directories.
	 */
	protected void deleteFileEntriesForSingleDriver(String driverName) {
		logger.traceln("ENTERED INTO " + "deleteFileEntriesForSingleDriver");
		
		String missingFiles = null;
		 
		DriverInfo driverInfo = getDriverInfoForDriverName(driverName);
		for (Iterator<String> filesIterator = driverInfo.fileList.iterator(); filesIterator.hasNext();) {
			String fileName = filesIterator.next();
			File f = new File(fileName);

			// File.delete removes only files and empty directories, so a non-empty directory
			// listed here ends up in undeletedFiles.
			if (f.exists()) {
				logger.traceln("LOG - " + fileName + " Exists and Deleting");
				if (f.delete() == true) {
					logger.traceln("LOG - " + fileName + " Deleted");
				}
				else {
					logger.traceln("ERROR - Unable To Delete" + fileName);
					undeletedFiles.add(f.getAbsolutePath());
				}
			}
			else {
				logger.traceln("ERROR - " + fileName + " Not Exists ");
				missingFiles += "          " + f.getAbsolutePath() + "\n";
			}
		}
		
		logger.traceln("EXIT FROM deleteFileEntriesForSingleDriver");
	}
	
	/**
	 * Does the same as the per-driver version for every driver, and climbs upward after each
	 * successful delete to remove parent directories that became empty.
	 */
	protected void deleteAllFileEntries() {
		logger.traceln("ENTERED INTO deleteAllFileEntries");
		
		String missingFiles = null;
		if (driversInfo.size() > 0) {
			for (Iterator<DriverInfo> iterator = driversInfo.iterator(); iterator.hasNext();) {
				DriverInfo driverInfo = iterator.next();
				for (Iterator<String> filesIterator = driverInfo.fileList.iterator(); filesIterator.hasNext();) {
					String fileName = filesIterator.next();
					File f = new File(fileName);

					if (f.exists()) {
						logger.traceln("LOG - " + fileName + " Exists and Deleting");
						if (f.delete() == true) {
							logger.traceln("LOG - " + fileName + " Deleted");

							//we need to remove parent directory if it is empty.
							removeParentIfEmpty(f);
						}
						else {
							logger.traceln("ERROR - Unable To Delete" + fileName);
							undeletedFiles.add(f.getAbsolutePath());
						}
					}
					else {
						logger.traceln("ERROR - " + fileName + " Not Exists ");
						missingFiles += "          " + f.getAbsolutePath() + "\n";
					}
				}
			}
		}
			
		logger.traceln("EXIT FROM deleteAllFileEntries");
	}
	
	/**
	 * Recurses upward one level per call. Example: after deleting /a/b/c/x, an empty c is deleted
	 * and then b is checked. If b still holds another entry, it is logged as not empty and the
	 * climb stops. A failed delete also stops the climb.
	 */
	private static void removeParentIfEmpty(File f) {

		String parent = f.getParent();		
		File dir = new File(parent);

		if (dir.isDirectory() ) {
			if (dir.list().length == 0) {
				// directory is empty, then delete it
				if 	(dir.delete()) {
					logger.traceln("Directory is deleted : " + dir.getAbsolutePath());
					//We need to check higher level directory if it is empty or not.
					removeParentIfEmpty(dir);
				} else {	
					logger.traceln("Unable to delete directory:" + dir.getAbsolutePath());
				}
			} else {			
				logger.traceln("Directory " + dir.getAbsolutePath() + " not empty.");				
				//We don't need to remove parent of itr beacause directory is not empty. 
			}	
		}
	}
	
/**
 * For each directory in the driver's directoryList, purges its contents and then deletes the
 * directory once it is empty. Whatever still exists afterwards is recorded in undeletedDirs. Paths
 * that are missing or are not directories are only logged.
 */
protected void deleteDirectoryEntriesForSingleDriver(String driverName) {
		
		logger.traceln("ENTERED INTO deleteDirectoryEntriesForSingleDriver");
		
		String missingDirectories = null;
		 
		DriverInfo driverInfo = getDriverInfoForDriverName(driverName);
		for (Iterator<String> directoryIterator = driverInfo.directoryList.iterator(); directoryIterator.hasNext();) 
		{
			String dirName = directoryIterator.next();
			File dir = new File(dirName);

			if (dir.exists() && dir.isDirectory()) 
			{
  				purgeDirectory(dir);
  				System.out.println("dir:"+ dir);
  				System.out.println("dir.list:" +  Arrays.toString(dir.list()));
  				// Anything purgeDirectory failed to delete leaves the directory non-empty, so it
  				// is kept.
  				if (dir.list().length == 0) 
  				{
  					dir.delete();
  				}
  				// This one check covers both a non-empty directory and a failed delete of an empty
  				// one.
  				if (dir.exists()) 
  				{
  					undeletedDirs.add(dir.getAbsolutePath());
  				}
			}
			else 
			{
				logger.traceln("ERROR - " + dir + " Not Exists ");
				missingDirectories += "          " + dir.getAbsolutePath() + "\n";
			}
		}
		
		logger.traceln("EXIT FROM deleteDirectoryEntriesForSingleDriver");
	}

	/**
	 * Does the same as the per-driver version, across all drivers, without printing the listings.
	 */
	protected void deleteAllDirectoryEntries() 
	{
		logger.traceln("ENTERED INTO deleteAllDirectoryEntries");
		
		String unDeletedDirectories = null;
		String missingDirectories = null;
		Boolean success = true;
		
		if (driversInfo.size() > 0) {
			for (Iterator<DriverInfo> iterator = driversInfo.iterator(); iterator.hasNext();) 
			{
				DriverInfo dI = iterator.next();
				for (Iterator<String> directoryIterator = dI.directoryList.iterator(); directoryIterator.hasNext();) 
				{
					String dirName = directoryIterator.next();
					File dir = new File(dirName);

					if (dir.exists() && dir.isDirectory()) 
					{
		  				purgeDirectory(dir);
		  				if (dir.list().length == 0) 
		  				{
		  					dir.delete();
		  				}
		  				if (dir.exists()) 
		  				{
		  					undeletedDirs.add(dir.getAbsolutePath());
		  				}
					}
					else 
					{
						logger.traceln("ERROR - " + dir + " Not Exists ");
						missingDirectories += "          " + dir.getAbsolutePath() + "\n";
					}
				}
			}
		}
		
		
		logger.traceln("EXIT FROM deleteAllDirectoryEntries");
	}

	/**
	 * Deletes everything inside dir depth-first: a subdirectory's contents go before the
	 * subdirectory, and dir itself is kept. Individual delete failures are ignored; callers detect
	 * leftovers by listing afterwards. dir must be an existing directory, because listFiles
	 * returns null otherwise.
	 */
	protected static void purgeDirectory(File dir) {
		logger.traceln("ENTERED INTO " + "purgeDirectory" + "(" + dir.getAbsoluteFile() + ")");
		
		for (File file: dir.listFiles()) {
		        if (file.isDirectory()) {
		        	purgeDirectory(file);
		        }
		        file.delete();
		    }
		logger.traceln("EXIT FROM " + "purgeDirectory");
	}
	
	/**
	 * Returns the .reg lines for one entry. A "key" entry yields "[-location]", which deletes the
	 * key, but only when reg query finds it empty and it is not the protected key; otherwise it
	 * yields an empty string. Any other type yields a value deletion. Example: location K and name
	 * N give "[K]\n\"N\"=-\n".
	 */
	protected static String createRegInfoBuffer(RegistryInfo regInfo) {
		logger.traceln("ENTERED INTO " + "createRegInfoBuffer");
		
		String regInfoBuf = new String();
		
		if (regInfo.getType().equals("key")) {
			//To ignore keys which donot contain value name and data
			boolean isEmpty = isEmptyKey(regInfo.location);			
			if (isEmpty && !regInfo.location.endsWith("\\" + regExcludeEntry)) {
				regInfoBuf = "[-" + regInfo.getLocation() + "]" + "\n";
			}
		}
		else {
			regInfoBuf = "[" + regInfo.getLocation() + "]" + "\n";
			regInfoBuf = regInfoBuf + "\""+ regInfo.getName() + "\"" + "=-" + "\n";
		}
		
		logger.traceln("EXIT FROM " + "createRegInfoBuffer");
		return regInfoBuf;
	}
	
	/**
	 * Always produces a key deletion line, whatever the entry's type.
	 */
	protected static String createRegInfoBufferForEmptyKey(RegistryInfo regInfo) {
		logger.traceln("ENTERED INTO " + "createRegInfoBufferForEmptyKey");
		
		String regInfoBuf = new String();
		
		regInfoBuf = "[-" + regInfo.getLocation() + "]" + "\n";
			
		logger.traceln("EXIT FROM " + "createRegInfoBufferForEmptyKey");
		return regInfoBuf;
	}

	/**
	 * Replaces the temp .reg file's contents with regInfoData. Write errors are printed, not
	 * thrown, so the caller goes on to run regedit regardless.
	 */
	protected static void writeToTempRegFile(String regInfoData) {
		logger.traceln("ENTERED INTO " + "writeToTempRegFile");
		
		BufferedWriter bw = null;
		
		try 
		{
			bw = new BufferedWriter(new FileWriter(tempRegFileName));
			bw.write(regInfoData);
		} 
		catch (IOException e) 
		{
			e.printStackTrace();			
		}
		finally
		{
			try
			{
				if(bw != null) {
			     	bw.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		logger.traceln("EXIT FROM " + "writeToTempRegFile");
	}

	/**
	 * Runs regedit through cmd with /S, so the script is imported without prompts, and waits for
	 * it to finish. The exit code is not inspected and no success is reported. The temp file is
	 * deleted afterwards in all cases.
	 */
	protected static void executeRegDeleteFile() {
		logger.traceln("ENTERED INTO " + "executeRegDeleteFile");
		
		Runtime rt = Runtime.getRuntime();
		String[] commands = {"cmd.exe" , "/C", "regedit.exe ", "/S", tempRegFileName};
		
		BufferedReader stdError = null;
		BufferedReader stdInput = null;
		
		try 
		{
			Process proc = rt.exec(commands);

			int retVal = proc.waitFor();
			stdInput = new BufferedReader(new InputStreamReader(proc.getInputStream()));
			stdError = new BufferedReader(new InputStreamReader(proc.getErrorStream()));
			
			String string;
			while ((string = stdInput.readLine()) != null) {
				logger.traceln("LOG - " + string);
			}

			// read any errors from the attempted command
			logger.traceln("Here is the standard error of the command (if any):\n");
			while ((string = stdError.readLine()) != null) {
				logger.traceln("ERROR - " + string);
			}
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
		catch (InterruptedException e) 
		{
			e.printStackTrace();
		}
		finally
		{
			try{
			if(stdInput != null)  {
		     	stdInput.close();
			}
			
			if(stdError != null) {
				stdError.close();
			}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		
		File file = new File(tempRegFileName);
		file.delete();

		logger.traceln("EXIT FROM " + "executeRegDeleteFile");
	}

	/**
	 * Runs "reg query key" and counts the lines on standard output. Two or more lines mean not
	 * empty; one line or none means empty. A command that writes only to standard error, or fails
	 * to start, therefore counts as empty.
	 */
	protected static boolean isEmptyKey(String key) {
		logger.traceln("ENTERED INTO " + "isEmptyKey");
		
		String[] commands = {"reg", "query", key};
		
		boolean isEmpty = true;
		BufferedReader stdError = null;
		BufferedReader stdInput = null;
		int numberofOutputLines = 0;
		
		Runtime rt = Runtime.getRuntime();

		try
		{
			Process proc = rt.exec(commands);
			
			stdInput = new BufferedReader(new InputStreamReader(proc.getInputStream()));
			stdError = new BufferedReader(new InputStreamReader(proc.getErrorStream()));
			
			// read the output from the command
			logger.traceln("Here is the standard output of the command:\n");
			String string;
					
			// Reading standard output to the end stands in for waitFor; stderr is drained only
			// after stdout closes.
			while ((string = stdInput.readLine()) != null) {
				numberofOutputLines++;
			}

			// read any errors from the attempted command
			while ((string = stdError.readLine()) != null) {
				logger.traceln("ERROR KEY- " + string);
			}		
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if(stdInput != null) {
			     	stdInput.close();
				}
				
				if(stdError != null) {
					stdError.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		
		if (numberofOutputLines > 1) {
			isEmpty = false;
		}
		
		logger.traceln("EXIT FROM " + "isEmptyKey");		 
		return isEmpty;
	}
	
	/**
	 * Builds one script for a single driver. The header line comes first, then each entry's lines
	 * followed by a blank line. After applying the script, it runs the empty-key pass, which must
	 * come after value deletion so that reg query sees what is left in each key.
	 */
	public void deleteRegistryEntriesForSingleDriver(String driverName) 
	{
		logger.traceln("ENTERED INTO " + "deleteRegistryEntriesForSingleDriver");
		
	    String regInfoData = "Windows Registry Editor Version 5.00\n\n";
	    
		DriverInfo driverInfo = getDriverInfoForDriverName(driverName);
		   for (Iterator<RegistryInfo> registryIterator = driverInfo.regList.iterator(); registryIterator.hasNext();) 
		   {
			   RegistryInfo regInfo = registryIterator.next();
			   String regInfoBuffer = createRegInfoBuffer(regInfo);
			   regInfoData = regInfoData + regInfoBuffer + "\n";
		  }  
		
		writeToTempRegFile(regInfoData);
		executeRegDeleteFile();
		deleteEmptyKeysAfterValueDeletionForSingleDriver(driverName);
		
		logger.traceln("EXIT FROM " + "deleteRegistryEntriesForSingleDriver");
	}
	
	/**
	 * Puts every driver's entries into one script and runs regedit once. With an empty list, a
	 * script holding only the header is still written and run.
	 */
	public void deleteAllRegistryEntries() {
		logger.traceln("ENTERED INTO " + "deleteAllRegistryEntries");
		
	    String regInfoData = "Windows Registry Editor Version 5.00\n\n";
	    
		if (driversInfo.size() > 0) {
			for (Iterator<DriverInfo> iterator = driversInfo.iterator(); iterator.hasNext();) 
			{
				DriverInfo dI = iterator.next();

			   for (Iterator<RegistryInfo> registryIterator = dI.regList.iterator(); registryIterator.hasNext();) 
			   {
				   RegistryInfo regInfo = registryIterator.next();
				   String regInfoBuffer = createRegInfoBuffer(regInfo);
				   regInfoData = regInfoData + regInfoBuffer + "\n";
			  }  
			}
		}
		
		writeToTempRegFile(regInfoData);
		executeRegDeleteFile();
		deleteEmptyKeysAfterValueDeletion();
		
		logger.traceln("EXIT FROM " + "deleteAllRegistryEntries");
	}
	
	/**
	 * Second pass for a single driver. For each "value" entry, it queries the key that held the
	 * value and deletes it when it is now empty. A key with several deleted values is added once
	 * per value.
	 */
	protected void deleteEmptyKeysAfterValueDeletionForSingleDriver(String driverName) 
	{
		logger.traceln("ENTERED INTO " + "deleteEmptyKeysAfterValueDeletionForSingleDriver");
		
	    String regInfoData = "Windows Registry Editor Version 5.00\n\n";
	    
		DriverInfo driverInfo = getDriverInfoForDriverName(driverName);
		   for (Iterator<RegistryInfo> registryIterator = driverInfo.regList.iterator(); registryIterator.hasNext();) 
		   {
			   RegistryInfo regInfo = registryIterator.next();
			   // compareTo equal to 0 is an exact, case-sensitive match on the whole location,
			   // unlike the endsWith test in createRegInfoBuffer.
			   if (regInfo.getType().equals("value") && (regExcludeEntry.compareTo(regInfo.location) != 0)) {
				   boolean isEmpty = false;
				   isEmpty = isEmptyKey(regInfo.location);
				   if (isEmpty) { 
					   String regInfoBuffer = createRegInfoBufferForEmptyKey(regInfo);
					   regInfoData = regInfoData + regInfoBuffer + "\n";
				   }
				   else {
					   logger.traceln("DEBUG - " + regInfo.location +"Is Not Empty Key");
				   }
			   }
		   }
		
		writeToTempRegFile(regInfoData);
		executeRegDeleteFile();
		
		logger.traceln("EXIT FROM " + "deleteEmptyKeysAfterValueDeletionForSingleDriver");
	}
	
	/**
	 * Does the same as the per-driver pass across all drivers. It has no size check, so
	 * driversInfo must be non-null.
	 */
	protected static void deleteEmptyKeysAfterValueDeletion() 
	{
		logger.traceln("ENTERED INTO " + "deleteEmptyKeysAfterValueDeletion");
		
		Iterator<DriverInfo> iterator = driversInfo.iterator();
		String regInfoData = "Windows Registry Editor Version 5.00\n\n";
		while (iterator.hasNext())
 		{
				DriverInfo dI = iterator.next();

			   for (Iterator<RegistryInfo> registryIterator = dI.regList.iterator(); registryIterator.hasNext();) 
			   {
				   RegistryInfo regInfo = registryIterator.next();
				   if (regInfo.getType().equals("value") && (regExcludeEntry.compareTo(regInfo.location) != 0)) {
					   boolean isEmpty = false;
					   isEmpty = isEmptyKey(regInfo.location);
					   if (isEmpty) { 
						   String regInfoBuffer = createRegInfoBufferForEmptyKey(regInfo);
						   regInfoData = regInfoData + regInfoBuffer + "\n";
					   }
					   else {
						   logger.traceln("DEBUG - " + regInfo.location +"Is Not Empty Key");
					   }
				   }
			   }
		}
		
		writeToTempRegFile(regInfoData);
		executeRegDeleteFile();
		
		logger.traceln("EXIT FROM " + "deleteEmptyKeysAfterValueDeletion");
	}
	
	/**
	 * For this driver's entries whose location equals IniFile exactly and whose value is non-null,
	 * calls removeProperty with the section and value and saves each time. It saves once more and
	 * then runs section cleanup, which builds its own INIFile from the path.
	 */
	protected void processIniFilesForSingleDriver(String driverName, String IniFile) {
		
		logger.traceln("ENTERED INTO " + "processIniFilesForSingleDriver");
		
		INIFile iniSource = new INIFile(IniFile);
		iniSource.getAllSectionNames();
		
		DriverInfo driverInfo = getDriverInfoForDriverName(driverName);
		for (Iterator<IniInfo> iniInfoIterator = driverInfo.iniList.iterator(); iniInfoIterator.hasNext();) 
		{
			   IniInfo iniInfo = iniInfoIterator.next();
			   // Entries with a null value are skipped here but still take part in the
			   // empty-section cleanup.
			   if (iniInfo.getLocation().equals(IniFile) && iniInfo.getValue() != null) {
				   iniSource.removeProperty(iniInfo.getSection(),iniInfo.getValue());
				   iniSource.save();
			   }  		  
		}
		
		iniSource.save();
		removeEmptyIniSectionsForSingleDriver(driverName, IniFile);
		
		logger.traceln("EXIT FROM " + "processIniFilesForSingleDriver");
	}

	/**
	 * Does the same as the per-driver version, for entries of every driver that point at this
	 * file.
	 */
	protected void processIniFiles(String IniFile) {
		
		logger.traceln("ENTERED INTO " + "processIniFiles");
		
		INIFile iniSource = new INIFile(IniFile);
		iniSource.getAllSectionNames();
		
		for (Iterator<DriverInfo> iterator = driversInfo.iterator(); iterator.hasNext();) 
		{
				DriverInfo dI = iterator.next();
			   for (Iterator<IniInfo> iniInfoIterator = dI.iniList.iterator(); iniInfoIterator.hasNext();) 
			   {
				   IniInfo iniInfo = iniInfoIterator.next();
				   if (iniInfo.getLocation().equals(IniFile) && iniInfo.getValue() != null) {
					   iniSource.removeProperty(iniInfo.getSection(),iniInfo.getValue());
					   iniSource.save();
				   }  
			   }
		}
		iniSource.save();
		removeEmptyIniSections(IniFile);
		
		logger.traceln("EXIT FROM " + "processIniFiles");
	}
	
	/**
	 * Removes a section named by an entry for this file when getAllPropertyNames returns null for
	 * it, saving after each removal. The iniExcludeEntry section is always kept.
	 */
	protected void removeEmptyIniSections(String IniFile) {
		
		logger.traceln("ENTERED INTO " + "removeEmptyIniSections");
		
		INIFile iniSource = new INIFile(IniFile);
		
		for (Iterator<DriverInfo> iterator = driversInfo.iterator(); iterator.hasNext();) 
		{
				DriverInfo dI = iterator.next();
		   for (Iterator<IniInfo> iniInfoIterator = dI.iniList.iterator(); iniInfoIterator.hasNext();) 
		   {
			   IniInfo iniInfo = iniInfoIterator.next();
			   if (iniInfo.getLocation().equals(IniFile)) {
				   String sectionName = iniInfo.getSection(); 
				   // This is an exact, case-sensitive comparison of the section name.
				   if (sectionName.compareTo(iniExcludeEntry) == 0) {
					   continue;
				   }

				   String[] properties = iniSource.getAllPropertyNames(sectionName);

				   if (properties == null) {
					   iniSource.removeSection(sectionName);
					   iniSource.save();
				   }
			   }			   		  
			}
		}
		logger.traceln("EXIT FROM " + "removeEmptyIniSections");
	}

	/**
	 * Does the same cleanup as removeEmptyIniSections, limited to one driver's entries.
	 */
	protected void removeEmptyIniSectionsForSingleDriver(String driverName, String IniFile) {
		
		logger.traceln("ENTERED INTO " + "removeEmptyIniSectionsForSingleDriver");
		
		INIFile iniSource = new INIFile(IniFile);

		DriverInfo driverInfo = getDriverInfoForDriverName(driverName);
		for (Iterator<IniInfo> iniInfoIterator = driverInfo.iniList.iterator(); iniInfoIterator.hasNext();) 
		{
			   IniInfo iniInfo = iniInfoIterator.next();
			   if (iniInfo.getLocation().equals(IniFile)) {
				   String sectionName = iniInfo.getSection();
				   if (sectionName.compareTo(iniExcludeEntry) == 0) {
					   continue;
				   }

				   String[] properties = iniSource.getAllPropertyNames(sectionName);
				   if (properties == null) {
					   iniSource.removeSection(sectionName);
					   iniSource.save();
				   }
			   }			   		  
		}
		
		logger.traceln("EXIT FROM " + "removeEmptyIniSectionsForSingleDriver");
	}

	/**
	 * Collects the driver's distinct INI file paths in first-seen order, using exact string
	 * equality, so each file is loaded and processed once.
	 */
	protected void deleteIniEntriesForSingleDriver(String driverName) {
		
		logger.traceln("ENTERED INTO " + "deleteIniEntriesForSingleDriver");
		
		List<String> iniFiles = new ArrayList<String>();
		
		DriverInfo driverInfo = getDriverInfoForDriverName(driverName);
		for (Iterator<IniInfo> iniInfoIterator = driverInfo.iniList.iterator(); iniInfoIterator.hasNext();) 
		{
			   IniInfo iniInfo = iniInfoIterator.next();
			   if (!iniFiles.contains(iniInfo.getLocation())) {
				   iniFiles.add(iniInfo.getLocation());  
			   }
		}
		
		for (Iterator<String> iniFilesIterator = iniFiles.iterator(); iniFilesIterator.hasNext();) 
		{
			String iFile = iniFilesIterator.next();
			processIniFilesForSingleDriver(driverName, iFile);
		}
		
		logger.traceln("EXIT FROM " + "deleteIniEntriesForSingleDriver");
	}
	
	/**
	 * Deduplicates across all drivers, so a file listed by several drivers is processed only once.
	 */
	protected void deleteAllIniEntries() {
		
		logger.traceln("ENTERED INTO " + "deleteAllIniEntries");
		
		List<String> iniFiles = new ArrayList<String>();
		
		if (driversInfo.size() > 0) {
			for (Iterator<DriverInfo> iterator = driversInfo.iterator(); iterator.hasNext();) 
			{
				DriverInfo dI = iterator.next(); 
			   for (Iterator<IniInfo> iniInfoIterator = dI.iniList.iterator(); iniInfoIterator.hasNext();) 
			   {
				   IniInfo iniInfo = iniInfoIterator.next();
				   if (!iniFiles.contains(iniInfo.getLocation())) {
					   iniFiles.add(iniInfo.getLocation());  
				   }
			   }
			}
		}
		
		for (Iterator<String> iniFilesIterator = iniFiles.iterator(); iniFilesIterator.hasNext();) 
		{
			String iFile = iniFilesIterator.next();
			processIniFiles(iFile);
		}
		
		logger.traceln("EXIT FROM " + "deleteAllIniEntries");
	}

	/**
	 * Runs the service script with "-remove", the quoted name, the quoted executable and the
	 * remove parameter. The service name is added to undeletedServices when no script is set, the
	 * name is null or empty, the executable is missing, the exit code is non-zero, or the process
	 * fails or is interrupted.
	 */
	protected void stopAndRemoveService(ServiceInfo serviceInfo) {
		
		logger.traceln("ENTERED INTO " + "stopAndRemoveService");
		
		Runtime rt = Runtime.getRuntime();

		try 
		{
			if (serviceBatFile == null || "".equalsIgnoreCase(serviceBatFile) || 
					serviceInfo.getName() == null || "".equalsIgnoreCase(serviceInfo.getName())|| ! new File(serviceInfo.getExecutable()).exists())
			{
				System.out.println("Service could not be deleted!!!");
				undeletedServices.add(serviceInfo.getName());
			}
			else
			{
				// ProcessBuilder passes each element as one argument, so the added quotes reach
				// the script as literal characters. Example: script S, name Svc, executable E and
				// parameter p give ["\"S\"", "-remove", "\"Svc\"", "\"E\"", "p"].
				String []  commandsRemove = {	"\""+ serviceBatFile + "\"",	"-remove",	"\""+ serviceInfo.getName() + "\"",  
						"\"" + serviceInfo.getExecutable() + "\"", serviceInfo.getRemoveParam() };

				String unDeletedServices = null;
					
				logger.traceln("Delete Service Commands");
				logger.traceln(Arrays.toString(commandsRemove));
				// Stderr is merged into stdout, and both go to this JVM's own output, so no pipe
				// needs draining while waitFor blocks.
				Process proc = new ProcessBuilder(commandsRemove).redirectErrorStream(true)
						.redirectOutput(ProcessBuilder.Redirect.INHERIT).start();

				// Blocks with no timeout; only an exit code of 0 counts as success.
				int retVal = proc.waitFor();
				if (retVal == 0) {
					logger.traceln("Process " + serviceInfo.getName() + "Deleted Successfully.");
				}
				else {
					undeletedServices.add(serviceInfo.getName());
				}				
			}
		} 
		catch (IOException e) 
		{
			undeletedServices.add(serviceInfo.getName());
		}
		catch (InterruptedException e) 
		{
			undeletedServices.add(serviceInfo.getName());
		}
		
		logger.traceln("EXIT FROM " + "stopAndRemoveService");
	}	
	
	/**
	 * Stops and removes each service listed for one driver, in list order.
	 */
	protected void deleteServicesForSingleDriver(String driverName) {
		
		logger.traceln("ENTERED INTO " + "deleteServicesForSingleDriver");
		
		DriverInfo driverInfo = getDriverInfoForDriverName(driverName);
		for (Iterator<ServiceInfo> serviceInfoIterator = driverInfo.serviceList.iterator(); serviceInfoIterator.hasNext();) 
		{
			   ServiceInfo serviceInfo = serviceInfoIterator.next();
			   stopAndRemoveService(serviceInfo);
		}
		
		logger.traceln("EXIT FROM " + "deleteServicesForSingleDriver");
	}
	
	/**
	 * Stops and removes every service of every driver, in list order.
	 */
	protected void deleteAllServices() {
		
		logger.traceln("ENTERED INTO " + "deleteServices");
		
		if (driversInfo.size() > 0) {
			for (Iterator<DriverInfo> iterator = driversInfo.iterator(); iterator.hasNext();) 
			{
				DriverInfo dI = iterator.next();
			   for (Iterator<ServiceInfo> serviceInfoIterator = dI.serviceList.iterator(); serviceInfoIterator.hasNext();) 
			   {
				   ServiceInfo serviceInfo = serviceInfoIterator.next();
				   stopAndRemoveService(serviceInfo);
			   }
			}
		}

		logger.traceln("EXIT FROM " + "deleteServices");
	}
	
	/**
	 * Delegates to the install-XML helper using only the file name and feature short name;
	 * prodName is used only in the log. Returns the helper's code; the initial -1 is always
	 * overwritten.
	 */
	public int removeFeature(String installRegFileName, String prodName, String featureShortName)
	{
		logger.traceln("ENTERED INTO " + "removeFeature " + "(" + prodName +" , " + featureShortName + ")");

		int returnCode = -1;

		returnCode = modInstall.removeFeature(installRegFileName, featureShortName);

		logger.traceln("EXIT FROM " + "removeFeature with " + returnCode);

		return returnCode;
	}
}
