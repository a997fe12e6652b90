/* Stand-in for the host platform's API: only the members this project calls. */
package com.g1.dcg.stage;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Map;

public class InputPort {

	private final Deque<DataMap> rows = new ArrayDeque<DataMap>();

	public InputPort(List<? extends Map<String, ?>> rows) {
		for (Map<String, ?> row : rows) {
			this.rows.add(new DataMap(row));
		}
	}

	/**
	 * @return the next row, or null at the end of the input.
	 */
	public DataMap read() {
		return rows.poll();
	}
}
