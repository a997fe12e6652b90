/* Stand-in for the host platform's API: only the members this project calls. */
package com.g1.dcg.stage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One input port and one output port, the stage options, named values and the host's interfaces.
 */
public class StageContext {

	private final List<String> fieldNames;
	private final InputPort inputPort;
	private final OutputPort outputPort = new OutputPort();
	private final Map<String, String> options;
	private final Map<String, String> values = new HashMap<String, String>();
	private final Map<Class<?>, Object> interfaces = new HashMap<Class<?>, Object>();

	public StageContext(List<String> fieldNames, List<? extends Map<String, ?>> rows, Map<String, String> options) {
		this.fieldNames = fieldNames;
		this.inputPort = new InputPort(rows);
		this.options = options;
	}

	public void set(String name, String value) {
		values.put(name, value);
	}

	public String get(String name) {
		return values.get(name);
	}

	public void setInterface(Class<?> type, Object implementation) {
		interfaces.put(type, implementation);
	}

	public Object getInterface(Class<?> type) {
		return interfaces.get(type);
	}

	public InputPort getInputPort(int index) {
		return inputPort;
	}

	public OutputPort getOutputPort(int index) {
		return outputPort;
	}

	public List<String> getInputPortFieldNames(int index) {
		return fieldNames;
	}

	@SuppressWarnings("unchecked")
	public <V> Map<String, V> getOptions() {
		return (Map<String, V>) options;
	}
}
