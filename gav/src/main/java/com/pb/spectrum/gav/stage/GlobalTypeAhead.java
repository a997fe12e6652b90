/*
 * Runs a dataflow stage that turns each input record into address suggestions from a TypeAhead
 * component borrowed from the remote component manager. Each record's country is resolved, falling
 * back to the DefaultCountry option, then checked against the component's license-code map and the
 * caller's license before TypeAheadWorker.suggest is called. Every suggestion becomes its own
 * output row, and every handled failure becomes a single row with Status "F", so the loop keeps
 * going. License outcomes are cached per country for the length of one execute call.
 * setRemoteComponentManagerIntl must run before execute, because both the database lookup and the
 * borrow use rcm.
 */
package com.pb.spectrum.gav.stage;

import com.g1.dcg.component.ConfigurationException;
import com.g1.dcg.component.remote.ComponentFailureException;
import com.g1.dcg.component.remote.MultiInstanceRemoteComponentManager;
import com.g1.dcg.component.remote.RemoteComponentException;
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
import com.pb.spectrum.gav.address.TypeAhead;
import com.pb.spectrum.gav.data.AddressConfigurationOptions;
import com.pb.spectrum.gav.data.TypeAheadConstants;
import com.pb.spectrum.gav.data.TypeAheadException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@DataflowStage(name = "GlobalTypeAhead", serviceExposureSettings = "ServiceExposureSettings.xml", licenseModule = "GAM", isPalette = true, isService = true, isPassthrough = true, allowDynamicInputPorts = false, allowDynamicOutputPorts = false, remotable = false, stageInterface = "GlobalTypeAhead.xml")
public class GlobalTypeAhead implements Stage {

  private static final String DATABASE = "Database";
  private static final Log log = LogFactory.getLog(GlobalTypeAhead.class);
  /**
   * Used both as the label fallback in the borrow error log and as the performance monitor's name.
   */
  private final String stageName = "GlobalTypeAhead";

  /**
   * Stores the manager that execute borrows the TypeAhead component from and that
   * getDataBaseInformation asks for registered names; execute fails if this was never called.
   */
  public void setRemoteComponentManagerIntl(MultiInstanceRemoteComponentManager rcm) {
    this.rcm = rcm;
  }

  private LicenseValidator licenseValidator = new LicenseValidator();
  private MultiInstanceRemoteComponentManager rcm;

  /**
   * Process the data.
   * 
   * @param context the stage context.
   */
  @Override
  public void execute(StageContext context) throws StageException {
    // These calls sit outside the try, so an exception from the feature-license check reaches the
    // caller directly, without the record-context message built in the final handler.
    License license = (License) context.getInterface(License.class);
    licenseValidator.checkFeatureLicense(license, "GAV");
    InputPort inputPort = context.getInputPort(0);
    OutputPort outputPort = context.getOutputPort(0);
    DataMapFactory dataMapFactory = (DataMapFactory) context.getInterface(DataMapFactory.class);
    String jobName = context.get("DataflowName");
    // Declared before the try so the final handler can report how far processing got and which row
    // was being read.
    int recordNumber = 0;
    DataMap inputRow = null;
    // Shared by all records: each input field is overwritten for every row, but a Country key that
    // is not an input field keeps the ISO code written for an earlier record.
    HashMap<String, String> inputMap = new HashMap<String, String>();
    AddressConfigurationOptions option = new AddressConfigurationOptions();
    // Per-call license caches, so each country's codes are checked at most once: a pass adds it to
    // the first list, and a LicenseException adds it to the second.
    ArrayList<String> licensedCountryList = new ArrayList<String>();
    ArrayList<String> nonlicensedCountryList = new ArrayList<String>();
    try {
      Map<String, Object> options = context.getOptions();
      HashMap<String, Object> optionsMap = new HashMap<String, Object>(options);
      String stageLabel = context.get("StageLabel");
      // May be null when there is no Database option and the manager does not have exactly one
      // registered name.
      String database = getDataBaseInformation(optionsMap);

      String label = stageLabel != null && stageLabel.length() > 0 ? stageLabel : stageName;
      boolean shouldContinue = true;
      TypeAhead typeAhead = null;
      Monitor typeAheadMonitor = MonitorFactory.createMonitor(stageName);
      try {
        // Only ConfigurationException is handled here; any other borrow failure falls through to
        // the outer Throwable handler and becomes a StageException.
        typeAhead =
            (TypeAhead) rcm.borrowComponent("GlobalAddressValidation", database);

      } catch (ConfigurationException e) {
        log.error("(" + label + "" + database + ") call....\n" + e.getLocalizedMessage());
        shouldContinue = false;

      }
      String jobId = context.get("JobID");
      // A non-empty JobID selects the batch-job wording in the final error message.
      if (jobId != null && jobId.length() > 0) {
        option.setJobRequest(true);
      }
      List<String> inputPortFieldNames = context.getInputPortFieldNames(0);
      TypeAheadWorker worker = new TypeAheadWorker(typeAhead);
      // After a failed borrow, every input record is read and answered with a default row, and
      // execute then returns.
      if (!shouldContinue) {
        returnDefaultOutput(dataMapFactory, inputPort, outputPort);
        return;
      }
      while ((inputRow = inputPort.read()) != null) {
        try {
          // Increment the record count.
          recordNumber++;
          for (String fieldName : inputPortFieldNames) {
            // The cast means a non-String field value throws ClassCastException, which ends the
            // whole call through the outer handler.
            inputMap.put(fieldName, (String) inputRow.get(fieldName));
          }
          // A blank Country, such as "" or "  ", is replaced by the DefaultCountry option for this
          // record only.
          String inputCountry = StringUtils.isBlank(inputMap.get("Country")) ? (String) optionsMap
              .get("DefaultCountry") : inputMap.get("Country");
          // When no code comes back, Country keeps the raw input value and the license lookup
          // below runs with a null key.
          String countryISOCode = typeAhead.getValidCountry(inputCountry, false);
          if (countryISOCode != null) {
            inputMap.put("Country", countryISOCode);
          }
          // Used only in status descriptions, so a null here just prints "null" in the message.
          String fullCountryName = typeAhead.getValidCountry(inputCountry, true);
          HashMap<String, List<String>> licenseCodes = typeAhead.getCountryLicenseList();
          // A country with no license-code entry gets a failure row and the loop moves on to the
          // next record. This includes a country that could not be resolved to an ISO code, which
          // is looked up under a null key.
          if (licenseCodes.get(countryISOCode) == null) {
            HashMap<String, String> resultMap = new HashMap<String, String>();
            resultMap.put("Status", "F");
            resultMap.put("Status.Code", "CountryNotConfigured");
            resultMap.put("Status.Description",
                "Input Country not configured for recordNumber :" + recordNumber
                    + "  AddressLine1: " + inputMap.get("AddressLine1") + " Country: "
                    + fullCountryName);

            DataMap resultDataMap = dataMapFactory.create(resultMap);
            outputPort.write(resultDataMap);

            continue;
          }

          // Perform the operation.
          try {
            // A cached failure is rethrown so it produces the same LicenseCodeNotFound row without
            // calling the validator again.
            if (nonlicensedCountryList.contains(countryISOCode)) {
              throw new LicenseException("");
            } else if (!licensedCountryList.contains(countryISOCode)
                && licenseCodes.get(countryISOCode) != null) {
              // Copies the code list, so the validator gets its own list rather than the map's
              // entry.
              List<String> licenseCodeList = new ArrayList<String>(licenseCodes.get(countryISOCode));
              // USA goes to checkUSLicense and every other country to checkCountryLicense; the
              // country is cached as licensed only if the check returns without throwing.
              if (countryISOCode.equalsIgnoreCase("USA")) {
                licenseValidator.checkUSLicense(license, licenseCodeList);
                licensedCountryList.add(countryISOCode);
              } else {
                licenseValidator.checkCountryLicense(license, licenseCodeList);
                licensedCountryList.add(countryISOCode);
              }
            }
            ArrayList<HashMap<String, Object>> outputAddresses = null;
            typeAheadMonitor.start();
            outputAddresses = worker.suggest(optionsMap, inputMap);
            typeAheadMonitor.stop();
            // Counts one use per record that reaches the worker, whether it yields zero
            // suggestions or many.
            licenseValidator.incrementLicense(license, "GAV");
            if (outputAddresses.size() > 0) {
              
              // One input record can therefore produce several output rows, each built only from
              // the suggestion map and not from the input fields.
              for (Map<String, Object> outputAddress : outputAddresses) {
                DataMap resultDataMap = dataMapFactory.create(outputAddress);
                outputPort.write(resultDataMap);
              }
            } else {
              HashMap<String, String> resultMap = new HashMap<String, String>();
              resultMap.put("Status", "F");
              resultMap.put("Status.Code", "Status.Code");
              resultMap.put("Status.Description",
                  "Input Country not configured for recordNumber :" + recordNumber
                      + "  AddressLine1: " + inputMap.get("AddressLine1") + " Country: "
                      + fullCountryName);
              DataMap resultDataMap = dataMapFactory.create(resultMap);
              outputPort.write(resultDataMap);
            }

          } catch (LicenseException le) {
            HashMap<String, String> resultMap = new HashMap<String, String>();
            resultMap.put("Status", "F");
            resultMap.put("Status.Code", "LicenseCodeNotFound");
            resultMap.put("Status.Description", "License Code not valid for country : "
                + fullCountryName);
            DataMap resultDataMap = dataMapFactory.create(resultMap);
            outputPort.write(resultDataMap);
            if (log.isDebugEnabled()) {
              log.error(le.getLocalizedMessage());
            }
            // The contains check keeps the cache free of duplicates, though a cached country
            // normally reaches this catch through the rethrow above.
            if (!nonlicensedCountryList.contains(countryISOCode)) {
              nonlicensedCountryList.add(countryISOCode);
            }

          } catch (TypeAheadException vae) {
            HashMap<String, String> resultMap = new HashMap<String, String>();
            resultMap.put("Status", "F");
            resultMap.put("Status.Code", vae.getFaultInfo());
            resultMap.put("Status.Description",
                "Input Country not configured for recordNumber :" + recordNumber
                    + "  AddressLine1: " + inputMap.get("AddressLine1") + " Country: "
                    + fullCountryName);
            DataMap resultDataMap = dataMapFactory.create(resultMap);
            outputPort.write(resultDataMap);
            if (log.isDebugEnabled()) {
              log.error(vae.getLocalizedMessage());
            }
            vae.printStackTrace();

          }
        } catch (ComponentFailureException e) {

          HashMap<String, String> resultMap = new HashMap<String, String>();
          resultMap.put("Status", "F");
          resultMap.put("Status.Code", e.getCode());
          resultMap.put("Status.Description", e.getMessage());
          DataMap resultDataMap = dataMapFactory.create(resultMap);
          outputPort.write(resultDataMap);
          if (log.isDebugEnabled()) {
            log.error(e.getLocalizedMessage());
          }
          e.printStackTrace();
        }
      }

    } catch (Throwable t) {
      String recordContents =
          (inputRow == null ? "null record" : Arrays.deepToString(inputRow.entrySet().toArray()));
      String message;
      if (option.isJobRequest()) {
        message =
            "Exception  \"" + t.getMessage() + "\" processing record " + recordNumber + " of job "
                + jobName + ": " + recordContents;
      } else if (recordNumber > 1) {
        message =
            "Exception \"" + t.getMessage() + "\" processing record " + recordNumber
                + " of real-time microbatch: " + recordContents;
      } else {
        message =
            "Exception \"" + t.getMessage() + "\" processing single-record request: "
                + recordContents;
      }
      throw new StageException(message, t);
    }
  }

  /**
   * Reads until the input port returns null, so every unread record gets a row from
   * TypeAheadConstants.getdefaultOutputMap with the two initialization-failure texts.
   */
  private void returnDefaultOutput(DataMapFactory dataMapFactory, InputPort inputPort,
      OutputPort outputPort) {
    List<HashMap<String, Object>> outputs = new ArrayList<HashMap<String, Object>>();

    // Drain the remaining input, writing a default output for each record.
    while (inputPort.read() != null) {
      HashMap<String, Object> resultMap =
          TypeAheadConstants.getdefaultOutputMap("Unable to Initialize TypeAhead Engine",
              "Unable to Initialize Database");
      outputs.add(resultMap);

      outputPort.write(dataMapFactory.create(resultMap));
    }
  }

  /**
   * Uses the Database option when it is present. Otherwise it falls back to the only registered
   * name, and returns null when there are zero or several names.
   */
  private String getDataBaseInformation(Map<String, Object> options)
      throws RemoteComponentException {
    String database = (String) options.get(DATABASE);
    if (database == null) {
      Collection<String> names = rcm.getRegisteredNames();
      if (names.size() == 1) {
        String[] databaseNames = names.toArray(new String[names.size()]);
        database = databaseNames[0];
      }
    }
    return database;
  }
}
