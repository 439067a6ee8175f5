/*
 * Computes free and required disk space for the installer and publishes both as formatted
 * variables. install stores the proxy in a static field and reads the install directory and the
 * two raw byte counts through getIAVars. When either count is blank, it falls back to probing a
 * test.txt file in the install directory. It then converts bytes to kilobytes, megabytes and
 * gigabytes by repeated division by 1024, and calls setIAVars to write eight formatted variables
 * back. Values travel between these steps only through instance fields, so getIAVars and setIAVars
 * depend on install having set ip first.
 */
package com.galletro.datadirect.odbc.action;

import com.galletro.datadirect.common.CustomCodeLogger;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;

public class FormatDiskSpaceVars extends CustomCodeAction {

	// Set true to enable tracing
    private static final boolean OPTION_TRACE_ON = true;

    protected CustomCodeLogger log = new CustomCodeLogger(OPTION_TRACE_ON);

    /**
     * Shared by every instance and reassigned on each install call; getIAVars and setIAVars read
     * it, so calling them before install would dereference null.
     */
    private static InstallerProxy ip;

    private static final int SUCCESS = 0;
    private static final int FAILURE = 1;

    /**
     * Raw text from substitute; an empty result is what sends install down the probe-file fallback
     * instead of parsing.
     */
    private String strFreeBytes  = "";
    private String strReqdBytes  = "";
    private String userInstallDir = "";
    /**
     * Byte counts filled in by install; they keep their current value when neither parsing nor
     * probing supplies one, which is 0 on a fresh instance.
     */
    private long freeBytesL = 0;
    private long reqdBytesL = 0;
    /**
     * Unit conversions, each the previous unit divided by 1024; they stay at their current value
     * if the try block in install fails before the divisions.
     */
    private BigDecimal freeKilobytesBD = new BigDecimal(0);
    private BigDecimal reqdKilobytesBD = new BigDecimal(0);
    private BigDecimal freeMegabytesBD = new BigDecimal(0);
    private BigDecimal reqdMegabytesBD = new BigDecimal(0);
    private BigDecimal freeGigabytesBD = new BigDecimal(0);
    private BigDecimal reqdGigabytesBD = new BigDecimal(0);

    @Override
    public void install(InstallerProxy proxy) throws InstallException {
        log.traceln("called.");

        ip = proxy;
        getIAVars();

        try {
	        BigDecimal kbFactor = new BigDecimal(1024);

	        System.out.println("strFreeBytes=" + strFreeBytes + " freeBytesL=" + freeBytesL);
        	// A blank free-space variable is replaced by the usable space of the volume holding
        	// test.txt, but only if that file already exists.
        	if ("".equalsIgnoreCase(strFreeBytes)) {
        		File f = new File(this.userInstallDir + File.separator + "test.txt");
        		// getCanonicalPath can throw IOException; the general catch below handles it,
        		// which skips the required-space step and every conversion.
        		log.traceln("file path = " + f.getCanonicalPath());
        		if (f.exists()) {
        		    this.freeBytesL = f.getUsableSpace();
        			System.out.println("strFreeBytes=" + strFreeBytes + " freeBytesL=" + freeBytesL);
        		}
        		if (!"".equalsIgnoreCase(this.strReqdBytes)) // else the required-space check below still needs the probe file
        			f.delete();
        	} else {
        	    // Long.valueOf throws NumberFormatException on any non-numeric text, such as a
        	    // value with grouping separators, leaving both counts and all unit fields
        	    // unchanged.
        	    this.freeBytesL = Long.valueOf(this.strFreeBytes).longValue();
        	}
        	// A blank required-space variable takes a fixed byte count, again only when test.txt
        	// exists; this branch deletes test.txt whether or not it was found.
        	if ("".equalsIgnoreCase(this.strReqdBytes)) {
        		File f = new File(this.userInstallDir + File.separator + "test.txt");
        		if (f.exists()) {
        		    this.reqdBytesL = 66371000;
        		}
        		f.delete();
        	} else {
        	    this.reqdBytesL = Long.valueOf(this.strReqdBytes).longValue();
        	}

        	// BigDecimal.divide without a MathContext throws on a non-terminating quotient, but
        	// division by 1024 always terminates, so every result is exact: 1536 bytes gives 1.5
        	// KB, then 0.00146484375 MB.
        	this.freeKilobytesBD = new BigDecimal(this.freeBytesL).divide(kbFactor);
        	this.reqdKilobytesBD = new BigDecimal(this.reqdBytesL).divide(kbFactor);
        	this.freeMegabytesBD = this.freeKilobytesBD.divide(kbFactor);
        	this.reqdMegabytesBD = this.reqdKilobytesBD.divide(kbFactor);
        	this.freeGigabytesBD = this.freeMegabytesBD.divide(kbFactor);
        	this.reqdGigabytesBD = this.reqdMegabytesBD.divide(kbFactor);
        } catch(NumberFormatException nfe) {
        	nfe.printStackTrace();
        } catch (SecurityException se) {
        	se.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        setIAVars();

        log.traceln("returning.");
    }

    @Override
    public void uninstall(UninstallerProxy up) throws InstallException {
    	// Do nothing
    }

    private void getIAVars() {
        log.traceln("called.");
        // substitute resolves each named installer variable to text, and install decides between
        // parsing and probing on whether that text is empty.
        this.userInstallDir    = ip.substitute("$USER_INSTALL_DIR$");
        this.strFreeBytes      = ip.substitute("$FREE_DISK_SPACE_BYTES$");
        this.strReqdBytes      = ip.substitute("$REQUIRED_DISK_SPACE_BYTES$");
        log.traceln("FREE_DISK_SPACE_BYTES:     " + this.strFreeBytes);
        log.traceln("REQUIRED_DISK_SPACE_BYTES: " + this.strReqdBytes);
        log.traceln("returning.");
    }

    private void setIAVars() {
        log.traceln("called.");

        // The #,### pattern groups thousands and shows no decimals; for example, 66371000 becomes
        // 66,371,000 in an English locale.
        DecimalFormat dfL = new DecimalFormat("#,###");
        String strNum = Long.toString(this.freeBytesL);
        String strFmt = dfL.format(this.freeBytesL);
        ip.setVariable("$FREE_DISK_SPACE_BYTES_FMT$", strFmt);
        log.traceln("Set FREE_DISK_SPACE_BYTES_FMT = " + strFmt);

        strNum = Long.toString(this.reqdBytesL);
        strFmt = dfL.format(this.reqdBytesL);
        ip.setVariable("$REQUIRED_DISK_SPACE_BYTES_FMT$", strFmt);
        log.traceln("Set REQUIRED_DISK_SPACE_BYTES_FMT = " + strFmt);

        // The #,##0.00 pattern keeps two decimals and a leading zero and rounds half-even by
        // default, so 1.5 KB shows as 1.50 and 0.00146484375 MB shows as 0.00.
        DecimalFormat dfBD = new DecimalFormat("#,##0.00");
        strNum = this.freeKilobytesBD.toPlainString();
        strFmt = dfBD.format(this.freeKilobytesBD);
        ip.setVariable("$FREE_DISK_SPACE_KILOBYTES_FMT$", strFmt);
        log.traceln("Set FREE_DISK_SPACE_KILOBYTES_FMT = " + strFmt);

        strNum = this.reqdKilobytesBD.toPlainString();
        strFmt = dfBD.format(this.reqdKilobytesBD);
        ip.setVariable("$REQUIRED_DISK_SPACE_KILOBYTES_FMT$", strFmt);
        log.traceln("Set REQUIRED_DISK_SPACE_KILOBYTES_FMT = " + strFmt);

        strNum = this.freeMegabytesBD.toPlainString();
        strFmt = dfBD.format(this.freeMegabytesBD);
        ip.setVariable("$FREE_DISK_SPACE_MEGABYTES_FMT$", strFmt);
        log.traceln("Set FREE_DISK_SPACE_MEGABYTES_FMT = " + strFmt);

        strNum = this.reqdMegabytesBD.toPlainString();
        strFmt = dfBD.format(this.reqdMegabytesBD);
        ip.setVariable("$REQUIRED_DISK_SPACE_MEGABYTES_FMT$", strFmt);
        log.traceln("Set REQUIRED_DISK_SPACE_MEGABYTES_FMT = " + strFmt);

        strNum = this.freeGigabytesBD.toPlainString();
        strFmt = dfBD.format(this.freeGigabytesBD);
        ip.setVariable("$FREE_DISK_SPACE_GIGABYTES_FMT$", strFmt);
        log.traceln("Set FREE_DISK_SPACE_GIGABYTES_FMT = " + strFmt);

        strNum = this.reqdGigabytesBD.toPlainString();
        strFmt = dfBD.format(this.reqdGigabytesBD);
        ip.setVariable("$REQUIRED_DISK_SPACE_GIGABYTES_FMT$", strFmt);
        log.traceln("Set REQUIRED_DISK_SPACE_GIGABYTES_FMT = " + strFmt);

        log.traceln("returning.");
    }

    @Override
    public String getInstallStatusMessage() {
        return "Preparing to run merge module installers";
    }

    @Override
    public String getUninstallStatusMessage() {
        return null;
    }


}
