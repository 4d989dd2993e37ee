/*
 * This holds the same single permission name string that the other Manifest classes declare.
 */
package com.nirhart.parallaxscroll;

public final class Manifest {

	public static final class permission {

		public static final String GetuiService = "getui.permission.GetuiService";
	}
}
