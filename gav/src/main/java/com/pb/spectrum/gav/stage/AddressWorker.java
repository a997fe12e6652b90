/*
 * Gives stages one interface over the US and international address components; AddressWorkerIntl
 * adapts the international one and refuses database lookup.
 */
package com.pb.spectrum.gav.stage;

import com.pb.spectrum.gav.data.GAVException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The address component a stage works with, US or international.
 */
public interface AddressWorker {

	List<Map<String, Object>> validateAddress(HashMap<String, String> mapData, HashMap<String, String> options)
			throws GAVException;

	/**
	 * Options come first here and the record second, the reverse of validateAddress.
	 */
	List<Map<String, Object>> dbLookup(HashMap<String, String> options, HashMap<String, String> record)
			throws GAVException;

	HashMap<String, Object> cleanup(boolean flag) throws GAVException;

	String getValidCountry(String inputCountry, boolean translateName);

	HashMap<String, List<String>> getCountryLicenseList();
}
