/*
 * Response model listing period records plus a next_time value, built on the shared
 * code-and-message base. Each Period carries start and end times, an end flag, a cycle value and
 * owner data, and it can report its length in days.
 */
package com.xiaomi.miot.core.api.model;

import com.xiaomi.common.util.PaceFormatter;

import java.io.Serializable;
import java.util.List;

import org.joda.time.LocalDate;

public class CursePeriodRes extends CurseBaseRes {

    public Result result;

    public static class Result {
        public long next_time;
        public List<Period> records;

        public static class Period implements Serializable {
            public String id;
            public long menstrualPeriod;

            public long menstrualEndTime;

            public int end;

            public int cycle;

            public long month;

            public String userId;

            public long lastModifyTime;

            /**
             * Only an end value of 1 counts as ended, so 0 or any other value does not.
             */
            public boolean isEnd() {
                return end == 1;
            }

            public int getInDays() {
                // Adds one to the day difference, so a difference of 4 gives 5.
                return PaceFormatter.daysBetweenMillis(menstrualPeriod, menstrualEndTime) + 1;
            }

            @Override
            public String toString() {
                // Start and end are shown through Joda LocalDate, which reads them as epoch
                // milliseconds.
                return "Period{" +
                        "id='" + id + '\'' +
                        ", menstrualPeriod=" + new LocalDate(menstrualPeriod) +
                        ", menstrualEndTime=" + new LocalDate(menstrualEndTime) +
                        ", end=" + end +
                        ", cycle=" + cycle +
                        ", month=" + month +
                        ", userId='" + userId + '\'' +
                        ", lastModifyTime=" + lastModifyTime +
                        '}';
            }

        }
    }
}
