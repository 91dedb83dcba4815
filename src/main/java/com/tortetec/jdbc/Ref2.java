package com.tortetec.jdbc;

/** The package's own Ref2 type, named by its statement and result interfaces. */
public interface Ref2 {
}
