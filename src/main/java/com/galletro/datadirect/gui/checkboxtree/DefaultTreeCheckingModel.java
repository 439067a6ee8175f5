package com.galletro.datadirect.gui.checkboxtree;

import java.util.HashSet;
import java.util.Set;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Keeps the checked paths of a tree. Without a checking mode each path is checked on its own; in
 * PROPAGATE_PRESERVING_CHECK mode the checked leaves are kept and a parent is checked when all its
 * children are.
 */
public class DefaultTreeCheckingModel implements TreeCheckingModel {

	private final TreeModel model;

	private final Set<TreePath> checkedPaths = new HashSet<TreePath>();

	private CheckingMode mode;

	public DefaultTreeCheckingModel(TreeModel model) {
		this.model = model;
	}

	public void setCheckingMode(CheckingMode mode) {
		this.mode = mode;
	}

	private boolean propagates(TreePath path) {
		return mode == CheckingMode.PROPAGATE_PRESERVING_CHECK && model.getChildCount(path.getLastPathComponent()) > 0;
	}

	public boolean isPathChecked(TreePath path) {
		if (!propagates(path)) {
			return checkedPaths.contains(path);
		}
		Object node = path.getLastPathComponent();
		for (int i = 0; i < model.getChildCount(node); i++) {
			if (!isPathChecked(path.pathByAddingChild(model.getChild(node, i)))) {
				return false;
			}
		}
		return true;
	}

	public void toggleCheckingPath(TreePath path) {
		setPathChecked(path, !isPathChecked(path));
	}

	private void setPathChecked(TreePath path, boolean checked) {
		if (!propagates(path)) {
			if (checked) {
				checkedPaths.add(path);
			} else {
				checkedPaths.remove(path);
			}
			return;
		}
		Object node = path.getLastPathComponent();
		for (int i = 0; i < model.getChildCount(node); i++) {
			setPathChecked(path.pathByAddingChild(model.getChild(node, i)), checked);
		}
	}
}
