/* Stand-in for the host platform's API: only the members this project calls. */
package com.pb.spectrum.productsdk.profiling.rule.iometadata;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The virtual fields a rule declares: each with the input fields it reads and the fields it outputs.
 */
public class RuleOutputMetadata {

	private final Map<String, List<List<String>>> virtualFields = new LinkedHashMap<String, List<List<String>>>();

	public void addVirtualField(String name, List<String> inputFields, List<String> outputFields) {
		List<List<String>> fields = new ArrayList<List<String>>();
		fields.add(inputFields);
		fields.add(outputFields);
		virtualFields.put(name, fields);
	}
}
