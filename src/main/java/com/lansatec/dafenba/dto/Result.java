/*
 * Serializable outcome made of a success flag and message text.
 */
package com.lansatec.dafenba.dto;

import java.io.Serializable;

public class Result implements Serializable {
    public boolean success;
    public String msg;
}
