/*
 * Holds lists of image URLs per screen density taken from a JSON object, and picks one URL for the
 * density named by Comm.RESOLUTION. The constructor fills each list, and getUrl reads the first
 * entry of the matching list, falling back to default2x.
 */
package nl.elteren.loyalty4g.backend.objects;

import java.util.ArrayList;
import java.util.List;

import nl.elteren.loyalty4g.backend.Comm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Pictures {
	
	List<String> mdpi;
	List<String> ldpi;
	List<String> hdpi;
	List<String> xhdpi;
	List<String> defaultImg;
	List<String> default2x;
	List<String> universal;

	/**
	 * Every list starts empty, so a null image leaves them all empty and getUrl returns null.
	 */
	public Pictures(JSONObject image) {
		mdpi = new ArrayList<String>();
		ldpi = new ArrayList<String>();
		hdpi = new ArrayList<String>();
		xhdpi = new ArrayList<String>();
		defaultImg = new ArrayList<String>();
		default2x = new ArrayList<String>();
		universal = new ArrayList<String>();
		
		if( image == null) return ;
		try {
			JSONArray array;
			
			array = image.optJSONArray("mdpi");
			
			mdpi = new ArrayList<String>();
			// A missing key yields a list holding a single null rather than an empty list; the
			// same holds for each key below.
			if( array == null){
				mdpi.add(null);
			}else{
				int len = array.length();
				for( int i=0;i<len;i++){
					mdpi.add(array.getString(i));
				}
			}
			array = image.optJSONArray("ldpi");
			ldpi = new ArrayList<String>();
			if( array == null){
				ldpi.add(null);
			}else{
				for( int i=0;i<array.length();i++){
					ldpi.add(array.getString(i));
				}
			}
			array = image.optJSONArray("hdpi");
			hdpi = new ArrayList<String>();
			if( array == null){
				hdpi.add(null);
			}else{
				for(int i=0;i<array.length();i++){
					hdpi.add(array.getString(i));
				}
			}
			array = image.optJSONArray("xhdpi");
			xhdpi = new ArrayList<String>();
			if( array == null){
				xhdpi.add(null);
			}else{
				for( int i=0;i<array.length();i++){
					xhdpi.add(array.getString(i));
				}
			}
			array = image.optJSONArray("default2x");
			default2x = new ArrayList<String>();
			if( array == null){
				default2x.add(null);
			}else{
				for( int i=0;i<array.length();i++){
					default2x.add(array.getString(i));
				}
			}
			array = image.optJSONArray("universal");
			universal = new ArrayList<String>();
			if( array == null){
				universal.add(null);
			}else{
				for( int i=0;i<array.length();i++){
					universal.add(array.getString(i));
				}
			}
			
		} catch (JSONException e) {
			// If reading an entry throws, lists not yet reached keep their empty initial value.
			e.printStackTrace();
		}
	}
	
	public String getUrl() {
		String url = null;
		try{
			// An empty list throws IndexOutOfBoundsException and a missing key gives a stored
			// null; both leave url null. A null Comm.RESOLUTION is caught as NullPointerException.
			if(Comm.RESOLUTION.equals("default2x"))
				url = default2x.get(0);
			else if(Comm.RESOLUTION.equals("xhdpi"))
				url = xhdpi.get(0);
			else if(Comm.RESOLUTION.equals("hdpi"))
				url = hdpi.get(0);
			else if(Comm.RESOLUTION.equals("mdpi"))
				url = mdpi.get(0);
			else if(Comm.RESOLUTION.equals("ldpi"))
				url = ldpi.get(0);
			else if(Comm.RESOLUTION.equals("universal"))
				url = universal.get(0);
		}catch(IndexOutOfBoundsException e){
			url = null;
		}catch(NullPointerException e){
			url = null;
		}
		// fall back to default2x
		if( url == null && default2x != null && default2x.size() > 0){
			url = default2x.get(0);
		}
		return url;
	}
}
