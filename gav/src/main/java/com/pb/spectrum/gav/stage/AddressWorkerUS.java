/*
 * Adapts a GamUSAddress to the AddressWorker interface so the validation stage can drive US and
 * international engines the same way. Validation, lookup, cleanup and the license list all pass
 * straight through to the wrapped object.
 */
package com.pb.spectrum.gav.stage;

import com.pb.spectrum.gav.data.GAVException;
import com.pb.spectrum.gav.gamcoder.gamus.GamUSAddress;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressWorkerUS implements AddressWorker {
	
	private GamUSAddress gamUSAddress;
	
	public AddressWorkerUS(GamUSAddress gamUSAddress) {
		this.gamUSAddress = gamUSAddress;
	}

	@Override
	public List<Map<String, Object>> validateAddress(HashMap<String, String> mapData, HashMap<String, String> options)
			throws GAVException {
		return gamUSAddress.validateAddress(mapData, options);
	}

	@Override
	public List<Map<String, Object>> dbLookup(HashMap<String, String> options, HashMap<String, String> record)
			throws GAVException {
		return gamUSAddress.dbLookup(options, record);
	}

	@Override
	public HashMap<String, Object> cleanup(boolean flag) throws GAVException {
		return gamUSAddress.cleanup(flag);
	}

	@Override
	public String getValidCountry(String inputCountry, boolean translateName) {
		// The input country is ignored and "USA" is always passed, so the code and the translated
		// name come from the USA entry whatever the row held.
		return gamUSAddress.getValidCountry("USA", translateName);
	}

	@Override
	public HashMap<String, List<String>> getCountryLicenseList() {
		return gamUSAddress.getCountryLicenseList();
	}
}
