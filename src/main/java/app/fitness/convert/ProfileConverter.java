/*
 * Builds a Profile2 from a ProfileSnapshot: birthday and gender are copied as they are, while the
 * eight measurement and goal fields each run through the point converter. The singleton is wired
 * to DataPointConverter, so those fields follow its per-field int, float and duration rules.
 */
package app.fitness.convert;

import com.xiaomi.wear.common.fitness.data.DataPoint;
import com.xiaomi.wear.common.fitness.data.DataPoint2;
import com.xiaomi.wear.common.fitness.data.profile.Profile2;
import com.xiaomi.wear.common.fitness.data.profile.ProfileSnapshot;

public class ProfileConverter implements Converter<ProfileSnapshot, Profile2> {

    private final Converter<DataPoint, DataPoint2> pointConverter;

    /**
     * Private; the only instance is built in Holder with DataPointConverter.
     */
    private ProfileConverter(Converter<DataPoint, DataPoint2> pointConverter) {
        this.pointConverter = pointConverter;
    }

    public static ProfileConverter getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public Profile2 convert(ProfileSnapshot profile) {
        return new Profile2.Builder()
                .setBirthday(profile.birthday)
                .setHeight(pointConverter.convert(profile.height))
                .setWeight(pointConverter.convert(profile.weight))
                .setBirthday(profile.birthday)
                .setGender(profile.gender)
                .setVo2Max(pointConverter.convert(profile.vo2Max))
                .setBpmMax(pointConverter.convert(profile.bpmMax))
                .setBpmMinInHistory(pointConverter.convert(profile.bpmMinInHistory))
                .setBpmMaxInHistory(pointConverter.convert(profile.bpmMaxInHistory))
                .setGoalCalories(pointConverter.convert(profile.goalCalories))
                .setGoalStep(pointConverter.convert(profile.goalStep))
                .build();
    }

    private static class Holder {
        private static final ProfileConverter INSTANCE = new ProfileConverter(
                DataPointConverter.getInstance());
    }
}
