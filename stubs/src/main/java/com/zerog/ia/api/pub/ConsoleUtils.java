/*
 * Stand-in for the InstallAnywhere API (com.zerog.ia.api.pub): console prompts on a terminal.
 * Not InstallAnywhere's code; written from this project's callers.
 */
package com.zerog.ia.api.pub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

public class ConsoleUtils {

	private final BufferedReader in;

	private final PrintStream out;

	public ConsoleUtils(InputStream in, PrintStream out) {
		this.in = new BufferedReader(new InputStreamReader(in));
		this.out = out;
	}

	public void wprintln(String text) {
		out.println(text);
	}

	/** Reads one answer; "back" asks for the previous step; when the input has ended the run ends with a message. */
	private String readAnswer(String prompt) throws PreviousRequestException {
		out.print(prompt + ": ");
		out.flush();
		String line;
		try {
			line = in.readLine();
		} catch (IOException e) {
			line = null;
		}
		if (line == null) {
			out.println();
			throw new IllegalStateException("The input ended with no answer to: " + prompt.trim());
		}
		if ("back".equalsIgnoreCase(line.trim())) {
			throw new PreviousRequestException("back");
		}
		return line.trim();
	}

	public String promptAndGetValue(String prompt) throws PreviousRequestException {
		return readAnswer(prompt);
	}

	/** The flag changes nothing in this stand-in. */
	public String promptAndGetValue(String prompt, boolean flag) throws PreviousRequestException {
		return readAnswer(prompt);
	}

	/** An empty answer takes the default value. */
	public String promptAndGetValueWithDefaultValue(String prompt, String defaultValue) throws PreviousRequestException {
		String answer = readAnswer(prompt + " (DEFAULT: " + defaultValue + ")");
		return answer.isEmpty() ? defaultValue : answer;
	}

	/** Asks until the answer is Y(es) or N(o). */
	public boolean promptAndYesNoChoice(String prompt) throws PreviousRequestException {
		while (true) {
			String answer = readAnswer(prompt + " (Y/N)").toLowerCase();
			if ("y".equals(answer) || "yes".equals(answer)) {
				return true;
			}
			if ("n".equals(answer) || "no".equals(answer)) {
				return false;
			}
		}
	}

	/** Asks until the answer names one of the two choices, by its text or its number; returns its text. */
	public String promptAndBilateralChoice(String prompt, String first, String second) throws PreviousRequestException {
		while (true) {
			String answer = readAnswer(prompt + " 1- " + first + "  2- " + second);
			if ("1".equals(answer) || first.equalsIgnoreCase(answer)) {
				return first;
			}
			if ("2".equals(answer) || second.equalsIgnoreCase(answer)) {
				return second;
			}
		}
	}

	public void enterToContinue() throws PreviousRequestException {
		readAnswer("PRESS <ENTER> TO CONTINUE");
	}
}
