/*
 * Shows the final install status on the console and, when the performance wizard check passes,
 * asks whether to launch the wizard. executeConsoleAction loads installer variables through
 * getValues, prints the status message, then calls askForPerfWiz, which stores the answer in
 * $LAUNCHPERFWIZARD$ and opens the wizard on yes.
 */
package com.galletro.datadirect.odbc.console;

import com.galletro.datadirect.common.CommonRoutines;
import com.galletro.datadirect.common.CustomCodeLogger;
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.PreviousRequestException;

public class ConsoleInstallComplete extends CustomCodeConsoleAction {

	private static final boolean OPTION_TRACE_ON = false;
	// This is defined so that it can be used anywhere in the class without
	// ambiguity.
	protected CustomCodeLogger log = new CustomCodeLogger(OPTION_TRACE_ON);
	private ConsoleUtils cu;
	String userInstallDir;
	String productName;
	String installStatus;
	boolean oem = false;

	// CommonRoutines contain some common methods and variables
	CommonRoutines cr = new CommonRoutines();

	public void executeConsoleAction() throws PreviousRequestException {

		cu = (ConsoleUtils) cccp.getService(ConsoleUtils.class);
		// Must run before the status message is built, since it fills the fields passed to
		// setInstallStatusMessage.
		getValues();
		String statusMsg = cr.setInstallStatusMessage(installStatus,
				productName, userInstallDir);

		statusMsg += "\nPress \"ENTER\" to quit the installer.";
		cu.wprintln(statusMsg);
		cu.wprintln("   ");
		cu.wprintln("   ");

		// always treated as OEM here, whatever $OEM$ says
		oem = true;

		// Because oem was just set to true, the value read from $OEM$ in getValues never reaches
		// this check.
		boolean pwEnabled = cr.checkPerfWizEnabled(oem);

		if (pwEnabled) {
			askForPerfWiz();
		}

		cu.wprintln("   ");

	}

	private void askForPerfWiz() throws PreviousRequestException {

		boolean perf_wiz = false;

		try {
			String response;
			response = cu.promptAndBilateralChoice(
					"Do you want to launch the performance wizard?", "yes",
					"no");
			// Only a case-insensitive "yes" enables the wizard; any other response leaves perf_wiz
			// false.
			if ("yes".equalsIgnoreCase(response)) {
				perf_wiz = true;
			}
			if (perf_wiz == true)
				cccp.setVariable("$LAUNCHPERFWIZARD$", true);
			else if (perf_wiz == false)
				cccp.setVariable("$LAUNCHPERFWIZARD$", false);
		} catch (NullPointerException npe) {
			npe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A separate try block means a failed browser launch is only printed and leaves the
		// variable already set.
		try {
			log.traceln("perf_wiz: " + perf_wiz);
			if (perf_wiz == true) {
				cr.launchWizardBrowser(userInstallDir, "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getValues() {

		userInstallDir = cccp.getVariable("$USER_INSTALL_DIR$").toString();
		// The cast expects $INSTALL_SUCCESS$ to hold a String.
		installStatus = (String) cccp.getVariable("$INSTALL_SUCCESS$");
		oem = Boolean.parseBoolean(cccp.substitute("$OEM$"));
		productName = cccp.substitute("$PRODUCT_NAME$");

	}

}
