/*
 * Unchecked exception returned by DafenbaErrorHandler for every failed request; its constructors
 * mirror RuntimeException's, and the handler uses the message-and-cause form.
 */
package com.lansatec.dafenba.service;

public class DafenbaException extends RuntimeException {
	 public DafenbaException() {
	        super();
	    }

	    public DafenbaException(String detailMessage) {
	        super(detailMessage);
	    }

	    public DafenbaException(String detailMessage, Throwable throwable) {
	        super(detailMessage, throwable);
	    }

	    public DafenbaException(Throwable throwable) {
	        super(throwable);
	    }
}
