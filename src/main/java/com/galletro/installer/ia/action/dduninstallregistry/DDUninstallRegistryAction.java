/*
 * Runs as an IA custom code action with two entry points. install() fills its fields from IA
 * variables, builds a DriverInfo through UninstallRegistryCreateProductInfo, and appends that
 * driver's entries as a feature node to the uninstall registry XML, creating the XML first if
 * needed. uninstall() fills its own fields, parses that XML, deletes the recorded entries for one
 * named driver or for "all", and then updates the install and uninstall registry XML files. In
 * both paths the substitute method must run first, because every later step reads the instance
 * fields it sets. Uninstall outcomes go back to IA through $DDUR_UNINSTALL_EXITCODE$ and
 * $DDUR_UNINSTALL_EXITMSG$.
 */
package com.galletro.installer.ia.action.dduninstallregistry;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/*
 * Records the files, directories, registry and ini entries and services
 * installed for a driver in an uninstall registry XML file, and removes
 * them again when a single driver or all drivers are uninstalled.
 */
public class DDUninstallRegistryAction extends CustomCodeAction {
    /**
     * Set to the install directory plus "install" only when USER_INSTALL_DIR is non-empty, so it
     * can stay null; install() passes it on as the temp area.
     */
    protected String prgsInstallerTempDir;

    /**
     * Describes the location where products have been installed.
     */
    protected String prgsUserInstallDir;

    /**
     * Defines the product name as known to IA.
     */
    protected String prgsProductName;

    /**
     * Defines the name of the registry XML file used for uninstallation.
     */
    protected String uninstallRegXMLFileName;

    /**
     * Defines the name of the registry XML file used for installation.
     */
    protected String installRegXMLFileName;

    /**
     * Defines the version information of the product.
     */
    protected String prgsRegVersion;

    /**
     * Defines the name of the driver used for installation.
     */
    protected String prgsDriverName;

    /**
     * Defines the name of the driver used for uninstallation.
     */
    protected String prgsUninstallDriverName;

    /**
     * Turned on when the IA variable $lax.nl.env.XDBC_DEBUG$ equals "true" in any letter case, and
     * never turned off again for this instance; it gates every dialog from showDebugWindowInUI.
     */
    private boolean debug = false;

    //Set name of uninstall registry XML file
    public static String UNINSTALL_REGISTRY_XML_NAME = ".psc_dd_uninst_reg.xml";

    //Set name of install registry XML file
    private static String INSTALL_REGISTRY_XML_NAME = ".psc_dd_inst_reg.xml";

    /**
     * Resolved in uninstall() to <install dir>/install/service.bat and handed to the delete
     * processor before any entries are removed.
     */
    private static String SERVICE_BAT_FILE = "service.bat";

    //Set separator for the OS
    protected static String separator = File.separator;

    //Logging for trace
    public static UninstallRegistryLogger logger = new UninstallRegistryLogger();

    private File file;
    private File userDir;

    /**
     * These values are written to $DDUR_UNINSTALL_EXITCODE$; uninstall starts at success and
     * switches to failure on any error or leftover entry.
     */
    static final int EXIT_SUCCESS = 1;
    static final int EXIT_FAILURE = -1;

    //Class object modify uninstall XML
    ModifyUninstallXML modUninstall = new ModifyUninstallXML();

    /**
     * Read once when the instance is built, so every isWindows check in one run sees the same
     * value.
     */
    private String os = System.getProperty("os.name");

    /**
     * Matches by substring, so any os.name containing "Windows" counts; install() uses this to
     * choose between registry substitution and ini substitution.
     */
    private Boolean isWindows() {
        if (os.contains("Windows")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fills the install-side fields; install() needs both XML file names set here before it writes
     * or extends the uninstall XML.
     */
    private void substituteInstallIAVariables(InstallerProxy installerProxy) {
        String debugString = installerProxy.substitute("$lax.nl.env.XDBC_DEBUG$");
        if ("true".equalsIgnoreCase(debugString)) {
            debug = true;
        }
        showDebugWindowInUI("Entered substituteInstallIAVariables");
        /* Get the driver short name */
        prgsDriverName = installerProxy.substitute("$DDUR_DRIVER_SHORT_NAME$");
        // The derived paths below depend on this value; when it is null or empty, the temp dir and
        // both default XML names are left unset.
        prgsUserInstallDir = installerProxy.substitute("$USER_INSTALL_DIR$");
        // For example, /opt/dd gives the temp dir /opt/dd/install.
        if (prgsUserInstallDir != null && !"".equalsIgnoreCase(prgsUserInstallDir)) {
            prgsInstallerTempDir = prgsUserInstallDir + File.separator + "install";
        }

        prgsProductName = installerProxy.substitute("$DDUR_PRODUCT_NAME$");
        // A blank $DDUR_PRODUCT_NAME$ falls back to IA's own $PRODUCT_NAME$; the version below
        // uses the same fallback pattern with $PRODUCT_VERSION_NUMBER$.
        if ((prgsProductName == null) || ("".equalsIgnoreCase(prgsProductName))) {
            prgsProductName = installerProxy.substitute("$PRODUCT_NAME$");
        }

        /* Set version information of the actual product */
        prgsRegVersion = installerProxy.substitute("$DDUR_PRGS_REG_VERSION$");
        if ((prgsRegVersion == null) || ("".equalsIgnoreCase(prgsRegVersion))) {
            prgsRegVersion = installerProxy.substitute("$PRODUCT_VERSION_NUMBER$");
        }

        /* Get the registry XML file name when installed from Installer */
        installRegXMLFileName =
                installerProxy.substitute("$DDUR_INSTALL_REG_XML_FILE$");

        /* Get the registry XML file name when uninstalled from Uninstaller */
        uninstallRegXMLFileName =
                installerProxy.substitute("$DDUR_UNINSTALL_REG_XML_FILE$");
        // With no explicit uninstall XML name, this builds <install
        // dir>/uninstall/.psc_dd_uninst_reg.xml, for example
        // /opt/dd/uninstall/.psc_dd_uninst_reg.xml, and creates the uninstall directory first so
        // the XML can be written there.
        if ("".equalsIgnoreCase(uninstallRegXMLFileName.trim())
                && (prgsUserInstallDir != null && !"".equalsIgnoreCase(prgsUserInstallDir))) {
            String userUninstDirName =
                    prgsUserInstallDir + separator + "uninstall";
            if (!new File(userUninstDirName).exists()) {
                // mkdir creates only one level, so the install directory itself must already
                // exist; its boolean result is not checked.
                new File(userUninstDirName).mkdir();
            }

            uninstallRegXMLFileName =
                    userUninstDirName + separator + UNINSTALL_REGISTRY_XML_NAME;
        }

        // The default install XML points into <install dir>/install, which this method does not
        // create.
        if ("".equalsIgnoreCase(installRegXMLFileName.trim())
                && (prgsUserInstallDir != null && !"".equalsIgnoreCase(prgsUserInstallDir))) {
            String userInstDirName = prgsUserInstallDir + separator + "install";

            installRegXMLFileName =
                    userInstDirName + separator + INSTALL_REGISTRY_XML_NAME;
        }
        showDebugWindowInUI("Returning substituteInstallIAVariables "
                + installRegXMLFileName + " and " + uninstallRegXMLFileName + " and " + prgsProductName);
    }

    //Function to read all Uninstall Variables
    private void substituteUninstallIAVariables(UninstallerProxy uninstallerProxy) {
        // This is the same debug switch as on the install side, read from the uninstaller's
        // variables.
        String debugString = uninstallerProxy.substitute("$lax.nl.env.XDBC_DEBUG$");
        if ("true".equalsIgnoreCase(debugString)) {
            debug = true;
        }
        showDebugWindowInUI("Entered into substituteUninstallIAVariables");
        logger.traceln("Entered into substituteUninstallIAVariables");
        prgsUninstallDriverName =
                uninstallerProxy.substitute("$DDUR_UNINSTALL_DRIVER_SHORT_NAME$");

        // A blank driver name is an error: the failure code and message are published and nothing
        // else is read, so the path fields keep whatever they held; uninstall() checks the same
        // condition and stops.
        if ("".equalsIgnoreCase(prgsUninstallDriverName)) {
            uninstallerProxy.setVariable("$DDUR_UNINSTALL_EXITCODE$", EXIT_FAILURE);
            uninstallerProxy.setVariable("$DDUR_UNINSTALL_EXITMSG$",
                                         "You can't uninstall a driver without specifying the driver name!!");
            return;
        } else {
            /* Get the install location from the IA variables */
            prgsUserInstallDir =
                    uninstallerProxy.substitute("$USER_INSTALL_DIR$");

            /* Get the product name from the IA variables */
            prgsProductName =
                    uninstallerProxy.substitute("$DDUR_PRODUCT_NAME$");
            if ((prgsProductName == null) || ("".equalsIgnoreCase(prgsProductName))) {
                prgsProductName = uninstallerProxy.substitute("$PRODUCT_NAME$");
            }

            /* Get the install registry XML file name from the IA variables */
            installRegXMLFileName =
                    uninstallerProxy.substitute("$DDUR_INSTALL_REG_XML_FILE$");

            /* Get the uninstall registry XML file name from the IA variables */
            uninstallRegXMLFileName =
                    uninstallerProxy.substitute("$DDUR_UNINSTALL_REG_XML_FILE$");
            // Defaults are built as on install but written back into the IA variables, so later
            // uninstall steps see the resolved names; unlike install, the uninstall directory is
            // not created here.
            if (("".equalsIgnoreCase(uninstallRegXMLFileName.trim())
                    || (uninstallRegXMLFileName == null))
                    && (prgsUserInstallDir != null && !"".equalsIgnoreCase(prgsUserInstallDir))) {
                uninstallRegXMLFileName =
                        prgsUserInstallDir + separator + "uninstall" + separator + UNINSTALL_REGISTRY_XML_NAME;
                uninstallerProxy.setVariable("$DDUR_UNINSTALL_REG_XML_FILE$",
                                             uninstallRegXMLFileName);
                showDebugWindowInUI("Uninstall name is "
                        + uninstallRegXMLFileName);
            }
            // For example, /opt/dd gives /opt/dd/install/.psc_dd_inst_reg.xml, which is also
            // stored back into $DDUR_INSTALL_REG_XML_FILE$.
            if (("".equalsIgnoreCase(installRegXMLFileName)
                    || (installRegXMLFileName == null))
                    && (prgsUserInstallDir != null && !"".equalsIgnoreCase(prgsUserInstallDir))) {
                String userInstDirName =
                        prgsUserInstallDir + separator + "install";

                installRegXMLFileName =
                        userInstDirName + separator + INSTALL_REGISTRY_XML_NAME;
                showDebugWindowInUI("Install name is "
                        + installRegXMLFileName);
                uninstallerProxy.setVariable("$DDUR_INSTALL_REG_XML_FILE$",
                                             installRegXMLFileName);
            }
        }
        logger.traceln("Returing substituteUninstallIAVariables() uninstallRegXMLFileName = "
                + uninstallRegXMLFileName
                + " & installRegXMLFileName = "
                + installRegXMLFileName);
        showDebugWindowInUI("Returing substituteUninstallIAVariables() uninstallRegXMLFileName = "
                + uninstallRegXMLFileName);
    }

    /**
     * Shows a modal dialog only when debug is on; the call blocks until the user closes it, so
     * debug runs need someone at the screen.
     */
    public void showDebugWindowInUI(String debug_message) {
        if (debug) {
            JOptionPane.showMessageDialog(null, debug_message);
        }
    }

    /**
     * Substitutes IA variables into each ini entry's section and value, changing the IniInfo
     * objects in place; the returned list is new but holds the same objects. It returns null when
     * the driver has no ini list, and null fields are left as they are.
     */
    private static List<IniInfo> substituteIniIAVariables(DriverInfo driverInfo,
                                                          InstallerProxy installerProxy) {
        List<IniInfo> tempIniInfoList = new ArrayList<IniInfo>();
        List<IniInfo> iniInfoList = driverInfo.getIniList();
        if (iniInfoList == null)
            return null;
        for (int counter = 0; counter < iniInfoList.size(); counter++) {
            IniInfo iniInfo = iniInfoList.get(counter);

            String section = iniInfo.getSection();
            if (section != null) {
                String substSection = installerProxy.substitute(section);
                iniInfo.setSection(substSection);
            }

            String value = iniInfo.getValue();
            if (value != null) {
                String substValue = installerProxy.substitute(value);
                iniInfo.setValue(substValue);
            }
            tempIniInfoList.add(iniInfo);
        }
        return tempIniInfoList;

    }


    /**
     * Works like the ini version but substitutes only the registry entry name; a null list yields
     * null, which install() then stores back on the DriverInfo.
     */
    private static List<RegistryInfo> substituteRegIAVariables(DriverInfo driverInfo,
                                                               InstallerProxy installerProxy) {
        List<RegistryInfo> tempRegInfoList = new ArrayList<RegistryInfo>();
        List<RegistryInfo> regInfoList = driverInfo.getRegList();
        if (regInfoList != null) {
            for (int counter = 0; counter < regInfoList.size(); counter++) {
                RegistryInfo rI = regInfoList.get(counter);

                String name = rI.getName();
                if (name != null) {
                    name = installerProxy.substitute(name);
                    rI.setName(name);
                }
                tempRegInfoList.add(rI);
            }
        } else
            return null;
        return tempRegInfoList;
    }

    /**
     * Both status messages return null, so this action supplies no custom status text.
     */
    public String getInstallStatusMessage() {
        return null;
    }

    public String getUninstallStatusMessage() {
        return null;
    }

    //Function for read IA properties and write data into the uninstall XML
    public void install(InstallerProxy installerProxy) throws InstallException {
        logger.traceln("ENTERED INSTALL");
        /* Call Install function to read variables from IA */
        showDebugWindowInUI("Entered install() of DDUninstallRegistryAction");
        // This must run first, since every later step reads the fields it fills.
        substituteInstallIAVariables(installerProxy);
        UninstallRegistryCreateProductInfo createProductInfo =
                new UninstallRegistryCreateProductInfo();
        createProductInfo.getDriverInfo().setDriverName(prgsDriverName);
        createProductInfo.setTempArea(prgsInstallerTempDir);
        createProductInfo.setPrgsUserInstallDir(prgsUserInstallDir);
        createProductInfo.setProductName(prgsProductName);
        createProductInfo.setProductVersion(prgsRegVersion);
        System.out.println("DDUninstallRegistryAction.install():UID="
                + createProductInfo.getPrgsUserInstallDir() + ",ProductName="
                + createProductInfo.getProductName() + ",ProductVer="
                + createProductInfo.getProductVersion() + ",TempArea="
                + createProductInfo.getTempArea());

        // populateDriverList fills the DriverInfo read back below; a null result ends install
        // before any XML is written.
        createProductInfo.populateDriverList();
        DriverInfo driverInfo = createProductInfo.getDriverInfo();
        if (driverInfo == null) {
            return;
        }
        // Only one substitution runs per platform, so on Windows the ini entries keep their raw
        // text and elsewhere the registry names do.
        if(!isWindows()){
            List<IniInfo> tempIniInfoList = substituteIniIAVariables(driverInfo,installerProxy);
            driverInfo.setIniList(tempIniInfoList);
        }
        if (isWindows()) {
            List<RegistryInfo> tempRegInfoList = substituteRegIAVariables(driverInfo, installerProxy);
            driverInfo.setRegList(tempRegInfoList);
        }
        boolean success = false;
        // The uninstall XML is written only when absent, named for the product; later drivers find
        // it present and only append their feature node.
        if (!new File(uninstallRegXMLFileName).exists()) {
            success =
                    modUninstall.writeUninstallXMLFile(uninstallRegXMLFileName, prgsProductName);
        } else {
            success = true;
        }

        // A feature node is added only when the XML exists or was just written and a driver name
        // was given; otherwise the failure is only printed and nothing is reported back to IA.
        if (success && prgsDriverName != null &&
                !"".equalsIgnoreCase(prgsDriverName)) {

            //Get all properties
            List<String> filesList = driverInfo.getFileList();
            // These lists come straight from the DriverInfo after substitution, so the registry or
            // ini list may be null when substitution found none.
            List<String> dirList = driverInfo.getDirectoryList();

            List<RegistryInfo> regInfoList = driverInfo.getRegList();

            List<IniInfo> iniInfoList = driverInfo.getIniList();

            List<ServiceInfo> serviceInfoList =
                driverInfo.getServiceList();
            //Add new feature node in the uninstaller xml
            modUninstall.addFeatureNode(uninstallRegXMLFileName,
                                        prgsDriverName, filesList, dirList,
                                        regInfoList, iniInfoList,
                                        serviceInfoList);
        } else {
            System.out.println("ERROR in DDUninstallRegistryAction.install()");
        }
    }

    //Function for remove data from file and registry by IA uninstaller
    public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException {

        logger.traceln("Entered Into   uninstall \n");
        /* Call uninstall function to read variables from IA */
        substituteUninstallIAVariables(uninstallerProxy);
        // For a blank driver name, substituteUninstallIAVariables has already published the
        // failure variables, so returning here keeps them.
        if ("".equalsIgnoreCase(prgsUninstallDriverName)) {
            return;
        }

        int counter = 0;
        int exitCode = EXIT_SUCCESS;
        String errorString = "";
        List<DriverInfo> driversInfo = null;
        String serviceBatchFile = null;
        UninstallRegistryDeleteReadXml xmlParser;
        UninstallRegistryDeleteProcessXml regDel;
        showDebugWindowInUI("1. I am uninstallRegXMLFileName= "
                + uninstallRegXMLFileName);
        // All three paths must be non-empty before any file is touched; if one is missing, the run
        // fails with a message listing all three values.
        if ((prgsUserInstallDir == null || "".equalsIgnoreCase(prgsUserInstallDir)) ||
            (uninstallRegXMLFileName == null || "".equalsIgnoreCase(uninstallRegXMLFileName)) ||
            (installRegXMLFileName == null || "".equalsIgnoreCase(installRegXMLFileName))) {
            errorString =
                    "One of the following values is missing.\nprgsUserInstallDir=" +
                    prgsUserInstallDir + "\n" + "uninstallRegXMLFileName" +
                    uninstallRegXMLFileName + "\n" +
                    "installRegXMLFileName" +
                    installRegXMLFileName;
            showDebugWindowInUI("3 "+errorString);
            setFailureMsg(uninstallerProxy, errorString);
            return;
        }
        // For example, install dir /opt/dd gives /opt/dd/install/service.bat.
        serviceBatchFile =
                prgsUserInstallDir + separator + "install" + separator + SERVICE_BAT_FILE;
        showDebugWindowInUI("2.serviceBatchFile name is "
                + serviceBatchFile);
        logger.traceln("UNINST XML FILE :  \n" +
                       uninstallRegXMLFileName);
        File uninstallRegXMLFile = new File(uninstallRegXMLFileName);
        // Without the uninstall XML there is no record of what to delete, so the run fails before
        // any parsing.
        if (!uninstallRegXMLFile.exists()) {
            showDebugWindowInUI("4.uninstallRegXMLFile="
                    + uninstallRegXMLFile);
            exitCode = EXIT_FAILURE;
            errorString =
                    "No Uninstall Registry XML File found at " + uninstallRegXMLFile.getAbsolutePath() + "\n" +
                    "Cannot Uninstall Product";
            logger.traceln("ERROR: " + errorString);
            setFailureMsg(uninstallerProxy, errorString);
            return;
        } else {
            // A blank product name also fails the run, since the name is passed to the
            // single-driver deletion and removal calls below.
            if (prgsProductName != null &&
                !"".equalsIgnoreCase(prgsProductName)) {
                showDebugWindowInUI("6.uninstallRegXMLFileName="
                        + uninstallRegXMLFileName + "\n"
                        + "prgsUninstallDriverName="
                        + prgsUninstallDriverName);
                xmlParser = new UninstallRegistryDeleteReadXml();
                // The DriverInfo list parsed here is what the delete processor works through;
                // printDriverInfo only dumps it to standard output.
                xmlParser.parseDocument(uninstallRegXMLFileName);
                logger.traceln("unInstallxmlFile : " + uninstallRegXMLFileName);
                driversInfo = xmlParser.getDriverInfo();
                     System.out.println("%%%%%%%% PRINT DRIVER INFO %%%%%%%%%%");  
                xmlParser.printDriverInfo();
                 System.out.println("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");  
                //process all entries
                regDel = new UninstallRegistryDeleteProcessXml();

                //set the serviceBatchFile path
                regDel.setServiceBatchFile(serviceBatchFile);
                // The service batch file and the driver list must be set before either delete
                // call, because the processor reads them from its own state.
                regDel.setDriversInfo(driversInfo);
                // Entries are deleted here, before the install XML check below, so a missing
                // install XML still leaves these deletions done and only the XML updates are
                // skipped.
                if ("all".equalsIgnoreCase(prgsUninstallDriverName)) {
                    regDel.deleteAllEntries();

                } else {
                    regDel.deleteDriverEntry(prgsUninstallDriverName,
                                             prgsProductName);
                }
                logger.traceln("INSTALL REG XML FILE :  \n" +
                               installRegXMLFileName);
                logger.traceln("UNINST REG XML FILE :  \n" +
                               uninstallRegXMLFileName);

                // The processor is given the install XML name here, and the removal calls below
                // also receive it directly.
                regDel.setInstallRegistryFileName(installRegXMLFileName);
                if (! new File(installRegXMLFileName).exists()) {
                    exitCode = EXIT_FAILURE;
                    errorString =
                            "No Install registry XXXml File found at " + installRegXMLFileName + ". Hence could not remove features.";
                    logger.traceln("ERROR: " + errorString);
                    setFailureMsg(uninstallerProxy, errorString);
                    return;
                }
                // The XML updates differ by mode: "all" updates both files in one call, while a
                // single driver updates the install XML first and then drops its node from the
                // uninstall XML.
                try {
                    if (prgsUninstallDriverName.equalsIgnoreCase("all")) {
                        showDebugWindowInUI("Calling removeAllFeatures()");
                        regDel.removeAllFeatures(installRegXMLFileName,
                                                 uninstallRegXMLFileName);
                    } else {

                        showDebugWindowInUI("Calling removeFeatureForSingleDriver("
                                + installRegXMLFileName
                                + "," + prgsUninstallDriverName
                                + "," + prgsProductName
                                + ")");
                        regDel.removeFeatureForSingleDriver(installRegXMLFileName,
                                                            prgsUninstallDriverName,
                                                            prgsProductName);
                        showDebugWindowInUI("Calling removeDriverNodeOfXML("
                                + uninstallRegXMLFileName
                                + "," + prgsUninstallDriverName
                                + " , " + prgsProductName
                                + ")");
                        regDel.removeDriverNodeOfXML(uninstallRegXMLFileName,
                                                     prgsUninstallDriverName,
                                                     prgsProductName);
                    }
                } catch (FileNotFoundException fnf) {
                    // A missing file during the XML updates is only printed; it changes neither
                    // exitCode nor the message.
                    fnf.printStackTrace();
                }
                //Print Data on the Failed Deletion
                int failedDeletions =
                    regDel.getUndeletedFiles().size() + regDel.getUndeletedDirs().size()
                    + regDel.getUndeletedServices().size();
                // Leftover entries turn the run into a failure, and the message lists them by
                // kind. For example, 2 files and 1 service left give 3, producing a Files section
                // with 2 lines, a Services section with 1, and no Directories section.
                if (failedDeletions > 0) {
                    exitCode = EXIT_FAILURE;
                    if (regDel.getUndeletedFiles().size() > 0) {
                        errorString += "Files That are Not Deleted" + "\n";
                        errorString += "--------------------------" + "\n";
                        for (counter = 0;
                             counter < regDel.getUndeletedFiles().size(); counter++) {
                            errorString +=
                                        regDel.getUndeletedFiles().get(counter) + "\n";
                        }
                    }

                    if (regDel.getUndeletedDirs().size() > 0) {
                        errorString +=
                                    "Directories That are Not Deleted" + "\n";
                        errorString += "--------------------------" + "\n";
                        for (counter = 0;
                             counter < regDel.getUndeletedDirs().size(); counter++) {
                            errorString +=
                                        regDel.getUndeletedDirs().get(counter) + "\n";
                        }
                    }

                    if (regDel.getUndeletedServices().size() > 0) {
                        errorString += "Services That are Not Deleted" + "\n";
                        errorString += "--------------------------" + "\n";
                        for (counter = 0;
                             counter < regDel.getUndeletedServices().size();
                             counter++) {
                            errorString +=
                                        regDel.getUndeletedServices().get(counter) + "\n";
                        }
                    }
                }

                showDebugWindowInUI("7.errorString=" + errorString);
                // On full success this publishes EXIT_SUCCESS with an empty message; otherwise it
                // publishes EXIT_FAILURE with the listing built above.
                uninstallerProxy.setVariable("$DDUR_UNINSTALL_EXITCODE$", exitCode);
                uninstallerProxy.setVariable("$DDUR_UNINSTALL_EXITMSG$", errorString);

            } else {
                showDebugWindowInUI("5.prgsProductName="
                        + prgsProductName);
                // The product name check is reached only after the uninstall XML was found, so
                // this error implies the XML exists.
                exitCode = EXIT_FAILURE;
                errorString = "DDUR_PRODUCT_NAME cannot be blank";
                logger.traceln("ERROR: " + errorString);
                setFailureMsg(uninstallerProxy, errorString);
            }
        }
    }


    /**
     * Publishes EXIT_FAILURE together with the given message; every caller ends its work right
     * after it.
     */
    private void setFailureMsg(UninstallerProxy uninstallerProxy, String errorString) {
        uninstallerProxy.setVariable("$DDUR_UNINSTALL_EXITCODE$", EXIT_FAILURE);
        uninstallerProxy.setVariable("$DDUR_UNINSTALL_EXITMSG$", errorString);

    }

    //Get Default Install Installation Variables
    private void getDefaultInstallVariables() {
        //Set product temp install directory name
        prgsInstallerTempDir =
                "C:\\Program Files\\Progress\\DataDirect\\JDBC_601\\install";
        /* Get the install location for the product family */
        prgsUserInstallDir =
                "C:\\Program Files\\Progress\\DataDirect\\JDBC_601";
        /* Get product name */
        prgsProductName = "Progress DataDirect for JDBC";
        /* Get version information of the actual product */

        prgsRegVersion = "2.1.1.0";
        /* Get driver name */
        prgsDriverName = "mongodb";
        /* Set debug variable */
        debug = true;

        String userUninstDirName = prgsUserInstallDir + separator + "uninstall";
        if (!new File(userUninstDirName).exists())
            new File(userUninstDirName).mkdir();

        uninstallRegXMLFileName = userUninstDirName + separator + UNINSTALL_REGISTRY_XML_NAME;

        //Set name of install registry XML file
        installRegXMLFileName =
                prgsUserInstallDir + separator + "install" + separator + INSTALL_REGISTRY_XML_NAME;
    }

    //Set Default UnInstallation Variables
    private void getDefaultUninstallVariables() {
        debug = true;
        logger.traceln("Entered into substituteUninstallIAVariables");
        prgsUninstallDriverName = "jdbc_doc";

        /* Get the install location for the product family */
        prgsUserInstallDir =
                "C:\\Program Files\\Progress\\DataDirect\\JDBC_601";

        /* Get product name */
        prgsProductName = "Progress DataDirect for JDBC";

        //Set name of uninstall registry XML file
        uninstallRegXMLFileName =
                prgsUserInstallDir + separator + "uninstall" + separator + UNINSTALL_REGISTRY_XML_NAME;

        //Set name of install registry XML file
        installRegXMLFileName =
                prgsUserInstallDir + separator + "install" + separator + INSTALL_REGISTRY_XML_NAME;

    }

    //Testing single driver installation
    public static void main(String[] args) {
        System.out.println("Hello");
        DDUninstallRegistryAction dd = new DDUninstallRegistryAction();
        try {
               dd.install(null);
        } catch (InstallException e) {
            e.printStackTrace();
        }


    }

}
