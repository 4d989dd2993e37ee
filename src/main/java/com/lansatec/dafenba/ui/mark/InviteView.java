/*
 * Marker type with no members; InviteActivity implements it.
 */
package com.lansatec.dafenba.ui.mark;

public interface InviteView {

}
