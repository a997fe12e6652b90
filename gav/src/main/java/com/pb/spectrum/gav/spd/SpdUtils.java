package com.pb.spectrum.gav.spd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Reads the dictionary entries of a database resource: DICTIONARY_COUNT, then for each i from 0
 * DICTIONARY_i_PATH, DICTIONARY_i_NAME, DICTIONARY_i_VINTAGE and DICTIONARY_i_EXPIRATION.
 */
public final class SpdUtils {

	public static final String PATH = "PATH";
	public static final String NAME = "NAME";
	public static final String VINTAGE = "VINTAGE";
	public static final String EXPIRATION = "EXPIRATION";

	private static List<Map<String, String>> spdInfoList = new ArrayList<Map<String, String>>();

	private SpdUtils() {
	}

	/**
	 * Reads the entries into a new list, which becomes the current one; a list handed out before
	 * is not changed. A key an entry lacks is left out of its map.
	 */
	public static synchronized void getSpdInfo(Properties properties) {
		int count = Integer.parseInt(properties.getProperty("DICTIONARY_COUNT").trim());
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (int i = 0; i < count; i++) {
			Map<String, String> entry = new HashMap<String, String>();
			for (String key : new String[] {PATH, NAME, VINTAGE, EXPIRATION}) {
				String value = properties.getProperty("DICTIONARY_" + i + "_" + key);
				if (value != null) {
					entry.put(key, value.trim());
				}
			}
			list.add(entry);
		}
		spdInfoList = list;
	}

	public static synchronized List<Map<String, String>> getSPDInfoList() {
		return spdInfoList;
	}
}
