/*
 * Serializable message made of a title and content, both plain strings.
 */
package com.lansatec.dafenba.dto;

import java.io.Serializable;

public class SystemMsg implements Serializable {

    public String title;

    public String content;

}
