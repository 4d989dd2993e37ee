/*
 * Holds every RequestAdvice field plus a flag recording whether it was viewed.
 */
package com.lansatec.dafenba.ui.mark.dto;

import java.io.Serializable;

public class Advice extends RequestAdvice implements Serializable
{
	/**是否查看过**/
	public boolean isView;
}
