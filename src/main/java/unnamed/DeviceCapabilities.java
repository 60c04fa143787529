/*
 * Stores device capability data: feature bits per group number in featuresHm and algorithm values
 * by id in algHm. The feature checks look up group 1 or group 2 and return false when that group
 * was never stored.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.BitSet;
import java.util.HashMap;

public class DeviceCapabilities {
    public int version;
    public int group;
    public HashMap<Integer, BitSet> featuresHm = new HashMap<>();
    public HashMap<Integer, Integer> algHm = new HashMap<>();

    /**
     * Returns -1 for an unknown id, so a stored -1 cannot be told apart from a missing one;
     * hasAlgorithm makes that distinction.
     */
    public int getAlgorithmValue(int id) {
        return algHm.containsKey(id) ? algHm.get(id).intValue() : -1;
    }

    public void putAlgorithmValue(int alg, int value) {
        algHm.put(alg, value);
    }

    public void putFeatures(int group, BitSet features) {
        featuresHm.put(group, features);
    }

    public void parseBytes(byte[] bytes) {
    }

    public boolean hasAlgorithm(int algorithm) {
        return algHm.containsKey(algorithm);
    }

    public boolean isFeatureGroup1Supported(int feature) {
        BitSet group = featuresHm.get(1);
        if (group != null && group.get(feature)) {
            return true;
        }

        return false;
    }

    public boolean isFeatureGroup2Supported(int feature) {
        BitSet group = featuresHm.get(2);
        return group != null && group.get(feature);
    }

    /** Marks a feature of group 1 as supported. */
    public void addCapability(int feature) {
        // The BitSet for group 1 is created on first use. For example, after addCapability(5),
        // isFeatureGroup1Supported(5) returns true while isFeatureGroup2Supported(5) stays false.
        BitSet group = featuresHm.get(1);
        if (group == null) {
            group = new BitSet();
            featuresHm.put(1, group);
        }
        group.set(feature);
    }

    /**
     * The group field is separate from the featuresHm keys; setting it does not change which
     * BitSet the checks read.
     */
    public void setGroup(int group) {
        this.group = group;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    @NonNull
    public String toString() {
        return "Feature{" +
                "version=" + version +
                ", group=" + group +
                ", featuresHm=" + featuresHm +
                ", algHm=" + algHm +
                '}';
    }
}
