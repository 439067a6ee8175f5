/*
 * Stand-in for the InstallAnywhere API (com.zerog.ia.api.pub): the proxy handed to a console action.
 * Not InstallAnywhere's code; written from this project's callers.
 */
package com.zerog.ia.api.pub;

import java.util.Map;

public class CustomCodeConsoleProxy extends VariableProxy {

	private ConsoleUtils console;

	public CustomCodeConsoleProxy(Map<String, Object> variables) {
		super(variables);
	}

	/** Hands out the ConsoleUtils, one for the proxy, on standard input and output. */
	public Object getService(Class<?> service) {
		if (service != ConsoleUtils.class) {
			return null;
		}
		if (console == null) {
			console = new ConsoleUtils(System.in, System.out);
		}
		return console;
	}
}
