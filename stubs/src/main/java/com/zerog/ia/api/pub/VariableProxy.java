/*
 * Stand-in for the InstallAnywhere API (com.zerog.ia.api.pub): the variable access that all of
 * InstallAnywhere's proxies share. Not InstallAnywhere's code; written from this project's callers.
 */
package com.zerog.ia.api.pub;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** One variable store of a run; $NAME$ and NAME name the same variable. */
public class VariableProxy {

	private static final Pattern VARIABLE = Pattern.compile("\\$([^$\\s]+)\\$");

	private final Map<String, Object> variables;

	private Integer abortCode;

	public VariableProxy(Map<String, Object> variables) {
		this.variables = variables;
	}

	public VariableProxy() {
		this(new TreeMap<String, Object>());
	}

	private static String name(String variable) {
		return variable.startsWith("$") && variable.endsWith("$") && variable.length() > 1
				? variable.substring(1, variable.length() - 1) : variable;
	}

	/**
	 * Replaces each $NAME$ by its value, resolved the same way, "" when unset; $prop.X$ is the
	 * system property X. A value that names itself keeps that name as it is.
	 */
	public String substitute(String text) {
		return substitute(text, new HashSet<String>());
	}

	private String substitute(String text, Set<String> resolving) {
		if (text == null) {
			return null;
		}
		Matcher m = VARIABLE.matcher(text);
		StringBuffer out = new StringBuffer();
		while (m.find()) {
			String key = m.group(1);
			Object value = key.startsWith("prop.") ? System.getProperty(key.substring(5)) : variables.get(key);
			String resolved = value == null ? "" : m.group();
			if (value != null && resolving.add(key)) {
				resolved = substitute(value.toString(), resolving);
				resolving.remove(key);
			}
			m.appendReplacement(out, Matcher.quoteReplacement(resolved));
		}
		m.appendTail(out);
		return out.toString();
	}

	public Object getVariable(String variable) {
		return variables.get(name(variable));
	}

	public void setVariable(String variable, Object value) {
		variables.put(name(variable), value);
	}

	/** Records the abort; the runner reports it. */
	public void abortInstallation(int exitCode) {
		abortCode = exitCode;
	}

	/** The code given to abortInstallation, null when the run was not aborted. */
	public Integer getAbortCode() {
		return abortCode;
	}
}
