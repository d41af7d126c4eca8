package com.galratix.games.log;

import com.galratix.games.log.impl.EmptyPrintStream;

import java.io.PrintStream;

/**
 * The SDK's log. Debug output goes to standard output only while the system property
 * {@value #DEBUG_PROPERTY} is "true"; otherwise it goes to {@link EmptyPrintStream}.
 */
public final class Log {

	public static final String DEBUG_PROPERTY = "com.galratix.games.log.debug";

	private static final PrintStream EMPTY = new EmptyPrintStream();

	private Log() {
	}

	public static PrintStream debug() {
		return Boolean.getBoolean(DEBUG_PROPERTY) ? System.out : EMPTY;
	}

	public static PrintStream err() {
		return System.err;
	}
}
