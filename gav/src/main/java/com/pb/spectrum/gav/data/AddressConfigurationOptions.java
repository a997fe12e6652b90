package com.pb.spectrum.gav.data;

/**
 * Preferences of a request; a job request is one run as a job, not in real time.
 */
public class AddressConfigurationOptions {

	private boolean jobRequest;

	public boolean isJobRequest() {
		return jobRequest;
	}

	public void setJobRequest(boolean jobRequest) {
		this.jobRequest = jobRequest;
	}
}
