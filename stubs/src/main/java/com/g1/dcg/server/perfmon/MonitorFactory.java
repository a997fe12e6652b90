/* Stand-in for the host platform's API: only the members this project calls. */
package com.g1.dcg.server.perfmon;

public final class MonitorFactory {

	private MonitorFactory() {
	}

	public static Monitor createMonitor(String name) {
		return new Monitor();
	}
}
