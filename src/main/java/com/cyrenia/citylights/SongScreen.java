/*
 * Shows a song catalogue read from an XML file on external storage as a list whose rows reflect
 * each song's download and playback state. onCreate shows a progress dialog and then takes one of
 * two paths. If the static song arrays are already filled, it rebuilds the list at once. Otherwise
 * a worker thread reads a version number, checkVersion fetches, copies or reuses the XML and
 * parses it, and the UI thread then copies the arrays into vectors, binds views and builds the
 * adapter. Download callbacks refresh a shared progress map and the list of completed song names.
 * A phone-state listener pauses playback during calls.
 */
package com.cyrenia.citylights;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.cyrenia.data.Constant;
import com.cyrenia.data.DownloadManager;
import com.cyrenia.data.Utility;
import com.cyrenia.data.XPath_Parsing;
import com.cyrenia.inappbillingv3.ui.base.InApp_Main;
import com.cyrenia.lazylist.ImageLoader;
import com.brabelor.downloadmanager.android.DownloadManager.Status;
import com.brabelor.downloadmanager.android.Downloader;

import java.io.File;
import java.util.HashMap;
import java.util.Vector;

/**
 * Many fields are static, so they outlive one instance of the screen. Static helpers such as
 * showdialog, refreshAdapter and setSelection1 read them without an instance.
 */
public class SongScreen extends ABaseScreen implements AdListener,AdapterView.OnItemClickListener,MediaPlayer.OnErrorListener{
	
	
	String line;
	Activity mActivity;
	Context cntx;
	Thread threadOncreate;
	Thread threadSeek;
	/**
	 * XML_name is read from Constant.strFileName when the object is built. It is joined with
	 * strdirName to find the catalogue file on external storage.
	 */
	String XML_name=Constant.strFileName;
	Utility utility;
	DatabaseHelper db_cyrenia;
	public static Database_playlist db_Playlist;
	DatabaseHelper db_Ishq;
	String filename;
	/**
	 * Maps a download URL to its latest percent. onItemDownloadProgressChanged writes it, and
	 * getView reads it only for rows whose download is in progress.
	 */
	public static HashMap<String,Integer> progressMap;
	int iProgr;
	int iActivity;
	DownloadManager downloadManager;
	AdView adView;
	
	//xml
	XPath_Parsing xpath_parsing;
	/**
	 * After bindcontrols runs, these hold the same array objects as the catalogue arrays, so an
	 * index here matches a row index in song-list mode.
	 */
	public static String[] strarrSongPlayingList, strarrSongPlayingUrl, strarrPlaylistSongDuration, strarrPlayingImageUrl, strarrPlayingSingerName, strarrPlayingContentId;
	public static String strCurrentSong;
	RelativeLayout parentrellay;
	View songdesc,playlistdesc,nowplayingdesc;
	/**
	 * setLyrics indexes this array by song position.
	 */
	public static String[] strLyrics;
	 
	/**
	 * vectorDownloadedItemName holds the name of every song the downloader reports as COMPLETE.
	 * getView searches it to pick each row's icon and tag.
	 */
	public static Vector<String> vectorPlaylist,vectorplaylist_url,vectorduration,vectorsingername,vectorcontent,vectorImage_url,vectorSonglist,vectorSonglist_url,vectorDuration,vectorSingerName, vectorContentId,vectorDownloadedQueueName,vectorDownloadedItemName;
    public static Vector<Integer> vectorDownloadedItemPos,vectorDownloadQueuePos;
    TextView txtvwHeadingTitle;
    public ImageView imgvwBack,imgvwMainMenu,imgvwdownload; 
    ImageView imgvwShare;
    ImageView imgvwThumbImage;
    Button btnDownloadTitle;
    int iFlag_thread=0,iFlag_play=0;
    boolean bStartDownloading=false;
    Resources res;
    static String strdirName="Citylights";
    /**
     * iSelectedItem starts at 99. Until a song is selected, setSelection uses 99 as its previous
     * row.
     */
    public static int iSelectedItem=99,icache=1;
    /**
     * There is one progress dialog for all instances. showProgressDialog replaces it and
     * hideProgressDialog dismisses it.
     */
    static ProgressDialog progressDialog;
    /**
     * These start as null. onCreate treats non-null strarrSongName and strarrURL as an already
     * loaded catalogue and skips loading it again.
     */
    public static String[] strarrSongName=null,strarrURL=null,strarrImageURL=null, strarrAllSongDuration=null, strarrAllSongSingerName=null, strarrAllSongContentId=null; 
    public static ImageLoader imageLoader;
    Constant constant;
    int iFlagThread=0;
    boolean bPlaylist=false;
    /**
     * versionNo is the version read by the parser. version_saved is the value stored in
     * preferences under VERSION, and 0 means nothing is stored yet.
     */
    static int versionNo=0,version_saved;
    private boolean bOnce=true;
    static boolean  bSDcard_spaceAvaliable=false;
    int iLastCount;
    Boolean bDownQueue=true;
    AlertDialog.Builder ExitConfirmationDialog; 
    /**
     * These are static so that static helpers can reach the list. They stay null until
     * bindcontrols first runs, which is why refreshAdapter checks the adapter for null.
     */
    static SongAdapterLayout adapter;
    static ListView lstvwTable;
    Context act;
    static int flag_seek=0;
    static int iLen, ivalue, itimeinsec, itimeinmins,ivalue1,ivalue2,iValueInSecs, istart_time_mins, istart_time_secs;
    static int iflagplayer=0,iflag_pause=0;
    static Thread threadStartMediaPlayer,threadInitialiseMediaPlayer;
    static int imediaFileLengthInMilliseconds,progr,iFlagprogress;
    static AlertDialog alertdialog;
    LinearLayout linlayPlaylist,linlaySongs,linlayNowPlaying;
    static String strFilename;
    static Thread threadDownloadSong;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.song_screen);
		// Builds the image loader for this screen and publishes it in a static field.
		imageLoader=new ImageLoader(SongScreen.this);	 
		
		parentrellay=(RelativeLayout)findViewById(R.id.parentlayout); 
  	   	songdesc=parentrellay.findViewById(R.id.songappheader); 
	
		cntx=this;
		// context is static, so showdialog and the cancel-dialog builders always use the most
		// recently created SongScreen.
		context=this;
		res=getResources();
		// The flag must be true before any dialog is requested, because showdialog and
		// showProgressDialog only call show() while it is set.
		Constant.isActivityisRunning=true;
		mActivity=this;
		xpath_parsing=new XPath_Parsing(context, mActivity);
		utility=new Utility(mActivity);
		db_Ishq=new DatabaseHelper(mActivity,"CyreNia_db.sqlite");
		downloadManager=new DownloadManager();
		act=this;
		// A new map is made on each create, so progress values recorded before are dropped.
		progressMap=new HashMap<String, Integer>();
		
		// Each exit path below ends with hideProgressDialog, whether the list was rebuilt
		// directly, loaded on the worker or skipped for lack of an SD card.
		showProgressDialog(SongScreen.this, ""+getString(R.string.app_name), "Loading List..."); 
		  
		try{
			// These vectors must exist before the loading paths run. Both paths call
			// removeAllElements on vectorDownloadedItemName.
			vectorPlaylist=new Vector<String>();
			vectorplaylist_url=new Vector<String>();
			vectorduration=new Vector<String>();
			vectorsingername=new Vector<String>();
			vectorcontent=new Vector<String>();
			vectorDownloadedItemPos=new Vector<Integer>();
			vectorDownloadedItemName=new Vector<String>();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		// checkVersion can download the XML over the network, so the worker runs it off the UI
		// thread. It then posts the view work, because saveInVector creates views and the adapter.
		final Thread thread_oncreate=new Thread(new Runnable() {
							
									@Override
									public void run() {
										
										
										 try{
											 // If reading the version throws, versionNo keeps its
											 // earlier static value, which is 0 on a first start.
											 versionNo= xpath_parsing.getVersionNo(res);
										 }catch (Exception e) {
											e.printStackTrace();
										 }
									
										 checkVersion();
										 
										 runOnUiThread(new Runnable() {
												
												@Override
												public void run() {
													try{
														try{
										
														saveInVector();
														vectorDownloadedItemName.removeAllElements();
														// Walks the catalogue by index and keeps a name only
														// when the downloader reports its URL as COMPLETE.
														// With three URLs where only index 1 has finished,
														// the vector ends up holding just strarrSongName[1].
														// vectorSonglist_url has one entry per song name
														// because saveInVector fills it in the same loop.
														for(int i=0;i<strarrURL.length;i++){
														if(downloader.getStatus(vectorSonglist_url.get(i))==Status.COMPLETE){
												        	vectorDownloadedItemName.add(strarrSongName[i]);
														}
														}
														adapter.notifyDataSetChanged();
														}catch (Exception e) {
														e.printStackTrace();
													     }
												}catch (Exception e) {
														e.printStackTrace();
											       }
											    }
								             });	
										 // This runs on the worker right after the post, not after
										 // the posted block has finished.
										 hideProgressDialog();
									}
								});
		
		
		// check for sdcard
		if(utility.isSdPresent()==true){
		// Data kept from an earlier run lets this path skip the worker. checkVersion, parsing and
		// list building all run here on the calling thread.
		if(strarrSongName!=null && strarrURL!=null)
		{
			checkVersion();
			saveInVector();
			vectorDownloadedItemName.removeAllElements(); 
	        for(int i=0;i<strarrURL.length;i++){
	        if(downloader.getStatus(vectorSonglist_url.get(i))==Status.COMPLETE){
	        	vectorDownloadedItemName.add(strarrSongName[i]);
	        }
	        }
	        adapter.notifyDataSetChanged();
	        hideProgressDialog();
		// Returning here keeps the worker thread from starting.
		return;
		}else{
		thread_oncreate.start();}
		
		}else{
			showdialog(""+getString(R.string.app_name), "Please insert SDcard.");
			hideProgressDialog();
		}
	}
	
	/**
	 * Copies the five parallel static arrays into fresh vectors, index for index, and then calls
	 * bindcontrols. Each array must be at least as long as strarrSongName. If any array is null or
	 * too short, the exception is printed and bindcontrols is not reached.
	 */
	private void saveInVector() {
try {
	
			vectorSonglist=new Vector<String>();
			vectorSonglist_url=new Vector<String>();
			vectorDuration=new Vector<String>();
			vectorSingerName=new Vector<String>();
			vectorContentId=new Vector<String>();
			
			for(int j=0;j<strarrSongName.length;j++)
	    	 {
	    		vectorSonglist.add(strarrSongName[j]);
	    		vectorSonglist_url.add(strarrURL[j]);
				 vectorDuration.add(strarrAllSongDuration[j]);
				 vectorSingerName.add(strarrAllSongSingerName[j]);
				 vectorContentId.add(strarrAllSongContentId[j]);
	    	 }
			bindcontrols();
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		}

	//	check for version
		void checkVersion(){
			try {
				SharedPreferences SharedpreferencesSong = getSharedPreferences("versionNo", MODE_WORLD_READABLE);
				version_saved=SharedpreferencesSong.getInt("VERSION", 0);
				File fileSong=new File(Environment.getExternalStorageDirectory()+"/"+strdirName+"/"+XML_name);
				  // The size is only logged and plays no part in the choice below.
				  int size=downloadManager.getFileSizeAtSDcard(strdirName, XML_name);
				  Log.i("FileSize=", ""+size);
				if(version_saved==0 && versionNo>0){		
					 SharedPreferences.Editor editor=SharedpreferencesSong.edit();
					 editor.putInt("VERSION", versionNo);
					 editor.commit();
					 
					 filename=""+XML_name;
					 if(utility.checkSereverState()){
						 downloadManager.downloadXML_sdcard(Constant.xml_url, strdirName, filename);
							getXML_details();
						}else if(!utility.checkSereverState()){
				    			
				    			// This method can run on the worker thread, so the dialog is
				    			// posted to the UI thread.
				    			runOnUiThread(new Runnable() {

									@Override
									public void run() {
										showdialog(""+getString(R.string.app_name), "Internet connection is not available.");
									}
								});
				    			
				    		 }
					
				}
				else if(version_saved<versionNo){
					
					filename=""+XML_name;
					if(utility.checkSereverState()){
						downloadManager.downloadXML_sdcard(Constant.xml_url, strdirName, filename);
						getXML_details();
					}else if(!utility.checkSereverState()){
		    			
		    			runOnUiThread(new Runnable() {

							@Override
							public void run() {
								showdialog(""+getString(R.string.app_name), "Internet connection is not available.");
							}
						});
		    			
		    		 }
					
				}else if(fileSong.exists()==true){
					
					 getXML_details();
				} 
				else{
					filename=""+XML_name;
					if(utility.checkSereverState()){
						downloadManager.downloadXML_sdcard(Constant.xml_url, strdirName, filename);
						getXML_details();
					}else{
						if(!utility.checkSereverState()){
			    			filename=""+XML_name;
			    		}
					// This is the offline fallback when no catalogue file exists yet. copyFnction
					// receives the context, folder and file name, and the result is parsed like a
					// download.
					downloadManager.copyFnction(cntx, strdirName, filename);
					getXML_details();
					
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							showdialog(""+getString(R.string.app_name), "Internet connection is not available.");
						}
					});
					
					}
				}	
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Runs the parser's extraction calls in a fixed order. If one throws, the remaining calls
		 * are skipped and the exception is printed.
		 */
		private void getXML_details() {
			try {
				
					xpath_parsing.get_SongName(res);
					xpath_parsing.get_SongUrl(res);
					xpath_parsing.getDuration(res);
					xpath_parsing.getSinger(res);
					xpath_parsing.getContentId(res);
					xpath_parsing.get_songLyrics();
					xpath_parsing.get_wallpaper_small();
					
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	/**
	 * Builds a non-cancelable dialog from the static context whose OK button only dismisses it.
	 * Callers on the worker thread post it through runOnUiThread. It stays hidden while
	 * isActivityisRunning is false.
	 */
	public static void showdialog(String DialogTitle,String msg) {
	     
	     alertdialog=new AlertDialog.Builder(context).create();
	     alertdialog.setTitle(DialogTitle);
	     alertdialog.setMessage(msg);
	     alertdialog.setCancelable(false);
		    alertdialog.setButton("OK", new DialogInterface.OnClickListener() 
	         {
	     public void onClick(DialogInterface dialog,int which) 
	         {
	        	 dialog.dismiss();
	         
	         }
	         });
	     if(Constant.isActivityisRunning)
	    	 alertdialog.show();
	     }
	    
	   
	    public static void showProgressDialog(Context mcon,String title,String Message) {
	    	
	    	// Dismisses any dialog that is showing before it is replaced, so only the newest one
	    	// is tracked in the static field.
	    	hideProgressDialog();
	        if (progressDialog != null) {
	        	progressDialog = null;
	        }
	        progressDialog =new ProgressDialog(mcon);
	       
	        progressDialog.setTitle(title);
	       
	  	  	progressDialog.setCancelable(false);
	  	  	progressDialog.setMessage(Message);
	  	  	if(Constant.isActivityisRunning)
	  	  	progressDialog.show();
	    	
	    }
	    public static void hideProgressDialog() {
	    	// Does nothing when no dialog exists or none is showing. Any exception from dismiss is
	    	// printed.
	    	try {
				if (progressDialog != null && progressDialog.isShowing())
		            progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
	          
	    }
	    
	/**
	 * Finds the views, applies fonts, points the playing arrays at the catalogue arrays, builds
	 * the adapter in song-list mode and wires the listeners. It finishes by starting the first
	 * song. saveInVector calls it on every load, so the views and adapter are rebuilt each time.
	 */
	private void bindcontrols(){	
		
		Typeface tf = Typeface.createFromAsset(getAssets(), "HelveticaNeueLTStd-Ex_0.otf");				// type face for text
		Typeface tf1 = Typeface.createFromAsset(getAssets(), "HelveticaNeueLTStd-LtCn_1.otf");
		
		// The queue vectors are recreated on every bind, so any download queue recorded earlier is
		// dropped.
		vectorDownloadQueuePos=new Vector<Integer>();
		vectorDownloadedQueueName=new Vector<String>();

		// playlist and now playing tabs of the song screen
		linlayPlaylist=(LinearLayout)findViewById(R.id.xlinlayPlaylist);
		linlaySongs=(LinearLayout)findViewById(R.id.xlinlaySongs);
		linlayNowPlaying=(LinearLayout)findViewById(R.id.xlinlayNowPlaying);
		btnDownloadTitle=(Button)findViewById(R.id.xbtnDownloadTitle);
		txtvwSongLyrics=(TextView)findViewById(R.id.xtxtvwSongLyrics);
		txtvwSongTitle=(TextView)findViewById(R.id.xtxtvwSongTitle); 
		txtvwNowPlaying=(TextView)findViewById(R.id.xtxtvwNowPlaying);
		txtvwPlaylist=(TextView)findViewById(R.id.xtxtvwPlaylist);
		txtvwTrack_title=(TextView)findViewById(R.id.xtxtvwTrack_title);
		txtvwArtist_title=(TextView)findViewById(R.id.xtxtvwArtist_title);
		txtvwDuration_title=(TextView)findViewById(R.id.xtxtvwDuration_title);
		 
		txtvwHeadingTitle = (TextView) findViewById(R.id.xtxtvwHeadingTitle);
		txtvwHeadingTitle.setTypeface(tf1);
		txtvwHeadingTitle.setText(getString(R.string.songs));
		
		txtvwNowPlaying.setTypeface(tf);
		txtvwPlaylist.setTypeface(tf);
		txtvwTrack_title.setTypeface(tf);
		txtvwArtist_title.setTypeface(tf);
		txtvwDuration_title.setTypeface(tf);
		btnDownloadTitle.setTypeface(tf); 
		
		btnDownloadTitle=(Button)findViewById(R.id.xbtnDownloadTitle);	
		
		// Each new array is replaced on the next line by a reference to the catalogue array. After
		// this, strarrSongPlayingList and strarrSongName are the same object.
		strarrSongPlayingList= new String[strarrSongName.length];
	   	strarrSongPlayingList= strarrSongName;
	   	
	   	strarrSongPlayingUrl= new String[strarrURL.length];
	   	strarrSongPlayingUrl= strarrURL;
	   	
	   	strarrPlaylistSongDuration= new String[strarrAllSongDuration.length];
	   	strarrPlaylistSongDuration= strarrAllSongDuration;
	   	
	   	strarrPlayingSingerName= new String[strarrAllSongSingerName.length];
	   	strarrPlayingSingerName= strarrAllSongSingerName;
	   	
	   	strarrPlayingContentId= new String[strarrAllSongContentId.length];
	   	strarrPlayingContentId= strarrAllSongContentId;
	   	
	   	
	   	lstvwTable = (ListView) parentrellay.findViewById(R.id.xlstvwTable);
	  	// Flag 0 selects song-list mode. The adapter reads the same vector objects, so later
	  	// changes appear after notifyDataSetChanged.
	  	adapter=new SongAdapterLayout(SongScreen.this, vectorSonglist, vectorSonglist_url, vectorDuration, vectorSingerName, vectorContentId, SongScreen.this, 0);
	  	lstvwTable.setAdapter(adapter);
	  	
		imgvwBack = (ImageView) findViewById(R.id.ximgvwBack);
        imgvwThumbImage=(ImageView) findViewById(R.id.ximgvwThumbImage);
        // This looks up the same id as imgvwThumbImage, so both fields refer to one view, and that
        // view gets the click listener below.
        imgvwdownload=(ImageView) findViewById(R.id.ximgvwThumbImage);
         
        linlayPlaylist.setOnClickListener(this);
        linlaySongs.setOnClickListener(this);
        linlayNowPlaying.setOnClickListener(this);  
        imgvwdownload.setOnClickListener(this);         

        lstvwTable.setOnItemClickListener(this);
        
        playFirstSongOnAppStart();
	}


	// Callback for progress of the current downloading file
	@Override
	public 
	void onItemDownloadProgressChanged(
			final String Url,
			final int iProgress) {
		
		// Records the percent for a URL and redraws the list. If a URL reports 40, its row shows
		// the bar at 40 and the text "40%" while the download is in progress.
		Log.w("url: "+Url, "progress is:"+iProgress);
		
		synchronized (Url) {
			progressMap.put(Url, iProgress);
			refreshAdapter();
		}
	}
	
	// play the song that was clicked
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Resets bOnce before each click-driven play.
		bOnce=true;
		playSongFromAdapter(position);
		
	}
	
	
	static void refreshAdapter() {
		// Progress callbacks can arrive before bindcontrols has created the adapter.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	static Context context;                   
	// for downloading just after clicking
	
	
	public static void setSelection1(int pos, int iProcess){
		// iProcess selects the action. Mode 1 hides row pos's download icon and records its song
		// name. Mode 2 finds the row of the last completed name and shows the play icon. Mode 3
		// does the same for vectorDownloadedItemName.get(pos). An adapter position becomes a
		// visible child index by subtracting the first visible position, so pos 12 with row 9 at
		// the top maps to child 3. A missing name leaves iPos at 99, getChildAt returns null, and
		// the exception is caught.
		int iPos = 99;
		int iPosition=pos;
		try {
			int iFirstIdx = lstvwTable.getFirstVisiblePosition();
			if(iFirstIdx >0)
				iPosition = pos - iFirstIdx;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			lstvwTable.getChildCount();
			if(iProcess==1){
				ImageView btnDownload = (ImageView) lstvwTable.getChildAt(iPosition).findViewById(R.id.xbtnDownload);
				strCurrentSong = strarrSongPlayingList[pos];
				btnDownload.setVisibility(View.INVISIBLE);
				btnDownload.setImageResource(R.drawable.downloadbutton);
				adapter.notifyDataSetChanged();
			}else if (iProcess==2){
				// after downloading it is changed into the play button
				for(int i=0;i<vectorSonglist.size(); i++)
				{
					// lastElement throws when no download has completed. The catch below absorbs
					// that.
					if(vectorDownloadedItemName.lastElement().equals(vectorSonglist.get(i)))
					{
						iPos = i;
						break;
					}
				}
				iPosition = iPos;
				int iFirstIdx = lstvwTable.getFirstVisiblePosition();
				if(iFirstIdx >0)
               		iPosition = iPos - iFirstIdx;
				else 
					iPosition =iPos;
				
				ImageView btnDownload = (ImageView) lstvwTable.getChildAt(iPosition).findViewById(R.id.xbtnDownload);
				btnDownload.setImageResource(R.drawable.play_btn);
				adapter.notifyDataSetChanged();
			}else if(iProcess==3){
				for(int i=0;i<vectorSonglist.size(); i++)
				{
					if(vectorDownloadedItemName.get(pos).equals(vectorSonglist.get(i)))
					{
						iPos = i;
						break;
					}
				}
				iPosition = iPos;
				int iFirstIdx = lstvwTable.getFirstVisiblePosition();
				if(iFirstIdx >0)
               		iPosition = iPos - iFirstIdx;
				else 
					iPosition =iPos;
				
				ImageView btnDownload = (ImageView) lstvwTable.getChildAt(iPosition).findViewById(R.id.xbtnDownload);
				btnDownload.setImageResource(R.drawable.play_btn);
				adapter.notifyDataSetChanged();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	// for just after clicking
	public static void unSetSelection1(int pos, int iProcess){
		// Mode 3 locates the row of the first queued name. Unlike setSelection1, its loop does not
		// break, so the last matching song wins. Mode 2 hides the download icon on the row of
		// every queued name. A name whose row is off screen gives a null child, and the resulting
		// exception ends the whole loop.
		try {
			int iPos = 99;
			if(iProcess==3){
				for(int i=0;i<vectorSonglist.size(); i++)
				{
					if(vectorDownloadedQueueName.get(0).equals(vectorSonglist.get(i)))
					{
						iPos = i;
					}
				}
				int iPosition=iPos;
				int iFirstIdx = lstvwTable.getFirstVisiblePosition();
				if(iFirstIdx >0)
            		iPosition = iPos - iFirstIdx;
				else 
					iPosition =iPos;
				
				ImageView btnDownload = (ImageView) lstvwTable.getChildAt(iPosition).findViewById(R.id.xbtnDownload);
			}else if(iProcess==2){
				int iPosition;
				for(int j=0;j<vectorDownloadedQueueName.size(); j++){
					
					for(int i=0;i<vectorSonglist.size(); i++)
					{
						if(vectorDownloadedQueueName.get(j).equals(vectorSonglist.get(i)))
						{
							iPos = i;
							iPosition=iPos;
							int iFirstIdx = lstvwTable.getFirstVisiblePosition();
							if(iFirstIdx >0)
		            		iPosition = iPos - iFirstIdx;
							else 
								iPosition =iPos;
							ImageView btnDownload = (ImageView) lstvwTable.getChildAt(iPosition).findViewById(R.id.xbtnDownload);
							btnDownload.setVisibility(View.INVISIBLE);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows the song and singer names for pos and then records pos as the current selection in
	 * iSelectedItem, strCurrentSong and iIndexSelected. A non-numeric content id throws at
	 * parseInt and skips the rest of the first block. The selection is still recorded in the last
	 * block.
	 */
	public static void setSelection(int pos){
		// The previous selection is read here, before the last block overwrites iSelectedItem.
		int iPosition = iSelectedItem;
		try {
			txtvwSongName.setText(""+strarrSongPlayingList[pos]);
			txtvwSingerName.setText(""+strarrPlayingSingerName[pos]);
			String strPlayContentId = strarrPlayingContentId[pos];
			Integer.parseInt(strPlayContentId);
			for(int i=0;i<vectorSonglist.size(); i++)
			{
				if(strarrSongPlayingList[pos].equals(vectorSonglist.get(i)))
				{
				break;
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		int iPosition1 = pos;
		try {
			int iFirstIdx = lstvwTable.getFirstVisiblePosition();
			if(iFirstIdx >0)
        		iPosition1 = pos - iFirstIdx;
				
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		try{
			lstvwTable.getChildCount();
			
			try {
				int iFirstIdx = lstvwTable.getFirstVisiblePosition();
				if(iFirstIdx >0)
            		iPosition = iSelectedItem - iFirstIdx;
					
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			lstvwTable.getChildAt(iPosition);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			iSelectedItem = pos;
			strCurrentSong = strarrSongPlayingList[pos];
			iIndexSelected = pos;
			lstvwTable.getChildAt(iPosition1);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Shows the header and list and marks the Songs tab as selected while the other two tabs are
	 * marked unselected.
	 */
	private void setVisibility(){
	
		try{
			songdesc.setVisibility(View.VISIBLE);
			lstvwTable.setVisibility(View.VISIBLE);
			linlayPlaylist.setBackgroundResource(R.drawable.tab_unselected);
			linlaySongs.setBackgroundResource(R.drawable.tab_selected);
			linlayNowPlaying.setBackgroundResource(R.drawable.tab_unselected);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		}
	
	@Override
	protected void onPause() {
		
		
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		try {
		if(mediaPlayer!=null){
			try{
				if(isSongPlaying){
					txtvwSongName.setText(""+strarrSongPlayingList[iIndexSelected]);
					txtvwSingerName.setText(""+strarrPlayingSingerName[iIndexSelected]);
					setLyrics(iIndexSelected);
					imgvwPlayPause.setImageResource(R.drawable.pausebtn);
					setTotalTime(gettime(mediaPlayer.getDuration()));
					// The bar's maximum is the duration in milliseconds, the same unit
					// getCurrentPosition returns.
					skbar.setMax(mediaPlayer.getDuration());
					skbar.setProgress(mediaPlayer.getCurrentPosition());
					mediaPlayer.setOnCompletionListener(this);
					skbar.setEnabled(true);
					seekbar_sdcard_updater();
				}
				else if(vectorSonglist!=null){
					if(adapter!=null){
						lstvwTable.setVisibility(View.VISIBLE);
						imgvwBack.setVisibility(View.VISIBLE);
						// A fresh adapter is attached only when one existed before. The following
						// branch builds an adapter without attaching it to the list.
						adapter = new SongAdapterLayout(SongScreen.this, vectorSonglist, vectorSonglist_url, vectorDuration, vectorSingerName, vectorContentId, SongScreen.this,0);
						lstvwTable.setAdapter(adapter);
						setVisibility();
					}
					else if(vectorSonglist!=null){
						
						adapter = new SongAdapterLayout(SongScreen.this, vectorSonglist, vectorSonglist_url, vectorDuration, vectorSingerName, vectorContentId, SongScreen.this,0);
					}
						
				}
				if(!isSongPlaying){			 	
					txtvwSongName.setText(""+strarrSongPlayingList[iIndexSelected]);
					txtvwSingerName.setText(""+strarrPlayingSingerName[iIndexSelected]);
					imgvwPlayPause.setImageResource(R.drawable.playbtn);
					setTotalTime(gettime(mediaPlayer.getDuration()));
					skbar.setMax(mediaPlayer.getDuration());
					skbar.setProgress(mediaPlayer.getCurrentPosition());
					mediaPlayer.setOnCompletionListener(this);
					skbar.setEnabled(true);
			 }
			}
			catch (Exception e) { 
				e.printStackTrace();
			}
	}
 }catch (Exception e) {
	 e.printStackTrace();
 }
}
	
	// on click of back button
	
	public void onBackPressed() {
			// Hides the registration icon, shows the share icon and returns to the home screen.
			// CLEAR_TOP and the EXIT extra go with the intent, and finish runs before the start.
			imgvwRegistration.setVisibility(View.GONE);
			imgvwShareApp.setVisibility(View.VISIBLE);
			
			Intent intentHome = new Intent(SongScreen.this,
					AHomeScreen.class);
			intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intentHome.putExtra("EXIT", true);
			finish();
			startActivity(intentHome);
	 }
	private void checkForDownloading() {
		// If the queue vector is null, the exception is printed and bDownQueue stays true, so no
		// dialog appears.
		Boolean bDownQueue = true;
		try {
			bDownQueue = vectorDownloadQueuePos.isEmpty();
		} catch (Exception e) {
			e.printStackTrace();
		}
		

		if ((!bDownQueue)) {
			createDownloadCancelDialog();
			ExitConfirmationDialog.show();
		}
	}
	// give the dialog box for confirmation when we cancel download
	void createDownloadCancelDialog() {
		// On Yes, the icons of queued rows are hidden first, because unSetSelection1 reads
		// vectorDownloadedQueueName before both queues are cleared. Then
		// DownloadManager.continueDownloading is set to false. No just closes the dialog.
		ExitConfirmationDialog = new AlertDialog.Builder(context);
		ExitConfirmationDialog.setTitle(""+getString(R.string.app_name));
		ExitConfirmationDialog
				.setMessage("Downloading is in progrees.Do you want to cancel downloading?");
		ExitConfirmationDialog.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
 
					public void onClick(DialogInterface dialog, int which) {
						// delete selections
						unSetSelection1(0, 2);
						vectorDownloadedQueueName.removeAllElements();
						vectorDownloadQueuePos.removeAllElements();
						DownloadManager.continueDownloading = false;
					}
				});
		// If the user selects the cancel button the dialog box will be closed
		ExitConfirmationDialog.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
 
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}
	void createDownloadCancelDialogForMenuClick(final String className) {
		// Does the same as createDownloadCancelDialog, and on Yes also finishes this screen and
		// starts the activity named by the package name plus className. className must therefore
		// carry its leading dot: with package "p", ".AHomeScreen" gives the class "p.AHomeScreen".
		ExitConfirmationDialog = new AlertDialog.Builder(context);
		ExitConfirmationDialog.setTitle(""+getString(R.string.app_name));
		ExitConfirmationDialog
				.setMessage("Downloading is in progrees.Do you want to cancel downloading?");
		ExitConfirmationDialog.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
  
					public void onClick(DialogInterface dialog, int which) {
						// delete selections
						finish();
						unSetSelection1(0, 2);
						vectorDownloadedQueueName.removeAllElements();
						vectorDownloadQueuePos.removeAllElements();
						DownloadManager.continueDownloading = false;
						dialog.dismiss();
						Intent intent = new Intent();
						String mPackage = ASplashscreen.PACKAGE_NAME;
						intent.setComponent(new ComponentName(mPackage, mPackage + className));
	    				startActivity(intent);
					}
				});
		// If the user selects the cancel button the dialog box will be closed
		ExitConfirmationDialog.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
  
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}
	// show the lyrics of the given song
	
	public void setLyrics(int currentsong) {
		// The stored lyrics hold a backslash followed by n where a line break belongs. The first
		// replace turns that pair into a real newline, and the second drops one space after each
		// newline. "a\n b" written with a literal backslash becomes "a", a newline, then "b".
		line = strLyrics[currentsong];
		line = line.replaceAll("\\\\n", "\n");
		line = line.replaceAll("\n ", "\n");
		txtvwSongLyrics.setText(line);
	}
	

	@Override
	    public void onStart()
	    {
	        super.onStart();
	    }
	 
	 @Override
	    public void onStop()
	    {
	        super.onStop();
	        // Ends the analytics session whenever the screen stops.
	        FlurryAgent.onEndSession(this);
	    }
	    
	    public void onDestroy()
	    {
			// The dialog is static, so it is dismissed and cleared here to stop it from holding on
			// to this activity's window after destroy.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
	        super.onDestroy();
	    } 
	    
	    @Override
	    public void onDownloadStatusChanged(Downloader.DownloadStatus status, String Url, String filePath) {
	    	// Rebuilds the whole completed-name list from the downloader on every status change,
	    	// whichever URL changed, and then redraws. Nothing happens while the catalogue is
	    	// empty or null.
	    	if(strarrURL!=null && strarrURL.length>0){
	    		vectorDownloadedItemName.removeAllElements();
	    		for(int i=0;i<strarrURL.length;i++){
	    			if(downloader.getStatus(vectorSonglist_url.get(i))==Status.COMPLETE){
	    				vectorDownloadedItemName.add(strarrSongName[i]);
	    			}
	    		}
	    		adapter.notifyDataSetChanged();
	    	}
	    }
	    
	    /**
	     * Draws rows from parallel vectors. Flag 1 is playlist mode, with a remove icon tagged
	     * "delete". Flag 0 is song-list mode, where the tag and icon follow download and playback
	     * state.
	     */
	    public class SongAdapterLayout extends  BaseAdapter implements View.OnClickListener{
			
			
			Activity activity;
			Vector strarrSongList,strarrSongUrl,strarrCurrentDuration, strarrsingerName,ContentId,strarrImageUrl;
			int  iPlaylist;
			Context MyContext;
			LayoutInflater mLayoutInflater;
			InApp_Main inApp_Main;
			SongScreen songScreen;
			SongControlsListener songControlsListener;
			/**
			 * onAdapterItemClicked calls this listener, so it must be set before any row click is
			 * routed there.
			 */
			public void setSongControlsListener(SongControlsListener songPlayListener){
				 songControlsListener = songPlayListener;
			}

		/**
		 * Adapter for the song list
		 * @param a activity of the class 
		 * @param list all the song names 
		 * @param url urls of the songs
		 * @param duration all the durations
		 * @param singer all the singer names
		 * @param content all the content ids
		 * @param mcontex context used to inflate the rows
		 * @param flag 1 for the playlist, 0 for the song list
		 */ 
			 
			public SongAdapterLayout(Activity a,Vector list,Vector url,Vector duration, Vector singer,Vector content,Context mcontex,int flag) {
				
				activity = a;
				strarrSongList = list;
				strarrSongUrl =url;
				strarrCurrentDuration = duration;
				iPlaylist = flag;
				strarrsingerName = singer;
				ContentId=content;
				MyContext=mcontex;
				inApp_Main = new InApp_Main(activity);
				mLayoutInflater=LayoutInflater.from(MyContext);
				}

			@Override
			public int getCount() {
				
				return strarrSongList.size();
			}
			@Override
			public Object getItem(int position) {
				
				return strarrSongList.get(position);
			}
			@Override
			public long getItemId(int position) {
				
				return position;
			}
			
			
			/**
			 * @Function to bind the controls
			 */
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				
				// A new row is inflated on every call and convertView is ignored, so no state
				// carries over between rows and the holder lives only for this call.
				clsViewHolder  holder = new clsViewHolder();
				LayoutInflater infalInflater = (LayoutInflater) MyContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View my_convertView = infalInflater.inflate(R.layout.custom_song_list, null);
				
				holder.txtvwTrackName=(TextView)my_convertView.findViewById(R.id.xtxtvwTrackName);
				holder.txtvwArtistName=(TextView)my_convertView.findViewById(R.id.xtxtvwArtistName);
				holder.txtvwDuration = (TextView)my_convertView.findViewById(R.id.xtxtvwDuration);
				
				holder.linlayCustomListItem = (LinearLayout)my_convertView.findViewById(R.id.xlinlayCustomListItem);
				holder.btnDownload = (ImageView) my_convertView.findViewById(R.id.xbtnDownload);				
				holder.prgDownLoadingStatus = (ProgressBar)my_convertView.findViewById(R.id.xprgDownLoadingStatus);
				holder.prgDownloading = (ProgressBar)my_convertView.findViewById(R.id.xprgDownLoading);
				holder.txtvwDownloadPercent= (TextView)my_convertView.findViewById(R.id.xtxtvwDownloadPercent);
				
				// A freshly inflated view has not been laid out yet, so this height is 0 and the
				// progress branch sets a minimum height of 10.
				int iHeight=holder.linlayCustomListItem.getHeight();	
				if(downloader.getStatus((String) strarrSongUrl.get(position))==Status.COMPLETE)
				{
					holder.prgDownloading.setVisibility(View.GONE);
					holder.txtvwDownloadPercent.setVisibility(View.GONE);

				}
				// The bar is shown only when the download is in progress and a percent has been
				// recorded. In song-list mode, strarrSongUrl and strarrSongPlayingUrl hold the
				// same URL at each index because both come from strarrURL.
				if(downloader.getStatus((String) strarrSongUrl.get(position))==Status.IN_PROGRESS && progressMap.containsKey(strarrSongUrl.get(position)))
				{
					iHeight=iHeight+10;
					holder.prgDownloading.setVisibility(View.VISIBLE);
					int progress = progressMap
				.get(strarrSongPlayingUrl[position]);
				holder.prgDownloading.setMinimumHeight(iHeight);
					holder.prgDownloading.setProgress(progress);
					String percent=String.valueOf(progress);
					holder.txtvwDownloadPercent.setVisibility(View.VISIBLE);
					holder.txtvwDownloadPercent.setText(percent+"%");
				}
				int iRemainder=position%2;
				// For playlist screen
				
				
				if(iPlaylist==1)
				{
					
					holder.btnDownload.setVisibility(View.VISIBLE);
					// delete button
					holder.btnDownload.setImageResource(R.drawable.removebtn);
					holder.btnDownload.setTag("delete");
				} else 
				{
					holder.btnDownload.setTag("add");
					
					// searchSong returns 0 when the name is in the completed list. Such a row is
					// tagged "Play" with the play icon, and any other row gets the download icon,
					// both hidden.
					if(searchSong((String) strarrSongList.get(position), vectorDownloadedItemName)==0)
					{
						holder.btnDownload.setVisibility(View.INVISIBLE);
						holder.btnDownload.setImageResource(R.drawable.play_btn);
						holder.btnDownload.setTag("Play");
					}
					else{
						holder.btnDownload.setVisibility(View.INVISIBLE);
						holder.btnDownload.setImageResource(R.drawable.downloadbutton);
						holder.btnDownload.setTag("downloaded");
					}
				}

				if (iPlaylist == 0) {
					holder.txtvwTrackName.setText(""+strarrSongList.get(position));
					holder.txtvwArtistName.setText(""+strarrsingerName.get(position));
					holder.txtvwDuration.setText(""+strarrCurrentDuration.get(position));
				} 
				else if (iPlaylist == 1) {
					holder.txtvwTrackName.setText(""+strarrSongList.get(position));
					holder.txtvwArtistName.setText(""+strarrsingerName.get(position));
					holder.txtvwDuration.setText(""+strarrCurrentDuration.get(position));

				}
				Typeface tf = Typeface.createFromAsset(activity.getAssets(), "HelveticaNeueLTStd-Ex_0.otf");				// type face for text
			    holder.txtvwTrackName.setTypeface(tf);
				holder.txtvwArtistName.setTypeface(tf);
				holder.txtvwDuration.setTypeface(tf);
				if(vectorPlaylist != null){
					searchSong((String) strarrSongList.get(position), vectorPlaylist);
					
				}
				
				// For completed songs, this call replaces the icon chosen above with one based on
				// playback state.
				SetControlsAsPerSongStatus(holder, position);
				
				holder.btnDownload.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					}
				});
				return my_convertView;
			}
			/**
			 * A completed song is highlighted with a pause icon only while the player is running
			 * and its row is iCurrentPlayingIndex. Other completed rows get the play icon. An
			 * incomplete song is highlighted when its row equals iIndexSelected during playback.
			 * "#25000000" is black at alpha 0x25, a light translucent tint, and "#00ffffff" is
			 * fully transparent.
			 */
			void SetControlsAsPerSongStatus(clsViewHolder controlholder, int position){
				if(downloader.getStatus((String) strarrSongUrl.get(position))==Status.COMPLETE){
					if(mediaPlayer != null && mediaPlayer.isPlaying()){
						if(iCurrentPlayingIndex==position){
							controlholder.btnDownload.setImageResource(R.drawable.pause_btn);
							controlholder.btnDownload.setTag("pause");
							controlholder.linlayCustomListItem.setBackgroundColor(Color.parseColor("#25000000"));
						}else{
							controlholder.linlayCustomListItem.setBackgroundColor(Color.parseColor("#00ffffff"));
							controlholder.btnDownload.setImageResource(R.drawable.play_btn);
							controlholder.btnDownload.setTag("play");
						}
					}else{
						controlholder.linlayCustomListItem.setBackgroundColor(Color.parseColor("#00ffffff"));
						controlholder.btnDownload.setImageResource(R.drawable.play_btn);
					}		
					
				}else{
					if(mediaPlayer != null && mediaPlayer.isPlaying()){
						if(iIndexSelected==position){
							controlholder.linlayCustomListItem.setBackgroundColor(Color.parseColor("#25000000"));
						}else{
							controlholder.linlayCustomListItem.setBackgroundColor(Color.parseColor("#00ffffff"));
						}
					}else{
						controlholder.linlayCustomListItem.setBackgroundColor(Color.parseColor("#00ffffff"));
					}
					
				}
			}
			
			@Override
		    public void onClick(View arg0) {
			}
			
			
			/**
			 * A completed song goes to the play or pause callback, and any other song to the
			 * download callback with its URL. The id is always iCurrentPlayingIndex as text. With
			 * index 2 playing, clicking row 2 pauses with id "2", and clicking row 5 plays with id
			 * "2".
			 */
			public void onAdapterItemClicked(int position){
				String url = (String) strarrSongUrl.get(position);
				if(downloader.getStatus((String) strarrSongUrl.get(position))==Status.COMPLETE){
					
					String id = Integer.toString(iCurrentPlayingIndex);
					if(iCurrentPlayingIndex==position){
						if(mediaPlayer != null && mediaPlayer.isPlaying()){
							Log.i("Download", "Pause the current song");
							songControlsListener.onSongPauseClicked(position, id);
						}else{
							Log.i("Download", "Play the current song");
							songControlsListener.onSongPlayClicked(position, id);
						}
					}else{
						Log.i("Download", "Play the current song");
						songControlsListener.onSongPlayClicked(position,id);
					}

				}else{
					Log.i("Download", "Download this song");
					songControlsListener.onSongDownloadClicked(position, url);
				}
			}
			
			/**
			 * @Function returns 0 if the song name is found in the list
			 */
			int searchSong(String strSongName, Vector vectorlist){
				// Returns 0 at the first exact match. Otherwise it returns the last compareTo
				// result, which can be negative, or 1 for an empty list. If an element comparison
				// throws, such as for a null element, j stays 1 for that element.
				int j=1;
				for (int i = 0; i < vectorlist.size(); i++) {
					
					j=1;
					try {
						j = strSongName.compareTo((String) vectorlist.get(i));
					} catch (Exception e) {
						
						e.printStackTrace();
					}
	 				if (j == 0) {
	 					break;
	 				} 
				}
				
				return j;
			}
			 /**
			 * @ View Holder 
			 */ 
			public class clsViewHolder{
				
				/**
				 * These hold the views of one inflated row for the duration of getView.
				 */
				public TextView txtvwTrackName,txtvwArtistName,txtvwDuration,txtvwDownloadPercent;
				public ImageView btnDownload;
				public LinearLayout linlayCustomListItem;
				public ProgressBar prgDownLoadingStatus,prgDownloading;
				
			}
		
		}
	   

	 
	    
	    @Override
		public void onDismissScreen(Ad arg0) {
			
		}

		@Override
		public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
			// Hides the banner when no ad arrives. onReceiveAd makes it visible again.
			adView.setVisibility(View.GONE);
		}

		@Override
		public void onLeaveApplication(Ad arg0) {
			
		}

		@Override
		public void onPresentScreen(Ad arg0) {
			
		}

		@Override
		public void onReceiveAd(Ad arg0) {
			adView.setVisibility(View.VISIBLE);
		}

		/**
		 * Returning true marks the error as handled, so MediaPlayer does not go on to call the
		 * completion listener for it.
		 */
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			// report every error as handled
		    	return true;
		}
		
		/**
		 * Pauses playback while the phone rings or a call is active. When the phone goes idle, it
		 * resumes only if a ring or call was seen and bSongPlaying is true. bIsPhoneRinging is
		 * cleared only on that resume. Only the off-hook case switches the icon to play.
		 */
		class CallStateListner extends PhoneStateListener {
		    @Override
		    public void onCallStateChanged(int state, String incomingNumber) {
		        switch (state) {
		            case TelephonyManager.CALL_STATE_IDLE:
		                if (bIsPhoneRinging) {
		                	if(mediaPlayer!=null && bSongPlaying==true){
		                		mediaPlayer.start();
		                		imgvwPlayPause.setImageResource(R.drawable.pausebtn);
		                		bIsPhoneRinging = false;
		                	}
		                }
		                break;
		            case TelephonyManager.CALL_STATE_RINGING:
		                bIsPhoneRinging = true;
		            	if(mediaPlayer != null && mediaPlayer.isPlaying()) {
		                    mediaPlayer.pause();
		            	}
		                break;
		            case TelephonyManager.CALL_STATE_OFFHOOK:
		            	bIsPhoneRinging = true;
		            	if(mediaPlayer != null && mediaPlayer.isPlaying()) {
		                    mediaPlayer.pause();
		                   imgvwPlayPause.setImageResource(R.drawable.playbtn);
		            	}
		                break;
		        }
		        // The state is passed on to PhoneStateListener after handling.
		        super.onCallStateChanged(state, incomingNumber);
		    }
		}
		
	                        
}
