package com.pb.spectrum.gav.managers.config.impl;

import java.io.Serializable;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is a custom comparator which sorts the Map of all the configured
 * countries' valid names provided with their iso codes
 *
 * This takes a Map and sorts it based on the values of the map.
 * The keySet of the map that is passed as a parameter contains the
 * iso codes of the country. The values of the map contains the
 * valid name of that country
 */
public class ValueComparator<K, V extends Comparable<V>> implements
		Serializable, Comparator<K> {

	/**
	 * This copy is made at construction, so later changes to the source map are not seen.
	 */
	HashMap<K, V> map = new HashMap<K, V>();

	/**
	 * Initialize instance of valueComparator by putting all the key values
	 * assigned while creating an object of type HashMap
	 *
	 * @param baseMap
	 */
	public ValueComparator(Map<K, V> baseMap) {
		this.map.putAll(baseMap);
	}

	/**
	 * Sort the country names ascending, with World placed last
	 *
	 * @param str1
	 * @param str2
	 * @return int
	 */
	@Override
	public int compare(K str1, K str2) {

		// Keys whose names are equal are ordered by key, so that neither is lost from a sorted map.
		if (map.get(str1).equals(map.get(str2))) {
			return String.valueOf(str1).compareTo(String.valueOf(str2));
		} else if ("World".equals(map.get(str2))) {
			return -1;
		} else if ("World".equals(map.get(str1))) {
			return 1;
		} else {
			// Negating the reversed comparison gives ascending order by name, e.g. France before
			// Germany.
			return -map.get(str2).compareTo(map.get(str1));
		}
	}
}
