/*
 * Builds a numbered console menu of the drivers recorded in the product's registry file, lets the
 * user choose some or all of them, and turns the confirmed choice into per-driver uninstall flags.
 * executeConsoleAction first clears the choices and flags left by an earlier run. getValues then
 * reads the install directory and product name, and populateInstalledDrivers fills
 * installedDriversMap with keys starting at 1. The selection loop repeats until the input parses,
 * is in range and is confirmed. populateDriverShortNamesToUninstall then maps the chosen
 * descriptions to short names, and setValues writes $COMPLETE_UNINSTALL$ plus one
 * $uninstall.<name>$ variable for each name; selection state lives in static fields shared by all
 * instances.
 */
package com.galletro.datadirect.odbc.console;

import com.galletro.datadirect.common.CommonValidations;
import com.galletro.datadirect.common.CustomCodeLogger;
import com.galletro.datadirect.common.MergeModuleNameMap;
import com.galletro.datadirect.odbc.action.DriversInstalled;
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.IASys;
import com.zerog.ia.api.pub.PreviousRequestException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConsoleUninstallInfo extends CustomCodeConsoleAction {
	private static final boolean OPTION_TRACE_ON = true;
	protected CustomCodeLogger log = new CustomCodeLogger(OPTION_TRACE_ON);

	/**
	 * Menu lines shown to the user, rebuilt from installedDriversMap on every run.
	 */
	private static ArrayList<String> installedDriversIndex = new ArrayList<String>();
	private static List<String> driversToUninstall = new ArrayList<String>();
	private static List<String> driverShortNamesToUninstall = new ArrayList<String>();
	private static Map<Integer, String> installedDriversMap = new HashMap<Integer, String>();
	private String prodLocation="";
	private String ddProdName;
	/**
	 * total number of installed drivers on the machine
	 */
	private static int totalNoOfDriversInstalled = 0;
	private static int uninstallIndex = 0;
	
	/**
	 * This flag determines if user selected to uninstall all installed drivers.
	 */
	private static boolean completeUninstall = false;
	
	private ConsoleUtils cu;

	@Override
	public boolean setup() {
		IASys.setPreviousEnabled(true);
		return true;
	}

	/**
	 * Method that returns the title of the console action.
	 * 
	 * @return String Title of the console action.
	 */
	public String getTitle() {
		return "Uninstall Drivers";
	}

	@Override
	public void executeConsoleAction() throws PreviousRequestException {
		log.traceln("called.");	
		try {
			cu = (ConsoleUtils) cccp.getService(ConsoleUtils.class);
			// a run after going back starts again: no earlier menu lines or choices
			installedDriversIndex.clear();
			// Flags set to "1" by an earlier run are blanked before the name list is cleared, so a
			// smaller new choice leaves no stale flag behind.
			for (String dsn : driverShortNamesToUninstall) {
				cccp.setVariable("$uninstall." + dsn.toLowerCase() + "$", "");
			}
			driverShortNamesToUninstall.clear();
			completeUninstall = false;
			// getValues must run first, because populateInstalledDrivers builds its path and
			// labels from prodLocation and ddProdName.
			getValues();
			populateInstalledDrivers();
					
			boolean isError=false;
			log.traceln("To uninstall:");
			
			// prepare installedDriversIndex array listing to display driver selection
			Set<Integer> keys = installedDriversMap.keySet();
			for (Integer key : keys) {				
				installedDriversIndex.add("  "+ key + ". " + installedDriversMap.get(key));
				log.traceln(key + ". " + installedDriversMap.get(key));
			}
			// The "All drivers" entry is numbered one past the last driver, so with 3 drivers it
			// is 4.
			int allIndex = keys.size() + 1;
			installedDriversIndex.add("  "+ allIndex + ". All drivers");
			log.traceln(allIndex + ". All drivers");
			
			String msgInvalid = "Invalid driver number entered: ";
			String msgReturning = "Returning to uninstall driver selection...";
			
			// loop until everything is valid
			while (true)			
			{								
				isError=false;
				driversToUninstall.clear();
				String enteredUninstallIndexesStr = "";
	
				// display the driver names and let the user select one or more drivers to be uninstalled
				cu.wprintln("You have the following drivers available to uninstall:");
				cu.wprintln(" ");
				for (String driver : installedDriversIndex) {
					cu.wprintln(driver);
				}
				cu.wprintln(" ");
				cu.wprintln("Enter the number(s) of the drivers to uninstall.  Use a comma to separate multiple numbers entered.");
				cu.wprintln(" ");
				
				// read what the user input
				enteredUninstallIndexesStr = cu.promptAndGetValue("Drivers to uninstall").replaceAll(" +", "").replaceAll(",,+", ",");
				log.traceln("user entered: "+ enteredUninstallIndexesStr);
				
				// validate user input
				String[] enteredUninstallIndexes = enteredUninstallIndexesStr.split(",");
				for (String indexStr : enteredUninstallIndexes) {
					log.traceln("validate index input: "+ indexStr);
					try
					{
						int index = Integer.parseInt(indexStr);
						// Valid numbers run from 1 to totalNoOfDriversInstalled + 1, where the
						// last one means all drivers; checking stops at the first bad entry.
						if (index <= 0 || index > totalNoOfDriversInstalled + 1) // All drivers option
						{
							isError=true;
							cu.wprintln(" ");
							cu.wprintln(msgInvalid + indexStr +".  " + msgReturning);
							cu.wprintln(" ");
							log.traceln("Error: Out of range");					
							break;
						}						
					} 
					catch (NumberFormatException ex) 
					{
						isError=true;
						cu.wprintln(" ");
						cu.wprintln(msgInvalid + indexStr +".  " + msgReturning);
						cu.wprintln(" ");
						log.traceln("Error: Number format");					
						break;
					}
				}
							
				if (!isError) 
				{
					// A complete uninstall is chosen if the input text contains the All-drivers
					// number, or if the count of distinct entries reaches the driver count; for
					// example, with 3 drivers, "3,1,2" qualifies.
					if (enteredUninstallIndexesStr.contains(String.valueOf(allIndex)) || new HashSet<String>(Arrays.asList(enteredUninstallIndexes)).size() >= totalNoOfDriversInstalled) {
						completeUninstall = true;
					}				

					// display the confirmation message, returns to uninstall driver selection if not confirmed
					cu.wprintln(" ");
					String d = "";
					if (completeUninstall)
					{
						cu.wprintln("You have selected a complete uninstall of all the drivers.");
						log.traceln("User selected a complete uninstall.");
						// A complete uninstall queues every mapped driver from 1 to the total,
						// whatever numbers were typed.
						for (int i = 1; i <= totalNoOfDriversInstalled; i++) {
							d = installedDriversMap.get(i);
							log.traceln("adding to driversToUninstall d = " + d);
							driversToUninstall.add(d);
						} 
					}	
					else
					{
						cu.wprintln("You have selected these drivers to uninstall:");
						cu.wprintln(" ");
						for (String indexStr : enteredUninstallIndexes) {
							d = installedDriversMap.get(Integer.parseInt(indexStr));	
							log.traceln("adding to driversToUninstall d = " + d);
							driversToUninstall.add(d);
							cu.wprintln("  " + d);
							log.traceln("to uninstall: "+ d);
						}
					}
					
					cu.wprintln(" ");
					if (cu.promptAndYesNoChoice("Is this correct?")) 
					{
						cu.wprintln(" ");
						isError=false;
					}
					else
					{
						// Declining resets the complete flag and redisplays the menu, and
						// driversToUninstall is cleared at the top of the next pass.
						completeUninstall = false;
						isError=true;
						cu.wprintln(" ");
						cu.wprintln(msgReturning);
						cu.wprintln(" ");
						log.traceln(msgReturning);
					}
				}
				
				if (!isError) 
				{
					break;	
				}
			}
				
			cu.wprintln("Preparing driver uninstallers...");
			cu.wprintln(" ");
			// Short names are derived only after confirmation, and setValues turns them into
			// flags.
			populateDriverShortNamesToUninstall();
			setValues();
			cu.enterToContinue();

		} catch (NullPointerException npe) {
			log.traceln("some NPE " + Thread.currentThread().getStackTrace()[1]);
			npe.printStackTrace();
		} catch (PreviousRequestException pre) {
			throw pre;
		} catch (Exception e) {
			log.traceln("Some generic exception "
					+ Thread.currentThread().getStackTrace()[1]);
			e.printStackTrace();
		}
		log.traceln("returned.");	
	}

	// get the virtual label values
	private void getValues() {
		log.traceln("called.");	
		prodLocation = cccp.substitute("$USER_INSTALL_DIR$");
		ddProdName = cccp.substitute("$DD_PRODUCT_NAME$");
		log.traceln("prodLocation = " + prodLocation);
		log.traceln("ddProdName = " + ddProdName);
		log.traceln("returned.");
	}	
	
	
	// set the virtual label values
	private void setValues() {
		log.traceln("called.");
		
		// set complete uninstall flag
		cccp.setVariable("$COMPLETE_UNINSTALL$", String.valueOf(completeUninstall));
		log.traceln("$COMPLETE_UNINSTALL$ = " + String.valueOf(completeUninstall));
		
		// set uninstall drivers
		for (String dsn : driverShortNamesToUninstall) {
			String varName = "$uninstall." + dsn.toLowerCase() + "$";
			cccp.setVariable(varName, "1");
			log.traceln(varName + " = 1");
		}

		log.traceln("returned.");
	}	

	// look for the registry file in the installation directory and get all the drivers installed
	private void populateInstalledDrivers() {
		log.traceln("called.");
		// The path is prodLocation/install/ followed by CommonValidations.REGISTRY_XML_NAME.
		String regFileName=prodLocation+ File.separator+"install"+File.separator + CommonValidations.REGISTRY_XML_NAME;
		log.traceln("regFileNameee ="+regFileName);
		DriversInstalled di = new DriversInstalled();
		
		// If file does not exist, then this must be a new installation. Nothing to uninstall
		if (!new File(regFileName).exists()) {
			log.traceln("This is a new installation or the " + regFileName + " file is not found. So we can't get the installed drivers");
			return;
		}else {
			List<String> aList = di.getFeaturesInstalled(ddProdName, prodLocation);
			log.traceln("DriversInstalled returned alist="+aList.toString());
			installedDriversMap.clear();
			int j=1;
			for (int i = 0; i < aList.size(); i++) 
			{							
				String aDriver=aList.get(i);	
				// Entries containing Common or Doc are skipped, and OpenSSL and LibCurl entries
				// only set their installed flags; any other entry gets the next number j, starting
				// at 1 in list order.
				if(aDriver.contains("Common") || aDriver.contains("Doc")) 
				{				
				}
				else if(aDriver.contains("OpenSSL"))
				{
					cccp.setVariable("$INSTALLED_OPENSSLMM$", "true");
				}
				else if(aDriver.contains("LibCurl"))
				{
					cccp.setVariable("$INSTALLED_LIBCURLMM$", "true");
				}	
				else
				{
					log.traceln("installed: "+aDriver);
					// Entries are comma-separated: field 3 is the state, with "Installed)" shown
					// as "Install)", and fields 1 and 2 form the label, so
					// "x,Foo,Driver,(Installed)" becomes "Foo Driver (Install)"; Preview products
					// use field 1 plus " Preview".
					String installState=aDriver.split(",")[3].replace("Installed)", "Install)");// display Install label even if driver is installed
					String driverDescr=aDriver.split(",")[1]+" "+aDriver.split(",")[2];
					if(ddProdName.contains("Preview"))
						driverDescr=aDriver.split(",")[1]+" Preview" ;
					installedDriversMap.put(j, driverDescr+" "+installState);
					log.traceln("installedDriversMap.put("+j +", "+ driverDescr + " " +installState+")");
					j++;				
				}
			}
			// This count sets the valid menu range and the upper bound of the complete-uninstall
			// loop.
			totalNoOfDriversInstalled = installedDriversMap.size();
			log.traceln("totalNoOfDriversInstalled: "+ totalNoOfDriversInstalled);		
		}		
		log.traceln("returned.");
	}
	
	
	private void populateDriverShortNamesToUninstall() {
		log.traceln("called.");
		MergeModuleNameMap mmMap = new MergeModuleNameMap();
		for (String driver : driversToUninstall) {
			log.traceln("driver long name: " + driver);
			// setValues lowercases each short name when it builds the variable name.
			String dsn = mmMap.extractDriverShortName(driver);
			driverShortNamesToUninstall.add(dsn);
			log.traceln("driver short name: " + dsn);
		}
		log.traceln("returned.");
	}

	public static void main(String[] argv) {
		ConsoleUninstallInfo ce = new ConsoleUninstallInfo();
		ce.prodLocation="C:\\Program Files\\Progress\\DataDirect\\ODBC_80";
		ce.ddProdName="DataDirect for ODBC 8.0 - 64 bit";

		try {
			ce.executeConsoleAction();
		} catch (PreviousRequestException e) {
			e.printStackTrace();
		}
	}

}
