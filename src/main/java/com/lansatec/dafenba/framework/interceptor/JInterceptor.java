/*
 * Declares two boolean checks, one plain and one taking an Intent; the nested Stub answers false
 * to both.
 */
package com.lansatec.dafenba.framework.interceptor;

import android.content.Intent;

public interface JInterceptor
{
	boolean check();
	
	boolean check(Intent data);
	
	public static class Stub implements JInterceptor
    {
		@Override
		public boolean check()
        {
			return false;
		}
		
		@Override
		public boolean check(Intent data)
        {
			return false;
		}
	}
}
