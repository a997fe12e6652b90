/* Stand-in for the host platform's API: only the members this project calls. */
package com.pb.spectrum.productsdk.profiling.rule.iometadata;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The values of one row, per virtual field and output field.
 */
public class RuleOutput {

	private final Map<String, Map<String, Object>> outputs = new LinkedHashMap<String, Map<String, Object>>();

	public void addOutput(String virtualField, String field, Object value) {
		outputs.computeIfAbsent(virtualField, f -> new LinkedHashMap<String, Object>()).put(field, value);
	}

	public Map<String, Map<String, Object>> getOutputs() {
		return outputs;
	}
}
