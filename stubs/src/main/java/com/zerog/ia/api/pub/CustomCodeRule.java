/*
 * Stand-in for the InstallAnywhere API (com.zerog.ia.api.pub): a custom code rule.
 * Not InstallAnywhere's code; written from this project's callers.
 */
package com.zerog.ia.api.pub;

public abstract class CustomCodeRule {

	/** The proxy of the running installer, set by the host before evaluateRule(). */
	public static CustomCodeRuleProxy ruleProxy;

	public abstract boolean evaluateRule();
}
