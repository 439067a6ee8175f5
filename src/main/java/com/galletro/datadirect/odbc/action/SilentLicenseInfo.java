package com.galletro.datadirect.odbc.action;

import com.galletro.datadirect.common.CommonValidations;
import com.galletro.datadirect.common.CustomCodeLogger;
import com.galletro.datadirect.common.MergeModuleNameMap;
import com.galletro.ddtek.ipekey.common.Driver;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.StringTokenizer;

/**
 * This class is convert TINS LICENSE and CUSTOMER_INFO response file entries to valid format
 * This class also does all validations and enters into an error log file accordingly
 * It is a key module for Silent TINS installer
 */

public class SilentLicenseInfo extends CustomCodeAction {
	
	private static final boolean OPTION_TRACE_ON = true;
	protected CustomCodeLogger log = new CustomCodeLogger(OPTION_TRACE_ON);
	
	private String keylist, userName, companyName, serialNumber, filePrefix, productName, password, messagePrefix, brandingSuffix, makelicPath;
	private String installerTag, conflict_drivers, default_version, mmLocation;
	private String evalStr, licensedStr, install_type, currentRevision;
	private String cross_brand = "";
	private String errLogFile;
	private String dateTime;
	private String errorMessage = "";
	boolean isOEM = false;
	boolean isUnbrandedOEM = false;
	private List<Driver> driverList = null;	
	private boolean error = false;	
	private boolean eval;
	private boolean licensed;
	private InstallerProxy ip;
	private String selectedDrivers;
	CommonValidations val = new CommonValidations();
	MergeModuleNameMap mm = new MergeModuleNameMap();
	/**
	 * Main function of this class
	 * Iinstall is the method which IA calls when an action is subject to install for given product
	 */
	public void install(InstallerProxy installerProxy)
			throws InstallException 
	{	
		log.traceln("called.");
		ip=installerProxy;
		//gets response file values and sets IA variables
		getValues();	
		//Validates each parameter
		validateAllSilent();
		log.traceln("returning.");
	}
		
	/**
	 * OBJECTIVE: Gets response file values and sets IA variables
	 */
	private void getValues() 
	{
		log.traceln("called.");
		keylist = ip.substitute("$KEYLIST$");
		userName = ip.substitute("$USERNAME$");		
		companyName = ip.substitute("$COMPANYNAME$");
		serialNumber = ip.substitute("$SERIALNUMBER$");		
		filePrefix = ip.substitute("$PREFIX$");
		productName = ip.substitute("$PRODUCTNAME$");
		password = ip.substitute("$PASSWORD$");		
		messagePrefix = ip.substitute("$MESSAGEPREFIX$");
		brandingSuffix = ip.substitute("$BRANDINGSUFFIX$");		
		makelicPath = ip.substitute("$MAKELIC_EXTRACTED_PATH$");
		installerTag = ip.substitute("$INSTALLER_TAG$");
		cross_brand = ip.substitute("$CROSS_BRAND$");
		errLogFile = ip.substitute("$SILENT_FAILED_LOG$");
		dateTime = ip.substitute("$DATE_TIME$");
		mmLocation = ip.substitute("$INSTALLER_MM_DIR$");
		evalStr = ip.substitute("$EVAL$");
		licensedStr = ip.substitute("$LICENSED$");
		install_type = ip.substitute("$INSTALL_TYPE$");
		conflict_drivers = ip.substitute("$CONFLICT_DRIVERS$");
		default_version = ip.substitute("$DEFAULT_VERSION$");
		String verMaj = ip.substitute("$VERSION_MAJOR$");
		String verMin = ip.substitute("$VERSION_MINOR$");
		String verRev = ip.substitute("$VERSION_REV$");
		String verSubrev = ip.substitute("$VERSION_SUBREV$");
		//*****************CURRENT_REVISION******************
		//Get the CURRENT_REVISION concatinating VERSION_MAJOR.VERSION_MINOR.VERSION_REV.VERSION_SUBREV
		currentRevision =  verMaj + "."+verMin+"." +verRev +"."+verSubrev;
		//get Unbranded OEM info for both GUI & Console Mode
		String unbrandedOEMvalueGUI = ip.substitute("$UNBRANDED_OEM$");
		String unbrandedOEMvalueConsole = ip.substitute("$BRANDED_OR_UNBRANDED$");
		// The GUI flag counts only when it parses to 1, and the empty check keeps parseInt from
		// seeing an empty string. Because && binds tighter than ||, the console text alone is also
		// enough to mark the install as unbranded OEM.
		if(!"".equalsIgnoreCase(unbrandedOEMvalueGUI) && 1 == Integer.parseInt(unbrandedOEMvalueGUI) ||
				unbrandedOEMvalueConsole.contains("Unbranded Installation")) {
			isUnbrandedOEM = true;
		}
		//TRACE log calls
		log.traceln("install_type: "+install_type);
		log.traceln("evalStr: "+evalStr);
		log.traceln("licensedStr: "+licensedStr);		
		log.traceln("keylist: "+keylist);
		log.traceln("userName: "+userName);
		log.traceln("companyName: "+companyName);
		log.traceln("serialNumber: "+serialNumber);
		log.traceln("filePrefix: "+filePrefix);
		log.traceln("productName: "+productName);
		// Only a non-empty password is masked; a null or empty value is printed as it is, so the
		// trace shows that it was missing.
		log.traceln("password: "+(password == null || password.isEmpty() ? password : "****"));
		log.traceln("messagePrefix: "+messagePrefix);
		log.traceln("brandingSuffix: "+brandingSuffix);
		log.traceln("makelicPath: "+makelicPath);
		log.traceln("installerTag: "+installerTag);
		log.traceln("errLogFile: "+errLogFile);
		log.traceln("mmLocation: "+mmLocation);
		log.traceln("currentRevision: "+currentRevision);
		log.traceln("conflict_drivers: "+conflict_drivers);	
		log.traceln("default_version: "+default_version);	
		log.traceln("cross_brand: "+cross_brand);
		log.traceln("isUnbrandedOEM: "+isUnbrandedOEM);
		
		log.traceln("returning.");
		
	}
	
	/**
	 * OBJECTIVE	:
	 * 					Validate each parameter
	 * 
	 */
	private void validateAllSilent() 
	{
		log.traceln("called.");
		val.setMmLocation(mmLocation);
		// Don't ignore invalid installation type in the response file (invalid license information in the response file)
		if(("1".equalsIgnoreCase(evalStr) || "EVAL".equalsIgnoreCase(install_type)) && ("".equalsIgnoreCase(keylist) || "EVAL".equalsIgnoreCase(keylist)) )     //Eval Installation is requested
		{	
			ip.setVariable("$EVAL$", "1");
			ip.setVariable("$LICENSED$", "0");
			ip.setVariable("$INSTALL_TYPE$", "EVAL");
			eval = true;		
		}
		else if (("1".equalsIgnoreCase(licensedStr) || "LICENSED".equalsIgnoreCase(install_type)) && !("".equalsIgnoreCase(keylist)))
		{		
			ip.setVariable("$LICENSED$", "1");
			ip.setVariable("$EVAL$", "0");
			ip.setVariable("$INSTALL_TYPE$", "LICENSED");
			licensed = true;
		}else // Invalid license information in the response file, abort installation
		{
			// The abort is not done here; it happens at the end of the method, together with any
			// other collected errors.
			error = true;
			errorMessage = errorMessage +"Invalid license information in the response file.\nSpecify whether this is an evaluation or licensed installation in the response file. For licensed installations, you must also specify a valid control #.\n";
		}	
		// Only licensed installs go through key, driver and identity validation. Eval installs go
		// straight to the final error check.
		if (!error && licensed)
		{
			val.setMmLocation(mmLocation);
			
			// A cross-brand value must be one of FindMergeModules.validTags. When it is, it
			// replaces installerTag, so key validation and merge module names below use that
			// platform.
			if (!"".equalsIgnoreCase(cross_brand)) {
				HashSet<String> VALUES = new HashSet<String>(Arrays.asList(FindMergeModules.validTags));
				if (!VALUES.contains(cross_brand)) {
					errorMessage = errorMessage +"Cross-Platform Branding:The value specified for " +
							"cross-platform branding does not contain a valid platform." +
							"\nThe following are supported platform values: " + java.util.Arrays.toString(FindMergeModules.validTags) +
							".\nSpecify a valid platform using the CROSS_BRAND property in the response file.\n";
					error = true;
				} else {
					installerTag = cross_brand; //cross branding: use the requested platform tag
					log.traceln("Cross branding detected. Replacing installer tag with cross_brand. " +
							"Now cross_brand=" + cross_brand + "\ninstallerTag="+installerTag);
				}
			}
	   		
	   		System.out.println("calling validateKeyList("+keylist+",false,"+makelicPath+","+installerTag+")");
	   		
	   		// A true result means the key list failed validation. The identity checks further down
	   		// follow the same convention.
	   		if (val.validateKeyList(keylist, false, makelicPath, installerTag, mmLocation))
	   		{
	   			error = true;
	   			errorMessage = errorMessage + val.getValidateKeyErrorMsg() + "\n";
	   		}
	       	else {
		       	// get all the drivers for the selected keys
	       		driverList = val.getDriversList();
	       		
	       		// Variables to store all the selected keys
	       		StringTokenizer s = new StringTokenizer(keylist);
	       		int numKeys = s.countTokens();
	       		log.traceln("number of keys entered is " + numKeys);
	       		List<String> keySelected = new ArrayList<String>();
	       		List<String> keyDescriptions = new ArrayList<String>();
	       		String descriptionBuf = "";
	       		
	       		// this should never happen, but in case it does, fail
	       		if (driverList == null) {
	       			log.traceln("Something is wrong driverList="+driverList);
	       			error = true;
	       			errorMessage = errorMessage + "Please verify if you have the correct driver files in "
	       					+ mmLocation +"\n";
	       			return;
	       		}
	       		
	       		// remove all drivers that we dont have MM for
	   			if (driverList != null && driverList.size() > 0) {
	   				for (Driver driver : driverList) {
	   					descriptionBuf = val.createDescriptionLine(driver, null, mmLocation);  	
						log.traceln("Desc="+descriptionBuf);
	   					// A single OEM driver makes the whole install OEM. The flag is never
	   					// cleared inside this loop.
	   					if (driver.getIsOEM()) {
	   						//set OEM install flag to true
	   						ip.setVariable("$OEM$", true);
	   						ip.setVariable("$OEM_INSTALL$", "1");
	   						ip.setVariable("$INSTALL_TYPE$", "OEM");
	   						isOEM = true;
	   					}
	   					log.traceln(" isOEM is "+ isOEM);
	   					//Disable Bulk Load for drivers without bulk support
	   					if (!driver.getHasBulk()) {
	   		        ip.setVariable("$DISABLE_BULK$", "1");
	   		      }
						//Restrict driver installation for Pivotal
						if(driver.getDescription().toLowerCase().contains("pivotal")) {
						val.isPivotal= true;
						ip.setVariable("$PIVOTAL_OEM$", "true");
						}
	   					// One driver can yield several comma-separated descriptions, and each one
	   					// becomes its own entry.
	   					String[] descriptionsList = descriptionBuf.split(",");
	   					for (String description : descriptionsList) {
	   					keyDescriptions.add(description); //Here element is added to keyDescriptions list
	   					}
	   					log.traceln("keyDescriptions:"+keyDescriptions.toString());
	   				}
	   				//Store keySelected only if there are at least as many descriptions as keys
	   				if(keyDescriptions.size() >= numKeys) {
	   				String listOfMMs = val.listMMs(mmLocation);
	   				// Check if each selected keys is found in the MM list or not
	   				for (String singleDesc : keyDescriptions) { //From keyDescriptions list element is picked here
	   					// A description is kept only if its merge module name for the current
	   					// installer tag appears in the listing of mmLocation.
	   					String singleMmName = mm.createMMname(singleDesc, installerTag);
	   					log.traceln("singleMmName:"+singleMmName);
	   					if (mm.modifiedContains(listOfMMs, singleMmName))
	   						keySelected.add(singleDesc);				
	   				}
   					// check for duplicates - Put the element in a string array first
   					String selDrivers[] = keySelected.toArray(new String[keySelected.size()]);
   					log.traceln("selDrivers B4 ="+Arrays.toString(selDrivers));
   					// Duplicates come back as newline-separated driver names; an empty string
   					// means there are none.
   					String duplicateDrivers = val.getDuplicateDrivers(selDrivers);
   					if (!duplicateDrivers.isEmpty()) {
   						System.out.println("validateAllSilent() DUPLICATE DRIVERS FOUND");
   						//sample: duplicateDrivers = "PROGRESS_DATADIRECT_ODBC_MAPR HIVE_4.0.3 WIN 32 INSTALL.iam.exe"
   						//sample: duplicateDrivers = "PROGRESS_DATADIRECT_JDBC_MAPR HIVE_4.0.3 WIN 32.exe"
   						//sample: duplicateDrivers = "ODBC MAPR HIVE Driver"
   						
   						boolean noResolution = false;
   						String[] dupDriversArray = duplicateDrivers.split("\\n");
   						for (String dupDriver : dupDriversArray) {
   							//check if the conflict list contains the driver being checked
   							String version ="";
   							if (!conflict_drivers.isEmpty() || conflict_drivers != null) {
   								//now for each driver in the conflict list, may have a new version to use
   								//extract the version from it, and remove sel drivers that don't match
   								String[] conflictDriversArray = createConflictDriverArray(conflict_drivers);
   								for (String conflictMMname : conflictDriversArray) {
   									System.out.println("\tINSIDE " + dupDriver + "\n\tand ****" + conflictMMname);
   									//if PROGRESS_DATADIRECT_JDBC_MAPR HIVE_4.0.3 WIN 32.exe (is in the list)
   									
   									//TODO: it's getting a mysql or another driver with a different name but maybe the same part of the name
   									String subString1= dupDriver.replaceFirst(" ", "_").split("\\s")[0].toUpperCase();
   									if( conflictMMname.contains(subString1) )
   									{
   										version = val.getVersionFromMM(conflictMMname,2);
   									}
   								}
   								// DEFAULT_VERSION is used only when no conflict entry matched this
   								// duplicate.
   								if (version.isEmpty() && (!default_version.isEmpty() || default_version != null) ) {
   									//fall back to the default version
   									version = default_version;
   								}
   								// Without a version this duplicate cannot be resolved, and the
   								// remaining duplicates are not examined.
   								if (version.isEmpty()) {
   	   							noResolution = true; //found a conflict but could not resolve it
   	   							break;
   								}
   			
   								// The loop walks the selDrivers array rather than keySelected, so
   								// removing from keySelected inside the loop raises no
   								// ConcurrentModificationException.
   								for (int i = 0; i < selDrivers.length; i++) {
   									//search for the driver in the possible matches
   									String selection = selDrivers[i];
   									log.traceln("\nselection="+selection+
   						   					"\nversion="+version+
   						   					"\ndupdriver="+dupDriver);
   									// Entries for this duplicate that do not carry the chosen
   									// version are dropped from keySelected.
   									if ( !selection.contains(version) && selection.contains(dupDriver)) {
   										System.out.println("keySelected removing-----" + selection);
   										keySelected.remove(selection);
   									}
   	   						}	   						
   							}

   							//check if the duplicate exists
   							boolean notFoundFlag = true;
   							for (String string : keySelected) {
   								if (string.contains(dupDriver))
   									notFoundFlag = false;
   							}
   							
   							if (notFoundFlag) {
   								noResolution = true; //found a conflict but could not resolve it
   								break;
   							}
   							
   						}
   						
   						// fail, but exit the loop if there was no resolution, otherwise continue
   						if (noResolution) {  
   							// This local variable shadows the field, so only the duplicate-driver
   							// text is written to the log for this abort.
   							String errorMessage = "Error: Multiple versions are selected for the following drivers.\n"
   									+duplicateDrivers+"\n Cannot go ahead with the installation. Please delete the files for the version not required from "+ mmLocation;
   							log.traceln("Selected Drivers Error: "+errorMessage);
   							//Abort the instalaltion
   							abortInstallLog(errorMessage, errLogFile);
   							// Returning here skips the remaining checks once the install has been
   							// aborted.
   							return;
   						}
   						//Restrict driver installation for Pivotal if found in keySelected list
   						if(keySelected.toString().toLowerCase().contains("pivotal")) {
   						ip.setVariable("$PIVOTAL_OEM$", "false");
   						}
   					} //end if duplicateDrivers	
   					
   					log.traceln("Final keySelected:::"+keySelected.toString());
   					// The value uses List.toString form, for example "[A, B]".
   					selectedDrivers = keySelected.toString();
   					ip.setVariable("$SELECTED_DRIVERS$", keySelected.toString());
	   			} //end keyDescriptions list element size is at least numKeys
   			} //end driverList != null  
	   			
	   			
	   			// The user, company and serial number checks run only when no Pivotal driver was
	   			// found.
	   			if(!val.isPivotal) 
	   			{
		       	//validating user name
		   		if(val.validateUserName(userName))
		   		{
		   			error = true;
		   			errorMessage = errorMessage+ val.ErrorString+"\n";
		   		}

		   		//validating company name
		   		if(val.validateCompanyName(companyName))
		   		{
		   			error = true;
		   			errorMessage = errorMessage+ val.ErrorString+"\n";
		   		}
		   		//validating serial number
		   		if(val.validateSerialNumber(serialNumber))
		   		{
		   			error = true;
		   			errorMessage = errorMessage+ val.ErrorString+"\n";
		   		}
		   		
		   		// The value from CommonValidations replaces the flag set in the driver loop above.
		   		isOEM = val.getIsOEM();
		   		log.traceln("isOEM: " + isOEM);
		   		log.traceln("isUnbrandedOEM: " + isUnbrandedOEM);
		   		// If at least one OEM key is present, then product is different for oem installer
		   		if(isOEM && !isUnbrandedOEM) //OEM and it's not an Unbranded OEM
		   		{
			   		//validating file prefix
		   			if(val.validateFilePrefix(filePrefix)){
			   			error = true;
			   			errorMessage = errorMessage+ val.ErrorString+"\n";
			   		}
		   		
		   			//validating product name
		   			if(val.validateProductName(productName))
		   			{
		   				error = true;
		   				errorMessage = errorMessage+ val.ErrorString+"\n";
		   			}
		   		
		   			//validating password
		   			if(val.validatePassword(password))
		   			{
		   				error = true;
		   				errorMessage = errorMessage+ val.ErrorString+"\n";
		   			}
		   		
		   			//validating message prefix
		   			if(val.validateMessagePrefix(messagePrefix)){
		   				// Failures of the message prefix and branding suffix add text but do not
		   				// set error, so on their own they never abort the install.
		   				errorMessage = errorMessage+ val.ErrorString+"\n";
		   			}
		   		
		   			//validating branding suffix
		   			if((!"".equalsIgnoreCase(brandingSuffix))&&val.validateBrandingSuffix(brandingSuffix)){
		   				errorMessage = errorMessage+ val.ErrorString+"\n";
		   			}
		   		}
	   	   }
	   }  
	}
	// All collected messages are written in one entry, followed by a single abort.
	if(error)
	{
		//Abort the instalaltion
		abortInstallLog(errorMessage,errLogFile);
	}	
	log.traceln("returning.");
}
	
	
	  /**
     * Helper method
     *
     * conflict_drivers string comes as a comma separated values string like this:
     * 
     * ",PROGRESS_DATADIRECT_ODBC_MAPR HIVE_4.0.3_WIN_32_INSTALL.iam.zip,
     * PROGRESS_DATADIRECT_ODBC_MAPR HIVE_4.0.2_WIN_64_INSTALL.iam.zip,progress_datadirect_odbc_mapr hive_4.0.0_aix_ppc_64bit_install.iam.tar"
     * 
     * @param conflict_drivers comma separated list of conflicting merge module names
     * @return String[]: list of conflict_drivers as a String array
     */
    private String[] createConflictDriverArray(String conflict_drivers) {
    		
    	// Stripping one leading and one trailing comma stops split from producing an empty first
    	// element. For example, ",A,B," becomes ["A","B"].
    	if (conflict_drivers.startsWith(",")) 
    	{
    		conflict_drivers = conflict_drivers.substring(1);
    	}
    	if (conflict_drivers.endsWith(",")) 
    	{
    		conflict_drivers = conflict_drivers.substring(0, conflict_drivers.length() - 1);
    	}
    	
    	String[] conflictDriversArray = conflict_drivers.split(",");
    					
	return conflictDriversArray;
    }
	
	
	/**
	 * OBJECTIVE: function to Abort The Installation
	 */
	private void abortInstallLog(String message, String logFilePath)
	{
		log.traceln("("+message+","+logFilePath+")called.");
		// Each entry starts with DATE_TIME so that repeated runs appending to the same file can be
		// told apart.
		message=dateTime+" "+"Abort Install Action: Response File Error: "+message;
		// With no SILENT_FAILED_LOG set, the log goes to
		// TEMP_DIR/<PRODUCT_NAME>_SilentInstallFailed.log.
		if(logFilePath==null || "".equals(logFilePath)){
			String tempDir = ip.substitute("$TEMP_DIR$");
			String odbcProductName = ip.substitute("$PRODUCT_NAME$");
			logFilePath=tempDir+File.separator+odbcProductName+"_SilentInstallFailed.log";
		}	
		//Create Log File
		writeLog(logFilePath, message);
		//Abort the instalaltion
		ip.abortInstallation(-1);
	}
	
	
	/**
	 * OBJECTIVE: Create and write log message
	 */
	public void writeLog(String filePath, String fileData)
	{
	//	Path to the file
	    File aFile = new File(filePath);
	    // The whole file is read and written back with the new message appended. Line endings
	    // become the platform separator, and no separator is added after the new message.
	    StringBuilder contents = new StringBuilder(); 
	    
	    try 
	    {
	        //Creates File Object
	    	if(!aFile.exists()){
	    		System.out.println("New SilentFile created"); 
	    		// Creating the file first lets the FileReader open it even on the first run.
	    		aFile.createNewFile();
	    	}
	    	
	        //Reading contents of File Object      
	        BufferedReader input =  new BufferedReader(new FileReader(aFile));
	        String line = null; //not declared within while loop 
	        while (( line = input.readLine()) != null)
	        {
	            contents.append(line);
	            contents.append(System.getProperty("line.separator"));
	        }
	        
	        //Add new message
	        contents.append(fileData);
	        
	        //Close Reading input stream
	        input.close();
	        
	        // Create FileWriter which can write characters to files 
	        Writer output = new BufferedWriter(new FileWriter(aFile));
	        // Write the contents in to the File
	        output.write(contents.toString());
	        
	        //Close Writting output stream
	        output.close(); 
	        
	    } 
	    catch (IOException ioe) 
	    {
	        // I/O errors are printed and not rethrown, so a log that cannot be written does not
	        // stop the abort that follows.
	        ioe.printStackTrace();
	    }
	    catch (Exception e) 
	    {
	        e.printStackTrace();
	    }
	    // The full log contents are echoed to standard output in every case, including after an
	    // error.
	    System.out.println(contents.toString());
	}

	
	public String getInstallStatusMessage() 
	{
		return "Silent installation in progress...";
	}
	
	public String getUninstallStatusMessage() 
	{
		return "Silent uninstallation in progress...";
	}
	 
	public void uninstall(UninstallerProxy uninstallerProxy)
			throws InstallException {
		log.traceln("Calling uninstall method of SilentLicenseInfo");
		String installdir= uninstallerProxy.getVariable("$USER_INSTALL_DIR$").toString();
		// This is the registry XML under <USER_INSTALL_DIR>/install. A missing file is only
		// traced, not treated as an error.
		File f = new File(installdir+File.separator+"install"+File.separator+CommonValidations.REGISTRY_XML_NAME);
		if (!f.exists())
		{
			log.traceln("During Uninstall,Progress Registry File not found!");			
		}
		else
		{
			log.traceln("Deleting the Progress Registry file");
			f.delete();
		}
		
	}
	
	
	public static void main(String[] args) throws InstallException
	{
		// This runs validateAllSilent with fields assigned by hand, bypassing getValues and
		// without an installer proxy.
		SilentLicenseInfo s=new SilentLicenseInfo();
		
		s.keylist="LICENSE-KEY-PLACEHOLDER";
		s.userName ="jdoe";
		s.companyName="examplecorp";
		s.serialNumber="123456";
		s.filePrefix="kk";
		s.productName="Progress DataDirect for ODBC 8.0 - 32 bit";
		s.password="abcd";
		s.messagePrefix="ss";
		s.brandingSuffix="56";
		s.makelicPath="C:/Work/Products/Connect/makelic.exe";
		s.installerTag="win64";
		s.errLogFile="C:/Users/jdoe/AppData/Local/Temp/SilentError.log";
		File f = new File(s.errLogFile);
		f.delete();
		System.out.println("Date:"+s.dateTime);
		s.mmLocation="C:\\Users\\jdoe\\Downloads\\odbc80";
		s.evalStr="";
		s.eval=false;
		s.licensedStr=""; 
		s.install_type="LICENSED"; 
		s.licensed = true;
		
		s.conflict_drivers="PROGRESS_DATADIRECT_ODBC_IMPALA_7.1.4_WIN_64_INSTALL.iam.zip,PROGRESS_DATADIRECT_ODBC_HIVE_8.0.4_WIN_64_INSTALL.iam.zip";
		s.default_version="";
			
		s.validateAllSilent();
		new MergeModuleNameMap();
		new CommonValidations();
	}
}
