/*
 * An immutable holder of one notification piece's type, index and value, with a compact toString
 * for logs; BleDevice2.notifyPiece hands such pieces to its waiter.
 */
package unnamed;

/**
 * One piece of an asynchronous band notification: its type, index and value bytes.
 */
public class AsyncPiece {
    public final int type;
    public final int index;
    public final int value;

    public AsyncPiece(int type, int index, int value) {
        this.type = type;
        this.index = index;
        this.value = value;
    }

    @Override
    public String toString() {
        return "AsyncPiece{" + type + "," + index + "," + value + "}";
    }
}
