/*
 * Reads installer variables that describe the licence mode (evaluation, licensed or preview), the
 * platform tag and the user's driver selection. From these it works out which merge module files
 * in the module directory can be installed, and writes the result back as installer variables.
 * install drives the flow: getValues fills the fields, one of three mode branches builds driver
 * names, and the shared CommonValidations object checks them against the files on disk. On success
 * it sets $AVAILABLE_MM_LIST$, $CONFLICT_DRIVERS$ and the $install.*$ and $mmname.*$ variables; on
 * any failure it writes a message to $MM_LIST_NOT_FOUND$ and returns early.
 */
package com.galletro.datadirect.odbc.action;

import com.galletro.datadirect.common.CommonRoutines;
import com.galletro.datadirect.common.CommonValidations;
import com.galletro.datadirect.common.CustomCodeLogger;
import com.galletro.datadirect.common.MergeModuleNameMap;
import com.galletro.datadirect.common.PlatformDetails;
import com.galletro.ddtek.common.ODBCLicenseAPI;
import com.galletro.ddtek.ipekey.common.Driver;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * This class checks the keycodes received from the user through the UI and gets the list of available MM names/list.
 * This class also checks whether the user is eligible to install only MMs that he owns
 */
public class FindMergeModules extends CustomCodeAction {
	
	/**
	 * Passed to the logger to turn tracing on.
	 */
	private static final boolean OPTION_TRACE_ON=true;
	// Begin: Logging
	protected CustomCodeLogger log = new CustomCodeLogger(OPTION_TRACE_ON);
	// End: Logging
	private static InstallerProxy ip;

	// Values read from the installer variables
	private String evalStr, licensedStr, previewStr, keylist, mmLocation, currentRevision, tag;
	private String selectedDrivers, makelicPath, releaseType;
	/**
	 * verRev and verSubrev are turned into "0" by getValues when the installer variable is empty.
	 */
	private String verMaj ="", verMin = "", verRev = "", verSubrev = "";
	/**
	 * getValues sets at most one of these to true, with eval checked before licensed and preview
	 * as the fallback.
	 */
	private boolean eval = false, licensed = false, preview = false;
	private boolean installConnect71Docs = false;
	/**
	 * Cleared near the start of each install run and recomputed from the selected driver names.
	 */
	private boolean install71DM = false,installOpenSSL = false,installLibCurl = false;
	
	/**
	 * Carries state between steps of install: the module directory, the driver list, ErrorString
	 * and the available module list.
	 */
	CommonValidations val= new CommonValidations();
	CommonRoutines routines=new CommonRoutines();

	/**
	 * Tags that CROSS_BRAND may name; in licensed mode a CROSS_BRAND value outside this list stops
	 * the install with an error.
	 */
	public static String[] validTags={"aix32","aix64","hpia32","hpia64","hprisc32","linux32","linux64","solaris32","solaris64","solarisx32","solarisx64","mac32","mac64","win32","win64","hprisc64","linuxppc32","linuxppc64","linuxia64","linuxzos64","power864"};
	/**
	 * When non-empty in licensed mode it replaces tag for every later module lookup.
	 */
	private String cross_brand="";

	/* (non-Javadoc)
	 * @see com.zerog.ia.api.pub.CustomCodeAction#install(com.zerog.ia.api.pub.InstallerProxy)
	 */
	public void install(InstallerProxy installerProxy) throws InstallException {
		
		log.traceln("called.");
		String ErrorString ="";

		try {
			ip = installerProxy;
			getValues();
			// val needs the module directory before it builds description lines or checks modules.
			val.setMmLocation(mmLocation);
			//check for the key codes by enumerating using the ODBC API
			String key = "";
			// Any tag containing "64" counts as 64-bit: "aix64" and "power864" give "64-bit",
			// while "win32" gives "32-bit".
			String bits = (tag.contains("64"))?"64-bit":"32-bit";
			List<Driver> drivers = new ArrayList<Driver> ();

			log.traceln("EVAL boolean value: " + eval);
			if(eval){
				log.traceln("EVALUATION");
				key= "EVAL";
				// Evaluation uses the fixed key "EVAL" to get its driver list.
				List<Driver> evalDrivers = ODBCLicenseAPI.parsekey(key);
				List<String> evalDriversList = new ArrayList<String>();
				for(Driver driver: evalDrivers){
					// Drops the " (EVAL)" marker and narrows "All Platforms" to the current
					// bitness, for example "All 64-bit Platforms".
					String displayName = val.createDescriptionLine(driver, "EVAL", mmLocation).replace(" (EVAL)", "").replace("All Platforms","All "+bits+" Platforms");
				
					// A description line may hold several comma-separated names; each is checked
					// alone, and the driver is added once per matching name, so it can appear more
					// than once in drivers.
					String[] displayNamesList = displayName.split(",");
					for(String name:displayNamesList){
						if(driverMmExists(name)){
							evalDriversList.add(name.trim());
							drivers.add(driver);
						}
					}
				}

				log.traceln("evalDriversList.toString(): " + evalDriversList.toString());

				val.setDriverList(drivers);

				log.traceln("evalDriversList.toString(): " + evalDriversList.toString());
				//Display the selected drivers to the user
				if("[]".equalsIgnoreCase(selectedDrivers) || "".equalsIgnoreCase(selectedDrivers) || selectedDrivers==null){
					// A list's toString looks like "[A, B]"; the brackets are stripped further
					// down, and every name after the first keeps the leading space left by ", ".
					selectedDrivers = evalDriversList.toString();
					setIAVariable("$SELECTED_DRIVERS$", selectedDrivers);
				}
				
				log.traceln("FINALLY:" + selectedDrivers);
				
				log.traceln("The list of drivers selected, " + selectedDrivers);
				
				// "[]" here means no evaluation module exists for this version and platform.
				if("[]".equalsIgnoreCase(selectedDrivers) || selectedDrivers==null){
					ErrorString = "There are no drivers to Evaluate. \nPlease update the \"" + mmLocation + "\" directory with appropriate files.";
					setIAVariable("$MM_LIST_NOT_FOUND$", ErrorString);
					log.traceln("okToContinue(): Selected Drivers Merge Modules Error: " + ErrorString);

					log.traceln("okToContinue(): returning false.");
					return;
				}
			
				

			}else if(licensed){

				log.traceln("selectedDrivers: " + selectedDrivers);

				/**
				 * When the user enters the Product CD key on the screen, this:
				 * 1. gets the list of driver names for the keys given; if none (wrong key) it gives them a message.
				 * 2. checks whether the merge module exists for the corresponding Connect version number
				 * and platform for which the user wants to install.
				 */
				
				if(!"".equalsIgnoreCase(cross_brand)){
					HashSet<String> VALUES = new HashSet<String>(Arrays.asList(validTags));
					if(!VALUES.contains(cross_brand)){
						ErrorString = "CROSS_BRAND is specified but it does not have a valid platform.\n Valid platforms list is "+Arrays.toString(validTags);
						setIAVariable("$MM_LIST_NOT_FOUND$", ErrorString);
						return;
					}
					tag=cross_brand;
				}
				// Key validation runs only when nothing is preselected; otherwise the selection
				// string is used as it stands.
				if("".equalsIgnoreCase(selectedDrivers) || selectedDrivers==null){

					// With no tag from the installer, the running operating system supplies it.
					if("".equalsIgnoreCase(tag) || tag==null){
						log.traceln("Setting tag from the Operating System ");
						tag = PlatformDetails.getPlatform();
					}
					if(licensed){
						log.traceln("LICENSED");

						//check for the key codes by enumerating using the ODBC API


						log.traceln("FindMergemodules calling validateKeyList("+maskKey(keylist)+", false,"+makelicPath+", "+tag+","+mmLocation+")");
						// validateKeyList returns true on failure and leaves the message in
						// val.ErrorString.
						if(val.validateKeyList(keylist, false, makelicPath, tag, mmLocation)){

							log.traceln("WRONG KEYLIST");
							log.traceln("val.ErrorString: " + val.ErrorString);
							setIAVariable("$MM_LIST_NOT_FOUND$", val.ErrorString);
			
							return;
						}
						
						List<Driver> driversList = val.getDriversList();
						

						if(driversList == null){
							log.traceln("Something is wrong driversList=" +driversList);
							setIAVariable("$MM_LIST_NOT_FOUND$","Please verify if you have the driver files in " + mmLocation );
							return;
						}

						for(Driver driver:driversList){
							log.traceln("Adding " +driver.getShortName() + " to drivers");
							drivers.add(driver);
						}
					}
				
				}

			}else{
				// In preview, selectedDrivers was already filled from $DRIVER_SHORT_NAME$ by
				// getValues.
				log.traceln("PREVIEW");
				if(selectedDrivers==null){}
			}

			// Names come from the selection string when it is non-empty, otherwise from
			// description lines built for the collected drivers.
			String[] arrayDrivers = null;
			if(!"".equalsIgnoreCase(selectedDrivers) && selectedDrivers!=null){
				// Strips the brackets that the evaluation branch's list toString adds.
				if(selectedDrivers.startsWith("[") && selectedDrivers.endsWith("]")){
					selectedDrivers=selectedDrivers.substring(1, selectedDrivers.length()-1);
				}
				arrayDrivers = selectedDrivers.split(",");

			}else{
				if(drivers == null && !preview){
					setIAVariable("$MM_LIST_NOT_FOUND$", ODBCLicenseAPI.getLastError());
					log.traceln("ODBCLicenseAPI.getLastError(): " + ODBCLicenseAPI.getLastError());
					return;
				}
				
				int i=0;
				// With no collected drivers the array is empty, and the loops below do nothing.
				arrayDrivers= new String[drivers.size()];
				log.traceln("arrayDrivers length: " + arrayDrivers.length);
				
				for(Driver driver:drivers){
					String displayName = val.createDescriptionLine(driver, null, mmLocation);
                    // A single driver without bulk support is enough to set $DISABLE_BULK$ to 1;
                    // nothing here sets it back.
                    if(!driver.getHasBulk())
					setIAVariable("$DISABLE_BULK$", "1");
					arrayDrivers[i]=displayName;
					i=i+1;
				}
			}
			log.traceln("Selected drivers:: " + Arrays.toString(arrayDrivers));
			
			installConnect71Docs=false;
			install71DM=false;
			installOpenSSL=false;
			installLibCurl=false;
			
			boolean isNot71Driver = false;
			// Once any name needs the documentation module the flag stays true, because the guard
			// stops later names from clearing it.
			for(String displayName : arrayDrivers){
			
				if(!installConnect71Docs)
				installConnect71Docs = val.checkInstallDocMM(displayName);
				
			}
			
			if(!installOpenSSL)
				installOpenSSL = val.checkInstallOpenSSLMM(arrayDrivers);
			if(!installLibCurl)
				installLibCurl = val.checkInstallLibCurlMM(arrayDrivers);
			
			
			
			// install71DM ends up true only when every name's extracted version is "7.1"; the loop
			// stops at the first name that differs, and an empty array leaves it true.
			for(String displayName : arrayDrivers){
				if(!("7.1".equalsIgnoreCase(val.extractVersionInfo(displayName)))){
					isNot71Driver = true;
					
					break;
				}
				
			}
			install71DM = !isNot71Driver;	
			System.out.println("install71DM=" + install71DM);
			// Same convention as key validation: true means no usable modules were found, with the
			// reason in val.ErrorString.
			if(val.checkAvailableMMs(arrayDrivers, mmLocation, currentRevision, tag,installConnect71Docs,install71DM,installOpenSSL,installLibCurl )){
				setIAVariable("$MM_LIST_NOT_FOUND$", val.ErrorString);
				log.traceln("Selected Drivers Merge Modules Error: " + val.ErrorString);
				log.traceln("returning.");
				return;
			}
			
			
            // Comma-separated names of the module files to be installed.
            String availableMMlist = val.getAvailableListToInstall();
            
            setIAVariable("$AVAILABLE_MM_LIST$", availableMMlist);
            log.traceln("availableMMlist: " + availableMMlist);
            // Read only for tracing; it is overwritten further down.
            String conflict_drivers_from_duplicates = getIAVariable("$CONFLICT_DRIVERS$");
            log.traceln("$CONFLICT_DRIVERS$ - selected from the duplicate drivers: " + conflict_drivers_from_duplicates);
            
            String conflict_drivers="";
	        // Removes duplicates by whole-name match. For ",A,B" with "A" next, the test string
	        // ",A,B," contains ",A,", so A is skipped, while "AB" would not match it.
	        String[] list = availableMMlist.split(",");
			for(String mmName1:list){
				if(!(conflict_drivers+",").contains(","+mmName1+","))
					conflict_drivers=conflict_drivers+","+mmName1;
			}
			// The first name added brings a leading comma, which is removed here.
			if(conflict_drivers.startsWith(",")){
				conflict_drivers=conflict_drivers.substring(1);
			}
		
			log.traceln("Setting $CONFLICT_DRIVERS$ with the all drivers the user is eligible for: " + conflict_drivers);
            setIAVariable("$CONFLICT_DRIVERS$", conflict_drivers);
            
            // Comma-separated short names; the $mmname.*$ loop below pairs them by position with
            // the modules that are not common, DM or documentation.
            String driverShortNameList = val.getDriverShortNameList(availableMMlist);
            log.traceln("driverShortNameList: " + driverShortNameList);
            String varName;
            
            
            //install the DM
            varName = "$install.dm$";
			// The driver manager flag is set in every successful run.
			setIAVariable(varName, "1");
			log.traceln(varName + " = 1");
			//install the documentation MM
            if(installConnect71Docs){
            varName = "$install.documentation$";
			setIAVariable(varName, "1");
			log.traceln(varName + " = 1");
            }

            //install the OpenSSL MM
            if(installOpenSSL){
    	        varName = "$install.opensslmm$";
    			setIAVariable(varName, "1");
    			log.traceln(varName + " = 1");
                }
            
          //install the libcurl MM
            if(installLibCurl){
    	        varName = "$install.libcurlmm$";
    			setIAVariable(varName, "1");
    			log.traceln(varName + " = 1");
                }
            
          //check for each of the driver's short name to simplify setting of the install cases
            
            String[]arrayDSN = driverShortNameList.split(",");
            System.out.println("FindMergeModules.install(arrayDSN)::::"+Arrays.toString(arrayDSN));
            // "all" and empty entries are skipped; "Oracle", for example, sets $install.oracle$.
            for(String dsn:arrayDSN){
            	if(!("all".equals(dsn.toLowerCase())) && !("".equalsIgnoreCase(dsn))){
            		varName = "$install." + dsn.toLowerCase() + "$";
            		setIAVariable(varName, "1");
            		log.traceln(varName + " = 1");
            	}
            }
            
            
            /*
             * Split the available list of selected drivers and assign them to variables of Common,doc1,doc2, drv1, drv2,drv3 &etc. so they can be displayed on UI
             * And later based on the install flag variable they can be displayed/hidden.
             */
            
            String[] arrayAMM = availableMMlist.split(",");
            int noOfDriversCount=0;
            System.out.println("FindMergeModules.install(arrayAMM)::::"+Arrays.toString(arrayAMM));
            // The order of the tests matters: a name containing "COMMON_7.1" is classed as common
            // even if it also contains "_DM_".
            for(int i=0;i<arrayAMM.length;i++){
            	if(arrayAMM[i].contains("COMMON_7.1")){
            		varName="$install.common.7.1$";
                	setIAVariable(varName, "1");
                	log.traceln(varName + " = 1");
                	varName="$mmname.common.7.1$";
            	}
                else if(arrayAMM[i].contains("COMMON_8.0") || arrayAMM[i].contains("COMMON_PREVIEW")){
                	varName = "$install.common.8.0$";
            		setIAVariable(varName, "1");
            		log.traceln(varName + " = 1");
                	varName = "$mmname.common.8.0$";
                }
                else if(arrayAMM[i].contains("_DM_")){
                	varName = "$mmname.dm$";
                }
                else if(arrayAMM[i].contains("DOCUMENTATION")){
                	// The documentation module gets a name variable only when its install flag was
                	// set above.
                	if(!installConnect71Docs)continue;
                	varName = "$mmname.documentation$";
                }
                else{
                	// Once every short name has been used, any further driver modules get no
                	// variable; an "all" entry takes up a position without setting one.
                	if(noOfDriversCount==arrayDSN.length)continue;
                	if(!("all".equals(arrayDSN[noOfDriversCount].toLowerCase()))){
                			log.traceln("FindMergeModules.install()``````````````arrayDSN["+noOfDriversCount+"]="+arrayDSN[noOfDriversCount] +"\n arrayAMM["+i+"]="+ arrayAMM[i]+ "\n arrayDSN.length="+arrayDSN.length+"\t arrayAMM.length="+arrayAMM.length);
                	
                        varName = "$mmname." + arrayDSN[noOfDriversCount].toLowerCase() + "$";
                        noOfDriversCount++;
                	}
                	else{
                		noOfDriversCount++;
                		continue;
                	}
                }
                
                // varName always holds the value chosen by the matching branch; a later module
                // that maps to the same name overwrites the earlier value.
                setIAVariable(varName, arrayAMM[i]);
                log.traceln(varName + " = " + arrayAMM[i]);

		}
			log.traceln("returning with installConnect71docs="+installConnect71Docs + " and install71DM="+install71DM + " and installOpnelSSL="+installOpenSSL+ " and installLibCurl="+installLibCurl);
            return;
		}catch(StringIndexOutOfBoundsException se){
			se.printStackTrace();
			setIAVariable("$MM_LIST_NOT_FOUND$", "Error while finding the driver modules: " + se);
		}catch(NullPointerException npe){
			npe.printStackTrace();
			setIAVariable("$MM_LIST_NOT_FOUND$", "Error while finding the driver modules: " + npe);
		}catch(ArrayIndexOutOfBoundsException aiobe){
			aiobe.printStackTrace();
			setIAVariable("$MM_LIST_NOT_FOUND$", "Error while finding the driver modules: " + aiobe);
		}catch(Exception e){
			e.printStackTrace();
			setIAVariable("$MM_LIST_NOT_FOUND$", "Error while finding the driver modules: " + e);
		}


	}
	
	

	private boolean driverMmExists(String displayName) {


		log.traceln("called (" + displayName + ")");
		log.traceln("_" + verMaj + "." + verMin +"_ , _" + verMaj + "." + verMin + "." + verRev +"_");
		String mmName;
		boolean retVal = false;
		// The directory is listed again on every call, once for each evaluation name checked.
		String mmListOnDisk = val.listMMs(mmLocation);
		log.traceln("MM List On Disk:---------: " + mmListOnDisk);

		MergeModuleNameMap mmMap = new MergeModuleNameMap();
		mmName = mmMap.createMMname(displayName.trim(), tag);
		// This local hides the releaseType field.
		String releaseType = routines.getReleaseType(verMaj,verMin,verRev,verSubrev);
		if("SP".equalsIgnoreCase(releaseType))
			mmName = mmName.replace("_" + verMaj + "." + verMin +".0_", "_" + verMaj + "." + verMin + "." + verRev +"_");
		else if("HF".equalsIgnoreCase(releaseType))
			mmName = mmName.replace("_" + verMaj + "." + verMin +".0_", "_" + verMaj + "." + verMin + "." + verRev +"." + verSubrev +"_");
		
		log.traceln("displayName: " + displayName + ", mmName: " + mmName);
		
		log.traceln("Checking available MM list for \"" + mmName + "\"");
		// A plain substring test, so a name that appears inside a longer file name also counts as
		// found.
		if( mmListOnDisk.contains(mmName)){
			log.traceln("availableMMlist.contains(" + mmName + ")");
			retVal = true;
		}
		log.traceln("returning " + retVal + ".");
		return retVal;
	}
	
	public String getInstallStatusMessage() {
		return "Finding List of Available dependent files...";
	}
      
    /**
     * Must run after ip is set; every field install reads comes from here.
     */
    private                     void getValues()   {
    	verMaj = ip.substitute("$VERSION_MAJOR$");
		verMin = ip.substitute("$VERSION_MINOR$");
		verRev = ip.substitute("$VERSION_REV$");
		verSubrev = ip.substitute("$VERSION_SUBREV$");
		
		verRev = ("".equalsIgnoreCase(verRev))?"0":verRev;
		verSubrev = ("".equalsIgnoreCase(verSubrev))?"0":verSubrev;
		
		currentRevision = verMaj + "." + verMin + "." + verRev + "." + verSubrev;
 
		
		evalStr = ip.substitute("$EVAL$");
		licensedStr = ip.substitute("$LICENSED$");
		previewStr = ip.substitute("$PREVIEW$");
		keylist = ip.substitute("$KEYLIST$");
		mmLocation = ip.substitute("$INSTALLER_MM_DIR$");
		tag = ip.substitute("$INSTALLER_TAG$");
		cross_brand = ip.substitute("$CROSS_BRAND$");
		selectedDrivers = ip.substitute("$SELECTED_DRIVERS$");
		makelicPath = ip.substitute("$MAKELIC_EXTRACTED_PATH$");
		
		// Any value other than "true" or "1" for both EVAL and LICENSED selects preview. Preview
		// takes its selection from $DRIVER_SHORT_NAME$, writes it back to $SELECTED_DRIVERS$ and
		// uses "PREVIEW" as the revision.
		if("true".equalsIgnoreCase(evalStr) || "1".equalsIgnoreCase(evalStr)){
			eval=true;
			
		}
		else if("true".equalsIgnoreCase(licensedStr) || "1".equalsIgnoreCase(licensedStr))		
			licensed=true;
		else
		{
			preview=true;
			selectedDrivers = ip.substitute("$DRIVER_SHORT_NAME$");
			ip.setVariable("$SELECTED_DRIVERS$", selectedDrivers);
			currentRevision="PREVIEW";
		}

		// "[A, B]" becomes "A, B".
		if (selectedDrivers.startsWith("[") && selectedDrivers.endsWith("]"))
			 selectedDrivers = selectedDrivers.substring(1, selectedDrivers.length() - 1);     
		
		
		log.traceln("EVAL=" + evalStr);
		log.traceln("LICENSED=" + licensedStr);
		log.traceln("PREVIEW=" + previewStr);
		log.traceln("KEYLIST=" + maskKey(keylist));
		log.traceln("INSTALLER_MM_DIR=" + mmLocation);
		log.traceln("INSTALLER_TAG=" + tag);
		log.traceln("SELECTED_DRIVERS=" + selectedDrivers);
		log.traceln("MAKELIC_EXTRACTED_PATH=" + makelicPath);
		log.traceln("version=" + currentRevision);
		log.traceln("cross_brand=" + cross_brand);
    }

    // Hides license keys in trace output
    private static String maskKey(String key) {
    	// Null and empty keys are returned as they are; any other key is logged as "****".
    	return (key == null || "".equals(key)) ? key : "****";
    }
                
    public                      String getUninstallStatusMessage() {
		// No status text is shown for uninstall, and uninstall itself does nothing.
		return null;
    }
            
    public void uninstall(UninstallerProxy uninstallerProxy)throws InstallException {
    }

	private                     String getIAVariable(String iaVarName) {
                // Resolves a "$NAME$" variable to its current value through the proxy.
                return ip.substitute(iaVarName);
    }
    
    private void setIAVariable(String iaVarName, String value) {
    	ip.setVariable(iaVarName,  value);
    }

	
	/**
	 * The fields set here are read again from the proxy by getValues when install starts.
	 */
	public static void main(String args[]) throws InstallException{
		FindMergeModules gs = new FindMergeModules();
		System.out.println("Hello");
		gs.keylist="YOUR-LICENSE-KEY";
		gs.verMaj="8";gs.verMin="0";gs.verRev="0";gs.verSubrev="0";
		gs.tag="win64";
		gs.currentRevision="8.0.0.0";
		gs.mmLocation="C:/Users/builduser/Downloads/odbc80/Mixed/DriverModules";
		gs.eval = false;
		gs.licensed = true;
		gs.preview=false;
		gs.cross_brand="aix64";
		gs.selectedDrivers="ODBC Mongodb 8.0 [All 32-bit Platforms All 64-bit Platforms] Server Unlimited Cores,ODBC OracleWP 8.0 [All 32-bit Platforms All 64-bit Platforms] Server Unlimited Cores";
		System.out.println(gs.selectedDrivers);
		gs.install(ip);
	}

    
}
