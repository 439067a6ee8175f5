/*
 * Validates installer wizard input and license keys for a driver installer, and tracks which
 * driver module archives (.iam.zip files) exist in a folder. Each validate method clears
 * ErrorString, returns true when the input is rejected, and leaves the reason in ErrorString. Key
 * checking runs from validateKeyList into validateIPEKey, which parses each key with
 * ODBCLicenseAPI, checks its platforms through matchPlatformWithKey and platformMap, and keeps
 * only drivers whose modules listMMs finds; the surviving drivers sit in dList for getDriversList.
 * checkAvailableMMs fills the per-component name fields that getAvailableListToInstall later
 * joins, so it has to run first. The instance keeps mutable state between calls (dList,
 * mmLocation, isOEM, machinePlatform), so results on one instance depend on call order.
 */
package com.galletro.datadirect.common;

import com.galletro.datadirect.odbc.action.FindMergeModules;
import com.galletro.ddtek.common.ODBCLicenseAPI;
import com.galletro.ddtek.ipekey.common.Driver;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonValidations {
	
	private static final boolean OPTION_TRACE_ON = true;
	protected CustomCodeLogger log  = new CustomCodeLogger(OPTION_TRACE_ON);
	
	/**
	 * Length limits used by the validators below; the file prefix limit is applied as an exact
	 * length, not a maximum, and all lengths count UTF-16 chars.
	 */
	public final int MAX_FILE_PREFIX_CHARACTERS = 2; 
	public final int MAX_MESSAGE_PREFIX_CHARACTERS = 30; 
	final int MAX_PACKAGE_PREFIX_CHARACTERS = 64;
	public final int MAX_PASSWORD_CHARACTERS = 24;
	public final int MAX_PRODUCT_NAME_CHARACTERS = 63;
	public final int MAX_SERIAL_NUMBER_CHARACTERS = 25;
	public final int MAX_USERNAME_CHARACTERS = 127;
	public final int MAX_COMPANY_NAME_CHARACTERS = 127;
	public final int MAX_BRANDING_SUFFIX_CHARACTERS = 2;
	final int MAX_SUBPROTOCOL_PREFIX = 32;
	final int MIN_SERIAL_NUMBER_CHARACTERS = 1;
	
	public static String REGISTRY_XML_NAME = ".psc_dd_inst_reg.xml";
	public static String UNINSTALL_XML_NAME = ".psc_dd_uninst_reg.xml";

	public static String KEY_REGEX = "[0-9A-Fa-f-]+";	// regex pattern for key: hex digits and hyphens
	
	/**
	 * Message from the most recent validate call; each validate method resets it to empty before
	 * checking, so it never holds text from an earlier call.
	 */
	public String ErrorString = "";
	/**
	 * Filled by validateIPEKey with the raw reason, then trimmed and copied into ErrorString by
	 * both key validators.
	 */
	public String validateKeyErrorMsg = "";
	
	/**
	 * Drivers accepted from the key(s); validateIPEKey replaces it with its module-filtered list,
	 * and validateKeyList merges it across several keys.
	 */
	private List<Driver> dList = new ArrayList<Driver>();	
	private List<Driver> driverList = null;

	/**
	 * Comma-terminated name lists built by checkAvailableMMs and joined by
	 * getAvailableListToInstall.
	 */
	private String mmAvailableList = "";
	private String commonMMnameAvailableList = "";
	private String docMMnameAvailable = "";
	private String dmMMnameAvailable = "";
	private String driverShortNameList = "";
	/**
	 * Overwritten by validateIPEKey and createDescriptionLine, so it holds the folder from
	 * whichever of them ran last.
	 */
	private String mmLocation = "";
	private String missingDriverNameList = "";
	private String opensslMMnameAvailable = "";
	private String libcurlMMnameAvailable = "";
	/**
	 * Captured at construction; matchPlatformWithKey replaces it with the installer tag when it
	 * contains "linux", and that replacement persists for later calls.
	 */
	private String machinePlatform = PlatformDetails.getPlatform();
	/**
	 * Set from the last driver examined in validateIPEKey; createDescriptionLine reads it to add
	 * the "OEM " marker.
	 */
	private boolean isOEM = false;
	/**
	 * Set to true when a key carries a driver whose description contains "pivotal"; nothing in
	 * this class resets it, so it stays true for the life of the instance.
	 */
	public boolean isPivotal=false;
	
	/**
	 * Returns false when the key is already present; otherwise appends it and returns true, so the
	 * list grows as a side effect of each accepted key.
	 */
	public boolean doesKeyConflict(String stringKeyEntered, LinkedList<String> ipeKeyList) {
		if (ipeKeyList.contains(stringKeyEntered)) {
			return false;
		}
		else {
			ipeKeyList.add(stringKeyEntered);
		}
		return true;
	}
	
	 public boolean validateInstallDir(String installDir) {
		 boolean error=false;		
		 ErrorString = "";
		 // "".contains(installDir) is true only for the empty string, so null, empty and any path
		 // containing '*' are rejected; nothing else about the path is checked.
		 if ((installDir == null || "".contains(installDir) || (installDir.contains("*")) )) {
			 ErrorString = "The Installation location is not specified or specified incorrectly.";
			 error = true;
		 }
		 return error;		 
	}
	
	 public boolean validateSerialNumber(String serialnumber) {
		 boolean error=false;		
		 ErrorString = "";
		if ((serialnumber == null || serialnumber.equalsIgnoreCase("") ))
		{
				ErrorString = ErrorString + "No value was specified for the Serial Number field.\n\nSpecify your serial number to continue. \n";
			error = true;

		}
		else {
			// Letters-only input gets its own message; for example "EVAL" matches here and also
			// gets the hint about the evaluation option, while "12a" falls through to the next
			// test.
			if (serialnumber.matches("[a-zA-Z]*")) {
				ErrorString = ErrorString + "The Serial number can only contain digits.";
				if("EVAL".equalsIgnoreCase(serialnumber)){
					ErrorString = ErrorString + "\n\nThis is a licensed installation. For Evaluation installation, click Previous and select the Evaluation Installation option.\n";
				}
				error = true;
			}
			else if (!serialnumber.matches("^[0-9]{1,25}$")) {
				ErrorString = ErrorString + "The Serial Number field contains an invalid character or has exceeded 25 characters.\n The Serial Number field should only contain digits.\n";				
				error = true;
				}
			else if (Double.parseDouble(serialnumber) <= 0) {
				ErrorString = ErrorString + "The Serial Number value is zero which  is invalid.\n";
				error = true; 
			}
		}
		return error;
	}
	
	
	public boolean validateFilePrefix(String filePrefix) {
		boolean error = false;
		ErrorString = "";
		if ((filePrefix == null || filePrefix.equalsIgnoreCase("") ))	{
			ErrorString = ErrorString + "An invalid file prefix was specified.\n\nThe file prefix must be 2 characters.\n";
			error = true;
		}
		else{			
			if (filePrefix.length() != MAX_FILE_PREFIX_CHARACTERS) {			
				ErrorString = ErrorString + "Error: File prefix must be 2 characters. \n";
				error = true;
			}
			else {
				// These are the characters Windows forbids in file names; the check only runs once
				// the length is exactly 2.
				if (filePrefix.contains("\\") || filePrefix.contains("/") || filePrefix.contains(":") || 
						filePrefix.contains("*") || filePrefix.contains("?") || filePrefix.contains("\"") || 
						filePrefix.contains("<") || filePrefix.contains(">") || filePrefix.contains("|")) {
						ErrorString ="You can enter only 2 characters and valid prefixes cannot contain special characters like \\ / : * ? \" < > | "; 
						error = true; 
						}
			}
		}
		return error;
	}
	
	public boolean validateMessagePrefix(String messagePrefix) {
		 boolean error=false;		
		 ErrorString = "";
		 if (messagePrefix == null || messagePrefix.equalsIgnoreCase("")) 		 {
			ErrorString = ErrorString + "Error: Message Prefix not specified. \nThe Message Prefix allows customers to identify the drivers with your company.\n"; 
			error = true;
		 }
		 else if(messagePrefix.length() > MAX_MESSAGE_PREFIX_CHARACTERS  ) {			
				ErrorString = ErrorString + "Error: Message prefix cannot exceed 30 characters. \n";
				error = true;
			}
		return error;
	}
	
	
	public boolean validatePackagePrefix(String packagePrefix) {
		 boolean error=false;
		 ErrorString = "";
		 if (packagePrefix == null || packagePrefix.equalsIgnoreCase("") ) {
				ErrorString = ErrorString + "Error: Package Prefix not specified. \n";			 
				error = true;
		 }
		 else if(packagePrefix.length() > MAX_PACKAGE_PREFIX_CHARACTERS  ) {			
				ErrorString = ErrorString + "Error: Package prefix cannot exceed 64 characters \n";
				error = true;
			}
		return error;
	}
	
	
	public boolean validateSubprotocolPrefix(String subprotocolPrefix) {
		 boolean error=false;
		 ErrorString = "";
		 if (subprotocolPrefix == null || subprotocolPrefix.equalsIgnoreCase("")  ) {
			 ErrorString = ErrorString + "Error: Subprotocol Prefix not specified. \n";
			 error = true;
		 }
		 else if(subprotocolPrefix.length() > MAX_SUBPROTOCOL_PREFIX ) {
				
				ErrorString = ErrorString + "Error: Subprotocol prefix cannot exceed 32 characters \n";
				error = true;
		 }
		return error;
	}
	/**
	 * Maps a platform tag to the integer code passed to ODBCLicenseAPI.parsekey in validateIPEKey.
	 * Every comparison ignores case, so the paired names are alternative spellings. Unmatched tags
	 * return 0, the same code as aix32. For example "Linux64" and "linia64" both give 7, and
	 * "mac64" gives 15.
	 */
	public static int getIntForTag(String tag) {
		System.out.println("getIntForTag("+tag+") called.");
		int intValue=0;
		// "".equalsIgnoreCase(null) is false, so a null tag reaches the second test instead of
		// throwing, and both null and empty fall back to the detected platform.
		if ("".equalsIgnoreCase(tag) || tag==null) {
			tag = PlatformDetails.getPlatform();
		}

		if (tag.equalsIgnoreCase("aix32") || tag.equalsIgnoreCase("AIX32")) {
			intValue = 0;
		}
		else if (tag.equalsIgnoreCase("aix64") || tag.equalsIgnoreCase("AIX64")) {
			intValue = 1;	
		}
		else if (tag.equalsIgnoreCase("hpia32")) {
			intValue = 2;
		}
		else if (tag.equalsIgnoreCase("hpia64")) {
			intValue = 3;
		}
		else if (tag.equalsIgnoreCase("hp32") || tag.equalsIgnoreCase("hprisc32")) {
			intValue = 4;
		}
		else if (tag.equalsIgnoreCase("hp64") || tag.equalsIgnoreCase("hprisc64")) {
			intValue = 5;
		}
		else if (tag.equalsIgnoreCase("lin32") || tag.equalsIgnoreCase("Linux32")) {
			intValue = 6;
		}
		else if (tag.equalsIgnoreCase("lin64") || tag.equalsIgnoreCase("Linux64")) {
			intValue = 7;
		}
		else if (tag.equalsIgnoreCase("linia64") || tag.equalsIgnoreCase("LinuxIA64")) {
			intValue = 7;
		}
		else if (tag.equalsIgnoreCase("sol32") || tag.equalsIgnoreCase("Solaris32")) {
			intValue = 9;
		}
		else if (tag.equalsIgnoreCase("sol64") || tag.equalsIgnoreCase("Solaris64")) {
			intValue = 10;
		}
		else if (tag.equalsIgnoreCase("solx64") || tag.equalsIgnoreCase("Solarisx64")) {
			intValue = 11;
		}
		else if (tag.equalsIgnoreCase("solx32") || tag.equalsIgnoreCase("Solarisx86") || tag.equalsIgnoreCase("solarisx32")) {
			intValue = 12;
		}
		else if (tag.equalsIgnoreCase("win32") || tag.equalsIgnoreCase("WindowsX86")) {
			intValue = 13;
		}
		else if (tag.equalsIgnoreCase("win64") || tag.equalsIgnoreCase("WindowsX64")) {
			intValue = 14;
		}
		else if (tag.equalsIgnoreCase("mac32") ) {
			intValue = 16;
		}else if (tag.equalsIgnoreCase("mac64")) {
			intValue = 15;
		}else {
			// The PPC, Power and ZOS tags map to 7 only when the running machine reports a Linux
			// platform; elsewhere they return 0.
			if (PlatformDetails.getPlatform().contains("Linux")) {
				if (tag.equalsIgnoreCase("power864") || tag.equalsIgnoreCase("LinuxPPC64") || tag.equalsIgnoreCase("LinuxZOS64") )
				intValue = 7;				
			}
		}
		System.out.println("getIntForTag() returning " + intValue + ".");
		return intValue;
	}
	
	
	public boolean validateProductName(String productName) {
		boolean error=false;
		ErrorString = "";
		if (productName == null || productName.equalsIgnoreCase("")) 		
		{ 
			ErrorString = ErrorString + "No value was specified for the Product Name.\n\nSpecify your product name to continue.\n"; 
			error = true;
		} else if(productName.length() > MAX_PRODUCT_NAME_CHARACTERS  )
		{			
			ErrorString = ErrorString + "Product Name cannot exceed 63 characters \n";
			error = true;
		}
		return error;
	}
	
	public boolean validatePassword(String password) {
		boolean error=false;
		ErrorString = "";
		if (password == null || password.equalsIgnoreCase("")) 	
		{ 
			ErrorString = ErrorString + "No value was specified for the Password.\n\nSpecify your password to continue.\n";
			error = true;
		}
		else if(password.length() > MAX_PASSWORD_CHARACTERS  ) 		
		{			
			ErrorString = ErrorString + "Password cannot exceed 24 characters \n";
			error = true;
		}
		return error;
	}
	
	
	public boolean validateUserName(String username) {
		boolean error=false;
		ErrorString = "";
		if (username == null || username.equalsIgnoreCase("")) 		
		{ 
			ErrorString = ErrorString + "No value was specified for the User Name.\n\nSpecify your user name to continue.\n\n"; 
			error = true;
		} else if(username.length() > MAX_USERNAME_CHARACTERS  )
		{			
			ErrorString = ErrorString + "User Name cannot exceed 127 characters \n";
			error = true;
		}
		return error;
	}
	
	
	public boolean validateCompanyName(String cmpnyName) {
		boolean error=false;
		ErrorString = "";
		if (cmpnyName == null || cmpnyName.equalsIgnoreCase("")) 		
		{ 
			ErrorString = ErrorString + "No value was specified for the Company Name.\n\nSpecify your company name to continue.\n"; 
			error = true;
		} else if(cmpnyName.length() > MAX_COMPANY_NAME_CHARACTERS  )
		{			
			ErrorString = ErrorString + "Company Name cannot exceed 127 characters \n";
			error = true;
		}
		return error;
	}
	
	public boolean validateBrandingSuffix(String brandingSuffix) {
		boolean error=false;
		ErrorString = "";
		if (brandingSuffix == null || brandingSuffix.equalsIgnoreCase("")) {
			
			ErrorString = ErrorString + "No value was specified for the Branding Suffix.\n\nSpecify the branding suffix to continue.\n";
			error = true;
		}
		else {
			// Exactly two ASCII digits; "7" or "7a" are rejected, "07" passes.
			if (!brandingSuffix.matches("[0-9][0-9]")) {			
				ErrorString = ErrorString + "An invalid branding suffix was specified.\n\nThe branding suffix must be 2 digits.";
				error = true;
			}
		}		
		return error;
	}
	
	/**
	 * Returns true on error. With singleKey the whole string goes to validateIPEKey; otherwise it
	 * is split into keys, each is checked in turn, and the drivers of all keys are merged into
	 * dList, with short names seen twice collected in missingDriverNameList. The first bad key
	 * stops processing, leaving dList with whatever earlier keys produced.
	 */
	public boolean validateKeyList(String keylist, boolean singleKey, String makelicPath, String installerTag, String mmLocation) {
		log.traceln("called (" + keylist + "," + singleKey + "," + makelicPath + "," + installerTag + "," + mmLocation + ").");
	     boolean error = false;
	     validateKeyErrorMsg = "";
	     ErrorString = "";
	     missingDriverNameList = "";
	     if (keylist == null || keylist.equalsIgnoreCase(""))  
	    {
	       ErrorString = ErrorString + "The control # was not specified.\n\nSpecify the control # for your product.";
	       error = true;
	     }
	     else
	     {
	     	   if (!singleKey) {
					 //input is a space-separated list of keys.
				try {
					List<Driver> localDriversList = new ArrayList<Driver>();
					Driver localDvr = null;
			        	 log.traceln("keylist= "+ keylist);
					 	 // Split is on a single space, so two adjacent spaces yield an empty
					 	 // token, which fails the key pattern below and rejects the whole list.
					 	 String[] tempKeyList = keylist.split(" ");
					 	 for (int i = 0; i < tempKeyList.length; i++) {
					 		log.traceln("Key" + i + " = " + tempKeyList[i]);
							tempKeyList[i] = tempKeyList[i].trim();
							// KEY_REGEX is anchored here, so the whole token must be hex digits
							// and hyphens; lowercase hex passes too.
							if (!tempKeyList[i].matches("^" + KEY_REGEX + "$")) {
								error = true;
								ErrorString = ErrorString + "An invalid control # was specified.\n\nThe control # must only contain digits, characters (A to F), and hyphens (-).";
								validateKeyErrorMsg = ErrorString;
							log.traceln("returning error: " + ErrorString + ".");
								return error;
							}
							else {									
					 		// On success validateIPEKey has already replaced dList with this key's
					 		// module-filtered drivers, which the merge below reads.
					 		error = validateIPEKey(tempKeyList[i], makelicPath, installerTag, mmLocation);
					 		if (error==true) {
								ErrorString = validateKeyErrorMsg.trim();
							log.traceln("returning error: " + ErrorString + ".");
					 			return error;
					 		}
					 		else {
					 			// From the second key on, each new driver is added unless a driver
					 			// with the same short name (ignoring case) is already merged. For
					 			// example keys giving {A, B} then {B, C} end with dList {A, B, C}
					 			// and missingDriverNameList "B, ".
					 			if (localDriversList!=null && localDriversList.size() > 0) {
								for (Driver driver : dList) {
									log.traceln("driver is "+driver.getShortName());
									boolean duplicate = false;
									for (int l = 0; l < localDriversList.size(); l++) {
										localDvr = localDriversList.get(l);
										log.traceln(localDriversList.size() + " in localDriversList:"
												+ localDvr.getShortName());
										if (localDvr.getShortName().equalsIgnoreCase(driver.getShortName()))
											duplicate = true;
									}
									if (!duplicate)
										localDriversList.add(driver);
									else
										missingDriverNameList += (driver.getShortName() + ", ");
								}

							} else {
								// First successful key: its list is adopted as the merge base,
								// sharing the same object as dList.
								localDriversList = dList;
							}

							error = false;
							dList = localDriversList;
					 		}
					 	}
					}
					log.traceln("Ending validateKeyList...error="+error);
				}
				catch(NumberFormatException nfe) {
					error = true;
					ErrorString = "Control # field contains an invalid Key.";
				}
				catch(Exception e) {
					error = true;
					ErrorString = "Control # field contains an invalid Key.";
				}
			}
			else //input is a single key
			{
				// A single key is passed whole, without trimming or splitting.
				error = validateIPEKey(keylist, makelicPath, installerTag, mmLocation);

				if (error==true) {
					ErrorString = validateKeyErrorMsg.trim();
							log.traceln("returning error: " + ErrorString + ".");
					return error;
				}
			}
		}
		// Copying back keeps both message fields equal for callers that read either one.
		validateKeyErrorMsg = ErrorString;
		log.traceln("returning: "+String.valueOf(error)+" / ErrorString: " + ErrorString + ".");
		return error;							
	}	
	
	/**
	 * Returns true on error. Checks the key pattern and the optional cross-brand tag, has
	 * ODBCLicenseAPI parse the key for the tag's platform code, rejects drivers without a matching
	 * platform, then requires the folder to contain modules and keeps only drivers with a module
	 * there. The kept drivers replace dList even when empty.
	 */
	private boolean validateIPEKey(String key, String makelicPath, String installerTag, String mmDir) {
		log.traceln("called (" + key + "," + makelicPath + "," + installerTag + "," + mmDir + ").");
	    boolean error = false;
		// This local list shadows the driverList field; only the local one is used here.
		List<Driver> driverList = null;		
	
		validateKeyErrorMsg = "";
		ErrorString = "";
		mmLocation = mmDir;
		if (key == null || "".equalsIgnoreCase(key))
		{
			validateKeyErrorMsg = validateKeyErrorMsg + "The control # was not specified.\n\nSpecify the control # for your product.";
			error = true;
		}
		else 
		{
			if (!key.matches("^" + KEY_REGEX + "$")) {
					error = true;
				validateKeyErrorMsg = validateKeyErrorMsg + "An invalid control # was specified.\n\nThe control # must only contain digits, characters (A to F), and hyphens (-).";
			}
			else {
				// An empty tag skips this check and lets getIntForTag fall back to the detected
				// platform. The lookup is case-sensitive, unlike getIntForTag.
				if (!"".equalsIgnoreCase(installerTag)) {
					HashSet<String> VALUES = new HashSet<String>(Arrays.asList(FindMergeModules.validTags));
					if (!VALUES.contains(installerTag)) {
						validateKeyErrorMsg = "The value specified for cross-platform branding does not contain a valid platform: " +
								installerTag +
								".\n\nThe following are supported platform values: " +
								Arrays.toString(FindMergeModules.validTags) +
								". Specify a valid platform using the command line or the CROSS_BRAND property in the response file.";
						error = true;
						return error;
					}
				}
				int intTag = getIntForTag(installerTag);
				log.traceln("calling ODBCLicenseAPI.parsekey(" + key + ", " + makelicPath + ", " + intTag + ")...");
				// A null result means parsing failed; the reason comes from getLastError below.
				driverList = ODBCLicenseAPI.parsekey(key, makelicPath, intTag);
				if (driverList != null) {
					for (Driver drvr : driverList) {
						List<String> keySupportedPlatforms = null;
						keySupportedPlatforms = drvr.getPlatforms();
						//Check if the driver has any platform
						if (keySupportedPlatforms == null)
						{
							validateKeyErrorMsg = "Key for " + drvr.getDescription() + " does not have any supported Platforms" ;
							error = true;
							break;
						}
						log.traceln(drvr.getDescription() + " Key platform: " + keySupportedPlatforms.toString());
						// Overwritten for every driver in the key, so the last non-skipped entry
						// decides isOEM.
						isOEM = drvr.getIsOEM();
						log.traceln("Key isOEM: " + String.valueOf(isOEM));
						/* Skip the "DM" driver if it comes along with "Open Driver Manager"
						 * and the key holds more than one driver.
						 */
												
						if ("DM".equals(drvr.getShortName()) && drvr.getDescription().contains("Open Driver Manager")
								&& driverList.size() > 1) {
							log.traceln("Skipping the DM driver for processing: " + drvr.getDescription());
						} else {
						 // Matching on the lowercased description makes the test ignore case.
						 if( (drvr.getDescription().toLowerCase()).contains("pivotal"))
								{
									isPivotal=true;	
									System.out.println("Setting ISPIVOTAL----------------"+isPivotal);
								}
							// Keys whose platform list mentions "all ... platforms" skip platform
							// matching entirely.
							if (!keySupportedPlatforms.toString().toLowerCase().matches(".*all .*platforms.*")) {
								boolean match = matchPlatformWithKey(keySupportedPlatforms, installerTag);
								log.traceln("Platform match output=" + match);
							if (match == false) {
								validateKeyErrorMsg = "Key for " + drvr.getDescription() + " does not match the supported Platform";
								error = true;
								break;
							}
						}
					}
				}
			}
				else {
					validateKeyErrorMsg = ODBCLicenseAPI.getLastError();
					error = true;
				}
        	}
		  }
			
		//check for an empty MM folder
		String getMMlist = listMMs(mmLocation);
		// listMMs returns an error text, not "", for an empty folder argument, so this fires only
		// when a given folder holds no .iam.zip files or cannot be listed.
		if ("".equalsIgnoreCase(getMMlist)){
			validateKeyErrorMsg = "There are no Driver Modules in the folder:" + mmLocation;
			error = true;
		}
		
		//keep only the key's drivers whose MMs exist in the folder
		if (error==false) {
			// Every path that leaves driverList null also sets error, so driverList is non-null in
			// this block.
			log.traceln("*****driverList size *** "+driverList.size());
			List<Driver> mmAvailabledriverList = new ArrayList<Driver>();
			log.traceln("Available MMS location:"+mmLocation);
			log.traceln("Installer tag:"+installerTag);

			String displayName = "";
			MergeModuleNameMap mmMap = null;
			for (Driver driver:driverList) {
				 if ("DM".equals(driver.getShortName()) && driver.getDescription().contains("Open Driver Manager")
							&& driverList.size() > 1) {
						log.traceln("Skipping the DM driver for processing: " + driver.getDescription());
					} else {
				mmMap = new MergeModuleNameMap();
				displayName = createDescriptionLine(driver, key,mmLocation);
				log.traceln("Checking for MM in available list for driver:"+displayName);
				// A driver is kept only when its description, the folder and the installer tag are
				// all non-empty; with an empty tag no driver is kept and the "unable to detect"
				// error follows.
				if ( !"".equalsIgnoreCase(displayName) && !"".equalsIgnoreCase(mmLocation) &&
						!"".equalsIgnoreCase(installerTag) ) {						
						if (mmMap.driverMmExists(displayName, listMMs(mmLocation), installerTag)) {
							log.traceln(displayName + " MM exists");
							mmAvailabledriverList.add(driver);
						}
					}
				}
			}
			// Assigned before the size check, so a failed filter still empties dList.
			dList = mmAvailabledriverList;
			if (mmAvailabledriverList.size()==0) {
				validateKeyErrorMsg = "The installer program was unable to detect driver modules for the specified control #.\n\nSpecify the correct control # for this installer.";
				error = true;
			}						
		}
		ErrorString = validateKeyErrorMsg.trim();
		log.traceln("returning: "+String.valueOf(error)+" / ErrorString: " + ErrorString + ".");
		
		return error;	
	}

    /**
     * Stores the caller's list itself; later merges and clearDriversList act on that same object.
     */
    public void setDriverList(List<Driver> driverList) {
        dList = driverList;
    }

	
	public void setMmLocation(String mmLocation) {
		this.mmLocation = mmLocation;
	}
	
	/**
	 * Returns the live list, not a copy, and null rather than an empty list when no drivers were
	 * accepted.
	 */
	public List<Driver> getDriversList() {
		if (dList!=null && dList.size() > 0) {
			return dList;
		}
		else {
			log.traceln("dlist could not be populated.!!");
			return null;
		}
	}
	
	/**
	 * Returns true when any required module is missing. For each selected driver it looks up the
	 * driver module and the common components module for that driver's version, then checks
	 * documentation, OpenSSL and libcurl modules when their flags are set, and always the driver
	 * manager module. Found names go into the fields read by getAvailableListToInstall; missing
	 * names are listed in ErrorString with the folder.
	 */
	public boolean checkAvailableMMs(String[] selDrivers, String mmLocation, String currentRevision, String tag,
									 boolean installConnect71docs, boolean install71dm, boolean installopenssl,
									 boolean installlibcurl) {
		log.traceln("called ({" + Arrays.toString(selDrivers) + "},"+mmLocation+","+currentRevision+"," + tag + ","+installConnect71docs+"," + install71dm +","+ installopenssl +","+installlibcurl+ ").");
		mmAvailableList = "";
		boolean error = false;
		ErrorString = "";
		
	    // An empty selection returns at once without touching the other name fields.
	    if(selDrivers.length<=0){
			ErrorString = ErrorString + "No drivers selected. You must select at least one driver to proceed.";
			log.traceln(ErrorString);
			error = true;
		return error; 
		}
		MergeModuleNameMap mmMap = new MergeModuleNameMap();
		mmMap.setDriverMMAvailableList("");
		String mmNotAvailableList = "", mmNotAvailable = "", mmAvailable = "",selectedDriverVersion="";
		int missingCount=0;
		for(String selDriver:selDrivers){
			mmNotAvailable = mmMap.getMissingMMname(selDriver,mmLocation, currentRevision, tag);
			//a driver MM already in the missing list is not added again
			if(("".equals(mmNotAvailable)) || mmNotAvailableList.contains(mmNotAvailable.trim())){
				mmAvailable = mmMap.getDriverMMAvailableList();
				if(!"".equalsIgnoreCase(mmAvailable)){
					mmAvailableList = mmAvailableList + mmAvailable + ",";
					// selectedDriverVersion keeps its value across iterations, starting as "", and
					// feeds the common components lookup below.
					selectedDriverVersion=getVersionFromMM(mmAvailable,3);
					String driverShortName=mmMap.getDriverShortName();
					// Short names "all" and empty are skipped, and driverShortNameList gains a
					// leading comma before each new entry.
					if(!("all".equalsIgnoreCase(driverShortName.toLowerCase()) || "".equalsIgnoreCase(driverShortName))
							&& !driverShortNameList.contains(driverShortName)){
						driverShortNameList=driverShortNameList
								+ "," + driverShortName;
					}
				}
			}
			else{
				mmNotAvailableList = mmNotAvailableList + "\n  " + mmNotAvailable.trim();
				missingCount++;
			}
			String commonMM = mmMap.getMissingCommonComponentsMM(mmLocation, selectedDriverVersion, tag);
			if(("".equalsIgnoreCase(commonMM)) || mmNotAvailableList.contains(commonMM.trim())){
				String commonMMName = mmMap.getAvailableCommonComponentsMM();
				if(!commonMMnameAvailableList.contains(commonMMName)){
					commonMMnameAvailableList = commonMMnameAvailableList + commonMMName + ",";
				}
			}
			else{
				mmNotAvailableList = mmNotAvailableList + "\n  " + commonMM.trim();
				missingCount++;
			}
		}
		// Only the first selection is checked for "Preview"; the changed revision applies to the
		// documentation, OpenSSL, libcurl and driver manager lookups but not to the driver loop
		// above.
		if(selDrivers[0].contains("Preview")){
		   currentRevision = "PREVIEW";
		   log.traceln("currentRevision is set to "+currentRevision+" to search Preview DM MM");
		}
		if(installConnect71docs){
			String docMM = mmMap.getMissingDocumentationMM(mmLocation, currentRevision, tag);
			if("".equalsIgnoreCase(docMM)){
				docMMnameAvailable = mmMap.getAvailableDocumentationMM()+",";
			}
			else{
				mmNotAvailableList = mmNotAvailableList + "\n  " + docMM;
				missingCount++;
			}
		}

		if(installopenssl){
			String opensslMM = mmMap.getMissingOpenSSLMM(mmLocation, currentRevision, tag);
			if("".equalsIgnoreCase(opensslMM) || mmNotAvailableList.contains(opensslMM.trim())){
				opensslMMnameAvailable = mmMap.getAvailableOpenSSLMM()+",";
			}
			else{
				System.out.println("opensslMM" + opensslMM);
				mmNotAvailableList = mmNotAvailableList + "\n  " + opensslMM.trim();
				missingCount++;
			}
		}

		if(installlibcurl){
			String libcurlMM = mmMap.getMissingLibCurlMM(mmLocation, currentRevision, tag);
			if("".equalsIgnoreCase(libcurlMM) || mmNotAvailableList.contains(libcurlMM.trim())){
				libcurlMMnameAvailable = mmMap.getAvailableLibCurlMM()+",";
			}
			else{
				System.out.println("libcurlMM" + libcurlMM);
				mmNotAvailableList = mmNotAvailableList + "\n  " + libcurlMM.trim();
				missingCount++;
			}
		}

		// The driver manager module is always checked; install71dm only changes which module the
		// lookup looks for.
		String dmMM = mmMap.getMissingDriverManagerMM(mmLocation, currentRevision, tag, install71dm);
		if(("".equalsIgnoreCase(dmMM)) || (mmNotAvailableList.contains(dmMM.trim()))){
			dmMMnameAvailable = mmMap.getAvailableDriveManagerMM()+",";
		}
		else{
			mmNotAvailableList = mmNotAvailableList + "\n  " + dmMM.trim();
			missingCount++;
		}
		
		// Each missing entry is on its own indented line, followed by the folder so the user knows
		// where to add modules.
		if(missingCount>0){
			String file_s = "file";
			String driver_s = "driver";
			if(missingCount>1){
				file_s = "files";
				driver_s = "drivers";
			}
			ErrorString = ErrorString + "The installer was unable to detect the following driver modules required for installation: " 
					+ mmNotAvailableList + "\n\nTo continue, change the drivers you have selected to install or add the missing driver modules to the installer directory:\n " + mmLocation + ".";
			error = true;
		}
		log.traceln("returning: "+String.valueOf(error)+" / ErrorString: " + ErrorString + ".");
		return error;	
	}

	/**
	 * Returns driver names selected more than once, each followed by a newline. The name is the
	 * text before the first digit-dot-digit run; for example "SQL Server 8.0 Win" and "SQL Server
	 * 7.1 Win" both give "SQL Server", returned once as "SQL Server\n".
	 */
	public String getDuplicateDrivers(String[] selDrivers) {
		log.traceln("Checking for duplicate drivers in selected drivers list.");
		String driverDescription,driverName,duplicateDrivers="";
		Set<String> driverSet=new HashSet<String>();
		for (int i = 0; i < selDrivers.length; i++) {
			driverDescription = selDrivers[i];
			log.traceln("Verifying driver:" + driverDescription);
			driverName=((driverDescription.split("\\d[.]\\d"))[0]);
			driverName=driverName.trim();
			log.traceln("Driver name extracted from decription:"+driverName);
		// A failed Set.add marks a repeat; the newline-wrapped check stops a third copy from
		// adding the name again.
		if(!(driverSet.add(driverName)) && !("\n" + duplicateDrivers).contains("\n" + driverName + "\n")){
			duplicateDrivers= duplicateDrivers + driverName + "\n";
		}
	}
		System.out.println("CommonValidations.getDuplicateDrivers()HASHSET::"+ driverSet.toString());
		log.traceln("Returning duplicate drivers:"+duplicateDrivers);
		return duplicateDrivers;
	}

	/**
	 * Starts from the driver modules and appends each other component list only if its text is not
	 * already contained, then drops one trailing comma. Output is only current after
	 * checkAvailableMMs has run.
	 */
	public String getAvailableListToInstall(){
		String availableMMlist="";
		availableMMlist = mmAvailableList;
		if((!"".equalsIgnoreCase(commonMMnameAvailableList)) && (!(availableMMlist.contains(commonMMnameAvailableList)))){
			availableMMlist = availableMMlist + commonMMnameAvailableList;
		}
		if((!"".equalsIgnoreCase(dmMMnameAvailable)) && (!(availableMMlist.contains(dmMMnameAvailable)))){
			availableMMlist = availableMMlist + dmMMnameAvailable;
		}
		if((!"".equalsIgnoreCase(opensslMMnameAvailable)) && (!(availableMMlist.contains(opensslMMnameAvailable)))){
			availableMMlist = availableMMlist + opensslMMnameAvailable;
		}
		if((!"".equalsIgnoreCase(libcurlMMnameAvailable)) && (!(availableMMlist.contains(libcurlMMnameAvailable)))){
			availableMMlist = availableMMlist + libcurlMMnameAvailable;
		}
		if((!"".equalsIgnoreCase(docMMnameAvailable)) && (!(availableMMlist.contains(docMMnameAvailable)))){
			availableMMlist = availableMMlist + docMMnameAvailable;
		}
		
		if(availableMMlist.endsWith(",")){
			availableMMlist = availableMMlist.substring(0,availableMMlist.length()-1);
		}
		log.traceln("returning: "+availableMMlist);		
		return availableMMlist;
	}
	
	/**
	 * Takes the fourth underscore field of each name as the short name and skips COMMON, DM and
	 * DOCUMENTATION. For example names with fields a_b_ODBC_MYSQL_8.0.2 give "MYSQL,". Each name
	 * needs at least four underscore fields, and the result keeps a trailing comma.
	 */
	public String getDriverShortNameList(String availableMMlist){
		String shortName;
		String driverShortNameList1 = "";
		String[] mmNames = availableMMlist.split(",");
		for(String mmName: mmNames){
			String[] parts = mmName.split("_");
			shortName = parts[3];
			System.out.println("CommonValidations.getDriverShortNameList()"+shortName);
			if(!("," + driverShortNameList1).contains("," + shortName + ",") && !("COMMON".equalsIgnoreCase(shortName)) && !("DM".equalsIgnoreCase(shortName))
					&& !("DOCUMENTATION".equalsIgnoreCase(shortName))){
				driverShortNameList1 = driverShortNameList1 + shortName + ",";
			}
		}
		log.traceln("returning: "+driverShortNameList1);		
		return driverShortNameList1;	
	}
	
	public void setDriverShortNameList(String driverShortNameList){
		// Only the first non-blank value is stored; later calls leave the field unchanged.
		if("".equalsIgnoreCase(this.driverShortNameList.trim())){
			this.driverShortNameList = driverShortNameList;
		}
		log.traceln("return setDriverShortNameList: "+this.driverShortNameList);
	}
	
	/**
	 * Returns true when any key platform appears in platformMap's entry for the machine platform.
	 * On Linux the installer tag stands in for the machine platform, and solarisx32, hprisc32 and
	 * hprisc64 are renamed to their map keys first. For example tag "Linux64" with key platform
	 * "Linux 32-bit" matches, while "Solaris 32-bit" would not.
	 */
	public boolean matchPlatformWithKey(List<String> keyPlatforms, String installerTag ) {
		boolean retCode = false;
		log.traceln("machinePlatform (key): " + machinePlatform);
		if (keyPlatforms == null || keyPlatforms.size() < 0) {
			String errorMsg = "Invalid platform returned by the Control #";
				return retCode;
		}
		if (machinePlatform.toLowerCase().contains("linux")) {
			machinePlatform=installerTag;
		}
		log.traceln("machinePlatform (findOSfromMMs): " + machinePlatform);
		log.traceln("keyPlatform (value): " + keyPlatforms.toString());			
		log.traceln("keyPlatforms size="+keyPlatforms.size());
		String machinePlatformTocheck=machinePlatform;
		if("solarisx32".equalsIgnoreCase(machinePlatformTocheck)){
			log.traceln("Changing the machinePlatform to Solarisx86 from solarisx32 to match the platform");
			machinePlatformTocheck="Solarisx86";
		}else if("hprisc32".equalsIgnoreCase(machinePlatformTocheck)){
			log.traceln("Changing the machinePlatform to HP32 from hprisc32 to match the platform");
			machinePlatformTocheck="HP32";
		}else if ("hprisc64".equalsIgnoreCase(machinePlatformTocheck)) {
			log.traceln("Changing the machinePlatform to HP64 from hprisc64 to match the platform");
			machinePlatformTocheck = "HP64";
		}
		// Map keys and platform names are compared ignoring case, and the first match returns
		// immediately.
		for (String keyPlatform : keyPlatforms) {
			 for (Map.Entry<String, String[]> entry : platformMap.entrySet()) {
	            String key = entry.getKey();
	            String[] valueArray = entry.getValue();
				log.traceln("key/value: " + key + " / " + Arrays.toString(valueArray));
				if (machinePlatformTocheck.equalsIgnoreCase(key)) {
	                for (int i = 0; i < valueArray.length; i++) {
						log.traceln("Matching " + keyPlatform + " with " + valueArray[i]);
						if (keyPlatform.equalsIgnoreCase(valueArray[i])) {
	                    	retCode = true;
								return retCode;
	                	}
	                }
	            }
	        }
	    }
		if (!retCode){
			log.traceln("Could not match platform " + machinePlatform + " with " + keyPlatforms.toString());
			return false;
		}
		return retCode;
	}

		// installer platform tag -> platform names accepted from the key
		private final static HashMap<String, String[]> platformMap = new HashMap<String, String[]>() {
	    // Initializer block
	    {
	        // A 64-bit entry also accepts the matching 32-bit key platform, so a 32-bit key works
	        // on a 64-bit install but not the other way round.
	        put("WindowsX64", new String[]{"Windows 64-Bit", "Windows 32-Bit"});
	        put("WindowsX86", new String[]{"Windows 32-Bit"});
	        put("AIX64", new String[]{"AIX 64-bit", "AIX 32-bit"});
	        put("AIX32", new String[]{"AIX 32-bit"});
	        put("HP64", new String[]{"HP-UX 64-bit", "HP-UX 32-bit"});
			put("HPIA64",new String[]{"HP-UX(IPF)64-bit","HP-UX(IPF)32-bit"});
			put("HP32", new String[]{"HP-UX 32-bit"});	
			put("HPIA32", new String[]{"HP-UX(IPF)32-bit"});
			put("LinuxPPC32",new String[]{"Linux 32-bit", "Linux PPC BE 32-bit"});
			put("LinuxPPC64",new String[]{"Linux x64 64-bit", "Linux x86 32-bit", "Linux PPC BE 64-bit"});
			put("LinuxIA64", new String[]{"Linux Itanium 64-bit", "Linux Itanium 32-bit"});
			put("Linux64", new String[]{"Linux x64 64-bit", "Linux 32-bit"});
			put("Linux32", new String[]{"Linux 32-bit"});
			put("Solaris64", new String[]{"Solaris 64-bit", "Solaris 32-bit"});
			put("Solaris32", new String[]{"Solaris 32-bit"});
			put("Solarisx64", new String[]{"Solaris x64 64-bit", "Solaris x86 32-bit"});
			put("Solarisx86", new String[]{"Solaris x86 32-bit"});
			put("Power864",new String[]{"Linux PPC LE 64-bit","Power 8 64-bit"});
			put("LinuxZOS64",new String[]{"Linux ZOS 64-bit"});
			put("Mac64", new String[]{"Mac 32-bit", "Mac 64-bit"});
			put("Mac32", new String[]{"Mac 32-bit"});
			}
		};
		
	public String getValidateKeyErrorMsg() {
		return validateKeyErrorMsg;
	}
	
	/**
	 * Builds a comma-separated display line per module file in the folder whose name contains
	 * "ODBC_<short name>_", using the module's two-part version. For example short name MySQL, no
	 * bulk, OEM, version 8.0.2 and platforms [Linux 64-bit] give "ODBC MySQL Without Bulk OEM 8.0
	 * [Linux 64-bit] ..." plus machine class, CPU and the key in parentheses. With no matching
	 * file it falls back to the driver's own version; an empty module list gives "".
	 */
	public String createDescriptionLine(Driver driver, String sIpeKey, String extractorLocation) {
		String descriptionLine = "";
		mmLocation = extractorLocation;
		String keyString = "";
		if (sIpeKey!=null && !"".equalsIgnoreCase(sIpeKey)) {
			keyString = " (" + sIpeKey  + ")";
		}
		
		String bulkOn = "";
		boolean hasBulk = driver.getHasBulk();		
		if (!hasBulk) {
			bulkOn = "Without Bulk ";
		}
		
		String oemOn = "";
		if (isOEM) {
			oemOn = "OEM ";
		}
		
		String startString = "ODBC";
		String mmList = listMMs(mmLocation);
		log.traceln("mmlist="+mmList);
		if (!"".equalsIgnoreCase(mmList)) {
			String[] fullFilesList = mmList.split(",");
			String driverShortName, displayVersion;
			MergeModuleNameMap mmMap = new MergeModuleNameMap();

			boolean foundDriver = true;
			driverShortName = driver.getShortName().toLowerCase();
			//take all chars upto space. This is to handle tookit keys with 'package extra driver' which has short name with space as extra.
 			if (driverShortName.indexOf(' ') != -1) {
				driverShortName = mmMap.extractDriverShortName(driverShortName);
			}
			
			// Module file names carry the short name in upper case, so the lowercased and
			// extracted name is uppercased before matching.
			driverShortName = driverShortName.toUpperCase();
			for (String mmFile : fullFilesList) {
						log.traceln("Looking for driver "+driverShortName+ " in MM File name ="+mmFile);				
						if (mmFile.contains("ODBC_"+driverShortName+"_")) {
							getVersionFromMM(mmFile, 3);
							displayVersion = getVersionFromMM(mmFile, 2);
							// displayVersion already ends with a space, and removing commas turns
							// a list like [A, B] into [A B].
							String displayName = startString + " " + driver.getShortName() + " " + bulkOn + oemOn + displayVersion + driver.getPlatforms().toString().replaceAll(",", "") + " " + driver.getMachineClass() + " " + driver.getCpu_proc() +  keyString;
							descriptionLine = descriptionLine + displayName + ",";
							log.traceln("FOUND "+descriptionLine);
							foundDriver = true;
						}
				}
				
				if (!foundDriver) 
					return "";	//not even a single version found in iam so return empty
				
				if (descriptionLine.endsWith(",")) {
					descriptionLine = descriptionLine.substring(0, descriptionLine.length()-1);
				}else if(descriptionLine.isEmpty()){
					// This fallback adds its own space, since driver.getVersion() does not end
					// with one.
					descriptionLine = startString + " " + driver.getShortName() + " " + bulkOn + oemOn + driver.getVersion() + " " +  driver.getPlatforms().toString().replaceAll(",", "") + " " + driver.getMachineClass() + " " + driver.getCpu_proc() + keyString;
				}
			}
			
			log.traceln("RETURNING @description@ "+descriptionLine);
			return descriptionLine;
		}
	
	/**
	 * Returns the fifth underscore field of a module name, or "Preview " for any name containing
	 * PREVIEW. With digits 2 the last dotted part is dropped and a space appended, so 8.0.2
	 * becomes "8.0 "; that field must then contain a dot. Any other digits value returns the field
	 * unchanged.
	 */
	public String getVersionFromMM(String mmFile, int digits) {
		String driverVersion = "";
		if (mmFile.contains("PREVIEW")) {
			driverVersion = "Preview ";			
		}
		else {
			driverVersion = mmFile.split("_")[4];
			if (digits == 2) {
				driverVersion = driverVersion.substring(0, driverVersion.lastIndexOf("."))+" ";
			}
		}
		return driverVersion;
	}
	
	/**
	 * Returns the names of regular files in the folder ending ".iam.zip" (ignoring case) as a
	 * comma-separated list in listing order, or "" when there are none or the folder cannot be
	 * listed. A null or empty argument returns an error text instead of "".
	 */
	public String listMMs(String mmSrcDir)
	{
	  log.traceln("("+mmSrcDir+")called.");
	  if (!"".equals(mmSrcDir) && mmSrcDir!=null)
	  {
	    String mmList = "";
	    try
	    {
	      boolean gotMM = false;
	      File dir = new File(mmSrcDir);
	      File[] files = dir.listFiles();
	      String fileName = "";
	      if(files != null){
	      for (File file : files) {
	    	  fileName = file.getName();
	        if ((file.isFile()) && (fileName.toLowerCase().endsWith(".iam.zip")))
	        {
	          gotMM = true;
	          mmList = mmList + ',' + fileName;
	        }
	      }
	      }else {
	        log.traceln("No installers were found in "+mmSrcDir);
	      }
	      if (gotMM == true) {
	        // Each name was added with a leading comma, so dropping the first char leaves a list
	        // without a leading separator.
	        mmList = mmList.substring(1);
	      }
	    }
	    catch (Exception e) {
	      log.traceln("Exception "+e.getMessage());
	      e.printStackTrace();
	    }
	    log.traceln("returning: "+mmList);
	    return mmList;
	  }
	  String err = "Error: mmSrcDir parameter not entered or blank.";
	  log.traceln("returning: "+err);
	  return err;
	}
	
	/**
	 * Clears the list in place, so any list obtained from getDriversList or passed to
	 * setDriverList is emptied too.
	 */
	public void clearDriversList() {		
		if (!(dList == null || dList.size()==0)){
			dList.clear();
		}
	}
	
	public boolean isServiceEnabled(String driverDisplay){
		log.traceln("called.");
		boolean isEnabled = false;
		//if the driver is present in this list, enable service color option.
		String[] driversWithService = {"Salesforce", "MongoDB", "Oracle Service Cloud", "Cassandra","AutoREST", "GoogleBigQuery","Snowflake","dynamics365","s4hana","github","teamcity", "odata4","aha","googleanalytics","jira","sharepoint","hubspot"};
		for(String driverName: driversWithService){
			if(driverDisplay.toLowerCase().contains(driverName.toLowerCase())){
				isEnabled = true;
				break;
			}
		}
		log.traceln("returning " + String.valueOf(isEnabled) + ".");
		return isEnabled;
	}
	
	public boolean getIsOEM(){
		return isOEM;
	}

	public boolean checkInstallDocMM(String displayName){
		boolean installConnect71Docs = false;
		String connectDriversList = "btrieve,db2,dbase,foxpro,greenplum,hive,impala,informixclient,informixwp,mysql,openedge,oraclewp,"+
		 		 "postgresql,salesforce,sqlserverwp,sybasewp,oracleclient,sqlserverlegacy,sybaseiq,teradata,text";
		MergeModuleNameMap mmap = new MergeModuleNameMap();
		String shortName = mmap.extractDriverShortName(displayName);
		shortName = shortName.toLowerCase(); 
		// Both tests are substring tests: the display name must contain "7.1" and the short name
		// must occur anywhere in the joined list.
		if(displayName.contains("7.1") && connectDriversList.contains(shortName)){
			installConnect71Docs = true;
			System.out.println("CommonValidations.checkInstallDocMM()::?" + installConnect71Docs);
		}
		return installConnect71Docs;
	}

	/**
	 * Returns true as soon as one selected driver's short name occurs in the list; otherwise
	 * false, including for an empty array.
	 */
	public boolean checkInstallOpenSSLMM(String[] selDriverList) {
		boolean installOpenSSL = false;
		String connectDriversList = "oraclewp,sqlserverwp,postgresql,greenplum,redshift,hive,impala,sparksql,openedge,db2,mysql,sybasewp";
		String displayName;
		MergeModuleNameMap mmap;
		String shortName;
		for (String selDriver : selDriverList) {
				mmap = new MergeModuleNameMap();
				displayName = selDriver;
				shortName = mmap.extractDriverShortName(displayName.trim());
				shortName = shortName.toLowerCase();
				System.out.println("inside checkInstallOpeSSLMM(), value of variable var  connectDriversList" + connectDriversList);
				System.out.println("inside checkInstallOpenSSLMM(), value of variable var" + shortName);
				System.out.println("If condition value at OpenSSL:" + connectDriversList.contains(shortName));
				if (connectDriversList.contains(shortName)) {
					installOpenSSL = true;
					System.out.println("CommonValidations.checkInstallOpenSSLMM()::?" + installOpenSSL);
					break;
				}
		}
		return installOpenSSL;
	}

	public boolean checkInstallLibCurlMM(String[] selDrivers) {
		boolean installLibCurl = false;
		String connectDriversList = "oraclewp,sqlserverwp,postgresql,redshift,hive,sparksql,mysql,googleanalytics,greenplum";
		MergeModuleNameMap mmap = new MergeModuleNameMap();
		for (String selDriver:selDrivers){
			String displayName = selDriver;
			String shortName = mmap.extractDriverShortName(displayName.trim());
			shortName = shortName.toLowerCase();
			System.out.println("inside checkInstallLibCurlMM(), value of variable var  connectDriversList"+connectDriversList);
			System.out.println("inside checkInstallLibCurlMM(), value of variable var"+ shortName);
			System.out.println("If condition value at LibCurl:" + connectDriversList.contains(shortName));
			// Same test as for OpenSSL, except that display names matching Greenplum followed by
			// 7.1 never enable libcurl.
			if(connectDriversList.contains(shortName) && !(displayName.matches(".*Greenplum.*7.1.*"))){
				installLibCurl = true;
				System.out.println("CommonValidations.checkInstallLibCurlMM()::?" + installLibCurl);
				break;
			}
		}
		return installLibCurl;
	}

	/**
	 * Returns the first run of digit, any char, digit surrounded by spaces, or null when there is
	 * none; for example "SQL Server 8.0 Win" gives "8.0".
	 */
	public String extractVersionInfo(String displayName){
		String versionNumber = null;
		System.out.println(displayName);
	    Pattern p = Pattern.compile(" (\\d.\\d) ");
	    Matcher matcher = p.matcher(displayName);
	    if(matcher.find()){
	        versionNumber = matcher.group(1);
	    }
	    System.out.println("extractVersionInfo returning: '" + versionNumber + "'");
		return versionNumber;
	}    

	public boolean getOEM(){
        return isOEM;
	}
	
	public String getMissingDriverNameList(){
		return missingDriverNameList;
	}
    
	/**
	 * Runs validateKeyList once with sample arguments and prints the result; it needs the makelic
	 * tool and module folder at the given paths to succeed.
	 */
	public static void main(String[] args) {
	    System.out.println("Heyy!");
	    CommonValidations c = new CommonValidations();
		boolean ret = false;
	     String mmLocation = "C:\\Users\\jdoe\\Downloads\\odbc80\\Mixed\\DriverModules";
	     String makelicPath = "C:\\Projects\\IA_Build\\Makelic\\makelic.exe";
	     String installerTag = "win64";
	     boolean singleKey = false;
	     String keylist = "00000000-00000000-00000000-00000000-0000000000000000";
	     ret = c.validateKeyList(keylist, singleKey, makelicPath, installerTag, mmLocation);		
		System.out.println("return="+ret);
	}
	
}
