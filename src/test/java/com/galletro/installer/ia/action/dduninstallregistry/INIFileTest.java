/*
 * Tests INIFile on a registry-export style file: section names with backslashes, quoted keys, a
 * comment line and an empty section. It also checks that removing keys and a whole section, then
 * saving, keeps comments and blank lines.
 */
package com.galletro.installer.ia.action.dduninstallregistry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galletro.test.Fixtures;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class INIFileTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void readsSectionsAndKeys() throws Exception {
		// The header line comes before any section; the ';' line contains '=' but must not be read
		// as a key.
		File reg = Fixtures.write(tmp.newFile("odbcinst.ini.reg"), "Windows Registry Editor Version 5.00\n\n"
				+ "[HKEY_LOCAL_MACHINE\\SOFTWARE\\ODBC\\ODBCINST.INI\\DataDirect 8.0 Hive]\n\"Driver\"=\"C:\\\\odbc\\\\ddhive28.dll\"\n"
				+ "; comment=no key\n\n[HKEY_LOCAL_MACHINE\\SOFTWARE\\ODBC\\Empty]\n");
		INIFile ini = new INIFile(reg.getPath());
		assertArrayEquals(new String[] {"HKEY_LOCAL_MACHINE\\SOFTWARE\\ODBC\\ODBCINST.INI\\DataDirect 8.0 Hive",
				"HKEY_LOCAL_MACHINE\\SOFTWARE\\ODBC\\Empty"}, ini.getAllSectionNames());
		// Key names and values keep their quotes and doubled backslashes as written.
		assertArrayEquals(new String[] {"\"Driver\""}, ini.getAllPropertyNames("HKEY_LOCAL_MACHINE\\SOFTWARE\\ODBC\\ODBCINST.INI\\DataDirect 8.0 Hive"));
		assertEquals("\"C:\\\\odbc\\\\ddhive28.dll\"", ini.getStringProperty("HKEY_LOCAL_MACHINE\\SOFTWARE\\ODBC\\ODBCINST.INI\\DataDirect 8.0 Hive", "\"Driver\""));
		// An empty section and an unknown section both give null, not an empty array, and a
		// missing file gives null section names.
		assertNull(ini.getAllPropertyNames("HKEY_LOCAL_MACHINE\\SOFTWARE\\ODBC\\Empty"));
		assertNull(ini.getAllPropertyNames("No such section"));
		assertNull(new INIFile(new File(tmp.getRoot(), "missing.ini").getPath()).getAllSectionNames());
	}

	@Test
	public void removesKeysAndSectionsAndKeepsTheOtherLines() throws Exception {
		File file = Fixtures.write(tmp.newFile("odbc.ini"),
				"# DataDirect data sources\n[ODBC Data Sources]\nHive=DataDirect 8.0 Hive\nMongoDB=DataDirect 8.0 MongoDB\n\n"
				+ "[Hive]\n; host of the sample\nHost = localhost\nPort=10000\n\n[MongoDB]\nHost=localhost\n");
		INIFile ini = new INIFile(file.getPath());
		ini.removeProperty("ODBC Data Sources", "Hive");
		// "hive" and "HOST" still remove "Host = localhost" in [Hive]: names match regardless of
		// case, with spaces around '=' ignored.
		ini.removeProperty("hive", "HOST");
		ini.removeSection("MongoDB");
		ini.save();
		// Removing [MongoDB] drops its header and lines; the comment, the ';' line and the blank
		// line after [Hive] stay.
		assertEquals("# DataDirect data sources\n[ODBC Data Sources]\nMongoDB=DataDirect 8.0 MongoDB\n\n"
				+ "[Hive]\n; host of the sample\nPort=10000\n\n", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
	}
}
