/*
 * Carries one ECG mode int; the no-arg constructor leaves it 0, equal to STATE_START.
 */
package ecg.listener;

public class EcgStatus {
	public static final int STATE_STOP = 1;
	public static final int STATE_START = 0;
	public int status;

	public EcgStatus(int status) {
		this.status = status;
	}

    public EcgStatus() {
    }
}
