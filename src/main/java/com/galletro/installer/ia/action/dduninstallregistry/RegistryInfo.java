/*
 * Carries one registry entry's type, location and name; addFeatureNode reads these package-private
 * fields directly and writes each as an attribute of a win_reg_entry element.
 */
package com.galletro.installer.ia.action.dduninstallregistry;

public class RegistryInfo {
	public RegistryInfo() {
	}

	String type;
	String location;
	String name;

	protected void setType(String type) {
		this.type = type;
	}

	protected String getType() {
		return type;
	}

	protected void setLocation(String location) {
		this.location = location;
	}

	protected String getLocation() {
		return location;
	}

	protected void setName(String name) {
		this.name = name;
	}

	protected String getName() {
		return name;
	}
}
