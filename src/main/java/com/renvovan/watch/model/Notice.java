/*
 * Holds one notice read from JSON in public fields; a null object leaves all of them null, and a
 * missing key leaves that field and every later one null.
 */
package com.renvovan.watch.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class Notice
{
	public String accountId;
	public String content;
	public String createTime;
	public String messageType;
	public String id;

	 public Notice(JSONObject json)
	  {
	    if (json != null) {
	    try
	    {
	      this.accountId = json.getString("accountId");
	      this.content = json.getString("content");
	      this.createTime = json.getString("createTime");
	      this.messageType = json.getString("messageType");
	      this.id = json.getString("id");
	    }
	    catch (JSONException e)
	    {
	      e.printStackTrace();
	    }
	    }
	  }
	
}
