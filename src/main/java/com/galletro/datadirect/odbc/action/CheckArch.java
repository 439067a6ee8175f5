/*
 * Checks that the installer build suits the machine by comparing the $INSTALLER_TAG$ value with
 * the platform string from PlatformDetails. Each string ends in a two-digit bit width, and the
 * rest names the platform family. When the two differ, the families must match and the installer's
 * width must not exceed the machine's; otherwise a message is stored in $INVALID_ARCH$.
 */
package com.galletro.datadirect.odbc.action;

import com.galletro.datadirect.common.PlatformDetails;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class CheckArch extends CustomCodeAction {
	private boolean error = false;
	private String errorMessage;
	private String installerTag;

	public String getInstallStatusMessage() {
		return null;
	}

	public String getUninstallStatusMessage() {
		return null;
	}

	public void install(InstallerProxy ip) throws InstallException {
		installerTag = ip.substitute("$INSTALLER_TAG$");
		String systemPlatform = PlatformDetails.getPlatform();
		
		if(!installerTag.equalsIgnoreCase(systemPlatform)){
			String platformNoBit = systemPlatform.substring(0, systemPlatform.length()-2);
			String installerTagNoBit = installerTag.substring(0, installerTag.length()-2);
			
			 if("hprisc".equalsIgnoreCase(installerTagNoBit)){
				 installerTagNoBit = "hp";
			 }
			
			 // platformNoBit was taken before this rename, so only the bit width read below
			 // changes.
			 if("Solarisx86".equalsIgnoreCase(systemPlatform)){
	        	 systemPlatform = "solarisx32"; // so the last two chars give the bit width
	         }
			
			// Example: tag linux64 on platform linux32 fails because 64 > 32, while tag linux32 on
			// linux64 passes. A string that does not end in two digits makes parseInt throw
			// NumberFormatException.
			int installerTagBit = Integer.parseInt(installerTag.substring(installerTag.length()-2));
			int platformBit = Integer.parseInt(systemPlatform.substring(systemPlatform.length()-2));
	        
			if (!(installerTagNoBit.equalsIgnoreCase(platformNoBit)) || (installerTagBit > platformBit)){
				error = true;
				errorMessage = "Target Platform detected:" + systemPlatform + "\nInstaller is for " + installerTagNoBit + installerTagBit + '\n' + "Please use the correct Installer for this platform.";
				ip.setVariable("$INVALID_ARCH$",errorMessage);
			}
		}
	}

	public void uninstall(UninstallerProxy up) throws InstallException {
	}

	public static void main(String[] args) {
		try {
			CheckArch ca = new CheckArch();
			
			ca.installerTag = "linux64";
			ca.install(null);
		} catch (InstallException e) {
			e.printStackTrace();
		}
	}
}
