/*
 * Stand-in for the InstallAnywhere API (com.zerog.ia.api.pub): a custom code console action.
 * Not InstallAnywhere's code; written from this project's callers.
 */
package com.zerog.ia.api.pub;

public abstract class CustomCodeConsoleAction {

	/** The proxy of the running console installer, set by the host before setup(). */
	public static CustomCodeConsoleProxy cccp;

	public boolean setup() {
		return true;
	}

	public abstract void executeConsoleAction() throws PreviousRequestException;

	public String getTitle() {
		return null;
	}
}
