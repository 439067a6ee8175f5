package com.galletro.datadirect.gui.checkboxtree;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A tree whose rows show a check box; a click on a row's box checks or unchecks it.
 */
public class CheckboxTree extends JTree {

	private static final long serialVersionUID = 1L;

	private final TreeCheckingModel checkingModel;

	public CheckboxTree(TreeNode root) {
		super(new DefaultTreeModel(root));
		checkingModel = new DefaultTreeCheckingModel(getModel());
		final int boxWidth = new JCheckBox().getPreferredSize().width;
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				TreePath path = getPathForLocation(e.getX(), e.getY());
				Rectangle bounds = path == null ? null : getPathBounds(path);
				if (bounds != null && e.getX() < bounds.x + boxWidth) {
					checkingModel.toggleCheckingPath(path);
					repaint();
				}
			}
		});
	}

	public TreeCheckingModel getCheckingModel() {
		return checkingModel;
	}
}
