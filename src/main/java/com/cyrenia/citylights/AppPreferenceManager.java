/*
 * Wraps a private SharedPreferences file named after this class. It stores a first-login flag, a
 * user type string, a last-date string and a song play counter. Each setter opens a new editor,
 * writes one key and commits synchronously, printing and swallowing any exception.
 */
package com.cyrenia.citylights;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferenceManager {
    // Shared Preferences
    private static final String SHARED = AppPreferenceManager.class.getSimpleName();
    private SharedPreferences sharedPref;
    /**
     * Reassigned by each setter, so it holds only the most recent editor.
     */
    private SharedPreferences.Editor editor;

    private static final String IS_LOGIN_FIRST_TIME = "isFirstTime";
	private static final String strlastdate = "lastdate";
	private static final String iSongCounter = "iCount";
	private static final String iuserType = "type";
	private static final String userType = "user";
	
    
    public AppPreferenceManager(Context cntx) {
    	sharedPref = cntx.getSharedPreferences(SHARED,Context.MODE_PRIVATE);
    }
    
    public boolean isloginFirsttime(){
    	// Reads false until setFirstLoginStatus has stored a value.
    	return sharedPref.getBoolean(IS_LOGIN_FIRST_TIME, false);
        
    }
    public void setDeviceType(String type) {
        try{
        	editor = sharedPref.edit();
        	editor.putString(userType, type);
        	editor.commit();
        }catch(Exception e){e.printStackTrace();}
        
    }
    
    public void setFirstLoginStatus(boolean status) {
        try{
        	editor = sharedPref.edit();
        	editor.putBoolean(IS_LOGIN_FIRST_TIME, status);
        	editor.commit();
        }catch(Exception e){e.printStackTrace();}
        
    }
    public void setLastDate(String strDate){
    	try{
    		editor = sharedPref.edit();
    		editor.putString(strlastdate, strDate);
			editor.commit();
			
		}catch(Exception e){e.printStackTrace();}
	}
    public String getLastDate(){
		
		// Returns an empty string when no date has been stored.
		return sharedPref.getString(strlastdate, "");
		
	
	}
    public void setSongPlayCount(int iCount){
    	try{
    		editor = sharedPref.edit();
    		editor.putInt(iSongCounter, iCount);
    		editor.commit();
    	}catch(Exception e){e.printStackTrace();}
    }
    public int getSongPlayCount(){
    	// Defaults to 1, not 0, when no count has been stored yet.
    	return sharedPref.getInt(iSongCounter, 1);
    }
}
