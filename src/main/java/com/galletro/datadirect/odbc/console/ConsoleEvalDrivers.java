package com.galletro.datadirect.odbc.console;

import com.galletro.datadirect.common.CommonValidations;
import com.galletro.datadirect.common.CustomCodeLogger;
import com.galletro.datadirect.common.MergeModuleNameMap;
import com.galletro.ddtek.common.ODBCLicenseAPI;
import com.galletro.ddtek.ipekey.common.Driver;
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.IASys;
import com.zerog.ia.api.pub.PreviousRequestException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ConsoleEvalDrivers extends CustomCodeConsoleAction {
	
	private static final boolean OPTION_TRACE_ON = false ;
	
	// This is defined so that it can be used anywhere in the class without ambiguity.
	protected CustomCodeLogger log = new CustomCodeLogger( OPTION_TRACE_ON ) ;
	
	/**
	 * 	-	descriptions of the EVAL drivers whose merge modules are available
	 * */
	private static ArrayList <String> evalDrivers = new ArrayList <String>();
	/**
	 * These lists are static and shared by every instance, so executeConsoleAction clears them
	 * before refilling.
	 */
	private static List <Driver> drivers = new ArrayList<Driver>() ;
	private static List <Driver> evaldList = new ArrayList<Driver>() ;
	
	private String tag = "";
	private String extractorLocation = "";
	private String currentRevision ="";
	private String prodLocation = "";
	private String prodName = "";
	private String verMaj = "";
	private String verMin = "";
	private String verRev = "";
	private String verSubrev = "";	
	private String availableMMlist = "";
	boolean installConnect71Docs = false;
	boolean installOpenSSL=false;
	boolean installLibCurl=false;
		
	// CommonValidations class contains all validations
    protected CommonValidations val = new CommonValidations();
    
    //Merge Module Map Object
    protected MergeModuleNameMap mmMap= new MergeModuleNameMap();
    
	private ConsoleUtils cu;
		
	/**
	 * Sets Previous flag to true so that users of the console installer can enter the 
	 * "<" token to return to the previous panel. 
	 */
	@Override
	public boolean setup() {
		 IASys.setPreviousEnabled (true);
 		 return true;
	}

	/**
	 * getValues(): This method gets all the values from Installer variables set by the Installer.
	 */
	private void getValues(){
		log.traceln("called.");
		verMaj = cccp.substitute("$VERSION_MAJOR$");
		verMin = cccp.substitute("$VERSION_MINOR$");
		verRev = cccp.substitute("$VERSION_REV$");
		verSubrev = cccp.substitute("$VERSION_SUBREV$");
		currentRevision = verMaj + "." + verMin + "." + verRev + "." + verSubrev;
		extractorLocation = cccp.substitute("$INSTALLER_MM_DIR$");
		prodLocation = cccp.substitute("$USER_INSTALL_DIR$");
		prodName = cccp.substitute("$PRODUCT_NAME$");
		tag = cccp.substitute("$INSTALLER_TAG$");
		
		log.traceln("currentRevision:   "+currentRevision);
		log.traceln("extractorLocation: "+extractorLocation);
		log.traceln("prodLocation:      "+prodLocation);
		log.traceln("prodName:          "+prodName);
		log.traceln("tag:               "+tag);
		log.traceln("returning.");
	}
		
	/**
	 * populateEvalDrivers(): Parse the license key for EVAL drivers. Create a custom description and check
	 * the availability of merge modules to match the description. Create a display list for the console prompt.
	 */	
	private void populateEvalDrivers(){
		log.traceln("called.");
	
		drivers= ODBCLicenseAPI.parsekey("EVAL") ;
		// Any tag containing "64", such as "win64", counts as 64-bit; every other tag is 32-bit.
		String bits = tag.contains("64") ? "64-bit"  :  "32-bit"; 

		availableMMlist = val.listMMs(extractorLocation);

		log.traceln("MMs on disk: "+availableMMlist);

		for( Driver driver : drivers ) {
			String displayName = val.createDescriptionLine( driver, "EVAL", extractorLocation);
			// For example, with a 64-bit tag "All Platforms" becomes "All 64-bit Platforms", and
			// the " (EVAL)" marker is dropped.
			displayName = displayName.replace(" (EVAL)", "").replace("All Platforms", "All " + bits + " Platforms");
			// One driver can yield several comma-separated descriptions. The driver is added once
			// for each description whose merge module exists, so it can appear in evaldList more
			// than once.
			String[] descriptionsList = displayName.split(",");
			for(String description : descriptionsList ){
				if( mmMap.driverMmExists(description, availableMMlist, tag) ){
					evaldList.add(driver);
					evalDrivers.add(description);
				}
			}
		}
		log.traceln("returning.");
	}
		
	
	/**
	 * executeConsoleAction(): This method is called to display the EVAL drivers that will be installed. It then 
	 * sets the corresponding OEM, evaluation and license variables needed by installer.
	 */
	public void executeConsoleAction() throws PreviousRequestException {
		try{
			cu = (ConsoleUtils) cccp.getService(ConsoleUtils.class);
			boolean isOEM = false ;

			getValues();
			String bits = tag.contains("64") ? "64-bit"  :  "32-bit"; 
			
			// Without clearing, returning to this panel would append the same drivers again to the
			// static lists.
			evaldList.clear();
			evalDrivers.clear();
			populateEvalDrivers();
			boolean ret = false;
			/**
			 * In this block , drivers with EVAL licence are collected
			 */

			System.out.println("@evalDrivers size="+evalDrivers.size());
			String[] selDrivers = evalDrivers.toArray(new String[evalDrivers.size()]);
			String[] keyDescriptions = new String[evalDrivers.size()];
			
			String duplicateDrivers = val.getDuplicateDrivers(selDrivers);
			
			// Conflicting versions are resolved with the user before the list is shown, so
			// selDrivers may shrink here.
			if(!duplicateDrivers.isEmpty()){
				// Duplicate Driver Found
				// Output appropriate driver names
				selDrivers = handleDuplicateDriver(selDrivers, tag,cu);
			}
			
			installConnect71Docs = false;	// stand alone Connect 7.1 documentation
			
			for(String displayName : selDrivers){
				// Once any driver needs the documentation module the flag stays true.
				if(installConnect71Docs == false){
					installConnect71Docs = val.checkInstallDocMM(displayName);
				}
			}
			boolean isNot71Driver = false ;
			boolean install71DM = false;
			// Reset because these fields keep their values when the panel is entered again.
			installOpenSSL = false;
			installLibCurl = false;
			
			if(installOpenSSL == false){installOpenSSL = val.checkInstallOpenSSLMM(selDrivers);}
			if(installLibCurl == false){installLibCurl = val.checkInstallLibCurlMM(selDrivers);}
			
			for(String displayName : selDrivers){
				if(!("7.1".equalsIgnoreCase(val.extractVersionInfo(displayName)))){
					isNot71Driver = true;
					break;
				}
			}
			// True only when every selected driver reports version "7.1". It is also true when
			// selDrivers is empty, because the loop never runs.
			install71DM = !isNot71Driver;
			System.out.println("install71DM="+install71DM);
			log.tracelnConsole("&&&&&&&&**********&&&&&&&&&&***********"+Arrays.toString(selDrivers),cu);
			// A true result means required merge modules are missing. The user sees
			// val.ErrorString and the installation aborts with -1.
			if(val.checkAvailableMMs(selDrivers, extractorLocation, currentRevision, tag, installConnect71Docs, install71DM, installOpenSSL, installLibCurl)){
				cu.promptAndGetValue(val.ErrorString + "\nExiting Installation.", false);
				cccp.abortInstallation(-1);
				return;
			}
				
			//set variables for each
			log.traceln("**************"+evaldList.size()+","+selDrivers.length);

			// evaldList is not reduced by duplicate resolution, so the OEM and bulk flags below
			// consider every eval driver found.
			List <Driver> dList = evaldList;
			System.out.println("evalDrivers="+evalDrivers.toString()+","+dList.size());
			if (dList != null && dList.size() > 0){
				cu.wprintln("\nYou have selected the following to install:");
				cu.wprintln("============================================\n");
				String displaySelectedDriver = "";
				// Numbering starts at 1; each entry looks like "1: <description>" followed by a
				// tab and a newline.
				for (int select = 1; select <= selDrivers.length ; select++){
					log.traceln("Value of select="+select);
					displaySelectedDriver = displaySelectedDriver + select + ": " + selDrivers[select-1] + "\t\n";
				}
				cu.wprintln(displaySelectedDriver);
				
				for (Driver evalDriver : dList){
					log.tracelnConsole("&&&&&&&&**********"+evalDriver.getDescription()+"^^^^^",cu);
					if (evalDriver.getIsOEM()){

						// $OEM$ is only ever set to true here; it is never reset to false.
						cccp.setVariable("$OEM$", true);
						isOEM = true;
					}
					
					if (!evalDriver.getHasBulk()){

						// suppress bulk load menus when 1 or more of the selected eval drivers does not have a Bulk Load driver
						cccp.setVariable("$DISABLE_BULK$", "1");
					}

					log.tracelnConsole(" executeConsoleAction(): isOEM is " + isOEM,cu);
				}
					
				log.traceln("%%%%%%%%%%%%%%SelectedDriver=" + Arrays.toString(selDrivers));
				// Stored in Arrays.toString form, for example "[a, b]".
				cccp.setVariable("$SELECTED_DRIVERS$", Arrays.toString(selDrivers));
				log.traceln("$SELECTED_DRIVERS$="+cccp.substitute("$SELECTED_DRIVERS$"));
				cccp.setVariable("$DISPLAY_SELECTED_DRIVERS$", displaySelectedDriver);
				cccp.setVariable("$EVAL$", "1");
				cccp.setVariable("$LICENSED$","0");
				cu.wprintln("     ");
				cu.wprintln(" ");
			}	
			
			// Reached even when no eval driver was found, so the user always confirms this panel.
			cu.enterToContinue();
			
		} catch (NullPointerException npe) {
			log.traceln("some NPE " + Thread.currentThread().getStackTrace()[ 1 ]);
			npe.printStackTrace() ;
		} catch (PreviousRequestException pre) {
			// Rethrown ahead of the generic handler so the installer can show the previous panel.
			throw pre;
		} catch (Exception e) {
			log.traceln("Some generic exception " + Thread.currentThread().getStackTrace()[ 1 ]);
			e.printStackTrace();
		}		
	}	

	/**
	 * handleDuplicateDriver(String[] selDrivers, String installerTag, ConsoleUtils cu2): This method is called to output the list of duplicate drivers and resolve the conflict before the list gets displayed to the 
	 * user. The versions not chosen by the user are removed from the list.
	 * @param	selDrivers	String containing the list of selected drivers
	 * @param	installerTag	String containing the tag of 32 and 64 installer
	 * @param	cu2	ConsoleUtils used for the prompts
	 * @return	String array of selected driver
	 */
	protected String[] handleDuplicateDriver(String[] selDrivers, String installerTag, ConsoleUtils cu2) throws PreviousRequestException{
		log.tracelnConsole("handleDuplicateDriver: ("+Arrays.toString(selDrivers)+" ,installerTag" + installerTag+ ")",cu);
		try {
			// The passed ConsoleUtils replaces the field, and later prompts use it.
			cu = cu2;
			System.out.println(">>>"+Arrays.toString(selDrivers));
			// Removals are made on this trimmed copy, while the untouched selDrivers is still used
			// for matching.
			ArrayList<String> selDriversCopy = new ArrayList<String>(); 
			for(String eachSelDriver:selDrivers){
				selDriversCopy.add(eachSelDriver.trim());
			}			
			String duplicateDrivers = val.getDuplicateDrivers(selDrivers);
			// extract driver name from duplicate drivers
			if(!duplicateDrivers.isEmpty()){
				boolean noResolution = false;
				// getDuplicateDrivers returns one driver name per line.
				String[] dupDriversList = duplicateDrivers.split("\\n");
				for(String eachDuplDriverName : dupDriversList){
					log.tracelnConsole("@@@@@@@@@@@@@@@@@@@@@" + eachDuplDriverName, cu);
				// Keys start at 1 in selDrivers order, so they match the numbers printed to the
				// user.
				HashMap<Integer, String> hmap = new HashMap<Integer, String>();
					int n =1;
					hmap.clear();
					
					for (String eachSelDriver : selDrivers) {	
						System.out.println("eachSelDriver::"+eachSelDriver);
						// Substring match: every description containing the duplicated name is
						// offered as a choice.
						if (eachSelDriver.contains(eachDuplDriverName)) {
							System.out.println(eachSelDriver+" contains "+eachDuplDriverName + " and "+hmap.size());
							hmap.put(n, eachSelDriver);
							n=n+1;
						}
					}
					cu.wprintln("We've found some conflicting versions of the same driver. Please select the driver to install:");
					for (int i = 1; i <= hmap.size(); i++) {
						cu.wprintln( i + "::" + hmap.get(i));
					}
					String selectedConflict = cu.promptAndGetValue("Please enter the number associated with the driver:");
					int key =0;				
					while(true){
						try {
							key = Integer.parseInt(selectedConflict);	
						} catch (NumberFormatException e) {
							selectedConflict = cu.promptAndGetValue("Invalid Option. Please re-enter option:");
							continue;
						}
						// a second invalid number leaves this duplicate unresolved
						do {
							if(hmap.get(key) != null){
								String chosenDriver = hmap.get(key);
								System.out.println("you have selected:" + key	+ " means " + chosenDriver);			
								String mmName = mmMap.createMMname(chosenDriver, installerTag);
								log.traceln("mmName="+mmName);
								String conflict_drivers=null;
								conflict_drivers = cccp.substitute("$CONFLICT_DRIVERS$");
								// Each chosen merge module name is appended after a comma, so the
								// variable gains one entry per resolved conflict.
								conflict_drivers = conflict_drivers+","+mmName;
								cccp.setVariable("$CONFLICT_DRIVERS$",conflict_drivers);		
								log.tracelnConsole("\n\nconflict_drivers=" + cccp.substitute("$CONFLICT_DRIVERS$"),cu);					
								// delete all other duplicate Driver versions
								for (int i = selDriversCopy.size() - 1; i >= 0; i--) {
									String selDriverCopy = selDriversCopy.get(i);
									System.out.println("test.handleDuplicateDriver()#######0"+selDriverCopy);
								   for (Integer key1 : hmap.keySet()) {
									   String delDriver = hmap.get(key1).trim();
									   // key1 is unboxed here, so this compares numbers and not
									   // Integer references. Every offered version except the
									   // chosen one is removed.
									   if (key1 != key && selDriverCopy.contains(delDriver)) {
											log.tracelnConsole("::"+ delDriver,cu);
											selDriversCopy.remove(delDriver);
									   }
								   }
								}
								break;
							}
							selectedConflict =cu.promptAndGetValueWithDefaultValue("Invalid Number.Please re-enter option::", "1");
							try {
								key = Integer.parseInt(selectedConflict);
							} catch (NumberFormatException e) {
								key = 0;
							}
						} while (hmap.get(key) != null);
						break;
					}
				}
			}
			// Returned even when nothing was removed, so callers always receive trimmed
			// descriptions.
			selDrivers = selDriversCopy.toArray(new String[selDriversCopy.size()]);
			log.tracelnConsole("seldrivers length="+selDrivers.length,cu);	
			
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return selDrivers;
	}
	
	/**
	 * getTitle Method: This method returns title to be displayed when this particular code is executed.
	 */
	 public String getTitle(){
		 return "Evaluation Information";
	 }
	 
	 /**Runs the console action with sample values
	 * @param args
	 */
	public static void main(String[] args) {

			ConsoleEvalDrivers ce = new ConsoleEvalDrivers();
			ce.verMaj = "8";
			ce.verMin = "1";
			ce.verRev = "1";
			ce.verSubrev = "0";
			ce.currentRevision = ce.verMaj + "." + ce.verMin + "." +ce.verRev + "." +ce.verSubrev;
			ce.extractorLocation = "C:/temp";
			ce.prodLocation = "C:/temp/1";
			ce.prodName = "Progress DD for ODBC";
			ce.tag = "win64";
			try{
				ce.executeConsoleAction();
			}
			catch(PreviousRequestException e){
				e.printStackTrace();
			}
	}
	
}
