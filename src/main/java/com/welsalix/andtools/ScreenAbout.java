/*
 * Reads the visible area of the host activity's window and the sizes of the system bars, and sets
 * the system UI visibility flags. init must run first with an Activity context, because it stores
 * that activity in a static field. Until then the getters return null or -1 and SetStatusBarShow
 * does nothing. The four edge getters each call getViewRect, which fills a Rect from the decor
 * view's visible display frame. The two bar-height methods either measure from that same frame
 * (flag 0) or read a platform dimension resource (any other flag).
 */
package com.welsalix.andtools;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;

public class ScreenAbout
{
	private static Context mU3dCon=null;
	/**
	 * The activity whose window every other method inspects; it is null until init runs.
	 */
	private static Activity mU3dAct=null;

    public static boolean init(Context u3dcontext)
    {
		boolean rslt=false;
		
		Log.i("AndTools", "ScreenAbout.init begin");
        // The context must be an Activity, or the cast on the next line throws ClassCastException
        // after mU3dCon has already been set; a null context throws here, before either field is
        // set.
        mU3dCon=u3dcontext.getApplicationContext();
        mU3dAct=(Activity)u3dcontext;
		// Success is judged only by the application context; the activity field has been set
		// either way.
		if(mU3dCon!=null)
			{
			rslt=true;
			Log.i("AndTools", "ScreenAbout.init : succ");
			}
		else
			Log.i("AndTools", "ScreenAbout.init : false");
		return rslt;
    	}
	/**
	 * Returns a new Rect on each call, holding the decor view's visible display frame: the part of
	 * the display not covered by system bars, in screen pixels. Returns null if there is no
	 * activity, window or decor view.
	 */
	public static Rect getViewRect()
		{
		Rect rslt=null;
		Activity activity=mU3dAct;
		Window window=null;
		View view=null;

		if(activity!=null)
			{
			window=activity.getWindow();
			if(window!=null)
				{
				view=window.getDecorView();
				if(view!=null)
					{
					rslt=new Rect();
					view.getWindowVisibleDisplayFrame(rslt);
					}
				}
			}
		return rslt;
		}
	/**
	 * Each edge getter takes its own snapshot through getViewRect, so values read in separate
	 * calls can come from different frames if the bars change between them; -1 marks a missing
	 * rect, while 0 is a real coordinate.
	 */
	public static int getViewTop()
		{
		int result=-1;
		Rect viewRect=null;

		viewRect=getViewRect();
		if(viewRect!=null)
			result=viewRect.top;
		Log.i("AndTools", String.format("ScreenAbout.getViewTop : val = %d", result));
		return result;
		}
	public static int getViewBottom()
		{
		int result=-1;
		Rect viewRect=null;

		viewRect=getViewRect();
		if(viewRect!=null)
			result=viewRect.bottom;
		Log.i("AndTools", String.format("ScreenAbout.getViewBottom : val = %d", result));
		return result;
		}
	public static int getViewLeft()
		{
		int result=-1;
		Rect viewRect=null;

		viewRect=getViewRect();
		if(viewRect!=null)
			result=viewRect.left;
		Log.i("AndTools", String.format("ScreenAbout.getViewLeft : val = %d", result));
		return result;
		}
	public static int getViewRight()
		{
		int result=-1;
		Rect viewRect=null;

		viewRect=getViewRect();
		if(viewRect!=null)
			result=viewRect.right;
		Log.i("AndTools", String.format("ScreenAbout.getViewRight : val = %d", result));
		return result;
		}
	/**
	 * With flag 0 the status bar is measured as the top of the visible frame, which drops to 0
	 * while the bar is hidden. Any other flag reads the platform status_bar_height dimension,
	 * which does not depend on whether the bar is shown.
	 */
	public static int getStatusBarHeight(int flag)
		{
		int result=-1;
		Activity activity=mU3dAct;
		Rect viewRect=null;
		Resources resources=null;
		Window window=null;
		View view=null;

		if(flag==0)
			{
			if(activity!=null)
				{
				window=activity.getWindow();
				if(window!=null)
					{
					view=window.getDecorView();
					if(view!=null)
						{
						viewRect=new Rect();
						view.getWindowVisibleDisplayFrame(viewRect);
						result=viewRect.top;
						}
					}
				}
			}
		else
			{
			int status_bar_height=0;
			if(activity!=null)
				{
				resources=activity.getResources();
				if(resources!=null)
					{
					// getIdentifier returns 0 when the resource is not found, so the result then
					// stays -1.
					status_bar_height=resources.getIdentifier("status_bar_height", "dimen", "android");
					if(status_bar_height>0)
						result=resources.getDimensionPixelSize(status_bar_height);
					}
				}
			}
		Log.i("AndTools", String.format("ScreenAbout.getStatusBarHeight : always = %d, barH = %d", flag,result));
		return result;
		}
	public static int getNavigationBarHeight(int flag)
		{
		int result=-1;
		Activity activity=mU3dAct;
		Rect viewRect=null;
		Resources resources=null;
		Window window=null;
		View view=null;

		if(flag==0)
			{
			if(activity!=null)
				{
				window=activity.getWindow();
				if(window!=null)
					{
					view=window.getDecorView();
					if(view!=null)
						{
						viewRect=new Rect();
						view.getWindowVisibleDisplayFrame(viewRect);
						// The height of the screen below the visible frame; for example,
						// heightPixels 2340 and a frame bottom of 2214 give 126.
						result=mU3dAct.getResources().getDisplayMetrics().heightPixels-viewRect.bottom;
						}
					}
				}
			}
		else
			{
			int navigation_bar_height=0;
			if(activity!=null)
				{
				resources=activity.getResources();
				if(resources!=null)
					{
					navigation_bar_height=resources.getIdentifier("navigation_bar_height", "dimen", "android");
					if(navigation_bar_height>0)
						result=resources.getDimensionPixelSize(navigation_bar_height);
					}
				}
			}
		Log.i("AndTools", String.format("ScreenAbout.getNavigationBarHeight : always = %d, barH = %d", flag,result));
		return result;
		}
	/**
	 * Builds one set of system UI flags and applies it with setSystemUiVisibility, which replaces
	 * the decor view's previous flags rather than adding to them.
	 */
	public static void SetStatusBarShow(boolean statusbar,boolean fullscreen,boolean navigation,boolean color)
		{
		Activity activity=mU3dAct;
		Window window=null;
		View view=null;

		if(activity!=null)
			{
			window=activity.getWindow();
			if(window!=null)
				{
				view=window.getDecorView();
				if(view!=null)
					{
					// By default the status bar is hidden; statusbar true clears that, so
					// fullscreen and color only matter when the bar is shown. Example: statusbar,
					// fullscreen and color true with navigation false, on API 21+, gives
					// LAYOUT_STABLE | LAYOUT_FULLSCREEN plus transparent status and navigation
					// bars.
					int uival=View.SYSTEM_UI_FLAG_FULLSCREEN;

					if(statusbar)
						{
						uival=0;
						if((color) && ((Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)))
							uival |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

						if(fullscreen)
							uival |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
						}
					if(navigation)
						uival |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

					view.setSystemUiVisibility(uival);

					// The version check is required because setStatusBarColor and
					// setNavigationBarColor exist only from API 21.
					if((statusbar) && (color) && ((Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)))
						window.setStatusBarColor(Color.TRANSPARENT);

					if((!navigation) && (color) && ((Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)))
						window.setNavigationBarColor(Color.TRANSPARENT);

					}
				}
			}
		}
}
