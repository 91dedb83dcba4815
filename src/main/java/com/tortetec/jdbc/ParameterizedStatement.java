/*
 * Declares a statement whose parameters are bound by position before it runs. Setters bind one
 * value to one int index, clearParameters is declared for dropping them, and then one of the
 * execute methods or addBatch is called. Results come back as a QueryResult, an int or a boolean,
 * and getMetaData and getParameterMetaData describe the result columns and the parameters. Date,
 * Time and Timestamp here are the java.sql types. SQLData, Ref2, Array2, Blob2, Clob2, RowId and
 * SQLXML resolve to types in this package.
 */
package com.tortetec.jdbc;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

public interface ParameterizedStatement extends Statement {

	public void setByte(int index, byte value) throws DbException;

	public void setDouble(int index, double value) throws DbException;

	public void setFloat(int index, float value) throws DbException;

	public void setLong(int index, long value) throws DbException;

	/**
	 * Takes this package's SQLData interface, not java.sql.SQLData, which is not imported here.
	 */
	public void setSQLData(int index, SQLData value) throws DbException;

	public void setRef(int index, Ref2 value) throws DbException;

	public void setArray(int index, Array2 value) throws DbException;

	public void setBlob(int index, Blob2 value) throws DbException;

	public void setRowId(int index, RowId value) throws DbException;

	public void setSQLXML(int index, SQLXML value) throws DbException;

	public void setClob(int index, Clob2 value) throws DbException;

	public void setBinaryStream(int index, InputStream value) throws DbException;

	/**
	 * The int and long length overloads exist side by side. A plain int argument selects the int
	 * form, so pass a long variable or an L literal to reach the long one.
	 */
	public void setBinaryStream(int index, InputStream value, int length)
			throws DbException;

	public void setBinaryStream(int index, InputStream value, long length)
			throws DbException;

	public void setCharacterStream(int index, Reader value) throws DbException;

	public void setCharacterStream(int index, Reader value, int length)
			throws DbException;

	public void setCharacterStream(int index, Reader value, long length)
			throws DbException;

	public void setObject(int index, Object value) throws DbException;

	/**
	 * type is an int type code; the four-argument form adds a scale.
	 */
	public void setObject(int index, Object value, int type) throws DbException;

	public void setObject(int index, Object value, int type, int scale)
			throws DbException;

	public void setString(int index, String value) throws DbException;

	public void setBigDecimal(int index, BigDecimal value) throws DbException;

	public void setURL(int index, URL value) throws DbException;

	public void setDate(int index, Date value) throws DbException;

	public void setDate(int index, Date value, Calendar calendar) throws DbException;

	public void setTime(int index, Time value) throws DbException;

	public void setTime(int index, Time value, Calendar calendar) throws DbException;

	public void setTimestamp(int index, Timestamp value) throws DbException;

	public void setTimestamp(int index, Timestamp value, Calendar calendar)
			throws DbException;

	public void setShort(int index, short value) throws DbException;

	public void setBoolean(int index, boolean value) throws DbException;

	public void setBytes(int index, byte[] value) throws DbException;

	/**
	 * executeQuery returns a QueryResult to step through with next, executeUpdate returns an int,
	 * and execute returns a boolean.
	 */
	public QueryResult executeQuery() throws DbException;

	/**
	 * setNull needs both an int type code and a type name; there is no two-argument form.
	 */
	public void setNull(int index, int type, String typeName) throws DbException;

	public void setAsciiStream(int index, InputStream value) throws DbException;

	public void setAsciiStream(int index, InputStream value, int length)
			throws DbException;

	public void setAsciiStream(int index, InputStream value, long length)
			throws DbException;

	public void setNCharacterStream(int index, Reader value) throws DbException;

	public void setNCharacterStream(int index, Reader value, long length)
			throws DbException;

	public void setNString(int index, String value) throws DbException;

	public int executeUpdate() throws DbException;

	public void setBlobStream(int index, InputStream value) throws DbException;

	public void setBlobStream(int index, InputStream value, int length)
			throws DbException;

	public void setBlobStream(int index, InputStream value, long length)
			throws DbException;

	public void setNClobReader(int index, Reader value) throws DbException;

	public void setNClobReader(int index, Reader value, long length)
			throws DbException;

	/**
	 * Unlike the usual row limit and fetch size settings, setMaxRows and setFetchSize here take a
	 * parameter index as their first argument.
	 */
	public void setMaxRows(int index, int value) throws DbException;

	public void clearParameters() throws DbException;

	public void setNClob(int index, Reader value) throws DbException;

	public void setNClob(int index, Reader value, long length) throws DbException;

	public void setFetchSize(int index, int value) throws DbException;

	public boolean execute() throws DbException;

	public void addBatch() throws DbException;

	public ColumnMetaData getMetaData() throws DbException;

	public ParameterMetaData getParameterMetaData() throws DbException;

}
