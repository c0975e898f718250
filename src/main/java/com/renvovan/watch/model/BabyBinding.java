/*
 * Records a binding between an account and a baby, parsed from JSON into account id, account phone
 * number, baby id and baby nickname; only the account and nickname fields have getters.
 */
package com.renvovan.watch.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class BabyBinding
{
	public final String getAccountPhoneNumber()
    {
		return accountPhoneNumber;
	}
    
    public final String getAccountId()
    {
    	return accountId;
    }
    
    
    private String babyId;
    
    
    private String accountId;
	private String babyNickname;
	private String accountPhoneNumber;
	
	public final String getBabyNickname()
    {
		return babyNickname;
	}
	public BabyBinding(JSONObject json)
	{
        try
        {
            // A null object, or a missing key, leaves the affected fields null; the exception is
            // only printed.
            if (json != null)
            {
                accountId = json.getString("accountId");
                accountPhoneNumber = json.getString("accountPhoneNumber");
                babyId = json.getString("babyId");
                babyNickname = json.getString("baybNickname");
            }
        } catch (JSONException e)
        {
            
            e.printStackTrace();
        }
		
		
	}

}
