package com.pb.spectrum.gav.stage;

import com.g1.dcg.stage.License;
import com.g1.dcg.stage.LicenseException;
import com.g1.dcg.stage.StageException;

import java.util.List;

/**
 * Asks the host's licence for the stages. Every check asks the licence at least once, so nothing
 * passes that the licence refuses.
 */
public class LicenseValidator {

	/**
	 * A refusal ends the stage with a StageException naming the feature.
	 */
	public void checkFeatureLicense(License license, String feature) throws StageException {
		try {
			license.check(feature);
		} catch (LicenseException e) {
			throw new StageException("Feature " + feature + " is not licensed: " + e.getMessage(), e);
		}
	}

	/**
	 * The US is licensed when every one of its licence codes is.
	 */
	public void checkUSLicense(License license, List<String> licenseCodes) throws LicenseException {
		if (licenseCodes.isEmpty()) {
			throw new LicenseException("No licence code for USA");
		}
		for (String code : licenseCodes) {
			license.check(code);
		}
	}

	/**
	 * A country is licensed when one of its licence codes is.
	 */
	public void checkCountryLicense(License license, List<String> licenseCodes) throws LicenseException {
		LicenseException refusal = new LicenseException("No licence code for the country");
		for (String code : licenseCodes) {
			try {
				license.check(code);
				return;
			} catch (LicenseException e) {
				refusal = e;
			}
		}
		throw refusal;
	}

	/**
	 * Counts one use of the feature.
	 */
	public void incrementLicense(License license, String feature) throws LicenseException {
		license.increment(feature);
	}
}
