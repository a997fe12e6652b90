/*
 * Tests the profiling rule wired to the international test databases and a plain LicenseFactory:
 * the database option's legal values, its behaviour when the manager fails, and refusal without a
 * licence.
 */
package com.pb.spectrum.gav.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.g1.dcg.component.remote.MultiInstanceRemoteComponentManager;
import com.g1.dcg.component.remote.RemoteComponentException;
import com.g1.dcg.license.LicenseFactory;
import com.pb.spectrum.gav.TestDatabases;
import com.pb.spectrum.gav.remote.RemoteGamInternational;
import com.pb.spectrum.productsdk.profiling.ProfilingRuleProcessingException;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleAvailability;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleContext;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOption;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.RuleOptionValue;
import com.pb.spectrum.productsdk.profiling.rule.iometadata.StringRuleOptionValue;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class AddressingRuleTest {

	private static AddressingRule rule() {
		AddressingRule rule = new AddressingRule();
		rule.setRcm(TestDatabases.international());
		rule.setLicenseFactory(new LicenseFactory());
		return rule;
	}

	private static RuleOption databaseOption(AddressingRule rule) {
		// Looks the option up by its display name; get() throws NoSuchElementException if the rule
		// no longer offers it.
		return rule.getOptions().stream()
				.filter(option -> option.getName().equals("Global addressing database")).findFirst().get();
	}

	@Test
	public void offersTheRegisteredDatabases() {
		// The legal values are the registered databases in name order.
		assertEquals(Arrays.asList("Empty", "World"), databaseOption(rule()).getLegalValues());
		AddressingRule unlisted = rule();
		// A manager whose listing fails must leave the option with no legal values, instead of
		// making getOptions fail.
		unlisted.setRcm(new MultiInstanceRemoteComponentManager(RemoteGamInternational.class) {
			@Override
			public synchronized Collection<String> getRegisteredNames() throws RemoteComponentException {
				throw new RemoteComponentException("Manager unavailable");
			}
		});
		assertEquals(Collections.emptyList(), databaseOption(unlisted).getLegalValues());
	}

	@Test
	public void isDisabledWithoutLicence() {
		// With this licence factory the rule is expected to report itself not configured, with
		// this exact message.
		RuleAvailability availability = rule().configuredToRun();
		assertFalse(availability.isConfigured());
		assertEquals("License not available for GAV Module, This rule will be disabled", availability.getMessage());
	}

	@Test
	public void initStopsAtTheLicenceCheck() {
		Map<String, RuleOptionValue> options = new HashMap<String, RuleOptionValue>();
		options.put("Global addressing database", new StringRuleOptionValue("World"));
		options.put("AddressLine1 field", new StringRuleOptionValue("Street"));
		// The options name a real database and map AddressLine1 to the string field Street, so
		// init is expected to stop at the licence check and not at missing configuration.
		RuleContext context = new RuleContext(options, Collections.singletonMap("Street", "string"));
		assertThrows(ProfilingRuleProcessingException.class, () -> rule().init(context));
	}
}
