/*
 * Three follow-related int counters, each zero until assigned.
 */
package com.lansatec.dafenba.ui.mine.dto;

public class Count {

    public int followCount;

    public int followerCount;

    public int newFollowerCount;
}
