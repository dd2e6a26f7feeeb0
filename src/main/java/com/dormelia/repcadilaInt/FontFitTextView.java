package com.dormelia.repcadilaInt;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its font until the text fits the width it was laid out with. Fitting
 * happens only in onSizeChanged, where the width is bounded; a measure pass (e.g. the ticker's
 * UNSPECIFIED one) keeps the natural text size and width.
 */
class FontFitTextView extends TextView {
	private float maxTextSize = 0;

	public FontFitTextView(Context context) {
		super(context);
	}

	public FontFitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw)
			refitText(w);
	}

	private void refitText(int width) {
		int available = width - getPaddingLeft() - getPaddingRight();
		if (available <= 0)
			return;
		if (maxTextSize == 0)
			maxTextSize = getTextSize();
		String text = getText().toString();
		Paint paint = new Paint(getPaint());
		float size = maxTextSize;
		paint.setTextSize(size);
		while (size > 2 && paint.measureText(text) > available) {
			size--;
			paint.setTextSize(size);
		}
		if (size != getTextSize())
			setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
}
