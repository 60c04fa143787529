/*
 * Static checks that read only a FitnessRecord's own getters: a device id counts as present when
 * non-null, count must be above zero, and a version of zero or above passes.
 */
package app.fitness.api;

public final class RecordHelper {


    public static String getNote(FitnessRecord record){
        return null;
    }
    public static String getTypeName(FitnessRecord record){
        // Throws NullPointerException when the record's data type is null, since toString is
        // called on it directly.
        return record.getDataType().toString();
    }

    public static int getCount(FitnessRecord record){
        return 0;
    }

    public static int getOffset(FitnessRecord record){
        return 0;
    }

    public static boolean isActive(FitnessRecord record){
        return false;
    }

    public static boolean isDirty(FitnessRecord record){
        return false;
    }

    public static boolean hasDeviceId(FitnessRecord record){
        return !(record.getDeviceId() == null);
    }

    public static boolean hasPositiveCount(FitnessRecord record){
        return record.getCount() > 0;
    }

    public static boolean hasValidVersion(FitnessRecord record){
        return record.getVersion() >= 0;
    }

}
