/*
 * Callbacks across one sport session: start, then pause and restart each with an int time, plus
 * record data and report data, with the report also saying whether the sport is valid.
 */
package fitness.sport.data;

/**
 * SportDataRecorder implements this: pause closes the current data segment and restart resumes the
 * one-second tick.
 */
public interface SportSessionListener {
    void onSportStart();

    void onSportPause(int pausedAt);

    void onSportRecordData(SportReportData sportRecordData);

    void onSportReportData(boolean validSport, SportReportData sportReportData);

    void onSportRestart(int restartTime);
}
