/*
 * Runs a dataflow stage that looks up each input record in the US component named by the
 * Database.GAVUS option and writes the results merged into the input row. Every record's Country
 * is set from getValidCountry("USA", false) rather than taken from the input. The license-code map
 * must hold that code or an "XWG" entry, and checkLicense validates the matching entry, caching
 * successes and failures for the length of one execute call. After the loop the worker is cleaned
 * up, and any escaping Throwable is wrapped in a StageException that reports the record number and
 * contents. setRemoteComponentManagerUS must run before execute.
 */
package com.pb.spectrum.gav.stage;

import com.g1.dcg.component.remote.ComponentFailureException;
import com.g1.dcg.component.remote.MultiInstanceRemoteComponentManager;
import com.g1.dcg.server.perfmon.Monitor;
import com.g1.dcg.server.perfmon.MonitorFactory;
import com.g1.dcg.stage.DataMap;
import com.g1.dcg.stage.DataMapFactory;
import com.g1.dcg.stage.InputPort;
import com.g1.dcg.stage.License;
import com.g1.dcg.stage.LicenseException;
import com.g1.dcg.stage.OutputPort;
import com.g1.dcg.stage.Stage;
import com.g1.dcg.stage.StageContext;
import com.g1.dcg.stage.StageException;
import com.g1.dcg.stage.annotations.DataflowStage;
import com.pb.spectrum.gav.accumulator.Accumulator;
import com.pb.spectrum.gav.data.AddressConfigurationOptions;
import com.pb.spectrum.gav.data.GAVException;
import com.pb.spectrum.gav.gamcoder.gamus.GamUSAddress;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@DataflowStage(name = "USDatabaseLookup", 
serviceExposureSettings = "ServiceExposureSettings.xml", 
licenseModule = "GAM", 
isPalette = true, 
isService = true, 
isPassthrough = true, 
allowDynamicInputPorts = false, 
allowDynamicOutputPorts = false, 
remotable = false, 
stageInterface = "DatabaseLookup.xml")
public class USDatabaseLookup implements Stage {

	private static boolean isWritten = false;
	private boolean initializedCounters = false;
	private static Log log = LogFactory.getLog(USDatabaseLookup.class);
	private MultiInstanceRemoteComponentManager rcm;
	/**
	 * Names the performance monitor that times each lookup.
	 */
	private final String stageName = "DatabaseLookup";
	private LicenseValidator licenseValidator;
	private Accumulator summaryAccumulator = null;

	/**
	 * Supplies the manager execute borrows from; execute fails if this was never called.
	 */
	public void setRemoteComponentManagerUS(
			MultiInstanceRemoteComponentManager mgr) {
		this.rcm = mgr;

	}

	public USDatabaseLookup() {
		licenseValidator = new LicenseValidator();
	}

	/**
	 * Process the data.
	 * 
	 * @param context
	 *            the stage context.
	 */
	public void execute(StageContext context) throws StageException {

		// Runs outside the try, so a feature-license failure is not wrapped with record context.
		License license = (License) context.getInterface(License.class);
		licenseValidator.checkFeatureLicense(license, "GAV");
		InputPort inputPort = context.getInputPort(0);
		OutputPort outputPort = context.getOutputPort(0);
		DataMapFactory dataMapFactory = (DataMapFactory) context
				.getInterface(DataMapFactory.class);
		String jobName = context.get("DataflowName");
		Monitor gavStageMonitor = MonitorFactory
				.createMonitor(stageName);
		AddressConfigurationOptions option = new AddressConfigurationOptions();
		int recordNumber = 0;
		DataMap inputRow = null;
		// Per-call caches of license outcomes: checkLicense results go in the first list, and
		// countries that threw LicenseException go in the second.
		ArrayList<String> licensedCountryList = new ArrayList<String>();
		ArrayList<String> nonlicensedCountryList = new ArrayList<String>();
		try {
			Map<String, String> options = context.getOptions();
			HashMap<String, String> optionsMap = new HashMap<String, String>(
					options);
			
			// Unlike the international stage, a failed borrow here is not answered with default
			// rows; it goes straight to the outer handler and becomes a StageException.
			GamUSAddress query = (GamUSAddress) rcm
					.borrowComponent(
							"GlobalAddressValidationUS",
							optionsMap.get("Database.GAVUS"));

			String jobId = context.get("JobID");

			if ((jobId != null) && (jobId.length() > 0)) {
				option.setJobRequest(true);
			}
			List<String> inputPortFieldNames = context
					.getInputPortFieldNames(0);
			AddressWorkerUS worker = new AddressWorkerUS(query);
			while ((inputRow = inputPort.read()) != null) {
				// Reset for each record, so the failure handler below sees "USA" if the exception
				// comes before the lookup completes.
				String countryISOCode = "USA";
				// A fresh map per record, so no field value carries over from an earlier row.
				HashMap<String, String> inputMap = new HashMap<String, String>();
				try {
					// Increment the record count.
					recordNumber++;
					for (String fieldName : inputPortFieldNames) {
						inputMap.put(fieldName, (String) inputRow.get(fieldName));
					}
					// The input Country field is overwritten whenever a code comes back, so every
					// record is treated as US.
					countryISOCode = query.getValidCountry("USA", false);
					if (countryISOCode != null) {
						inputMap.put("Country", countryISOCode);
					}
					String fullCountryName = query.getValidCountry(countryISOCode, true);
					// A license code must be configured for the country or for "XWG"
					Map<String, List<String>> licenseCodeMap = query
							.getCountryLicenseList();
					// When neither key is present the else branch writes a CountryNotConfigured
					// row. A map holding only "XWG" still enters this branch.
					if ((licenseCodeMap.containsKey(countryISOCode))
							|| (licenseCodeMap.containsKey("XWG"))) {
						try {
							if (nonlicensedCountryList
									.contains(countryISOCode)) {
								throw new LicenseException("");
							}
							// A non-null result is the key (the country or "XWG") whose check just
							// passed and is not yet cached.
							String code = checkLicense(licensedCountryList,
									license, licenseCodeMap, countryISOCode);
							if (code != null) {
								licensedCountryList.add(code);
							}
							// Perform the operation.
							List<Map<String, Object>> outputAddresses;
							gavStageMonitor.start();
							// The finally block stops the monitor even when the lookup throws, so
							// timing stays paired.
							try {
								outputAddresses = worker.dbLookup(optionsMap,
										inputMap);
							} finally {
								gavStageMonitor.stop();
							}
							// Counts one use per record that reaches the lookup, whatever the
							// number of results.
							licenseValidator.incrementLicense(license,
									"GAV");
							if (outputAddresses.size() > 0) {
								// Each result's entries are written into the same input row before
								// it is emitted. Example: results {A=1,B=2} then {A=3} produce
								// rows A=1,B=2 and then A=3,B=2.
								for (Map<String, Object> outputAddress : outputAddresses) {
									for (Map.Entry entry : outputAddress
											.entrySet()) {
										inputRow.put((String) entry.getKey(),
												entry.getValue());
									}
									DataMap resultDataMap = dataMapFactory.create(inputRow);

									outputPort.write(resultDataMap);
								}
							} else {
								// With no results the row holds only the country name and status
								// fields, not the input fields.
								HashMap<String, String> resultMap = new HashMap<String, String>();
								resultMap.put("Country", fullCountryName);
								resultMap.put("Status", "F");
								resultMap.put("Status.Code", "No match found");
								resultMap.put("Status.Description",
										"No match found for LastLine="
												+ inputMap
														.get("LastLine")
												+ ", StreetName="
												+ inputMap
														.get("StreetName")
												+ ", HouseNumber="
												+ inputMap
														.get("HouseNumber")
												+ ", ApartmentNumber="
												+ inputMap
														.get("ApartmentNumber"));

								DataMap resultDataMap = dataMapFactory
										.create(resultMap);
								outputPort.write(resultDataMap);
							}

						} catch (LicenseException le) {
							HashMap<String, String> resultMap = new HashMap<String, String>();
							resultMap.put("Country", fullCountryName);
							resultMap.put("Status", "F");
							resultMap
									.put("Status.Code", "LicenseCodeNotFound");
							resultMap
									.put("Status.Description",
											"License Code not valid for country="
													+ fullCountryName);
							DataMap resultDataMap = dataMapFactory
									.create(resultMap);
							outputPort.write(resultDataMap);
							if (USDatabaseLookup.log.isDebugEnabled()) {
								USDatabaseLookup.log.error(le
										.getLocalizedMessage());
							}
							// Caches the failure so later records for the same country skip the
							// validator.
							if (!nonlicensedCountryList
									.contains(countryISOCode)) {
								nonlicensedCountryList.add(countryISOCode);
							}

						} catch (GAVException e) {
							// A message starting with "US " ends the whole call: the
							// StageException thrown here is caught by the outer handler and
							// wrapped again with the record context.
							if (e.getMessage().startsWith("US ")) {
								System.out.println("US StageException: " + e.getMessage());
								throw new StageException(e.getMessage(), e);
							}
							// Any other GAVException gives a failure row whose code comes from the
							// fault info, and the loop moves on to the next record.
							HashMap<String, String> resultMap = new HashMap<String, String>();
							resultMap.put("Country", fullCountryName);
							resultMap.put("Status", "F");
							resultMap.put("Status.Code", e.getFaultInfo());
							resultMap
									.put("Status.Description",
											"Input Country not configured for LastLine="
													+ inputMap
															.get("LastLine")
													+ ", StreetName="
													+ inputMap
															.get("StreetName")
													+ ", HouseNumber="
													+ inputMap
															.get("HouseNumber")
													+ ", ApartmentNumber="
													+ inputMap
															.get("ApartmentNumber"));
							DataMap resultDataMap = dataMapFactory
									.create(resultMap);
							outputPort.write(resultDataMap);
							if (USDatabaseLookup.log.isDebugEnabled()) {
								USDatabaseLookup.log
										.error(e.getLocalizedMessage());
							}

						}
					} else {
						HashMap<String, String> resultMap = new HashMap<String, String>();
						resultMap.put("Country", fullCountryName);
						resultMap.put("Status", "F");
						resultMap.put("Status.Code", "CountryNotConfigured");
						resultMap
								.put("Status.Description",
										"Input Country not configured for LastLine="
												+ inputMap
														.get("LastLine")
												+ ", StreetName="
												+ inputMap
														.get("StreetName")
												+ ", HouseNumber="
												+ inputMap
														.get("HouseNumber")
												+ ", ApartmentNumber="
												+ inputMap
														.get("ApartmentNumber"));
						DataMap resultDataMap = dataMapFactory.create(resultMap);
						outputPort.write(resultDataMap);
					}

				} catch (ComponentFailureException cfe) {
					// A component failure gives one row with its code and message and does not
					// stop the loop.
					HashMap<String, String> resultMap = new HashMap<String, String>();
					resultMap.put("Status", "F");
					resultMap.put("Status.Code", cfe.getCode());
					resultMap.put("Status.Description", cfe.getMessage());
					DataMap resultDataMap = dataMapFactory.create(resultMap);
					outputPort.write(resultDataMap);
					String fullCountryName = query.getValidCountry(countryISOCode, true);
					if (USDatabaseLookup.log.isDebugEnabled()) {
						USDatabaseLookup.log.error(cfe.getLocalizedMessage());
					}

				}
			}
			// Reached only when every record was read without an exception escaping to the handler
			// below.
			worker.cleanup(false);
		} catch (Throwable t) {

			// inputRow is null if nothing was read yet or the loop had already finished. In either
			// case the message says "null record".
			String recordContents = inputRow == null ? "null record" : Arrays
					.deepToString(inputRow.entrySet().toArray());

			String message;
			// A JobID selects the batch wording, and otherwise recordNumber above 1 selects the
			// microbatch wording.
			if (option.isJobRequest()) {
				message = "Exception  \"" + t.getMessage()
						+ "\" processing record " + recordNumber
						+ " of job " + jobName + ": " + recordContents;
			} else if (recordNumber > 1) {
				message = "Exception \"" + t.getMessage()
						+ "\" processing record " + recordNumber
						+ " of real-time microbatch: " + recordContents;

			} else {
				message = "Exception \"" + t.getMessage()
						+ "\" processing single-record request: "
						+ recordContents;
			}
			System.out.println("Other StageException:" + message);
			throw new StageException(message, t);
		}
	}

	/**
	 * Checks the license for the country, or for "XWG" when the country has
	 * no license code of its own.
	 * 
	 * @param licensedCountryList
	 * @param license
	 * @param licenseCodeMap
	 * @param countryISOCode
	 * @return the code to add to the licensed list, or null
	 * @throws LicenseException
	 */
	private String checkLicense(ArrayList<String> licensedCountryList,
			License license, Map<String, List<String>> licenseCodeMap,
			String countryISOCode) throws LicenseException {
		// Null when the country has no codes of its own, which sends the check to the "XWG" entry.
		List<String> internalLicense = licenseCodeMap
				.get(countryISOCode);
		// The check runs unless both the country and "XWG" are already cached. Example: with
		// ["USA"] cached and a USA entry present, checkUSLicense runs again and null is returned
		// because USA is already listed.
		if ((!licensedCountryList.contains(countryISOCode))
				|| (!licensedCountryList.contains("XWG"))) {
			if (internalLicense != null) {
				if (countryISOCode.equalsIgnoreCase("USA")) {
					licenseValidator.checkUSLicense(license, internalLicense);
					if (!licensedCountryList.contains(countryISOCode)) {
						return countryISOCode;
					}
				} else {
					licenseValidator.checkCountryLicense(license,
							internalLicense);
					if (!licensedCountryList.contains(countryISOCode)) {
						return countryISOCode;
					}
				}
			} else {
				// The "XWG" codes stand in for the country's own; on success "XWG", not the
				// country, is what gets cached.
				licenseValidator.checkCountryLicense(license,
						licenseCodeMap.get("XWG"));
				if (!licensedCountryList.contains("XWG")) {
					return "XWG";
				}
			}
		}
		return null;
	}
}
