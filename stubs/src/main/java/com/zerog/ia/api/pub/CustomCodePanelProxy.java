/*
 * Stand-in for the InstallAnywhere API (com.zerog.ia.api.pub): the proxy handed to a custom code panel.
 * Not InstallAnywhere's code; written from this project's callers.
 */
package com.zerog.ia.api.pub;

import java.awt.Frame;
import java.util.Map;

public class CustomCodePanelProxy extends VariableProxy {

	private final GUIAccess gui;

	public CustomCodePanelProxy(Map<String, Object> variables, Frame frame) {
		super(variables);
		gui = new GUIAccess(frame);
	}

	/** Resolves like substitute. */
	public String getValue(String text) {
		return substitute(text);
	}

	/** Hands out the GUIAccess. */
	public Object getService(Class<?> service) {
		return service == GUIAccess.class ? gui : null;
	}
}
