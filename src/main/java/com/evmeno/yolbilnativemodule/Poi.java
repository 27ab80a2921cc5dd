package com.evmeno.yolbilnativemodule;

/**
 * A point of interest; instances are built from native code.
 */
public class Poi {
	public int id;
	public String name;
	public int categoryId;
	public Point location;

	/**
	 * Private, so only native code creates instances; the float coordinates are widened to double.
	 */
	private Poi(int id, String name, int categoryId, float x, float y) {
		this.id = id;
		this.name = name;
		this.categoryId = categoryId;
		this.location = new Point(x, y);
	}
}
