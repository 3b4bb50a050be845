/*
 * Adds nothing to BarGraph but a constructor with the (Context, AttributeSet) signature that
 * layout inflation calls.
 */
package com.zalmelio.graph;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The graphs screen's second kind of graph, for clouds, pressure, wind and rain; it draws its
 * bars as BarGraph does.
 */
public class BarGraph2 extends BarGraph {

	public BarGraph2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
