/* Stand-in for the host platform's API: only the members this project calls. */
package com.pb.spectrum.productsdk.profiling.rule.iometadata;

import java.util.List;

public class RuleOption {

	private String name;
	private String description;
	private String label;
	private String type;
	private boolean required;
	private String defaultValue;
	private Integer minValue;
	private Integer maxValue;
	private List<String> legalValues;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	public List<String> getLegalValues() {
		return legalValues;
	}

	public void setLegalValues(List<String> legalValues) {
		this.legalValues = legalValues;
	}
}
