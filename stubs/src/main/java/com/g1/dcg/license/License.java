/* Stand-in for the host platform's API: only the members this project calls. */
package com.g1.dcg.license;

/**
 * Stands for the host's licence service, which is not here: every check is refused.
 */
public class License {

	private final String module;

	License(String module) {
		this.module = module;
	}

	public void check(String feature) throws LicenseException {
		throw new LicenseException("No licence for " + module + "/" + feature);
	}
}
