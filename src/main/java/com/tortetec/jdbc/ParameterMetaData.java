package com.tortetec.jdbc;

/** The package's own ParameterMetaData type, named by its statement and result interfaces. */
public interface ParameterMetaData {
}
