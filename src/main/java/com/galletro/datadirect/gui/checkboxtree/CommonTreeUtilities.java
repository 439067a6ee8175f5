package com.galletro.datadirect.gui.checkboxtree;

import java.util.ArrayList;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Helpers the panels use on their CheckboxTree.
 */
public class CommonTreeUtilities {

	/** Inserts the child under the parent through the model, so a showing tree sees it, and expands the parent. */
	public void addChild(CheckboxTree tree, DefaultTreeModel model, DefaultMutableTreeNode parent, DefaultMutableTreeNode child) {
		model.insertNodeInto(child, parent, parent.getChildCount());
		tree.expandPath(new TreePath(parent.getPath()));
	}

	/** The text of each checked leaf under the root, in tree order. */
	public ArrayList<String> getNamesOfSelected(CheckboxTree tree, TreeNode root) {
		ArrayList<String> names = new ArrayList<String>();
		addCheckedLeaves(tree.getModel(), tree.getCheckingModel(), new TreePath(root), names);
		return names;
	}

	private void addCheckedLeaves(TreeModel model, TreeCheckingModel checking, TreePath path, ArrayList<String> names) {
		Object node = path.getLastPathComponent();
		int children = model.getChildCount(node);
		if (children == 0 && checking.isPathChecked(path)) {
			names.add(node.toString());
		}
		for (int i = 0; i < children; i++) {
			addCheckedLeaves(model, checking, path.pathByAddingChild(model.getChild(node, i)), names);
		}
	}
}
