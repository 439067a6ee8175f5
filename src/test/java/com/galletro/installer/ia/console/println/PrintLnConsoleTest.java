/*
 * Runs PrintLnConsole through Host with PL_TEXT holding a $PRODUCT_NAME$ placeholder, and checks
 * the printed text has it replaced by that variable's value.
 */
package com.galletro.installer.ia.console.println;

import static org.junit.Assert.assertTrue;

import com.galletro.test.Host;

import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

public class PrintLnConsoleTest {

	@Test
	public void printsTheTextOfPlText() throws Exception {
		Map<String, Object> variables = new TreeMap<String, Object>();
		variables.put("PL_TEXT", "Installing $PRODUCT_NAME$ drivers");
		variables.put("PRODUCT_NAME", "ODBC");
		// No answers are typed, since the action only prints.
		String printed = Host.runConsole(new PrintLnConsole(), variables, "");
		assertTrue(printed, printed.contains("Installing ODBC drivers"));
	}
}
