/*
 * Asks on the console for user name, company name and serial number, and repeats all three prompts
 * until CommonValidations accepts every one; the values are then stored in $USERNAME$,
 * $COMPANYNAME$ and $SERIALNUMBER$. Going back to the previous step is disabled while the prompts
 * run and enabled again afterwards.
 */
package com.galletro.datadirect.odbc.console;

import com.galletro.datadirect.common.CommonValidations;
import com.galletro.datadirect.common.CustomCodeLogger;
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.IASys;
import com.zerog.ia.api.pub.PreviousRequestException;

public class ConsoleProductRegistration extends CustomCodeConsoleAction {

	private static final boolean OPTION_TRACE_ON = false;
	protected CustomCodeLogger log = new CustomCodeLogger(OPTION_TRACE_ON);
	protected CommonValidations val = new CommonValidations();
	private ConsoleUtils cu;

	/**
	 * executing the action of registration of product.
	 * 
	 */
	public void executeConsoleAction() throws PreviousRequestException {

		cu = (ConsoleUtils) cccp.getService(ConsoleUtils.class);
		IASys.setPreviousEnabled(false);
		String username = "";
		String cmpnyName = "";
		String serialnumber = "";
		String ErrorString = "";
		boolean error = false;

		// Each pass resets error and ErrorString, so a retry asks for all three values again even
		// if only one failed; a validate call that returns true marks the failure and appends its
		// val.ErrorString.
		do {
			error = false;
			ErrorString = "";
			username = cu.promptAndGetValue("\nEnter the User Name");
			if (val.validateUserName(username)) {
				error = true;
				ErrorString = ErrorString + val.ErrorString;
			}
			cmpnyName = cu.promptAndGetValue("\nEnter the Company Name");
			if (val.validateCompanyName(cmpnyName)) {
				error = true;
				ErrorString = ErrorString + val.ErrorString;
			}
			serialnumber = cu.promptAndGetValue("\nEnter the Serial Number");
			if (val.validateSerialNumber(serialnumber)) {
				error = true;
				ErrorString = ErrorString + val.ErrorString;
			}
			if (error) {
				cu.wprintln("(Error: " + ErrorString + " Please re-enter.");
			}

		} while (error);

		cccp.setVariable("$USERNAME$", username);
		cccp.setVariable("$COMPANYNAME$", cmpnyName);
		cccp.setVariable("$SERIALNUMBER$", serialnumber);
		log.tracelnConsole(
				" executeConsoleAction(): ErrorString: " + ErrorString, cu);
		// Going back is enabled again only after all three variables are set.
		IASys.setPreviousEnabled(true);
	}

	/**
	 * Method that returns the title of the console action.
	 * 
	 * @return String Title of the console action.
	 */
	public String getTitle() {
		return "Product Registration";
	}

}
