/*
 * Checks how PBFnlCandidate builds its street, last line and text from its public fields. Every
 * candidate starts with all public fields set to "" and then takes the given name/value pairs, so
 * only the named fields affect the expected strings.
 */
package com.pb.addressing.fnlst;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PBFnlCandidateTest {

	/** Every field "", then the given name/value pairs. */
	private static PBFnlCandidate candidate(String... fields) throws Exception {
		PBFnlCandidate candidate = new PBFnlCandidate();
		for (java.lang.reflect.Field field : PBFnlCandidate.class.getFields()) {
			field.set(candidate, "");
		}
		// Arguments go in name/value pairs; an odd count runs past the end of the array, and a
		// name that is not a public field throws NoSuchFieldException.
		for (int i = 0; i < fields.length; i += 2) {
			PBFnlCandidate.class.getField(fields[i]).set(candidate, fields[i + 1]);
		}
		return candidate;
	}

	@Test
	public void streetWithUnitTakesTheRangeAsSecondaryRange() throws Exception {
		// With unit1 given, the low-high range follows the unit, and eob "E" is added in
		// parentheses; without eob nothing is added.
		PBFnlCandidate candidate = candidate("range", "100", "preDir", "N", "streetName", "Main", "suffix", "St",
				"unit1", "APT", "rangeLow", "100", "rangeHi", "198", "eob", "E");
		assertEquals("100 N Main St APT 100-198(E)", candidate.getStreet());
		assertEquals("100 N Main St APT 100-100", candidate("range", "100", "preDir", "N", "streetName", "Main",
				"suffix", "St", "unit1", "APT", "rangeLow", "100", "rangeHi", "100").getStreet());
	}

	@Test
	public void streetWithoutUnitRebuildsAnEmptyRange() throws Exception {
		PBFnlCandidate candidate = candidate("streetName", "Main", "rangeLow", "7", "rangeHi", "7");
		assertEquals("7-7 Main", candidate.getStreet());
	}

	@Test
	public void poBoxAndMilitaryStreets() throws Exception {
		// The expected PO BOX and PSC street each start with a space.
		assertEquals(" PO BOX 12", candidate("streetName", "PO BOX", "range", "12", "rangeLow", "12", "rangeHi", "12").getStreet());
		assertEquals(" PSC BOX 3000", candidate("streetName", "PSC", "state", "ae", "range", "3000", "rangeLow", "3000",
				"rangeHi", "3000").getStreet());
	}

	@Test
	public void lastLineAndTextSkipEmptyFields() throws Exception {
		PBFnlCandidate candidate = candidate("firm", "Acme", "range", "5", "streetName", "Elm", "rangeLow", "5",
				"rangeHi", "5", "city", "Denver", "zip", "80202");
		assertEquals(" Denver 80202", candidate.getLastLine());
		assertEquals(" Acme,5 Elm, Denver 80202", candidate.toString());
	}
}
