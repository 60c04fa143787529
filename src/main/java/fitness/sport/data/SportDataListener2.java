package fitness.sport.data;

/**
 * SportDataRecorder implements this: pause closes the current data segment and restart resumes the
 * one-second tick.
 */
public interface SportDataListener2 {
    void onSportStart2();

    void onSportPause(int pausedAt);

    void onSportRecordData(SportReportData sportRecordData);

    void onSportReportData2(boolean validSport, SportReportData sportReportData);

    void onSportRestart2(int restartTime);
}
