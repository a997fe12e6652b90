/*
 * Stand-in for the native address engine and its postal reference databases, which are not here.
 * It loads reference records from CSV files, compares an input with them and finds records by
 * prefix or by fields; every answer is computed from the loaded data and the input.
 */
package addressengine;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AddressEngine {

	public static final String COUNTRY = "Country";
	public static final String HOUSE_NUMBER = "HouseNumber";
	public static final String STREET_NAME = "StreetName";

	private final List<Map<String, String>> records = new ArrayList<Map<String, String>>();

	/**
	 * Reads a CSV file whose first row names the columns. Fields are split at every comma and
	 * trimmed; a row shorter than the header leaves the missing fields empty.
	 */
	public static List<Map<String, String>> readCsv(File file) throws IOException {
		List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		if (lines.isEmpty()) {
			return rows;
		}
		String[] header = lines.get(0).split(",", -1);
		for (String line : lines.subList(1, lines.size())) {
			if (line.trim().isEmpty()) {
				continue;
			}
			String[] fields = line.split(",", -1);
			Map<String, String> row = new LinkedHashMap<String, String>();
			for (int i = 0; i < header.length; i++) {
				row.put(header[i].trim(), i < fields.length ? fields[i].trim() : "");
			}
			rows.add(row);
		}
		return rows;
	}

	/**
	 * Adds the records of one reference data file.
	 */
	public void load(File file) throws IOException {
		records.addAll(readCsv(file));
	}

	public List<Map<String, String>> getRecords() {
		return records;
	}

	/**
	 * The house number and street name of a record, as one address line.
	 */
	public static String addressLine(Map<String, String> record) {
		String houseNumber = value(record, HOUSE_NUMBER);
		String streetName = value(record, STREET_NAME);
		return houseNumber.isEmpty() ? streetName : (houseNumber + " " + streetName).trim();
	}

	/**
	 * Compares each non-blank component of the input with the same column of the record, ignoring
	 * case.
	 *
	 * @return for each compared component, whether it matched.
	 */
	public Map<String, Boolean> compare(Map<String, String> input, Map<String, String> record) {
		Map<String, Boolean> matched = new LinkedHashMap<String, Boolean>();
		for (Map.Entry<String, String> component : input.entrySet()) {
			if (!value(input, component.getKey()).isEmpty()) {
				matched.put(component.getKey(), component.getValue().trim().equalsIgnoreCase(value(record, component.getKey())));
			}
		}
		return matched;
	}

	/**
	 * The records whose non-blank given fields all equal the record's, ignoring case.
	 */
	public List<Map<String, String>> findByFields(Map<String, String> fields) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> record : records) {
			if (!compare(fields, record).containsValue(Boolean.FALSE)) {
				found.add(record);
			}
		}
		return found;
	}

	/**
	 * The records of a country whose address line starts with the prefix, ignoring case.
	 */
	public List<Map<String, String>> findByPrefix(String country, String prefix) {
		String start = prefix == null ? "" : prefix.trim().toUpperCase();
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> record : records) {
			if (value(record, COUNTRY).equalsIgnoreCase(country)
					&& addressLine(record).toUpperCase().startsWith(start)) {
				found.add(record);
			}
		}
		return found;
	}

	private static String value(Map<String, String> map, String key) {
		String value = map.get(key);
		return value == null ? "" : value.trim();
	}
}
