/*
 * Holds one favorite video's id, name, URL and thumbnail as public strings with accessors.
 */
package com.tortaren.template;

/**
 * Plain holder for one favorite video entry. The fields are public, so the accessors are optional.
 */
public class FavoriteVideoCls {
	
	/**
	 * All four fields start null; the thumbnail has only a getter, so it is set through the field.
	 */
	public String strContentid,strName,strUrl,strThumbnail;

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

	public String getStrUrl() {
		return strUrl;
	}

	public void setStrUrl(String strUrl) {
		this.strUrl = strUrl;
	}

	public String getStrThumbnail() {
		return strThumbnail;
	}

}
