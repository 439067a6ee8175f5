/*
 * Removes repeated entries from a list delimited by the platform path separator. It keeps the
 * first occurrence of each entry in its original spelling and records the removed ones in a static
 * string.
 */
package com.galletro.datadirect.odbc.action;

import com.galletro.datadirect.common.CustomCodeLogger;

import java.io.File;

public class RemoveDuplicatesFromPath {

	// Set true to enable tracing
    private static final boolean OPTION_TRACE_ON = true;

    protected CustomCodeLogger log = new CustomCodeLogger(OPTION_TRACE_ON);

	/**
	 * Grows across every call and every instance and is never reset; each removed entry is
	 * appended after a space.
	 */
	private static String dirsRemoved = "";
	private static String delim       = File.pathSeparator;

	public String getPathNoDups(String path) {
		log.traceln("called.");
		String pathConv = path.toLowerCase();
		// Comparison copy only: lowercasing and turning runs of backslashes into one slash make
		// C:\A and c:/a match, while the returned path keeps the original text.
		pathConv    = pathConv.replaceAll("\\\\+", "/");

		int N = 0;
		String[] pathDirs     = path.split(delim);
		String[] pathConvDirs = pathConv.split(delim);
		String newPath        = "";
		String newPathConv    = "";

		for (String dirConv : pathConvDirs) {
			log.traceln("dirConv: " + dirConv);
			// N keeps the original and converted arrays aligned, since the conversion never adds
			// or removes a separator.
			String dir = pathDirs[N];
			if (!"".equals(dirConv)) {
				boolean addToNewPath = true;
				// Wrapping both sides in the delimiter matches whole entries only, so with ; as
				// the delimiter, c:/ab is not counted as a duplicate of c:/a.
				if ((delim + newPathConv + delim).contains(delim + dirConv + delim)) {
					dirsRemoved = dirsRemoved + " " + dir;
					addToNewPath = false;
					log.traceln("=> Duplicate directory found");
				}
				if (addToNewPath) {
					if ("".equals(newPath)) {
						newPath     = dir;
						newPathConv = dirConv;
					} else {
						newPath     = newPath + delim + dir;
						newPathConv = newPathConv + delim + dirConv;
					}
				}
			}
			N ++;
		}

		log.traceln("returning.");
		return newPath;
	}

	public static String getDirsRemoved() {
		return dirsRemoved;
	}

	public static void main(String[] args) {
	}

}
