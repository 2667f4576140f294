// Stand-in for the JPush SDK's JCommonService (cn.jpush.android.service), written for this project
// from the app's calls (receiver/JService extends it): an empty Service, there is no push service.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
