/*
 * Validates each row's address through a borrowed international addressing component and reports a
 * confidence band, the finest matched address level, and, below a threshold, the components that
 * did not match. The host calls init first: it checks the license, fills the fixed engine options,
 * borrows the component named by the database option, loads its country license list and parses
 * the confidence threshold. init also decides whether any schema field is mapped. processValue
 * reads that state, so it must run after init; before init it returns empty outputs. getOptions
 * and configuredToRun describe the rule's settings and readiness and work without init.
 */
package com.pb.spectrum.gav.rules;

import com.g1.dcg.component.ConfigurationException;
import com.g1.dcg.component.remote.MultiInstanceRemoteComponentManager;
import com.g1.dcg.component.remote.RemoteComponentException;
import com.g1.dcg.license.License;
import com.g1.dcg.license.LicenseException;
import com.g1.dcg.license.LicenseFactory;
import com.g1.dcg.stage.DataMap;
import com.pb.spectrum.gav.data.GAVException;
import com.pb.spectrum.gav.data.InputAddress;
import com.pb.spectrum.gav.data.Options;
import com.pb.spectrum.gav.gamcoder.gamintl.GamInternationalAddress;
import com.pb.spectrum.productsdk.profiling.ProfilingRuleOutputFieldType;
import com.pb.spectrum.productsdk.profiling.ProfilingRuleProcessingException;
import com.pb.spectrum.productsdk.profiling.rule.ProfilingRule;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleAvailability;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleContext;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOption;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOptionValue;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutput;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutputField;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutputMetadata;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.StringRuleOptionValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AddressingRule implements ProfilingRule {

	private static Log log = LogFactory.getLog(AddressingRule.class);

	/**
	 * Injected manager; getOptions and init call it directly, so it must be set before either
	 * runs.
	 */
	private MultiInstanceRemoteComponentManager rcm;
	
	public void setRcm(MultiInstanceRemoteComponentManager rcm) {
		this.rcm = rcm;
	}
	
	/**
	 * Injected factory used by checkLicense; it must be set before init or configuredToRun.
	 */
	private LicenseFactory licenseFactory;
	
	public void setLicenseFactory(LicenseFactory licenseFactory) {
		this.licenseFactory = licenseFactory;
	}	
	
	/**
	 * Engine options filled by setGavOptions in init and passed unchanged to every validateAddress
	 * call; a repeated init writes the same keys with the same values.
	 */
	private HashMap<String,String> gavConfiguration = new HashMap<String,String>();
	/**
	 * Option values from the rule context, keyed by the option names built in getOptions; string
	 * values of the field options name DataMap columns.
	 */
	private Map<String, RuleOptionValue> ruleOptions;	
	/**
	 * True when init found at least one schema field named by an option; while false, processValue
	 * adds no output.
	 */
	private boolean inputFieldsPresent;

	/**
	 * Band labels written to AddressConfidence; getConfidenceRange picks one from an integer
	 * confidence.
	 */
	private static final String RANGE_ZERO 		= "0";
	private static final String RANGE_1_25 		= "1-25";
	private static final String RANGE_26_50 	= "26-50";
	private static final String RANGE_51_80 	= "51-80";
	private static final String RANGE_81_99 	= "81-99";
	private static final String RANGE_100 		= "100";

	/**
	 * The module and feature codes are checked by checkLicense; the world code, when listed for
	 * any country, lets every country be validated.
	 */
	private final static String   MODULE_LICENSE_CODE = "GAM";
	private final static String   ADDRESS_VALIDATION_FEATURE_CODE = "GAV";
	private final static String   WORLD_LICENSE_CODE = "XW1";
	/**
	 * Set only when the database option holds a string; while null, processValue returns an empty
	 * output.
	 */
	private GamInternationalAddress gamInternationalAddress;
	/**
	 * Country code mapped to its license codes, read from the component in init; null when no
	 * component was borrowed.
	 */
	private HashMap<String, List<String>> licenseCodeMap;
	
	/**
	 * Stays 0 when the option is absent or not numeric, so no confidence of zero or more is below
	 * it and the unmatched list is null.
	 */
	private int thresholdConfidenceInt;
	
	public String getDisplayName() {
		return "International Address Analysis";
	}

	/**
	 * Any LicenseException is logged and rethrown wrapped, so a failed license stops init before
	 * the component is borrowed or metadata is built.
	 */
	public RuleOutputMetadata init(RuleContext ruleContext) throws ProfilingRuleProcessingException {
		try {
			checkLicense();
			// The engine options must be in place before any row is validated, because
			// processValue passes this map as it stands.
			setGavOptions(gavConfiguration);
			ruleOptions = ruleContext.getOptions();
			if (ruleOptions != null
					&& ruleOptions.get("Global addressing database") != null
					&& ruleOptions.get("Global addressing database") instanceof StringRuleOptionValue) {
				// Borrows the instance registered under the chosen database name; the same name
				// must appear in rcm.getRegisteredNames, the option's legal values.
				gamInternationalAddress = (GamInternationalAddress) rcm.borrowComponent("GlobalAddressing",
						((StringRuleOptionValue) ruleOptions.get("Global addressing database")).getValue());
				
				// the license list must be read with the component's own class loader
				ClassLoader originalClassLoader = Thread.currentThread().getContextClassLoader();
				Thread.currentThread().setContextClassLoader(
						gamInternationalAddress.getClass().getClassLoader());
				try {
					licenseCodeMap = gamInternationalAddress.getCountryLicenseList();
				} finally {
					// Restored in finally so the thread keeps its own loader even when reading the
					// list throws.
					Thread.currentThread().setContextClassLoader(originalClassLoader);
				}
			}
			if (ruleOptions != null
					&& ruleOptions.get("Default Confidence Threshold") != null
					&& ruleOptions.get("Default Confidence Threshold") instanceof StringRuleOptionValue) {
				// The threshold arrives as text; for example "80" becomes 80, and an unparsable
				// value becomes 0.
				thresholdConfidenceInt = getConfidenceIntegerValue(((StringRuleOptionValue) ruleOptions.get("Default Confidence Threshold"))
						.getValue());
			}
		} catch (ConfigurationException e) {
			throw new ProfilingRuleProcessingException(e);
		} catch (LicenseException e) {
			log.info("License exception for Gav Module please check... International Address Analysis Rule will be disabled.");
			throw new ProfilingRuleProcessingException(e);
		}
		
		RuleOutputMetadata ruleOutputMetadata = new RuleOutputMetadata();

		// Keeps each schema field whose name equals the value of any string option, database and
		// threshold included. For example, schema {street, town, zip} with AddressLine1
		// field=street and City field=town gives [street, town]; a field named by two options is
		// added twice.
		List<String> inputFieldsUsed = new ArrayList<String>();
		if (ruleContext.getInputFieldsSchema() != null) {
			for (String inputField : ruleContext.getInputFieldsSchema().keySet()) {

				if (ruleOptions != null) {
					for (RuleOptionValue configuredInput : ruleOptions.values()) {
						if (configuredInput instanceof StringRuleOptionValue && StringUtils.equals(((StringRuleOptionValue) configuredInput).getValue(), inputField)) {
							inputFieldsUsed.add(inputField);
						} 
					}
				}
			}
		}
		// The virtual field and its three output names must match those used by processValue and
		// getRuleOutputFields.
		if (inputFieldsUsed.size() > 0) {
			ruleOutputMetadata.addVirtualField("Address", inputFieldsUsed,
					new ArrayList<String>(Arrays.asList("AddressConfidence","Validation Level", "UnMatchedComponentsBelowThresholdConfidence")));
			inputFieldsPresent = true;
		}else{
			inputFieldsPresent = false;
		}

		return ruleOutputMetadata;
	}

	/**
	 * Throws LicenseException when the module license does not grant the validation feature.
	 */
	private void checkLicense() throws LicenseException {
		License license = licenseFactory.newLicense(MODULE_LICENSE_CODE);
		license.check(ADDRESS_VALIDATION_FEATURE_CODE);
	}

	/**
	 * Builds one RuleOutput per row under the virtual field "Address"; it stays empty unless init
	 * borrowed a component and found mapped fields.
	 */
	public RuleOutput processValue(DataMap dataMap) throws ProfilingRuleProcessingException {
		RuleOutput ro = new RuleOutput();

		if(gamInternationalAddress!=null && inputFieldsPresent){
			// Every input starts as "", so the engine always receives all nine keys; an unmapped
			// option or a null column value leaves "".
			HashMap<String,String> inputMap = new HashMap<String,String>();
			List<Map<String,Object>> outputAddresses = null;
			String addressLine1 = "";
			String addressLine2 = "";
			String city = "";
			String citySubdivision = "";
			String state="";
			String stateSubdivision="";
			String firmName="";
			String country="";
			String postalCode="";

			// Each block reads one configured column: the option value is the column name, and its
			// row value is cast to String.
			if (null != ruleOptions.get("AddressLine1 field") && ruleOptions.get("AddressLine1 field") instanceof StringRuleOptionValue) {
					String addressLine1Column = ((StringRuleOptionValue) ruleOptions.get("AddressLine1 field")).getValue();
					if (dataMap.get(addressLine1Column) != null) {
						addressLine1 = (String) dataMap.get(addressLine1Column);
					}
			}

			if (null != ruleOptions.get("LastLine field") && ruleOptions.get("LastLine field") instanceof StringRuleOptionValue) {
				String addressLine2Column = ((StringRuleOptionValue) ruleOptions.get("LastLine field")).getValue();
				if (dataMap.get(addressLine2Column) != null) {
					addressLine2 = (String) dataMap.get(addressLine2Column);
				}
			}

			if (null != ruleOptions.get("City field") && ruleOptions.get("City field") instanceof StringRuleOptionValue) {
				String cityColumn = ((StringRuleOptionValue) ruleOptions.get("City field")).getValue();
				if (dataMap.get(cityColumn) != null) {
					city = (String) dataMap.get(cityColumn);
				}
			}

			if (null != ruleOptions.get("State field") && ruleOptions.get("State field") instanceof StringRuleOptionValue) {
				String stateColumn = ((StringRuleOptionValue) ruleOptions.get("State field")).getValue();
				if (dataMap.get(stateColumn) != null) {
					state = (String) dataMap.get(stateColumn);
				}
			}
			
			if (null != ruleOptions.get("Country field") && ruleOptions.get("Country field") instanceof StringRuleOptionValue) {
				String countryColumn = ((StringRuleOptionValue) ruleOptions.get("Country field")).getValue();
				if (dataMap.get(countryColumn) != null) {
					country = (String) dataMap.get(countryColumn);
				}
			}
			
			if (null != ruleOptions.get("PostalCode field") && ruleOptions.get("PostalCode field") instanceof StringRuleOptionValue) {
				String postalColumn = ((StringRuleOptionValue) ruleOptions.get("PostalCode field")).getValue();
				if (dataMap.get(postalColumn) != null) {
					postalCode = (String) dataMap.get(postalColumn);
				}
			}
			
			if (null != ruleOptions.get("CitySubdivision field") && ruleOptions.get("CitySubdivision field") instanceof StringRuleOptionValue) {
				String citySubdivisionColumn = ((StringRuleOptionValue) ruleOptions.get("CitySubdivision field")).getValue();
				if (dataMap.get(citySubdivisionColumn) != null) {
					citySubdivision = (String) dataMap.get(citySubdivisionColumn);
				}
				
			}
			
			if (null != ruleOptions.get("StateSubdivision field") && ruleOptions.get("StateSubdivision field") instanceof StringRuleOptionValue) {
				String stateSubdivisionColumn = ((StringRuleOptionValue) ruleOptions.get("StateSubdivision field")).getValue();
				if (dataMap.get(stateSubdivisionColumn) != null) {
					stateSubdivision = (String) dataMap.get(stateSubdivisionColumn);
				}
				
			}
			
			if (null != ruleOptions.get("FirmName field") && ruleOptions.get("FirmName field") instanceof StringRuleOptionValue) {
				String firmNameColumn = ((StringRuleOptionValue) ruleOptions.get("FirmName field")).getValue();
				if (dataMap.get(firmNameColumn) != null) {
					firmName = (String) dataMap.get(firmNameColumn);
				}
			}

			// Option-to-engine mapping: LastLine goes to ADDRESS_LASTLINE and FirmName to
			// PLACE_NAME; the other options use matching keys.
			inputMap.put(InputAddress.MAIN_ADDRESS_LINE.getValue(), addressLine1);
			inputMap.put(InputAddress.ADDRESS_LASTLINE.getValue(), addressLine2);
			inputMap.put(InputAddress.CITY.getValue(), city);
			inputMap.put(InputAddress.COUNTRY.getValue(), country);
			inputMap.put(InputAddress.STATE_PROVINCE.getValue(), state);
			inputMap.put(InputAddress.POSTCODE.getValue(), postalCode);
			inputMap.put(InputAddress.CITY_SUBDIVISION.getValue(), citySubdivision);
			inputMap.put(InputAddress.STATE_PROVINCE_SUBDIVISION.getValue(), stateSubdivision);
			inputMap.put(InputAddress.PLACE_NAME.getValue(), firmName);
			
			try{
				if(StringUtils.isNotBlank(addressLine1) && StringUtils.isNotBlank(country)){

					// Converts the free-text country to the code used as the key in
					// licenseCodeMap.
					String countryISOCode = gamInternationalAddress.getValidCountry(country,false);
					// Validation only runs when init loaded the license list and the resolved code
					// has an entry in it, or some entry lists the world code. Otherwise the row
					// scores "0".
					if(licenseCodeMap!=null && (licenseCodeMap.get(countryISOCode)!=null || 
							licenseCodeMap.values().stream().anyMatch(codes -> codes.contains(WORLD_LICENSE_CODE)))) {
						outputAddresses = gamInternationalAddress.validateAddress(inputMap, gavConfiguration);
					}
				}
				// Only the first result is read; the engine options ask for at most one.
				if(outputAddresses!=null && outputAddresses.size()>0){
					Map<String,Object> stats = outputAddresses.get(0);
					// A missing or non-numeric Confidence stat counts as 0, which reports the "0"
					// band.
					int confidenceIntValue = getConfidenceIntegerValue((String) stats.get("Confidence"));
					ro.addOutput("Address", "AddressConfidence", getConfidenceRange(confidenceIntValue));
					ro.addOutput("Address", "Validation Level", getValidationLevel(stats));
					// With threshold 80, confidence 65 reports "51-80" and lists the unmatched
					// components; confidence 85 reports "81-99" and null here.
					ro.addOutput("Address", "UnMatchedComponentsBelowThresholdConfidence", (confidenceIntValue < thresholdConfidenceInt)? getUnmatchedComponents(stats):null);
				}else{
					// Reached when validation was skipped or returned nothing; only
					// AddressConfidence is written, without a validation level or unmatched list.
					ro.addOutput("Address", "AddressConfidence", RANGE_ZERO);
				}

			}catch (Exception e) {
				// Any failure in country lookup or validation also reports "0" for the row instead
				// of ending the profiling run.
				ro.addOutput("Address", "AddressConfidence", RANGE_ZERO);
			}

		}
		return ro;
	}

	/**
	 * Null or non-numeric text gives 0; for example "75" gives 75 and "n/a" gives 0 with a debug
	 * log.
	 */
	private int getConfidenceIntegerValue(String confidence) {
		int confidenceInt = 0;
		if(confidence!=null) {
			try{
				confidenceInt = Integer.parseInt(confidence);
			} catch (NumberFormatException e) {
				log.debug("error  parsing : "+confidence);
			}
		}
		return confidenceInt;
	}

	/**
	 * Bounds are inclusive at the top: 25 gives "1-25", 26 gives "26-50", 99 gives "81-99".
	 * Negative values and values over 100 fall through to "0".
	 */
	private String getConfidenceRange(int confidenceInt) {

		if (confidenceInt == 0) {
			return RANGE_ZERO;
		} else if (confidenceInt > 0 && confidenceInt <= 25) {
			return RANGE_1_25;
		} else if (confidenceInt > 25 && confidenceInt <= 50) {
			return RANGE_26_50;
		} else if (confidenceInt > 50 && confidenceInt <= 80) {
			return RANGE_51_80;
		} else if (confidenceInt > 80 && confidenceInt <= 99) {
			return RANGE_81_99;
		} else if(confidenceInt == 100){
			return RANGE_100;
		}
		return RANGE_ZERO;
	}

	/**
	 * Returns the finest level whose Matched stat reads "true", ignoring case, checked from house
	 * number down to state. For example, house number "false" and street name "true" gives "Street
	 * Level". Returns null when stats is null or nothing matched.
	 */
	private String getValidationLevel(Map<String, Object> stats) {
		if (stats != null) {
			if (stats.get("Housenumber.Matched") != null && Boolean.valueOf(stats.get("Housenumber.Matched").toString())) {
				return "House Level";
			}
			else if (stats.get("StreetName.Matched") != null && Boolean.valueOf(stats.get("StreetName.Matched").toString())) {
				return "Street Level";
			}
			else if (stats.get("Postalcode.Matched") != null && Boolean.valueOf(stats.get("Postalcode.Matched").toString())) {
				return "Postcode Level";
			}
			else if (stats.get("CitySubdivision.Matched") != null && Boolean.valueOf(stats.get("CitySubdivision.Matched").toString())) {
				return "City Subdivision Level";
			}
			else if (stats.get("City.Matched") != null && Boolean.valueOf(stats.get("City.Matched").toString())) {
				return "City Level";
			}
			else if (stats.get("StateProvinceSubdivision.Matched") != null && Boolean.valueOf(stats.get("StateProvinceSubdivision.Matched").toString())) {
				return "State Subdivision Level";
			}
			else if (stats.get("StateProvince.Matched") != null && Boolean.valueOf(stats.get("StateProvince.Matched").toString())) {
				return "State level";
			}
		}
		return null;

	}

	/**
	 * These names must agree with the outputs added in init and processValue.
	 */
	public List<RuleOutputField> getRuleOutputFields() {
		List<RuleOutputField> ruleOutputFieldList = new ArrayList<RuleOutputField>();
		ruleOutputFieldList.add(new RuleOutputField("AddressConfidence", ProfilingRuleOutputFieldType.String));
		ruleOutputFieldList.add(new RuleOutputField("Validation Level", ProfilingRuleOutputFieldType.String));
		ruleOutputFieldList.add(new RuleOutputField("UnMatchedComponentsBelowThresholdConfidence", ProfilingRuleOutputFieldType.String));
		return ruleOutputFieldList;
	}

	public List<RuleOption> getOptions() {
		return createOptions();
	}

	/**
	 * Options are listed as threshold, database, table, then the nine input field options.
	 */
	private List<RuleOption> createOptions() {
		List<RuleOption> options = new ArrayList<RuleOption>();
		options.add(getConfidenceOption());
		options.add(getDatabaseOption());
		options.add(getTableOption());
		options.addAll(getInputFieldOptions());
		return options;
	}

	/**
	 * Each name is a key that processValue reads from ruleOptions; AddressLine1 and Country are
	 * required, matching the non-blank check before validation.
	 */
	private List<RuleOption> getInputFieldOptions() {
		List<RuleOption> lst = new ArrayList<RuleOption>();
		lst.add(createRuleOption("AddressLine1 field", "AddressLine1 field", true));
		lst.add(createRuleOption("LastLine field", "LastLine field", false));
		lst.add(createRuleOption("City field", "City field", false));
		
		lst.add(createRuleOption("CitySubdivision field", "CitySubdivision field", false));
		
		lst.add(createRuleOption("PostalCode field", "PostalCode field", false));
		lst.add(createRuleOption("State field", "State field", false));
		lst.add(createRuleOption("StateSubdivision field", "StateSubdivision field", false));
		lst.add(createRuleOption("Country field", "Country field", true));
		lst.add(createRuleOption("FirmName field", "FirmName field", false));
		return lst;
	}

	/**
	 * Field-typed option whose label and description are both the given text.
	 */
	private RuleOption createRuleOption(String name,
			String description, boolean required) {
		RuleOption ruleOption = new RuleOption();
		ruleOption.setName(name);
		ruleOption.setRequired(required);
		ruleOption.setDescription(description);
		ruleOption.setLabel(description);
		ruleOption.setType("java.lang.Field");
		return ruleOption;
	}

	/**
	 * Legal values are the names registered with the manager. A listing failure is printed and
	 * option building continues with no legal value.
	 */
	private RuleOption getDatabaseOption() {
		Collection<String> databases = new ArrayList<String>();

		try {
			databases = rcm.getRegisteredNames();
		} catch (RemoteComponentException e) {
			e.printStackTrace();
		}

		RuleOption ro = new RuleOption();
		ro.setName("Global addressing database");
		ro.setDescription("Gav Database");
		ro.setLabel("Addressing Engine Database");
		ro.setType("java.lang.String");
		ro.setLegalValues(new ArrayList<String>(databases));

		return ro;
	}

	/**
	 * Table option offered with no legal values; nothing else in this class reads it.
	 */
	private RuleOption getTableOption() {

		RuleOption ruleOption = new RuleOption();
		ruleOption.setName("selectedTable");
		ruleOption.setDescription("Table List");
		ruleOption.setLabel("Table List ");
		ruleOption.setType("java.lang.Table");
		ruleOption.setLegalValues(new ArrayList<String>());

		return ruleOption;
	}

	/**
	 * Default 80 within 0 to 100; init parses the chosen value into thresholdConfidenceInt.
	 */
	private RuleOption getConfidenceOption() {
		RuleOption ruleOption = new RuleOption();
		ruleOption.setName("Default Confidence Threshold");
		ruleOption.setDescription("Confidence Threshold");
		ruleOption.setRequired(true);
		ruleOption.setLabel("Confidence Threshold");
		ruleOption.setType("java.lang.Integer");
		ruleOption.setDefaultValue("80");

		ruleOption.setMinValue(0);
		ruleOption.setMaxValue(100);
		return ruleOption;
	}

	/**
	 * Starts as not configured and becomes configured only when the license check passes and the
	 * manager lists at least one registered name. License and listing failures leave it disabled
	 * with a message instead of throwing.
	 */
	public RuleAvailability configuredToRun() {
		RuleAvailability ruleAvailability = new RuleAvailability();
		ruleAvailability.setConfigured(false);
		ruleAvailability.setMessage("Global Address Validation Database is not configured.");
		try{
			checkLicense();
			if (rcm != null && rcm.getRegisteredNames()!=null && rcm.getRegisteredNames().size() >0) {
				ruleAvailability.setConfigured(true);
				ruleAvailability.setMessage("");
			}
		}catch (RemoteComponentException rce ) {
			ruleAvailability.setConfigured(false);
			ruleAvailability.setMessage("Remote Component error occured for GAV, this rule will be disabled");
			log.error("Remote Component error occured for GAV, this rule will be disabled");
		} catch (LicenseException e) {
			ruleAvailability.setConfigured(false);
			ruleAvailability.setMessage("License not available for GAV Module, This rule will be disabled");
			log.error("License exception for Gav Module please check... International Address Analysis Rule will be disabled.");
		}
		return ruleAvailability;
	}

	/**
	 * Fixed engine settings: one result, relaxed matching, city and postal fallback, mixed casing,
	 * precision code returned, and a fixed home country value.
	 */
	private void setGavOptions(Map<String, String> optionsMap) {
		optionsMap.put(Options.PREFER_POSTALCODE_OVER_CITY.getValue(), "N");
		optionsMap.put(Options.MATCH_MODE.getValue(), "Relaxed");

		optionsMap.put(Options.CITY_FALLBACK.getValue(), "Y");
		optionsMap.put(Options.POSTAL_FALLBACK.getValue(), "Y");
		optionsMap.put(Options.MAXIMUM_RESULTS.getValue(), "1");
		optionsMap.put(Options.CASING_OPTION.getValue(), "Mixed");

		optionsMap.put(Options.RETURN_COUNTRY_SPECIFIC_FIELDS.getValue(), "Y");
		optionsMap.put(Options.RETURN_INPUT_ADDRESS.getValue(), "Y");
		optionsMap.put(Options.RETURN_PARSED_ADDRESS.getValue(), "N");
		optionsMap.put(Options.RETURN_PRECISION_CODE.getValue(), "Y");
		optionsMap.put(Options.HOME_COUNTRY.getValue(), "XWG");

	}

	/**
	 * Lists each component whose Matched stat is present, not "", and not "true", from state down
	 * to house number. For example, City "false", Housenumber "" and StreetName "true" gives
	 * ["City"]. The stat key "Postalcode.Matched" is reported as "PostalCode".
	 */
	private String[] getUnmatchedComponents(Map<String, Object> stats) {
		List<String> unmatchedComponents = new ArrayList<String>();
		if (stats != null) {

			if (stats.get("StateProvince.Matched") != null && 
					!"".equals(stats.get("StateProvince.Matched")) && 
					!Boolean.valueOf(stats.get("StateProvince.Matched").toString())) {
				unmatchedComponents.add("StateProvince");
			}

			if (stats.get("StateProvinceSubdivision.Matched") != null && 
					!"".equals(stats.get("StateProvinceSubdivision.Matched")) && 
					!Boolean.valueOf(stats.get("StateProvinceSubdivision.Matched").toString())) {
				unmatchedComponents.add("StateProvinceSubdivision");

			}
			if (stats.get("City.Matched") != null && 
					!"".equals(stats.get("City.Matched")) && 
					!Boolean.valueOf(stats.get("City.Matched").toString())) {
				unmatchedComponents.add("City");

			}
			if (stats.get("CitySubdivision.Matched") != null && 
					!"".equals(stats.get("CitySubdivision.Matched")) && 
					!Boolean.valueOf(stats.get("CitySubdivision.Matched").toString())) {
				unmatchedComponents.add("CitySubdivision");

			}
			if (stats.get("Postalcode.Matched") != null && 
					!"".equals(stats.get("Postalcode.Matched")) && 
					!Boolean.valueOf(stats.get("Postalcode.Matched").toString())) {
				unmatchedComponents.add("PostalCode");

			}
			if (stats.get("StreetName.Matched") != null && 
					!"".equals(stats.get("StreetName.Matched")) && 
					!Boolean.valueOf(stats.get("StreetName.Matched").toString())) {
				unmatchedComponents.add("StreetName");

			}
			if (stats.get("Housenumber.Matched") != null && 
					!"".equals(stats.get("Housenumber.Matched")) && 
					!Boolean.valueOf(stats.get("Housenumber.Matched").toString())) {
				unmatchedComponents.add("Housenumber");

			}
		}
		return unmatchedComponents.toArray(new String[]{});

	}

	private String getFieldValue(Map<String, Object> stats, String fieldName) {
		String field = "";
		if (stats.get(fieldName) != null) {
			field = (String) stats.get(fieldName);
		}
		return field;
	}
}
