// Stand-in for the PC link service: no link here, it does nothing.
package com.zalrezo.mobileanjian.connection.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ConnectionService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
