/*
 * Checks that the running Java passes JVM16Rule, and that JVMCheck with the arguments 99 and 0, a
 * higher minimum, returns false.
 */
package com.galletro.datadirect.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zerog.ia.api.pub.CustomCodeRule;
import com.zerog.ia.api.pub.CustomCodeRuleProxy;

import org.junit.Test;

public class JVM16RuleTest {

	@Test
	public void thisJavaMeetsTheMinimumAndAHigherMinimumFails() {
		CustomCodeRuleProxy proxy = new CustomCodeRuleProxy();
		proxy.setVariable("$EXTRACTOR_EXECUTABLE$", "/tmp/PROGRESS_DATADIRECT_ODBC_8.0.0_LINUX_64_INSTALL.bin");
		// The rule reads its variables through the static ruleProxy, so it must be assigned before
		// evaluateRule, and it stays set for later tests in the same JVM.
		CustomCodeRule.ruleProxy = proxy;
		JVM16Rule rule = new JVM16Rule();
		assertTrue(rule.evaluateRule());
		assertFalse(rule.JVMCheck("99", "0"));
	}
}
