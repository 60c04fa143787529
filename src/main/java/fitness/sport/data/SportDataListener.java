/*
 * Callbacks that hand a listener location results, phone sport data and watch sport data, one
 * method for each kind.
 */
package fitness.sport.data;

import androidx.annotation.NonNull;

import com.xiaomi.wearable.fitness.sport.location.data.SportLocationResult;

public interface SportDataListener {
    void onLocationResult(@NonNull SportLocationResult sportLocationResult);

    void onPhoneSportData(@NonNull PhoneSportData phoneSportData);

    void onSportLocationData(@NonNull WearSportData wearSportData);
}
