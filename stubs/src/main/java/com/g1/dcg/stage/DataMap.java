/* Stand-in for the host platform's API: only the members this project calls. */
package com.g1.dcg.stage;

import java.util.LinkedHashMap;
import java.util.Map;

public class DataMap extends LinkedHashMap<String, Object> {

	public DataMap(Map<String, ?> values) {
		super(values);
	}
}
