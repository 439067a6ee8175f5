/*
 * Helpers for driving Swing panels in tests. A static daemon thread polls every 50 ms for showing
 * JDialogs. It records each dialog's message in messages and disposes it on the event thread, so a
 * modal dialog raised inside okToContinue does not block the test. proxy builds a panel proxy over
 * a variables map, find searches component trees, and click sends a mouse press to a CheckboxTree
 * row.
 */
package com.galletro.test;

import com.galletro.datadirect.gui.checkboxtree.CheckboxTree;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/** Drives panels as a user does, and closes each message dialog they show, keeping its text. */
public final class Panels {

	/** The texts of the dialogs closed so far. */
	public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

	static {
		Thread closer = new Thread(() -> {
			while (true) {
				for (Window window : Window.getWindows()) {
					if (window instanceof JDialog && window.isShowing()) {
						messages.add(text(window));
						try {
							// Waits for dispose to finish on the event thread, so the same dialog
							// is not still showing on the next poll and recorded twice.
							SwingUtilities.invokeAndWait(window::dispose);
						} catch (Exception e) {
							// An exception here ends the polling thread.
							throw new IllegalStateException(e);
						}
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		// Daemon, so the never-ending loop does not keep the JVM alive after the tests.
		closer.setDaemon(true);
		closer.start();
	}

	private Panels() {
	}

	private static String text(Window dialog) {
		JOptionPane pane = find((Container) dialog, JOptionPane.class);
		// A JTextArea message gives its text; any other object gives its string form, and a dialog
		// with no option pane gives "null".
		Object message = pane == null ? null : pane.getMessage();
		return message instanceof JTextArea ? ((JTextArea) message).getText() : String.valueOf(message);
	}

	/** A panel proxy on the variables, with a host window whose font is set. */
	public static CustomCodePanelProxy proxy(Map<String, Object> variables) {
		Frame frame = new Frame();
		// The host window gets an explicit font before the proxy is built around it.
		frame.setFont(new Font(Font.DIALOG, Font.PLAIN, 12));
		return new CustomCodePanelProxy(variables, frame);
	}

	/**
	 * Depth-first, in component order, returning the first match; the container itself is not
	 * tested, and null means no match.
	 */
	public static <T> T find(Container container, Class<T> type) {
		for (Component child : container.getComponents()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			T found = child instanceof Container ? find((Container) child, type) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Clicks the check box of the tree row that shows the text. */
	public static void click(CheckboxTree tree, String text) {
		// getRowCount counts only visible rows, so a row under a collapsed node cannot be clicked.
		for (int row = 0; row < tree.getRowCount(); row++) {
			if (tree.getPathForRow(row).getLastPathComponent().toString().equals(text)) {
				Rectangle box = tree.getRowBounds(row);
				// A single press 4 pixels in from the row's left edge and halfway down, where the
				// check box sits; no release or click event follows.
				tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
						box.x + 4, box.y + box.height / 2, 1, false));
				return;
			}
		}
		// A missing label fails the test here instead of silently doing nothing.
		throw new AssertionError("No row shows " + text);
	}
}
