/*
 * Each constant names one key of the options map a stage or component reads; the wrapper, for one,
 * reads MaximumResults to cap its results and Casing to set the case of result fields.
 */
package com.pb.spectrum.gav.data;

/**
 * The validation options, under the option names the stages read.
 */
public enum Options {
	PREFER_POSTALCODE_OVER_CITY("PreferPostalCodeOverCity"),
	MATCH_MODE("MatchMode"),
	CITY_FALLBACK("CityFallback"),
	POSTAL_FALLBACK("PostalFallback"),
	/**
	 * Read as a whole number; when present, a non-digit value fails validation with fault
	 * InvalidOption.
	 */
	MAXIMUM_RESULTS("MaximumResults"),
	CASING_OPTION("Casing"),
	RETURN_COUNTRY_SPECIFIC_FIELDS("ReturnCountrySpecificFields"),
	RETURN_INPUT_ADDRESS("ReturnInputAddress"),
	RETURN_PARSED_ADDRESS("ReturnParsedAddress"),
	RETURN_PRECISION_CODE("ReturnPrecisionCode"),
	HOME_COUNTRY("HomeCountry");

	private final String value;

	Options(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
