/*
 * Stand-in for the InstallAnywhere API (com.zerog.ia.api.pub): installer-wide settings.
 * Not InstallAnywhere's code; written from this project's callers.
 */
package com.zerog.ia.api.pub;

public class IASys {

	/** Whether a console user may go back to the previous step; the runner's console has no previous step. */
	public static void setPreviousEnabled(boolean enabled) {
	}
}
