/*
 * Holds one SOS contact for a watch device, parsed from JSON, and can overwrite itself from
 * another contact through copyFrom.
 */
package com.renvovan.watch.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class SosContact
{
	private String id;
	private String name;
	private String phoneNumber;
	private String shortNumber;
	private String sosType;
	private String watchDeviceId;
	
	public final String getId()
	{
	    return this.id;
	}
	
	/**
	 * Keys are read in order; a missing key throws JSONException, which the parsing handlers turn
	 * into a failed result. json must not be null.
	 */
	public SosContact(JSONObject json) throws JSONException
	{
	    try
	    {
	          this.id = json.getString("id");
		      this.name = json.getString("name");
		      this.phoneNumber  = json.getString("phoneNumber");
		      this.shortNumber = json.getString("shortNumber");
		      this.sosType  = json.getString("sosType");
		      this.watchDeviceId = json.getString("watchDeviceId");
        }
	    catch (JSONException e)
	      {
        
	      e.printStackTrace();
	      // Rethrowing after printing lets the caller reject the contact instead of keeping a
	      // partly filled one.
	      throw e;
         }
	}

	/**
	 * Copies every field, including id, so this object takes on the other contact's identity as
	 * well as its details.
	 */
	public final void copyFrom(SosContact other)
	  {
	    this.id = other.id;
	    this.name = other.name;
	    this.phoneNumber = other.phoneNumber;
	    this.shortNumber = other.shortNumber;
	    this.sosType = other.sosType;
	    this.watchDeviceId = other.watchDeviceId;
	  }
	public  final  String getName()
	{
	    return this.name;
	}
	
	public  final  String getPhoneNumber()
    {
        return this.phoneNumber;
    }
	
	 public  final  String getShortNumber()
	    {
	        return this.shortNumber;
	    }
	
	  public final String getSosType()
	  {
	    return this.sosType;
	  }
}
