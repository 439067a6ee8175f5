/*
 * Checks that getPathNoDups keeps the first copy of each directory, ignoring case, in the original
 * order, and drops empty entries.
 */
package com.galletro.datadirect.odbc.action;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

public class RemoveDuplicatesFromPathTest {

	@Test
	public void keepsTheFirstOfEachDirectoryIgnoringCaseAndEmptyEntries() {
		String p = File.pathSeparator;
		// /usr/bin is dropped after /usr/Bin, the empty entry between two separators goes, and the
		// second /opt/odbc is removed.
		assertEquals("/usr/Bin" + p + "/opt/odbc" + p + "/bin",
				new RemoveDuplicatesFromPath().getPathNoDups("/usr/Bin" + p + "/opt/odbc" + p + p + "/usr/bin" + p + "/bin" + p + "/opt/odbc"));
	}
}
