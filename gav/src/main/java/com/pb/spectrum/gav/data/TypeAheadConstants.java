package com.pb.spectrum.gav.data;

import java.util.HashMap;

public final class TypeAheadConstants {

	private TypeAheadConstants() {
	}

	/**
	 * The failure row written for a record that could not be served.
	 */
	public static HashMap<String, Object> getdefaultOutputMap(String code, String description) {
		HashMap<String, Object> resultMap = new HashMap<String, Object>();
		resultMap.put("Status", "F");
		resultMap.put("Status.Code", code);
		resultMap.put("Status.Description", description);
		return resultMap;
	}
}
