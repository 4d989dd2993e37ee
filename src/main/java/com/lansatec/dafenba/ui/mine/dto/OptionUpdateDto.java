/*
 * Carries a long userId and a dto.Option in userOption.
 */
package com.lansatec.dafenba.ui.mine.dto;

import com.lansatec.dafenba.dto.Option;

public class OptionUpdateDto {
    public long userId;
    public Option userOption;
}
