/*
 * Stand-in for the InstallAnywhere API (com.zerog.ia.api.pub): the proxy handed to a plug-in.
 * Not InstallAnywhere's code; written from this project's callers.
 */
package com.zerog.ia.api.pub;

import java.util.Map;

public class InstallerProxy extends VariableProxy {

	public InstallerProxy(Map<String, Object> variables) {
		super(variables);
	}

	public InstallerProxy() {
	}
}
