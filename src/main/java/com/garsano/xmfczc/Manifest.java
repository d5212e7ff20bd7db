/*
 * Holds the app's JPush message permission name as a constant.
 */
package com.garsano.xmfczc;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.garsano.xmfczc.permission.JPUSH_MESSAGE";
	}
}
