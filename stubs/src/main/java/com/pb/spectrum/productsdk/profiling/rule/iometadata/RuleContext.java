/* Stand-in for the host platform's API: only the members this project calls. */
package com.pb.spectrum.productsdk.profiling.rule.iometadata;

import java.util.Map;

/**
 * The options chosen for a rule, and the input schema: field name to type name.
 */
public class RuleContext {

	private final Map<String, RuleOptionValue> options;
	private final Map<String, String> inputFieldsSchema;

	public RuleContext(Map<String, RuleOptionValue> options, Map<String, String> inputFieldsSchema) {
		this.options = options;
		this.inputFieldsSchema = inputFieldsSchema;
	}

	public Map<String, RuleOptionValue> getOptions() {
		return options;
	}

	public Map<String, String> getInputFieldsSchema() {
		return inputFieldsSchema;
	}
}
