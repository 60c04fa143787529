/*
 * Holds a realtime step reading and decodes it from a device byte buffer. parse reads a flag byte
 * and a little-endian 32-bit step count, then reads optional little-endian fields in a fixed order
 * according to the flag bits, filling the object through its setters. Counts default to 0, front
 * is -1 after parsing, and gaitInfo stays null unless a complete gait block is read.
 */
package unnamed;

import androidx.annotation.Nullable;

public class RealtimeStep {

    //mHasExtra的标识
    public boolean supportStepExtra=false;
    public int totalStep = 0;
    public int totalDistance = 0;
    public int totalCalories = 0;
    public int running = 0;
    public int walking = 0;
    /**
     * parse sets this to -1; only the two-argument constructor assigns it.
     */
    public int front = 0;

    /**
     * Null when the flag byte has no gait bit or the gait block is cut short.
     */
    public GaitInfo gaitInfo = null;

    public RealtimeStep() {
    }

    public RealtimeStep(int totalStep, int front) {
        this.totalStep = totalStep;
        this.front = front;
    }

    public int getTotalCalories() {
        return totalCalories;
    }

    public void setRunning(int running) {
        this.running = running;
    }

    public void setGaitInfo(GaitInfo gaitInfo) {
        this.gaitInfo = gaitInfo;
    }

    public void setSupportStepExtra(boolean supportStepExtra) {
        this.supportStepExtra = supportStepExtra;
    }

    public int getTotalDistance() {
        return totalDistance;
    }

    public void setTotalCalories(int totalCalories) {
        this.totalCalories = totalCalories;
    }

    public int getTotalStep() {
        return totalStep;
    }

    public void setTotalDistance(int totalDistance) {
        this.totalDistance = totalDistance;
    }


    public void setWalking(int walking) {
        this.walking = walking;
    }

    public boolean isSupportStepExtra(){
        return supportStepExtra;
    }

    @Nullable
    public static RealtimeStep parse(byte[] value){
        // Five bytes is the minimum: the flag byte plus the four-byte count. Null or shorter input
        // returns null.
        if (value == null || value.length < 5) return null;

        int offset = 0;
        // Flag bits: bit 0 is running, bit 1 is walking, bits 2 and 3 together are distance and
        // calories, and bit 4 is gait.
        int tag = value[offset++] & 0xFF;
        // Little-endian, with byte 1 the lowest. Example: {0x01, 0x10,0x27,0,0, 0xE8,0x03,0,0}
        // gives 10000 steps and, because bit 0 is set, 1000 running steps.
        int dayIndex = value[offset++] & 0xFF
                | ((value[offset++] & 0xFF) << 8)
                | ((value[offset++] & 0xFF) << 16)
                | ((value[offset++] & 0xFF) << 24);

        // The four-byte value read into dayIndex becomes totalStep.
        RealtimeStep info = new RealtimeStep(dayIndex, -1);
        boolean hasWalking = (((tag >> 1) & 0x1) == 1);
        boolean hasExtra = (((tag >> 2) & 0x1) == 1);
        boolean hasHasExtra = (((tag >> 3) & 0x1) == 1);
        boolean hasGaitInfo = (((tag >> 4) & 0x1) == 1);
        boolean hasRunning = ((tag & 0x1) == 1);

        //有跑步步数，先解析running
        if (hasRunning ) {
            // The optional fields follow in this order and take four bytes each when present, so
            // an absent field shifts every later field forward.
            int running = value[offset++] & 0xFF
                    | ((value[offset++] & 0xFF) << 8)
                    | ((value[offset++] & 0xFF) << 16)
                    | ((value[offset++] & 0xFF) << 24);
            info.setRunning(running);
        }

        //解析walking
        if (hasWalking) {
            int walking = value[offset++] & 0xFF
                    | ((value[offset++] & 0xFF) << 8)
                    | ((value[offset++] & 0xFF) << 16)
                    | ((value[offset++] & 0xFF) << 24);
            info.setWalking(walking);
        }

        //mHasExtra的标识为true,并且里面的else为true
        //那么多出来的距离和卡路里数据可以解析出来
        if (hasExtra && hasHasExtra) {
            // Bit 2 alone is not enough; distance, calories and supportStepExtra are set only when
            // bit 3 is set too.
            info.setSupportStepExtra(true);
            int totalDis = value[offset++] & 0xFF | ((value[offset++] & 0xFF) << 8)
                    | ((value[offset++] & 0xFF) << 16) | ((value[offset++] & 0xFF) << 24);
            info.setTotalDistance(totalDis);

            int totalCal = value[offset++] & 0xFF | ((value[offset++] & 0xFF) << 8)
                    | ((value[offset++] & 0xFF) << 16) | ((value[offset++] & 0xFF) << 24);
            info.setTotalCalories(totalCal);
        }
        //解析出步态识别的相关数据
        if (hasGaitInfo) {
            try {
                // The gait block is nine bytes: a type byte, then two pairs of 16-bit
                // little-endian sport type and stride values for slots 0 and 1.
                GaitInfo gaitInfo = new GaitInfo();
                gaitInfo.setType(value[offset++] & 0xFF);
                int sportType = ((value[offset++] & 0xFF) | ((value[offset++] & 0xFF) << 8));
                int strideMedium = ((value[offset++] & 0xFF) | ((value[offset++] & 0xFF) << 8));
                gaitInfo.setGait(0, sportType, strideMedium );
                int sportType1 = ((value[offset++] & 0xFF) | ((value[offset++] & 0xFF) << 8));
                int strideMedium1 = (value[offset++] & 0xFF |((value[offset++] & 0xFF )<< 8));
                gaitInfo.setGait(1, sportType1, strideMedium1);
                // Attached only after all nine bytes are read. A short buffer throws inside the
                // try, the exception is dropped, and the other parsed values are still returned.
                info.setGaitInfo(gaitInfo);
            }catch (Exception e){

            }
        }

        return info;
    }

    @Override
    public String toString() {
        return "RealtimeStep{"
                + "totalStep=" + totalStep
                + ", totalDis=" + totalDistance
                + ", totalCal=" + totalCalories
                + ", running=" + running
                + ", walking=" + walking
                + ", front=" + front
                + ", isSupportStepExtra=" + supportStepExtra
                + ", gaitInfo=" + gaitInfo
                + '}';
    }
}
