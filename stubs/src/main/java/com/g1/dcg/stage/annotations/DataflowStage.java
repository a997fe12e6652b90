/* Stand-in for the host platform's API: only the members this project calls. */
package com.g1.dcg.stage.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DataflowStage {
	String name();

	String serviceExposureSettings();

	String licenseModule();

	boolean isPalette();

	boolean isService();

	boolean isPassthrough();

	boolean allowDynamicInputPorts();

	boolean allowDynamicOutputPorts();

	boolean remotable();

	String stageInterface();

	String[] tables() default {};
}
