/*
 * Response model listing symptom records. Each record is tied to a period record by its management
 * id and has a time and three integer scores: hp, mood and pain. A symptom can be built in one
 * call or updated from another symptom.
 */
package com.xiaomi.miot.core.api.model;

import com.xiaomi.common.util.PaceFormatter;

import java.util.List;

public class CurseSymptomRes extends CurseBaseRes {

    public ResultBean result;

    public static class ResultBean {
        public int next_time;

        public List<Symptom> records;

        public static class Symptom {
            public String id;
            public String menstruationManagementId;

            public long menstruationTime;

            public int hp;
            public int mood;
            public int pain;

            /**
             * Note the argument order hp, mood, pain. All three are ints, so swapped arguments
             * still compile.
             */
            public static Symptom instance(String symptomId, long menstruationTime, int hp, int mood, int pain, String menstruationManageId) {
                Symptom s = new Symptom();
                s.id = symptomId;
                s.pain = pain;
                s.mood = mood;
                s.hp = hp;

                s.menstruationTime = menstruationTime;
                s.menstruationManagementId = menstruationManageId;

                return s;
            }

            /**
             * Copies every field except menstruationTime, so the target keeps its own time.
             */
            public void copyValue(Symptom symptom) {
                this.hp = symptom.hp;
                this.pain = symptom.pain;
                this.id = symptom.id;
                this.mood = symptom.mood;
                this.menstruationManagementId = symptom.menstruationManagementId;
            }

            @Override
            public String toString() {
                return "Symptom{" +
                        "id='" + id + '\'' +
                        ", menstruationManagementId='" + menstruationManagementId + '\'' +
                        ", menstruationTime=" + menstruationTime +
                        ", LocalDate=" + PaceFormatter.formatDateTimeShort(menstruationTime / 1000L) +
                        ", hp=" + hp +
                        ", mood=" + mood +
                        ", pain=" + pain +
                        '}';
            }

        }
    }
}
