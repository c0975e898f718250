/*
 * Holds one activity summary parsed from JSON: calories, distance, rolls, steps and the watch
 * device id.
 */
package com.renvovan.watch.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运动状态
 */
public final class ActivityStats
{
	private double calories;
	private double distance;
	private double rolls;
	private int steps;
	private String watchDeviceId;
	
	public ActivityStats(JSONObject json)
	{
	   // json must not be null; a missing or wrongly typed key stops parsing there, leaving that
	   // field and every later one at zero or null.
	   try
	   {
		   calories = json.getDouble("calories");
		   distance = json.getDouble("distance"); 
		   rolls = json.getDouble("rolls"); 
		   steps = json.getInt("steps"); 
		   watchDeviceId = json.getString("watchDeviceId");

	    }
	   catch (JSONException e)
	    {
           e.printStackTrace();
	    }
	}

	public final double getCalories()
    {
		return this.calories;
	}

	public final double getDistance()
    {
		return this.distance;
	}

	public final double getRolls()
    {
		return this.rolls;
	}

	public final int getSteps()
    {
		return this.steps;
	}
}
