/*
 * Heart-rate reading: a timestamp and an hr value set by the only constructor, reported as
 * SensorType.HR through the SensorData type contract.
 */
package unnamed;

public class AdataSample extends SensorData {
    public long timestamp = -1;
    public int hr = -1;

    public AdataSample(long timestamp,int hr){
        this.timestamp = timestamp;
        this.hr = hr;
    }

    @Override
    public SensorType getType(){
        return SensorType.HR;
    }
    @Override
    public String toString(){
        return "HrData{" +
                "timestamp=" + timestamp +
                ", hr=" + hr +
                '}';
    }
}
