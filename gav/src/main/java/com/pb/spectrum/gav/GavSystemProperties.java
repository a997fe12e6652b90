package com.pb.spectrum.gav;

/**
 * Locations taken from system properties: the configuration folder, under which relative
 * dictionary paths are read, and the engine's runtime libraries.
 */
public class GavSystemProperties {

	private String configLocation;
	private String runTimeLibraries;

	public String getConfigLocation() {
		return configLocation;
	}

	public void setConfigLocation(String configLocation) {
		this.configLocation = configLocation;
	}

	public void setRunTimeLibraries(String runTimeLibraries) {
		this.runTimeLibraries = runTimeLibraries;
	}
}
