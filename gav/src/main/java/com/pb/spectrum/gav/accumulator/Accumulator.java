package com.pb.spectrum.gav.accumulator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gathers the figures of the processed records for a report.
 */
public interface Accumulator {

	void accumulate(HashMap<String, String> record, List outputs, HashMap<String, String> options);

	Map<String, Object> generateReportMap();
}
