/*
 * Declares a cursor over query rows, with method names following java.sql.ResultSet. It covers
 * moving between rows, reading and updating column values by int position or by String label,
 * changing rows, and reading type, concurrency, holdability and fetch settings. Reads and updates
 * come in parallel by-index and by-label families. Several getters of the same kind differ only by
 * a numeric suffix whose meaning changes from kind to kind. Large-object and structured values use
 * this package's own types, apart from a few update overloads that accept the java.sql ones. It
 * can be closed through try-with-resources.
 */
package com.tortetec.jdbc;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

public interface QueryResult extends Wrapper,AutoCloseable {

	/**
	 * getArray and the other large-object getters return this package's Array2, Clob2, Blob2 and
	 * Ref2, not the java.sql types imported above.
	 */
	public Array2 getArray(int i) throws DbException;

	public Clob2 getClob(String colName) throws DbException;

	/**
	 * beforeFirst, afterLast, first and last return nothing. Unlike next, absolute and relative,
	 * they give no sign of whether a row is there, so use isFirst, isLast, isEmpty or getRowCount
	 * afterwards.
	 */
	public void beforeFirst() throws DbException;

	public Blob2 getBlob(String colName) throws DbException;

	public URL getURL(int colIndex) throws DbException;

	public void afterLast() throws DbException;

	public String getNString(String columnLabel) throws DbException;

	public Ref2 getRef(int i) throws DbException;

	public void first() throws DbException;

	public Reader getCharacterStream(String columnLabel) throws DbException;

	public Clob2 getClob(int i) throws DbException;

	public void last() throws DbException;

	public Blob2 getBlob(int i) throws DbException;

	public Statement getStatement() throws DbException;

	/**
	 * getString and getString2 both take an int column and can only be told apart by name;
	 * getString(String) is the by-label form.
	 */
	public String getString(int columnIndex) throws DbException;

	public int getFetchSize() throws DbException;

	public Reader getCharacterStream(int columnIndex) throws DbException;

	public boolean isClosed() throws DbException;

	/**
	 * The generic forms convert to the requested class. The Map forms take a class map of the same
	 * shape that SQLData.readSQL accepts.
	 */
	public <T> T getObject(int columnIndex, Class<T> type) throws DbException;

	public Object getObject(int columnIndex, Map<String, Class<?>> map)
			throws DbException;

	public <T> T getObject(String columnLabel, Class<T> type) throws DbException;

	public Object getObject(String columnLabel, Map<String, Class<?>> map)
			throws DbException;

	public String getString2(int columnIndex) throws DbException;

	public String getString(String columnIndex) throws DbException;

	/**
	 * These forms pass the scale explicitly; the scale-free forms are getBigDecimal2 by index and
	 * getBigDecimal3 by label.
	 */
	public BigDecimal getBigDecimal(int columnIndex, int scale)
			throws DbException;

	public BigDecimal getBigDecimal(String columnLabel, int scale)
			throws DbException;
	
	public Date getDate(int columnIndex, Calendar cal)
			throws DbException;
	
	public Date getDate(String columnIndex, Calendar cal)
			throws DbException;
	
	
	
	/**
	 * By-index update setters for the current row; each has a by-label twin further down that
	 * takes a String column name.
	 */
	public void	updateByte(int columnIndex, byte x) throws DbException;

	public void	updateDouble(int columnIndex, double x) throws DbException;

	public void	updateFloat(int columnIndex, float x) throws DbException;

	public void	updateLong(int columnIndex, long x) throws DbException;

	/**
	 * updateRef, updateBlob and updateClob are declared both with this package's Ref2, Blob2 and
	 * Clob2 and with the imported java.sql Ref, Blob and Clob. The overloads differ only in that
	 * type, so a null argument does not compile without a cast.
	 */
	public void	updateRef(int columnIndex, Ref2 x) throws DbException;

	public void	updateBlob(int columnIndex, Blob2 x) throws DbException;

	public void	updateClob(int columnIndex, Clob2 x) throws DbException;

	public void	updateBinaryStream(int columnIndex,
			InputStream x) throws DbException;
	
	public void	updateBinaryStream(int columnIndex,
			InputStream x, int length) throws DbException;
	
	public void	updateBinaryStream(int columnIndex,
			InputStream x,
			long length) throws DbException;

	public void	updateCharacterStream(int columnIndex,
			Reader x) throws DbException;
	
	public void	updateCharacterStream(int columnIndex,
			Reader x,
			int length) throws DbException;
	
	public void	updateCharacterStream(int columnIndex,
			Reader x,
			long length) throws DbException;

	public void	updateObject(int columnIndex, Object x) throws DbException;
	
	public void	updateObject(int columnIndex, Object x,
			int scaleOrLength) throws DbException;

	public void	updateString(int columnIndex, String x) throws DbException;

	public void	updateBigDecimal(int columnIndex,
			BigDecimal x) throws DbException;

	/**
	 * updateArray is declared with java.sql.Array, whereas getArray returns Array2.
	 */
	public void	updateArray(int columnIndex, Array x) throws DbException;

	public void	updateBlob(int columnIndex, 
			Blob x) throws DbException;

	public void	updateClob(int columnIndex, 
			Clob x) throws DbException;

	public void	updateDate(int columnIndex,
			Date x) throws DbException;

	public void	updateRef(int columnIndex, Ref x) throws DbException;

	public void	updateTime(int columnIndex,
			Time x) throws DbException;

	public void	updateTimestamp(int columnIndex,
			Timestamp x) throws DbException;

	public void	updateShort(int columnIndex, short x) throws DbException;

	public void	updateBoolean(int columnIndex, boolean x) throws DbException;

	public void	updateBytes(int columnIndex, byte[] x) throws DbException;
	
	
	
	public void	updateByte(String columnName, byte x) throws DbException;

	public void	updateDouble(String columnName, double x) throws DbException;

	public void	updateFloat(String columnName, float x) throws DbException;

	public void	updateLong(String columnName, long x) throws DbException;

	public void	updateRef(String columnName, Ref2 x) throws DbException;

	public void	updateBlob(String columnName, Blob2 x) throws DbException;

	public void	updateClob(String columnName, Clob2 x) throws DbException;

	public void	updateBinaryStream(String columnName,
			InputStream x) throws DbException;
	
	public void	updateBinaryStream(String columnName,
			InputStream x, int length) throws DbException;
	
	public void	updateBinaryStream(String columnName,
			InputStream x,
			long length) throws DbException;

	public void	updateCharacterStream(String columnName,
			Reader x) throws DbException;
	
	public void	updateCharacterStream(String columnName,
			Reader x,
			int length) throws DbException;
	
	public void	updateCharacterStream(String columnName,
			Reader x,
			long length) throws DbException;

	public void	updateObject(String columnName, Object x) throws DbException;
	
	public void	updateObject(String columnName, Object x,
			int scaleOrLength) throws DbException;

	public void	updateString(String columnName, String x) throws DbException;

	public void	updateBigDecimal(String columnName,
			BigDecimal x) throws DbException;

	public void	updateArray(String columnName, Array x) throws DbException;

	public void	updateBlob(String columnName, 
			Blob x) throws DbException;

	public void	updateClob(String columnName, 
			Clob x) throws DbException;

	public void	updateDate(String columnName,
			Date x) throws DbException;

	public void	updateRef(String columnName, Ref x) throws DbException;

	public void	updateTime(String columnName,
			Time x) throws DbException;

	public void	updateTimestamp(String columnName,
			Timestamp x) throws DbException;

	public void	updateShort(String columnName, short x) throws DbException;

	public void	updateBoolean(String columnName, boolean x) throws DbException;

	public void	updateBytes(String columnName, byte[] x) throws DbException;
	
	public boolean isBeforeFirst() throws DbException;
	
	public Time	getTime(int columnIndex, Calendar cal) throws DbException;
	
	public Time	getTime(String columnLabel, Calendar cal) throws DbException;
	
	
	public void	updateAsciiStream(String columnLabel,
		            InputStream x) throws DbException;


	public void	updateAsciiStream(String columnLabel,
                         InputStream x,
                         int length) throws DbException;
	
	public void	updateAsciiStream(String columnLabel,
			InputStream x,
			long length) throws DbException;
	
	public void	updateNCharacterStream(String columnLabel,
			Reader reader) throws DbException;
	
	public void	updateNCharacterStream(String columnLabel,
			Reader reader,
			long length) throws DbException;

	public void	updateNString(String columnLabel, String nString) throws DbException;

	public void	updateInt(String columnLabel, int x) throws DbException;

	/**
	 * next is the only forward move that returns a boolean, which makes it the loop condition for
	 * walking rows.
	 */
	public boolean next() throws DbException;

	public boolean getBoolean(int columnIndex)throws DbException;
	
	public boolean getBoolean(String columnLabel) throws DbException;
	
	public void	updateAsciiStream(int columnIndex,
            InputStream x) throws DbException;
	
	public void	updateAsciiStream(int columnIndex,
            InputStream x,
            int length) throws DbException;

	public void	updateAsciiStream(int columnIndex,
            InputStream x,
            long length) throws DbException;

	public void	updateNCharacterStream(int columnIndex,
							Reader x) throws DbException;

	public void	updateNCharacterStream(int columnIndex,
							Reader x,
							long length) throws DbException;

	public void	updateNString(int columnIndex, String nString) throws DbException;

	public void	updateInt(int columnIndex, int x) throws DbException;

	public Timestamp getTimestamp(int columnIndex, Calendar cal)
			throws DbException;

	public Timestamp getTimestamp(String columnLabel, Calendar cal)
			throws DbException;
	
	/**
	 * The numeric suffix does not track the argument kind. getByte and getShort take an index
	 * while getByte2 and getShort2 take a label. getInt, getLong, getFloat and getDouble take a
	 * label, and their 2 forms take an index.
	 */
	public byte getByte(int columnIndex) throws DbException;
	
	public byte getByte2(String columnLabel) throws DbException;
	
	public DbWarning getWarnings() throws DbException;
	
	public SQLXML getSQLXMLAt(int columnIndex) throws DbException;
	
	/**
	 * updateBlob2 binds a stream, with or without a long length. updateNClob and updateNClob2 both
	 * take a Reader in the same two shapes, so the name alone picks between them.
	 */
	public void updateBlob2(int columnIndex,
			InputStream inputStream) throws DbException;
	
	public void updateBlob2(int columnIndex,
			InputStream inputStream,
			long length) throws DbException;
	
	public void updateNClob(int columnIndex, Reader reader)throws DbException;

	public void updateNClob(int columnIndex,
			Reader reader,
			long length) throws DbException;
	
	public void updateBlob2(String columnLabel,
			InputStream inputStream) throws DbException;
	
	public void updateBlob2(String columnLabel,
			InputStream inputStream,
			long length) throws DbException;
	
	public void updateNClob(String columnLabel, Reader reader)throws DbException;

	public void updateNClob(String columnLabel,
			Reader reader,
			long length) throws DbException;
	
	
	/**
	 * Redeclared so that try-with-resources over a QueryResult deals with DbException instead of
	 * the Exception that AutoCloseable.close declares.
	 */
	@Override
	public void	close() throws DbException;
	
	public short getShort(int columnIndex) throws DbException;
	
	public short getShort2(String columnLabel) throws DbException;
	
	public void	clearWarnings() throws DbException;
	
	public void	updateNClob2(int columnIndex,
			Reader reader) throws DbException;
	
	public void	updateNClob2(int columnIndex,
			Reader reader,
			long length) throws DbException;
	
	public void	updateNClob2(String columnLabel,
			Reader reader) throws DbException;
	
	public void	updateNClob2(String columnLabel,
			Reader reader,
			long length) throws DbException;
	
	public int getInt(String columnLabel) throws DbException;
	
	public int getInt2(int columnIndex) throws DbException;
	
	public String getCursorName() throws DbException;
	
	public long getLong(String columnIndex) throws DbException;
	
	public long getLong2(int columnIndex) throws DbException;
	
	public ColumnMetaData getMetaData() throws DbException;
	
	public float getFloat(String columnIndex) throws DbException;
	
	public float getFloat2(int columnIndex) throws DbException;
	
	public boolean isAfterLast() throws DbException;
	
	public double getDouble(String columnIndex) throws DbException;
	
	public double getDouble2(int columnIndex) throws DbException;
	
	public boolean isFirst() throws DbException;
	
	public byte[] getBytes(String columnIndex) throws DbException;
	
	public byte[] getBytes2(int columnIndex) throws DbException;
	
	public boolean isLast() throws DbException;
	
	/**
	 * getDate2 reads by label and getDate3 by index. Time uses getTime3 and getTime4, and
	 * timestamp uses getTimestamp2 and getTimestamp3, in the same label-then-index order.
	 */
	public Date getDate2(String columnIndex) throws DbException;
	
	public Date getDate3(int columnIndex) throws DbException;
	
	public boolean rowUpdated() throws DbException;
	
	public Time getTime3(String columnIndex) throws DbException;
	
	public Time getTime4(int columnIndex) throws DbException;
	
	public void insertRow() throws DbException;
	
	public Timestamp getTimestamp2(String columnIndex) throws DbException;
	
	public Timestamp getTimestamp3(int columnIndex) throws DbException;
	
	public void updateRow() throws DbException;
	
	/**
	 * For ASCII, Unicode and binary streams, the unsuffixed getter takes a label and the 2 form an
	 * index.
	 */
	public InputStream getAsciiStream(String columnIndex) throws DbException;
	
	public InputStream getAsciiStream2(int columnIndex) throws DbException;
	
	public boolean rowInserted() throws DbException;
	
	public InputStream getUnicodeStream(String columnIndex) throws DbException;
	
	public InputStream getUnicodeStream2(int columnIndex) throws DbException;
	
	public boolean rowDeleted() throws DbException;
	
	public int getRowCount() throws DbException;
	
	public InputStream getBinaryStream(String columnIndex) throws DbException;
	
	public InputStream getBinaryStream2(int columnIndex) throws DbException;
	
	/**
	 * getObject2 takes a label and getObject3 an index, while getBytes and getBytes2 follow the
	 * unsuffixed-label, suffixed-index pattern.
	 */
	public Object getObject2(String columnIndex) throws DbException;
	
	public Object getObject3(int i) throws DbException;
	
	public boolean isOpen() throws DbException;
	
	/**
	 * getType, getConcurrency and getHoldability return int codes that the TYPE_, CONCUR_ and HOLD
	 * or CLOSE constants at the end name.
	 */
	public  int getType() throws DbException;
	
	public  int findColumn(String columnName) throws DbException;
	
	/**
	 * getNCharacterStream takes an index and getNCharacterStream2 a label, the reverse of the
	 * stream getters above.
	 */
	public  Reader getNCharacterStream(int columnIndex) throws DbException;
		
	public  int getConcurrency() throws DbException;
	
	public int getHoldability() throws DbException;
	
	public Reader getNCharacterStream2(String columnIndex) throws DbException;
	
	public BigDecimal getBigDecimal3(String columnIndex) throws DbException;
	
	public BigDecimal getBigDecimal2(int columnIndex) throws DbException;
	
	/**
	 * absolute takes a row number and relative a row offset, and both report the outcome as a
	 * boolean.
	 */
	public boolean absolute(int row) throws DbException;
	
	/**
	 * getFetchDirection and setFetchDirection exchange a plain int, to be compared with the FETCH_
	 * constants of this interface.
	 */
	public int getFetchDirection() throws DbException;
	
	public void setFetchDirectionByName(String columnName) throws DbException;
	
	public boolean relative(int rows) throws DbException;
	
	/**
	 * Returns this package's SQLData rather than an NClob type; its getData and getSQLTypeName are
	 * then read from it.
	 */
	public SQLData getNClobByName(String columnName) throws DbException;
	
	public RowId getRowId(int columnIndex) throws DbException;
	
	public boolean isNull() throws DbException;
	
	public void setFetchDirection(int direction)throws DbException;
	
	public SQLXML getSQLXMLByName(String columnName) throws DbException;
	
	public boolean isEmpty() throws DbException;
	
	public void setFetchSize(int rowCount)throws DbException;
	
	public URL getURLByName(String columnName) throws DbException;
	
	public boolean isReadable()throws DbException;
	
	public void setRowStatus(int rowStatus)throws DbException;
	
	public Array2 getArrayByName(String columnName)throws DbException;
	
	public void cancelRowUpdates()throws DbException;
	
	public Ref2 getRefByName(String columnName)throws DbException;

	
	public SQLData getNClobAt(int columnIndex) throws DbException;
	
	public void moveToInsertRow()throws DbException;
	
	public RowId getRowIdByName(String columnName)throws DbException;
	
	public void moveToCurrentRow()throws DbException;
	
	/**
	 * Four groups of int codes: scroll type, fetch direction, concurrency and holdability. Their
	 * ranges, 1000 to 1002, 1003 to 1005, 1007 to 1008 and 1 to 2, do not overlap, so each code
	 * identifies its group. The type and fetch values differ from java.sql.ResultSet's constants
	 * of the same names, so those cannot be passed in their place.
	 */
	public static final int TYPE_FORWARD_ONLY = 1000;
	public static final int TYPE_SCROLL_INSENSITIVE = 1001;
	public static final int TYPE_SCROLL_SENSITIVE = 1002;

	public static final int FETCH_FORWARD = 1003;
	public static final int FETCH_REVERSE = 1004;
	public static final int FETCH_UNKNOWN = 1005;

	public static final int CONCUR_READ_ONLY = 1007;
	public static final int CONCUR_UPDATABLE = 1008;

	public static final int HOLD_CURSORS_OVER_COMMIT = 1;
	public static final int CLOSE_CURSORS_AT_COMMIT = 2;
}
