/*
 * Describes a circular area for one watch device, given by a centre latitude and longitude and a
 * radius. It is built either from values, which leaves id null, or from JSON. The centre and
 * radius can be changed later.
 */
package com.renvovan.watch.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class Geofence {

	private String id;

	private String watchDeviceId;

	private double latitude;

	private double longitude;

	private double radius;

	public Geofence(String deviceId, double latitude, double longitude,
			double radius) {
		super();
		this.watchDeviceId = deviceId;
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
	}

	public final String getWatchDeviceId()
    {
		return this.watchDeviceId;
	}

	public Geofence(JSONObject json) {

		// json must not be null; a missing key stops parsing and leaves that field and every later
		// one null or 0.0.
		try {
			id = json.getString("id");
			watchDeviceId = json.getString("watchDeviceId");
			latitude = json.getDouble("latitude");
			longitude = json.getDouble("longitude");
			radius = json.getDouble("radius");

		} catch (JSONException e) {

			e.printStackTrace();
		}

	}

	public final void setRadius(double radius)
    {
		this.radius = radius;
	}

	public final void setCenter(double latitude, double longitude)
    {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public final double getLatitude()
    {
		return this.latitude;
	}

	public final double getLongitude()
    {
		return this.longitude;
	}

	public final double getRadius()
    {
		return this.radius;
	}

}
