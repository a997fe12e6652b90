package com.pb.spectrum.gav.managers.config.impl;

/**
 * The module names that choose a country list.
 */
public enum ModuleName {
	GLOBAL_TYPE_AHEAD("GlobalTypeAhead");

	private final String value;

	ModuleName(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
