package com.tortetec.jdbc;

/** The package's own Array2 type, named by its statement and result interfaces. */
public interface Array2 {
}
