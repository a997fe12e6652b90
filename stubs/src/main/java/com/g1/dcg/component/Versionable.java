/* Stand-in for the host platform's API: only the members this project calls. */
package com.g1.dcg.component;

public interface Versionable {
	VersionInfo getVersionInfo();
}
