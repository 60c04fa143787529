/*
 * Converts a DataPoint into a DataPoint2 of the same data kind and time range, deciding per field
 * whether to copy it as a millisecond duration, an int or a float. One lazily created singleton
 * holds no per-call state, so every caller, ProfileConverter included, shares it.
 */
package app.fitness.convert;

import com.xiaomi.wear.common.fitness.data.DataPoint;
import com.xiaomi.wear.common.fitness.data.DataPoint2;
import com.xiaomi.wear.common.fitness.data.DataType;
import com.xiaomi.wear.common.fitness.data.Field;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class DataPointConverter implements Converter<DataPoint, DataPoint2> {

    /**
     * Fields in this set are always copied as floats; other fields, except duration, are copied
     * as floats unless the point is a training effect.
     */
    private static final Set<Field> AVERAGED_FIELDS = new HashSet<>();

    /**
     * The time range and FIELD_DURATION values are both read and written in this unit, so no
     * scaling happens between the two point types.
     */
    private static final TimeUnit TIME_UNIT = TimeUnit.MILLISECONDS;

    static {
        AVERAGED_FIELDS.add(Field.FIELD_SPEED);
        AVERAGED_FIELDS.add(Field.FIELD_ACCURACY);
        AVERAGED_FIELDS.add(Field.FIELD_LONGITUDE);
        AVERAGED_FIELDS.add(Field.FIELD_LATITUDE);
        AVERAGED_FIELDS.add(Field.FIELD_ALTITUDE);
        AVERAGED_FIELDS.add(Field.FIELD_WEIGHT);
        AVERAGED_FIELDS.add(Field.FIELD_HEIGHT);
    }

    /**
     * Private so that the only instance comes from Holder through getInstance.
     */
    private DataPointConverter() {}

    public static DataPointConverter getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public DataPoint2 convert(DataPoint dataPoint) {
        // A null dataPoint fails here with NullPointerException.
        DataPoint2.Builder builder = new DataPoint2.Builder(dataPoint.getDataKind())
                .setTimeRange(
                        dataPoint.getStartTime(TIME_UNIT),
                        dataPoint.getEndTime(TIME_UNIT),
                        TIME_UNIT);
        for(Field f : dataPoint.getFields()) {
            // Duration is checked before the training-effect rule, so it is copied as a long even
            // on training-effect points.
            if(f.equals(Field.FIELD_DURATION)){
                builder.putTime(f, dataPoint.getFieldValue(f).getLongValue() , TIME_UNIT);
            } else {
                // For training-effect points, every non-duration field outside
                // AVERAGED_FIELDS is copied as an int.
                if(!AVERAGED_FIELDS.contains(f)
                        && dataPoint.getDataType().equals(DataType.TYPE_TRAINING_EFFECT)) {
                    builder.putInt(f, dataPoint.getFieldValue(f).getIntValue());
                } else {
                    // Example: FIELD_SPEED on a training-effect point lands here as a float, as
                    // does every non-duration field of any other data type.
                    builder.putFloat(f, dataPoint.getFieldValue(f).getFloatValue());
                }
            }
        }
        return builder.build();
    }

    /**
     * Holder idiom: the JVM creates INSTANCE on the first getInstance call.
     */
    private static class Holder {
        private static final DataPointConverter INSTANCE = new DataPointConverter();
    } 
}
