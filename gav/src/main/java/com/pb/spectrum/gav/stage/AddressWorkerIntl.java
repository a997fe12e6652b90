/*
 * Stages hold an AddressWorker, and this adapter is built around one borrowed international
 * component, keeping no state besides that reference.
 */
package com.pb.spectrum.gav.stage;

import com.pb.spectrum.gav.data.GAVException;
import com.pb.spectrum.gav.gamcoder.gamintl.GamInternationalAddress;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapts GamInternationalAddress to the AddressWorker interface. Every call goes straight to the
 * component given at construction; it has no database lookup.
 */
public class AddressWorkerIntl implements AddressWorker {

	/**
	 * Set once in the constructor; a null here shows up only as a NullPointerException when a
	 * method is first called.
	 */
	private GamInternationalAddress gamInternationalAddress;

	public AddressWorkerIntl(GamInternationalAddress gamInternationalAddress) {
		this.gamInternationalAddress = gamInternationalAddress;
	}

	@Override
	public List<Map<String, Object>> validateAddress(HashMap<String, String> mapData, HashMap<String, String> options)
			throws GAVException {
		// The List return type widens the component's ArrayList without copying it.
		return gamInternationalAddress.validateAddress(mapData, options);
	}

	@Override
	public List<Map<String, Object>> dbLookup(HashMap<String, String> options, HashMap<String, String> record)
			throws GAVException {
		// Throws for every input and never returns a list; StagesTest expects a GAVException even
		// for empty maps.
		throw new GAVException("Database lookup is not available for international addresses", "DbLookupNotSupported");
	}

	@Override
	public HashMap<String, Object> cleanup(boolean flag) throws GAVException {
		return gamInternationalAddress.cleanup(flag);
	}

	@Override
	public String getValidCountry(String inputCountry, boolean translateName) {
		return gamInternationalAddress.getValidCountry(inputCountry, translateName);
	}

	@Override
	public HashMap<String, List<String>> getCountryLicenseList() {
		return gamInternationalAddress.getCountryLicenseList();
	}
}
