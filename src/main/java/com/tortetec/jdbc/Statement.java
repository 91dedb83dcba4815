package com.tortetec.jdbc;

/** The package's own Statement type, named by its statement and result interfaces. */
public interface Statement {
}
