package com.tortetec.jdbc;

/** The package's own RowId type, named by its statement and result interfaces. */
public interface RowId {
}
