package location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.List;
import java.util.Locale;

import utils.DbManagerHolder;

/**
 * 定位: takes the device's position from the Baidu location client and posts the city it lies in
 * as a LocationEvent; a fix that carries no city is looked up with the Geocoder. A failed fix (no
 * position) or one with no city known posts the city "未知". Callers start it only with the
 * location permission granted.
 */
public class Locator implements BDLocationListener {

    private final Context context;
    private final LocationClient client;

    public Locator(Context context) {
        this.context = context;
        this.client = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        option.setScanSpan(60000);
        client.setLocOption(option);
        client.registerLocationListener(this);
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        String city = location.getCity();
        try {
            if (city == null && !Double.isNaN(location.getLatitude())) {
                List<Address> addresses = new Geocoder(context, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    city = addresses.get(0).getLocality();
                }
            }
        } catch (Exception ignored) {
            // 没有地址服务时无法得到城市
        }
        DbManagerHolder.getInstance().post(new LocationEvent(city != null ? city : "未知"));
    }
}
