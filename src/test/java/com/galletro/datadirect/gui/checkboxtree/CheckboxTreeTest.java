/*
 * Builds a small CheckboxTree with a hidden root, two groups and three drivers, and clicks rows by
 * label. This shows how checking spreads under PROPAGATE_PRESERVING_CHECK. getNamesOfSelected
 * returns the checked leaf names, and the test also checks what the renderer draws for a group
 * row.
 */
package com.galletro.datadirect.gui.checkboxtree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galletro.test.Panels;

import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.junit.Test;

public class CheckboxTreeTest {

	@Test
	public void checkingPropagatesDownAndAParentIsCheckedWhenAllItsChildrenAre() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root");
		CheckboxTree tree = new CheckboxTree(root);
		tree.setRootVisible(false);
		tree.setCellRenderer(new DefaultCheckboxTreeCellRenderer());
		// In this mode a check spreads down to the children, and a parent shows as checked only
		// while all its children are.
		tree.getCheckingModel().setCheckingMode(TreeCheckingModel.CheckingMode.PROPAGATE_PRESERVING_CHECK);
		DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
		CommonTreeUtilities ctu = new CommonTreeUtilities();
		DefaultMutableTreeNode drivers = new DefaultMutableTreeNode("Drivers");
		DefaultMutableTreeNode installed = new DefaultMutableTreeNode("Drivers (Installed)");
		DefaultMutableTreeNode hive = new DefaultMutableTreeNode("ODBC Hive 8.0");
		ctu.addChild(tree, model, root, drivers);
		ctu.addChild(tree, model, drivers, hive);
		ctu.addChild(tree, model, drivers, new DefaultMutableTreeNode("ODBC MongoDB 8.0"));
		ctu.addChild(tree, model, root, installed);
		ctu.addChild(tree, model, installed, new DefaultMutableTreeNode("ODBC OracleWP 8.0"));
		tree.setSize(400, 200);

		Panels.click(tree, "Drivers");
		// Checking the group checks both of its drivers, and only the leaves are listed.
		assertEquals(Arrays.asList("ODBC Hive 8.0", "ODBC MongoDB 8.0"), ctu.getNamesOfSelected(tree, root));
		Panels.click(tree, "ODBC Hive 8.0");
		assertEquals(Arrays.asList("ODBC MongoDB 8.0"), ctu.getNamesOfSelected(tree, root));
		TreePath driversPath = new TreePath(drivers.getPath());
		// Unchecking one child leaves the group unchecked, while its sibling stays checked.
		assertFalse(tree.getCheckingModel().isPathChecked(driversPath));
		Panels.click(tree, "ODBC Hive 8.0");
		// Once Hive is checked again, every child is checked, so the group becomes checked again.
		assertTrue(tree.getCheckingModel().isPathChecked(driversPath));
		// The renderer draws the row as a JCheckBox that mirrors the checking model and shows the
		// node's text.
		JCheckBox drawn = (JCheckBox) tree.getCellRenderer().getTreeCellRendererComponent(tree, drivers, false, true, false,
				tree.getRowForPath(driversPath), false);
		assertTrue(drawn.isSelected());
		assertEquals("Drivers", drawn.getText());

		// Clicking the checked group unchecks it and both drivers, so after OracleWP is checked it
		// is the only name listed.
		Panels.click(tree, "Drivers");
		Panels.click(tree, "ODBC OracleWP 8.0");
		assertEquals(Arrays.asList("ODBC OracleWP 8.0"), ctu.getNamesOfSelected(tree, root));
	}
}
