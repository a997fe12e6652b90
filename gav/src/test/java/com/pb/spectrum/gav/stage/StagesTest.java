/*
 * Checks that each address stage refuses to run without a GAV licence, that LicenseValidator
 * refuses empty or refused code lists, and that the international worker resolves countries but
 * has no database lookup.
 */
package com.pb.spectrum.gav.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.g1.dcg.stage.DataMapFactory;
import com.g1.dcg.stage.License;
import com.g1.dcg.stage.LicenseException;
import com.g1.dcg.stage.Report;
import com.g1.dcg.stage.Stage;
import com.g1.dcg.stage.StageContext;
import com.g1.dcg.stage.StageException;
import com.pb.spectrum.gav.TestDatabases;
import com.pb.spectrum.gav.data.GAVException;
import com.pb.spectrum.gav.gamcoder.gamintl.GamInternationalAddress;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class StagesTest {

	/**
	 * Runs a stage on one row and expects a StageException mentioning GAV, with nothing written to
	 * output port 0.
	 */
	private static void assertStopsAtLicence(Stage stage) {
		Map<String, String> row = new HashMap<String, String>();
		row.put("AddressLine1", "10 Downing Street");
		row.put("Country", "GBR");
		Map<String, String> options = new HashMap<String, String>();
		// The database options for every stage type are set together, so this one helper serves
		// all three stages.
		options.put("Database", "World");
		options.put("Database.GAV", "World");
		options.put("Database.GAVUS", "US");
		options.put("EnableIntl", "Y");
		StageContext context = new StageContext(Arrays.asList("AddressLine1", "Country"), Collections.singletonList(row), options);
		// A default License is supplied, which the test expects to refuse the features.
		context.setInterface(License.class, new License());
		context.setInterface(DataMapFactory.class, new DataMapFactory());
		context.setInterface(Report.class, new Report("GAV_AS_REPORT"));
		StageException refusal = assertThrows(StageException.class, () -> stage.execute(context));
		assertTrue(refusal.getMessage(), refusal.getMessage().contains("GAV"));
		assertTrue(context.getOutputPort(0).getRows().isEmpty());
	}

	@Test
	public void everyStageStopsAtTheLicenceCheck() {
		GAVAddressValidation validation = new GAVAddressValidation();
		// Validation gets both the international and the US manager.
		validation.setRemoteComponentManagerIntl(TestDatabases.international());
		validation.setRemoteComponentManagerUS(TestDatabases.us());
		assertStopsAtLicence(validation);
		USDatabaseLookup lookup = new USDatabaseLookup();
		lookup.setRemoteComponentManagerUS(TestDatabases.us());
		assertStopsAtLicence(lookup);
		GlobalTypeAhead typeAhead = new GlobalTypeAhead();
		typeAhead.setRemoteComponentManagerIntl(TestDatabases.international());
		assertStopsAtLicence(typeAhead);
	}

	@Test
	public void licenceCodeChecksRefuseWhatTheLicenceRefuses() {
		LicenseValidator validator = new LicenseValidator();
		List<String> none = Collections.emptyList();
		// An empty code list is refused for the US by the explicit check, and for a country
		// because the loop never succeeds and its default refusal is thrown.
		assertThrows(LicenseException.class, () -> validator.checkUSLicense(new License(), none));
		assertThrows(LicenseException.class, () -> validator.checkCountryLicense(new License(), none));
		// When every code is refused, checkCountryLicense rethrows the last refusal, here the one
		// for XW1.
		assertThrows(LicenseException.class, () -> validator.checkCountryLicense(new License(), Arrays.asList("GB1", "XW1")));
	}

	@Test
	public void internationalWorkerHasNoDatabaseLookup() throws Exception {
		AddressWorker worker = new AddressWorkerIntl((GamInternationalAddress) TestDatabases.international()
				.borrowComponent("GlobalAddressing", "World"));
		assertEquals("GBR", worker.getValidCountry("United Kingdom", false));
		// dbLookup throws for any input, even empty maps.
		assertThrows(GAVException.class, () -> worker.dbLookup(new HashMap<String, String>(), new HashMap<String, String>()));
	}
}
