/*
 * Exposes the international address engine as a remote component. The constructor turns the
 * component's properties and two JVM system properties into a GavResource and a
 * GavSystemProperties, then builds one RemoteAddressGavEngineWrapper from them. The validation,
 * type-ahead, country, version and preference calls then forward to that wrapper, which is the
 * only state an instance holds. The annotation marks the component thread-safe, so one instance
 * may serve concurrent callers. ConfiguredCountriesManagerImpl reaches it through the
 * GamInternationalAddress and TypeAhead interfaces to build its sorted country maps.
 */
package com.pb.spectrum.gav.remote;

import com.g1.dcg.component.Disposable;
import com.g1.dcg.component.Expirable;
import com.g1.dcg.component.ExpirationInfo;
import com.g1.dcg.component.Initializable;
import com.g1.dcg.component.VersionInfo;
import com.g1.dcg.component.Versionable;
import com.g1.dcg.component.remote.RemoteComponent;
import com.pb.spectrum.gav.GavSystemProperties;
import com.pb.spectrum.gav.RemoteAddressGavEngineWrapper;
import com.pb.spectrum.gav.address.TypeAhead;
import com.pb.spectrum.gav.data.AddressConfigurationOptions;
import com.pb.spectrum.gav.data.GAVException;
import com.pb.spectrum.gav.data.GavResource;
import com.pb.spectrum.gav.data.TypeAheadException;
import com.pb.spectrum.gav.gamcoder.gamintl.GamInternationalAddress;
import com.pb.spectrum.gav.spd.SpdUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * class Remote GAM International.
 */
@RemoteComponent(name = "GlobalAddressValidation", module = "GlobalAddressValidation", threadsafe = true)
public class RemoteGamInternational implements GamInternationalAddress,
		TypeAhead, Initializable, Disposable, Versionable, Expirable {
	/**
	 * log.
	 */
	private static Log log = LogFactory.getLog(RemoteGamInternational.class);
	/**
	 * remoteAddressGavEngineWrapper.
	 */
	private RemoteAddressGavEngineWrapper remoteAddressGavEngineWrapper;

	/**
	 * Constructor.
	 *
	 * @param properties
	 *            properties of RemoteGamInternational.
	 */
	public RemoteGamInternational(Properties properties) {
		GavResource gavResource = new GavResource();
		// The database name is set only when resource.name is present; no default is supplied
		// here.
		if (properties.containsKey("resource.name")) {
			gavResource.setDatabaseName((String) properties.get("resource.name"));
		}
		if (properties.containsKey("DICTIONARY_COUNT")) {
			// The result of this call is not used here. The next line takes its list from
			// SpdUtils.getSPDInfoList() whether or not this step ran.
			SpdUtils.getSpdInfo(properties);
		}
		gavResource.setbuildGAVProp(SpdUtils.getSPDInfoList());

		// system property are getting set in gavSystemProperties
		GavSystemProperties gavSystemProperties = new GavSystemProperties();
		// Both paths come from JVM system properties; an unset property gives null, which is
		// passed on unchanged.
		gavSystemProperties.setConfigLocation(System.getProperty("config.location"));
		gavSystemProperties.setRunTimeLibraries(System.getProperty("sdk.location"));

		// The wrapper is built once per instance and is the object every later call is forwarded
		// to.
		remoteAddressGavEngineWrapper =
				new RemoteAddressGavEngineWrapper(gavResource, gavSystemProperties);
	}

	@Override
	public HashMap<String, Object> cleanup(boolean flag) throws GAVException {
		return remoteAddressGavEngineWrapper.cleanup(flag);

	}

	@Override
	public ArrayList<java.util.Map<String, Object>> validateAddress(HashMap<String, String> inputAddress,
			HashMap<String, String> optionAddress) throws GAVException {

		return remoteAddressGavEngineWrapper.validateAddress(inputAddress, optionAddress);

	}

	@Override
	public ExpirationInfo getExpirationInfo() {
		// No expiry data is gathered for this component, so each call returns a fresh, unfilled
		// ExpirationInfo.
		ExpirationInfo expiration = new ExpirationInfo();
		return expiration;
	}

	@Override
	public VersionInfo getVersionInfo() {
		Map<String, Set<String>> version;

		VersionInfo versionInfo = new VersionInfo();

		try {
			// getVersion throws before any attribute is added. In the caught case the returned
			// VersionInfo therefore has neither attributes nor a version.
			version = getVersion();
			Set<String> keys = version.keySet();
			for (String label : keys) {
                // Each label's set of versions becomes one attribute holding the set's string
                // form, produced by String.valueOf.
                versionInfo.addAttribute(label, String.valueOf(
                        version.get(label)));
			}

			// The fixed version string is set only after every label has been copied in.
			versionInfo.setVersion("1.0");

		} catch (GAVException e) {
			log.error(e.getLocalizedMessage() + ": " + "Error during fetching data version : " + e.getMessage());
		}

		return versionInfo;
	}

	/**
	 * Dispose method; does nothing.
	 */
	public void dispose() {
	}

	/**
	 * Initialize method that calls the initialize method of the engine wrapper.
	 */
	public void initialize() {
		// Initialization is left to the wrapper, and dispose above releases nothing, so the
		// wrapper's own lifecycle is all that runs.
		remoteAddressGavEngineWrapper.initialize();

	}

	public Map<String, Set<String>> getVersion() throws GAVException {
		return remoteAddressGavEngineWrapper.getVersion();
	}

	public void setPreferences(AddressConfigurationOptions optionAddress) throws GAVException {
		remoteAddressGavEngineWrapper.setPreferences(optionAddress);
	}

	@Override
	public ArrayList<HashMap<String, Object>> suggest(HashMap<String, Object> options, HashMap<String, String> input)
			throws TypeAheadException {
		return remoteAddressGavEngineWrapper.suggest(options, input);
	}

	@Override
	public ArrayList<String> getGTAConfiguredCountries() throws GAVException {
		// Type-ahead and validation each keep their own configured-country list.
		// ConfiguredCountriesManagerImpl uses this one for the global type-ahead module and the
		// GAV list otherwise.
		return remoteAddressGavEngineWrapper.getGTAConfiguredCountries();

	}

	@Override
	public ArrayList<String> getGAVConfiguredCountries() throws GAVException {
		return remoteAddressGavEngineWrapper.getGAVConfiguredCountries();

	}

	@Override
	public HashMap<String, List<String>> getCountryLicenseList() {

		return remoteAddressGavEngineWrapper.getCountryLicenseList();

	}

	@Override
	public String getValidCountry(String inputCountry, boolean translateName) {
		// translateName is passed through unchanged. ConfiguredCountriesManagerImpl calls this with
		// true.
		return remoteAddressGavEngineWrapper.getValidCountry(inputCountry, translateName);

	}

}
