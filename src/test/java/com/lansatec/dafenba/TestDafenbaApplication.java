/*
 * Backend.start runs before super.onCreate, so everything DafenbaApplication sets up at creation
 * already sees the in-memory backend.
 */
package com.lansatec.dafenba;

import com.lansatec.dafenba.testing.Backend;

/**
 * Robolectric uses this class (found by its "Test" prefix) as the application in every test: it points
 * the app at the in-memory backend before anything runs, so no test reaches the addresses the code names.
 */
public class TestDafenbaApplication extends DafenbaApplication {
	@Override
	public void onCreate() {
		Backend.start();
		super.onCreate();
	}
}
