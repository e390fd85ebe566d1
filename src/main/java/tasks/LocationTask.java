package tasks;

import android.preference.PreferenceManager;

import location.LocationEvent;

import org.xutils.common.task.AbsTask;
import org.xutils.x;

import utils.DbManagerHolder;

/**
 * 保存定位城市: keeps the city of the last LocationEvent posted under "location_city", where the exam
 * screens read it; a failed fix (未知) leaves the city saved before.
 */
public class LocationTask extends AbsTask<String> {

    @Override
    protected String doBackground() {
        LocationEvent event = DbManagerHolder.getInstance().last(LocationEvent.class);
        String city = event == null ? null : event.getCity();
        if (city != null && !"未知".equals(city)) {
            PreferenceManager.getDefaultSharedPreferences(x.app()).edit().putString("location_city", city).apply();
        }
        return city;
    }
}
