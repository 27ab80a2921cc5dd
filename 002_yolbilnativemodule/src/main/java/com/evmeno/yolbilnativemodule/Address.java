/*
 * Wraps the native "yolbiljni" library for reverse geocoding and place search. The Point
 * constructor asks the native ReverseGeocode for an address and copies its four fields. The public
 * search methods map an AddressSearchType and a filter id onto the native AutoCompleteRequest,
 * after folding the keyword to lowercase ASCII with convertNonTurkishLowercaseString.
 * SearchAndSortByDistance2 instead sends one native request per word. It keeps only items whose
 * folded name contains every word, merges the lists by featureId, and sorts by distance when a
 * point is given.
 */
package com.evmeno.yolbilnativemodule;

import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class Address {
	
	
	public String city;
	public String town;
	public String village;
	public String road;
	
	/**
	 * in and out are parallel arrays: the character at index i of in is replaced by the one at
	 * index i of out, so both must keep the same length and order.
	 */
	private static final char[] in = "ığüşöçĞÜŞİÖÇ".toCharArray();
    private static final char[] out = "igusocgusioc".toCharArray();

	/**
	 * Loads the native library when the class initialises, before any native method here can run.
	 */
	static
	{				
		System.loadLibrary("yolbiljni");
	}
	
	private native static Address ReverseGeocode(float x, float y);
	
	private native static AddressSearchResult AutoCompleteRequest(String keyword, boolean isPoiSearch, boolean isNetworkSearch, boolean sortByDistance, float centerX, float centerY, boolean isFilter, int filterId, boolean forceAutoCompleteRequest); 
	
	private Address()
	{
		
	}
	
	public Address(Point p)
	{
		Address a = ReverseGeocode(p.x, p.y);
		
		city = a.city;
		town = a.town;
		village = a.village;
		road = a.road;
	}
	
	
	private static AddressSearchResult SearchAndSortByDistance2(String keyword, AddressSearchType type, int filterId, Point p)
	{
		boolean ispoi = false;
		boolean isnetwork = false;
		
		// A type that matches none of these cases leaves both flags false.
		switch(type)
		{
		case POI_ONLY: ispoi=true; isnetwork=false; break;
		case NETWORK_ONLY: ispoi=false; isnetwork=true; break;
		case NETWORK_AND_POI: ispoi=true; isnetwork = true; break;
		}
		
		// A filterId of 0 turns filtering off; any other value is sent one lower, e.g. filterId 3
		// is sent as 2 with isfilter true.
		boolean isfilter = true;
		if(filterId == 0)
			isfilter = false;
		else
			filterId--;
		AddressSearchResult result = null;
		
		// Words of three characters or fewer become "", e.g. "Ali Paşa Cad" gives keys "", "pasa",
		// "". Every string contains "", so those keys never reject an item below, but each one
		// still makes its own native request.
		String keys[] = keyword.split(" ");
		
		for(int i=0; i<keys.length; i++)
		{
			if(keys[i].length() > 3)
				keys[i] = convertNonTurkishLowercaseString(keys[i]);
			else
				keys[i] = "";
		}
		
		for(String key : keys)
		{
			AddressSearchResult temp=null;
			if(p==null)
				temp = AutoCompleteRequest(key, ispoi, isnetwork, false, 0, 0, isfilter, filterId, false);
			else
				temp = AutoCompleteRequest(key, ispoi, isnetwork, true, p.x, p.y, isfilter, filterId, false);			
			
			AddressSearchResult cmpTemp = new AddressSearchResult();
			for(AutoCompleteItem aciT : temp)
			{
				boolean toDelete = false;
				// An item survives only if its folded name contains every key; the loop keeps
				// checking after a miss, which gives the same result.
				for(String keyJ : keys)
				{					
					if(!convertNonTurkishLowercaseString(aciT.name).contains(keyJ))
					{
						toDelete = true;
					}
				}
				if(!toDelete)
					cmpTemp.add(aciT);
			}
			
			// The first key's filtered list becomes the result. Later lists add only items whose
			// featureId is not already present, so an item found by several words appears once.
			if(result == null)
				result = cmpTemp; 
			else
			{			
				for(AutoCompleteItem aciT : cmpTemp)
				{
					boolean toAdd = true;
					for(AutoCompleteItem aciR : result)
					{
						if(aciR.featureId==aciT.featureId)
							{toAdd=false; break;}
					}
					if(toAdd)
						result.add(aciT);
				}
			}
		}
		
		// Results are put in ascending distance order only when a point was given; without one,
		// the merged order of the native lists is kept.
		if(p != null)
		{			
			Collections.sort
			(
			    result,
			    new Comparator<AutoCompleteItem>()  
			    {
			    	public int compare(AutoCompleteItem lhs, AutoCompleteItem rhs) {  
	                    return lhs.distance-rhs.distance;
	                }
			    }
			);
		}
		
		return result;
	}
	
	public static AddressSearchResult SearchAndSortByDistance(String keyword, AddressSearchType type, int filterId, Point p)
	{
		return SearchAndSortByDistance(keyword, type, filterId, p, false);
	}
	
	/**
	 * Unlike SearchAndSortByDistance2, the whole keyword is folded and sent as one request. A null
	 * point sends sortByDistance false with a 0,0 center.
	 */
	public static AddressSearchResult SearchAndSortByDistance(String keyword, AddressSearchType type, int filterId, Point p, boolean forceAutoCompleteRequest)
	{
		
		boolean ispoi = false;
		boolean isnetwork = false;
		
		switch(type)
		{
		case POI_ONLY: ispoi=true; isnetwork=false; break;
		case NETWORK_ONLY: ispoi=false; isnetwork=true; break;
		case NETWORK_AND_POI: ispoi=true; isnetwork = true; break;
		}
		
		boolean isfilter = true;
		if(filterId == 0)
			isfilter = false;
		else
			filterId--;
		
		if(p==null)
			return AutoCompleteRequest(convertNonTurkishLowercaseString(keyword), ispoi, isnetwork, false, 0, 0, isfilter, filterId, forceAutoCompleteRequest);
		else
			return AutoCompleteRequest(convertNonTurkishLowercaseString(keyword), ispoi, isnetwork, true, p.x, p.y, isfilter, filterId, forceAutoCompleteRequest);			
	}
	
	/**
	 * Both Search overloads pass a null point, so the native side is never asked to sort by
	 * distance.
	 */
	public static AddressSearchResult Search(String keyword, AddressSearchType type, int filterId, boolean forceAutoCompleteRequest)
	{
		return SearchAndSortByDistance(keyword, type, filterId, null, forceAutoCompleteRequest);
	}
	
	public static AddressSearchResult Search(String keyword, AddressSearchType type, int filterId)
	{
		return SearchAndSortByDistance(keyword, type, filterId, null, false);
	}
	
	/**
	 * Lowercasing with the Turkish locale comes before Turkish letters are mapped to ASCII, e.g.
	 * "Şişli" becomes "sisli" and "IŞIK" becomes "isik".
	 */
	private static String convertNonTurkishLowercaseString(String input)
	{
		input = input.toLowerCase(new Locale("tr", "TR"));
		for (int i = 0; i < in.length; i++) {
            input = input.replace(in[i], out[i]);
        }
        return input;
	}
}
