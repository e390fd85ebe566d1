package tasks;

import android.preference.PreferenceManager;

import location.LocationEvent;

import org.xutils.common.task.AbsTask;
import org.xutils.x;

import utils.DbManagerHolder;

/**
 * 保存定位城市: keeps the city of the last LocationEvent under "location_city", where the exam
 * screens read it.
 */
public class LocationTask extends AbsTask<String> {

    @Override
    protected String doBackground() {
        String city = DbManagerHolder.getInstance().toObservable(LocationEvent.class).toBlocking().first().getCity();
        PreferenceManager.getDefaultSharedPreferences(x.app()).edit().putString("location_city", city).apply();
        return city;
    }
}
