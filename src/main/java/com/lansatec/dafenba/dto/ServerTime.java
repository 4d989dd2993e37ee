/*
 * Holds one time value, boxed so that an absent value stays null.
 */
package com.lansatec.dafenba.dto;

public class ServerTime {
    public Long time;
}
