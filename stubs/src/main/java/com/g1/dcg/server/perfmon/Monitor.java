/* Stand-in for the host platform's API: only the members this project calls. */
package com.g1.dcg.server.perfmon;

/**
 * Times the spans between start and stop; a stop adds the span since the last start.
 */
public class Monitor {

	private long startedAt;
	private long totalNanos;

	public void start() {
		startedAt = System.nanoTime();
	}

	public void stop() {
		totalNanos += System.nanoTime() - startedAt;
	}
}
