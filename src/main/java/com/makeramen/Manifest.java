/*
 * This holds one permission name, the same string declared in each Manifest class here.
 */
package com.makeramen;

public final class Manifest {

	public static final class permission {

		public static final String GetuiService = "getui.permission.GetuiService";
	}
}
