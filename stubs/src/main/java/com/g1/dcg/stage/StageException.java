/* Stand-in for the host platform's API: only the members this project calls. */
package com.g1.dcg.stage;

public class StageException extends Exception {

	public StageException(String message, Throwable cause) {
		super(message, cause);
	}
}
