/*
 * Assigns each post kind a numeric type code: SHOW is 27, GRADE 19.
 */
package com.lansatec.dafenba.postsys.enums;

public enum PostType {

    SHOW(27), GRADE(19);

    private int type;

    PostType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
