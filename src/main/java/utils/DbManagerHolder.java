package utils;

import com.elberio.app.me.entity.User;

import org.xutils.DbManager;
import org.xutils.x;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Holds the app's database and passes events between screens: a subscriber of users also gets the
 * current user, the last one posted before it subscribed; other events reach only those subscribed,
 * and the last of each kind can be read.
 */
public class DbManagerHolder {

    private static final DbManagerHolder INSTANCE = new DbManagerHolder();

    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());
    private final Map<Class<?>, Object> last = new HashMap<>();

    public static DbManager getDbManager() {
        return x.getDb("elberio.db");
    }

    public static DbManagerHolder getInstance() {
        return INSTANCE;
    }

    public synchronized void post(Object event) {
        last.put(event.getClass(), event);
        bus.onNext(event);
    }

    public void saveUser(User user) {
        post(user);
    }

    public synchronized <T> T last(Class<T> type) {
        return type.cast(last.get(type));
    }

    public synchronized <T> Observable<T> toObservable(Class<T> type) {
        Observable<T> events = bus.ofType(type);
        T before = type == User.class ? last(type) : null;
        return before == null ? events : events.startWith(before);
    }
}
