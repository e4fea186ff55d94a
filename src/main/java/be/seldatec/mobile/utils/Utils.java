/*
 * Small static helpers for logging exceptions, comparing a date with today, taking an activity's
 * short class name and testing strings for null or empty.
 */
package be.seldatec.mobile.utils;

import android.app.Activity;
import android.util.Log;

import java.util.Calendar;

public class Utils {

	public static void logException(Exception e)
	{
		// An empty message logs only the exception under the tag "Exception".
		logException(e, "");
	}
	
	public static void logException(Exception e, String Message)
	{
		Log.e("Exception", Message, e);
	}

	public static boolean isBeforeToday(int inputYear, int inputMonth, int inputDay)    
	{    
	    Calendar today = Calendar.getInstance();
	    Log.d("Date", "Today : "+today.get(Calendar.YEAR)+":"+(today.get(Calendar.MONTH)+1)+":"+today.get(Calendar.DATE));
	    // Only year, month and day are changed, so inputDate keeps the current time of day and
	    // today's date is not counted as before today.
	    Calendar inputDate = Calendar.getInstance();    
	     
	    inputDate.set(Calendar.YEAR, inputYear);
	    // inputMonth is zero-based like Calendar.MONTH, while the log line above adds 1 for
	    // display.
	    inputDate.set(Calendar.MONTH, inputMonth);    
	    inputDate.set(Calendar.DATE, inputDay);
	    
		return(inputDate.before(today));    
	}
	
	public static String getClassName(final Activity act)
	{	
		String className = act.getClass().getName();
		// Without a dot, lastIndexOf returns -1 and substring(0) keeps the whole name, and a
		// nested class keeps its $ part, so a.b.Outer$Inner gives Outer$Inner.
		int lastDotIndex = className.lastIndexOf(".");
		className = className.substring(lastDotIndex + 1);
		return className;
	}
	
	public static boolean isNullorEmpty(String testString)
	{
		// A whitespace-only string such as " " counts as not empty.
		return testString == null || testString.equals("");
	}
}
