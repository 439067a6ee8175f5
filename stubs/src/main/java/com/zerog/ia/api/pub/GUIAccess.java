/*
 * Stand-in for the InstallAnywhere API (com.zerog.ia.api.pub): access to the installer's window.
 * Not InstallAnywhere's code; written from this project's callers.
 */
package com.zerog.ia.api.pub;

import java.awt.Frame;

public class GUIAccess {

	private final Frame frame;

	public GUIAccess(Frame frame) {
		this.frame = frame;
	}

	/** The host window. */
	public Frame getFrame() {
		return frame;
	}
}
