package com.pb.spectrum.gav.managers.config;

import com.pb.spectrum.api.remoting.MessageType;
import com.pb.spectrum.api.remoting.NodeFilter;
import com.pb.spectrum.api.remoting.RemoteManager;
import com.pb.spectrum.gav.data.TypeAheadException;

import java.util.Map;

/**
 * Served synchronously, point to point, on runtime nodes only.
 */
@RemoteManager(beanName = "ConfiguredCountries",
		destinationType = MessageType.PointToPoint,
		nodeType = NodeFilter.Runtime,
        async = false)
public interface ConfiguredCountriesManager {
	
	/**
	 * Maps ISO codes to country names ordered by name. The second argument is the database
	 * resource name.
	 */
	public Map<String,String> getCountriesList(String moduleName,String string);
	/**
	 * Gets the names of all the registered DB resources.
	 *
	 * @return the names of the registered DB resources.
	 * @throws TypeAheadException exception.
	 */
	public String[] getAllDBNames() throws TypeAheadException;
}
