/*
 * Declares no fields, so each instance carries no data.
 */
package com.lansatec.dafenba.ui.mine.dto;

public class PostSuccessDto {
}
