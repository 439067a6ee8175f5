/*
 * Decides during install whether the existing uninstaller may be replaced. It compares the running
 * installer's build number with the SI_BUILD_NUM stored in the previous
 * installvariables.properties and sets $OVERWRITE_UNINSTALLER$ to match. getValues must run first
 * to fill the current build number and install directory. readProperty opens the file and
 * delegates parsing to readPropertyForTest.
 */
package com.galletro.datadirect.odbc.action;

import com.galletro.datadirect.common.CustomCodeLogger;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.IOException;
import java.io.FileReader;
import java.io.Reader;
import java.util.Properties;

public class VerifyOverwriteUninstall extends CustomCodeAction {

	private static final boolean OPTION_TRACE_ON = true;
	protected CustomCodeLogger log = new CustomCodeLogger(OPTION_TRACE_ON);
	private InstallerProxy ip;
	private String userInstallDir = "";
	/**
	 * Stays 0 when $SI_BUILD_NUM$ resolves to an empty string.
	 */
	private int current_SI_BuildNum = 0;
	private int prev_SI_BuildNum = 0;
	public Properties properties = new Properties();
	
	private void getValues(){
		String build_number=ip.substitute("$SI_BUILD_NUM$");
		if(!"".equalsIgnoreCase(build_number))
			current_SI_BuildNum = Integer.parseInt(build_number);
		userInstallDir = ip.substitute("$USER_INSTALL_DIR$") ; 
	}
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
		try {
			ip = installerProxy;
			getValues();
			// Path of the properties file that the previously installed uninstaller keeps under
			// the install directory.
			File f = new File(userInstallDir+File.separator+"uninstall"+File.separator + "installvariables.properties");
			String num = readProperty(f, "SI_BUILD_NUM");
			// A missing file or key yields "", so prev_SI_BuildNum stays 0 and the uninstaller is
			// overwritten.
			if(!"".equalsIgnoreCase(num))
			prev_SI_BuildNum = Integer.parseInt(num);
			System.out.println("current_SI_BuildNum=" + current_SI_BuildNum + "\nuserInstallDir=" + userInstallDir + "\nprev uninstaller="+prev_SI_BuildNum);
			boolean overwriteUninstaller = true;
			// Example: current 5 and previous 7 gives false. Equal numbers, such as 7 and 7, keep
			// true, so a same-build reinstall overwrites.
			if (current_SI_BuildNum < prev_SI_BuildNum)
				overwriteUninstaller = false;

			if (overwriteUninstaller) {
				ip.setVariable("$OVERWRITE_UNINSTALLER$", "true");
				System.out.println("Overwriting Uninstaller!!");
			} else {
				ip.setVariable("$OVERWRITE_UNINSTALLER$", "false");
				System.out.println("Don't Overwrite Uninstaller!!");
			}

		} catch (NumberFormatException e) {
			// A non-numeric build number ends up here, and $OVERWRITE_UNINSTALLER$ is not set at
			// all.
			e.printStackTrace();
		}

	}

	@Override
	public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException {

	}
	
	/**
	 * Returns "" when the file does not exist or reading fails. try-with-resources closes the
	 * reader either way.
	 */
	public String readProperty(File file, String key) {
		String value = "";
		try{
			if (!file.exists()) {
				System.out.println("For reading property, File not found!" + file.getAbsolutePath());
				 value="";
			}
			else { 
					try (FileReader reader = new FileReader(file)) {
						// Only the reader and key affect the result; the name and flags are passed
						// through unused.
						value = readPropertyForTest(file.getName(), file.isFile(), file.isAbsolute(), reader, key);
					}
			} 
		} catch (IOException e) {
			e.printStackTrace();
		} 
		return value;
	}
	
	// loads properties from the reader and returns the value for the key
		public String readPropertyForTest(String fileName, boolean isFile, boolean isAbsolute, Reader fileContents,String key) {
			String value = "";
			try {
						// Loads into the instance-wide properties field, so keys from earlier
						// calls on the same object remain available.
						properties.load(fileContents);
						value = properties.getProperty(key, "");
				 }catch(Exception e){
					 e.printStackTrace();
				 }
			return value;
			}
	
	public static void main(String[] args) throws InstallException {

		VerifyOverwriteUninstall v = new VerifyOverwriteUninstall();
		v.current_SI_BuildNum=5;
		v.userInstallDir="C:\\Program Files\\ExampleVendor\\ExampleProduct\\ODBC";
		v.install(null);
		
	}

}
