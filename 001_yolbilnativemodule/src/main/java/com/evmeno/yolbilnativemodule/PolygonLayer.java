/*
 * Bridges Polygon objects to the native Yolbil map. add flattens the vertices into x and y arrays,
 * splits the fill and border ARGB colors into 0–255 channel floats, and stores the returned native
 * id on the polygon. remove passes that id back and returns true.
 */
package com.evmeno.yolbilnativemodule;

import android.graphics.Color;

public class PolygonLayer {
	public static void add(Polygon p){
		float[] xArray = new float[p.geometry.size()];
		float[] yArray = new float[p.geometry.size()];
		
		for(int i = 0; i < p.geometry.size(); i++){
			xArray[i] = p.geometry.get(i).x;
			yArray[i] = p.geometry.get(i).y;			
		}
		
		float r = Color.red(p.style.fillColor);
		float g = Color.green(p.style.fillColor);
		float b = Color.blue(p.style.fillColor);
		float a = Color.alpha(p.style.fillColor);
		
		float br = Color.red(p.style.borderColor);
		float bg = Color.green(p.style.borderColor);
		float bb = Color.blue(p.style.borderColor);
		float ba = Color.alpha(p.style.borderColor);
		
		p.nativeId = Yolbil.AddPolygon(xArray, yArray, r, g, b, a, br, bg, bb, ba);
	}
	
	public static boolean remove(Polygon p){
		Yolbil.RemovePolygon(p.nativeId);
		return true;
	}
	
	
	
}
