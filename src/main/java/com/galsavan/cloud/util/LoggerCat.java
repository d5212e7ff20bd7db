/*
 * Logging entry points that all route to doLog, whose body is empty, so no message is written at
 * any level and the level constants only label calls.
 */
package com.galsavan.cloud.util;

public class LoggerCat {

	/**
	 * 允许使用log的versionNum
	 */
	private static final int ALLOW_LOG = 1;

	/**
	 * 当前的versionNum
	 */
	private static final int CURRENT_LOG = 6;

	/**
	 * 越高数字的log代表越严重的信息
	 */
	public static final int NON_LOG = 1;

	public static final int VERBOSE = 2;

	public static final int DEBUG = 3;

	public static final int INFO = 4;
	
	public static final int WARN = 5;

	public static final int ERROR = 6;

	public static final int ASSERT = 7;

	private LoggerCat() {
		// dont`t let other create me
	}

	/**
	 * Uses CURRENT_LOG, 6, the same value as ERROR, as the level.
	 */
	public static void L( final String tag,
			 final String str) {
		doLog( CURRENT_LOG, tag, str );
	}

	public static void L(final int level,
			 final String tag, final String str) {
		doLog( level, tag, str );
	}

	private static void doLog(final int level,
			final String tag, final String str) {
		// logging is disabled
	}
}
