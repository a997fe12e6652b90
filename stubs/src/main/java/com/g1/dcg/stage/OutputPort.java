/* Stand-in for the host platform's API: only the members this project calls. */
package com.g1.dcg.stage;

import java.util.ArrayList;
import java.util.List;

public class OutputPort {

	private final List<DataMap> rows = new ArrayList<DataMap>();

	public void write(DataMap row) {
		rows.add(row);
	}

	public List<DataMap> getRows() {
		return rows;
	}
}
