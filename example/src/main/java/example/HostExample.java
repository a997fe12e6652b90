/*
 * Does the host platform's part for this project's plug-ins: registers the database resources of
 * a folder with the component managers, creates the project's classes, hands them the managers and
 * the licence through their own setters, runs one command and prints what comes back.
 */
package example;

import addressengine.AddressEngine;

import com.g1.dcg.component.ExpirationInfo;
import com.g1.dcg.component.Expirable;
import com.g1.dcg.component.Versionable;
import com.g1.dcg.component.remote.MultiInstanceRemoteComponentManager;
import com.g1.dcg.license.LicenseFactory;
import com.g1.dcg.stage.DataMap;
import com.g1.dcg.stage.DataMapFactory;
import com.g1.dcg.stage.License;
import com.g1.dcg.stage.Report;
import com.g1.dcg.stage.Stage;
import com.g1.dcg.stage.StageContext;
import com.g1.dcg.stage.StageException;
import com.g1.dcg.stage.annotations.DataflowStage;
import com.pb.addressing.fnlst.PBFnlCandidate;
import com.pb.spectrum.gav.address.TypeAhead;
import com.pb.spectrum.gav.gamcoder.gamintl.GamInternationalAddress;
import com.pb.spectrum.gav.gamcoder.gamus.GamUSAddress;
import com.pb.spectrum.gav.managers.config.impl.ConfiguredCountriesManagerImpl;
import com.pb.spectrum.gav.managers.ws.DictionaryManagerService;
import com.pb.spectrum.gav.remote.RemoteGamInternational;
import com.pb.spectrum.gav.remote.RemoteGamUS;
import com.pb.spectrum.gav.rules.AddressingRule;
import com.pb.spectrum.gav.stage.AddressWorker;
import com.pb.spectrum.gav.stage.AddressWorkerIntl;
import com.pb.spectrum.gav.stage.AddressWorkerUS;
import com.pb.spectrum.gav.stage.GAVAddressValidation;
import com.pb.spectrum.gav.stage.GlobalTypeAhead;
import com.pb.spectrum.gav.stage.TypeAheadWorker;
import com.pb.spectrum.gav.stage.USDatabaseLookup;
import com.pb.spectrum.productsdk.profiling.ProfilingRuleProcessingException;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleAvailability;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleContext;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOption;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOptionValue;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOutputField;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.StringRuleOptionValue;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public final class HostExample {

	/**
	 * Printed when the argument count does not fit the command, or when stage names an unknown
	 * stage.
	 */
	private static final String USAGE = "usage: FOLDER stage GlobalAddressValidation|USDatabaseLookup|GlobalTypeAhead INPUT.csv OPTIONS.properties"
			+ " | rule INPUT.csv OPTIONS.properties | countries MODULE DATABASE | databases"
			+ " | component DATABASE validate|suggest|lookup|info [INPUT.csv OPTIONS.properties] | fnl RECORDS.csv";

	/**
	 * Both managers are filled by register before any command runs; intl takes each resource whose
	 * component is not the US one.
	 */
	private final MultiInstanceRemoteComponentManager intl = new MultiInstanceRemoteComponentManager(RemoteGamInternational.class);
	private final MultiInstanceRemoteComponentManager us = new MultiInstanceRemoteComponentManager(RemoteGamUS.class);

	private HostExample() {
	}

	public static void main(String[] args) throws Exception {
		// Counts include the folder and the command itself: "stage" needs FOLDER, stage, NAME,
		// INPUT.csv and OPTIONS.properties, 5 in all.
		Map<String, Integer> argumentCounts = Map.of("stage", 5, "rule", 4, "countries", 4, "databases", 2, "fnl", 3);
		// The length check comes before args[3] is read; "info" takes exactly 4 arguments, while
		// validate, suggest and lookup take 6 with their input and options files.
		boolean component = args.length > 3 && args[1].equals("component")
				&& (args[3].equals("info") ? args.length == 4 : Arrays.asList("validate", "suggest", "lookup").contains(args[3]) && args.length == 6);
		// The null check comes first because comparing the Integer with args.length unboxes it; a
		// malformed component command also lands here, since "component" has no entry in
		// argumentCounts.
		if (!component && (args.length < 2 || argumentCounts.get(args[1]) == null || argumentCounts.get(args[1]) != args.length)) {
			System.out.println(USAGE);
			return;
		}
		HostExample host = new HostExample();
		// Runs for every command, fnl included, before the switch reads the managers.
		host.register(new File(args[0]));
		switch (args[1]) {
		case "stage":
			host.stage(args[2], readCsv(args[3]), options(args[4]));
			break;
		case "rule":
			host.rule(readCsv(args[2]), options(args[3]));
			break;
		case "countries":
			ConfiguredCountriesManagerImpl countries = new ConfiguredCountriesManagerImpl();
			countries.setRemoteComponentManager(host.intl);
			// Prints the countries for a module name and a database name, taken in that order.
			System.out.println(countries.getCountriesList(args[2], args[3]));
			break;
		case "databases":
			ConfiguredCountriesManagerImpl manager = new ConfiguredCountriesManagerImpl();
			manager.setRemoteComponentManager(host.intl);
			// Both services share the intl manager, so their two database lists describe the same
			// registrations.
			DictionaryManagerService service = new DictionaryManagerService();
			service.setRemoteComponentManager(host.intl);
			System.out.println("ConfiguredCountriesManagerImpl: " + Arrays.toString(manager.getAllDBNames()));
			System.out.println("DictionaryManagerService: " + Arrays.toString(service.getAllDBNames()));
			break;
		case "component":
			// For info, rows and options stay null; component returns before reading them.
			host.component(args[2], args[3], args.length == 6 ? readCsv(args[4]) : null, args.length == 6 ? options(args[5]) : null);
			break;
		// Only "fnl" reaches here, since main has already rejected any other command.
		default:
			fnl(readCsv(args[2]));
		}
	}

	/**
	 * Registers each *.properties of the folder with the manager its "component" names; relative
	 * dictionary paths are read under the folder.
	 */
	private void register(File folder) throws IOException {
		System.setProperty("config.location", folder.getAbsolutePath());
		// listFiles gives null when the path is not a readable folder, and the sort below then
		// throws NullPointerException.
		File[] files = folder.listFiles((dir, name) -> name.endsWith(".properties"));
		// Sorted by path name so resources are registered in the same order on every run.
		Arrays.sort(files);
		for (File file : files) {
			// Each file is registered under its resource.name; a component value equal to
			// RemoteGamUS.GLOBAL_ADDRESS_VALIDATION_US picks us, and any other value, or none,
			// picks intl.
			Properties properties = load(file);
			(RemoteGamUS.GLOBAL_ADDRESS_VALIDATION_US.equals(properties.getProperty("component")) ? us : intl)
					.register(properties.getProperty("resource.name"), properties);
		}
	}

	/**
	 * Each stage gets only the managers it uses: GlobalAddressValidation both, USDatabaseLookup
	 * us, GlobalTypeAhead intl.
	 */
	private void stage(String name, List<Map<String, String>> rows, HashMap<String, String> options) {
		Stage stage;
		if (name.equals("GlobalAddressValidation")) {
			GAVAddressValidation validation = new GAVAddressValidation();
			validation.setRemoteComponentManagerIntl(intl);
			validation.setRemoteComponentManagerUS(us);
			stage = validation;
		} else if (name.equals("USDatabaseLookup")) {
			USDatabaseLookup lookup = new USDatabaseLookup();
			lookup.setRemoteComponentManagerUS(us);
			stage = lookup;
		} else if (name.equals("GlobalTypeAhead")) {
			GlobalTypeAhead typeAhead = new GlobalTypeAhead();
			typeAhead.setRemoteComponentManagerIntl(intl);
			stage = typeAhead;
		} else {
			System.out.println(USAGE);
			return;
		}
		// The columns come from the first row's keys; with no rows the header is empty.
		StageContext context = new StageContext(header(rows), rows, options);
		// The report's tables are the ones the stage class declares in its DataflowStage
		// annotation.
		Report report = new Report(stage.getClass().getAnnotation(DataflowStage.class).tables());
		context.set("DataflowName", "example");
		context.setInterface(License.class, new License());
		context.setInterface(DataMapFactory.class, new DataMapFactory());
		context.setInterface(Report.class, report);
		// The context gets its name, licence, DataMapFactory and report before execute, which runs
		// with them.
		try {
			stage.execute(context);
		} catch (StageException e) {
			System.out.println("StageException: " + e.getMessage());
		}
		// Each row is copied into a TreeMap so its fields print sorted by name.
		context.getOutputPort(0).getRows().forEach(row -> System.out.println(new TreeMap<String, Object>(row)));
		report.getRows().forEach((table, tableRows) -> tableRows.forEach(row -> System.out.println(table + ": " + new TreeMap<String, Object>(row))));
	}

	private void rule(List<Map<String, String>> rows, HashMap<String, String> options) {
		AddressingRule rule = new AddressingRule();
		rule.setRcm(intl);
		rule.setLicenseFactory(new LicenseFactory());
		System.out.println(rule.getDisplayName());
		for (RuleOption option : rule.getOptions()) {
			System.out.println("option " + option.getName() + (option.getLegalValues() == null ? "" : " " + option.getLegalValues()));
		}
		for (RuleOutputField field : rule.getRuleOutputFields()) {
			System.out.println("output " + field.getName());
		}
		// The availability is only printed; an unconfigured rule still goes on to init and process
		// rows.
		RuleAvailability availability = rule.configuredToRun();
		System.out.println("configured " + availability.isConfigured() + ": " + availability.getMessage());
		Map<String, RuleOptionValue> ruleOptions = new HashMap<String, RuleOptionValue>();
		// Each option is passed on as a StringRuleOptionValue, and every input column is declared
		// as type "string" in the schema.
		options.forEach((key, value) -> ruleOptions.put(key, new StringRuleOptionValue(value)));
		Map<String, String> schema = new LinkedHashMap<String, String>();
		header(rows).forEach(field -> schema.put(field, "string"));
		try {
			// A ProfilingRuleProcessingException from init or any row ends the run, and the rows
			// after it are skipped.
			rule.init(new RuleContext(ruleOptions, schema));
			for (Map<String, String> row : rows) {
				System.out.println(rule.processValue(new DataMap(row)).getOutputs());
			}
		} catch (ProfilingRuleProcessingException e) {
			System.out.println("ProfilingRuleProcessingException: " + e.getCause());
		}
	}

	/**
	 * The calls the stages make on a component behind their licence check.
	 */
	private void component(String database, String call, List<Map<String, String>> rows, HashMap<String, String> options)
			throws Exception {
		// A database is taken as US only when the us manager holds properties for it; any other
		// name, even one never registered, goes to intl.
		boolean isUS = us.getProperties(database) != null;
		Object component = isUS ? us.borrowComponent(RemoteGamUS.GLOBAL_ADDRESS_VALIDATION_US, database)
				: intl.borrowComponent("GlobalAddressing", database);
		if (call.equals("info")) {
			System.out.println("version " + ((Versionable) component).getVersionInfo().getVersion() + " "
					+ ((Versionable) component).getVersionInfo().getAttributes());
			for (ExpirationInfo expiration : ((Expirable) component).getExpirationInfo().getEntries()) {
				System.out.println("expires " + expiration.getLabel() + " " + expiration.getDate());
			}
			return;
		}
		// The component is cast to the address type of its manager: GamUSAddress for US,
		// GamInternationalAddress otherwise.
		AddressWorker worker = isUS ? new AddressWorkerUS((GamUSAddress) component) : new AddressWorkerIntl((GamInternationalAddress) component);
		for (Map<String, String> row : rows) {
			List<? extends Map<String, Object>> results;
			if (call.equals("validate")) {
				// The row is copied into a HashMap because the worker methods take HashMap
				// arguments.
				results = worker.validateAddress(new HashMap<String, String>(row), options);
			} else if (call.equals("lookup")) {
				results = worker.dbLookup(options, new HashMap<String, String>(row));
			} else {
				// Only "suggest" reaches this branch; it wraps the component as TypeAhead and
				// copies the options into an Object-valued map.
				results = new TypeAheadWorker((TypeAhead) component).suggest(new HashMap<String, Object>(options), new HashMap<String, String>(row));
			}
			System.out.println(row + " ->");
			results.forEach(result -> System.out.println("  " + new TreeMap<String, Object>(result)));
		}
	}

	/**
	 * One PBFnlCandidate per row; a field the file lacks is "".
	 */
	private static void fnl(List<Map<String, String>> rows) throws IllegalAccessException {
		for (Map<String, String> row : rows) {
			PBFnlCandidate candidate = new PBFnlCandidate();
			// Covers every public field, inherited ones included; each is taken to hold a String,
			// and a column missing from the row gives "".
			for (Field field : PBFnlCandidate.class.getFields()) {
				field.set(candidate, row.getOrDefault(field.getName(), ""));
			}
			System.out.println(candidate);
		}
	}

	private static List<String> header(List<Map<String, String>> rows) {
		// Columns come in the iteration order of the first row's map.
		return rows.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(rows.get(0).keySet());
	}

	private static List<Map<String, String>> readCsv(String path) throws IOException {
		return AddressEngine.readCsv(new File(path));
	}

	private static Properties load(File file) throws IOException {
		Properties properties = new Properties();
		try (Reader reader = new FileReader(file)) {
			properties.load(reader);
		}
		return properties;
	}

	private static HashMap<String, String> options(String path) throws IOException {
		Properties properties = load(new File(path));
		HashMap<String, String> options = new HashMap<String, String>();
		// Copies every string key, defaults included, into the HashMap that the stages and workers
		// take.
		properties.stringPropertyNames().forEach(key -> options.put(key, properties.getProperty(key)));
		return options;
	}
}
