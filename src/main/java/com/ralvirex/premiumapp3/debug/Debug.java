/*
 * Gathers static hooks for logging, timing, thread checks and dumps of maps, cursors, intents,
 * bundles and screen details. Those that return values give fixed results (0, false or null)
 * whatever the input, so callers must accept those values. The map dump formats entries through
 * PrettyPrintingMap, and the expression dump builds a True/False label; both then call lwinfo. A
 * private helper reads display density and size into a small holder, and the nested BaseActivity
 * calls reducedLevelInfo from its lifecycle callbacks.
 */
package com.ralvirex.premiumapp3.debug;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ralvirex.premiumapp3.ApplicationInstance;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

// Apart from the map and expression dumps, the logging and diagnostic hooks here are no-ops.
public class Debug {

	private final static boolean DEBUG_OFF_OVERRIDE = false;

	public static final String TAG = "predebug";
	
	public static void  throwGenericRuntimeException() {
	}
	
	public static void  dumpIsThisMainUIThread() {
	}
	
	/**
	 * Wraps a map so that string formatting renders its entries as key="value" pairs joined by
	 * comma and space, in the map's iteration order; a map holding a→1 and b→2 prints a="1", b="2"
	 * (order may differ for a HashMap).
	 */
	public static class PrettyPrintingMap<K, V> {
		   private Map<K, V> map;
		 
		   public PrettyPrintingMap(Map<K, V> map) {
		      // The map is held by reference, so toString reflects later changes to it; a null map
		      // makes toString throw NullPointerException.
		      this.map = map;
		   }
		 
		   @Override
		   public String toString() {
		      StringBuilder sb = new StringBuilder();
		      Iterator<Map.Entry<K, V>> iter = map.entrySet().iterator();
		      while (iter.hasNext()) {
		         Map.Entry<K, V> entry = iter.next();
		         sb.append(entry.getKey());
		         sb.append('=').append('"');
		         sb.append(entry.getValue());
		         sb.append('"');
		         // The separator goes only between entries, so an empty map yields an empty string
		         // and no trailing comma appears.
		         if (iter.hasNext()) {
		            sb.append(',').append(' ');
		         }
		      }
		      return sb.toString();
		   }
		 
		}
	
	/**
	 * The prefix is joined into the format string itself, so any % in it is read as a format
	 * specifier; the map text enters through %s, giving for example Params a="1". The result goes
	 * to lwinfo, whose body here is empty.
	 */
	public static void dumpMap(String prefix,HashMap<String,Object> map) {
		PrettyPrintingMap<String,Object> prettyMap = new PrettyPrintingMap<String, Object>(map);
		Debug.lwinfo(String.format(prefix +" %s", prettyMap));
	}
	
	public static void dumpExpression(String prefix,boolean expression) {
		// Produces text such as isReady ( True ) before handing it to lwinfo.
		String output = expression ? "True" : "False";
		Debug.lwinfo(prefix + " ( " + output + " )") ;
	}

	public static boolean alwaysFalse() {
		return false;
	}

	public static boolean alwaysTrue() {
		return true;
	}

	public static void enter() {
	}

	public static void leave() {
	}
	
	public static void throwSQLException(String message) throws SQLException {
	}

	public static void dumpCursorColumns(Cursor rs) {
	}
	
	public static void dumpClassObject(Object object) {
	}

	public static void dumpIntent(Intent intent) {
	}

	public static void debug(String info) {
	}
	
	/**
	 * Returns 0 on every thread, and isMainUIThread returns false even on the main thread, so
	 * neither can be used to branch on threading.
	 */
	public static long getThreadId() {
		return 0L;
	}

	public static boolean isMainUIThread() {
		return false;
	}

	public static void delayThread(long milliseconds) {

	}

	public static void warn(String message) {
	}

	public static void generateStackTrace(){
	}

	public static void error(String message) {
	}

	@SuppressLint("TTNonMonotonicTime")
	public static void reducedLevelInfo(int depth) {
	}

	/**
	 * Returns null for any activity, as infostr does for any message, so callers that concatenate
	 * or dereference the result must handle null.
	 */
	public static String getCurrentActivityName(Activity activity){
		return null;
	}

	@SuppressLint("TTNonMonotonicTime")
	public static void lwinfo(String message) {
	}

	public static void ulwinfo(String message) {
	}
	
	@SuppressLint("TTNonMonotonicTime")
	public static void info(String message) {
	}
		
	@SuppressLint("TTNonMonotonicTime")
	public static void info() {
	}
	
	public static String infostr(String message) {
		return null;
	}
		
	@SuppressLint("TTNonMonotonicTime")
	public static void infoHighRes()
	{
	}

	public static void halt() {
	}

	/**
	 * Plain holder for display facts; width and height hold decimal pixel counts as strings.
	 */
	private static class DeviceConfiguration {
		String resolution;
		String width;
		String height;
	}

	/**
	 * The density comes from the passed context, while width and height are read through
	 * ApplicationInstance's context; a density without a case falls to DENSITY UNKNOWN.
	 */
	private static DeviceConfiguration getDeviceConfiguration(Context context) {

		DeviceConfiguration devConfig = new DeviceConfiguration();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		switch (displayMetrics.densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			devConfig.resolution = "DENSITY_LOW";
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			devConfig.resolution = "DENSITY_MEDIUM";
			break;
		case DisplayMetrics.DENSITY_TV:
			devConfig.resolution = "DENSITY_TV";
			break;
		case DisplayMetrics.DENSITY_HIGH:
			devConfig.resolution = "DENSITY_HIGH";
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			devConfig.resolution = "DENSITY_XHIGH";
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			devConfig.resolution = "DENSITY XXHIGH";
			break;
		default:
			devConfig.resolution = "DENSITY UNKNOWN";
		}
		
		// Display.getWidth and getHeight are deprecated platform calls, hence the suppression;
		// they report the default display's size in pixels.
		@SuppressWarnings("deprecation")
		Display disp = ((WindowManager) ApplicationInstance.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		devConfig.width = String.valueOf(disp.getWidth());
		devConfig.height = String.valueOf(disp.getHeight());
		return devConfig;
	}
	
	public static void dumpDeviceResolutionAsToast(Context context) {
	}

	public static void dumpDeviceResolution(Context context) {
	}

	/**
	 * Returns 0 rather than a clock reading, so a StopWatchStop paired with it receives a start
	 * time of 0.
	 */
	@SuppressLint("TTNonMonotonicTime")
	public static long StopWatchStart() {
		return 0L;
	}

	@SuppressLint("TTNonMonotonicTime")
	public static void StopWatchStop(String message, long startTime) {
	}
	
	public static void dumpDensity(Context context)
	{
	}

	/**
	 * Returns false for every bundle, including null.
	 */
	public static boolean dumpBundleContentsByKey(Bundle bundle) {
		return false;
	}

	public static void dumpMap(String prefix, Hashtable<String, Object> hashtable) {
	}

	public static void dumpMap(String separator, Map<Integer, String> resourceIds) {
	}

	public static void dumpTealiumMap(String prefix, Map<String, String> map) {
	}

	@SuppressLint("TTNonMonotonicTime")
	public static void dumpAllResourceIds(Context context,ViewGroup rootView) {
	}

	@SuppressLint("TTNonMonotonicTime")
	public static void dumpResourceId(int viewId) {
	}

	/**
	 * Each lifecycle callback calls reducedLevelInfo(2) before delegating to the superclass; as a
	 * non-static inner class, every instance needs an enclosing Debug instance.
	 */
	public class BaseActivity extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			Debug.reducedLevelInfo(2);
			super.onCreate(savedInstanceState);
		}

		@Override
		protected void onPause() {
			Debug.reducedLevelInfo(2);
			super.onPause();
		}

		@Override
		protected void onResume() {
			Debug.reducedLevelInfo(2);
			super.onResume();
		}

		@Override
		protected void onDestroy() {
			Debug.reducedLevelInfo(2);
			super.onDestroy();
		}
	}

}
