/*
 * Registers map markers with native Yolbil. It keeps each Java Marker in a 256-slot table indexed
 * by the native id that AddMarker returns, and all access goes through one lock.
 */
package com.evmeno.yolbilnativemodule;

public class MarkerLayer 
{			
	private final static Object LOCK = new Object();
	static Marker[] markerList = new Marker[256];
			
	public static void add(Marker m)
	{
		synchronized(LOCK)
		{
			int type = 0;
			
			switch(m.type)
			{
			// Marker types map to native codes 120 to 124; any other type falls back to 120.
			case Red: type = 120; break; //red
			case Green: type = 121; break;
			case Blue: type = 122; break;
			case Yellow: type = 123; break;
			case Building: type = 124; break;
			default: type = 120; break;
			}
			
			m.nativeId = Yolbil.AddMarker((float)m.location.x, (float)m.location.y, type);
			// A native id of -1 means the marker was not added; it then keeps -1, which remove
			// rejects.
			if(m.nativeId != -1)
				markerList[m.nativeId] = m;
		}
	}
	
	public static boolean remove(Marker m)
	{
		synchronized(LOCK)
		{
			if(m.nativeId >= 256 || m.nativeId < 0)
				return false;
			
			markerList[m.nativeId] = null;
			boolean r = Yolbil.RemoveMarker(m.nativeId);
			return r;
		}
	}
	
	public static void removeAllMarker()
	{
		synchronized(LOCK)
		{
			// Asks the native side to remove every id whose slot holds a marker.
			for(int i=0; i<markerList.length; i++)
			{
				if(markerList[i] != null)
					Yolbil.RemoveMarker(i);
			}
		}
	}
}
