/*
 * Describes a road segment with its end nodes, flow, parent and point geometry. It also supplies
 * bAcronym, which expands Turkish road-name abbreviations and is used by NavigationDirection too.
 */
package com.evmeno.yolbilnativemodule;

import java.util.ArrayList;

public class Network {
	public int fromNode;
	public int toNode;
	public String name;
	public int directionFlow;
	public int parentId;
	public ArrayList<Point> geometry;

	/**
	 * Private, as is addPoint, so geometry starts empty and grows only from inside this class.
	 */
	private Network(String name, int fromNode, int toNode, int directionFlow,
			int parentId) {
		this.name = Network.bAcronym(name);
		this.fromNode = fromNode;
		this.toNode = toNode;
		this.directionFlow = directionFlow;
		this.parentId = parentId;
		this.geometry = new ArrayList<Point>();
	}
	private void addPoint(float x, float y) {
		Point p = new Point(x,y);
		geometry.add(p);
	}

	public static String bAcronym(String withAbbreviations)
	{
		if(withAbbreviations == null)
		{
			return null;
		}
		String withoutAbbreviations = withAbbreviations;
		// Each pattern needs a leading space, so "Atatürk Cd." becomes "Atatürk Caddesi" but a
		// name starting with "Cd." is left as is; the dot is escaped because replaceAll takes a
		// regex.
		withoutAbbreviations = withoutAbbreviations
				.replaceAll(" Sk\\.", " Sokak");
		withoutAbbreviations = withoutAbbreviations.replaceAll(" Cd\\.",
				" Caddesi");
		withoutAbbreviations = withoutAbbreviations.replaceAll(" Blv\\.",
				" Bulvarı");
		withoutAbbreviations = withoutAbbreviations.replaceAll(" Çk\\.",
				" Çıkmazı");
		withoutAbbreviations = withoutAbbreviations.replaceAll(" Mh\\.",
				" Mahallesi");
		withoutAbbreviations = withoutAbbreviations.replaceAll(" Bld\\.",
				" Beldesi");
		// OSB is replaced anywhere with space-padded text, so "Ankara OSB" becomes "Ankara
		// Organize Sanayi Bölgesi ".
		withoutAbbreviations = withoutAbbreviations.replaceAll("OSB", " Organize Sanayi Bölgesi ");
		return withoutAbbreviations;
	}
}
