package com.pb.spectrum.gav.data;

/**
 * A failure of type-ahead or of listing the database resources. The message is the fault info.
 */
public class TypeAheadException extends Exception {

	public TypeAheadException(String message, Throwable cause) {
		super(message, cause);
	}

	public String getFaultInfo() {
		return getMessage();
	}
}
