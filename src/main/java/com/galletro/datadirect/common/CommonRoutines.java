/*
 * Groups stateless installer helpers: the end-of-install status text, whether the Performance
 * Wizard is offered, opening the wizard page in a browser with an error dialog when that fails,
 * stripping a trailing parenthesized key from a driver name, and classifying a release from its
 * version parts. The class has no fields, so each method depends only on its arguments and on
 * system properties.
 */
package com.galletro.datadirect.common;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

public class CommonRoutines {
	
	public CommonRoutines()
	{

	}
	
//This routine returnes the message to be shown in the Status Panel at the end
	//of the install.

	public String setInstallStatusMessage(String installStatus, String productName, String userInstallDir) {
		/* Change the installStatus string as per success or error or warning.
		 * Success- keep the same string else modify it.
		 */
		String statusMessage = new String();
		
		// Matching ignores case; any other status, null included, returns the empty string.
		if ("SUCCESS".equalsIgnoreCase(installStatus)) {
			statusMessage = "Congratulations! " + productName + " has been successfully installed to: " + userInstallDir +".";
		} else if ("WARNING".equalsIgnoreCase(installStatus)) {

			statusMessage = "The installation of " + productName + " is finished, " +
			"but some warnings occurred during the install.  Please see the installation log for details.";
		}
		
		return statusMessage;
	}


	public boolean checkPerfWizEnabled(boolean oem) {

		
		if (oem)
			return false;
		else
			return true;

	}
	


	//Opens the Performance Wizard in a browser after installation

	public void launchWizardBrowser(String installDir, String url) {

		// An empty url falls back to installDir/wizards/index.html.
		if ("".equalsIgnoreCase(url))
			url = installDir + File.separatorChar + "wizards"+ File.separatorChar +"index.html";
		String os = System.getProperty("os.name").toLowerCase();
		Runtime rt = Runtime.getRuntime();
		
		try {
			// A Mac exec failure is caught here and reported as code 3 (NOBROWSER), while an
			// IOException from the Windows exec reaches the outer catch and is reported as code 2
			// (INVOKE).
			if (os.startsWith("mac os"))
			{
				 try{
				      rt.exec(new String[] {"open", url});
				    }
				    catch(Exception e){
				    	showBrowserError(3, installDir);
				    }
				
			}
			else if (os.startsWith("windows")) {
				rt.exec(new String[] {"rundll32", "url.dll,FileProtocolHandler", url});
			} else if ( (os.indexOf("nix") >= 0) || (os.indexOf("nux") >= 0)) {
				try {
					
				String browsers[]={"netscape","firefox", "mozilla", "konqueror",
                                  "epiphany","opera","links",
                                  "lynx" };
				    // Try each browser in turn; the URL is passed as $1 so the shell never parses it
				    StringBuffer cmd = new StringBuffer();
				    // Produces netscape "$1"  || firefox "$1"  || ..., so each later browser runs
				    // only when the one before it exits non-zero.
				    for (int i=0; i<browsers.length; i++)
				      cmd.append( (i==0  ? "" : " || " ) + browsers[i] +" \"$1\" ");
				    
				    // The extra "sh" fills $0, so url lands in $1.
				    rt.exec(new String[] { "sh", "-c", cmd.toString(), "sh", url });
				} catch (Exception e) {
					showBrowserError(3, installDir);
				}

			} else {
				showBrowserError(3, installDir);

			}
		}
		catch( IOException e ){
			showBrowserError(2, installDir);
		}
	}
	
	/**
	 * Codes 1, 2 and 3 map to BRINGUP, INVOKE and NOBROWSER; the message always shows the default
	 * wizard path, never a custom url.
	 */
	private void showBrowserError(int errorCode, String installDir){
		String errorText = "";
		if(errorCode == 1) errorText = "BRINGUP";

		if(errorCode == 2) errorText = "INVOKE";

		if(errorCode == 3) errorText = "NOBROWSER";

		errorText += "\n";

		errorText += "Performance Wizard LOCATION "+ installDir + File.separatorChar + "wizards"+ File.separatorChar +"index.html\n";

		errorText += "BROWSERS";

		JOptionPane.showMessageDialog(null, errorText, "Performance Wizard Launch Error", JOptionPane.ERROR_MESSAGE);
	}
	
	public String stripKey(String driverFullName){
		
		// Names containing EVAL in any case drop a trailing " (word characters or spaces)", so
		// "Driver (Eval Copy)" becomes "Driver"; other names drop only a trailing group matching
		// CommonValidations.KEY_REGEX.
		String strippedKey = driverFullName.trim();
		if(strippedKey.toUpperCase().contains("EVAL")){
			strippedKey = strippedKey.replaceFirst(" \\([\\w\\s]+\\)$", "");
		}
		else{
			strippedKey = strippedKey.replaceFirst(" \\(" + CommonValidations.KEY_REGEX + "\\)$", "");
		}
		
		return strippedKey;
	}
	
	public String getReleaseType(String verMaj, String verMin, String verRev, String verSubrev)
	{
		// Subrevision outranks revision: ("7","1","2","3") gives HF, ("7","1","2","0") gives SP,
		// and zero or empty parts give FCS; null parts fail the != null test without throwing, so
		// they count as zero.
		String ret = "FCS";

		if(!"0".equals(verSubrev) && !"".equals(verSubrev) && verSubrev != null)
			ret = "HF";
		else if(!"0".equals(verRev) && !"".equals(verRev) && verRev != null)
			ret = "SP";

		return ret;
	}
}
