package com.tortetec.jdbc;

/** Thrown by this package's interfaces when a database call fails. */
public class DbException extends Exception {

	/**
	 * Carries only a message; no underlying cause is attached.
	 */
	public DbException(String message) {
		super(message);
	}
}
