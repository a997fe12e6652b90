package com.pb.spectrum.gav.managers.config.impl;

import com.g1.cdq.util.StringUtil;
import com.g1.dcg.component.ConfigurationException;
import com.g1.dcg.component.remote.MultiInstanceRemoteComponentManager;
import com.g1.dcg.component.remote.RemoteComponentException;
import com.pb.spectrum.gav.address.TypeAhead;
import com.pb.spectrum.gav.data.GAVException;
import com.pb.spectrum.gav.data.TypeAheadException;
import com.pb.spectrum.gav.gamcoder.gamintl.GamInternationalAddress;
import com.pb.spectrum.gav.managers.config.ConfiguredCountriesManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * Builds country-name maps for the GAV and type-ahead modules from components borrowed from the
 * remote component manager. The properties field is overwritten on every getCountriesList call.
 */
public class ConfiguredCountriesManagerImpl implements ConfiguredCountriesManager{

	private MultiInstanceRemoteComponentManager remoteComponentManager;
	/**
	 * properties
	 */
	private Properties properties = null;

	/**
	 * Sets the multi-instance remote component manager.
	 *
	 * @param remoteComponentManager the manager to be set.
	 */
	public void setRemoteComponentManager(MultiInstanceRemoteComponentManager remoteComponentManager) {
	    this.remoteComponentManager = remoteComponentManager;
	}

	/**
	 * Gets the names of all the registered DB resources.
	 *
	 * @return the names of the registered DB resources.
	 * @throws TypeAheadException exception.
	 */
	@Override
	public String[] getAllDBNames() throws TypeAheadException {
	    try {
	        // A failure of the manager is wrapped in TypeAheadException. An empty registration
	        // gives an empty array.
	        Collection<String> names = remoteComponentManager.getRegisteredNames();
	        return names.toArray(new String[names.size()]);
	    } catch (RemoteComponentException e) {
	        throw new TypeAheadException("Not able to get the names of the registered DB resources", e);
	    }
	}

	/**
	 * @param moduleName countries map of module global address validation and global type ahead
	 * @param dbName database name
	 * @return countries map
	 */
	@Override
    public Map<String, String> getCountriesList(final String moduleName,
                                                final String dbName) {
	    TypeAhead typeAhead = null;
	    GamInternationalAddress gamInternationalAddress = null;
	    try {
			// A blank or null resource name returns null before any remote call is made.
			if (StringUtil.isBlank(dbName)) {
				return null;
			}
			// Get the remote component properties for this resource
			getRemoteComponentProperties(dbName);
			// The module name is matched ignoring case. Any module other than global type ahead
			// falls through to the GAV branch.
			if (moduleName.equalsIgnoreCase(ModuleName.GLOBAL_TYPE_AHEAD.getValue())) {
				/* checking whether we get the resource name or not */
				if (null != properties) {
					// A component is borrowed only when properties were found. Otherwise typeAhead
					// stays null and the builder returns an empty sorted map, not null.
					typeAhead = (TypeAhead) remoteComponentManager.borrowComponent("GlobalAddressing", dbName);
				}

        return getCountryNameMapForTypeAhead(typeAhead);
            }
			/* checking whether we get the resource name or not */
			if (null != properties) {
				// Both branches borrow the same component name and differ only in the cast.
				gamInternationalAddress = (GamInternationalAddress) remoteComponentManager.borrowComponent(
						"GlobalAddressing", dbName);
    }

        return getCountryNameMapForGav(gamInternationalAddress);

        } catch (ConfigurationException e) {
			// Configuration and GAV failures are printed and end in the null return below. Callers
			// therefore get null both for a blank name and for an error.
			e.printStackTrace();
		} catch (GAVException e) {
			e.printStackTrace();
		}
	    return null;
	}

	/**
	 * This method takes resource name as parameter and set properties of the of
	 * that database.
	 *
	 * @param dbName database resource name whose properties you want.
	 */
	private void getRemoteComponentProperties(final String dbName) {
		try {
			// This replaces the shared field. A RemoteComponentException is printed, not thrown, and
			// leaves no properties.
			properties = remoteComponentManager.getProperties(dbName);
		} catch (RemoteComponentException e) {
			properties = null;
			e.printStackTrace();
		}

	}

    /**
     * This method uses an instance of TypeAhead interface to get the list of globally configured
     * countries and their valid names and returns it individually to be sent back to web
     *
     * @param typeAhead Instance of the class or interface to the DS API that implements
     *                  TypeAhead interface
     * @return name of the countries along with their valid names put in a map and returned
     * @throws GAVException - If a problem occurred configuring Global Address Validation
     */
    public Map<String, String> getCountryNameMapForTypeAhead (TypeAhead typeAhead)
        throws GAVException {

        String validCountryName;
        ArrayList<String> isoCodes = null;
        // A null component leaves isoCodes null, which gives an empty sorted map.
        if (null != typeAhead) {
            isoCodes = typeAhead.getGTAConfiguredCountries();
        }

        Map<String,String> countryNameMap = new HashMap<String, String>();
        if (isoCodes != null) {
            for (String isoCode : isoCodes) {
            // Each ISO code is mapped to the engine's name for it, with translateName set to true.
            validCountryName = typeAhead.getValidCountry(isoCode, true);
            countryNameMap.put(isoCode, validCountryName);
        }
        }

        return sortMapByValue(countryNameMap);
    }

    /**
     * This method uses an instance of GamInternational interface to get the
     * list of globally configured countries and their valid names and returns it individually
     * to be sent back to web
     *
     * @param gamInternational Instance of the class or interface to the DS API
     *                         that implements GamInternational interface
     * @return name of the countries along with their valid names put in a map and returned
     * @throws GAVException - If a problem occurred configuring Global Address Validation
     */
    public Map<String, String> getCountryNameMapForGav (GamInternationalAddress gamInternational)
        throws GAVException {

        String validCountryName;

        ArrayList<String> isoCodes=null;
        if (null != gamInternational) {
            isoCodes = gamInternational.getGAVConfiguredCountries();
        }

        Map<String,String> countryNameMap = new HashMap<String, String>();
        if (isoCodes != null) {
            for (String isoCode : isoCodes) {
                // The code "XWG" gets the fixed name "World" instead of an engine lookup.
                // ValueComparator sorts that name last.
                if (isoCode.equals("XWG")) {
                    validCountryName = "World";
            countryNameMap.put(isoCode, validCountryName);
                } else {
                    validCountryName = gamInternational.getValidCountry(isoCode, true);
                    countryNameMap.put(isoCode, validCountryName);
                }
        }
        }

        return sortMapByValue(countryNameMap);
    }


    /**
     * A method to perform sorting of the Map based on the values
     * i.e. Valid names of the countries and return as a sorted Map
     *
     * @param map The Map to be sorted
     * @return The sorted Map having the key value pair of iso code and the
     *         country valid names
     */
    private static Map<String, String> sortMapByValue(Map<String, String> map) {
        // The comparator reads names from a copy of map taken here, so only keys already in map
        // can be added to result. Example: {DEU=Germany, FRA=France, XWG=World} iterates as FRA,
        // DEU, XWG.
        Comparator<String> comparator = new ValueComparator<>(map);
        TreeMap<String, String> result = new TreeMap<String, String>(comparator);
        result.putAll(map);
        return result;
    }

}
