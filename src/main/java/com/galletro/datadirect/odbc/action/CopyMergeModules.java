/*
 * Copies each merge module named in the comma-separated $AVAILABLE_MM_LIST$ from $MM_DIR_SOURCE$
 * to $MM_DIR_TARGET$ in 1 KB chunks and reports the outcome in $CP_MM_FAIL$ as "true" or "false".
 * A failed file is logged and the loop moves on to the next. Exceptions in the copy work are
 * logged rather than rethrown.
 */
package com.galletro.datadirect.odbc.action;

import com.galletro.datadirect.common.CustomCodeLogger;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CopyMergeModules extends CustomCodeAction {
    private final static boolean OPTION_TRACE_ON   = true;
    protected CustomCodeLogger   log               = new CustomCodeLogger(OPTION_TRACE_ON);

	public void install(InstallerProxy ip) throws InstallException {	    
		log.traceln("called.");
		
		// will need to read
	    InputStream input = null;  
	    // will need to write
	    OutputStream output = null;  
	    
		try {
		    String availableMMsList      = ip.substitute("$AVAILABLE_MM_LIST$");
		    String mmDirSource           = ip.substitute("$MM_DIR_SOURCE$");
		    String mmDirTarget           = ip.substitute("$MM_DIR_TARGET$");
		    
		    log.traceln("AVAILABLE_MM_LIST: " + availableMMsList);
            log.traceln("MM_DIR_SOURCE: " + mmDirSource);
            log.traceln("MM_DIR_TARGET: " + mmDirTarget);
		    
            boolean copyFailed = false;
            // Any empty required variable skips copying, and $CP_MM_FAIL$ is then set to true
            // below.
            if ("".equals(availableMMsList) || "".equals(mmDirSource) || "".equals(mmDirTarget)) { // missing required var(s)
                log.traceln("Error: Required variables not set.");
                copyFailed = true;
            }
            else { // ok to proceed
                
                String[] availableMMs = null;
                String delim = ",";

                // array of passed in MMs
                availableMMs = availableMMsList.split(delim);
                
                // for each mm
                for (String mmName : availableMMs) {
                    log.traceln("Copying MM Name: " + mmName + " to " + mmDirTarget + "...");                    
                    try {           
                        String inputFile = mmDirSource + File.separator + mmName;
                        String outputFile = mmDirTarget + File.separator + mmName;
                        File f = new File(outputFile);
                        // createNewFile creates an empty file only when none exists.
                        // FileOutputStream then truncates any existing content, so an older copy
                        // is overwritten.
                        f.createNewFile();
                        
                        // set up input stream for source file
                        input = new FileInputStream(inputFile);
                        // set up output stream in target dir
                        output = new FileOutputStream(outputFile);
                        
                        // do the work 
                        byte[] buf = new byte[1024];  
                        
                        int bytesRead;  
                        // read returns -1 at end of file, which ends the loop; only the bytesRead
                        // bytes actually filled are written.
                        while ((bytesRead = input.read(buf)) > 0) {
                            output.write(buf, 0, bytesRead);  
                        }
                    } 
                    catch (IOException ioe) {
                        // The flag stays true for the rest of the loop, so one failed file makes
                        // the final value true even if later files copy.
                        copyFailed = true;
                        ip.setVariable("$CP_MM_FAIL$", "true");
                        log.traceln("IOException " + ioe.getMessage());
                        ioe.printStackTrace();
                    }
                    finally {
                        // An IOException from close is not caught by the inner handler. It reaches
                        // the outer catch, which sets the failure flag and skips the remaining
                        // modules.
                        if (input != null) {
                            input.close();
                        }
                        if (output != null) {
                            output.close();
                        }
                    }
                }
			}
            // Written after the loop, this replaces any per-file setting with the overall result,
            // which is false only when every module copied without an IOException.
            ip.setVariable("$CP_MM_FAIL$", String.valueOf(copyFailed));
		} 
		catch (Exception e) {
			ip.setVariable("$CP_MM_FAIL$", "true");
			log.traceln("Exception " + e.getMessage());
			e.printStackTrace();
		}
		log.traceln("returning.");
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
