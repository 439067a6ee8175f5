/*
 * Adds the estimated disk space needed by the merge modules named in the comma-separated
 * $AVAILABLE_MM_LIST$ to the space already recorded in the installer's REQUIRED_DISK_SPACE
 * variables. install first calls getIAVars to read the list and the four prior totals. It then
 * sums each module's size from getBytes, doubled, in bytes, kilobytes, megabytes and gigabytes,
 * adds the prior values unit by unit, and writes all four back through setIAVars. The helpers read
 * the proxy from a static field that install sets first.
 */
package com.galletro.datadirect.odbc.action;

import com.galletro.datadirect.common.CustomCodeLogger;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.math.BigDecimal;

public class AddMMReqDiskSpace extends CustomCodeAction {
    private final static boolean OPTION_TRACE_ON   = true;
    protected CustomCodeLogger   log               = new CustomCodeLogger(OPTION_TRACE_ON);

    /**
     * Static, so every instance shares it; it holds whichever proxy the last install call passed.
     */
    private static InstallerProxy ip;
    protected MMRDSMap          map                = new MMRDSMap();
    
    private static final int SUCCESS  = 0;
    private static final int FAILURE  = 1;

    private String availableMMsList      = "";
    private String strOldBytes           = "";
    private String strOldKilobytes       = "";
    private String strOldMegabytes       = "";
    private String strOldGigabytes       = "";
    /**
     * Running totals that start at zero when the object is built and grow across the loop in
     * install. Each unit is summed on its own rather than converted from the byte total.
     */
    private long newBytesL               = 0L;
    private BigDecimal newKilobytesBD    = new BigDecimal(0);
    private BigDecimal newMegabytesBD    = new BigDecimal(0);
    private BigDecimal newGigabytesBD    = new BigDecimal(0);
    
	public void install(InstallerProxy proxy) throws InstallException {
		log.traceln("called.");
        int ret = SUCCESS;
        ip = proxy;

        // get IA vars, return if missing required vars
        ret = getIAVars();
        // A missing module list only changes ret for the closing trace; no exception is thrown and
        // no variable is written.
        if (ret != SUCCESS) {
            ret = FAILURE;
        }
        else { // ok to proceed
            // set up some vars we'll need
            long mmBytesL = 0L;
            BigDecimal mmKilobytesBD = new BigDecimal(0);
            BigDecimal mmMegabytesBD = new BigDecimal(0);
            BigDecimal mmGigabytes = new BigDecimal(0);
            // Dividing by 1024 with no scale or rounding mode works because 1024 is 2^10, so every
            // quotient has a terminating decimal expansion and divide(BigDecimal) never needs
            // rounding.
            final BigDecimal kbFactor = new BigDecimal(1024);
            
            String[] mmNames = availableMMsList.split(",");            
            // Each module's looked-up size is multiplied by this factor of two before it joins the
            // totals.
            final long tempFactor = 2;
            for (String mmName : mmNames) {
                log.traceln("MM Name: " + mmName);
                
                // determine Req'd Disk Space
                // looking up the size by key in MMRDSMap.MM_SIZE
                mmBytesL = getBytes(mmName) * tempFactor;
                newBytesL += mmBytesL;
                
                // Example: a 512-byte entry doubles to 1024 bytes, giving 1 KB, then 0.0009765625
                // MB, then 9.5367431640625E-7 GB. Each unit is derived from the previous quotient,
                // not from the byte total.
                mmKilobytesBD = new BigDecimal(mmBytesL).divide(kbFactor);
                newKilobytesBD = newKilobytesBD.add(mmKilobytesBD);
                
                mmMegabytesBD = mmKilobytesBD.divide(kbFactor);
                newMegabytesBD = newMegabytesBD.add(mmMegabytesBD);
                
                mmGigabytes = mmMegabytesBD.divide(kbFactor);
                newGigabytesBD = newGigabytesBD.add(mmGigabytes);
            }
            
            log.traceln("Total MM Req'd Disk Space: " + Long.toString(newBytesL) + " Bytes");
            
            // if any vars have already been set, add current to prior values
            if (!"".equalsIgnoreCase(strOldBytes)) {
                // An empty string means the variable held nothing and is skipped. Any other value
                // must parse as a number, or Long.valueOf and the BigDecimal constructor throw
                // NumberFormatException.
                newBytesL += Long.valueOf(strOldBytes).longValue();
            }
            
            if (!"".equalsIgnoreCase(strOldKilobytes)) {
                newKilobytesBD = newKilobytesBD.add(new BigDecimal(strOldKilobytes));
            }
            
            if (!"".equalsIgnoreCase(strOldMegabytes)) {
                newMegabytesBD = newMegabytesBD.add(new BigDecimal(strOldMegabytes));
            }
            
            if (!"".equalsIgnoreCase(strOldGigabytes)) {
                newGigabytesBD = newGigabytesBD.add(new BigDecimal(strOldGigabytes));
            }
            
            // All four totals are written even when only some prior values were present.
            setIAVars();
        } // end else 
        log.traceln("returning " + (ret == SUCCESS ? "Success" : "Failure") + ".");        
	}
	
    private int getIAVars() {
        int ret = SUCCESS;
        
        // The list is read first because every later step depends on it; when it is empty, the
        // prior-size variables are not read at all.
        availableMMsList = ip.substitute("$AVAILABLE_MM_LIST$");
        if ("".equals(availableMMsList)) {
            log.traceln("Error: Required variable AVAILABLE_MM_LIST not set.");
            ret = FAILURE;
        }
        else { // ok to proceed
            
            strOldBytes = ip.substitute("$REQUIRED_DISK_SPACE_BYTES$");
            log.traceln("REQUIRED_DISK_SPACE_BYTES:     " + strOldBytes);
            strOldKilobytes = ip.substitute("$REQUIRED_DISK_SPACE_KILOBYTES$");
            log.traceln("REQUIRED_DISK_SPACE_KILOBYTES: " + strOldKilobytes);
            strOldMegabytes = ip.substitute("$REQUIRED_DISK_SPACE_MEGABYTES$");
            log.traceln("REQUIRED_DISK_SPACE_MEGABYTES: " + strOldMegabytes);
            strOldGigabytes = ip.substitute("$REQUIRED_DISK_SPACE_GIGABYTES$");      
            log.traceln("REQUIRED_DISK_SPACE_GIGABYTES: " + strOldGigabytes);
        }

        return ret;
    }
    
    private void setIAVars() {
        String strNum = Long.toString(newBytesL);
        ip.setVariable("$REQUIRED_DISK_SPACE_BYTES$", strNum);
        log.traceln("Set REQUIRED_DISK_SPACE_BYTES = " + strNum);
        
        // toPlainString writes small values without exponent notation, so the gigabyte example
        // above becomes 0.00000095367431640625 rather than 9.5367431640625E-7.
        strNum = newKilobytesBD.toPlainString();
        ip.setVariable("$REQUIRED_DISK_SPACE_KILOBYTES$", strNum);
        log.traceln("Set REQUIRED_DISK_SPACE_KILOBYTES = " + strNum);
        
        strNum = newMegabytesBD.toPlainString();
        ip.setVariable("$REQUIRED_DISK_SPACE_MEGABYTES$", strNum);
        log.traceln("Set REQUIRED_DISK_SPACE_MEGABYTES = " + strNum);
        
        strNum = newGigabytesBD.toPlainString();
        ip.setVariable("$REQUIRED_DISK_SPACE_GIGABYTES$", strNum);
        log.traceln("Set REQUIRED_DISK_SPACE_GIGABYTES = " + strNum);
    }
    
    /**
     * Reduces a merge module file name to its lookup key by removing the product prefix, the first
     * digit.digit.digit version followed by an underscore, and the install-archive suffix. For
     * example, PROGRESS_DATADIRECT_ODBC_MONGODB_7.1.4_INSTALL.iam.zip becomes MONGODB. Names whose
     * key is not in MMRDSMap.MM_SIZE take the size stored under "Unknown".
     */
    private long getBytes(String mmName) {
        String key = mmName.
            replaceFirst("PROGRESS_DATADIRECT_ODBC_", "").
            replaceFirst("[1-9]\\.[0-9]\\.[0-9]_", "").
            replaceFirst("_INSTALL.iam.zip","");
        log.traceln("key: " + key);
        
        long mmBytes = 0L;
        if (MMRDSMap.MM_SIZE.containsKey(key)) {
            mmBytes = MMRDSMap.MM_SIZE.get(key).longValue();
        }
        else { // no such key, e.g. product not listed
            mmBytes = MMRDSMap.MM_SIZE.get("Unknown").longValue(); // get average value
            log.traceln("Unknown size - using average value");
        }
        
        log.traceln("Req'd Disk Space: " + Long.toString(mmBytes));

        return mmBytes;
    }

	/**
	 * The action has no uninstall step.
	 */
	public void uninstall(UninstallerProxy up) throws InstallException {
	}

	public String getInstallStatusMessage() {
		return "Preparing to run merge module installers";
	}

	public String getUninstallStatusMessage() {
		return null;
	}
	
    /**
     * Fills the fields that getIAVars reads with a sample four-module list and sample prior
     * totals, then runs install and prints the resulting totals.
     */
    public static void main(String[] args) throws com.zerog.ia.api.pub.InstallException {
        
        AddMMReqDiskSpace ad = new AddMMReqDiskSpace();
        
        int ret = SUCCESS;

        // get IA vars, return if missing required vars
        ad.availableMMsList = "PROGRESS_DATADIRECT_ODBC_MONGODB_7.1.4_INSTALL.iam.zip,PROGRESS_DATADIRECT_ODBC_REDSHIFT_7.1.4_INSTALL.iam.zip,PROGRESS_DATADIRECT_ODBC_COMMON_7.1.4_INSTALL.iam.zip,PROGRESS_DATADIRECT_ODBC_DOCUMENTATION_7.1.4_INSTALL.iam.zip";        
        if ("".equals(ad.availableMMsList)) {
            System.out.println("Error: Required variable AVAILABLE_MM_LIST not set.");
            ret = FAILURE;
        }
        else { // ok to proceed
            ad.strOldBytes = "100";
            System.out.println("REQUIRED_DISK_SPACE_BYTES:     " + ad.strOldBytes);
            ad.strOldKilobytes = "10";
            System.out.println("REQUIRED_DISK_SPACE_KILOBYTES: " + ad.strOldKilobytes);
            ad.strOldMegabytes = "1";
            System.out.println("REQUIRED_DISK_SPACE_MEGABYTES: " + ad.strOldMegabytes);
            ad.strOldGigabytes = "0.1";
            System.out.println("REQUIRED_DISK_SPACE_GIGABYTES: " + ad.strOldGigabytes);
        }
        System.out.println("GETVARS returning " + (ret == SUCCESS ? "Success" : "Failure") + ".");
        
        ad.install(null);
        String strNum = Long.toString(ad.newBytesL);
        System.out.println("Set REQUIRED_DISK_SPACE_BYTES = " + strNum);
        
        strNum = ad.newKilobytesBD.toPlainString();
        System.out.println("Set REQUIRED_DISK_SPACE_KILOBYTES = " + strNum);
        
        strNum = ad.newMegabytesBD.toPlainString();
        System.out.println("Set REQUIRED_DISK_SPACE_MEGABYTES = " + strNum);
        
        strNum = ad.newGigabytesBD.toPlainString();
        System.out.println("Set REQUIRED_DISK_SPACE_GIGABYTES = " + strNum);
        
    } // main
    
}
