/*
 * Mutable snapshot of a sport session in which -1, or null for gpsPoint and temperature, means a
 * field is unset. toBytes turns the set fields into a record headed by a 4-byte presence mask, and
 * emptyBytes returns a 4-byte record with no fields. sportType is kept for getSportType and
 * toString but is not part of the encoded record.
 */
package unnamed;

import com.xiaomi.hm.health.bt.profile.gdsp.gps.GpsPoint;
import com.xiaomi.hm.health.bt.profile.gdsp.gps.SportType;
import com.xiaomi.hm.health.bt.profile.sport.SportTemperature;

import java.io.ByteArrayOutputStream;

public class SportInfo {
    /**
     * Each numeric field left at -1 is omitted by toBytes, so a real value of -1 cannot be sent.
     */
    public int avePace = -1;
    public int startTime = -1;
    public int distance = -1;
    public int pace = -1;
    public int heartRate = -1;
    public int step = -1;
    public int gpsState = -1;
    public int speed = -1;
    public int calories = -1;
    public int stepFreq = -1;
    public int stepLen = -1;
    public int ascent = -1;
    public int descent = -1;
    public int maxSpeed = -1;
    public int elapsedTime = -1;
    public int rideTime = -1;
    public int climbDistance = -1;
    public int aveSpeed = -1;
    public GpsPoint gpsPoint = null;
    public SportTemperature temperature = null;
    /**
     * Defaults to SPORT_TYPE_ODRUN until setSportType is called.
     */
    public SportType sportType = SportType.SPORT_TYPE_ODRUN;

    public int getAvePace() {
        return this.avePace;
    }

    public void setAvePace(int avePace) {
        this.avePace = avePace;
    }

    public void setSportType(SportType sportType) {
        this.sportType = sportType;
    }

    public void setTemperature(SportTemperature temperature) {
        this.temperature = temperature;
    }

    public void setGpsPoint(GpsPoint gpsPoint) {
        this.gpsPoint = gpsPoint;
    }

    public int getAveSpeed() {
        return this.aveSpeed;
    }

    public void setAveSpeed(int aveSpeed) {
        this.aveSpeed = aveSpeed;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    // Encodes a 4-byte presence mask followed by every field that is set, in mask bit order.
    public byte[] toBytes() {
        // Field bytes go into a separate stream first because the mask is only known after every
        // field is checked, yet it must precede them.
        ByteArrayOutputStream channel = new ByteArrayOutputStream();
        // Bits 0 to 17 mark gpsState, startTime, elapsedTime, distance, pace, heartRate, step,
        // speed, calories, stepFreq, stepLen, ascent, descent, maxSpeed, rideTime, climbDistance,
        // avePace and aveSpeed in that order; bit 18 is gpsPoint and bit 19 temperature.
        int mask = 0;
        // gpsState and heartRate take one byte each, since ByteArrayOutputStream.write(int) keeps
        // the low 8 bits; stepFreq and stepLen take 2 bytes through a short cast, keeping only
        // their low 16 bits.
        if (this.gpsState != -1) {
            mask |= 1;
            channel.write((byte) this.gpsState);
        }
        if (this.startTime != -1) {
            mask |= 2;
            channel.write(ByteUtils2.intToBytes(this.startTime), 0, 4);
        }
        if (this.elapsedTime != -1) {
            mask |= 4;
            channel.write(ByteUtils2.intToBytes(this.elapsedTime), 0, 4);
        }
        if (this.distance != -1) {
            mask |= 8;
            channel.write(ByteUtils2.intToBytes(this.distance), 0, 4);
        }
        if (this.pace != -1) {
            mask |= 16;
            channel.write(ByteUtils2.intToBytes(this.pace), 0, 4);
        }
        if (this.heartRate != -1) {
            mask |= 32;
            channel.write((byte) this.heartRate);
        }
        if (this.step != -1) {
            mask |= 64;
            channel.write(ByteUtils2.intToBytes(this.step), 0, 4);
        }
        if (this.speed != -1) {
            mask |= 128;
            channel.write(ByteUtils2.intToBytes(this.speed), 0, 4);
        }
        if (this.calories != -1) {
            mask |= 256;
            channel.write(ByteUtils2.intToBytes(this.calories), 0, 4);
        }
        if (this.stepFreq != -1) {
            mask |= 512;
            channel.write(ByteUtils2.shortToBytes((short) this.stepFreq), 0, 2);
        }
        if (this.stepLen != -1) {
            mask |= 1024;
            channel.write(ByteUtils2.shortToBytes((short) this.stepLen), 0, 2);
        }
        if (this.ascent != -1) {
            mask |= 2048;
            channel.write(ByteUtils2.intToBytes(this.ascent), 0, 4);
        }
        if (this.descent != -1) {
            mask |= 4096;
            channel.write(ByteUtils2.intToBytes(this.descent), 0, 4);
        }
        if (this.maxSpeed != -1) {
            mask |= 8192;
            channel.write(ByteUtils2.intToBytes(this.maxSpeed), 0, 4);
        }
        if (this.rideTime != -1) {
            mask |= 16384;
            channel.write(ByteUtils2.intToBytes(this.rideTime), 0, 4);
        }
        if (this.climbDistance != -1) {
            mask |= 32768;
            channel.write(ByteUtils2.intToBytes(this.climbDistance), 0, 4);
        }
        if (this.avePace != -1) {
            mask |= 65536;
            channel.write(ByteUtils2.intToBytes(this.avePace), 0, 4);
        }
        if (this.aveSpeed != -1) {
            mask |= 131072;
            channel.write(ByteUtils2.intToBytes(this.aveSpeed), 0, 4);
        }
        // gpsPoint and temperature bytes are appended with no length prefix, so their lengths come
        // only from what those types emit.
        if (this.gpsPoint != null) {
            mask |= 262144;
            byte[] bytes = this.gpsPoint.toBytes();
            channel.write(bytes, 0, bytes.length);
        }
        if (this.temperature != null) {
            mask |= 524288;
            byte[] bytes2 = this.temperature.getBytes();
            channel.write(bytes2, 0, bytes2.length);
        }
        // Example: with only distance 1000 and heartRate 120 set, mask is 8 | 32 = 40 and the
        // record is 4 mask bytes, 4 distance bytes and 1 heart-rate byte, 9 in all.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            // ByteArrayOutputStream.write(byte[]) is declared to throw IOException, hence the
            // catch; any exception makes the method return null.
            buffer.write(ByteUtils2.intToBytes(mask), 0, 4);
            if (channel.size() > 0) {
                buffer.write(channel.toByteArray());
            }
            return buffer.toByteArray();
        } catch (Exception ex) {
            return null;
        }
    }

    public int getDistance() {
        return this.distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getHeartRate() {
        return this.heartRate;
    }

    public void setElapsedTime(int elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public int getPace() {
        return this.pace;
    }

    public void setGpsState(int gpsState) {
        this.gpsState = gpsState;
    }

    public int getSpeed() {
        return this.speed;
    }

    public void setHeartRate(int b) {
        // -1 is stored as 255, so once this setter runs heartRate is never unset and toBytes sends
        // its byte, 0xFF for an unknown value.
        if (b == -1) {
            b = 255;
        }
        this.heartRate = b;
    }

    public SportType getSportType() {
        return this.sportType;
    }

    public void setPace(int pace) {
        this.pace = pace;
    }

    public int getStep() {
        return this.step;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getStepFreq() {
        return this.stepFreq;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setStepFreq(int stepFreq) {
        this.stepFreq = stepFreq;
    }

    public void setStepLen(int stepLen) {
        this.stepLen = stepLen;
    }

    public static byte[] emptyBytes() {
        // Four zero bytes, the same length as a mask with no fields.
        return new byte[4];
    }

    public String toString() {
        // Lists every encoded field except temperature, plus sportType.
        return "SportInfo{gpsState=" + this.gpsState + ", elapsedTime=" + this.elapsedTime + ", startTime=" + this.startTime + ", distance=" + this.distance + ", pace=" + this.pace + ", hr=" + this.heartRate + ", step=" + this.step + ", speed=" + this.speed + ", cal=" + this.calories + ", stepFreq=" + this.stepFreq + ", stepLen=" + this.stepLen + ", ascent=" + this.ascent + ", descent=" + this.descent + ", maxSpeed=" + this.maxSpeed + ", rideTime=" + this.rideTime + ", climbDistance=" + this.climbDistance + ", avePace=" + this.avePace + ", aveSpeed=" + this.aveSpeed + ", gpsPoint=" + this.gpsPoint + ", sportType=" + this.sportType + '}';
    }
}
