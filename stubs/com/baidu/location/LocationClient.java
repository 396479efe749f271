// Replacement for the Baidu location SDK (a device and a server, not served here): it reads the
// device's last fix from Android's LocationManager, GPS first, then network, and hands it to the
// registered listeners on the main thread as a BDLocation.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option;
    private boolean started;
    private boolean indoorMode;
    private BDLocation lastKnownLocation;

    /** Locates once, and again after the scan span while it is started. */
    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            locate();
            if (option.getScanSpan() >= 1000) {
                handler.postDelayed(this, option.getScanSpan());
            }
        }
    };

    public LocationClient(Context context, LocationClientOption option) {
        this.context = context;
        this.option = option;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(scan);
        }
    }

    public void stop() {
        started = false;
        indoorMode = false;
        handler.removeCallbacks(scan);
    }

    public void restart() {
        stop();
        start();
    }

    /** Asks for one more location; 0 when it is on its way, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                locate();
            }
        });
        return 0;
    }

    /** Indoor mode takes effect only on a started client. */
    public boolean startIndoorMode() {
        indoorMode = started;
        return indoorMode;
    }

    public boolean stopIndoorMode() {
        boolean wasOn = indoorMode;
        indoorMode = false;
        return wasOn;
    }

    public BDLocation getLastKnownLocation() {
        return lastKnownLocation;
    }

    private void locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = option.isOpenGps() ? manager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
        int type = BDLocation.TypeGpsLocation;
        if (fix == null) {
            fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            type = fix != null ? BDLocation.TypeNetWorkLocation : BDLocation.TypeCriteriaException;
        }
        BDLocation location = new BDLocation(type, fix, option.getCoorType());
        if (fix != null) {
            lastKnownLocation = location;
        }
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
