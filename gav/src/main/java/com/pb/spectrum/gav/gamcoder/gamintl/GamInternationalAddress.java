/*
 * Declares the international address component: validation into result maps, cleanup, configured
 * countries, licence codes per country and country-name resolution.
 */
package com.pb.spectrum.gav.gamcoder.gamintl;

import com.pb.spectrum.gav.data.GAVException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Validates international addresses.
 */
public interface GamInternationalAddress {

	HashMap<String, Object> cleanup(boolean flag) throws GAVException;

	ArrayList<Map<String, Object>> validateAddress(HashMap<String, String> inputAddress,
			HashMap<String, String> optionAddress) throws GAVException;

	ArrayList<String> getGAVConfiguredCountries() throws GAVException;

	HashMap<String, List<String>> getCountryLicenseList();

	/**
	 * With translateName true the answer is a country name, otherwise a code, as the tests expect.
	 */
	String getValidCountry(String inputCountry, boolean translateName);
}
