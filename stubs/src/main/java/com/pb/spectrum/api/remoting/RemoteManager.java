/* Stand-in for the host platform's API: only the members this project calls. */
package com.pb.spectrum.api.remoting;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RemoteManager {
	String beanName();

	MessageType destinationType();

	NodeFilter nodeType();

	boolean async();
}
