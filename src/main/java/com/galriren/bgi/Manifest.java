/*
 * Holds the package's C2D_MESSAGE permission name as a string constant.
 */
package com.galriren.bgi;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.galriren.bgi.permission.C2D_MESSAGE";
	}
}
