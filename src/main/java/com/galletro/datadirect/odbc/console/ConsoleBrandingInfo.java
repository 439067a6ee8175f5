package com.galletro.datadirect.odbc.console;

import com.galletro.datadirect.common.CommonValidations;
import com.galletro.datadirect.common.CustomCodeLogger;
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.PreviousRequestException;

public class ConsoleBrandingInfo extends CustomCodeConsoleAction {

	
private static final boolean OPTION_TRACE_ON = false ;
	
	// This is defined so that it can be used anywhere in the class without ambiguity.
	protected CustomCodeLogger log = new CustomCodeLogger( OPTION_TRACE_ON ) ;
	
	// CommonValidations class contains all validations
    protected CommonValidations val = new CommonValidations();
	
	boolean oem ; 
	boolean isUnbrandedOEM = false ;
	String tag = ""; 
	String brandingSuffix = "";
	String filePrefix = "";
	String productName="";
	String messagePrefix = "";
	String password = "";
		
	/**
	 * setup method: called from the installer and gets the installer variables
	 */
	@Override
	public boolean setup() {
		tag =  cccp.substitute("$INSTALLER_TAG$");
		oem = Boolean.parseBoolean( cccp.substitute( "$OEM$" )) ;
		
		String unbrandedOEMvalueGUI = cccp.substitute("$UNBRANDED_OEM$");
		String unbrandedOEMvalueConsole = cccp.substitute("$BRANDED_OR_UNBRANDED$");
		// Precedence reads this as (GUI value non-empty and equal to 1) or (console choice
		// mentions "Unbranded Installation"). The empty check keeps parseInt from seeing "", but
		// any other non-numeric GUI value makes parseInt throw out of setup.
		if( !"".equalsIgnoreCase(unbrandedOEMvalueGUI)  && ( 1 == Integer.parseInt(unbrandedOEMvalueGUI)) || unbrandedOEMvalueConsole.contains("Unbranded Installation")){
			isUnbrandedOEM = true;
		}
	 	return true;
	}
	
	/**
	 * executeConsoleAction:This method is called to display the branding options related questions for a branded OEM
	 * installation. File Prefix, Message Prefix, Product Name, Branding Suffix and Password are asked until all of them are valid.
	 */
	public void executeConsoleAction() throws PreviousRequestException {
		ConsoleUtils cu = (ConsoleUtils) cccp.getService(ConsoleUtils.class);

		try {
			
			boolean isOEM = false;
			boolean error = false;
			String ErrorString = "";

			if (oem == true)
				isOEM = true;
				
			// Only a branded OEM install is prompted. Plain and unbranded OEM installs leave every
			// branding variable untouched.
			if (isOEM && (!isUnbrandedOEM)) {
				// will continue as long as there are errors
				do {
					// Reset on each pass so a message from an earlier failed attempt is not shown
					// again.
					ErrorString = "";
					error = false;
					cu.wprintln("      ");
					
					filePrefix = cu.promptAndGetValue("Enter the New Prefix");
					// The validators return true when the value is invalid; the reason is read
					// afterwards from val.ErrorString.
					if (val.validateFilePrefix(filePrefix.trim())) { 
						error = true; 
						ErrorString = ErrorString + val.ErrorString; 
						cu.wprintln(" " + ErrorString +" Please re-enter.");
					}
					else{
						
						messagePrefix = cu.promptAndGetValueWithDefaultValue("Enter the Message Prefix","");
						// An empty message prefix is accepted without validation, so it is
						// optional while file prefix and product name are not.
						if (!"".equalsIgnoreCase(messagePrefix) && val.validateMessagePrefix(messagePrefix.trim())) { 
							error = true; 
							ErrorString = ErrorString + val.ErrorString; 
							cu.wprintln(" " + ErrorString +" Please re-enter.");
						}						
						else{
							productName = cu.promptAndGetValue("Enter the Product Name");
							if (val.validateProductName(productName.trim())) { 
								error = true; 
								ErrorString = ErrorString + val.ErrorString; 
								cu.wprintln(" " + ErrorString +" Please re-enter.");
							}							
							else{
								brandingSuffix = cu.promptAndGetValueWithDefaultValue("Enter the Branding Suffix","");
								// Like the message prefix, an empty branding suffix skips
								// validation.
								if (!"".equalsIgnoreCase(brandingSuffix) && val.validateBrandingSuffix(brandingSuffix.trim())) { 
									error = true; 
									ErrorString = ErrorString + val.ErrorString; 
									cu.wprintln(" " + ErrorString +" Please re-enter.");
								}								
								else{
									password = cu.promptAndGetValue("Enter the Password");
									// The password is validated as typed, without the trim applied
									// to the other fields.
									if (val.validatePassword(password)) { 
										error = true; 
										ErrorString = ErrorString + val.ErrorString; 
										cu.wprintln(" " + ErrorString +" Please re-enter.");
									}
									else{
										// Installer variables are written only after all five
										// values pass. A failure at any step restarts the loop
										// from the file prefix.
										cccp.setVariable("$PREFIX$",filePrefix);
										cccp.setVariable("$PRODUCTNAME$",productName);
										cccp.setVariable("$BRANDINGSUFFIX$",brandingSuffix);
										cccp.setVariable("$MESSAGEPREFIX$",messagePrefix);
										cccp.setVariable("$PASSWORD$",password);
										
										if(error) log.tracelnConsole("Error: "+error,cu);
									}
								}
							}						
						}
					}					
				} while (error);
			}

		} catch (NullPointerException npe) {
			log.tracelnConsole("Some NPE " + Thread.currentThread().getStackTrace()[1], cu);
			npe.printStackTrace();
		} catch (PreviousRequestException pre) {
			// Caught before the generic Exception handler so the user's request to go back still
			// reaches the installer.
			throw pre;
		} catch (Exception e) {
			log.tracelnConsole("Some generic exception " + Thread.currentThread().getStackTrace()[1], cu);
			e.printStackTrace();
		}
	}

	/**
	 * getTitle Method: This method returns title to be displayed when this particular code is executed.
	 */
	public String getTitle() {
		return "Product Registration (Branding)";
	}
}
