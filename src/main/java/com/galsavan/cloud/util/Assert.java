package com.galsavan.cloud.util;

/**
 * Assert class for some assert to field or other.
 *
 */
public class Assert {

	/**
	 * Assert that an object is not null
	 *
	 * @param obj
	 * @param message
	 */
	public static void notNull(Object obj, String message) {
		// Returns normally for any non-null value.
		if (obj == null)
			throw new IllegalArgumentException(message);
	}

}
