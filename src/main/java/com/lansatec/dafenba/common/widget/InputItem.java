/*
 * Compound input row that inflates the input_item layout into itself, showing a title label beside
 * an editable field. The two-argument constructor also reads the title and the hint from the
 * InputItem XML attributes. getValue returns the user's text with surrounding whitespace trimmed.
 */
package com.lansatec.dafenba.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansatec.dafenba.R;

public class InputItem extends LinearLayout {

	private Context mContext;

	private TextView titleLabel;// 标题
	private EditText contentEditTxtView;// 内容

	private String title;// 控件左侧部分标题
	private String hint;// 控件右侧部分提示填写内容

	/**
	 * Rows created in code skip attribute reading, so the label and hint stay as the layout
	 * defines them until setTitle is called.
	 */
	public InputItem(Context context) {
		super(context);
		mContext = context;
		init();
	}
	
	public InputItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();

		// Runs after init() so the views exist. A missing attribute gives null, which shows as
		// empty text.
		TypedArray a = mContext.obtainStyledAttributes(attrs,
				R.styleable.InputItem);
		title = a.getString(R.styleable.InputItem_title);
		hint = a.getString(R.styleable.InputItem_titleHint);

		titleLabel.setText(title);
		contentEditTxtView.setHint(hint);
	}

	/**
	 * 初始化回复控件
	 */
	private void init() {
		// Passing this as the root attaches the layout's views to this row, so the findViewById
		// calls below find them; it must run before any access to the label or the field.
		LayoutInflater.from(mContext).inflate(R.layout.input_item, this);

		titleLabel = (TextView) findViewById(R.id.title);
		contentEditTxtView = (EditText) findViewById(R.id.content);
	}

	public String getValue() {
		// Trims surrounding whitespace, so input that is only spaces returns an empty string.
		return contentEditTxtView.getText().toString().trim();
	}
	
	/**
	 * Changes only the displayed label; the title field keeps the XML value.
	 */
	public void setTitle(String title) {
		titleLabel.setText(title);
	}
}
