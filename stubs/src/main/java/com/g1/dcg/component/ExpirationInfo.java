/* Stand-in for the host platform's API: only the members this project calls. */
package com.g1.dcg.component;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Either one labelled date, or a group of them (made with no arguments and filled with add).
 */
public class ExpirationInfo {

	private String label;
	private Date date;
	private final List<ExpirationInfo> entries = new ArrayList<ExpirationInfo>();

	public ExpirationInfo() {
	}

	public ExpirationInfo(String label, Date date) {
		this.label = label;
		this.date = date;
	}

	public void add(ExpirationInfo entry) {
		entries.add(entry);
	}

	public List<ExpirationInfo> getEntries() {
		return entries;
	}

	public String getLabel() {
		return label;
	}

	public Date getDate() {
		return date;
	}
}
