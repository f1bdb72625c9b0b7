/*
 * A started service that asks both the GPS and the network provider for updates, writes each fix
 * into the shared singleton as decimal strings, and removes its listener when destroyed.
 */
package com.renlafen.apppersonal804;

import BusinessModels.AppPersonalSingaleton;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Keeps the device's latest location, as text, in lati and longi of AppPersonalSingaleton.
 */
public class LocationService extends Service implements LocationListener {

	LocationManager locationManager;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		// Each provider is tried on its own, so if registering one throws, for example for a
		// missing permission, the other can still be registered.
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			try {
				// Asks for updates at most every 10000 ms and only after a move of 10 metres.
				locationManager.requestLocationUpdates(provider, 10000, 10, this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// START_STICKY asks the system to restart the service if it is killed.
		return START_STICKY;
	}

	@Override
	public void onLocationChanged(Location location) {
		AppPersonalSingaleton.getInstance().lati = String.valueOf(location.getLatitude());
		// String.valueOf gives the shortest exact form, so a latitude of 51.25 is stored as
		// "51.25".
		AppPersonalSingaleton.getInstance().longi = String.valueOf(location.getLongitude());
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onDestroy() {
		if (locationManager != null)
			locationManager.removeUpdates(this);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
