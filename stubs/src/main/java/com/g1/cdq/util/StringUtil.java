/* Stand-in for the host platform's API: only the members this project calls. */
package com.g1.cdq.util;

import org.apache.commons.lang.StringUtils;

public final class StringUtil {

	private StringUtil() {
	}

	public static boolean isBlank(String value) {
		return StringUtils.isBlank(value);
	}
}
