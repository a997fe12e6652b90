/* Stand-in for the host platform's API: only the members this project calls. */
package com.g1.dcg.stage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the rows stored per table; only the tables given at construction are active.
 */
public class Report {

	private final List<String> activeTables;
	private final Map<String, List<Map<String, Object>>> rows = new LinkedHashMap<String, List<Map<String, Object>>>();

	public Report(String... activeTables) {
		this.activeTables = Arrays.asList(activeTables);
	}

	public boolean isTableActive(String table) {
		return activeTables.contains(table);
	}

	public void storeData(String table, Map<String, ?> row) {
		rows.computeIfAbsent(table, t -> new ArrayList<Map<String, Object>>())
				.add(new LinkedHashMap<String, Object>(row));
	}

	public Map<String, List<Map<String, Object>>> getRows() {
		return rows;
	}
}
