/*
 * Share sources; ShareUtil sends the ordinal, so constant order matters.
 */
package com.lansatec.dafenba.utils;

/**
 * 分享的来源 (页面)。
 */
public enum ShareFrom {
	DAILYIMPROVE
}
