/*
 * Declares what a type-ahead worker needs from a borrowed component: suggestions from typed input
 * and options, plus the configured countries, their licence codes and conversion of a country
 * between its forms.
 */
package com.pb.spectrum.gav.address;

import com.pb.spectrum.gav.data.GAVException;
import com.pb.spectrum.gav.data.TypeAheadException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Suggests addresses from the start of a typed address line.
 */
public interface TypeAhead {

	ArrayList<HashMap<String, Object>> suggest(HashMap<String, Object> options, HashMap<String, String> input)
			throws TypeAheadException;

	ArrayList<String> getGTAConfiguredCountries() throws GAVException;

	HashMap<String, List<String>> getCountryLicenseList();

	String getValidCountry(String inputCountry, boolean translateName);
}
