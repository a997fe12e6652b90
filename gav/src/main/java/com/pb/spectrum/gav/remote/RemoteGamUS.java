/*
 * Exposes the US address engine as a remote component, built the same way as the international
 * one. The constructor builds a GavResource from the component properties and a
 * GavSystemProperties from the config.location system property. It then creates one
 * RemoteAddressGavEngineWrapper, to which the remaining methods forward. Unlike the international
 * component, it sets no runtime library location, adds a database lookup and reports expiry dates
 * for the US domestic database and the CASS engine. The annotation marks it not thread-safe, and
 * its name and module both come from the GLOBAL_ADDRESS_VALIDATION_US constant.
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
import com.pb.spectrum.gav.data.AddressConfigurationOptions;
import com.pb.spectrum.gav.data.GAVException;
import com.pb.spectrum.gav.data.GavResource;
import com.pb.spectrum.gav.gamcoder.gamus.GamUSAddress;
import com.pb.spectrum.gav.spd.SpdUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * class Remote GAM US.
 */
@RemoteComponent(name = RemoteGamUS.GLOBAL_ADDRESS_VALIDATION_US, module = RemoteGamUS.GLOBAL_ADDRESS_VALIDATION_US, 
			threadsafe = false)
public class RemoteGamUS	 implements GamUSAddress, Initializable,
	Disposable, Versionable, Expirable
{
	/**
	 * log.
	 */
	private static Log log = LogFactory.getLog(RemoteGamUS.class);
	/**
	 * GAM US DOMESTIC DB EXPIRATION.
	 */
	private static final String GAM_US_DOMESTIC_DB_EXPIRATION = "US Domestic Database";
	/**
	 * GAM US CASS ENGINE EXPIRATION.
	 */
	private static final String GAM_US_CASS_ENGINE_EXPIRATION = "US CASS Engine";
	/**
	 * For Global Address Validation.
	 */
	public static final String GLOBAL_ADDRESS_VALIDATION_US = "GlobalAddressValidationUS";


	/**
	 * remoteAddressGavEngineWrapper.
	 */
	private RemoteAddressGavEngineWrapper remoteAddressGavEngineWrapper;

	/**
	 * Constructor.
	 *
	 * @param prop
	 *            properties of RemoteGamUS.
	 */
	public RemoteGamUS(Properties prop) {
		GavResource gavResource = new GavResource();
		// The database name is set only when resource.name is present; no default is supplied
		// here.
		if (prop.containsKey("resource.name")) {
			gavResource.setDatabaseName((String) prop.get("resource.name"));
		}
		if (prop.containsKey("DICTIONARY_COUNT")) {
			// The result is not used here. The next line reads SpdUtils.getSPDInfoList() whether
			// or not this call ran.
			SpdUtils.getSpdInfo(prop);
		}
		gavResource.setbuildGAVProp(SpdUtils.getSPDInfoList());

		// system property are getting set in gavSystemProperties
		GavSystemProperties gavSystemProperties = new GavSystemProperties();
		// Only the config location is set; the runtime library location is left as
		// GavSystemProperties leaves it.
		gavSystemProperties.setConfigLocation(System.getProperty("config.location"));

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
		ExpirationInfo expiration = new ExpirationInfo();
		// A null map from the wrapper leaves the returned ExpirationInfo with no entries.
		if (getGAMExpirationInfo() != null) {
			HashMap<String, Date> expirationInfo = getGAMExpirationInfo();
			// The label constants serve both as entry names and as keys into the wrapper's map.
			// For example, a map holding only "US Domestic Database" gives a second entry whose
			// date is null.
			expiration.add(new ExpirationInfo(GAM_US_DOMESTIC_DB_EXPIRATION,
					expirationInfo.get(GAM_US_DOMESTIC_DB_EXPIRATION)));
			expiration.add(new ExpirationInfo(GAM_US_CASS_ENGINE_EXPIRATION,
					expirationInfo.get(GAM_US_CASS_ENGINE_EXPIRATION)));
		}
		// The result holds two entries when the wrapper's map is non-null and none otherwise.
		return expiration;
	}

	@Override
	public VersionInfo getVersionInfo() {
		Map<String, Set<String>> version;

		VersionInfo versionInfo = new VersionInfo();

		try {
			// getVersion throws before the loop, so the caught case returns a VersionInfo with no
			// attributes and no version.
			version = getVersion();
			Set<String> keys = version.keySet();
			for (String label : keys) {
                // Each label's version set is stored as one attribute in its String.valueOf form.
                versionInfo.addAttribute(label, String.valueOf(
                        version.get(label)));
			}

			// The version string is set only after every label has been copied.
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
		// Startup is left entirely to the wrapper; dispose releases nothing.
		remoteAddressGavEngineWrapper.initialize();

	}

	public Map<String, Set<String>> getVersion()  throws GAVException{
		return remoteAddressGavEngineWrapper.getVersion();
	}

	public void setPreferences(AddressConfigurationOptions optionAddress) throws GAVException {
		remoteAddressGavEngineWrapper.setPreferences(optionAddress);
	}
	
	/**
	 * Returns the wrapper's map as it is. getExpirationInfo reads it by the two label constants.
	 */
	public HashMap<String, Date> getGAMExpirationInfo() {
		return remoteAddressGavEngineWrapper.getGAMExpirationInfo();
	}

	@Override
	public ArrayList<Map<String, Object>> dbLookup(HashMap<String, String> optionsMap, HashMap<String, String> inputAddress)
			throws GAVException {
		// Options come first and the address second here, the reverse of validateAddress. Both are
		// forwarded in the order received.
		return remoteAddressGavEngineWrapper.dbLookup(optionsMap, inputAddress);
	}

	@Override
	public HashMap<String, List<String>> getCountryLicenseList() {
		return remoteAddressGavEngineWrapper.getCountryLicenseList();

	}

	@Override
	public String getValidCountry(String inputCountry, boolean translateName) {
		// translateName is passed through unchanged, so any name translation is decided by the
		// wrapper.
		return remoteAddressGavEngineWrapper.getValidCountry(inputCountry, translateName);

	}

}
