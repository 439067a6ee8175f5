/*
 * Decides during uninstall whether the OpenSSL merge module should be marked for removal.
 * uninstall stores the proxy in a static field and then calls getValues, which sets a per-driver
 * installed flag from the features listed under the product location and reads each driver's
 * uninstall selection and the OpenSSL install marker from installer variables. uninstall then
 * reduces the twelve drivers to twelve conditions and sets $uninstall.opensslmm$ to "1" only when
 * every condition holds and OpenSSL was recorded as installed. All state lives in static fields,
 * so getValues must run after uip is assigned and before the conditions are evaluated.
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

/**
*
* Uninstall action that decides whether the OpenSSL merge module should be uninstalled
*
*/
public class UninstallOpenSSL extends CustomCodeAction {

	/**
	 * Tracing is switched on for the shared static logger created on the next line.
	 */
	private static boolean OPTION_TRACE_ON = true;
	protected static CustomCodeLogger log = new CustomCodeLogger(OPTION_TRACE_ON);
	/**
	 * Assigned at the start of uninstall; getValues reads every installer variable through it, so
	 * it must be set first.
	 */
	private static UninstallerProxy uip;
	/**
	 * Compared case-insensitively with "true"; any other value, including an empty one, leaves the
	 * merge module unmarked.
	 */
	private static String installedOpenSSL;
	/**
	 * Raw values of the $uninstall.<driver>$ variables; only "1" (case-insensitive) counts as
	 * selected for uninstall.
	 */
	private static String isUninstallGreenplum;
	private static String isUninstallDB2;
	private static String isUninstallOracleWP;
	private static String isUninstallOpenedge;
	private static String isUninstallImpala;
	private static String isUninstallSybaseWP;
	private static String isUninstallSQLServerWP;
	private static String isUninstallPostgressSQL;
	private static String isUninstallRedshift;
	private static String isUninstallHive;
	private static String isUninstallSparkSQL;
	private static String isUninstallMySQL;
	/**
	 * These flags start false and getValues only ever sets them to true, for drivers found among
	 * the installed features.
	 */
	private static boolean greenplumInstalled;
	private static boolean db2Installed;
	private static boolean oracleWPInstalled;
	private static boolean sqlServerWPInstalled;
	private static boolean postgressSQLInstalled;
	private static boolean hiveInstalled;
	private static boolean impalaInstalled;
	private static boolean mySQLInstalled;
	private static boolean sparkSQLInstalled;
	private static boolean openedgeInstalled;
	private static boolean redshiftInstalled;
	private static boolean sybaseWPInstalled;
	private static String prodLocation;
	private static String ddProdName;
	
	@Override
	public String getInstallStatusMessage() {
		return null;
	}

	@Override
	public String getUninstallStatusMessage() {
		return null;
	}

	@Override
	public void install(InstallerProxy installerProxy) throws InstallException {
	}

	@Override
	public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException {
		log.traceln("called.");
		try {
			// One condition per driver, in order: greenplum, db2, oraclewp, sqlserverwp,
			// postgresql, mysql, hive, sparksql, redshift, impala, openedge, sybasewp.
			Boolean d1 = false;
			Boolean d2 = false;
			Boolean d3 = false;
			Boolean d4 = false;
			Boolean d5 = false;
			Boolean d6 = false;
			Boolean d7 = false;
			Boolean d8 = false;
			Boolean d9 = false;
			Boolean d10 = false;
			Boolean d11 = false;
			Boolean d12 = false;
			uip = uninstallerProxy;
			
			/**
			 * reading values from GUI installer
			 */
			getValues();
			/**
			 * a driver's condition is true if it is not installed or
			 * it was selected for uninstall (value "1")
			 */
			if ((greenplumInstalled && isUninstallGreenplum.equalsIgnoreCase("1")) || (greenplumInstalled==false)) {
				// Example: Greenplum installed with $uninstall.greenplum$ = "0" leaves d1 false,
				// which keeps OpenSSL. Greenplum not installed sets d1 true whatever the variable
				// holds.
				d1 = true;
			}
			if ((db2Installed && isUninstallDB2.equalsIgnoreCase("1")) || (db2Installed==false)) {
				d2 = true;
			}
			if ((oracleWPInstalled && isUninstallOracleWP.equalsIgnoreCase("1")) ||(oracleWPInstalled==false)) {
				d3 = true;
			}
			if ((sqlServerWPInstalled && isUninstallSQLServerWP.equalsIgnoreCase("1")) || (sqlServerWPInstalled==false)) {
				d4 = true;
			}
			if ((postgressSQLInstalled && isUninstallPostgressSQL.equalsIgnoreCase("1")) || (postgressSQLInstalled==false)) {
				d5 = true;
			}
			if ((mySQLInstalled && isUninstallMySQL.equalsIgnoreCase("1")) || (mySQLInstalled==false)) {
				d6 = true;
			}
			if ((hiveInstalled && isUninstallHive.equalsIgnoreCase("1")) || (hiveInstalled==false)) {
				d7 = true;
			}
			if ((sparkSQLInstalled && isUninstallSparkSQL.equalsIgnoreCase("1")) ||(sparkSQLInstalled==false)) {
				d8 = true;
			}
			if ((redshiftInstalled && isUninstallRedshift.equalsIgnoreCase("1")) || (redshiftInstalled==false)) {
				d9 = true;
			}
			if ((impalaInstalled && isUninstallImpala.equalsIgnoreCase("1")) || (impalaInstalled==false)) {
				d10 = true;
			}
			if ((openedgeInstalled && isUninstallOpenedge.equalsIgnoreCase("1")) || (openedgeInstalled==false)) {
				d11 = true;
			}
			if ((sybaseWPInstalled && isUninstallSybaseWP.equalsIgnoreCase("1")) ||(sybaseWPInstalled==false)) {
				d12 = true;
			}
			// Logs each condition so the trace shows which driver blocked OpenSSL removal.
			log.traceln("D1" + d1);
			log.traceln("D2" + d2);
			log.traceln("D3" + d3);
			log.traceln("D4" + d4);
			log.traceln("D5" + d5);
			log.traceln("D6" + d6);
			log.traceln("D7" + d7);
			log.traceln("D8" + d8);
			log.traceln("D9" + d9);
			log.traceln("D10" + d10);
			log.traceln("D11" + d11);
			log.traceln("D12" + d12);
			// A single driver that stays installed keeps OpenSSL in place, because the other
			// drivers may still rely on it.
			if (d1 && d2 && d3 && d4 && d5 && d6 && d7 && d8 && d9 && d10 && d11 && d12) {
				/**
				 * If all driver conditions are true, check if OpenSSL MergeModule was installed or not,
				 * if installed then mark it for uninstall
				 */
				if(installedOpenSSL.equalsIgnoreCase("true")) {
				// Marks the merge module for removal; nothing else here clears this variable.
				uip.setVariable("$uninstall.opensslmm$", "1");
				log.traceln("UnInstall_OpenSSL =1");
				// Reads the variable back through substitute so the trace shows the resolved
				// value.
				log.traceln("$uninstall.opensslmm$= "+ uip.substitute("$uninstall.opensslmm$"));
				}
			}
		} catch (Exception e) {
			// Any failure, such as a variable resolving to null, is only printed. The uninstall
			// goes on and the OpenSSL variable is left unchanged.
			e.printStackTrace();
		}

	}
	
	
	/**
	 * gets all installed drivers and their uninstall selection values,
	 * and whether the OpenSSL MergeModule was installed
	 */
	private void getValues() {
		log.traceln("Inside method getvalues");
		DriversInstalled  di = new DriversInstalled();
		// Install directory and product name are the inputs that getFeaturesInstalled uses to list
		// installed features.
		prodLocation = uip.substitute("$USER_INSTALL_DIR$");
		ddProdName = uip.substitute("$DD_PRODUCT_NAME$");
		String regFileName = prodLocation + File.separator + "install" + File.separator
				+ CommonValidations.REGISTRY_XML_NAME;
		// regFileName is only traced here; the feature list comes from getFeaturesInstalled, not
		// from this path.
		log.traceln("regFileNameee =" + regFileName);
		List<String> aList = di.getFeaturesInstalled(ddProdName, prodLocation);
		log.traceln("DriversInstalled returned alist="+aList.toString());
		MergeModuleNameMap mmap = new MergeModuleNameMap();
		String[] sortNamesArray = new String[aList.size()];
		for (int i = 0; i < aList.size(); i++) {
			/*
			 * skip the leading character of the feature name
			 */
			String aDriver = aList.get(i).substring(1).replace(",", " ");
			log.traceln("aDriver: " + aDriver);
			// Lower-cased short names are matched against the twelve known drivers. A name
			// matching none of them sets no flag, so it never blocks OpenSSL removal.
			String driver = (mmap.extractDriverShortName(aDriver.trim())).toLowerCase();
				sortNamesArray[i] = driver;
				if (driver.equalsIgnoreCase("greenplum")) {
					greenplumInstalled = true;
				} else if (driver.equalsIgnoreCase("db2")) {
					db2Installed = true;
				} else if (driver.equalsIgnoreCase("oraclewp")) {
					oracleWPInstalled = true;
				} else if (driver.equalsIgnoreCase("sqlserverwp")) {
					sqlServerWPInstalled = true;
				} else if (driver.equalsIgnoreCase("postgresql")) {
					postgressSQLInstalled = true;
				} else if (driver.equalsIgnoreCase("redshift")) {
					redshiftInstalled = true;
				} else if (driver.equalsIgnoreCase("hive")) {
					hiveInstalled = true;
				} else if (driver.equalsIgnoreCase("sparksql")) {
					sparkSQLInstalled = true;
				} else if (driver.equalsIgnoreCase("mysql")) {
					mySQLInstalled = true;
				}else if (driver.equalsIgnoreCase("impala")) {
					impalaInstalled = true;
				} else if (driver.equalsIgnoreCase("openedge")) {
					openedgeInstalled = true;
				} else if (driver.equalsIgnoreCase("sybasewp")) {
					sybaseWPInstalled = true;
				}
		}
		/**
		 * whether the OpenSSL merge module was installed
		 */
		installedOpenSSL = uip.substitute("$INSTALLED_OPENSSLMM$");
		/**
		 * get the value from GUI installer
		 */
		isUninstallGreenplum = uip.substitute("$uninstall.greenplum$");
		// Each selection is read after the feature scan, but the order does not matter because the
		// two sets of fields are independent.
		isUninstallDB2 = uip.substitute("$uninstall.db2$");
		isUninstallMySQL=uip.substitute("$uninstall.mysql$");
		isUninstallSparkSQL=uip.substitute("$uninstall.sparksql$");
		isUninstallHive=uip.substitute("$uninstall.hive$");
		isUninstallRedshift=uip.substitute("$uninstall.redshift$");
		isUninstallPostgressSQL=uip.substitute("$uninstall.postgresql$");
		isUninstallSQLServerWP = uip.substitute("$uninstall.sqlserverwp$");
		isUninstallOracleWP = uip.substitute("$uninstall.oraclewp$");
		isUninstallImpala = uip.substitute("$uninstall.impala$");
		isUninstallOpenedge = uip.substitute("$uninstall.openedge$");
		isUninstallSybaseWP = uip.substitute("$uninstall.sybasewp$");
		
		// Traces the raw selection values next to the D1–D12 lines logged later in uninstall, so
		// the two can be compared.
		log.traceln("IsUninstall_Greenplum =" + isUninstallGreenplum);
		log.traceln("IsUninstallDB2 =" + isUninstallDB2);
		log.traceln("IsUninstallHive =" + isUninstallHive);
		log.traceln("IsUninstallRedshift =" + isUninstallRedshift);
		log.traceln("IsUninstallMySQL =" + isUninstallMySQL);
		log.traceln("IsUninstallSparkSQL =" + isUninstallSparkSQL);
		log.traceln("IsUninstallPostgressSQL =" + isUninstallPostgressSQL);
		log.traceln("IsUninstallSQLServerWP =" + isUninstallSQLServerWP);
		log.traceln("IsUninstallOracleWP =" + isUninstallOracleWP);
		log.traceln("IsUninstallOpenedge =" + isUninstallOpenedge);
		log.traceln("IsUninstallSybaseWP =" + isUninstallSybaseWP);
		log.traceln("Installed_OpenSSL " + installedOpenSSL);
		
	}
}
