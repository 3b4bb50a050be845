/*
 * Shows the current weather screen. On view creation it wires the search, settings and chart
 * buttons and, when online with nothing cached, asks HelperLocation for a position. That position
 * becomes a city name handed to HelperGetWeather. Results come back through receiveForecast, which
 * stores and formats the forecast and then requests current weather, and through receiveWeather,
 * which stores that weather and calls displayWeather. State lives in static fields (view, city,
 * weather, forecast, drawing instance, context), so any instance draws into the most recently
 * inflated layout. A preference listener reformats and redraws when unit or display switches
 * change.
 */
package com.zalmelio.swipeweather;

import OpenWeatherModel.Weather;
import OpenWeatherModel.WeatherForecast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class CurrentFragment extends Fragment
{
	/**
	 * Last inflated layout, shared by all instances; displayWeather and getFragmentView read only
	 * this, so whichever instance calls them updates the current screen.
	 */
	private static View fragmentView;
	private static String cityNameToShow;
	private static SharedPreferences sharedPrefs;
	private SharedPreferences.OnSharedPreferenceChangeListener listener;
	/**
	 * Instance used to call displayWeather from callbacks; it is replaced on every onCreateView
	 * and every unit preference change, and works only because displayWeather reads static fields.
	 */
	private static CurrentFragment cf;	
	private EditText searchTxt;
	private ImageButton searchBtn, settingsBtn, graphBtn;
	public static List<String[]> listOfForecast;
	public static HelperGetWeather wHelper;
	public static WeatherForecast forecast;
	public static Weather weather;
	private Dialog infoDialog;
	/**
	 * Set to 1 after the first non-null location, so later location callbacks delivered to this
	 * instance are ignored.
	 */
	private int counter=0;
	public static List<String> listForPreferenceChanged;
	public static Context ctx;
	private AdView adView;
	private static final String AD_UNIT_ID ="ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// Without a container nothing below runs: no buttons, fetch, listener, first-run dialog or
		// ad.
		if(container == null) return null;
		
		cf = new CurrentFragment();
		
		fragmentView = inflater.inflate(
				R.layout.tab_frag1_layout, container, false);
								
		searchBtn = (ImageButton) fragmentView.findViewById(R.id.button1);
		searchTxt = (EditText) fragmentView.findViewById(R.id.editText1);
		settingsBtn = (ImageButton) fragmentView.findViewById(R.id.btnSettings);
		graphBtn = (ImageButton) fragmentView.findViewById(R.id.btnChart);		
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		
		searchBtn.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{			
				String txt = searchTxt.getText().toString();
				
				HelperCity.getClearedCity(txt, getActivity(), true);
				
				InputMethodManager inputManager = 
			    		(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 
				inputManager.hideSoftInputFromWindow(v.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		
		settingsBtn.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{
				Intent i = new Intent(getActivity(), SettingsActivity.class);
				startActivity(i);
	            getActivity().overridePendingTransition(R.anim.slide_in_up, 
	            		R.anim.slide_out_up);
			}
		});		
		
		graphBtn.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{
				// The chart screen needs current weather; without it a toast asks the user to
				// enter a location instead.
				if(weather!=null)
				{					
					Intent i = new Intent(getActivity(), GraphsActivity.class);				
					startActivity(i);
		            getActivity().overridePendingTransition(R.anim.slide_in_up, 
		            		R.anim.slide_out_up);
				}
				else
				{
					Toast.makeText(getActivity(), getResources().getString(
							R.string.no_data) + " - " + getResources().getString(
							R.string.enter_location) + " :-(", Toast.LENGTH_LONG).show();
				}
			}
		});

		ConnectivityManager connMgr = (ConnectivityManager) 
		        getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		
		// Offline, only a toast is shown; the location request and cached redraw are skipped, but
		// the first-run dialog, listener and ad below still run.
		if (networkInfo != null && networkInfo.isConnected()) 
		{
			// Fetches only when both caches are empty; if a forecast is cached but weather is not,
			// nothing is fetched or drawn here.
			if(weather==null && forecast==null)
			{	
				HelperLocation.LocationResult locationResult = new HelperLocation.LocationResult() 
				{
					@Override
					public void gotLocation(final Location location) 
					{						
						if(sharedPrefs == null)
							sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
						
						wHelper = new HelperGetWeather();
						
						if(counter!=1)
						{
							if(location!=null)
							{
								counter=1;
								
								String city = HelperCity.getRawCityName(location, getActivity(), getActivity());
								
								// An empty name skips the fetch but leaves counter at 1, so later
								// fixes on this instance do not retry.
								if(!city.equals(""))
								{
									// Capitalize the first letter
									String output = city.substring(0, 1).toUpperCase() 
											+ city.substring(1);

									// Saved so a later start without a location fix can still load
									// this city.
									if(sharedPrefs != null)
										sharedPrefs.edit().putString("cityFromGps", output).commit();

									wHelper.getForecast(output, getActivity(), false, false);
								}
							}
							else
							{
								if(sharedPrefs != null)
								{
									String cityFromSearch = 
											sharedPrefs.getString("cityFromSearch", "empty");
									String cityFromGps = 
											sharedPrefs.getString("cityFromGps", "empty");

									// The missing-key default "empty" marks an unset city; the GPS
									// city is preferred over the searched one, and if neither
									// exists a no-GPS toast is shown.
									if(!cityFromGps.equals("empty") || !cityFromSearch.equals("empty"))
									{
										if(!cityFromGps.equals("empty"))
											wHelper.getForecast(cityFromGps, getActivity(), false, true);
										else
											if(!cityFromSearch.equals("empty"))
												wHelper.getForecast(cityFromSearch, getActivity(), false, true);									
									}									
									else if(cityFromGps.equals("empty") && cityFromSearch.equals("empty"))
									{
										// Toasts go through runOnUiThread so they show regardless
										// of which thread delivers the location.
										getActivity().runOnUiThread(new Runnable()
										{
											@Override
											public void run() 
											{
												Toast.makeText(getActivity(),
												R.string.no_gps ,
												Toast.LENGTH_LONG).show();
											}
										});
									}
								}
								else
								{
									getActivity().runOnUiThread(new Runnable()
									{
										@Override
										public void run() 
										{
											Toast.makeText(getActivity(),
											R.string.no_gps ,
											Toast.LENGTH_LONG).show();
										}
									});
								}
							}
						}						
					}
				};				
				HelperLocation myLocation = new HelperLocation();
				myLocation.getLocation(getActivity(), locationResult);
			}
			else
			{
				// Redraws cached weather into the newly inflated static view through the fresh cf
				// instance.
				if(weather!=null)
				{
					List<String> list = HelperPrepareData.getFormattedWeather(weather, getActivity());
					
					cf.displayWeather(list);					
				}
			}
		}
		else
		{
			Toast.makeText(getActivity(),
					R.string.no_internet ,
					Toast.LENGTH_LONG).show();
		}
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		
		boolean ifFirstTimeUse = 
				sharedPrefs.getBoolean("firstTimeUse", true);
		
		// Shows the info dialog on first launch only; the flag is written false at once, so it
		// never shows again.
		if(ifFirstTimeUse)
		{
			displayInfoScreen();
			sharedPrefs.edit().putBoolean("firstTimeUse", false).commit();
		}
		
		listener = new SharedPreferences.OnSharedPreferenceChangeListener() 
		{
			@Override
			public void onSharedPreferenceChanged(SharedPreferences prefs, String key) 
			{
				// Any unit or display switch reformats both forecast and weather with the static
				// ctx, assigned to the activity at the end of this method; nothing is redrawn
				// unless both are loaded.
				if(key.equals("switch_precip") || key.equals("switch_temp")
						|| key.equals("switch_speed") || key.equals("checkboxPrecip") 
							|| key.equals("checkboxTemp") || key.equals("checkboxSpeed"))
				{					
					cf = new CurrentFragment();
					
					if(weather!=null && forecast!=null)
					{
						listOfForecast =
							HelperPrepareData.getFormattedWeather(forecast, ctx.getApplicationContext());
						List<String> list = HelperPrepareData.getFormattedWeather(weather, ctx.getApplicationContext());
						
						cf.displayWeather(list);
					}
				}
				// The changed key is passed to setNewTheme on a newly constructed MainActivity.
				if(key.equals("capitals_key"))
				{
					MainActivity ma = new MainActivity();
					ma.setNewTheme(key);
				}
			}
		};		
		// The listener field keeps the listener reachable, since SharedPreferences holds
		// registered listeners only weakly; a new one is registered on every onCreateView.
		sharedPrefs.registerOnSharedPreferenceChangeListener(listener);	
		
		ctx = getActivity();
				
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		// Create an ad.
		adView = new AdView(getActivity());
	    // The banner is added into the adView container of the layout, and the request marks the
	    // emulator as a test device.
	    adView.setAdSize(AdSize.BANNER);
	    adView.setAdUnitId(AD_UNIT_ID);	       
	    LinearLayout layout = (LinearLayout)fragmentView.findViewById(R.id.adView);
		layout.addView(adView);	    
	    
	    // Create an ad request.
	    AdRequest adRequest = new AdRequest.Builder()
	        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	         .build();
	    // Initiate a generic request to load it with an ad
	    adView.loadAd(adRequest);

		return fragmentView;
	}
	
	public View getFragmentView()
	{
		return fragmentView;
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	// Shows the full-screen info dialog; tapping it closes it
	protected void displayInfoScreen()
	{
		infoDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		infoDialog.setContentView(R.layout.info_dialog);
		
		View closeButton = infoDialog.findViewById(R.id.main);
		
		closeButton.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				infoDialog.dismiss();
			}
		});
		
		infoDialog.show();		
	}
	
	/**
	 * Accepts weather only when pressure or wind direction differs from what is stored; if both
	 * match, the new data, including its city name, is dropped and nothing redraws. With no
	 * weather yet, a blank Weather supplies the comparison values, so an incoming reading equal to
	 * that blank object's values is also skipped. The context must be an Activity, as it is cast
	 * for runOnUiThread.
	 */
	public void receiveWeather(Weather aweather, String cityForDisplay, final Context context)
	{
		Activity act = (Activity)context;
		
		if(aweather!=null)
		{	
			if(weather==null)
				weather = new Weather();
			
			boolean isSamePressure = (weather.currentCondition.getPressure()==
					aweather.currentCondition.getPressure());
			
			boolean isSameDegree = (weather.wind.getDeg() == 
					aweather.wind.getDeg());
			
			if(!(isSamePressure && isSameDegree))				
			{
				weather = aweather;				
				cityNameToShow = cityForDisplay;
				List<String> list = HelperPrepareData.getFormattedWeather(weather, context.getApplicationContext());
	
				if(cf == null)
					cf = new CurrentFragment();
				
				cf.displayWeather(list);
			}
		}
		else
		{
			// A null result means the city lookup failed, reported with a location-not-found
			// toast.
			act.runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					Toast.makeText(context,
					R.string.location_not_found ,
					Toast.LENGTH_LONG).show();
				}
			});
		}
	}	
	
	/**
	 * Expects at least 11 entries in fixed order: 0 drawable id as decimal text, 1 current
	 * temperature, 2 pressure, 3 wind, 4 minimum, 5 maximum, 6 cloudiness, 7 precipitation, 8
	 * date, 9 sunrise, 10 sunset.
	 */
	private void displayWeather(List<String> list)
	{		
		TextView cityNameTxt = (TextView)fragmentView.findViewById(R.id.citydisplayname);
		TextView currentDate = (TextView)fragmentView.findViewById(R.id.firstdaydate);
		ImageView animation = (ImageView) fragmentView.findViewById(R.id.imageAnimation);
		TextView CurrentTemp = (TextView)fragmentView.findViewById(R.id.tempcurrent);
		TextView maxtemp = (TextView)fragmentView.findViewById(R.id.firstdaytemp);
		TextView mintemp = (TextView)fragmentView.findViewById(R.id.firstdaytemp2);
		TextView precipitation = (TextView)fragmentView.findViewById(R.id.firstdayrain);
		TextView cloudiness = (TextView)fragmentView.findViewById(R.id.firstdaycloudiness);
		TextView pressure = (TextView)fragmentView.findViewById(R.id.pressure);
		TextView sunRise = (TextView)fragmentView.findViewById(R.id.sunrise);
		TextView sunSet = (TextView)fragmentView.findViewById(R.id.sunset);
		TextView wind = (TextView)fragmentView.findViewById(R.id.wind);
		
		// Capitalize the first letter of the city name
		cityNameTxt.setText(cityNameToShow.substring(0, 1).toUpperCase() 
				+ cityNameToShow.substring(1));
		currentDate.setText(list.get(8));
		animation.setBackgroundResource(Integer.parseInt(list.get(0)));
		CurrentTemp.setText(list.get(1));
		maxtemp.setText(list.get(5));
		mintemp.setText(list.get(4));
		precipitation.setText(list.get(7));
		cloudiness.setText(list.get(6));
		pressure.setText(list.get(2));
		sunRise.setText(list.get(9));
		sunSet.setText(list.get(10));
		wind.setText(list.get(3));
		
		// The background set from entry 0 must be an AnimationDrawable, or this cast fails.
		AnimationDrawable frameAnimation = 
		        (AnimationDrawable) animation.getBackground();
		
		frameAnimation.start();
	}

	/**
	 * Forecast comes first in the chain: it is stored and formatted, then current weather is
	 * requested, which later arrives in receiveWeather. A null forecast ends the chain with no
	 * message. wHelper must already be set, as gotLocation does.
	 */
	public void receiveForecast(WeatherForecast aforecast, Context context, String cityName)
	{
		if(aforecast!=null)
		{
			// A null context falls back to this fragment's activity, which must be attached.
			if(context == null)
				context = getActivity();
			
			forecast = aforecast;
			
			listOfForecast = HelperPrepareData.getFormattedWeather(forecast, context.getApplicationContext());
		    
		    wHelper.getWeather(cityName, (Activity) context);
		}
	}
	
	public List<String[]> getForecast()
	{
		return listOfForecast;		
	}
	
	public boolean isWeather()
	{
		return weather != null;
	}
	
	public String getCityForDisplay()
	{
		// Replaces null with an empty string so callers never get null.
		if(cityNameToShow==null){ cityNameToShow=""; }
		
		return cityNameToShow;
	}
}
