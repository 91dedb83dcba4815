package com.tortetec.jdbc;

/** The package's own Clob2 type, named by its statement and result interfaces. */
public interface Clob2 {
}
