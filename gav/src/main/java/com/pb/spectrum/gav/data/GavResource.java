package com.pb.spectrum.gav.data;

import java.util.List;
import java.util.Map;

/**
 * A database resource: its name and its dictionary entries as SpdUtils reads them.
 */
public class GavResource {

	private String databaseName;
	private List<Map<String, String>> buildGAVProp;

	public String getDatabaseName() {
		return databaseName;
	}

	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	public List<Map<String, String>> getbuildGAVProp() {
		return buildGAVProp;
	}

	public void setbuildGAVProp(List<Map<String, String>> buildGAVProp) {
		this.buildGAVProp = buildGAVProp;
	}
}
