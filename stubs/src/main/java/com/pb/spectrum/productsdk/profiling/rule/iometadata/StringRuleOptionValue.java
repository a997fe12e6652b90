/* Stand-in for the host platform's API: only the members this project calls. */
package com.pb.spectrum.productsdk.profiling.rule.iometadata;

public class StringRuleOptionValue implements RuleOptionValue {

	private final String value;

	public StringRuleOptionValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
