/* Stand-in for the host platform's API: only the members this project calls. */
package com.g1.dcg.component.remote;

public class ComponentFailureException extends RuntimeException {

	private final String code;

	public ComponentFailureException(String code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
