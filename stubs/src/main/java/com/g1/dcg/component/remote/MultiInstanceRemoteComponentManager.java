/* Stand-in for the host platform's API: only the members this project calls. */
package com.g1.dcg.component.remote;

import com.g1.dcg.component.ConfigurationException;
import com.g1.dcg.component.Initializable;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * Serves one component class for a set of registered database resources. Each resource gets one
 * instance, created through the class's Properties constructor on its first borrow.
 */
public class MultiInstanceRemoteComponentManager {

	private final Class<?> componentClass;
	private final Map<String, Properties> resources = new TreeMap<String, Properties>();
	private final Map<String, Object> instances = new HashMap<String, Object>();

	public MultiInstanceRemoteComponentManager(Class<?> componentClass) {
		this.componentClass = componentClass;
	}

	public synchronized void register(String resourceName, Properties properties) {
		resources.put(resourceName, properties);
		instances.remove(resourceName);
	}

	public synchronized Collection<String> getRegisteredNames() throws RemoteComponentException {
		return resources.keySet();
	}

	public synchronized Properties getProperties(String resourceName) throws RemoteComponentException {
		return resources.get(resourceName);
	}

	/**
	 * The component name is not used to choose the component: the manager serves one class.
	 */
	public synchronized Object borrowComponent(String componentName, String resourceName)
			throws ConfigurationException {
		Object component = instances.get(resourceName);
		if (component == null) {
			Properties properties = resources.get(resourceName);
			if (properties == null) {
				throw new ConfigurationException("Database resource not registered: " + resourceName, null);
			}
			try {
				component = componentClass.getConstructor(Properties.class).newInstance(properties);
			} catch (InvocationTargetException e) {
				throw new ConfigurationException("Cannot create " + componentClass.getName(), e.getCause());
			} catch (ReflectiveOperationException e) {
				throw new ConfigurationException("Cannot create " + componentClass.getName(), e);
			}
			if (component instanceof Initializable) {
				((Initializable) component).initialize();
			}
			instances.put(resourceName, component);
		}
		return component;
	}
}
