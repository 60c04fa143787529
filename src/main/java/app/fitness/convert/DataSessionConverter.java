/*
 * Builds a DataSession2 from an ActivityBuilder, copying the activity type, the start and end time
 * in milliseconds, and the name as the identifier; one shared stateless instance is served through
 * a holder class.
 */
package app.fitness.convert;

import com.xiaomi.wear.common.fitness.data.ActivityBuilder;
import com.xiaomi.wear.common.fitness.data.DataSession2;

import java.util.concurrent.TimeUnit;

public class DataSessionConverter implements Converter<ActivityBuilder, DataSession2> {

    private static final TimeUnit TIME_UNIT = TimeUnit.MILLISECONDS;
    /**
     * Private; obtain the instance through getInstance.
     */
    private DataSessionConverter() {}

    public static DataSessionConverter getInstance() {
        return Holder.INSTANCE;
    }
    @Override
    public DataSession2 convert(ActivityBuilder activityBuilder) {
        return new DataSession2.Builder()
                .setActivityType(activityBuilder.getActivityType())
                .setTimeRange(activityBuilder.getStartTime(TIME_UNIT),
                        activityBuilder.getEndTime(TIME_UNIT),
                        TIME_UNIT)
                .setIdentifier(activityBuilder.getName())
                .build();
    }

    private static class Holder {
        private static final DataSessionConverter INSTANCE = new DataSessionConverter();
    }
}
