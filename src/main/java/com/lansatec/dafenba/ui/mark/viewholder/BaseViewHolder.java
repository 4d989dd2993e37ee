/*
 * Base class for the mark-page view holders; it keeps the Context that subclasses use to inflate
 * views and read strings.
 */
package com.lansatec.dafenba.ui.mark.viewholder;

import android.content.Context;

public class BaseViewHolder {
	protected Context mContext;
}
