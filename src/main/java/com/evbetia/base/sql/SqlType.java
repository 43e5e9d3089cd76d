/*
 * Type strings for SqlSet.type(). They are used both as column types in table SQL and to choose
 * how each field is read and written.
 */
package com.evbetia.base.sql;

public class SqlType 
{
	public static final String TEXT 	= "TEXT";
	public static final String INT  	= "INT";
	public static final String FLOAT 	= "REAL";
	public static final String LONG 	= "INTEGER";
	public static final String BYTES 	= "BLOB";
}
