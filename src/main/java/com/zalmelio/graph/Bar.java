/*
 * Plain holder that BarGraph.onDraw reads: color goes to Paint.setColor, valueString and name are
 * drawn as given, and value sets the height.
 */
package com.zalmelio.graph;

/**
 * One bar of a BarGraph: its colour, the name under it, the text over it and the value that
 * sets its height.
 */
public class Bar {

	/**
	 * An ARGB int as Paint.setColor takes it; the alpha byte counts, so an int such as 0xff0000
	 * draws fully transparent.
	 */
	private int color;
	private String name;
	private String valueString;
	/**
	 * Scaled against the largest and smallest value of all bars in the graph.
	 */
	private int value;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValueString() {
		return valueString;
	}

	public void setValueString(String valueString) {
		this.valueString = valueString;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
