/* Stand-in for the host platform's API: only the members this project calls. */
package com.g1.dcg.stage;

public class LicenseException extends Exception {

	public LicenseException(String message) {
		super(message);
	}
}
