/*
 * Exercises the international component on the World test database: confidence and match flags,
 * casing and result-count options, country resolution, suggestions, and failure on a missing
 * dictionary.
 */
package com.pb.spectrum.gav.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.g1.dcg.component.remote.ComponentFailureException;
import com.g1.dcg.component.remote.MultiInstanceRemoteComponentManager;
import com.pb.spectrum.gav.TestDatabases;
import com.pb.spectrum.gav.data.GAVException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class RemoteGamInternationalTest {

	/**
	 * JUnit builds a new instance per test method, so each test borrows from a freshly built
	 * manager.
	 */
	private final RemoteGamInternational component = borrow();

	private static RemoteGamInternational borrow() {
		try {
			// A field initialiser cannot throw checked exceptions, so a failed borrow becomes an
			// AssertionError.
			return (RemoteGamInternational) TestDatabases.international().borrowComponent("GlobalAddressing", "World");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Takes alternating keys and values; an odd count throws ArrayIndexOutOfBoundsException on the
	 * last key.
	 */
	private static HashMap<String, String> map(String... pairs) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put(pairs[i], pairs[i + 1]);
		}
		return map;
	}

	@Test
	public void exactAddressMatchesEveryComponent() throws Exception {
		// Country code GB and lower-case london must still match fully, giving confidence 100 and
		// the full country name.
		List<Map<String, Object>> results = component.validateAddress(map("AddressLine1", "10 Downing Street",
				"City", "london", "PostalCode", "SW1A 2AA", "Country", "GB"), map());
		Map<String, Object> best = results.get(0);
		assertEquals("100", best.get("Confidence"));
		assertEquals("United Kingdom", best.get("Country"));
		for (String flag : new String[] {"Housenumber.Matched", "StreetName.Matched", "City.Matched", "Postalcode.Matched"}) {
			assertEquals(flag, "true", best.get(flag));
		}
	}

	@Test
	public void wrongCityLowersConfidence() throws Exception {
		Map<String, Object> best = component.validateAddress(map("AddressLine1", "221 Baker Street", "City", "Paris",
				"Country", "United Kingdom"), map()).get(0);
		// Confidence is a string; a wrong city drops it to 66, while the address line is kept as
		// given.
		assertEquals("66", best.get("Confidence"));
		assertEquals("false", best.get("City.Matched"));
		assertEquals("221 Baker Street", best.get("AddressLine1"));
	}

	@Test
	public void casingAndMaximumResultsAreHonoured() throws Exception {
		List<Map<String, Object>> results = component.validateAddress(map("City", "London", "Country", "GBR"),
				map("Casing", "Upper", "MaximumResults", "1"));
		assertEquals(1, results.size());
		assertEquals("LONDON", results.get(0).get("City"));
		// A MaximumResults value that is not a number is rejected rather than ignored.
		assertThrows(GAVException.class, () -> component.validateAddress(map("City", "London", "Country", "GBR"),
				map("MaximumResults", "all")));
	}

	@Test
	public void countryWithoutDataGivesNoResult() throws Exception {
		// For a country with no reference records the test expects an empty list, not an
		// exception.
		assertTrue(component.validateAddress(map("AddressLine1", "1 Main Road", "Country", "ITA"), map()).isEmpty());
	}

	@Test
	public void suggestsByAddressLinePrefix() throws Exception {
		HashMap<String, Object> options = new HashMap<String, Object>();
		// The lower-case prefix "221 ba" is expected to find exactly the Baker Street record.
		List<HashMap<String, Object>> suggestions = component.suggest(options, map("AddressLine1", "221 ba", "Country", "GBR"));
		assertEquals(1, suggestions.size());
		assertEquals("221 Baker Street", suggestions.get(0).get("AddressLine1"));
	}

	@Test
	public void resolvesCountries() {
		assertEquals("FRA", component.getValidCountry("fr", false));
		assertEquals("Germany", component.getValidCountry("DEU", true));
		assertEquals("DEU", component.getValidCountry("germany", false));
		// An unrecognised name comes back unchanged rather than as null.
		assertEquals("Narnia", component.getValidCountry("Narnia", false));
	}

	@Test
	public void unreadableDictionaryFailsTheComponent() {
		MultiInstanceRemoteComponentManager manager = new MultiInstanceRemoteComponentManager(RemoteGamInternational.class);
		// The expiration is null, so no EXPIRATION key is set; the borrow is expected to fail
		// because missing.csv cannot be read.
		manager.register("Missing", TestDatabases.resource("Missing", "Missing", "1", null, "missing.csv"));
		assertThrows(ComponentFailureException.class, () -> manager.borrowComponent("GlobalAddressing", "Missing"));
	}
}
