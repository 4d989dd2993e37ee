/*
 * Pairs one Advice with a Result status object.
 */
package com.lansatec.dafenba.ui.mark.dto;

import com.lansatec.dafenba.dto.Result;

public class ResponsAdviceDetail
{
	public Advice advice;
	public Result result;
}
