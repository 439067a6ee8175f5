/*
 * Decides which DataDirect directories must join the PATH and whether the resulting PATH fits
 * within $PATH_LIMIT$. install reads the registry-derived system, user and DataDirect paths
 * through getIAVars. It checks whether the drivers directory is already listed, and also the JRE
 * bin and server directories when isServiceEnabled accepts the selected drivers, and collects the
 * missing ones in ddPathToAdd. When the combined length is over the limit, it asks
 * RemoveDuplicatesFromPath for a duplicate-free system path and records a result code, which
 * setIAVars publishes with the found flags.
 */
package com.galletro.datadirect.odbc.action;

import com.galletro.datadirect.common.CommonValidations;
import com.galletro.datadirect.common.CustomCodeLogger;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckPath extends CustomCodeAction {
    private final static boolean OPTION_TRACE_ON      = true;
    protected CustomCodeLogger   log                  = new CustomCodeLogger(
                                                              OPTION_TRACE_ON);

    /**
     * Static and shared by all instances; install sets it before getIAVars and setIAVars use it.
     */
    private static InstallerProxy ip;

    private String       sysPath                  = "";
    private String       userPath                 = "";
    private String       userInstallDir           = "";
    private String       selectedDrivers          = "";
    private String       ddPath                   = "";
    private String       ddPathToAdd              = "";
    private String       jre_home                 = "";
    /**
     * File.pathSeparator is also spliced into the regexes below, which works because neither ';'
     * nor ':' is a regex metacharacter.
     */
    private static String delim                    = File.pathSeparator;
    /**
     * CP_RESULT codes: 0 fits as is, 1 fits after removing duplicates, 2 is still too long after
     * removing duplicates, and -1 is too long with no duplicates found.
     */
    private int          cpResult;
    private int          pathLimit;
    private String       combinedPath             = "";
    private String       pathNoDups               = "";
    private String       cpResultMsg              = "";
    private boolean      driversDirFound          = false;
    private boolean      jreBinDirFound           = false;
    private boolean      jreServerDirFound        = false;
    CommonValidations    val                      = new CommonValidations();

    RemoveDuplicatesFromPath rdfp = new RemoveDuplicatesFromPath();

    public void install(InstallerProxy proxy) throws InstallException {
        log.traceln("called.");

        ip = proxy;
        
        // get IA vars
        getIAVars();
        
        combinedPath = sysPath;
        if (!"".equals(userPath)) {
            combinedPath += delim + userPath;
        }

        // Lowercasing and turning backslashes into forward slashes lets entries that differ only
        // in case or slash direction match. For example, C:\Prog\DD\drivers becomes
        // ;c:/prog/dd/drivers; and is found in ;c:/windows;c:/prog/dd/drivers;. An entry written
        // with a trailing slash does not match.
        String sysPathConv = delim
                + sysPath.toLowerCase()
                        .replaceAll("\\\\", "/")
                + delim;
        
        String ddPathConv = delim
            + ddPath.toLowerCase()
                    .replaceAll("\\\\", "/")
            + delim;
    
    int ddPathLength;
    // These paths are joined with a backslash, Windows style; the JRE directories come from the
    // installer's java.home.
    String driversDir = userInstallDir + "\\" + "drivers";
    String jreBinDir = jre_home + "\\" + "bin";
    String jreServerDir = jreBinDir + "\\" + "server";
    
    String driversDirConv = delim
            + driversDir.toLowerCase()
                    .replaceAll("\\\\", "/")
            + delim;
    
    String jreBinDirConv = delim
            + jreBinDir.toLowerCase()
                    .replaceAll("\\\\", "/")
            + delim;
    
    String jreServerDirConv = delim
            + jreServerDir.toLowerCase()
                    .replaceAll("\\\\", "/")
            + delim;

    // check if the listed dirs are in sysPath OR ddPath (it's possible that both could have this dir);
    // all strings are wrapped in delims so only whole entries match
    driversDirFound = (sysPathConv.contains(driversDirConv) || ddPathConv.contains(driversDirConv)); 
    jreBinDirFound = (sysPathConv.contains(jreBinDirConv) || ddPathConv.contains(jreBinDirConv));
    jreServerDirFound = (sysPathConv.contains(jreServerDirConv) || ddPathConv.contains(jreServerDirConv)); 
    
    if (!driversDirFound) {
        ddPathToAdd = driversDir;
    }
    
    // The delimiter goes in only between entries, so ddPathToAdd never starts with one.
    if (val.isServiceEnabled(selectedDrivers)) {
        if (!jreBinDirFound) { // not found in path, add to DataDirect path
            ddPathToAdd += (("".equals(ddPathToAdd) ? "" : delim)) +jreBinDir;
        }
        if (!jreServerDirFound) { // not found in path, add to DataDirect path
            ddPathToAdd += (("".equals(ddPathToAdd) ? "" : delim)) +jreServerDir;
        }
    }
        
        // When ddPath is empty the result is just ddPathToAdd; otherwise the two are joined with
        // the delimiter.
        ddPath += (("".equals(ddPath) ? "" : delim)) +ddPathToAdd;
        // be sure to add 1 to include the delimiter that probably will be used
        ddPathLength = ddPath.length() + 1;
        log.traceln("ddPathLength: " + String.valueOf(ddPathLength));
        
        if (!"".equals(ddPath)) {
            combinedPath += delim + ddPath;
        }
        log.traceln("combinedPath: " + combinedPath);
        
        int combinedPathLength = combinedPath.length();
        log.traceln("combinedPathLength: " + String.valueOf(combinedPathLength));
        
        int pathNoDupsLength = 0;
        int sysPathLength = 0;
        
        // Example with a limit of 2048: a combined length of 2000 gives code 0 and keeps the
        // system path unchanged, while 2100 goes on to deduplication.
        if (combinedPathLength <= pathLimit) {
            cpResult = 0;
            pathNoDups = sysPath;
            log.traceln("set pathNoDups = " + pathNoDups);
            cpResultMsg = " (potential path length < path limit)";
        }
        else { // combinedPathLength > pathLimit
            // first remove dupes from sysPath
            pathNoDups = rdfp.getPathNoDups((sysPath
                    .replaceFirst("^" + delim + "+", "") // eliminate any leading delims
                    .replaceFirst(delim + "+$", "") // eliminate any trailing delims
                    .replaceFirst("[/\\\\]+$", ""))); // eliminate any trailing slashes
            log.traceln("pathNoDups: " + pathNoDups);

            pathNoDupsLength = pathNoDups.length();
            sysPathLength = sysPath.length();
            log.traceln("pathNoDupsLength: " + String.valueOf(pathNoDupsLength));
            log.traceln("sysPathLength: " + String.valueOf(sysPathLength));
            // A shorter result means at least one duplicate was removed. Only the deduplicated
            // system path plus ddPathLength is compared with the limit; the user path is not
            // counted. Example: with a limit of 2048, a system path of 1900 shrinks to 1700, and
            // adding a ddPathLength of 200 gives 1900 ≤ 2048, so the code is 1.
            if (pathNoDupsLength < sysPathLength) {
                if ((pathNoDupsLength + ddPathLength) <= pathLimit) {                    
                    // we were able to bring combined path length under the limit by eliminating duplicate dirs
                    cpResult = 1;
                    cpResultMsg = " (removed duplicate dirs length <= path limit)";
                } else { // still too long, even with duplicate dirs removed
                    cpResult = 2;
                    cpResultMsg = " (removed duplicate dirs length > path limit)";
                }
            }
            else {
                // could not find any duplicate dirs, path still too long
                cpResult = -1;
                cpResultMsg = " (no duplicate dirs length > path limit)";
            }
        }

        setIAVars();

        log.traceln("returning.");
    }
  
    
    /**
     * Removing the %DDPATH% reference before %VAR% expansion keeps expandPath from replacing it
     * with the environment's DDPATH value. Only the system and user paths are expanded; the
     * DataDirect path is used as stored.
     */
    private void getIAVars()
    {
        log.traceln("called.");   

        // strip the %DDPATH% reference from $SYS_PATH_FROM_REG$
        sysPath = ip.substitute("$SYS_PATH_FROM_REG$")
                .replaceAll(";%DDPATH%", "")
                .replaceAll(delim + "{2,}", delim) // collapse any doubled delims
                .replaceFirst(delim + "+$", ""); // eliminate any trailing delims

        // expand environment variables such as %SystemRoot%
        if (sysPath.contains("%")) {
            sysPath = expandPath(sysPath);
        }

        ddPath = ip.substitute("$DDPATH_FROM_REG$");
        
        userPath = ip.substitute("$USER_PATH_FROM_REG$");
        if (userPath.contains("%")) {
            userPath = expandPath(userPath);
        } 
        userInstallDir = ip.substitute("$USER_INSTALL_DIR$");
        jre_home = ip.substitute("$prop.java.home$");
        selectedDrivers = ip.substitute("$SELECTED_DRIVERS$");
        String pathLimitStr = ip.substitute("$PATH_LIMIT$");
        // An empty or non-numeric $PATH_LIMIT$ makes parseInt throw NumberFormatException, which
        // ends install before any variable is set.
        pathLimit = Integer.parseInt(pathLimitStr);
        log.traceln("jre_home: " + jre_home);
        log.traceln("sysPath: " + sysPath);
        log.traceln("ddPath: " + ddPath);
        log.traceln("userPath: " + userPath);
        log.traceln("userInstallDir: " + userInstallDir);
        log.traceln("selectedDrivers: " + selectedDrivers);
        log.traceln("pathLimit: " + pathLimitStr);

        log.traceln("returning.");
    }
    
    
    private void setIAVars() {
        log.traceln("called.");
        
        ip.setVariable("$CP_RESULT$", cpResult);
        log.traceln("Set CP_RESULT = " + cpResult + cpResultMsg);
        
        ip.setVariable("$SYS_PATH_FROM_REG_NO_DUPS$", pathNoDups);
        // $DDPATH$ receives only the directories still missing from the PATH, not the existing
        // DataDirect path.
        ip.setVariable("$DDPATH$", ddPathToAdd);
        // The flags are written as the strings "true" or "false".
        ip.setVariable("$PATH_HAS_DRIVERS_DIR$", String.valueOf(driversDirFound));
        ip.setVariable("$PATH_HAS_JRE_SERVER_DIR$", String.valueOf(jreServerDirFound));
        ip.setVariable("$PATH_HAS_JRE_BIN_DIR$", String.valueOf(jreBinDirFound));
        log.traceln("Set PATH_HAS_DRIVERS_DIR = " + String.valueOf(driversDirFound));
        log.traceln("Set PATH_HAS_JRE_SERVER_DIR = " + String.valueOf(jreServerDirFound));
        log.traceln("Set PATH_HAS_JRE_BIN_DIR = " + String.valueOf(jreBinDirFound));
        
        log.traceln("returning.");
    }
    
    // expands environment variables in the path as cmd.exe's echo does, without a shell:
    // each %NAME% that names a set variable takes its value, any other stays as it is
    private String expandPath(String path) {
        log.traceln("called w/ path: " + path + ".");

        StringBuffer buffer = new StringBuffer();
        Matcher var = Pattern.compile("%([^%]+)%").matcher(path);
        while (var.find()) {
            String value = System.getenv(var.group(1));
            // quoteReplacement stops backslashes and dollar signs in a value from being read by
            // appendReplacement as escapes or group references. Example: with SystemRoot set to
            // C:\Windows, %SystemRoot%\system32 becomes C:\Windows\system32.
            var.appendReplacement(buffer, Matcher.quoteReplacement(value != null ? value : var.group()));
        }
        var.appendTail(buffer);
        String expandedPath = buffer.toString();
        log.traceln("expanded path: " + expandedPath);

        log.traceln("returning.");
        return expandedPath;
    }

    public void uninstall(UninstallerProxy up) throws InstallException {
    }

    public String getInstallStatusMessage() {
        return "Preparing to run merge module installers";
    }

    public String getUninstallStatusMessage() {
        return null;
    }
}
