/*
 * Holds a package-private list of Comments, created empty when the object is built.
 */
package com.lansatec.dafenba.dto;

import java.util.ArrayList;
import java.util.List;

public class UserMark {
    List<Comments> commentses = new ArrayList<Comments>();

}
