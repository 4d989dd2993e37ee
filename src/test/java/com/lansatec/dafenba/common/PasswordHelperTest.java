/*
 * Pins encryptPwd to one fixed digest. The name mixes Latin and Chinese characters, so changing
 * the charset used before BASE64, or the hashing order, makes the test fail.
 */
package com.lansatec.dafenba.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.lansatec.dafenba.helper.PasswordHelper;

@RunWith(RobolectricTestRunner.class)
public class PasswordHelperTest {

	/**
	 * SHA1(SHA1(password) + BASE64(username)), both SHA1 as lower-case hex and BASE64 without line
	 * breaks: the value Login/Register/ResetPwd send and the server compares.
	 */
	@Test
	public void encryptPwdIsSha1OfSha1PasswordAndBase64Name() {
		// Arguments are the name first, then the password.
		assertEquals("5ea8ffc64febfe1f35b72d3a04fd49991a912d5b", PasswordHelper.encryptPwd("zhang三", "pass123"));
	}
}
