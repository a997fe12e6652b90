/* Stand-in for the host platform's API: only the members this project calls. */
package com.pb.spectrum.productsdk.profiling;

public class ProfilingRuleProcessingException extends Exception {

	public ProfilingRuleProcessingException(Throwable cause) {
		super(cause);
	}
}
