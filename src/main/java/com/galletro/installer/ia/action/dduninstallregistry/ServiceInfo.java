/*
 * Carries one service's name, executable, install parameter and remove parameter; addFeatureNode
 * reads these package-private fields directly and writes them as attributes of a service element,
 * storing installParam as install_option and removeParam as remove_option.
 */
package com.galletro.installer.ia.action.dduninstallregistry;

public class ServiceInfo {

	public ServiceInfo() {
	}

	String name;
	String executable;
	String installParam;
	String removeParam;

	protected void setName(String name) {
		this.name = name;
	}

	protected String getName() {
		return name;
	}

	protected void setExecutable(String executable) {
		this.executable = executable;
	}

	protected String getExecutable() {
		return executable;
	}

	protected void setInstallParam(String installParam) {
		this.installParam = installParam;
	}

	protected String getInstallParam() {
		return installParam;
	}

	protected void setRemoveParam(String removeParam) {
		this.removeParam = removeParam;
	}

	protected String getRemoveParam() {
		return removeParam;
	}
}
