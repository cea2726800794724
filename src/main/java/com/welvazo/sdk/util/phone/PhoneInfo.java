/*
 * Checks a phone number string against a country's regex and, on a match, returns the number both
 * with its zip code prefixed and without it. parse handles one country. parseWithCountries tries a
 * list in order, returns the first match and accepts only numbers that start with '+'.
 */
package com.welvazo.sdk.util.phone;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PhoneInfo
{
	/**
	 * Zip code followed by the national number, without '+'.
	 */
	public String normalizedPhoneNumber;
	/**
	 * The number with any '+' and zip code removed.
	 */
	public String simpledPhoneNumber;
	
	public String originString;
	public CountryCode country;
	public boolean hasCountryCode;
	
	public static PhoneInfo parse(CountryCode country, String numString, boolean shouldStartWithPlus)
	{
		PhoneInfo ret = null;
		if((country != null) && (numString != null) && (numString.length() != 0))
		{
			final String zipCodeString = String.valueOf(country.zipCode);
			final String zipCodeString2 = String.valueOf(country.zipCode);
			// True when the zip code text starts at the regex's second character. In that case the
			// regex is matched against the zip-prefixed form; otherwise it is matched against the
			// bare number.
			final boolean matchingWithPlus = (country.phoneNumberRegex.indexOf(zipCodeString2) == 1);
			
			String proString = null;
			String simString = null;
			boolean validCountryCode = false;
			// whether the number can be checked against the country's pattern
			boolean accepted = false;
			
			if(numString.charAt(0) == '+') /*should start with PLUS*/
			{
				// e.g. zip 86 with "+8613800000000" gives a bare number "13800000000" and a
				// prefixed "8613800000000"; "+1..." is rejected for zip 86.
				final int zipCodeIndex = numString.indexOf(zipCodeString);
				
				if(zipCodeIndex == 1) /*zip code must follows with '+'*/
				{
					validCountryCode = true;
					accepted = true;
					
					proString = numString.substring(zipCodeString.length() + 1);
					simString = numString.substring(1);
				}
			}
			else if(!shouldStartWithPlus)
			{
				// A number without '+' is accepted only when the caller allows it, and the zip
				// code is prepended; e.g. "13800000000" becomes "8613800000000".
				validCountryCode = false;
				accepted = true;
				
				proString = numString;
				simString = zipCodeString + numString;
			}
			
			if(!accepted)
			{
				ret = null;
			}
			else
			{
				// The regex is compiled on every call; an invalid pattern throws from here.
				final Pattern pattern = Pattern.compile(country.phoneNumberRegex);
				final Matcher matcher = matchingWithPlus ? pattern.matcher(simString) : pattern.matcher(proString);
				
				if(matcher.matches())
				{
					ret = new PhoneInfo();
					ret.originString = numString;
					ret.normalizedPhoneNumber = simString;
					ret.simpledPhoneNumber = proString;
					ret.country = country;
					ret.hasCountryCode = validCountryCode;
				}
			}
		}
		return ret;
	}
	
	public static PhoneInfo parseWithCountries(String numString, ArrayList countries)
	{
		PhoneInfo ret = null;
		if((countries != null) && (numString != null) && (numString.length() != 0))
		{
        	// Numbers without a leading '+' always yield null here.
        	final boolean shouldStartWithPlus = (numString.charAt(0) == '+');
        	
        	if(shouldStartWithPlus)
        	{
            	// List order decides between countries whose patterns both match; an empty list
            	// yields null.
            	for(int j = 0; j < countries.size(); j++)
            	{
        			CountryCode cc = null;
            		
            		cc = (CountryCode)countries.get(j);
            		ret = PhoneInfo.parse(cc, numString, true);
            		if(ret != null)
            			break;
            	}
        	}
        	else
        	{
        		ret = null;
        	}
		}
		
		return ret;
	}
	
	@Override
	public final String toString()
	{
		return "PhoneInfo:[ normalizedPhoneNumber:" 
			+ normalizedPhoneNumber + ",\r\n"
			+ "simpledPhoneNumber:" 
			+ simpledPhoneNumber + ",\r\n"
			+ "originString:" 
			+ originString + ",\r\n"
			+ "country" 
			+ country.toString() + " ]";
	}
}
