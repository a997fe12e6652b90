/* Stand-in for the host platform's API: only the members this project calls. */
package com.g1.dcg.component;

public class ConfigurationException extends Exception {

	public ConfigurationException(String message, Throwable cause) {
		super(message, cause);
	}
}
