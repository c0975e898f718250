package com.renvovan.watch.model;

/**
 * A plain holder filled only through setters; every field is null or 0 until set.
 */
public final class DeviceInfo
{
	private String alias;
	private String firmware;
	private int batteryLevel;
	
	public final String getSerial()
    {
		return this.serial;
	}

	public final void setBatteryLevel(int batteryLevel)
    {
		this.batteryLevel = batteryLevel;
	}

	public final void setAlias(String alias)
    {
		this.alias = alias;
	}

	private String serial;

	public final String getVersion()
    {
		return this.version;
	}

	private String version;

	public final void setSerial(String serial)
    {
		this.serial = serial;
	}

	public final int getBatteryLevel()
    {
		return this.batteryLevel;
	}

	public final void setVersion(String version)
    {
		this.version = version;
	}

	public final void setFirmware(String firmware)
    {
		this.firmware = firmware;
	}

}
