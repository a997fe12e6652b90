/*
 * Declares the US address component: validation, a database lookup by street and last line,
 * cleanup, licence codes per country and country resolution.
 */
package com.pb.spectrum.gav.gamcoder.gamus;

import com.pb.spectrum.gav.data.GAVException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Validates and looks up US addresses.
 */
public interface GamUSAddress {

	HashMap<String, Object> cleanup(boolean flag) throws GAVException;

	ArrayList<Map<String, Object>> validateAddress(HashMap<String, String> inputAddress,
			HashMap<String, String> optionAddress) throws GAVException;

	/**
	 * Options come first here and the input address second, the reverse of validateAddress.
	 */
	ArrayList<Map<String, Object>> dbLookup(HashMap<String, String> optionsMap, HashMap<String, String> inputAddress)
			throws GAVException;

	HashMap<String, List<String>> getCountryLicenseList();

	String getValidCountry(String inputCountry, boolean translateName);
}
