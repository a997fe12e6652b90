/* Stand-in for the host platform's API: only the members this project calls. */
package com.g1.dcg.component;

import java.util.LinkedHashMap;
import java.util.Map;

public class VersionInfo {

	private final Map<String, String> attributes = new LinkedHashMap<String, String>();
	private String version;

	public void addAttribute(String name, String value) {
		attributes.put(name, value);
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersion() {
		return version;
	}
}
