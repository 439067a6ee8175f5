/*
 * Stand-in for the InstallAnywhere API (com.zerog.ia.api.pub): installer-wide settings.
 * Not InstallAnywhere's code; written from this project's callers.
 */
package com.zerog.ia.api.pub;

public class IASys {

	private static boolean previousEnabled = true;

	/** Whether a console user may go back to the previous step. */
	public static void setPreviousEnabled(boolean enabled) {
		previousEnabled = enabled;
	}
}
