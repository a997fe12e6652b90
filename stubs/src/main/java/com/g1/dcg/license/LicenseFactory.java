/* Stand-in for the host platform's API: only the members this project calls. */
package com.g1.dcg.license;

public class LicenseFactory {

	public License newLicense(String module) {
		return new License(module);
	}
}
