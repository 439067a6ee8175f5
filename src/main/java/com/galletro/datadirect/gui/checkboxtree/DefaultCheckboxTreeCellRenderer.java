package com.galletro.datadirect.gui.checkboxtree;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Draws a node of a CheckboxTree as a check box with the node's text, checked as the tree's checking model says.
 */
public class DefaultCheckboxTreeCellRenderer implements TreeCellRenderer {

	private final JCheckBox checkBox = new JCheckBox();

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		TreePath path = tree.getPathForRow(row);
		checkBox.setText(String.valueOf(value));
		checkBox.setFont(tree.getFont());
		checkBox.setBackground(tree.getBackground());
		checkBox.setSelected(path != null && ((CheckboxTree) tree).getCheckingModel().isPathChecked(path));
		return checkBox;
	}
}
