/*
 * Runtime field annotation that maps an entity field to a column. It gives the column name, the
 * SQL type string from SqlType, and whether the column is the row key.
 */
package com.evbetia.base.sql;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SqlSet 
{
	String name();
	String type();
	boolean isKey() default false;
}
