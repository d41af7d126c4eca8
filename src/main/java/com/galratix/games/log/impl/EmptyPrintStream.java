/*
 * Provides a PrintStream that discards everything written to it: the inner OutputStream ignores
 * every write form, and autoflush is off.
 */
package com.galratix.games.log.impl;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

import org.jetbrains.annotations.NotNull;

public class EmptyPrintStream extends PrintStream {

	public static class EmptyOutputStream extends OutputStream {

		@Override
		public void write(int b) throws IOException {
		}

		@Override
		public void write(@NotNull byte[] b) throws IOException {
		}

		@Override
		public void write(@NotNull byte[] b, int off, int len) throws IOException {
		}
	}

	public EmptyPrintStream() {
		super(new EmptyOutputStream(), false);
	}
}
