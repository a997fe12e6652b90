package com.pb.spectrum.gav.data;

/**
 * A failure of address validation. The fault info is the short code that the stages report as
 * Status.Code; the message is never null.
 */
public class GAVException extends Exception {

	private final String faultInfo;

	public GAVException(String message, String faultInfo) {
		super(String.valueOf(message));
		this.faultInfo = faultInfo;
	}

	public String getFaultInfo() {
		return faultInfo;
	}
}
