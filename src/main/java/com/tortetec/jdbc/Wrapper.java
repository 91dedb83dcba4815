package com.tortetec.jdbc;

/** The package's own Wrapper type, named by its statement and result interfaces. */
public interface Wrapper {
}
