package com.pb.spectrum.gav.data;

/**
 * The input address fields, under the field names the stages read.
 */
public enum InputAddress {
	MAIN_ADDRESS_LINE("AddressLine1"),
	ADDRESS_LASTLINE("LastLine"),
	CITY("City"),
	COUNTRY("Country"),
	STATE_PROVINCE("StateProvince"),
	POSTCODE("PostalCode"),
	CITY_SUBDIVISION("CitySubdivision"),
	STATE_PROVINCE_SUBDIVISION("StateProvinceSubdivision"),
	PLACE_NAME("FirmName");

	private final String value;

	InputAddress(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
