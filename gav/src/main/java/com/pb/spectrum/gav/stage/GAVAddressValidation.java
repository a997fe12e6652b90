/*
 * Runs address validation over every input row of a dataflow stage. Each row goes to a US or
 * international worker chosen by its country, and for most rows the stage writes either the
 * worker's result rows or one failure row. Per-country tallies are gathered in an
 * AccumulatorCollection and, once the input is drained, written to whichever of four report tables
 * are active and allowed by the options. Country codes that failed a license check are cached, so
 * later rows from those countries fail without a new check. After the loop, the US worker's
 * cleanup result feeds the 3553 report table, and any uncaught error stops the stage with a
 * message that names the failing record.
 */
package com.pb.spectrum.gav.stage;

import com.g1.dcg.component.ConfigurationException;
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
import com.g1.dcg.stage.Report;
import com.g1.dcg.stage.Stage;
import com.g1.dcg.stage.StageContext;
import com.g1.dcg.stage.StageException;
import com.g1.dcg.stage.annotations.DataflowStage;
import com.pb.spectrum.gav.accumulator.Accumulator;
import com.pb.spectrum.gav.accumulator.AccumulatorCollection;
import com.pb.spectrum.gav.accumulator.SummaryAccumulator;
import com.pb.spectrum.gav.data.AddressConfigurationOptions;
import com.pb.spectrum.gav.data.GAVException;
import com.pb.spectrum.gav.gamcoder.gamintl.GamInternationalAddress;
import com.pb.spectrum.gav.gamcoder.gamus.GamUSAddress;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@DataflowStage(name = "GlobalAddressValidation", serviceExposureSettings = "ServiceExposureSettings.xml", licenseModule = "GAM", isPalette = true, isService = true, isPassthrough = true, allowDynamicInputPorts = false, allowDynamicOutputPorts = false, remotable = false, stageInterface = "GlobalAddressValidation.xml",  tables={"GAV_AS_REPORT", "GAV_MA_REPORT", "GAV_3553_REPORT", "GAV_SOA_REPORT"})
public class GAVAddressValidation implements Stage {
	private static  boolean isWritten = false;
	// Set on the first execute in which a summary, match analysis or SOA table is active. As an
	// instance field it keeps its value across later runs of the same stage object.
	private boolean initializedCounters = false;	//indicate if this is a first time reporting flag
	private static Log log = LogFactory.getLog(GAVAddressValidation.class);
	// getAddressWorker borrows components from these two managers, so the matching setter must
	// have been called before execute reaches a row of that kind.
	private MultiInstanceRemoteComponentManager mgrintl;
	private MultiInstanceRemoteComponentManager mgrus;
	private final String stageName               = "GlobalAddressValidation";
	// These four names match the tables listed in the annotation, and execute asks the Report
	// whether each one is active.
	private final String ReportValidateAddressSummaryTable = "GAV_AS_REPORT";
	private final String ReportMatchAnalysisTable = "GAV_MA_REPORT";
	private final String CASS_3553_Report = "GAV_3553_REPORT";
	private final String SERP_SOA_Report = "GAV_SOA_REPORT";
	private LicenseValidator licenseValidator;
	private Accumulator summaryAccumulator = null;
	public void setRemoteComponentManagerIntl(MultiInstanceRemoteComponentManager mgr) {
		this.mgrintl = mgr;
	}
	public void setRemoteComponentManagerUS(MultiInstanceRemoteComponentManager mgr) {
		this.mgrus = mgr;
	}
	// Overwritten from the "JobID" context value on each execute.
	String jobId = null;

	public GAVAddressValidation() {
		licenseValidator = new LicenseValidator();
	}
	
	// Reads every row, chooses a worker and checks licenses for it, validates, and writes results
	// or failure rows, tallying each outcome by country. It then runs US cleanup for the 3553
	// table and stores the per-country summary rows. Any error escaping the per-row handling ends
	// the run as a StageException.
	@SuppressWarnings("unchecked")
	public void execute(StageContext stageContext) throws StageException {

		AccumulatorCollection accumulatorTotals = new AccumulatorCollection();
		boolean isVASummaryReportActive = false;
		boolean isMatchAnalysisReportActive = false;
		boolean is3553ReportActive = false;
		boolean isSOAReportActive = false;
		boolean isPrecisionActive = false;

		License license = (License) stageContext.getInterface(License.class);
		// This stage-level check sits before the try block, so anything it throws escapes without
		// the per-record message wrapping.
		licenseValidator.checkFeatureLicense(license, "GAV");

		InputPort inport = stageContext.getInputPort(0);
		OutputPort outport = stageContext.getOutputPort(0);

		Report report = (Report) stageContext
				.getInterface(Report.class);
		Map<String,Object> reportMap= new HashMap<String,Object>();

		DataMapFactory dataMapFactory = (DataMapFactory) stageContext.getInterface(DataMapFactory.class);
		 String jobName =  stageContext.get("DataflowName");
		String serpDbDate = "";
		Monitor gavStageMonitor = MonitorFactory.createMonitor(this.stageName);
		AddressConfigurationOptions option = new AddressConfigurationOptions();
		int rowCount = 0;
		DataMap dataRow = null;
		// These flags come from the Report and are then narrowed by the options below. The 3553
		// and SOA flags can only be turned off there, never on.
		isVASummaryReportActive = report.isTableActive(ReportValidateAddressSummaryTable);
		isMatchAnalysisReportActive = report.isTableActive(ReportMatchAnalysisTable);
		is3553ReportActive = report.isTableActive(CASS_3553_Report);
		isSOAReportActive = report.isTableActive(SERP_SOA_Report);
		
		ArrayList<String>  licensedCountryList = new ArrayList<String>();
		ArrayList<String>  nonlicensedCountryList = new ArrayList<String>();
		// The flag is raised at most once per instance, and nothing else in execute reads it.
		if((isMatchAnalysisReportActive | isVASummaryReportActive | isSOAReportActive) && !initializedCounters) {
			initializedCounters = true;  //only allow this to be done once per stage instance
		}

		try {
			AddressWorker addressWorker = null;
			//setup knobs
			Map<String, String> options = stageContext.getOptions();
			// The context options are copied into a HashMap because getAddressWorker and the
			// AddressWorker methods take HashMap parameters.
			HashMap<String, String> optionsMap=new HashMap<String, String>(options);
			HashMap<String,Object> R3553Map = null;
			HashMap<String,Object> SOAMap = null;
			// Only the exact value "Y" turns precision on, and it later decides whether the match
			// analysis rows carry PRECISION 1 or 0.
			String precisionString = optionsMap.get("ReturnPrecision");
			if(precisionString.equals("Y"))
				isPrecisionActive = true;
			else
				isPrecisionActive = false;
			
			// The 3553 report survives only when all four options equal "Y". For example,
			// CASS_Flag "Y" with DPV_Indicator "N" turns it off.
			if(!optionsMap.get("CASS_Flag").equals("Y") ||
					!optionsMap.get("LACSLink_Indicator").equals("Y") ||
					!optionsMap.get("SuiteLink_Indicator").equals("Y") ||
					!optionsMap.get("DPV_Indicator").equals("Y"))
						is3553ReportActive = false;

			if(!optionsMap.get("SERP_Flag").equals("Y"))
				isSOAReportActive = false;
			// This label is used to tally rejected rows whose country could not be translated.
			// "Upper" gives "UNKNOWN", "Lower" gives "unknown", and any other value gives
			// "Unknown".
			String casingString = optionsMap.get("Casing");
			String unknownCountryName;
			switch (casingString){
			case "Upper":
				unknownCountryName = "UNKNOWN";
			break;
			case "Lower":
				unknownCountryName = "unknown";
			break;
			default:
				unknownCountryName = "Unknown";
			}
			String jobId = stageContext.get("JobID");
			this.jobId = jobId;
			// A non-empty job id marks the request as a job, which changes the wording of the
			// outer catch's error message.
			if (jobId != null && jobId.length() > 0) {
				option.setJobRequest(true);
			}

			List<String> inputFields = stageContext.getInputPortFieldNames(0);
		
			// Processing loop
			while ((dataRow = inport.read()) != null) {
				// Declared outside the inner try so that the ComponentFailureException handler can
				// still use it. It stays "" if the failure came before the country was resolved.
				String countryISOCode = ""; 
				HashMap<String, String> mapData = new HashMap<String, String>();
				try {
					rowCount++;


					// Build address record from the input fields
					for (String field : inputFields) {
						mapData.put(field, (String) dataRow.get(field));
					}

					// A blank or missing Country field falls back to the DefaultCountry option.
					String country = StringUtils.isBlank(mapData.get("Country"))? 
							optionsMap.get("DefaultCountry") : mapData.get("Country");

							Map<String,List<String>> licenselistMap = null;
							List<String> uslicenseList = null;			
							String translatedCountry= country;
							// This is null when neither engine is enabled and configured for the
							// country. In that case licenselistMap stays null and the row is
							// rejected below as not configured.
							addressWorker = getAddressWorker(country, optionsMap);
							if(addressWorker != null) {
								// Called with false, getValidCountry gives the country code stored
								// back into the row. Called with true, it gives the display name
								// used in messages and tallies.
								countryISOCode = addressWorker.getValidCountry(country,
										false);
								if (countryISOCode!= null) {
									mapData.put("Country",countryISOCode);
								}
								translatedCountry = addressWorker.getValidCountry(
										countryISOCode, true);
								licenselistMap = addressWorker.getCountryLicenseList();
								// This list is null when the country has no entry of its own. The
								// license step then falls back to the "XWG" entry.
								uslicenseList = licenselistMap.get(countryISOCode);
							}


							//check if country option for international is configured.
							if (licenselistMap == null || (!licenselistMap.containsKey(countryISOCode) && !licenselistMap.containsKey("XWG"))) {
								// Reached when no worker was found, or when the worker's license
								// list has neither the row's code nor an "XWG" entry. The row gets
								// a CountryNotConfigured failure and is never validated.
								HashMap<String, String> errorMessage = new HashMap<String, String>();
								errorMessage.put("Country", translatedCountry);
								errorMessage.put("Status", "F");
								errorMessage.put("Status.Code", "CountryNotConfigured");
								errorMessage.put("Status.Description",
										"Input Country not configured for recordNumber :" + rowCount + "  AddressLine1: "
												+ mapData.get("AddressLine1") + " Country: " + translatedCountry);
								DataMap errorRow = dataMapFactory.create(errorMessage);
								outport.write(errorRow);
								// Rejected rows are tallied under unknownCountryName when
								// translation gave back the code unchanged. Otherwise they are
								// tallied under the translated name.
								if (isVASummaryReportActive | isMatchAnalysisReportActive | isSOAReportActive) {
									if (translatedCountry.equals(countryISOCode)) {
										accumulatorTotals.tallyCount(unknownCountryName, mapData, errorMessage, optionsMap);
									} else {
										accumulatorTotals.tallyCount(translatedCountry, mapData, errorMessage, optionsMap);
									}
								}
								// Moves on to the next input row, so no license is checked or
								// counted for this one.
								continue;  //skip processing for this country
							} else {	//check for license code
								try {
									// A country that failed before is rejected at once. The empty
									// LicenseException reuses the same catch path as a real
									// failure.
									if (nonlicensedCountryList.contains(countryISOCode))
										throw new LicenseException("");
									// The check is skipped only when both the country code and
									// "XWG" are already recorded. For example, after one US row
									// the list is [USA], so the next US row is checked again.
									if (licensedCountryList.contains(countryISOCode) && licensedCountryList.contains("XWG")) {
									} else {
										if(uslicenseList != null) {  //country-specific license
											// USA goes through checkUSLicense, and every other
											// country with its own list goes through
											// checkCountryLicense. A check that throws leaves the
											// code out of licensedCountryList.
											if (countryISOCode.equalsIgnoreCase("USA")) {
												licenseValidator.checkUSLicense(license, uslicenseList);
												if (!licensedCountryList.contains(countryISOCode)) 
													licensedCountryList.add(countryISOCode); 
											} else {
												licenseValidator.checkCountryLicense(license,  uslicenseList);
												if (!licensedCountryList.contains(countryISOCode)) 
													licensedCountryList.add(countryISOCode); 
											}	
										}else {				//XWG case		
											//check for license of XWG
											licenseValidator.checkCountryLicense(license,licenselistMap.get("XWG"));
											// Reached when the country has no list of its own, so
											// the "XWG" list is checked and "XWG" is recorded
											// instead of the country.
											if (!licensedCountryList.contains("XWG")) 
												licensedCountryList.add("XWG");
										}

									}
									List<Map<String, Object>> outputList= null;
									// The monitor times every validation call, and is stopped
									// even when that call throws.
									gavStageMonitor.start();
									try {
										outputList = addressWorker
												.validateAddress(mapData, optionsMap);
									} finally {
										gavStageMonitor.stop();
									}
									// Runs only after validateAddress returned normally, so rows
									// that threw are not counted against the license.
									licenseValidator.incrementLicense(license, "GAV");

									if (outputList.size() > 0) {
										for (Map<String, Object> outMap : outputList) {
											DataMap outRec = dataMapFactory.create(outMap);
											// The Canadian validation code is dropped from output
											// unless SERP_Flag is "Y".
											if(!optionsMap.get("SERP_Flag").equals("Y"))
												outRec.remove("CAN.SERPValidationCode");
											outport.write(outRec);
											// Tallies use the Country returned by the worker for
											// each output map, not the translated input name.
											String thisCountry = (String) outMap.get("Country");
											if (isVASummaryReportActive | isMatchAnalysisReportActive | isSOAReportActive)
												accumulatorTotals.tallyCount(thisCountry, mapData, Arrays.asList(outMap), optionsMap);
											// The vintage comes from the first output record that
											// carries CAN.DB_Vintage, and it later fills DB_DATE
											// in the SOA rows.
											if(StringUtils.isEmpty(serpDbDate))
												if(outRec.get("CAN.DB_Vintage") != null)
													serpDbDate = (String) outRec.get("CAN.DB_Vintage");
										}


									} else {
										//no match returned
										HashMap<String, String> errorMessage = new HashMap<String, String>();
										// A Canadian no-match under SERP_Flag gets no Status
										// fields. Instead, a postal code longer than three
										// characters is split, so "K1A0B1" becomes "K1A" and AddOn
										// "0B1".
										if("CAN".equalsIgnoreCase(countryISOCode) && optionsMap.get("SERP_Flag").equals("Y")) //no record condition for Canada
										{
											errorMessage.put("Country", translatedCountry);
											if (mapData.get("AddressLine1") != null) {
												errorMessage.put("CAN.SERPAddressLine1", mapData.get("AddressLine1").trim());
											}
											if (mapData.get("PostalCode") != null && mapData.get("PostalCode").length() > 3) {
												errorMessage.put("PostalCode", mapData.get("PostalCode").substring(0, 3));
												errorMessage.put("PostalCode.AddOn", mapData.get("PostalCode").substring(3));

											}
											if(optionsMap.get("SERP_Flag").equals("Y")) //supply a SERP validation code for Canada
												errorMessage.put("CAN.SERPValidationCode", "N");

										} else {
											errorMessage.put("Status", "F");
											errorMessage.put("Status.Code", "No match found");
											errorMessage.put("Status.Description",
													"No match found for recordNumber :" + rowCount + "  AddressLine1: "
															+ mapData.get("AddressLine1") + " Country: " + translatedCountry);

										}

										// Only this one row is written for a no-match, and it is
										// tallied like any other rejected row.
										DataMap errorRow = dataMapFactory.create(errorMessage);
										outport.write(errorRow);
										if (isVASummaryReportActive | isMatchAnalysisReportActive | isSOAReportActive) {
											if (translatedCountry.equals(countryISOCode)) {

												accumulatorTotals.tallyCount(unknownCountryName, mapData, errorMessage, optionsMap);

											} else {

												accumulatorTotals.tallyCount(translatedCountry, mapData, errorMessage, optionsMap);
											}
										}
									}


								} catch (LicenseException le) {
									HashMap<String, String> errorMessage = new HashMap<String, String>();
									errorMessage.put("Country", translatedCountry);
									errorMessage.put("Status", "F");
									errorMessage.put("Status.Code", "LicenseCodeNotFound");
									errorMessage.put("Status.Description",
											"License Code not valid for country : " + translatedCountry);
									DataMap errorRow = dataMapFactory.create(errorMessage);
									outport.write(errorRow);
									if (isVASummaryReportActive | isMatchAnalysisReportActive | isSOAReportActive) {
										if (translatedCountry.equals(countryISOCode)) {
											accumulatorTotals.tallyCount(unknownCountryName, mapData, errorMessage, optionsMap);
										} else {
											accumulatorTotals.tallyCount(translatedCountry, mapData, errorMessage, optionsMap);
										}
									}
									if(log.isDebugEnabled())
										log.error(le.getLocalizedMessage());
									// Caching the code makes later rows from this country fail at
									// the nonlicensedCountryList test without calling the
									// validator again.
									if(!nonlicensedCountryList.contains(countryISOCode))
										nonlicensedCountryList.add(countryISOCode);

								} catch (GAVException gme) {
									// A message starting with "US " ends the run. The
									// StageException thrown here is caught by the outer Throwable
									// handler and wrapped again with the record details.
									if(gme.getMessage().startsWith("US ")) //if US - error will be fatal
										throw new StageException(gme.getMessage(), gme);
									else 			//if Intl       - error will not be fatal
									{
										HashMap<String, String> errorMessage = new HashMap<String, String>();
										errorMessage.put("Country", translatedCountry);
										errorMessage.put("Status", "F");
										// The exception's fault info becomes the status code,
										// while the description reuses the not-configured wording.
										errorMessage.put("Status.Code", gme.getFaultInfo().toString());
										errorMessage.put("Status.Description",
												"Input Country not configured for recordNumber :" + rowCount + "  AddressLine1: "
														+ mapData.get("AddressLine1") + " Country: " + translatedCountry);
										DataMap errorRow = dataMapFactory.create(errorMessage);
										outport.write(errorRow);
										if (isVASummaryReportActive | isMatchAnalysisReportActive | isSOAReportActive) {
											if (translatedCountry.equals(countryISOCode)) {
												accumulatorTotals.tallyCount(unknownCountryName, mapData, errorMessage, optionsMap);
											} else {
												accumulatorTotals.tallyCount(translatedCountry, mapData, errorMessage, optionsMap);
											}
										}
										if(log.isDebugEnabled())
											log.error(gme.getLocalizedMessage());
									}
								}
							}

				} catch (ComponentFailureException cfex) {
					// This failure row carries no Country field, unlike the other failure rows.
					HashMap<String, String> errorMessage = new HashMap<String, String>();
					errorMessage.put("Status", "F");
					errorMessage.put("Status.Code", cfex.getCode());
					errorMessage.put("Status.Description", cfex.getMessage());

					DataMap errorRow = dataMapFactory.create(errorMessage);
					outport.write(errorRow);
					// addressWorker may still hold the worker from an earlier row if this row's
					// lookup threw before assigning it. It is null only when no worker was ever
					// obtained.
					String translatedCountry = addressWorker == null ? countryISOCode : addressWorker.getValidCountry(
							countryISOCode, true);
					if (isVASummaryReportActive | isMatchAnalysisReportActive | isSOAReportActive) {
						if (translatedCountry.equals(countryISOCode)) {
							accumulatorTotals.tallyCount(unknownCountryName, mapData, errorMessage, optionsMap);
						} else {
							accumulatorTotals.tallyCount(translatedCountry, mapData, errorMessage, optionsMap);
						}
					}
					if(log.isDebugEnabled())
						log.error(cfex.getLocalizedMessage());
				}

			}
			// Cleanup runs once after all rows, on a freshly borrowed US worker, and only when US
			// is enabled and its database is named.
			if("Y".equals(optionsMap.get("EnableUS")) && optionsMap.get("Database.GAVUS") != null) { //skip cleanup if US not configured
				addressWorker = getAddressWorker("USA", optionsMap);
				R3553Map = addressWorker.cleanup(true);
				// The list processor, number and file name options are added to the cleanup map
				// before it is stored as the 3553 row.
				if(is3553ReportActive && R3553Map != null) {
					R3553Map.put("LIST_PROC",optionsMap.get("ListProcessorName"));
					R3553Map.put("LIST_NUMBER", optionsMap.get("ListFileNumber"));
					R3553Map.put("LIST_ID",optionsMap.get("ListFileName"));
					report.storeData(CASS_3553_Report, R3553Map);
				}
			}
		} catch (Throwable ex) {
			// dataRow is the last value read, so it is null both before the first read and after
			// the loop ended normally. A failure during cleanup therefore reports "null record".
			String current = dataRow==null ? "null record" : Arrays.deepToString(dataRow.entrySet().toArray());
			final String msg;
			// Jobs report the job name. Otherwise a rowCount above 1 is reported as a microbatch,
			// and 0 or 1 as a single-record request.
			if (option.isJobRequest()) {
				msg = "Exception  \"" + ex.getMessage() + "\" processing record " + rowCount + " of job " + 
						jobName + ": " + current;
			}else{
				if(rowCount > 1)
					msg = "Exception \"" + ex.getMessage() + "\" processing record " + rowCount + 
					" of real-time microbatch: " + current;
				else
					msg = "Exception \"" + ex.getMessage() + "\" processing single-record request: " + current;
			}
			throw new StageException(msg, ex);
		} 

		// Each country tallied during the run yields one row in each active summary table.
		if(isVASummaryReportActive | isMatchAnalysisReportActive | isSOAReportActive) {
			for(Map.Entry<String, SummaryAccumulator> thisAccumulator : accumulatorTotals.getAccumulatorMap().entrySet()) {
				// The same map object goes to each storeData call in turn and gains keys between
				// the calls. PRECISION is added before the SOA fields, and after the summary
				// table's call.
				reportMap = thisAccumulator.getValue().generateReportMap();
				reportMap.put("COUNTRY", thisAccumulator.getKey());
				if(isVASummaryReportActive){
					report.storeData(ReportValidateAddressSummaryTable, reportMap);
				}
				if(isMatchAnalysisReportActive){
					// The value is 1 when ReturnPrecision was "Y" and 0 otherwise.
					if(isPrecisionActive == true) {
						reportMap.put("PRECISION", 1);
					}
					else
						reportMap.put("PRECISION", 0);
					report.storeData(ReportMatchAnalysisTable, reportMap);
				}
				
				if(isSOAReportActive){
					// The options are read from the context again for each country to fill the
					// mailer fields.
					Map<String, String> options = stageContext.getOptions();
					HashMap<String, String> 		optionsMap	= new HashMap<String, String>(options);
					reportMap.put("MAILER_NAME_1", optionsMap.get("CANMailerName"));
					reportMap.put("MAILER_NAME_2", optionsMap.get("CANMailerAddress"));
					reportMap.put("MAILER_NAME_3", optionsMap.get("CANMailerCityLine"));
					reportMap.put("MAILER_NUMBER", optionsMap.get("CANMailerNumber"));
					reportMap.put("VENDOR_NAME", "Example Vendor");
					reportMap.put("SOFTWARE_NAME", "GAM");
					reportMap.put("SOFTWARE_VERSION", "2020.1");
					// The expiry is 365 days after the current local time, formatted as
					// yyyy/MM/dd.
					LocalDateTime expiryDate = LocalDateTime.now().plusDays(365);
					DateTimeFormatter expiryDateFormat = DateTimeFormatter.ofPattern("yyyy/MM/dd");
					reportMap.put("EXPIRY_DATE", expiryDate.format(expiryDateFormat));
					// This stays "" when no output record in the run carried a database vintage.
					reportMap.put("DB_DATE", serpDbDate);
					report.storeData(SERP_SOA_Report, reportMap);
				}
				
			}

		}

	}
		// The US engine is chosen when the country is in StringCountryUtils.uscountrylist,
		// ignoring case, and EnableUS is "Y" with Database.GAVUS set. Any other country, or a US
		// country with US off, goes to the international engine if EnableIntl is "Y" with
		// Database.GAV set. Otherwise the method returns null. Each call borrows a component and
		// wraps it in a new worker.
		private AddressWorker getAddressWorker(String country,
				HashMap<String, String> optionsMap)
				throws ConfigurationException, StageException, GAVException {
			if ((containsIgnoreCase(StringCountryUtils.uscountrylist, country)
					&& optionsMap.get("EnableUS").equals("Y") && optionsMap.get("Database.GAVUS") != null)) {

				GamUSAddress gamUSAddress = (GamUSAddress) mgrus.borrowComponent("GlobalAddressValidationUS",
						optionsMap.get("Database.GAVUS"));

				return new AddressWorkerUS(gamUSAddress);

			} 
			else  //handle Intl   
			{
				if (optionsMap.get("EnableIntl").equals("Y") && optionsMap.get("Database.GAV") != null) {
					GamInternationalAddress gamAddress = (GamInternationalAddress) mgrintl.borrowComponent("GlobalAddressing",
							optionsMap.get("Database.GAV"));
					return new AddressWorkerIntl(gamAddress);
				}
			}
			return null;
		}
	
    // This is a linear scan with equalsIgnoreCase, so a null country matches nothing and gives
    // false.
    private boolean containsIgnoreCase(List<String> uslist, String inputcountry) {
        for (String current : uslist) {
            if (current.equalsIgnoreCase(inputcountry)) {
                return true;
            }
        }
        return false;
    }
}
