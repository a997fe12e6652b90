/* Stand-in for the host platform's API: only the members this project calls. */
package com.pb.spectrum.productsdk.profiling;

public enum ProfilingRuleOutputFieldType {
	String
}
