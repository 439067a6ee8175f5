/*
 * Stand-in for the InstallAnywhere API (com.zerog.ia.api.pub): a custom code panel.
 * Not InstallAnywhere's code; written from this project's callers.
 */
package com.zerog.ia.api.pub;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public abstract class CustomCodePanel extends JPanel {

	public CustomCodePanel() {
		super(new BorderLayout());
	}

	public abstract boolean setupUI(CustomCodePanelProxy customCodePanelProxy);

	public boolean okToContinue() {
		return true;
	}

	public boolean okToGoPrevious() {
		return true;
	}

	public abstract String getTitle();
}
