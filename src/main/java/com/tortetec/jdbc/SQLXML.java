package com.tortetec.jdbc;

/** The package's own SQLXML type, named by its statement and result interfaces. */
public interface SQLXML {
}
