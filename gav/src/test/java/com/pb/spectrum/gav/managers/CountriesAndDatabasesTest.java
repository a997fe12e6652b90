/*
 * Tests the country list and database names the managers read from the test databases, and how
 * ValueComparator orders a map by its values.
 */
package com.pb.spectrum.gav.managers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pb.spectrum.gav.TestDatabases;
import com.pb.spectrum.gav.managers.config.impl.ConfiguredCountriesManagerImpl;
import com.pb.spectrum.gav.managers.config.impl.ValueComparator;
import com.pb.spectrum.gav.managers.ws.DictionaryManagerService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

public class CountriesAndDatabasesTest {

	@Test
	public void countriesAreOrderedByName() {
		ConfiguredCountriesManagerImpl manager = new ConfiguredCountriesManagerImpl();
		manager.setRemoteComponentManager(TestDatabases.international());
		for (String module : new String[] {"globaltypeahead", "GlobalAddressValidation"}) {
			// Both module spellings must give France, Germany and United Kingdom in name order, so
			// the keys come out as FRA, DEU, GBR.
			assertEquals(Arrays.asList("FRA", "DEU", "GBR"), new ArrayList<String>(manager.getCountriesList(module, "World").keySet()));
			assertEquals("United Kingdom", manager.getCountriesList(module, "World").get("GBR"));
		}
		// A blank database name gives null, not an empty map.
		assertNull(manager.getCountriesList("GlobalTypeAhead", " "));
		Map<String, String> sameName = new HashMap<String, String>();
		sameName.put("XWG", "World");
		sameName.put("GBR", "United Kingdom");
		sameName.put("GB", "United Kingdom");
		// TreeMap treats a comparator result of zero as the same key, so GB and GBR, both United
		// Kingdom, must not compare equal or one would be lost; the expected order is GB, GBR,
		// then XWG for World.
		TreeMap<String, String> sorted = new TreeMap<String, String>(new ValueComparator<String, String>(sameName));
		sorted.putAll(sameName);
		assertEquals(Arrays.asList("GB", "GBR", "XWG"), new ArrayList<String>(sorted.keySet()));
	}

	@Test
	public void listsTheRegisteredDatabases() throws Exception {
		ConfiguredCountriesManagerImpl manager = new ConfiguredCountriesManagerImpl();
		manager.setRemoteComponentManager(TestDatabases.international());
		// Expected sorted by name, although World was registered first.
		assertArrayEquals(new String[] {"Empty", "World"}, manager.getAllDBNames());
		DictionaryManagerService service = new DictionaryManagerService();
		service.setRemoteComponentManager(TestDatabases.us());
		assertArrayEquals(new String[] {"US"}, service.getAllDBNames());
	}
}
