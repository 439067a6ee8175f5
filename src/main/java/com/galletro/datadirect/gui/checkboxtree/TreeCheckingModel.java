package com.galletro.datadirect.gui.checkboxtree;

import javax.swing.tree.TreePath;

/**
 * Which nodes of a CheckboxTree are checked, and how checking one node acts on the others.
 */
public interface TreeCheckingModel {

	public enum CheckingMode {
		/** Checking or unchecking a node does the same to all below it; a parent is checked when all its children are. */
		PROPAGATE_PRESERVING_CHECK
	}

	public void setCheckingMode(CheckingMode mode);

	public boolean isPathChecked(TreePath path);

	/** Checks the path when it is unchecked, unchecks it otherwise. */
	public void toggleCheckingPath(TreePath path);
}
