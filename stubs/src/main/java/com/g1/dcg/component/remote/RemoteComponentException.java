/* Stand-in for the host platform's API: only the members this project calls. */
package com.g1.dcg.component.remote;

public class RemoteComponentException extends Exception {

	public RemoteComponentException(String message) {
		super(message);
	}
}
