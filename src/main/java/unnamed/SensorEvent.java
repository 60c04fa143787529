package unnamed;

import java.util.ArrayList;

public class SensorEvent<T extends SensorData> {

    public ArrayList<T> items = new ArrayList<T>();

    public SensorEvent(T data){
        SensorType type = SensorType.GSENSOR;
        data.getType();
        items.add(data);
    }
    /**
     * Keeps the caller's list itself, not a copy. An empty list throws on get(0), and null input
     * throws in both constructors.
     */
    public SensorEvent(ArrayList<T> data){
      SensorType type = SensorType.GSENSOR;
      data.get(0).getType();
      items = data;
    }

    public void selectIndex(int index){

    }

    /** Packets lost just before this event's samples (their places are filled with blank samples). */
    public int missingCount;

    public void setMissingCount(int count) {
        this.missingCount = count;
    }

}
