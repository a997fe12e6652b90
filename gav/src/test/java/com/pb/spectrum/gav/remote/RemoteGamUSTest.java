/*
 * Exercises the US component on the US test database: lookup by street, house number and last
 * line, expiration and version info built from the dictionary entries, and cleanup counters.
 */
package com.pb.spectrum.gav.remote;

import static org.junit.Assert.assertEquals;

import com.g1.dcg.component.ExpirationInfo;
import com.g1.dcg.component.VersionInfo;
import com.pb.spectrum.gav.TestDatabases;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class RemoteGamUSTest {

	private final RemoteGamUS component = borrow();

	private static RemoteGamUS borrow() {
		try {
			return (RemoteGamUS) TestDatabases.us().borrowComponent(RemoteGamUS.GLOBAL_ADDRESS_VALIDATION_US, "US");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void dbLookupMatchesStreetHouseNumberAndLastLine() throws Exception {
		HashMap<String, String> input = new HashMap<String, String>();
		input.put("HouseNumber", "100");
		input.put("StreetName", "main st");
		input.put("LastLine", "Salem MA");
		// A last line of city and state finds the Salem record, with its ZIP 01970.
		List<Map<String, Object>> results = component.dbLookup(new HashMap<String, String>(), input);
		assertEquals(1, results.size());
		assertEquals("01970", results.get(0).get("PostalCode"));
		// A ZIP alone also serves as the last line, here finding Peoria.
		input.put("LastLine", "61602");
		assertEquals("Peoria", component.dbLookup(new HashMap<String, String>(), input).get(0).get("City"));
		// A city with no matching record gives an empty list, not an error.
		input.put("LastLine", "Boston");
		assertEquals(0, component.dbLookup(new HashMap<String, String>(), input).size());
	}

	@Test
	public void expirationInfoHasBothDates() {
		List<ExpirationInfo> entries = component.getExpirationInfo().getEntries();
		assertEquals("US Domestic Database", entries.get(0).getLabel());
		// Dates are compared as local dates in the system zone, so the time and zone inside the
		// Date do not matter; the entries follow dictionary order.
		assertEquals(LocalDate.of(2027, 3, 31), entries.get(0).getDate().toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
		assertEquals("US CASS Engine", entries.get(1).getLabel());
		assertEquals(LocalDate.of(2027, 7, 31), entries.get(1).getDate().toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
	}

	@Test
	public void versionInfoListsEachDictionaryVintage() {
		VersionInfo versionInfo = component.getVersionInfo();
		assertEquals("1.0", versionInfo.getVersion());
		// Each dictionary's vintage appears under its name, inside brackets.
		assertEquals("[2026.11]", versionInfo.getAttributes().get("US Domestic Database"));
		assertEquals("[2026.1]", versionInfo.getAttributes().get("US CASS Engine"));
	}

	@Test
	public void cleanupReturnsTheCountsOnceWhenAsked() throws Exception {
		HashMap<String, String> input = new HashMap<String, String>();
		input.put("AddressLine1", "350 Fifth Ave");
		input.put("Country", "USA");
		// Two validations, one for USA and one for CAN: both count as validated and only one as
		// matched.
		component.validateAddress(input, new HashMap<String, String>());
		input.put("Country", "CAN");
		component.validateAddress(input, new HashMap<String, String>());
		Map<String, Object> counts = component.cleanup(true);
		assertEquals(2, counts.get("VALIDATED_COUNT"));
		assertEquals(1, counts.get("MATCHED_COUNT"));
		// cleanup(true) returns the counts and resets them, so a second call reports 0, while
		// cleanup(false) returns null.
		assertEquals(0, component.cleanup(true).get("VALIDATED_COUNT"));
		assertEquals(null, component.cleanup(false));
	}
}
