package com.galletro.datadirect.common;

import com.zerog.ia.api.pub.CustomCodeRule;

import java.io.File;
import java.math.BigDecimal;

/**
 * The rule passes when the running Java specification version is at least the required minimum.
 */
public class JVM16Rule extends CustomCodeRule
{
	/* 
	 * Custom Code rule that checks whether the running Java version meets the
	 * minimum version required by the installer.
	 */

	
	public boolean evaluateRule()
	{
		//Set the next 2 values to your minimumJavaVer and minimumJavaRev.
		String minimumJavaVer = "1.8";
		String minimumJavaRev = "0";
		
		String installerFilepath = ruleProxy.substitute("$EXTRACTOR_EXECUTABLE$");
		String osName = System.getProperty("os.name");
		String specificationVersion = System.getProperty("java.specification.version");
		String fullVersion = System.getProperty("java.version");
		String vendor = System.getProperty("java.vendor");

		System.out.println("EXTRACTOR_EXECUTABLE: " + installerFilepath);
		System.out.println("os.name: " + osName);
		System.out.println("java.specification.version: " + specificationVersion);
		System.out.println("java.version: " + fullVersion);
		System.out.println("vendor: " + vendor);

		// Splitting on both / and \ finds the file name for either path style.
		String[] bits = installerFilepath.split("[\\\\/]");
		String installerFileName = bits[bits.length - 1];
		
		/* The 32 bit Solaris and HPUX installers only require Java 1.6.*/
		
        if( installerFileName.contains("_SOL_32_") || installerFileName.contains("_SOLX_32_")  || installerFileName.contains("_HPUX_32_"))
		{
			// Installer names carrying these 32-bit platform tags lower the minimum to 1.6.
			minimumJavaVer = "1.6";
			System.out.println("Setting minimum Java version required to " + minimumJavaVer + " for Installer executable " + installerFileName);
		}
		
		return JVMCheck(minimumJavaVer, minimumJavaRev);	
	}
	
	public boolean JVMCheck(String versionString, String revString)
	{
		try
		{
			//Check for a valid java version number.
			//First get the java version information.
			BigDecimal version = new BigDecimal(System.getProperty("java.specification.version"));
			System.out.println("Minimum Java version required is " + versionString);
			System.out.println("Current Java version is " + version);
			System.out.println("!!" + version.compareTo(new BigDecimal(versionString)));
			
			int verComp = version.compareTo(new BigDecimal(versionString));
			
			if(verComp > 0){	//Current Java version is higher than minimum required version.
				System.out.println("Java version is higher than minimum required version.");
				return true;
			}else if (verComp < 0){
				System.out.println("Java version is lower than minimum required version."+
						   "The installer cannot run on your configuration."+ 
						   " It needs minimum of java version of " + versionString + ". It will now quit.");
				return false;
			}
			else if(verComp == 0){//Current Java version is same as minimum required version.
				System.out.println("Java version is same as minimum required version.");
				if (Integer.parseInt(revString) < Integer.parseInt(revString)) { 
					return false;
				}
			}
		}
		catch (NumberFormatException nfe)
		{
			// Any unparsable version string makes the rule fail instead of passing.
			return false;
		}
		catch (Exception e)
		{
			return false;
		}
		
		return true;
	}	
	
	public static void main(String[] args)
	{
		JVM16Rule rule = new JVM16Rule();
		// This runs the check by hand against a 1.6 minimum.
		System.out.println( rule.JVMCheck("1.6", "45") );
		System.out.println("JVM Vendor : "  + System.getProperty("java.vendor"));
	}
}
