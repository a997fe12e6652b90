/* Stand-in for the host platform's API: only the members this project calls. */
package com.g1.dcg.stage;

/**
 * Stands for the host's licence service, which is not here: every check and use is refused.
 */
public class License {

	public void check(String code) throws LicenseException {
		throw new LicenseException("No licence for " + code);
	}

	public void increment(String feature) throws LicenseException {
		throw new LicenseException("No licence for " + feature);
	}
}
