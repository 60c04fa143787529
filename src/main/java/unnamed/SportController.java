/*
 * Coordinates a sport session on the band through one SportProfile. start records the session
 * source from the config and sends the config; postCommand is accepted only when that source is 0
 * and postCommandPiece only when it is 1, and every queued send runs in submission order on a
 * single-thread executor. While a session is paused, a timer sends a HEART command every five
 * seconds; PAUSE starts it and RESUME or STOP stops it, whether the command comes from the phone
 * through sendCommand or from the band through onSportCommand. deInit and reset put the source
 * back to -1, after which commands are ignored until start runs again.
 */
package unnamed;

import com.xiaomi.hm.health.bt.profile.gdsp.gps.SportType;
import com.xiaomi.hm.health.bt.profile.sport.IHMSportListener;
import com.xiaomi.hm.health.bt.profile.sport.SportCommand;
import com.xiaomi.hm.health.bt.profile.sport.SportConfig;
import com.xiaomi.hm.health.bt.profile.sport.SportTypeConfig;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SportController implements IHMSportListener {
    public SportProfile sportProfile = null;
    /**
     * A single worker thread keeps config and command sends in the order they were posted.
     */
    public ExecutorService executor;
    public IHMSportListener listener = null;
    /**
     * Guards heartTimer and heartTimerTask, which are replaced both from the executor thread and
     * from onSportCommand.
     */
    public Object timerLock = new Object();
    public Timer heartTimer = null;
    public TimerTask heartTimerTask = null;

    /**
     * -1 means no session; otherwise it holds SportConfig.getSource(), which selects the command
     * path.
     */
    public int sourceState = -1;

    public SportController(BleDevice2 bleDevice) {
        executor = Executors.newSingleThreadExecutor();
        sportProfile = new SportProfile(bleDevice);
        sportProfile.setSportListener(this);
    }

    public static SportProfile getProfile(SportController controller) {
        return controller.sportProfile;
    }

    /**
     * Runs on the executor; the profile is initialised first, and the config is sent only when the
     * source is 0. The result is only logged.
     */
    private void sendConfig(SportConfig sportConfig) {
        Logger2.debug("HMSportController", "sendConfig start");
        boolean result;
        result = sportProfile.init();
        if (result) {
            if (sourceState != 0) {
                // For any source other than 0, success is just the outcome of init.
                result &= true;
            } else {
                result = sportProfile.sendSportConfig(sportConfig);
            }
        }
        Logger2.debug("HMSportController", "sendConfig stop:" + result);
    }

    private void sendCommand(SportCommand sportCommand, SportInfo info) {
        Logger2.debug("HMSportController", "sendCommand start");
        if (sportCommand == SportCommand.PAUSE) {
            startHeartTimer();
        } else if (sportCommand == SportCommand.RESUME || sportCommand == SportCommand.STOP) {
            stopHeartTimer();
        }

        boolean result = false;
        // When the profile supports sport, the full info goes through sendSportCommandPatched.
        // Otherwise SHOW and PAUSE get a trimmed copy with heart rate, distance and two fields
        // picked by sport type; riding keeps speed and average speed, and other types keep only
        // the first two.
        if ( sportProfile.supportsSport() ) {
            result = sportProfile.sendSportCommandPatched(sportCommand, info);
        }
        else {
            if ( info != null && (sportCommand == SportCommand.SHOW || sportCommand == SportCommand.PAUSE) ) {
                SportInfo copy = new SportInfo();
                copy.setHeartRate(info.getHeartRate());
                copy.setDistance(info.getDistance());
                SportType sportType = info.getSportType();

                if (sportType == SportType.SPORT_TYPE_ODRUN) {
                    copy.setPace(info.getPace());
                    copy.setAvePace(info.getAvePace());
                }
                else if (sportType == SportType.SPORT_TYPE_IDRUN) {
                    copy.setStepFreq( info.getStepFreq() );
                    copy.setStep(info.getStep());
                }
                else if (sportType == SportType.SPORT_TYPE_RIDING) {
                    copy.setSpeed(info.getSpeed());
                    copy.setAveSpeed( info.getAveSpeed());
                }
                else if (sportType == SportType.SPORT_TYPE_WALKING) {
                    copy.setStep(info.getStep());
                    copy.setSpeed(info.getSpeed());
                }
                info = copy;
            }
            result = sportProfile.sendSportCommand(sportCommand, info);
        }

        boolean finalResult = result;

        // STOP also tears the session down, so later postCommand calls return early until start is
        // called again.
        if ( sportCommand == SportCommand.STOP ) {
            finalResult = result & deInit();
        }


        Logger2.debug("HMSportController", "sendCommand stop:"+finalResult);
    }

    /**
     * On this path STOP sends nothing to the band; it only runs deInit.
     */
    private void sendCommandPiece(SportCommand sportCommand, SportInfo info) {
        Logger2.debug("HMSportController", "sendCommandPiece start");
        boolean send = false;
        if ( sportCommand == SportCommand.STOP ) {
            send = this.deInit();
        }
        else {
            send = sportProfile.sendSportCommandPatched(sportCommand, info);
        }

        Logger2.debug("HMSportController", "sendCommandPiece stop:"+send);
    }

    /**
     * Clears the session state and timer without calling deInit on the profile.
     */
    public void reset() {
        sourceState = -1;
        stopHeartTimer();
    }

    public synchronized void postCommand(SportCommand sportCommand, SportInfo info) {
        Logger2.debug("HMSportController", "sendCommand:"+sportCommand);
        if ( sourceState != 0 ) {
            return;
        }
        executor.execute(() -> sendCommand(sportCommand, info));
    }

    /**
     * Ignored while a source-1 session is active; otherwise the listener and source are replaced,
     * even during a source-0 session.
     */
    public synchronized void start(SportConfig sportConfig, IHMSportListener iHMSportListener) {
        Logger2.debug("HMSportController", "SportConfig:"+sportConfig);
        if ( sourceState == 1 ) {
            return;
        }
        listener = iHMSportListener;
        sourceState = sportConfig.getSource();
        executor.execute(() -> sendConfig(sportConfig));
    }

    public synchronized boolean start(SportTypeConfig config) {
        // The config's command bytes are written on the calling thread, not through the executor,
        // with 9 as the second argument to patchWrite.
        return sendPieceData(config.toCommand(), 9);
    }

    public synchronized boolean sendPieceData(byte[] bytes, int i) {
        Logger2.info("HMSportController","send piece data");
        return sportProfile.patchWrite(bytes, i);
    }

    /**
     * Any earlier timer is cancelled first, so only one runs; the first HEART goes out after 5000
     * ms and then every 5000 ms, sent on the timer's own thread rather than the executor.
     */
    public final void startHeartTimer() {
        synchronized (timerLock) {
            if (heartTimerTask != null) {
                heartTimerTask.cancel();
            }
            if (heartTimer != null) {
                heartTimer.cancel();
                heartTimer.purge();
            }
            heartTimer = new Timer("sport");
            heartTimerTask = new TimerTask() {
                @Override
                public void run() {
                    getProfile(SportController.this).sendSportCommand(SportCommand.HEART, null);
                }
            };
            heartTimer.schedule(heartTimerTask, 5000L, 5000L);
        }
    }

    public synchronized void postCommandPiece(SportCommand sportCommand, SportInfo info) {
        Logger2.debug("HMSportController", "sendCommandPiece:"+sportCommand);
        if ( sourceState != 1 ) {
            return;
        }
        executor.execute(()->sendCommandPiece(sportCommand, info));
    }

    public final boolean deInit() {
        sourceState = -1;
        return this.sportProfile.deInit();
    }

    /**
     * Nulling both fields leaves later calls nothing to cancel.
     */
    public void stopHeartTimer() {
        synchronized (timerLock) {
            if ( heartTimerTask != null ) {
                heartTimerTask.cancel();
            }
            if ( heartTimer != null ) {
                heartTimer.cancel();
                heartTimer.purge();
            }
            heartTimer = null;
            heartTimerTask = null;
        }
    }

    @Override
    public void onSportCommand(SportCommand commandType) {
        if ( commandType == SportCommand.PAUSE ) {
            startHeartTimer();
        }
        else if ( commandType == SportCommand.RESUME || commandType == SportCommand.STOP ) {
            stopHeartTimer();
        }

        if ( listener != null ) {
            listener.onSportCommand(commandType);
        }
    }
}
