/*
 * A custom View that scales all bars to one shared range. onDraw finds the extreme values, maps
 * value 0 to a zero line, and draws each bar centred in an equal slot across the width. setBars
 * swaps the list and invalidates the view, so a redraw follows.
 */
package com.zalmelio.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Draws its bars side by side, each as tall as its value in its colour, with its value string
 * over it and its name under the graph. Bars stand on the zero line, and negative values hang
 * below it.
 */
public class BarGraph extends View {

	/**
	 * setBars assigns the caller's list directly, so later changes to that list show at the next
	 * draw.
	 */
	private ArrayList<Bar> bars = new ArrayList<Bar>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BarGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBars(ArrayList<Bar> bars) {
		this.bars = bars;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bars.isEmpty())
			return;

		// 12 dp converted to pixels, so text keeps its size across screen densities.
		float textSize = 12 * getResources().getDisplayMetrics().density;
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);

		// Starting both at 0 keeps the zero line inside the range even when all values share one
		// sign.
		int max = 0, min = 0;
		for (Bar bar : bars) {
			max = Math.max(max, bar.getValue());
			min = Math.min(min, bar.getValue());
		}

		// Room for a line of text over the highest bar and one under the lowest.
		float top = textSize * 1.5f;
		float height = getHeight() - textSize * 3;
		// Pixels per unit; the floor of 1 avoids a division by zero when every value is 0.
		// Example: values 10 and -5 over 300 px give 300 / 15 = 20 px per unit.
		float scale = height / Math.max(max - min, 1);
		// With max 10, top 18 and scale 20, the zero line sits at y 218, and a bar of -5 reaches
		// down to y 318.
		float zero = top + max * scale;
		float slot = getWidth() / (float) bars.size();

		for (int i = 0; i < bars.size(); i++) {
			Bar bar = bars.get(i);
			// Taking the min and max of the two edges lets one drawRect call serve positive bars
			// above zero and negative ones below it.
			float barTop = Math.min(zero, zero - bar.getValue() * scale);
			float barBottom = Math.max(zero, zero - bar.getValue() * scale);
			float centre = slot * i + slot / 2;

			paint.setColor(bar.getColor());
			// Each bar takes the middle two thirds of its slot, leaving a sixth of a slot free on
			// each side.
			canvas.drawRect(centre - slot / 3, barTop, centre + slot / 3, barBottom, paint);
			paint.setColor(Color.WHITE);
			// The value text sits just above the bar's upper edge; for a negative bar that edge is
			// the zero line.
			canvas.drawText(bar.getValueString(), centre, barTop - textSize / 3, paint);
			// Every name shares one baseline near the bottom of the view, inside the reserved text
			// room.
			canvas.drawText(bar.getName(), centre, getHeight() - textSize / 3, paint);
		}
	}
}
