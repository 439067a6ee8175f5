/*
 * Prompts for one or more space-separated control numbers, checks them with CommonValidations, and
 * publishes the license state and the chosen drivers as installer variables. Settings are first
 * read through cccp.substitute, and the installer tag may be replaced by a cross-brand tag. The
 * prompt repeats for as long as validateKeyList returns true. The drivers that val holds
 * afterwards become description lines, which are filtered against the listing from mmLocation,
 * deduplicated and shown as a numbered list. Exceptions other than PreviousRequestException are
 * only traced and printed, so the action then returns normally.
 */
package com.galletro.datadirect.odbc.console;

import com.galletro.datadirect.common.CommonValidations;
import com.galletro.datadirect.common.CustomCodeLogger;
import com.galletro.datadirect.common.MergeModuleNameMap;
import com.galletro.datadirect.odbc.action.FindMergeModules;
import com.galletro.ddtek.common.ODBCLicenseAPI;
import com.galletro.ddtek.ipekey.common.Driver;
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.PreviousRequestException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.StringTokenizer;

public class ConsoleLicenseInfo extends CustomCodeConsoleAction {
	private static final boolean OPTION_TRACE_ON = false;
	protected CustomCodeLogger log = new CustomCodeLogger(OPTION_TRACE_ON);

	protected ODBCLicenseAPI commonIPEKey = new ODBCLicenseAPI();
	protected CommonValidations val = new CommonValidations();
	protected MergeModuleNameMap mm = new MergeModuleNameMap();

	static int ipeKey;

	private ConsoleUtils cu;

	public boolean setup() {
		return true;
	}

	/**
	 * Executing the action of taking user input keys.
	 * 
	 */
	public void executeConsoleAction() throws PreviousRequestException {
		try {
			// The console service is fetched on each run, and every prompt and message below goes
			// through cu.
			cu = (ConsoleUtils) cccp.getService(ConsoleUtils.class);
			boolean isOEM = false;
			String ipekeys = cu.promptAndGetValue(
					"   Enter the Control #. Enter space separated values for multiple"
							+ " Control #(s)");
			// numKeys counts the whitespace-separated tokens, so "A B C" gives 3; later it is the
			// minimum number of descriptions needed before any driver is selected.
			StringTokenizer s = new StringTokenizer(ipekeys);
			int numKeys = s.countTokens();
			List<String> keyDescriptions = new ArrayList<String>();
			log.tracelnConsole("^^^^^keylist=" + ipekeys, cu);

			String makelicPath = cccp
					.substitute("$MAKELIC_EXTRACTED_PATH$");
			String installerTag = cccp.substitute("$INSTALLER_TAG$");
			String verMaj = cccp.substitute("$VERSION_MAJOR$");
			String verMin = cccp.substitute("$VERSION_MINOR$");
			String verRev = cccp.substitute("$VERSION_REV$");
			String verSubrev = cccp.substitute("$VERSION_SUBREV$");
			// For cross-branded products there is an extra variable called cross_brand (MSSQL,DB2,SYBASE etc)
			String cross_brand = cccp.substitute("$CROSS_BRAND$");
			//setting the installer MM location
			String mmLocation = cccp.substitute("$INSTALLER_MM_DIR$");
			val.setMmLocation(mmLocation);

			String currentRevision = verMaj + "." + verMin + "." + verRev
					+ "." + verSubrev;
			log.traceln("cross_brand=" + cross_brand + "\ninstallerTag="
					+ installerTag);
			// An empty cross_brand leaves installerTag as read from $INSTALLER_TAG$.
			if ("".equalsIgnoreCase(cross_brand)) {// NOT a CrossBranded Product
			} else {
				// Product is a Cross Brand Product
				HashSet<String> VALUES = new HashSet<String>(
						Arrays.asList(FindMergeModules.validTags));
				// The cross-brand value replaces installerTag only if it appears in
				// FindMergeModules.validTags; from here on, installerTag is used for validation
				// and for building module names.
				if (VALUES.contains(cross_brand)) {
					installerTag = cross_brand;
					log.traceln("Cross branding detected. Replacing installer tag "
							+ "with cross_brand. Now cross_brand=" + cross_brand
							+ "\ninstallerTag=" + installerTag);
				} else {// invalid cross_brand tag found
					String ErrorString = "CROSS_BRAND is specified but it does not have a valid platform.\n"
							+ "Valid platforms list is "
							+ Arrays.toString(FindMergeModules.validTags);
					// The message is shown, then the installation is aborted with -1 and the
					// method returns before any license variable is set.
					cu.promptAndGetValue(ErrorString
							+ "\nExiting Installation.", false);
					cccp.abortInstallation(-1);
					return;
				}
			}

			log.tracelnConsole("makelicpath=" + makelicPath + "+ installertag="
					+ installerTag + "+ currentRevision=" + currentRevision, cu);
			// While validateKeyList returns true, its error text is shown and the user re-enters
			// the numbers; isOEM, numKeys and keyDescriptions are reset so that nothing from the
			// rejected input carries over.
			while (val.validateKeyList(ipekeys, false, makelicPath,
					installerTag, mmLocation)) {
				log.tracelnConsole("Inside while loop", cu);
				cu.wprintln("      ");
				cu.wprintln(val.getValidateKeyErrorMsg());
				cu.wprintln("      ");
				isOEM = false;
				ipekeys = cu.promptAndGetValue("   Re-enter the Control #(s)");
				s = new StringTokenizer(ipekeys);
				numKeys = s.countTokens();
				keyDescriptions.clear();
			}

			cccp.setVariable("$KEYLIST$", ipekeys);
			// The driver list comes from val after the last call to validateKeyList, which is the
			// call that returned false.
			List<Driver> dList = val.getDriversList();
			log.tracelnConsole("executeConsoleAction():Control # is " + ipekeys, cu);
			log.tracelnConsole("**************", cu);
			for (Driver driver : dList) {
				log.tracelnConsole("===>" + driver.getShortName(), cu);
			}
			String descriptionBuf = "";
			if (dList != null || dList.size() > 0) {
				for (Driver driver : dList) {
					descriptionBuf = val.createDescriptionLine(driver, null,
							mmLocation);
					log.tracelnConsole("Desc=" + descriptionBuf, cu);
					// One OEM driver is enough to set $OEM$, and one driver without bulk support
					// sets $DISABLE_BULK$ to "1" for the whole install.
					if (driver.getIsOEM()) {
						cccp.setVariable("$OEM$", true);
						isOEM = true;
					}
					if (!driver.getHasBulk()) {
						cccp.setVariable("$DISABLE_BULK$", "1");
					}
					// One description line may hold several comma-separated entries, and each
					// becomes its own element, so "X,Y" adds two.
					String[] descriptionsList = descriptionBuf.split(",");
					for (String description : descriptionsList) {
						keyDescriptions.add(description);
					}
					log.tracelnConsole(" executeConsoleAction(): isOEM is "
							+ isOEM, cu);
					log.tracelnConsole("keyDescriptions is "
							+ keyDescriptions.toString(), cu);
				}
				log.tracelnConsole(
						" executeConsoleAction(): ipekeys: " + ipekeys, cu);
				cccp.setVariable("$KEYLIST$", ipekeys);
				cccp.setVariable("$EVAL$", "0");
				cccp.setVariable("$LICENSED$", "1");
				if (val.isPivotal) {
					cccp.setVariable("$PIVOTAL_OEM$", "true");
				}

				cu.wprintln("      ");
				cu.wprintln(" ");

				// keep only the drivers with valid keys whose merge module
				// is available in the installer
				List<String> keySelected = new ArrayList<>();
				// If there are fewer descriptions than entered tokens, nothing is selected, and
				// $SELECTED_DRIVERS$ becomes "[]" with no list shown.
				if (keyDescriptions.size() >= numKeys) {
					String listOfMMs = val.listMMs(mmLocation);
					for (String singleDesc : keyDescriptions) {
						// A description is kept only if the module name built from it and
						// installerTag passes modifiedContains against the listing; a description
						// already in keySelected is not added again, so first-seen order holds.
						String singleMmName = mm.createMMname(singleDesc,
								installerTag);
						if (mm.modifiedContains(listOfMMs, singleMmName)) {
							if (!keySelected.contains(singleDesc)) {
								keySelected.add(singleDesc);
							}
						}
					}
				}

				String[] selDrivers = keySelected.toArray(new String[keySelected
						.size()]);
				log.tracelnConsole("selDrivers::" + Arrays.toString(selDrivers),cu);
				// A non-empty result means duplicates were found, and the array returned by
				// ConsoleEvalDrivers.handleDuplicateDriver replaces selDrivers.
				String duplicateDrivers = val.getDuplicateDrivers(selDrivers);
				if (!duplicateDrivers.isEmpty()) {
					ConsoleEvalDrivers ce = new ConsoleEvalDrivers();
					selDrivers = ce.handleDuplicateDriver(selDrivers,installerTag, cu);
				}

				// The variable holds the Arrays.toString form, for example "[A, B]".
				cccp.setVariable("$SELECTED_DRIVERS$",Arrays.toString(selDrivers));
				log.tracelnConsole("\n\nkeySelected is "
						+ keySelected.toString(), cu);
				log.tracelnConsole("\n\nselDrivers is "
						+ Arrays.toString(selDrivers), cu);

				if (selDrivers.length > 0) {
					String displaySelectedDriver = "";
					cu.wprintln("\nYou have selected the following to install:");
					cu.wprintln("============================================\n");
					// Numbering starts at 1, so drivers A and B display as "1: A" and "2: B", each
					// followed by a tab and a newline.
					for (int select = 1; select <= selDrivers.length; select++) {
						log.traceln("Value of select=" + select);
						displaySelectedDriver = displaySelectedDriver
								+ select + ": " + selDrivers[select - 1]
								+ "	" + "\n";
					}
					cu.wprintln(displaySelectedDriver);
					log.tracelnConsole("displaySelectedDriver==\n"
							+ displaySelectedDriver, cu);
					cccp.setVariable("$DISPLAY_SELECTED_DRIVERS$",
							displaySelectedDriver);
				}
			}

			cu.wprintln("");
			cu.wprintln("");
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

	}

	/**
	 * Method that returns the title of the console action.
	 * 
	 * @return String Title of the console action.
	 */
	public String getTitle() {
		return "License Information";
	}
}
