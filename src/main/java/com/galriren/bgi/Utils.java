package com.galriren.bgi;

/**
 * The login's "origin" value, also kept in the "ORIGIN" preference.
 */
public class Utils {

	public static String origin;
}
