/*
 * Runs a console action the way the installer host does. It points System.in at the typed answers
 * and System.out at a buffer, sets the static console proxy over the variables, and calls
 * executeConsoleAction only if setup returns true. It restores both streams afterwards and returns
 * the output as UTF-8.
 */
package com.galletro.test;

import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.CustomCodeConsoleProxy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Map;

/** Runs a console action as the host does, on typed answers, and returns what it printed. */
public final class Host {

	private Host() {
	}

	public static String runConsole(CustomCodeConsoleAction action, Map<String, Object> variables, String answers)
			throws Exception {
		// The real streams are kept so the finally block can put them back.
		InputStream stdin = System.in;
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream(answers.getBytes("UTF-8")));
		// Auto-flush, so everything printed is in the buffer before it is read.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			// The proxy lives in a static field, so it is replaced on every run.
			CustomCodeConsoleAction.cccp = new CustomCodeConsoleProxy(variables);
			if (action.setup()) {
				action.executeConsoleAction();
			}
		} finally {
			// Restored even when the action throws, so later tests print normally.
			System.setIn(stdin);
			System.setOut(stdout);
		}
		return printed.toString("UTF-8");
	}
}
