/*
 * Declares per-column description queries for a query's columns: the column count, names, labels,
 * owning table and schema, type, size, precision and nullability. Each query is addressed by an
 * int column position and reports failure as DbException. QueryResult.getMetaData and
 * ParameterizedStatement.getMetaData both return this type.
 */
package com.tortetec.jdbc;

public interface ColumnMetaData extends Wrapper {

	abstract public int getColumnCount() throws DbException;
	
	abstract public boolean isAutoIncrement(int column)throws DbException;
	abstract public boolean isCaseSensitive(int column)throws DbException;
	abstract public boolean isSearchable(int column)throws DbException;
	abstract public boolean isCurrency(int column)throws DbException;
	abstract public int isNullable(int column)throws DbException;
	abstract public boolean isSigned(int column)throws DbException;
	abstract public int getColumnDisplaySize(int column)throws DbException;
	abstract public String getColumnLabel(int column)throws DbException;
	abstract public String getColumnName(int column)throws DbException;
	abstract public String getSchemaName(int column)throws DbException;
	abstract public int getPrecision(int column)throws DbException;
	abstract public int getScale(int column)throws DbException;
	abstract public String getTableName(int column)throws DbException;
	abstract public String getCatalogName(int column)throws DbException;
	abstract public int getColumnType(int column)throws DbException;
	abstract public String getColumnTypeName(int column)throws DbException;
	abstract public boolean isReadOnly(int column)throws DbException;
	abstract public boolean isWritable(int column)throws DbException;
	abstract public boolean isDefinitelyWritable(int column)throws DbException;
	
	abstract public String getColumnClassName(int column)throws DbException;
	
	/**
	 * The values match java.sql.ResultSetMetaData's constants of the same names and sit beside
	 * isNullable, which returns an int.
	 */
	public static final int columnNoNulls = 0;
	public static final int columnNullable = 1;
	public static final int columnNullableUnknown = 2;
}
