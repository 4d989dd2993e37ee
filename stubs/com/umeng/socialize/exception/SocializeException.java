/*
 * Stands in for the Umeng social SDK (com.umeng.socialize), which no registry here serves.
 * The error a sign-in listener receives.
 */
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
}
