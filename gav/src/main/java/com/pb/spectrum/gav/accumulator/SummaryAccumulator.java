/*
 * Tallies records and outputs separately, so getting a report is a running total, never reset, of
 * everything accumulated so far.
 */
package com.pb.spectrum.gav.accumulator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Counts the records and their outputs: validated, and failed where Status is "F".
 */
public class SummaryAccumulator implements Accumulator {

	private int recordCount;
	private int validatedCount;
	private int failedCount;

	@Override
	public void accumulate(HashMap<String, String> record, List outputs, HashMap<String, String> options) {
		// One per record, but each output counts on its own: a record with three outputs, one with
		// Status "F", adds 1 record, 2 validated and 1 failed.
		recordCount++;
		for (Object output : outputs) {
			// An output without Status, or with any value but "F", counts as validated.
			if ("F".equals(((Map<?, ?>) output).get("Status"))) {
				failedCount++;
			} else {
				validatedCount++;
			}
		}
	}

	@Override
	public Map<String, Object> generateReportMap() {
		Map<String, Object> reportMap = new HashMap<String, Object>();
		reportMap.put("RECORD_COUNT", recordCount);
		reportMap.put("VALIDATED_COUNT", validatedCount);
		reportMap.put("FAILED_COUNT", failedCount);
		return reportMap;
	}
}
