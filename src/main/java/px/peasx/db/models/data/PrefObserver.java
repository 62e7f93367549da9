/*
 * One eagerly built instance owns one PublishSubject. Subscribers get only the values published
 * after they subscribe, and Preference.loadList publishes true after each reload.
 */
package px.peasx.db.models.data;

import io.reactivex.rxjava3.subjects.PublishSubject;

/**
 * Tells open screens that the preferences were reloaded; {@code Preference.loadList()} publishes.
 */
public class PrefObserver {

    private static final PrefObserver INSTANCE = new PrefObserver();
    private final PublishSubject<Boolean> pub = PublishSubject.create();

    public static PrefObserver get() {
        return INSTANCE;
    }

    public PublishSubject<Boolean> getPub() {
        return pub;
    }
}
