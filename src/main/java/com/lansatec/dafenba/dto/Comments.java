/*
 * Empty class with no fields; it serves as the element type of UserMark's list.
 */
package com.lansatec.dafenba.dto;

public class Comments {
}
