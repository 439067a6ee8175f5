/*
 * Identifies the operating system and processor width and returns a platform label such as
 * WindowsX64, Mac64 or Linux32. getPlatform reads os.name and os.arch and settles Windows and Mac
 * from those and from an environment variable. Solaris, Linux, HP-UX and AIX go to findArch, which
 * runs system commands and parses their output. As a side effect findArch fills the static fields
 * machineTypeForCreateLic and userMachineArch, so callers should read them only after getPlatform.
 * They keep earlier or empty values when the branch taken does not set them.
 */
package com.galletro.datadirect.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class PlatformDetails {

	private static boolean OPTION_TRACE_ON = true; // If Trace is enabled in the Custom Code for debugging
	protected static CustomCodeLogger log = new CustomCodeLogger(OPTION_TRACE_ON );	
	public static String machineTypeForCreateLic = "";
	public static String userMachineArch = "";/*Description of the User`s machine architecture*/

	public PlatformDetails()
	{
		
	}
	
	public static String getPlatform() {
		log.traceln("called.");
		String plat = System.getProperty("os.name");
		String arch = System.getProperty("os.arch");
		log.traceln("os.name: " + plat);
		log.traceln("os.arch: " + arch);
		// Returned unchanged for an unrecognized OS, or for Windows when there is no
		// ProgramFiles(x86) variable and os.arch is anything other than x86.
		String retStr = "Not supported platform";

		if (plat.toLowerCase().startsWith("win")) {
			String evarPFX86 = System.getenv("ProgramFiles(x86)");
			log.traceln("Env Var ProgramFiles(x86): " + evarPFX86);
			// The ProgramFiles(x86) variable exists on 64-bit Windows, so a 32-bit JVM there still
			// gets WindowsX64 even though its os.arch says x86.
			if (evarPFX86 != null) {
				retStr = "WindowsX64";
			} 
			else if (arch.equalsIgnoreCase("x86")) {
				retStr = "WindowsX86";
			}
		} 
		else if (plat.toLowerCase().startsWith("mac")) {
			if (arch.contains("x86_64") || arch.contains("x64")) { 
				retStr = "Mac64";
			} 
			else {
				retStr = "Mac32";
			}
		} 
		else if (plat.toLowerCase().startsWith("sunos")) {
			retStr = findArch("sunos");
		} 
		else if (plat.startsWith("Linux")) {
			retStr = findArch("linux");
		} 
		else if (plat.toLowerCase().startsWith("hp-ux")) {
			retStr = findArch("hpux");
		} 
		else if (plat.toLowerCase().startsWith("aix")) {
			retStr = findArch("aix");
		}
		log.traceln( "returning: " + retStr );
		return retStr;
	}

	/**
	 * Maps osName (sunos, linux, hpux or aix, the only values getPlatform passes) to an
	 * architecture label by running one command per OS and reading its standard output. An
	 * IOException from starting a command yields "Cannot find architecture.". The only
	 * fall-through, HP-UX with no output, yields "Invalid arch".
	 */
	@SuppressWarnings("deprecation")
	private static String findArch(String osName) 
	{		
		log.traceln("called.");
		try 
		{
			String cmd;
			Process p;
			String line;
			String osVersion = System.getProperty("os.version");

			if ("aix".equalsIgnoreCase(osName)) 
			{
				// An os.version starting with 4 gives AIX4; any other version is recorded as AIX5.
				if (osVersion.toLowerCase().startsWith("4")) 
				{
					machineTypeForCreateLic = "AIX4";
				}
				else 
				{
					machineTypeForCreateLic = "AIX5";
				}
				cmd = "getconf KERNEL_BITMODE";
				p = Runtime.getRuntime().exec(cmd);
				BufferedReader in = new BufferedReader(new InputStreamReader(p
														.getInputStream()));
				line = null;
				// Any output line of getconf containing 64 gives AIX64; no such line, or no output
				// at all, gives AIX32.
				while ((line = in.readLine()) != null) 
				{
					log.traceln( "file /usr/lib/boot/unix: " + line );
					if (line.contains("64")) 
					{
						log.traceln( "AIX 64 bit system" );
						userMachineArch = "AIX 64 bit system";				
						log.traceln( "returning: AIX64" );
						return "AIX64";
					}
				}
				userMachineArch = "AIX 32 bit system";
				log.traceln( "returning: AIX32" );
				return "AIX32";
			} 
			else if ("hpux".equalsIgnoreCase(osName)) 
			{
				cmd = "file /stand/vmunix";
				p = Runtime.getRuntime().exec(cmd);
				BufferedReader in = new BufferedReader(new InputStreamReader(p
														.getInputStream()));
				line = null;
				// Only the first line of the file command's output is examined. The 64-bit tests
				// come first because a 64-bit PA-RISC description also contains PA-RISC and would
				// otherwise be taken as HP32.
				if ((line = in.readLine()) != null) 
				{
					if (line.contains("64") && line.contains("PA-RISC")) 
					{
						log.traceln( "HPUX PA-RISC 64 bit system" );
						userMachineArch = "HPUX PA-RISC 64 bit system";
						// os.version is matched lowercased, so B.11.31 gives HPUX11 (HPUX1164 in
						// the Itanium branch), B.10.20 gives HPUX10, and anything else gives
						// HPUX9.
						if (osVersion.toLowerCase().contains(
								"B.11".toLowerCase())) 
								machineTypeForCreateLic = "HPUX11";
						else if (osVersion.toLowerCase().contains(
								"B.10".toLowerCase())) 
								machineTypeForCreateLic = "HPUX10";
						else 
							machineTypeForCreateLic = "HPUX9";
						
						log.traceln( "returning: HP64" );
						return "HP64";
					} 
					else if (line.contains("64") && line.contains("IA64")) 
					{
						log.traceln( "HPUX IA64 bit system" );
						userMachineArch = "HPUX Itanium 64 bit system";
						if (osVersion.toLowerCase().contains(
								"B.11".toLowerCase())) 
								machineTypeForCreateLic = "HPUX1164";
						else if (osVersion.toLowerCase().contains(
								"B.10".toLowerCase())) 
								machineTypeForCreateLic = "HPUX10";
						else 
							machineTypeForCreateLic = "HPUX9";
						log.traceln( "returning: HPIA64" );
						return "HPIA64";
					} 
					else if (line.contains("PA-RISC")) 
					{
						log.traceln( "HPUX PA-RISC 32 bit system" );
						userMachineArch = "HPUX PA-RISC 32 bit system" ;
						if (osVersion.toLowerCase().contains(
								"B.11".toLowerCase())) 
								machineTypeForCreateLic = "HPUX11";
						else if (osVersion.toLowerCase().contains(
								"B.10".toLowerCase())) 
								machineTypeForCreateLic = "HPUX10";
						else 
							machineTypeForCreateLic = "HPUX9";
						
						log.traceln( "returning: HP32" );
						return "HP32";
					} 
					else 
					{
						log.traceln( "HPUX IA32 bit system" );
						userMachineArch = "HPUX Itanium 32 bit system";
						if (osVersion.toLowerCase().contains("B.11".toLowerCase())) 
							machineTypeForCreateLic = "HPUX11";
						else if (osVersion.toLowerCase().contains("B.10".toLowerCase())) 
							machineTypeForCreateLic = "HPUX10";
						else 
							machineTypeForCreateLic = "HPUX9";
						log.traceln( "returning: HPIA32" );
						return "HPIA32";
					}
				}
			} 
			else if ("linux".equalsIgnoreCase(osName)) 
			{
				cmd = "uname -m";
				p = Runtime.getRuntime().exec(cmd);
				BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
				line = null;
				while((line = in.readLine()) != null) 
				{
					
					// ppc64 must be tested before ppc, and both before the generic 64 test,
					// because ppc64 contains both ppc and 64; ppc64le therefore gives LinuxPPC64.
					// The two PPC branches leave the static fields unchanged.
					if (line.contains("ppc64")) 
					{
						log.traceln( "returning: LinuxPPC64" );
						return "LinuxPPC64";
					}
					
					if (line.contains("ppc")) 
					{
						log.traceln( "returning: LinuxPPC32" );
						return "LinuxPPC32";
					}
					
					// x86_64 gives Linux64 and ia64 gives LinuxIA64; a machine name without 64,
					// such as i686, reaches the Linux32 default after the loop.
					if (line.contains("64")) 
					{
						log.traceln( "LINUX 64 bit system" );
						if (line.contains("ia64")) 
						{
							machineTypeForCreateLic = "Linux";
							userMachineArch = "Linux Itanium 64 bit system";
							log.traceln( "returning: LinuxIA64" );
							return "LinuxIA64";
						}
						machineTypeForCreateLic = "Linux";
						userMachineArch = "Linux x64 bit system";
						log.traceln( "returning: Linux64" );
						return "Linux64";
					}
				}
				machineTypeForCreateLic = "Linux";
				userMachineArch = "Linux x86 32 bit system";
				log.traceln( "returning: Linux32" );
				return "Linux32";
			} 
			else if ("sunos".equalsIgnoreCase(osName)) 
			{
				BufferedReader br_in;
				cmd = "uname -a";
				p = Runtime.getRuntime().exec(cmd);
				BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
				line = null;
				while ((line = in.readLine()) != null) 
				{
					// A uname -a line naming AMD or sparc triggers isainfo -b. If its first line
					// contains 64 the result is Solaris64, otherwise Solaris32, and both record
					// SolarisX86.
					if (line.contains("AMD") || (line.contains("sparc"))) 
					{
						log.traceln( "Solaris AMD system" );
						p = Runtime.getRuntime().exec("isainfo -b");
						in = new BufferedReader(new InputStreamReader(p
								.getInputStream()));
						if (in.readLine().contains("64")) 
						{
							machineTypeForCreateLic = "SolarisX86";
							userMachineArch = "Solaris AMD 64 bit system";
							log.traceln( "returning: Solaris64" );
							return "Solaris64";
						} 
						else 
						{	
							machineTypeForCreateLic = "SolarisX86";
							userMachineArch = "Solaris AMD 32 bit system";
							log.traceln( "returning: Solaris32" );
							return "Solaris32";
						}
					}
				}
				// When no uname line matched, the first line of isainfo -b alone chooses
				// Solarisx64 or Solarisx86, and both record Solaris.
				log.traceln( "Solaris non AMD system" );
				Process q1 = Runtime.getRuntime().exec("isainfo -b");
				br_in = new BufferedReader(new InputStreamReader(q1
						.getInputStream()));
				if (br_in.readLine().contains("64")) 
				{
					machineTypeForCreateLic = "Solaris";
					userMachineArch = "Solaris x64 bit system";
					log.traceln( "returning: Solarisx64" );
					return "Solarisx64";
				} 
				else 
				{
					machineTypeForCreateLic = "Solaris";
					userMachineArch = "Solaris x86 32 bit system";
					log.traceln( "returning: Solarisx86" );
					return "Solarisx86";
				}				
			} 
			else 
			{
				log.traceln( "returning: Cannot find architecture");
				return "Cannot find architecture.";
			}
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			log.traceln( "returning: " );
			return "Cannot find architecture.";
		}
		log.traceln( "returning: Invalid arch" );
		return "Invalid arch";
	}
	
	

	//for testing
	public static void main(String[] args)
	{
		System.out.println("Platform is : " + getPlatform());
	}
	
}
