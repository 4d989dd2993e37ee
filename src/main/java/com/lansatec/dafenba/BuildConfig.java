package com.lansatec.dafenba;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
