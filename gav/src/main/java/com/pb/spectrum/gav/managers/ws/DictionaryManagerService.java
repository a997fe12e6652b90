package com.pb.spectrum.gav.managers.ws;

import com.g1.dcg.component.remote.MultiInstanceRemoteComponentManager;
import com.g1.dcg.component.remote.RemoteComponentException;
import com.pb.spectrum.gav.data.TypeAheadException;

import java.util.Collection;

import javax.jws.WebMethod;

/**
 * Service providing the names of the registered DB resources.
 */
public class DictionaryManagerService {
	    
	/**
	 * The multi-instance remote component manager.
	 */
	private MultiInstanceRemoteComponentManager mgr;

	/**
	 * Sets the multi-instance remote component manager.
	 *
	 * @param mgr the manager to be set.
	 */
	public void setRemoteComponentManager(MultiInstanceRemoteComponentManager mgr) {
	    // This must be set before getAllDBNames is called, since the field is otherwise null.
	    this.mgr = mgr;
	}

	/**
	 * Gets the names of all the registered DB resources.
	 *
	 * @return the names of the registered DB resources.
	 * @throws TypeAheadException exception.
	 */
	@WebMethod
	public String[] getAllDBNames() throws TypeAheadException {
	    try {
	        // Exposed as a web method. Manager failures reach the caller as TypeAheadException,
	        // and an empty registration gives an empty array.
	        Collection<String> names = mgr.getRegisteredNames();
	        return names.toArray(new String[names.size()]);
	    } catch (RemoteComponentException e) {
	        throw new TypeAheadException("Not able to get the names of the registered DB resources", e);
	    }
	}

}
