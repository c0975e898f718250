/*
 * Holds one timestamped position parsed from JSON whose coordinates arrive as strings, plus a
 * label that is set later.
 */
package com.renvovan.watch.model;

import org.json.JSONObject;

public final class LocationPoint
{
	private double latitude;
	private double longitude;
	private String time;
    private  String label;

	public LocationPoint(JSONObject json)
	{
	    // Any failure, such as a coordinate that is not a string or not numeric, is caught and
	    // leaves the remaining fields at 0.0 or null.
	    try
        {
            this.latitude = Double.parseDouble((String) json.get("latitude"));
            this.longitude = Double.parseDouble((String) json.get("longitude"));
            this.time = ((String) json.get("time"));
        }
	    catch (Exception e)
        {
          e.printStackTrace();
        }
	}

	 public final double getLatitude()
	  {
	    return this.latitude;
	  }

	 public final void setLabel(String label)
	  {
	    this.label = label;
	  }
	 
	public final boolean isSameTimeAs(LocationPoint other
			)
	{
	    return this.time.equals(other.time);
	}
	
	 public final double getLongitude()
	  {
	    return this.longitude;
	  }
	 
	 public final String getTime()
	  {
	    return this.time;
	  }
	
	public final boolean isValid()
	{
	    // A coordinate of exactly 0.0 on either axis counts as invalid, which also covers a point
	    // whose parsing failed.
	    return (this.latitude != 0.0D) && (this.longitude != 0.0D);
	}
	
	 public final String getLabel()
	  {
	    return this.label;
	  }
	
}
