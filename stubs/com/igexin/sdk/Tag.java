/*
 * Stands in for the Getui push SDK (com.igexin.sdk), which no registry here serves: a tag that
 * groups installs for pushes.
 */
package com.igexin.sdk;

public class Tag {

    private String name;

    public void setName(String name) {
        this.name = name;
    }
}
