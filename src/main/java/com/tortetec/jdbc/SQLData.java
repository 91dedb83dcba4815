/*
 * Declares access to one value with its SQL type name, read through a class map and written from
 * an Object.
 */
package com.tortetec.jdbc;

import java.util.Map;

public interface SQLData {

	public Object readSQL(Map<String, Class<?>> typeMap) throws DbException;

	public String getSQLTypeName() throws DbException;

	public void writeSQL(Object value) throws DbException;

	public Object getData() throws DbException;

}
