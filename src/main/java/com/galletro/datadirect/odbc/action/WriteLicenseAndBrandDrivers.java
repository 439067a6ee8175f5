package com.galletro.datadirect.odbc.action;

import com.galletro.datadirect.common.CommonValidations;
import com.galletro.datadirect.common.CustomCodeLogger;
import com.galletro.ddtek.common.ODBCLicenseAPI;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

/**
* This class calls ODBCLicenseAPI to write the license and brand the drivers during installation 
* 
*/
public class WriteLicenseAndBrandDrivers extends CustomCodeAction {

	private static final boolean OPTION_TRACE_ON = true;
	
	/** Logger to print debug statement to console */
	protected CustomCodeLogger log = new CustomCodeLogger(OPTION_TRACE_ON);

	/** UserName to enter the name of the user */
	String userName;

	/** Company Name to enter name of the company */
	String companyName;

	/** Serial Number for the product */
	String serialNumber;

	/** IPE Key for the product */
	String ipeKeyList;
	
	/** Installation Directory Path for the install location */
	String installDir;
	
	/** Installer Tag */
	String installerTag;

	/** Path for the location of makelic application */
	String makelicPath;

	/** File Prefix */
	String filePrefix;

	/** Package Prefix */
	String packagePrefix;

	/** Subprotocol Prefix */
	String subprotocolPrefix;

	/** Product Name */
	String productName;

	/** Branding Suffix */
	String brandingSuffix;

	/** Message Prefix */
	String messagePrefix;

	/** Password */
	String password;

	/** Path for the location of branding application */
	String brandingToolPath = "";

	/** Driver Id if it is OEM */
	String driverId;
	
	/** Cross branding if it is OEM */
	String cross_brand = "";

	/** Eval or License */
	boolean eval = false;

	/** To add Bulk connect */
	boolean hasBulk = false;
	
	/** To add XE version */
	boolean isXE = false;

	/** to identify if the OEM is branded or unbranded */
	boolean isUnbrandedOEM = false;
	
	/** Instance for an object which is used for common functions */
	CommonValidations val = new CommonValidations();

	/** Installer Tag Value */
	int intInstallerTag;

	InstallerProxy ip;
	String ipeKey;
	String versionComp;
	
	/**
	 * Writes the license and brands the drivers, and sets the result variables.
	 */
	@Override
	public void install(InstallerProxy installerProxy) throws InstallException {

		// Must be assigned before getValues, which reads every setting through this proxy.
		ip = installerProxy;

		getValues();
		
		boolean isSuccess = false;
		
		log.traceln("Calling writeLicenseAndBrand(");
		log.traceln("  userName: " + userName);
		log.traceln("  companyName: " + companyName);
		log.traceln("  serialNumber: " + serialNumber);
		log.traceln("  eval: " + eval);
		log.traceln("  ipeKeyList: " + ipeKeyList);
		log.traceln("  installDir: " + installDir);
		log.traceln("  intInstallerTag: " + intInstallerTag);
		log.traceln("  makelicPath: " + makelicPath);
		log.traceln("  filePrefix: " + filePrefix);
		log.traceln("  packagePrefix: " + packagePrefix);
		log.traceln("  subprotocolPrefix: " + subprotocolPrefix);
		log.traceln("  productName: " + productName);
		log.traceln("  brandingSuffix: " + brandingSuffix);
		log.traceln("  messagePrefix: " + messagePrefix);
		// The password is masked so it never reaches the trace output.
		log.traceln("  password: ****");
		log.traceln("  isXE: " + isXE);
		log.traceln("  hasBulk: " + hasBulk);
		log.traceln("  brandingToolPath: " + brandingToolPath);
		log.traceln("  isUnbrandedOEM: " + isUnbrandedOEM);
		log.traceln("  cross_brand: " + cross_brand);
		log.traceln(")...");
		
		// The cross_brand value itself is not passed. It only affects brandingToolPath and
		// intInstallerTag in getValues.
		isSuccess = ODBCLicenseAPI.writeLicenseAndBrand(userName, companyName, serialNumber, eval, ipeKeyList, installDir, intInstallerTag, makelicPath,
					filePrefix, packagePrefix, subprotocolPrefix, productName, brandingSuffix, messagePrefix, password, isXE, hasBulk, brandingToolPath, isUnbrandedOEM);

		if (isSuccess) {
			log.traceln("Success!");
			ip.setVariable("$WRITE_LICENSE_BRAND_SUCCESS$", "true");
		} else {
			log.traceln("Failure!");
			log.traceln("Error: " + ODBCLicenseAPI.getLastError());
			ip.setVariable("$WRITE_LICENSE_BRAND_SUCCESS$", "false");
			// The same last-error text is both traced and exposed to the installer for display.
			ip.setVariable("$WRITE_LICENSE_BRAND_ERRORMSG$", ODBCLicenseAPI.getLastError());
		}
	}

	private void getValues() {

		userName = ip.substitute("$USERNAME$");
		companyName = ip.substitute("$COMPANYNAME$");
		serialNumber = ip.substitute("$SERIALNUMBER$");
		String licensed = ip.substitute("$LICENSED$");
		// Evaluation mode unless LICENSED is "1" or "true" in any case, so an empty value means
		// evaluation.
		if (!"1".equalsIgnoreCase(licensed) && !"true".equalsIgnoreCase(licensed)) {
			eval = true;
		}
		ipeKeyList = ip.substitute("$KEYLIST$");
		installDir = ip.substitute("$USER_INSTALL_DIR$");
		installerTag = ip.substitute("$INSTALLER_TAG$");
		intInstallerTag = CommonValidations.getIntForTag(installerTag);
		// Any tag containing "win" in any case gets ".exe", for example
		// installDir/tools/makelic.exe.
		String ext = installerTag.toLowerCase().contains("win") ? ".exe" : "";

		// Setting up important prameters
		makelicPath = installDir + File.separator + "tools" + File.separator + "makelic" + ext;
		filePrefix = ip.substitute("$PREFIX$");
		packagePrefix = "";
		subprotocolPrefix = "";

		productName = ip.substitute("$PRODUCTNAME$");
		brandingSuffix = ip.substitute("$BRANDINGSUFFIX$");
		messagePrefix = ip.substitute("$MESSAGEPREFIX$");
		password = ip.substitute("$PASSWORD$");

		String strIsXE = ip.substitute("$IS_XE$");
		isXE = strIsXE.equalsIgnoreCase("true");

		String disableBulk = ip.substitute("$DISABLE_BULK$");
		// Bulk stays on unless DISABLE_BULK is "1" or "true".
		if (!"1".equalsIgnoreCase(disableBulk) && !"true".equalsIgnoreCase(disableBulk)) {
			hasBulk = true;
		}

		String oem = ip.substitute("$OEM$");
		// Only an OEM install sets driverId and brandingToolPath. Otherwise brandingToolPath stays
		// "".
		if (oem.equalsIgnoreCase("true")) {
			driverId = ip.substitute("$DRIVER_ID$");
			cross_brand=ip.substitute("$CROSS_BRAND$");
			if(!"".equalsIgnoreCase(cross_brand)){
				// A cross_brand containing "32" picks "iv", otherwise "dd". With cross_brand
				// "x32", driverId "12" and no ext, the path is installDir/tools/linux/ivbrd12. The
				// ext still follows INSTALLER_TAG.
				String pref = cross_brand.contains("32") ? "iv" : "dd";
				String cross_plat = "linux";
				brandingToolPath = installDir + File.separator + "tools" + File.separator + cross_plat + File.separator + pref + "brd" + driverId + ext;
				System.out.println("cross platform brandingToolPath==" + brandingToolPath);
				// The license tag now comes from cross_brand, while makelicPath already uses the
				// ext from INSTALLER_TAG.
				intInstallerTag=CommonValidations.getIntForTag(cross_brand);
			}else{
				String installerBits = ip.substitute("$INSTALLER_BITS$");
				// Only the exact value "32" selects "iv". Anything else, including empty, selects
				// "dd".
				String pref = installerBits.equals("32") ? "iv" : "dd";
				brandingToolPath = installDir + File.separator + "tools" + File.separator + pref + "brd" + driverId + ext;
			}
		}
		
		/** to check the OEM is branded or unbranded */
		String unbrandedOEMvalueGUI = ip.substitute("$UNBRANDED_OEM$");
		String unbrandedOEMvalueConsole = ip.substitute("$BRANDED_OR_UNBRANDED_2$");
		String unbrandedOEMvalue = ip.substitute("$BRANDED_OR_UNBRANDED$");
		
		// && binds before ||, so any one of these marks the OEM as unbranded: the GUI value equal
		// to 1, any non-empty console value, or a value containing "unbranded". A non-numeric GUI
		// value throws NumberFormatException out of install.
		if (!"".equalsIgnoreCase(unbrandedOEMvalueGUI) && 1 == Integer.parseInt(unbrandedOEMvalueGUI) || !"".equalsIgnoreCase(unbrandedOEMvalueConsole) || unbrandedOEMvalue.toLowerCase().contains("unbranded")) {
			isUnbrandedOEM = true;
		}
		
	}

	@Override
	public String getInstallStatusMessage() {
		return "Writing/Updating License and Branding the drivers.";
	}

	@Override
	public String getUninstallStatusMessage() {
		return "Writing/Updating License and Branding the drivers.";
	}

	@Override
	public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException {

	}

	public static void main(String[] args) throws InstallException {

		WriteLicenseAndBrandDrivers wb = new WriteLicenseAndBrandDrivers();
		wb.userName = "asdfgh";
		wb.companyName = "qwerty";
		wb.serialNumber = "123456";
		wb.eval = false;
		wb.ipeKeyList = "YOUR_IPE_KEY_HERE";
		wb.installDir = "C:\\Program Files (x86)\\ExampleVendor\\ExampleProduct\\ODBC_80";
		wb.intInstallerTag = 14;
		wb.makelicPath = wb.installDir + "\\tools\\makelic.exe";
		wb.filePrefix = "";
		wb.packagePrefix = "";
		wb.subprotocolPrefix = "";
		wb.productName = "";
		wb.brandingSuffix = "";
		wb.messagePrefix = "";
		wb.password = "";
		wb.isXE = true;
		wb.hasBulk = true;
		wb.brandingToolPath = wb.installDir + "\\tools\\ddbrd28.exe";
		wb.install(wb.ip);

	}

}
