/*
 * Builds a lookup from merge module keys to long sizes, plus a derived Unknown entry that holds
 * the average of the driver entries. The table lives in a public static field that only the
 * constructor fills, so MMRDSMap.MM_SIZE stays null until some code constructs an instance. Each
 * construction replaces the field with a new map holding the same entries, so a reference taken to
 * an earlier map still works but is no longer the shared one. The Unknown value is computed from
 * the entries just added, so adding or removing a driver key changes the average with no other
 * edit.
 */
package com.galletro.datadirect.odbc.action;

import java.util.HashMap;
import java.util.Map;

/**
 * Map of merge module keys and the merge module file size in bytes
 */
public final class MMRDSMap {
	/**
	 * Public, static and mutable, so any code can replace or alter it; a lookup of a key not in
	 * the map returns null, and a caller unboxing that to long gets a NullPointerException.
	 */
	public static HashMap<String, Long> MM_SIZE = null;

	/**
	 * Fills the size map and adds an "Unknown" entry holding the average size
	 * of the driver merge modules.
	 */
	public MMRDSMap() {
		// Running sum and count of the entries that feed the average; both start at zero on each
		// construction because they are locals.
		long tot = 0;
		long N = 0;

		// A fresh map on each construction; every key below is distinct, so no put overwrites an
		// earlier one.
		MM_SIZE = new HashMap<String, Long>();
	    // Keys follow a PREFIX_PLATFORM_BITS pattern, and DOCUMENTATION is the only key without a
	    // platform; the COMMON prefix and DOCUMENTATION are exactly what the averaging loop leaves
	    // out.
	    MM_SIZE.put("COMMON_AIX_32",                                           70746671L);
	    MM_SIZE.put("COMMON_AIX_64",                                           74502013L);
	    MM_SIZE.put("COMMON_HPIA_32",                                          82811111L);
	    MM_SIZE.put("COMMON_HPIA_64",                                          84908209L);
	    MM_SIZE.put("COMMON_HPUX_32",                                          82470714L);
	    MM_SIZE.put("COMMON_LINUX_32",                                         59376305L);
	    MM_SIZE.put("COMMON_LINUX_64",                                         63198091L);
	    MM_SIZE.put("COMMON_LINUXIA_64",                                       69128422L);
	    MM_SIZE.put("COMMON_SOL_32",                                           77439683L);
	    MM_SIZE.put("COMMON_SOL_64",                                           84329338L);
	    MM_SIZE.put("COMMON_SOLX_32",                                          75590004L);
	    MM_SIZE.put("COMMON_SOLX_64",                                          84599124L);
	    MM_SIZE.put("COMMON_WIN_32",                                           53164350L);
	    MM_SIZE.put("COMMON_WIN_64",                                           53929077L);
	    MM_SIZE.put("COMMON_MAC_32",                                           22968436L);
	    MM_SIZE.put("COMMON_MAC_64",                                           23132242L);
	    MM_SIZE.put("DOCUMENTATION",                                            6933456L);
	    // Every key from here to the end of the list is counted in the Unknown average, since none
	    // of them starts with COMMON or equals DOCUMENTATION.
	    MM_SIZE.put("MONGODB_AIX_32",                                          28366010L);
	    MM_SIZE.put("MONGODB_AIX_64",                                          29000490L);
	    MM_SIZE.put("MONGODB_HPIA_32",                                         35402941L);
	    MM_SIZE.put("MONGODB_HPIA_64",                                         35564150L);
	    MM_SIZE.put("MONGODB_HPUX_32",                                         36667258L);
	    MM_SIZE.put("MONGODB_LINUX_32",                                        25958597L);
	    MM_SIZE.put("MONGODB_LINUX_64",                                        26579059L);
	    MM_SIZE.put("MONGODB_SOL_32",                                          29583740L);
	    MM_SIZE.put("MONGODB_SOL_64",                                          30957604L);
	    MM_SIZE.put("MONGODB_SOLX_32",                                         29187177L);
	    MM_SIZE.put("MONGODB_SOLX_64",                                         30995556L);
	    MM_SIZE.put("MONGODB_WIN_32",                                          25948776L);
	    MM_SIZE.put("MONGODB_WIN_64",                                          26736742L);
	    MM_SIZE.put("OSC_AIX_32",                                              26726323L);
	    MM_SIZE.put("OSC_AIX_64",                                              27360745L);
	    MM_SIZE.put("OSC_HPIA_32",                                             33763617L);
	    MM_SIZE.put("OSC_HPIA_64",                                             33925071L);
	    MM_SIZE.put("OSC_HPUX_32",                                             35027395L);
	    MM_SIZE.put("OSC_LINUX_32",                                            24316253L);
	    MM_SIZE.put("OSC_LINUX_64",                                            24940875L);
	    MM_SIZE.put("OSC_SOL_32",                                              27945751L);
	    MM_SIZE.put("OSC_SOL_64",                                              29320991L);
	    MM_SIZE.put("OSC_SOLX_32",                                             27548925L);
	    MM_SIZE.put("OSC_SOLX_64",                                             29358543L);
	    MM_SIZE.put("OSC_WIN_32",                                              24309582L);
	    MM_SIZE.put("OSC_WIN_64",                                              25101488L);
	    MM_SIZE.put("SPARKSQL_AIX_32",                                          7331319L);
	    MM_SIZE.put("SPARKSQL_AIX_64",                                          7435149L);
	    MM_SIZE.put("SPARKSQL_HPIA_32",                                        10396203L);
	    MM_SIZE.put("SPARKSQL_HPIA_64",                                        10443712L);
	    MM_SIZE.put("SPARKSQL_HPUX_32",                                        10094401L);
	    MM_SIZE.put("SPARKSQL_LINUX_32",                                        7128622L);
	    MM_SIZE.put("SPARKSQL_LINUX_64",                                        7287920L);
	    MM_SIZE.put("SPARKSQL_SOL_32",                                          7634829L);
	    MM_SIZE.put("SPARKSQL_SOL_64",                                          7772641L);
	    MM_SIZE.put("SPARKSQL_SOLX_32",                                         7307887L);
	    MM_SIZE.put("SPARKSQL_SOLX_64",                                         7447511L);
	    MM_SIZE.put("SPARKSQL_WIN_32",                                          7155216L);
	    MM_SIZE.put("SPARKSQL_WIN_64",                                          7227100L);
	    MM_SIZE.put("REDSHIFT_AIX_32",                                         19524495L);
	    MM_SIZE.put("REDSHIFT_AIX_64",                                         20116175L);
	    MM_SIZE.put("REDSHIFT_HPIA_32",                                        26595546L);
	    MM_SIZE.put("REDSHIFT_HPIA_64",                                        26756228L);
	    MM_SIZE.put("REDSHIFT_HPUX_32",                                        27625032L);
	    MM_SIZE.put("REDSHIFT_LINUX_32",                                       18441027L);
	    MM_SIZE.put("REDSHIFT_LINUX_64",                                       19409559L);
	    MM_SIZE.put("REDSHIFT_LINUXIA_64",                                     19347448L);
	    MM_SIZE.put("REDSHIFT_SOL_32",                                         20598265L);
	    MM_SIZE.put("REDSHIFT_SOL_64",                                         21873434L);
	    MM_SIZE.put("REDSHIFT_SOLX_32",                                        20273959L);
	    MM_SIZE.put("REDSHIFT_SOLX_64",                                        21952357L);
	    MM_SIZE.put("REDSHIFT_WIN_32",                                         16760372L);
	    MM_SIZE.put("REDSHIFT_WIN_64",                                         17239092L);
	    MM_SIZE.put("ORACLEWP_MAC_32",                                         11922427L);
	    MM_SIZE.put("ORACLEWP_MAC_64",                                         11994562L);

	    // HashMap iteration order is unspecified, but a sum and a count give the same result in
	    // any order.
	    for (Map.Entry<String, Long> entry : MM_SIZE.entrySet()) {
	    	String key = entry.getKey();
	    	// Every value put above is a non-null literal, so this unboxing never meets null.
	    	long value = entry.getValue();
	    	// Average over driver modules only, skipping the common and documentation ones
	    	if (!key.startsWith("COMMON") && !key.equals("DOCUMENTATION")) {
		    	tot += value;
		    	N ++;
	    	}
	    }
		// Integer division truncates, so a sum of 7 over 2 entries would store 3. N cannot be
		// zero, because the driver entries above always reach the loop. Unknown is added after the
		// loop, so it never counts toward its own average, and a later construction rebuilds the
		// map without the old Unknown.
		MM_SIZE.put("Unknown", (tot / N));
	}

}
