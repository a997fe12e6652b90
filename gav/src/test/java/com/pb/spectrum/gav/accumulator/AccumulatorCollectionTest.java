/*
 * Checks that AccumulatorCollection tallies results per country under upper-cased keys, so France
 * and FRANCE are merged.
 */
package com.pb.spectrum.gav.accumulator;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class AccumulatorCollectionTest {

	@Test
	public void talliesPerUpperCaseCountry() {
		HashMap<String, String> failed = new HashMap<String, String>();
		failed.put("Status", "F");
		HashMap<String, String> validated = new HashMap<String, String>();
		AccumulatorCollection collection = new AccumulatorCollection();
		collection.tallyCount("France", new HashMap<String, String>(), failed, null);
		// This is the same country in other case, with two validated result maps; the test expects
		// FRANCE to end with two records (one per call), two validated and one failed.
		collection.tallyCount("FRANCE", new HashMap<String, String>(), Arrays.asList(validated, validated), null);
		collection.tallyCount("Germany", new HashMap<String, String>(), validated, null);
		// Germany becomes GERMANY, and the expected key order is FRANCE then GERMANY.
		assertEquals(Arrays.asList("FRANCE", "GERMANY"), Arrays.asList(collection.getAccumulatorMap().keySet().toArray()));
		Map<String, Object> france = collection.getAccumulatorMap().get("FRANCE").generateReportMap();
		assertEquals(2, france.get("RECORD_COUNT"));
		assertEquals(2, france.get("VALIDATED_COUNT"));
		assertEquals(1, france.get("FAILED_COUNT"));
	}
}
