/* Stand-in for the host platform's API: only the members this project calls. */
package com.g1.dcg.stage;

import java.util.Map;

public class DataMapFactory {

	public DataMap create(Map<String, ?> values) {
		return new DataMap(values);
	}
}
