/*
 * Loads content lists from an XML catalog file on external storage and publishes them into static
 * String arrays on the song, video, wallpaper and page screens. It can also fetch a version number
 * from a server. Every list method reopens the same file, runs one XPath attribute query through
 * the shared xpath object and copies the matched attribute values, in document order, into a
 * freshly sized array. Lists read from the same Content elements become parallel arrays, so index
 * i names one entry only when every Content element carries every queried attribute.
 */
package com.cyrenia.data;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;

import com.cyrenia.citylights.SongScreen;
import com.cyrenia.citylights.VideoScreen;
import com.cyrenia.citylights.ViewPage;
import com.cyrenia.citylights.WallpaperScreen;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.TimeoutException;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Stateless apart from the shared XPath instance and the last expression and result, so every
 * method can be called on its own and in any order.
 */
public class XPath_Parsing {

	/**
	 * One XPath object is reused by every method. XPath instances are not thread-safe, so one
	 * instance must not run these methods on several threads at once.
	 */
	XPath xpath;
	/**
	 * Overwritten by each method just before its query runs, so after a call it holds that call's
	 * expression.
	 */
	String ans[], expression;
	/**
	 * Holds the raw NUMBER result of the version query.
	 */
	Object nodes = null;
	Activity activity;
	Utility utility;
	/**
	 * The value starts with a slash because callers join it to the storage directory by plain
	 * string concatenation, which adds no separator.
	 */
	static final String xml_path = "/Citylights/" + Constant.strFileName;

	/**
	 * Only builds the XPath evaluator that every query depends on.
	 */
	public XPath_Parsing(Context context, Activity activity) {
		xpath = XPathFactory.newInstance().newXPath();
	}

	// Reads the XML version number from the server.
	public int getVersionNo(Resources res) throws TimeoutException {
		
		// Returns 0 when the URL is malformed, the connection fails or times out, the response is
		// not HTTP 200, or the version attribute is missing. A timeout arrives as a
		// SocketTimeoutException, which is an IOException and so is swallowed here.
		InputStream istr = null;
		HttpURLConnection connection = null;
		try {
			URL url = new URL(Constant.xml_url_version);
			connection = (HttpURLConnection) url
					.openConnection();
			Utility.isInternetConnected();
			// Timeouts are picked by the connection type held in Utility.Type. On WIFI the read
			// timeout is 5 s and the connect timeout 6 s; otherwise they are 30 s and 350000 ms.
			if (Utility.Type.equalsIgnoreCase("WIFI")) {

				connection.setReadTimeout(5000);
				connection.setConnectTimeout(6000);
			} else {

				connection.setReadTimeout(30000);
				connection.setConnectTimeout(350000);
			}
			// getResponseCode opens the connection, so the timeouts must be set before this line
			// to take effect.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
				istr = connection.getInputStream();

		} catch (MalformedURLException e) {
		} catch (IOException e) {
		}

		InputSource inputsrc = null;
		if (istr != null)
			inputsrc = new InputSource(istr);
		expression = "//CitylightsData/version/Content/@version";
		int iVersionNo = 0;
		try {
			if (inputsrc != null) {
				// A NUMBER query returns a Double, and it is NaN when the attribute is absent.
				// Double.parseDouble("NaN") gives NaN, and casting NaN to int gives 0. A
				// fractional value such as 3.7 is cut to 3.
				nodes = xpath.evaluate(expression, inputsrc,
						XPathConstants.NUMBER);
				iVersionNo = (int) Double.parseDouble(nodes.toString());
			}
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
		// Disconnecting happens only after evaluate has read the stream to the end; closing
		// earlier would cut off the input the query parses.
		if (connection != null)
			connection.disconnect();

		return iVersionNo;
	}

	/**
	 * FileName must begin with a separator, as xml_path does. Returns null when the file is
	 * missing, and the caller is left to close the stream.
	 */
	public InputStream GetStreamFromXmlFileOnSDCard(String FileName) {
		File sdCard = Environment.getExternalStorageDirectory();
		File file = new File(sdCard + FileName);
		InputStream iStream = null;
		try {
			iStream = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return iStream;
	}

	/**
	 * Fills SongScreen.strarrSongName with each Audio Content Title. The file is reopened on each
	 * call because one evaluate consumes the whole stream. If the file is missing, the method
	 * returns and leaves the array as it was.
	 */
	public void get_SongName(Resources res) {

		File sdCard = Environment.getExternalStorageDirectory();
		File file = new File(sdCard + xml_path);
		InputStream inputStream = null;
		InputSource inputsrc = null;
		try {
			inputStream = new FileInputStream(file);
			inputsrc = new InputSource(inputStream);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return;
		}
		// using xpath to retrieve the song titles.
		expression = "//CitylightsData/Audio/Content/@Title";
		NodeList childNodes = null;
		try {
			childNodes = (NodeList) xpath.evaluate(expression, inputsrc,
					XPathConstants.NODESET);
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
		// childNodes stays null when evaluate fails. When nothing matches, the array is not
		// touched, so an older array survives instead of being replaced by an empty one.
		if (childNodes != null && childNodes.getLength() > 0) {
			int noOfCount = 0;
			noOfCount = childNodes.getLength();
			// A new array replaces the old one, so readers must fetch the static field again after
			// this call, not keep an earlier reference.
			SongScreen.strarrSongName = new String[noOfCount];
			for (int in = 0; in < noOfCount; in++) {
				Node item = childNodes.item(in);
				// For an attribute node, getTextContent returns the attribute's value.
				SongScreen.strarrSongName[in] = item.getTextContent();
			}

		}
	}

	/**
	 * Attributes missing from some elements are skipped, not padded. With three songs where the
	 * second has no SLink, this array has length 2 and index 1 holds the third song's link, out of
	 * step with strarrSongName.
	 */
	public void get_SongUrl(Resources res) {

		File sdCard = Environment.getExternalStorageDirectory();
		File file = new File(sdCard + xml_path);
		InputStream inputStream = null;
		InputSource inputsrc = null;
		try {
			inputStream = new FileInputStream(file);
			inputsrc = new InputSource(inputStream);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return;
		}
		// using xpath to retrieve the song links.
		expression = "//CitylightsData/Audio/Content/@SLink";
		NodeList childNodes = null;
		try {
			childNodes = (NodeList) xpath.evaluate(expression, inputsrc,
					XPathConstants.NODESET);
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
		if (childNodes != null && childNodes.getLength() > 0) {
			int noOfCount = 0;
			noOfCount = childNodes.getLength();
			SongScreen.strarrURL = new String[noOfCount];
			for (int in = 0; in < noOfCount; in++) {
				Node item = childNodes.item(in);
				SongScreen.strarrURL[in] = item.getTextContent();
			}

		}
	}

	/**
	 * Runs the same Wallpaper Url query as getWallpapers but stores the result in
	 * SongScreen.strarrImageURL.
	 */
	public void get_ImageUrl(Resources res) {

		File sdCard = Environment.getExternalStorageDirectory();
		File file = new File(sdCard + xml_path);
		InputStream inputStream = null;
		InputSource inputsrc = null;
		try {
			inputStream = new FileInputStream(file);
			inputsrc = new InputSource(inputStream);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return;
		}
		// using xpath to retrieve the wallpaper urls.
		expression = "//CitylightsData/Wallpaper/Content/@Url";
		NodeList childNodes = null;
		try {
			childNodes = (NodeList) xpath.evaluate(expression, inputsrc,
					XPathConstants.NODESET);
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
		if (childNodes != null && childNodes.getLength() > 0) {
			int noOfCount = 0;
			noOfCount = childNodes.getLength();
			SongScreen.strarrImageURL = new String[noOfCount];
			for (int in = 0; in < noOfCount; in++) {

				Node item = childNodes.item(in);
				SongScreen.strarrImageURL[in] = item.getTextContent();
			}

		}
	}

	/**
	 * Durations are copied as raw attribute text, with no parsing or unit conversion.
	 */
	public void getDuration(Resources res) {

		File sdCard = Environment.getExternalStorageDirectory();
		File file = new File(sdCard + xml_path);
		InputStream inputStream = null;
		InputSource inputsrc = null;
		try {
			inputStream = new FileInputStream(file);
			inputsrc = new InputSource(inputStream);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return;
		}
		// using xpath to retrieve the song durations.
		expression = "//CitylightsData/Audio/Content/@Dura";
		NodeList childNodes = null;
		try {
			childNodes = (NodeList) xpath.evaluate(expression, inputsrc,
					XPathConstants.NODESET);
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
		if (childNodes != null && childNodes.getLength() > 0) {

			int loop = childNodes.getLength();
			SongScreen.strarrAllSongDuration = new String[loop];
			for (int in = 0; in < loop; in++) {

				Node item = childNodes.item(in);
				SongScreen.strarrAllSongDuration[in] = item.getTextContent();
			}

		}
	}

	/**
	 * Fills SongScreen.strarrAllSongSingerName from the Artist attribute, parallel to the other
	 * Audio lists.
	 */
	public void getSinger(Resources res) {

		File sdCard = Environment.getExternalStorageDirectory();
		File file = new File(sdCard + xml_path);
		InputStream inputStream = null;
		InputSource inputsrc = null;
		try {
			inputStream = new FileInputStream(file);
			inputsrc = new InputSource(inputStream);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return;
		}
		// using xpath to retrieve Artist.
		expression = "//CitylightsData/Audio/Content/@Artist";
		NodeList childNodes = null;
		try {
			childNodes = (NodeList) xpath.evaluate(expression, inputsrc,
					XPathConstants.NODESET);
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
		if (childNodes != null && childNodes.getLength() > 0) {
			int loop = childNodes.getLength();
			SongScreen.strarrAllSongSingerName = new String[loop];
			for (int in = 0; in < loop; in++) {

				Node item = childNodes.item(in);
				SongScreen.strarrAllSongSingerName[in] = item.getTextContent();
			}
		}
	}

	/**
	 * Id values are kept as strings, so an Id that is not numeric passes through unchanged.
	 */
	public void getContentId(Resources res) {

		File sdCard = Environment.getExternalStorageDirectory();
		File file = new File(sdCard + xml_path);
		InputStream inputStream = null;
		InputSource inputsrc = null;
		try {
			inputStream = new FileInputStream(file);
			inputsrc = new InputSource(inputStream);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return;
		}
		// using xpath to retrieve the song content ids.
		expression = "//CitylightsData/Audio/Content/@Id";
		NodeList childNodes = null;
		try {
			childNodes = (NodeList) xpath.evaluate(expression, inputsrc,
					XPathConstants.NODESET);
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
		if (childNodes != null && childNodes.getLength() > 0) {
			int loop = childNodes.getLength();
			SongScreen.strarrAllSongContentId = new String[loop];
			for (int in = 0; in < loop; in++) {

				Node item = childNodes.item(in);
				SongScreen.strarrAllSongContentId[in] = item.getTextContent();

			}
		}
	}

	/**
	 * The Video methods fill VideoScreen arrays from Video/Content elements. They are parallel in
	 * the same way as the Audio lists, so every Video Content element needs every attribute for
	 * indexes to line up.
	 */
	public void get_VideoName() {

		File sdCard = Environment.getExternalStorageDirectory();
		File file = new File(sdCard + xml_path);
		InputStream inputStream = null;
		InputSource inputsrc = null;
		try {
			inputStream = new FileInputStream(file);
			inputsrc = new InputSource(inputStream);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return;
		}
		// using xpath to retrieve the video titles.
		expression = "//CitylightsData/Video/Content/@Title";
		NodeList childNodes = null;
		try {
			childNodes = (NodeList) xpath.evaluate(expression, inputsrc,
					XPathConstants.NODESET);
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
		if (childNodes != null && childNodes.getLength() > 0) {
			int noOfCount = 0;
			noOfCount = childNodes.getLength();
			VideoScreen.sVideoName = new String[noOfCount];
			for (int in = 0; in < noOfCount; in++) {
				Node item = childNodes.item(in);
				VideoScreen.sVideoName[in] = item.getTextContent();
			}

		}
	}

	/**
	 * Reads the Movie_Title attribute, which is separate from the Title that get_VideoName reads.
	 */
	public void get_VideoMovideName() {

		File sdCard = Environment.getExternalStorageDirectory();
		File file = new File(sdCard + xml_path);
		InputStream inputStream = null;
		InputSource inputsrc = null;
		try {
			inputStream = new FileInputStream(file);
			inputsrc = new InputSource(inputStream);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return;
		}
		// using xpath to retrieve the video movie titles.
		expression = "//CitylightsData/Video/Content/@Movie_Title";
		NodeList childNodes = null;
		try {
			childNodes = (NodeList) xpath.evaluate(expression, inputsrc,
					XPathConstants.NODESET);
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
		if (childNodes != null && childNodes.getLength() > 0) {
			int noOfCount = 0;
			noOfCount = childNodes.getLength();
			VideoScreen.sVideoMovieName = new String[noOfCount];
			for (int in = 0; in < noOfCount; in++) {
				Node item = childNodes.item(in);
				VideoScreen.sVideoMovieName[in] = item.getTextContent();
			}

		}
	}

	/**
	 * Shares the SLink attribute name with get_SongUrl, but the path selects only Video content.
	 */
	public void get_VideoUrl() {

		File sdCard = Environment.getExternalStorageDirectory();
		File file = new File(sdCard + xml_path);
		InputStream inputStream = null;
		InputSource inputsrc = null;
		try {
			inputStream = new FileInputStream(file);
			inputsrc = new InputSource(inputStream);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return;
		}
		// using xpath to retrieve the video links.
		expression = "//CitylightsData/Video/Content/@SLink";
		NodeList childNodes = null;
		try {
			childNodes = (NodeList) xpath.evaluate(expression, inputsrc,
					XPathConstants.NODESET);
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
		if (childNodes != null && childNodes.getLength() > 0) {
			int noOfCount = 0;
			noOfCount = childNodes.getLength();
			VideoScreen.sVideoUrl = new String[noOfCount];
			for (int in = 0; in < noOfCount; in++) {
				Node item = childNodes.item(in);
				VideoScreen.sVideoUrl[in] = item.getTextContent();

			}

		}
	}

	/**
	 * Each song's lyrics come from a Lyrics attribute, so they are one attribute string per song.
	 */
	public void get_songLyrics() {

		File sdCard = Environment.getExternalStorageDirectory();
		File file = new File(sdCard + xml_path);
		InputStream inputStream = null;
		InputSource inputsrc = null;
		try {
			inputStream = new FileInputStream(file);
			inputsrc = new InputSource(inputStream);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return;
		}
		// using xpath to retrieve the song lyrics.
		expression = "//CitylightsData/Audio/Content/@Lyrics";
		NodeList childNodes = null;
		try {
			childNodes = (NodeList) xpath.evaluate(expression, inputsrc,
					XPathConstants.NODESET);
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
		if (childNodes != null && childNodes.getLength() > 0) {
			int noOfCount = 0;
			noOfCount = childNodes.getLength();
			SongScreen.strLyrics = new String[noOfCount];
			for (int in = 0; in < noOfCount; in++) {
				Node item = childNodes.item(in);
				SongScreen.strLyrics[in] = item.getTextContent();
			}

		}
	}

	/**
	 * Reads the Tlink attribute of Audio Content elements, not wallpaper entries, and stores them
	 * in ViewPage.sIphoneImage, parallel to the song arrays.
	 */
	public void get_wallpaper_small() {

		File sdCard = Environment.getExternalStorageDirectory();
		File file = new File(sdCard + xml_path);
		InputStream inputStream = null;
		InputSource inputsrc = null;
		try {
			inputStream = new FileInputStream(file);
			inputsrc = new InputSource(inputStream);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return;
		}
		// using xpath to retrieve the song thumbnail links.
		expression = "//CitylightsData/Audio/Content/@Tlink";
		NodeList childNodes = null;
		try {
			childNodes = (NodeList) xpath.evaluate(expression, inputsrc,
					XPathConstants.NODESET);
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
		if (childNodes != null && childNodes.getLength() > 0) {
			int noOfCount = 0;
			noOfCount = childNodes.getLength();
			ViewPage.sIphoneImage = new String[noOfCount];
			for (int in = 0; in < noOfCount; in++) {

				Node item = childNodes.item(in);
				ViewPage.sIphoneImage[in] = item.getTextContent();

			}

		}
	}

	/**
	 * Fills WallpaperScreen.photolist from Wallpaper Url attributes.
	 */
	public void getWallpapers() {

		File sdCard = Environment.getExternalStorageDirectory();
		File file = new File(sdCard + xml_path);
		InputStream inputStream = null;
		InputSource inputsrc = null;
		try {
			inputStream = new FileInputStream(file);
			inputsrc = new InputSource(inputStream);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return;
		}
		// using xpath to retrieve the wallpaper urls.
		expression = "//CitylightsData/Wallpaper/Content/@Url";
		NodeList childNodes = null;
		try {
			childNodes = (NodeList) xpath.evaluate(expression, inputsrc,
					XPathConstants.NODESET);
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
		if (childNodes != null) {
			try {
				// getTextContent may throw DOMException. If it throws at index k, photolist has
				// already been replaced, and entries from k onward stay null.
				if (childNodes.getLength() > 0) {
					int noOfCount = 0;
					noOfCount = childNodes.getLength();
					WallpaperScreen.photolist = new String[noOfCount];
					for (int in = 0; in < noOfCount; in++) {

						Node item = childNodes.item(in);
						WallpaperScreen.photolist[in] = item.getTextContent();
					}
				}
			} catch (DOMException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Video thumbnails come from Video Content Tlink attributes and line up with sVideoName when
	 * every element has both attributes.
	 */
	public void getVideoThumbnail() {

		File sdCard = Environment.getExternalStorageDirectory();
		File file = new File(sdCard + xml_path);
		InputStream inputStream = null;
		InputSource inputsrc = null;
		try {
			inputStream = new FileInputStream(file);
			inputsrc = new InputSource(inputStream);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return;
		}
		// using xpath to retrieve the video thumbnail links.
		expression = "//CitylightsData/Video/Content/@Tlink";
		NodeList childNodes = null;
		try {
			childNodes = (NodeList) xpath.evaluate(expression, inputsrc,
					XPathConstants.NODESET);
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
		if (childNodes != null && childNodes.getLength() > 0) {
			int noOfCount = 0;
			noOfCount = childNodes.getLength();
			VideoScreen.sVideoThumbnailUrl = new String[noOfCount];
			for (int in = 0; in < noOfCount; in++) {

				Node item = childNodes.item(in);
				VideoScreen.sVideoThumbnailUrl[in] = item.getTextContent();
			}

		}
	}

}
