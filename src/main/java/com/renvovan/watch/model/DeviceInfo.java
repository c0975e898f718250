/*
 * A plain holder filled through setters with a name, date, version code, URL and content text;
 * only the URL, content and version code can be read back.
 */
package com.renvovan.watch.model;

public final class DeviceInfo
{
	private String name;
	private String date;
	private int versionCode;
	
	public final String getUrl()
    {
		return this.url;
	}

	public final void setVersionCode(int versionCode)
    {
		this.versionCode = versionCode;
	}

	public final void setName(String name)
    {
		this.name = name;
	}

	private String url;

	public final String getContent()
    {
		return this.content;
	}

	private String content;

	public final void setUrl(String url)
    {
		this.url = url;
	}

	public final int getVersionCode()
    {
		return this.versionCode;
	}

	public final void setContent(String content)
    {
		this.content = content;
	}

	public final void setDate(String date)
    {
		this.date = date;
	}

}
