/* Stand-in for the host platform's API: only the members this project calls. */
package com.pb.spectrum.productsdk.profiling.rule.iometadata;

public class RuleAvailability {

	private boolean configured;
	private String message;

	public boolean isConfigured() {
		return configured;
	}

	public void setConfigured(boolean configured) {
		this.configured = configured;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
