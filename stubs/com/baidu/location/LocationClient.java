// Stand-in for the Baidu location SDK's LocationClient (not served by any registry here): after
// start(), and then every scan span, it hands its listeners the last location that Android's
// LocationManager knows (GPS provider first when the option opens GPS, then network), on the
// main looper.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private Handler handler;

	private final Runnable scan = new Runnable() {
		@Override
		public void run() {
			report();
			if (option.scanSpan > 0) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/** Listeners registered right after start() get the first location too: it is posted. */
	public void start() {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
			handler.post(scan);
		}
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	private void report() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		String[] providers = option.openGps
				? new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }
				: new String[] { LocationManager.NETWORK_PROVIDER };
		Location last = null;
		for (int i = 0; i < providers.length && last == null; i++) {
			try {
				last = manager.getLastKnownLocation(providers[i]);
			} catch (SecurityException e) {
				Log.w("LocationClient", "no location permission: " + e);
			}
		}
		if (last != null) {
			BDLocation location = new BDLocation(last.getLatitude(), last.getLongitude());
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
		}
	}
}
