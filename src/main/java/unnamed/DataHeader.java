/*
 * Holds a header's timestamp, size and raw error value. The default error of 1 means success, and
 * the calendar starts at the time of construction.
 */
package unnamed;

import java.util.Calendar;

public class DataHeader {
    public Calendar calendar = Calendar.getInstance();
    public int size = 0;
    public int error = 1;

    public DataHeader() {
    }

    public DataHeader(int error) {
        this.error = error;
    }

    /**
     * Maps the raw error to a shorter code: 1 gives 0, 7 gives 5, 0x30 (48) gives 6, 0x31 (49)
     * gives 7, and any other value, 0 included, gives 100.
     */
    public int getErrorCode() {
        if (error == 1) {
            return 0;
        } else if (error == 7) {
            return 5;
        } else if (error == 0x30) {
            return 6;
        } else if (error == 0x31) {
            return 7;
        }
        return 100;
    }

    public int getError() {
        return error;
    }

    public boolean isSuccess() {
        return error == 1;
    }

    @Override
    public String toString() {
        return "DataHeader{" +
                "calendar=" + calendar.getTime().toString() +
                ", size=" + size +
                ", error=" + error +
                '}';
    }
}
