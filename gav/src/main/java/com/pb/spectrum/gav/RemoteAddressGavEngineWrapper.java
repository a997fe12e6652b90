package com.pb.spectrum.gav;

import addressengine.AddressEngine;

import com.g1.dcg.component.remote.ComponentFailureException;
import com.pb.spectrum.gav.data.AddressConfigurationOptions;
import com.pb.spectrum.gav.data.GAVException;
import com.pb.spectrum.gav.data.GavResource;
import com.pb.spectrum.gav.data.InputAddress;
import com.pb.spectrum.gav.data.Options;
import com.pb.spectrum.gav.data.TypeAheadException;
import com.pb.spectrum.gav.spd.SpdUtils;

import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;

/**
 * The layer between the address components and the address engine: it opens the engine on the
 * dictionaries of a database resource and turns the engine's answers into what the components
 * return.
 */
public class RemoteAddressGavEngineWrapper {

	/**
	 * Each input component compared with the reference data, with the name of its match flag.
	 */
	private static final Map<String, String> MATCH_FLAGS = new LinkedHashMap<String, String>();
	static {
		MATCH_FLAGS.put(AddressEngine.HOUSE_NUMBER, "Housenumber.Matched");
		MATCH_FLAGS.put(AddressEngine.STREET_NAME, "StreetName.Matched");
		MATCH_FLAGS.put(InputAddress.POSTCODE.getValue(), "Postalcode.Matched");
		MATCH_FLAGS.put(InputAddress.CITY.getValue(), "City.Matched");
		MATCH_FLAGS.put(InputAddress.CITY_SUBDIVISION.getValue(), "CitySubdivision.Matched");
		MATCH_FLAGS.put(InputAddress.STATE_PROVINCE.getValue(), "StateProvince.Matched");
		MATCH_FLAGS.put(InputAddress.STATE_PROVINCE_SUBDIVISION.getValue(), "StateProvinceSubdivision.Matched");
	}

	/**
	 * Alpha-2 and alpha-3 codes and English names, in upper case, to the alpha-2 code.
	 */
	private static final Map<String, String> COUNTRIES = new HashMap<String, String>();
	static {
		for (String alpha2 : Locale.getISOCountries()) {
			Locale locale = new Locale("", alpha2);
			COUNTRIES.put(alpha2, alpha2);
			COUNTRIES.put(locale.getISO3Country(), alpha2);
			COUNTRIES.put(locale.getDisplayCountry(Locale.ENGLISH).toUpperCase(Locale.ENGLISH), alpha2);
		}
	}

	private final GavResource gavResource;
	private final GavSystemProperties gavSystemProperties;
	private AddressEngine engine;
	private HashMap<String, List<String>> countryLicenseList;
	private AddressConfigurationOptions preferences;
	private int validatedCount;
	private int matchedCount;

	public RemoteAddressGavEngineWrapper(GavResource gavResource, GavSystemProperties gavSystemProperties) {
		this.gavResource = gavResource;
		this.gavSystemProperties = gavSystemProperties;
	}

	/**
	 * Opens the engine on every dictionary of the resource that has a path. A dictionary that
	 * cannot be read fails the component.
	 */
	public void initialize() {
		AddressEngine loading = new AddressEngine();
		for (Map<String, String> dictionary : gavResource.getbuildGAVProp()) {
			String path = dictionary.get(SpdUtils.PATH);
			if (path == null) {
				continue;
			}
			File file = new File(path);
			if (!file.isAbsolute() && gavSystemProperties.getConfigLocation() != null) {
				file = new File(gavSystemProperties.getConfigLocation(), path);
			}
			try {
				loading.load(file);
			} catch (IOException e) {
				throw new ComponentFailureException("EngineInitializationFailed", "Cannot read dictionary "
						+ file + " of database " + gavResource.getDatabaseName(), e);
			}
		}
		engine = loading;
		countryLicenseList = readCountryLicenseList();
	}

	/**
	 * @param translateName false for the alpha-3 code, true for the English name.
	 * @return the country asked for, or the input itself when it names no country.
	 */
	public String getValidCountry(String inputCountry, boolean translateName) {
		String alpha2 = inputCountry == null ? null : COUNTRIES.get(inputCountry.trim().toUpperCase(Locale.ENGLISH));
		if (alpha2 == null) {
			return inputCountry;
		}
		Locale locale = new Locale("", alpha2);
		return translateName ? locale.getDisplayCountry(Locale.ENGLISH) : locale.getISO3Country();
	}

	public ArrayList<String> getGAVConfiguredCountries() throws GAVException {
		return new ArrayList<String>(getCountryLicenseList().keySet());
	}

	public ArrayList<String> getGTAConfiguredCountries() throws GAVException {
		return getGAVConfiguredCountries();
	}

	/**
	 * @return each country of the loaded data with the licence codes its records name.
	 */
	public HashMap<String, List<String>> getCountryLicenseList() {
		return new HashMap<String, List<String>>(countryLicenseList);
	}

	private HashMap<String, List<String>> readCountryLicenseList() {
		Map<String, Set<String>> codes = new TreeMap<String, Set<String>>();
		for (Map<String, String> record : engine.getRecords()) {
			Set<String> countryCodes = codes.computeIfAbsent(record.get(AddressEngine.COUNTRY), c -> new TreeSet<String>());
			if (StringUtils.isNotBlank(record.get("LicenseCode"))) {
				countryCodes.add(record.get("LicenseCode"));
			}
		}
		HashMap<String, List<String>> licenseList = new HashMap<String, List<String>>();
		codes.forEach((country, countryCodes) -> licenseList.put(country, new ArrayList<String>(countryCodes)));
		return licenseList;
	}

	/**
	 * Compares the given components with every record of the input's country. A record with no
	 * matching component is left out; Confidence is the share of the given components that
	 * matched. Best first, at most MaximumResults.
	 */
	public synchronized ArrayList<Map<String, Object>> validateAddress(HashMap<String, String> inputAddress,
			HashMap<String, String> optionAddress) throws GAVException {
		Map<String, String> given = new LinkedHashMap<String, String>();
		String addressLine = StringUtils.trimToEmpty(inputAddress.get(InputAddress.MAIN_ADDRESS_LINE.getValue()));
		String houseNumber = addressLine.matches("\\d.*") ? addressLine.split("\\s+", 2)[0] : "";
		given.put(AddressEngine.HOUSE_NUMBER, houseNumber);
		given.put(AddressEngine.STREET_NAME, addressLine.substring(houseNumber.length()).trim());
		for (String component : MATCH_FLAGS.keySet()) {
			if (!given.containsKey(component)) {
				given.put(component, inputAddress.get(component));
			}
		}
		String country = getValidCountry(inputAddress.get(InputAddress.COUNTRY.getValue()), false);
		ArrayList<Map<String, Object>> results = new ArrayList<Map<String, Object>>();
		// Every record of the country: each address line starts with "".
		for (Map<String, String> record : engine.findByPrefix(country, "")) {
			Map<String, Boolean> matched = engine.compare(given, record);
			int matchCount = Collections.frequency(matched.values(), Boolean.TRUE);
			if (matchCount > 0) {
				Map<String, Object> result = toResult(record, optionAddress);
				result.put("Confidence", String.valueOf(100 * matchCount / matched.size()));
				matched.forEach((component, flag) -> result.put(MATCH_FLAGS.get(component), String.valueOf(flag)));
				results.add(result);
			}
		}
		results.sort((a, b) -> Integer.parseInt((String) b.get("Confidence")) - Integer.parseInt((String) a.get("Confidence")));
		String maximumResults = StringUtils.trimToNull(optionAddress.get(Options.MAXIMUM_RESULTS.getValue()));
		if (maximumResults != null) {
			if (!maximumResults.matches("\\d+")) {
				throw new GAVException("Invalid " + Options.MAXIMUM_RESULTS.getValue() + ": " + maximumResults, "InvalidOption");
			}
			int maximum = Integer.parseInt(maximumResults);
			if (results.size() > maximum) {
				results.subList(maximum, results.size()).clear();
			}
		}
		validatedCount++;
		if (!results.isEmpty()) {
			matchedCount++;
		}
		return results;
	}

	/**
	 * @return the records of the input's country whose address line starts with the typed one.
	 */
	public ArrayList<HashMap<String, Object>> suggest(HashMap<String, Object> options, HashMap<String, String> input)
			throws TypeAheadException {
		ArrayList<HashMap<String, Object>> suggestions = new ArrayList<HashMap<String, Object>>();
		String country = getValidCountry(input.get(InputAddress.COUNTRY.getValue()), false);
		for (Map<String, String> record : engine.findByPrefix(country, input.get(InputAddress.MAIN_ADDRESS_LINE.getValue()))) {
			suggestions.add(toResult(record, options));
		}
		return suggestions;
	}

	/**
	 * @return the US records with the given StreetName and HouseNumber whose City or PostalCode
	 *         appears in the LastLine, when one is given.
	 */
	public ArrayList<Map<String, Object>> dbLookup(HashMap<String, String> optionsMap, HashMap<String, String> inputAddress)
			throws GAVException {
		Map<String, String> fields = new HashMap<String, String>();
		fields.put(AddressEngine.COUNTRY, "USA");
		fields.put(AddressEngine.STREET_NAME, inputAddress.get(AddressEngine.STREET_NAME));
		fields.put(AddressEngine.HOUSE_NUMBER, inputAddress.get(AddressEngine.HOUSE_NUMBER));
		String lastLine = inputAddress.get(InputAddress.ADDRESS_LASTLINE.getValue());
		ArrayList<Map<String, Object>> results = new ArrayList<Map<String, Object>>();
		for (Map<String, String> record : engine.findByFields(fields)) {
			if (StringUtils.isBlank(lastLine)
					|| StringUtils.containsIgnoreCase(lastLine, StringUtils.defaultIfBlank(record.get(InputAddress.CITY.getValue()), null))
					|| StringUtils.containsIgnoreCase(lastLine, StringUtils.defaultIfBlank(record.get(InputAddress.POSTCODE.getValue()), null))) {
				results.add(toResult(record, optionsMap));
			}
		}
		return results;
	}

	/**
	 * @return each dictionary's name with its vintages.
	 */
	public Map<String, Set<String>> getVersion() throws GAVException {
		Map<String, Set<String>> version = new TreeMap<String, Set<String>>();
		for (Map<String, String> dictionary : gavResource.getbuildGAVProp()) {
			if (dictionary.get(SpdUtils.VINTAGE) != null) {
				version.computeIfAbsent(dictionary.get(SpdUtils.NAME), n -> new TreeSet<String>())
						.add(dictionary.get(SpdUtils.VINTAGE));
			}
		}
		return version;
	}

	/**
	 * @return each dictionary's name with its expiration date.
	 */
	public HashMap<String, Date> getGAMExpirationInfo() {
		HashMap<String, Date> expiration = new HashMap<String, Date>();
		for (Map<String, String> dictionary : gavResource.getbuildGAVProp()) {
			if (dictionary.get(SpdUtils.EXPIRATION) != null) {
				expiration.put(dictionary.get(SpdUtils.NAME), Date.from(LocalDate.parse(dictionary.get(SpdUtils.EXPIRATION))
						.atStartOfDay(ZoneId.systemDefault()).toInstant()));
			}
		}
		return expiration;
	}

	/**
	 * @return with flag true, the counts of addresses validated and matched since the last
	 *         cleanup, else null; the counts then start again.
	 */
	public synchronized HashMap<String, Object> cleanup(boolean flag) throws GAVException {
		HashMap<String, Object> counts = new HashMap<String, Object>();
		counts.put("VALIDATED_COUNT", validatedCount);
		counts.put("MATCHED_COUNT", matchedCount);
		validatedCount = 0;
		matchedCount = 0;
		return flag ? counts : null;
	}

	public void setPreferences(AddressConfigurationOptions optionAddress) throws GAVException {
		this.preferences = optionAddress;
	}

	/**
	 * The record's fields with its address line and the country's English name, in the casing the
	 * options ask for.
	 */
	private HashMap<String, Object> toResult(Map<String, String> record, Map<String, ?> options) {
		HashMap<String, Object> result = new HashMap<String, Object>(record);
		result.put(InputAddress.MAIN_ADDRESS_LINE.getValue(), AddressEngine.addressLine(record));
		result.put(InputAddress.COUNTRY.getValue(), getValidCountry(record.get(AddressEngine.COUNTRY), true));
		Object casing = options.get(Options.CASING_OPTION.getValue());
		result.replaceAll((field, value) -> "Upper".equals(casing) ? ((String) value).toUpperCase()
				: "Lower".equals(casing) ? ((String) value).toLowerCase() : value);
		return result;
	}
}
