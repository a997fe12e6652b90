/* Stand-in for the host platform's API: only the members this project calls. */
package com.g1.dcg.component.remote;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RemoteComponent {
	String name();

	String module();

	boolean threadsafe();
}
