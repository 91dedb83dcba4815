package com.tortetec.jdbc;

/** The package's own Blob2 type, named by its statement and result interfaces. */
public interface Blob2 {
}
