/*
 * Supplies a grid of wallpaper thumbnails, loaded by ImageLoader from the given URL strings, each
 * cell with its own download control. A cell is drawn disabled when wallpaper<position>.jpg
 * already exists under WallpaperScreen.strWallFolder on external storage. Tapping an enabled
 * control greys it out, passes the position to WallpaperScreen.CreateWallpaperDialog and redraws
 * the grid.
 */
package com.cyrenia.data;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrenia.citylights.R;
import com.cyrenia.citylights.WallpaperScreen;
import com.cyrenia.lazylist.ImageLoader;

import java.io.File;

public class GalleryAdapter extends BaseAdapter implements View.OnClickListener 
{

	private Context mContext;
	
	private Typeface face_Normal;
	String[] photolist;
	
	/**
	 * Static and overwritten by every getView call, so it refers to the control of the most
	 * recently built cell.
	 */
	public static LinearLayout linlayDownload;
	 
	ImageLoader imageLoader;
	/**
	 * The context is cast to Activity, so any other Context throws ClassCastException.
	 */
	public GalleryAdapter(Context context, String[] photolist1) 
	{
		mContext = context;
		photolist = photolist1;
		mActivity = (Activity)context;
		imageLoader=new ImageLoader(mContext);
		mLayoutInflater = LayoutInflater.from(context);
		
	}

	LayoutInflater mLayoutInflater;
	Activity mActivity;


	public int getCount() 
	{
		// A null list shows an empty grid instead of throwing.
		return (photolist == null)?0:photolist.length;
	}

	public Object getItem(int position) 
	{
		return photolist[position];
	}

	public long getItemId(int position) 
	{
		return position;
	}

	/**
	 * Inflates a new cell on every call and ignores convertView. Position 3 maps to
	 * wallpaper3.jpg, so the grid order must match the file numbering.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		
		View grid;
		TextView txtDownload;
		ImageView imgvwPhoto,imgvwDownload;
		
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		grid = inflater.inflate(R.layout.grid_item_image, null);
		
		imgvwPhoto  = (ImageView)grid.findViewById(R.id.ximgvwWallThumb);
		imgvwDownload=(ImageView)grid.findViewById(R.id.ximgvwWallDownload);
		linlayDownload=(LinearLayout)grid.findViewById(R.id.xlinlayDownload);
		txtDownload=(TextView)grid.findViewById(R.id.xtxtvwDownload);
		
		if(photolist.length > 0)
		imageLoader.DisplayImage(photolist[position] , imgvwPhoto);
		
		// Half the screen width, used for both sides, gives roughly two square cells per row.
		grid.setMinimumWidth(WallpaperScreen.width / 2);
		grid.setMinimumHeight(WallpaperScreen.width / 2);

		File destFile = new File(Environment.getExternalStorageDirectory(),WallpaperScreen.strWallFolder + "/wallpaper"+position+".jpg");
    	
		// Already downloaded wallpapers get a disabled download button
		if (destFile.exists()) 
		{
			linlayDownload.setEnabled(false);
			
			imgvwDownload.setBackgroundColor(mContext.getResources().getColor(R.color.download_disabled_Color));
			txtDownload.setBackgroundColor(mContext.getResources().getColor(R.color.download_disabled_Color));
	    	linlayDownload.setBackgroundColor(mContext.getResources().getColor(R.color.download_disabled_Color));
      	}
		
		linlayDownload.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				
				// Checked again at tap time, because the file may have appeared since the cell was
				// drawn.
				File destFile = new File(Environment.getExternalStorageDirectory(),WallpaperScreen.strWallFolder + "/wallpaper"+position+".jpg");
			    	
					if (destFile.exists()==false) 
					{
						    imgvwDownload.setBackgroundColor(mContext.getResources().getColor(R.color.download_disabled_Color));
							txtDownload.setBackgroundColor(mContext.getResources().getColor(R.color.download_disabled_Color));
					    	arg0.setBackgroundColor(mContext.getResources().getColor(R.color.download_disabled_Color));
					    	// A disabled view receives no further clicks, so later taps on this
					    	// cell are ignored.
					    	arg0.setEnabled(false);
					    	
					    	WallpaperScreen.CreateWallpaperDialog(position);
					    	// The redrawn cell stays grey only if the wallpaper file exists by
					    	// then; otherwise it is drawn enabled again.
					    	notifyDataSetChanged();
					}
				
			}
			
		});
		
		return grid;
	}
	/**
	 * Left empty; the download taps are handled by the anonymous listener in getView.
	 */
	@Override
	public void onClick(View v) {
		
		
	}
}
