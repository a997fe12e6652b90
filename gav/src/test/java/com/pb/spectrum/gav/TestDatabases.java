package com.pb.spectrum.gav;

import com.g1.dcg.component.remote.MultiInstanceRemoteComponentManager;
import com.pb.spectrum.gav.remote.RemoteGamInternational;
import com.pb.spectrum.gav.remote.RemoteGamUS;

import java.io.File;
import java.util.Properties;

/**
 * Managers as the host sets them up, with the reference data under src/test/resources.
 */
public final class TestDatabases {

	private TestDatabases() {
	}

	/** @param entries name, vintage, expiration and path of each dictionary. */
	public static Properties resource(String name, String... entries) {
		System.setProperty("config.location", new File("src/test/resources").getAbsolutePath());
		Properties properties = new Properties();
		properties.setProperty("resource.name", name);
		properties.setProperty("DICTIONARY_COUNT", String.valueOf(entries.length / 4));
		for (int i = 0; i < entries.length; i++) {
			String[] keys = {"NAME", "VINTAGE", "EXPIRATION", "PATH"};
			if (entries[i] != null) {
				properties.setProperty("DICTIONARY_" + i / 4 + "_" + keys[i % 4], entries[i]);
			}
		}
		return properties;
	}

	/** "World" (world.csv) and "Empty" (no dictionary). */
	public static MultiInstanceRemoteComponentManager international() {
		MultiInstanceRemoteComponentManager manager = new MultiInstanceRemoteComponentManager(RemoteGamInternational.class);
		manager.register("World", resource("World", "World Database", "2026.12", "2027-12-31", "world.csv"));
		manager.register("Empty", resource("Empty"));
		return manager;
	}

	/** "US" (us.csv) with a domestic database and a CASS engine entry. */
	public static MultiInstanceRemoteComponentManager us() {
		MultiInstanceRemoteComponentManager manager = new MultiInstanceRemoteComponentManager(RemoteGamUS.class);
		manager.register("US", resource("US", "US Domestic Database", "2026.11", "2027-03-31", "us.csv",
				"US CASS Engine", "2026.1", "2027-07-31", null));
		return manager;
	}
}
