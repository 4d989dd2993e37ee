package com.lansatec.dafenba.dto;

/**
 * Top-level wrapper whose single field holds the image payload.
 */
public class HomePageImg {
    public Data data;
}
