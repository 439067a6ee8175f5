/*
 * Stand-in for the licence library's driver entry (com.galletro.ddtek.ipekey.common.Driver):
 * one driver that a control # (or the evaluation catalogue) grants. Written from this project's callers.
 */
package com.galletro.ddtek.ipekey.common;

import java.util.List;

public class Driver {

	private final String shortName;
	private final String description;
	private final String version;
	private final List<String> platforms;
	private final String machineClass;
	private final String cpuProc;
	private final boolean hasBulk;
	private final boolean isOEM;

	public Driver(String shortName, String description, String version, List<String> platforms,
			String machineClass, String cpuProc, boolean hasBulk, boolean isOEM) {
		this.shortName = shortName;
		this.description = description;
		this.version = version;
		this.platforms = platforms;
		this.machineClass = machineClass;
		this.cpuProc = cpuProc;
		this.hasBulk = hasBulk;
		this.isOEM = isOEM;
	}

	public String getShortName() {
		return shortName;
	}

	public String getDescription() {
		return description;
	}

	public String getVersion() {
		return version;
	}

	public List<String> getPlatforms() {
		return platforms;
	}

	public String getMachineClass() {
		return machineClass;
	}

	public String getCpu_proc() {
		return cpuProc;
	}

	public boolean getHasBulk() {
		return hasBulk;
	}

	public boolean getIsOEM() {
		return isOEM;
	}
}
