package com.tortetec.jdbc;

/** A warning a result reports through QueryResult.getWarnings. */
public class DbWarning extends DbException {

	/**
	 * Being a DbException, a warning can be thrown or caught as one.
	 */
	public DbWarning(String message) {
		super(message);
	}
}
