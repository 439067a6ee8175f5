/*
 * Decides during an uninstall whether the installer variable $uninstall.libcurlmm$ should be set
 * to "1", and sets it if so. uninstall stores the proxy in the static uip and then calls
 * getValues. getValues uses uip to list the installed features, marks which of nine named drivers
 * are present, and reads each driver's $uninstall.<name>$ variable into static fields. uninstall
 * then derives one flag per driver from those fields. It sets the variable only when every driver
 * is absent or marked for uninstall and $INSTALLED_LIBCURLMM$ reads "true". Installing does
 * nothing.
 */
package com.galletro.datadirect.odbc.action;

import com.galletro.datadirect.common.CommonValidations;
import com.galletro.datadirect.common.CustomCodeLogger;
import com.galletro.datadirect.common.MergeModuleNameMap;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.util.List;

public class UninstallLibCurl extends CustomCodeAction  {
    // SET FLAG TRUE/FALSE TO TURN TRACE ON/OFF
    private static boolean OPTION_TRACE_ON = true;
    
    /**
     * Because OPTION_TRACE_ON is declared and initialised first, the logger is built with tracing
     * on.
     */
    protected static CustomCodeLogger log = new CustomCodeLogger(OPTION_TRACE_ON);
    
    /**
     * Read from $USER_INSTALL_DIR$ in getValues and passed to
     * DriversInstalled.getFeaturesInstalled.
     */
    private String prodLocation;
    
    /**
     * Read from $DD_PRODUCT_NAME$; this is the other argument to getFeaturesInstalled.
     */
    private String ddProdName;
    
    @Override
    public String getUninstallStatusMessage() {
        return null;
    }
    @Override
    public String getInstallStatusMessage() {
        return null;
    }
    /**
     * Holds the proxy from the current uninstall call so that getValues can reach it; it must be
     * assigned before getValues runs.
     */
    private static UninstallerProxy uip; 
    private static String installedDrivers;
    /**
     * Raw value of $INSTALLED_LIBCURLMM$; only "true", compared ignoring case, lets uninstall set
     * the variable.
     */
    private static String installedLibCurl;
    /**
     * Raw $uninstall.<driver>$ values; only "1", compared ignoring case, counts as that driver
     * being uninstalled.
     */
    private static String isUninstallGoogleAnalytics;
    private static String isUninstallOracleWP;
    private static String isUninstallSQLServerWP;
    private static String isUninstallGreenplum;
    private static String isUninstallPostgressSQL;
    private static String isUninstallRedshift;
    private static String isUninstallHive;
    private static String isUninstallSparkSQL;
    private static String isUninstallMySQL;
    
    /**
     * getValues sets these to true when the matching short name appears in the feature list;
     * nothing in this class sets them back to false.
     */
    private static boolean gaInstalled;
    private static boolean oracleWPInstalled;
    private static boolean sqlServerWPInstalled;
    private static boolean postgressSQLInstalled;
    private static boolean hiveInstalled;
    private static boolean redshiftInstalled;
    private static boolean mySQLInstalled;
    private static boolean sparkSQLInstalled;
    private static boolean greenplumInstalled;
    
    /**
     * Intentionally empty; the decision is made only at uninstall time.
     */
    @Override
    public void install(InstallerProxy installerProxy) throws InstallException {
		// no operation
    	
    }
    /**
     * Any exception raised inside the try, including one from getValues, is printed and swallowed.
     * In that case $uninstall.libcurlmm$ is left as it was and no InstallException reaches the
     * caller.
     */
    @Override
    
    public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException {
    	log.traceln("called.");
        try{
        	Boolean d1 = false;
        	Boolean d2 = false;
        	Boolean d3 = false;
        	Boolean d4 = false;
        	Boolean d5 = false; 
        	Boolean d6 = false;
        	Boolean d7 = false;
        	Boolean d8 = false;
        	Boolean d9 = false;
        	// This assignment must come before getValues, which reads every installer variable
        	// through uip.
        	uip = uninstallerProxy;
        	getValues();
        	// Each flag is set when its driver is not installed or is being uninstalled
        	if(gaInstalled && isUninstallGoogleAnalytics.equalsIgnoreCase("1") || !gaInstalled){
        		d1 = true;
        	}
        	if(oracleWPInstalled && isUninstallOracleWP.equalsIgnoreCase("1") || !oracleWPInstalled){
        		d2 = true;
        	}
        	
        	if(sqlServerWPInstalled && isUninstallSQLServerWP.equalsIgnoreCase("1") || !sqlServerWPInstalled){
        		d3 = true;
        	}
        	if(postgressSQLInstalled && isUninstallPostgressSQL.equalsIgnoreCase("1") || !postgressSQLInstalled){
            	d4 = true;
        	}
        	if(mySQLInstalled && isUninstallMySQL.equalsIgnoreCase("1") || !mySQLInstalled){
            	d5 = true;
        	}
        	// Example: hive installed with $uninstall.hive$ "0" gives d6 false; hive absent gives
        	// d6 true whatever the variable holds.
        	if(hiveInstalled && isUninstallHive.equalsIgnoreCase("1") || !hiveInstalled){
            	d6 = true;
        	}
        	if(sparkSQLInstalled && isUninstallSparkSQL.equalsIgnoreCase("1") || !sparkSQLInstalled){
            	d7 = true;
        	}
        	if(redshiftInstalled && isUninstallRedshift.equalsIgnoreCase("1") || !redshiftInstalled){
            	d8 = true;
        	}
        	if(greenplumInstalled && isUninstallGreenplum.equalsIgnoreCase("1") || !greenplumInstalled){
            	d9 = true;
        	}
       	log.traceln("D1"+ d1);
    	log.traceln("D2"+ d2);
    	log.traceln("D3"+ d3);
    	log.traceln("D4"+ d4);
    	log.traceln("D5"+ d5);
    	log.traceln("D6"+ d6);
    	log.traceln("D7"+ d7);
    	log.traceln("D8"+ d8);
    	log.traceln("D9"+ d9);
        // The checks stop at the first false flag. installedLibCurl is tested last, so if all nine
        // flags are true but $INSTALLED_LIBCURLMM$ is "false", nothing is set.
        if(d1 == true && d2 == true && d3 == true && d4 == true && d5 == true && d6 == true && d7 == true && d8 == true && d9 == true && installedLibCurl.equalsIgnoreCase("true")){
        		uip.setVariable("$uninstall.libcurlmm$", "1");
        		log.traceln("UnInstall_Libcurl =1");
        		// Reads the variable back through substitute to trace the value as the proxy now
        		// resolves it.
        		log.traceln(	"$uninstall.libcurlmm$= "+ uip.substitute("$uninstall.libcurlmm$") );
        }	
    }catch(Exception e){
    	e.printStackTrace();
    }
  }
	
/**
 * Fills the static flags and strings that uninstall tests. Each feature entry is reduced to a
 * lowercase short name and compared with nine fixed names; any other name changes no flag and so
 * cannot block the variable.
 */
private void getValues(){
		log.traceln("Inside method getvalues");
		DriversInstalled di = new DriversInstalled();
        prodLocation = uip.substitute("$USER_INSTALL_DIR$");
        ddProdName = uip.substitute("$DD_PRODUCT_NAME$");
        String regFileName = prodLocation+File.separator+"install"+File.separator+CommonValidations.REGISTRY_XML_NAME;
        log.traceln("regFileNameee ="+regFileName);
        List<String> aList = di.getFeaturesInstalled(ddProdName, prodLocation);
        log.traceln("DriversInstalled returned alist="+aList.toString());
        MergeModuleNameMap mmap = new MergeModuleNameMap();
       // Prepare a list containing only the short names. The prefix is not relevant
        String sortNamesArray[] = new String[aList.size()];
        for (int i = 0; i < aList.size(); i++) {
             // Drops the first character and turns commas into spaces; for example "Xname,part"
             // becomes "name part". An empty entry makes substring(1) throw, and uninstall catches
             // the exception.
             String aDriver = aList.get(i).substring(1).replace(",", " ");
             log.traceln("aDriver: "+aDriver);
             String driver = mmap.extractDriverShortName(aDriver.trim()).toLowerCase();
             sortNamesArray[i] = driver;
            if (driver.equalsIgnoreCase("googleanalytics")) {
            	gaInstalled = true;
            }else if (driver.equalsIgnoreCase("oraclewp")) {
            	oracleWPInstalled = true;
            }else if (driver.equalsIgnoreCase("sqlserverwp")) {
            	sqlServerWPInstalled = true;
            }else if (driver.equalsIgnoreCase("postgresql")) {
            	postgressSQLInstalled = true;
            }else if (driver.equalsIgnoreCase("redshift")) {
            	redshiftInstalled = true;
            }else if (driver.equalsIgnoreCase("hive")) {
            	hiveInstalled = true;
            }else if (driver.equalsIgnoreCase("sparksql")) {
            	sparkSQLInstalled = true;
            }else if (driver.equalsIgnoreCase("mysql")) {
            	mySQLInstalled = true;
            }else if (driver.equalsIgnoreCase("greenplum")) {
            	greenplumInstalled = true;
            }
        }
      
        // Read after the loop; uninstall tests only these strings and the flags, so the order of
        // these reads does not matter.
        installedLibCurl = uip.substitute("$INSTALLED_LIBCURLMM$");
        isUninstallGoogleAnalytics = uip.substitute("$uninstall.googleanalytics$");
        isUninstallMySQL = uip.substitute("$uninstall.mysql$");
        isUninstallSparkSQL = uip.substitute("$uninstall.sparksql$");
        isUninstallHive = uip.substitute("$uninstall.hive$");
        isUninstallRedshift = uip.substitute("$uninstall.redshift$");
        isUninstallPostgressSQL = uip.substitute("$uninstall.postgresql$");
        isUninstallSQLServerWP = uip.substitute("$uninstall.sqlserverwp$");
        isUninstallOracleWP = uip.substitute("$uninstall.oraclewp$");
        isUninstallGreenplum = uip.substitute("$uninstall.greenplum$");
        
       log.traceln("Installed_Drivers ="+installedDrivers);
       log.traceln("IsUninstall_GoogleAnalytics ="+isUninstallGoogleAnalytics);
       log.traceln("IsUninstallHive ="+isUninstallHive);
       log.traceln("IsUninstallRedshift ="+isUninstallRedshift);
       log.traceln("IsUninstallMySQL ="+isUninstallMySQL);
       log.traceln("IsUninstallSparkSQL ="+isUninstallSparkSQL);
       log.traceln("IsUninstallPostgressSQL ="+isUninstallPostgressSQL);
       log.traceln("IsUninstallSQLServerWP ="+isUninstallSQLServerWP);
       log.traceln("IsUninstallOracleWP ="+isUninstallOracleWP);
       
       log.traceln("IsUninstallGreenPlum ="+isUninstallGreenplum);
       log.traceln("Installed_LibCurl ="+installedLibCurl);
  }
}
