/*
 * Names the three dashboard measures a sub-grade value can belong to.
 */
package com.lansatec.dafenba.ui.mark.controller;

public enum DashBoardEnum {
    MATCH, SIZE, COLOR
}
