/*
 * Describes a family member tied to a watch device. Profile fields, the admin flag and battery
 * come from JSON, while the avatar bitmap, its thumbnail and the latest location are attached
 * afterwards by setters. Setting a new avatar clears the thumbnail, so a caller must set the
 * avatar before the thumbnail.
 */
package com.renvovan.watch.model;

import android.graphics.Bitmap;

import org.json.JSONException;
import org.json.JSONObject;

public final class FamilyMember
{
	private Bitmap avatarBitmap;
	private Bitmap thumbnail; // 缩略图
	private String accountId; // 账号id
	private boolean admin; //  是否是管理员
	private String watchDeviceId;
	private String phoneNumber;
	private String shortNumber;
	private String nickname;
	private String id;
	private String avatar;
	private String batteryUpdateTime; //电量更新时间
	/**
	 * Never filled from JSON; it stays null until setLocation is called.
	 */
	private LocationPoint location;
	private int battery; // 电量

	/**
	 * Builds a member with only an id and nickname; every other field stays null, false or zero.
	 */
	public FamilyMember(String id,String nickname )
    {
		 this.id = id;
		 this.nickname = nickname;
	}
	public FamilyMember(JSONObject json)
	{
        // Keys are read in order, so a missing key leaves that field and every later one unset,
        // and a null object leaves all fields unset; the exception is only printed.
        try
        {
            if (json != null)
            {
                accountId = json.getString("accountId");
                admin = json.getBoolean("admin");
                avatar = json.getString("avatar");
                id = json.getString("id");
                nickname = json.getString("nickname");
                watchDeviceId = json.getString("watchDeviceId");
                phoneNumber = json.getString("phoneNumber");
                shortNumber = json.getString("shortNumber");
                battery = json.getInt("battery");
                batteryUpdateTime = json.getString("batteryUpdateTime");
            }
        } catch (JSONException e)
        {
            
            e.printStackTrace();
        }
		
		
	}
	public final String getId()
    {
		return this.id;
	}
	
	public final void setAvatarBitmap(Bitmap avatarBitmap)
    {
		this.avatarBitmap = avatarBitmap;
		// Clearing here stops getThumbnail from returning a thumbnail made from the previous
		// avatar.
		this.thumbnail = null;
	}
	
	public final void setLocation(LocationPoint point)
    {
		this.location = point;
	}

	public final void setNickname(String nick)
    {
		this.nickname = nick;
	}
	
	 public final String getWatchDeviceId()
	 {
	    return this.watchDeviceId;
     }
	
	public final void setThumbnail(Bitmap thumbnail)
	{
	    this.thumbnail = thumbnail;
	}
	
	public final void setPhoneNumber(String phoneNumber)
	{
	    this.phoneNumber = phoneNumber;
	}
	public final String getAvatar()
    {
		return this.avatar;
	}
	
	 public final void setShortNumber(String shortNumber)
	 {
	     this.shortNumber = shortNumber;
	 }
	
    public final String getNickname()
    {
      return this.nickname;
    }
    
    public final String getPhoneNumber()
    {
      return this.phoneNumber;
    }
    
    public final String getShortNumber()
    {
      return this.shortNumber;
    }
	
	
	
	
	public final boolean isAdmin()
	{
	    return this.admin;
	}
	
	

	public final Bitmap getAvatarBitmap()
	{
		return this.avatarBitmap;
	}
	
	public final Bitmap getThumbnail()
	{
		return this.thumbnail;
	}
	
	public final LocationPoint getLocation()
    {
		return this.location;
	}
	
	public final int  getBattery()
    {
		return this.battery;
	}
}
