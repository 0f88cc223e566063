/*
 * Static helpers for an Android app: converting between Unix seconds and Calendar, formatting
 * dates with android.text.format.DateFormat, formatting money with a point separator, and picking
 * plural forms for counts. Other helpers compare strings, open a URL, switch the locale, replace a
 * static typeface, toggle a view tree and check connectivity. The only mutable state the methods
 * share is the money formatter, which is adjusted on first use, and no call order is required.
 */
package ru.almeto.components.lib;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Util {
	
	public static String PREF_RATE_COUNTER = "PrefRateCounter";
	
	// =========================================================================================================
	// Date Time Functions
	private static final String SHORT_DATE_TIME_FORMAT = "dd.MM.yyyy kk:mm:ss";
	private static final String SHORT_DATE_FORMAT = "dd.MM.yyyy";
	private static final String MID_DATE_FORMAT = "dd MMM yyyy";
	

	/**
	 * Timestamps here are whole seconds, so multiplying by 1000 gives the Date's milliseconds; the
	 * fields resolve in the default time zone.
	 */
	public static Calendar GetCalendarFromUnixTimestamp(long timestamp)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(timestamp * 1000));

		return calendar;
	}

    public static Calendar GetCalendarFromUnixTimestamp(TimeZone timeZone, long timestamp)
    {
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTime(new Date(timestamp * 1000));
        return calendar;
    }

    /**
     * Create a calendar from a Unix timestamp, setting
     * the locale and timezone of the calendar.
     *
     * @param locale
     * @param timeZone
     * @param timestamp
     * @return Calendar
     */
    public static Calendar GetCalendarFromUnixTimestamp(Locale locale, TimeZone timeZone, long timestamp) {
        Calendar calendar = Calendar.getInstance(timeZone, locale);
        calendar.setTime(new Date(timestamp * 1000));

        return calendar;
    }
	
	/**
	 * Integer division drops the milliseconds, so 1500 ms gives 1, and a round trip through
	 * GetCalendarFromUnixTimestamp loses sub-second precision.
	 */
	public static long GetUnixTimestamp(Calendar calendar)
	{
		return calendar.getTimeInMillis() / 1000;
	}
	
	public static String GetMidDateString(Calendar calendar)
	{
		return android.text.format.DateFormat.format(MID_DATE_FORMAT, calendar).toString();
	}

	public static String GetShortDateString(Calendar calendar)
	{
		return android.text.format.DateFormat.format(SHORT_DATE_FORMAT, calendar).toString();
	}
	
	public static String GetShortDateTimeString(Calendar calendar)
	{
		return android.text.format.DateFormat.format(SHORT_DATE_TIME_FORMAT, calendar).toString();
	}
	
	public static String GetCustomDateTimeString(Calendar calendar, String format)
	{
		return android.text.format.DateFormat.format(format, calendar).toString();
	}
	
	// =========================================================================================================	
	// Other Functions	
	public static boolean OneOf(boolean caseInsensetive, String value, String...values)
	{
		// A null value matches only a null entry. A non-null value never matches a null entry, and
		// equalsIgnoreCase counts only when caseInsensetive is set.
		boolean nullValue = (value == null); 
		for(String s : values) {
			if(nullValue) {
				if(s == null) return true;
			}
			else {
				if(value.equals(s) || (value.equalsIgnoreCase(s) && caseInsensetive)) return true;
			}
		}
		
		return false;
	}
	
	private static boolean isFormatFixed = false;
	/**
	 * Pattern #.## prints at most two fraction digits and no trailing zeros: 3.456 gives 3.46 and
	 * 2.0 gives 2.
	 */
	private static final DecimalFormat dFormat = new DecimalFormat("#.##");
	private static final String MONEY_FORMAT = "#.##";
	public static String GetMoneyFormat(double amount)
	{
        // On first use the formatter's decimal separator is forced to '.', and a '.' grouping
        // separator becomes a space so it cannot be mistaken for the decimal point.
        // getDecimalFormatSymbols returns a copy, which is why the symbols are set back.
        if (!isFormatFixed) 
        {
            DecimalFormatSymbols otherSymbols = dFormat.getDecimalFormatSymbols();
            if (otherSymbols.getDecimalSeparator() != '.')
            	otherSymbols.setDecimalSeparator('.');
            
            if (otherSymbols.getGroupingSeparator() == '.')
                otherSymbols.setGroupingSeparator(' ');
            
            dFormat.setDecimalFormatSymbols(otherSymbols);            
            isFormatFixed = true;
        }
		return dFormat.format(amount);
	}

	public static String GetMoneyFormatWithCurrency(double amount, String currency, boolean currencyIsFirst)
	{
		String formattedAmount = GetMoneyFormat(amount);
		// No space is inserted: 5.5 with "$" first gives $5.5.
		return (currencyIsFirst) ? currency + formattedAmount : formattedAmount + currency;
	}
	
	/**
	 * A count of 0 or below returns defaultString unformatted. Each form string gets the count as
	 * a String argument, as in "%s items".
	 */
	public static String GetCounterString(int count, String defaultString, String oneString, String fewString, String manyString)
	{
		String result = defaultString;
		
		if(count > 0)
		{
			// This is the count's last digit, taken as 0 from 10 to 19 of each hundred, which take
			// the many form. For example, 21 gives 1, 24 gives 4 and 112 gives 0.
			int remainder = (count % 100 / 10 == 1) ? 0 : count % 10;
			
			// An ending of 1 takes oneString, 2 to 4 take fewString and the rest take manyString:
			// 1 and 21 are one, 3 and 24 are few, and 5, 11 and 100 are many.
			if(remainder == 1)
				result = String.format(oneString, Integer.toString(count));
			else if(remainder > 1 && remainder < 5)
				result = String.format(fewString, Integer.toString(count));
			else
				result = String.format(manyString, Integer.toString(count));				
		}

		return result;
	}
	
 	/**
 	 * Adds 1 to characters at even positions and subtracts 2 from those at odd positions, so the
 	 * output has the input's length.
 	 */
 	public static String DecodeAID( String aid ) 
	{
		char [] arr = aid.toCharArray();
	    char [] resultArray = new char [arr.length];
	    
		int i = 0;
		boolean isMinus = false;
		for ( char symbol : arr )
		{
			if ( isMinus == true)
			{
				resultArray[i] = (char) (symbol - 2);
				isMinus = false;
			}
			else
			{
				resultArray[i] = (char) (symbol + 1);
				isMinus = true;
			}
			++i;
		}
	    return new String(resultArray);
	}	
 	
	public static void GoToMarketIntent(Context context, String url) {
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		// NEW_TASK lets a non-activity context start the activity, and CLEAR_TOP drops activities
		// above an existing instance of the target. If no app handles the URL, a short toast is
		// shown instead of a crash.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		try {
			context.startActivity(intent);
		}
		catch (ActivityNotFoundException e) {
			Toast.makeText(context, "Application not found", Toast.LENGTH_SHORT).show();
		}
	}
	
	public static void SetLocale(Context context, String languageCode)
	{
		SetLocale(context, languageCode, null);
	}
	
	public static void SetLocale(Context context, String languageCode, String regionCode)
	{
		// The resources' own Configuration is changed and handed to updateConfiguration, so
		// strings looked up later use the new locale, while views already showing text keep it.
		Configuration config = context.getResources().getConfiguration();
		if (regionCode == null)
			config.locale = new Locale(languageCode);
		else
			config.locale = new Locale(languageCode, regionCode);
	  
		context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
	}
	
	public static void SetDefaultFont(Context context, String staticTypefaceFieldName, Typeface typeface) {
	    try {
	        // Reflection overwrites the named static Typeface field for the whole process. A
	        // missing name or denied access only prints the stack trace.
	        final Field staticField = Typeface.class.getDeclaredField(staticTypefaceFieldName);
	        staticField.setAccessible(true);
	        staticField.set(null, typeface);
	    } catch (NoSuchFieldException e) {
	        e.printStackTrace();
	    } catch (IllegalAccessException e) {
	        e.printStackTrace();
	    }
	}
	
	public static void SetEnabled(View view, boolean enabled) {
	    // For a group, each child is recursed into first and then set. The group passed in keeps
	    // its own enabled state, and a plain view is set directly.
	    if(view instanceof ViewGroup) {
	    	ViewGroup group = (ViewGroup)view;
	        for(int idx = 0; idx < group.getChildCount(); idx++) {            
	            View child = group.getChildAt(idx);
	            SetEnabled(child, enabled);
	            child.setEnabled(enabled);
	        }
	    } else {
	        view.setEnabled(enabled);
	    }
	}
	
	public static boolean IsOnline(Context context) {
		ConnectivityManager cm =
	        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    // getActiveNetworkInfo returns null when no network is active, and a network that is still
	    // connecting already counts as online.
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
	        return true;
	    }
	    return false;
	}
    
    /**
     * Parse the date in a string according to the given format, returning
     * a Calendar value of that date.
     *
     * @param format
     * @param dateString
     * @return The Calendar found in the string.
     * @throws ParseException
     */
    public static Calendar parseCalendar(String format, String dateString) throws ParseException {
        // Parsing uses the default locale and time zone, and a string whose start does not fit the
        // pattern throws ParseException.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        Date date = dateFormat.parse(dateString);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }
    
    public static boolean ContainsIgnoreCase(String text, String searchString)
    {
    	if((searchString == null) || (text == null)) return false;
    	
    	// Both strings are upper-cased with the default locale before the substring test, and a
    	// null on either side returns false.
    	return text.toUpperCase().contains(searchString.toUpperCase());
    }
    
	public static int CompareInt(int lhs, int rhs)
	{
		if(lhs > rhs)
			return 1;
		else if(lhs < rhs)
			return -1;
		else if(lhs == rhs)
			return 0;
		return 0;
	}
	
	public static boolean IsNullOrEmpty(String string)
	{
		if(string == null || string.isEmpty()) return true;
		return false;
	}
}
