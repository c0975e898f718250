/*
 * Models a signed-in account built from a server JSON object, plus state kept only on the device.
 * The JSON constructor fills the profile fields and turns each "babies" entry into a FamilyMember.
 * Password, status and avatar bitmap come only from setters.
 */
package com.renvovan.watch.model;

import android.graphics.Bitmap;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Account
{
	private String accountId;
	private Bitmap avatarBitmap;
	private String avatarUrl;
	/**
	 * Holds FamilyMember objects, and stays null when the JSON has no babies or parsing stopped
	 * before the array.
	 */
	private ArrayList babies;
	private String email;
	private String loginToken;
	private String nickname;
	private String phoneNumber;
	private String password;
	private int status;
	
	public Account()
	{	
	}
	
	public Account(JSONObject json)
	{
		initFromJsonObject(json);
	}

	private void initFromJsonObject(JSONObject json)
	{
		// Keys are read in order, so a missing key stops parsing there and leaves that field and
		// every later one unset; the exception is only printed.
		try
		{
			if (json != null)
			{
				accountId = json.getString("accountId");
				avatarUrl = json.getString("avatar");
				email = json.getString("email");
				nickname = json.getString("nickname");
				phoneNumber = json.getString("phoneNumber");
				loginToken = json.getString("loginToken");
				JSONArray babiesJson = json.getJSONArray("babies");
				int i = babiesJson.length();
				// An empty array leaves babies null rather than an empty list, so callers of
				// getBabies must handle null.
				if (i > 0)
				{
					this.babies = new ArrayList();
					for (int j = 0; j < i; j++)
					{
						JSONObject babyJson = babiesJson.getJSONObject(j);
						FamilyMember member = new FamilyMember(babyJson);
						babies.add(member);
					}
				}
			}
			
		} catch (JSONException e)
		{
			
			e.printStackTrace();
		}
	}
	
	public final int getStatus()
	{
		return status;
    }
	
	public final void setStatus(int status)
	{
		this.status = status;
    }

	public final void setAvatarBitmap(Bitmap bitmap)
	{
		this.avatarBitmap = bitmap;
    }

	public final void setPassword(String password)
	{
		this.password = password;
    }

	public final String getPassword()
	{
		return this.password;
    }

	public final void setPhoneNumber(String phoneNumber)
	{
		this.phoneNumber = phoneNumber;
    }

	public final String getAvatarUrl()
	{
		return this.avatarUrl;
    }

	public final String getAccountId()
	{
		return this.accountId;
    }

	public final String getPhoneNumber()
	{
		return this.phoneNumber;
    }

	public final String getLoginToken()
	{
		return loginToken;
    }

	public final ArrayList getBabies()
	{
		return this.babies;
    }

	public final Bitmap getAvatarBitmap()
	{
		return this.avatarBitmap;
    }
}
