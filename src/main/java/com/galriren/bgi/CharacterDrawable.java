package com.galriren.bgi;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;

/**
 * A letter avatar: the background colour with the character drawn white and centred, at half
 * the smaller side of the bounds.
 */
public class CharacterDrawable extends ColorDrawable {

	private final char character;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CharacterDrawable(char character, int color) {
		super(color);
		this.character = character;
		textPaint.setColor(Color.WHITE);
		textPaint.setFakeBoldText(true);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		Rect bounds = getBounds();
		textPaint.setTextSize(Math.min(bounds.width(), bounds.height()) / 2f);
		float y = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f;
		canvas.drawText(String.valueOf(character), bounds.exactCenterX(), y, textPaint);
	}
}
