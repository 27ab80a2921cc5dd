/*
 * Registers polygons with native Yolbil by sending their coordinates and their fill and border
 * colors split into channels. Each polygon is kept in a 256-slot table indexed by its native id,
 * and all access goes through one lock.
 */
package com.evmeno.yolbilnativemodule;

import android.graphics.Color;

public class PolygonLayer 
{	
	private final static Object LOCK = new Object();

	static Polygon[] polygonList = new Polygon[256];

	public static void add(Polygon p)
	{		
		synchronized(LOCK)
		{
			float[] xArray=new float[p.geometry.size()];
			float[] yArray = new float[p.geometry.size()];
			
			for(int i=0; i<p.geometry.size(); i++)
			{
				xArray[i] = (float)p.geometry.get(i).x;
				yArray[i] = (float)p.geometry.get(i).y;			
			}

			// Channels come from Color as 0 to 255 integers passed as floats, e.g. an opaque red
			// fill sends 255, 0, 0, 255.
			float r = Color.red(p.style.fillColor);
			float g = Color.green(p.style.fillColor);
			float b = Color.blue(p.style.fillColor);
			float a = Color.alpha(p.style.fillColor);
			float br = Color.red(p.style.borderColor);
			float bg = Color.green(p.style.borderColor);
			float bb = Color.blue(p.style.borderColor);
			float ba = Color.alpha(p.style.borderColor);

			p.nativeId = Yolbil.AddPolygon(xArray, yArray, r, g, b, a, br, bg, bb, ba);
			if(p.nativeId != -1)
				polygonList[p.nativeId] = p;	
		}

	}

	public static boolean remove(Polygon p)
	{
		synchronized(LOCK)
		{
			// Ids outside 0 to 255 return false with no native call. Otherwise the slot is cleared
			// and true is returned, whatever the native removal does.
			if(p.nativeId >= 256 || p.nativeId < 0)
				return false;
			
			polygonList[p.nativeId] = null;
			Yolbil.RemovePolygon(p.nativeId);
			return true;
		}
	}

	public static void removeAllPolygon()
	{
		synchronized(LOCK)
		{
			// Each occupied slot is removed natively and then cleared, so a later call does
			// nothing for it.
			for(int i=0; i<polygonList.length; i++)
			{
				if(polygonList[i] != null)
				{
					Yolbil.RemovePolygon(i);
					polygonList[i] = null;
				}
			}
		}
	}

}
