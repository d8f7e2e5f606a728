/*
 * Plain data holder for a favourite audio track. The content id, name, singer, composer, URL and
 * duration are strings, each exposed as a public field and through a getter and setter pair, with
 * no validation or conversion.
 */
package com.tortaren.template;

public class FavoriteAudioCls {
	
	/**
	 * All of these stay null until set.
	 */
	public String strContentid,strName,strSinger,strComposer,strUrl,strDuration;

	public String getStrDuration() {
		return strDuration;
	}

	public void setStrDuration(String strDuration) {
		this.strDuration = strDuration;
	}

	public String getStrContentid() {
		return strContentid;
	}

	public void setStrContentid(String strContentid) {
		this.strContentid = strContentid;
	}

	public String getStrName() {
		return strName;
	}

	public void setStrName(String strName) {
		this.strName = strName;
	}

	public String getStrSinger() {
		return strSinger;
	}

	public void setStrSinger(String strSinger) {
		this.strSinger = strSinger;
	}

	public String getStrComposer() {
		return strComposer;
	}

	public void setStrComposer(String strComposer) {
		this.strComposer = strComposer;
	}

	public String getStrUrl() {
		return strUrl;
	}

	public void setStrUrl(String strUrl) {
		this.strUrl = strUrl;
	}
	
}
