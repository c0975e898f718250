/*
 * Represents one chat message, created either on this device from a time string or from server
 * data, with its creation time turned into epoch milliseconds. The photo and avatar-loading flag
 * are display state set after construction. isMine compares the sender with the account held by
 * WatchApp.
 */
package com.renvovan.watch.model;

import android.graphics.Bitmap;

import com.renvovan.watch.WatchApp;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public final class ChatMessage
{
	private String accountId;
	private String filename;
	private String id;
	private String senderAvatar;
	private String senderName;
	private String senderType;
	private String createTime;
	/**
	 * True only for messages built with the single-argument constructor.
	 */
	private boolean local;
	private long timestamp;
	private Bitmap photo;
	private boolean avatarLoading;
	
	public final boolean isAvatarLoading()
    {
		return avatarLoading;
	}
	
	public final void setAvatarLoading(boolean avatarLoading)
    {
		this.avatarLoading = avatarLoading;
	}
	
	public final Bitmap getPhoto()
    {
		return photo;
	}
	
	public final boolean isLocal()
    {
		return local;
	}
	
	public final String getSenderAvatar()
    {
		return senderAvatar;
	}
	
	public final void setPhoto(Bitmap photo)
    {
		this.photo = photo;
	}

	/**
	 * For a message made on this device, only the creation time is set. It must be in
	 * "yyyy-MM-dd HH:mm:ss" form to get a timestamp.
	 */
	public ChatMessage(String createTime)
	{
		this.local = true;
		this.createTime = createTime;
		this.timestamp = parseTime(createTime);
	}
	
	public ChatMessage( String from,String filename, String createTime)
    {
		this.accountId = from;
		this.filename = filename;
		this.createTime = createTime;
		this.timestamp = parseTime(createTime);
	}
	
	/**
	 * Returns 0 instead of throwing when the string is null or does not match "yyyy-MM-dd
	 * HH:mm:ss"; for example, a time without seconds fails and gives 0.
	 */
	private static long parseTime(String timeString)
	{
	    long l = 0L;
	    try
	    {
	        // A new formatter is built on each call, because SimpleDateFormat keeps internal state
	        // between parses.
	        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        Date date = format.parse(timeString);
	        l = date.getTime();
	    }
	      catch (Exception e)
	    {
	      e.printStackTrace();
	    }
	      return l;
	}

	public ChatMessage(JSONObject object) {
			// Any failure, including a null object, stops parsing and leaves the remaining fields
			// null and the timestamp 0.
			try {
				accountId = object.getString("accountId");		
				createTime = object.getString("createTime");
				filename = object.getString("filename");
				senderAvatar = object.getString("senderAvatar");
				senderName = object.getString("senderName");
				senderType = object.getString("senderType");
				id = object.getString("id");
				this.timestamp = parseTime(createTime);
			} catch (Exception e) {
				e.printStackTrace();
			}

	}
	

	public final String getFilename()
    {
		return filename;
	}
	
	public final String getId()
    {
		return id;
	}
	
	public final String getCreateTime()
    {
      return createTime;
    }

	 public final long getTimestamp()
	  {
	    return this.timestamp;
	  }
	 
	public final boolean isMine()
	{
		// With no account signed in this returns false without comparing.
		if (WatchApp.getInstance().getAccount() != null)
		{
			return this.accountId.equals(WatchApp.getInstance()
					.getAccount().getAccountId());
		}
		return false;
	}
}
