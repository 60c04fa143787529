/*
 * Maps the key strings carried by stored records to constants that each turn a RecordEntity row
 * into the object for that key. A lookup resolves a string through get, and convert on the
 * returned constant then parses the row, so the enum works as a dispatch table from key to parser.
 * Most constants hand the row to a static convert or fromRow on the target class; a few build the
 * result inline, and the manual heart-rate and stress keys return null. Since convert is declared
 * to return Object, the result must be cast to the type its key implies.
 */
package com.xiaomi.wearable.fitness.getter.data;

import android.text.TextUtils;

import com.xiaomi.miot.core.api.model.FitnessDataModel;
import com.xiaomi.wearable.common.db.table.DailyGoalEntity;
import com.xiaomi.wearable.common.db.table.RecordEntity;
import com.xiaomi.wearable.fitness.getter.daily.record.CaloriesRecord;
import com.xiaomi.wearable.fitness.getter.daily.record.DailyDaySleepRecord;
import com.xiaomi.wearable.fitness.getter.daily.record.DailyEnergyRecord;
import com.xiaomi.wearable.fitness.getter.daily.record.DailyHrmRecord;
import com.xiaomi.wearable.fitness.getter.daily.record.DailyNightSleepRecord;
import com.xiaomi.wearable.fitness.getter.daily.record.StepsRecord;
import com.xiaomi.wearable.fitness.getter.daily.record.DailyStressRecord;
import com.xiaomi.wearable.fitness.getter.daily.record.PaiRecord2;
import com.xiaomi.wearable.fitness.getter.daily.record.SleepStageRecord;
import com.xiaomi.wearable.fitness.getter.daily.report.CaloriesReport;
import com.xiaomi.wearable.fitness.getter.daily.report.DailyEcgReport;
import com.xiaomi.wearable.fitness.getter.daily.report.EnergyReport;
import com.xiaomi.wearable.fitness.getter.daily.report.SleepReport;
import com.xiaomi.wearable.fitness.getter.daily.report.StepsReport;
import com.xiaomi.wearable.fitness.getter.daily.report.StressReport;
import com.xiaomi.wearable.fitness.getter.daily.report.ValidStandReport;
import com.xiaomi.wearable.fitness.getter.daily.report.HeartIndicatorReport;
import com.xiaomi.wearable.fitness.getter.daily.report.HeartRateReport;
import com.xiaomi.wearable.fitness.getter.sport.report.SportClimbingReport;
import com.xiaomi.wearable.fitness.getter.sport.report.SportCrossHikingReport;
import com.xiaomi.wearable.fitness.getter.sport.report.SportEllipticalTrainerReport;
import com.xiaomi.wearable.fitness.getter.sport.report.SportFreeTrainingReport;
import com.xiaomi.wearable.fitness.getter.sport.report.SportHighIntervalTrainingReport;
import com.xiaomi.wearable.fitness.getter.sport.report.SportInRidingReport;
import com.xiaomi.wearable.fitness.getter.sport.report.SportInRunningReport;
import com.xiaomi.wearable.fitness.getter.sport.report.SportOutHikingReport;
import com.xiaomi.wearable.fitness.getter.sport.report.SportOutRidingReport;
import com.xiaomi.wearable.fitness.getter.sport.report.SportOutRunningReport;
import com.xiaomi.wearable.fitness.getter.sport.report.SportOutWalkingReport;
import com.xiaomi.wearable.fitness.getter.sport.report.SportRopeSkippingReport;
import com.xiaomi.wearable.fitness.getter.sport.report.SportRowingMachineReport;
import com.xiaomi.wearable.fitness.getter.sport.report.SportSwimmingOpenReport;
import com.xiaomi.wearable.fitness.getter.sport.report.SportSwimmingPoolReport;
import com.xiaomi.wearable.fitness.getter.sport.report.SportYogaReport;

import app.fitness.daily.cache.ActiveStageSummary;
import wearable.fitness.summary.CaloriesSummary;
import wearable.fitness.summary.HrmSummary;
import wearable.fitness.summary.StepsSummary;
import app.fitness.daily.cache.EnergyEntry2;
import app.fitness.daily.cache.SleepEntry2;
import app.fitness.daily.cache.StandEntry;
import app.fitness.daily.cache.StressEntry2;

/**
 * A constant body may narrow convert's return type, as StepsReport does, but the body is an
 * anonymous subclass, so code holding a FitnessDataKey still sees Object and must cast.
 */
public enum FitnessDataKey implements FitnessDataConverter {
    /**
     * The goal row is parsed by DailyGoalEntity's static convert, so the result is the table
     * entity class itself rather than a report type.
     */
    DailyGoal("daily_goal") {
        @Override
        public DailyGoalEntity convert(RecordEntity recordEntity) {
            return DailyGoalEntity.convert(recordEntity);
        }
    },
    /**
     * Steps, calories, heart rate, stress and energy each have a report, a record and a report
     * summary key; valid stand lacks a record key, and sleep has separate daytime and night record
     * keys.
     */
    StepsReport("watch_steps_report") {
        @Override
        public StepsReport convert(RecordEntity recordEntity) {
            // The class is named in full because inside this enum a bare StepsReport in an
            // expression resolves to this constant, which hides the imported class; a bare
            // StepsReport.convert would call this constant's convert instead of the report
            // class's.
            return com.xiaomi.wearable.fitness.getter.daily.report.StepsReport.convert(recordEntity);
        }
    },
    StepsRecord("watch_steps_record") {
        @Override
        public StepsRecord convert(RecordEntity recordEntity) {
            // Qualified for the same reason: the StepsRecord constant hides the imported record
            // class of that name.
            return com.xiaomi.wearable.fitness.getter.daily.record.StepsRecord.convert(recordEntity);
        }
    },
    StepsReportSummary("watch_steps_report_summary") {
        @Override
        public StepsSummary convert(RecordEntity recordEntity) {
            // No constant is called StepsSummary, so the simple name reaches the imported class
            // without qualification.
            return StepsSummary.convert(recordEntity);
        }
    },
    /**
     * The calories keys repeat the steps pattern: the report and record classes share their
     * constants' names and are qualified, while the summary class is not.
     */
    CaloriesReport("watch_calories_report") {
        @Override
        public CaloriesReport convert(RecordEntity recordEntity) {
            return com.xiaomi.wearable.fitness.getter.daily.report.CaloriesReport.convert(recordEntity);
        }
    },
    CaloriesRecord("watch_calories_record") {
        @Override
        public CaloriesRecord convert(RecordEntity recordEntity) {
            return com.xiaomi.wearable.fitness.getter.daily.record.CaloriesRecord.convert(recordEntity);
        }
    },
    CaloriesReportSummary("watch_calories_report_summary") {
        @Override
        public CaloriesSummary convert(RecordEntity recordEntity) {
            return CaloriesSummary.convert(recordEntity);
        }
    },
    HrmReport("watch_hrm_report") {
        @Override
        public HeartRateReport convert(RecordEntity recordEntity) {
            // The constant is HrmReport and the class HeartRateReport, so nothing is hidden and
            // the simple name works; the same holds for DailyHrmRecord and HrmSummary below.
            return HeartRateReport.convert(recordEntity);
        }
    },
    HrmRecord("watch_hrm_record") {
        @Override
        public DailyHrmRecord convert(RecordEntity recordEntity) {
            return DailyHrmRecord.convert(recordEntity);
        }
    },
    HrmReportSummary("watch_hrm_report_summary") {
        @Override
        public HrmSummary convert(RecordEntity recordEntity) {
            return HrmSummary.convert(recordEntity);
        }
    },
    StressReport("watch_stress_report") {
        @Override
        public StressReport convert(RecordEntity recordEntity) {
            // Qualified because the StressReport constant hides the class; DailyStressRecord below
            // differs from its constant's name and needs no qualifying.
            return com.xiaomi.wearable.fitness.getter.daily.report.StressReport.convert(recordEntity);
        }
    },
    StressRecord("watch_stress_record") {
        @Override
        public DailyStressRecord convert(RecordEntity recordEntity) {
            return DailyStressRecord.convert(recordEntity);
        }
    },
    StressReportSummary("watch_stress_report_summary") {
        @Override
        public StressEntry2 convert(RecordEntity recordEntity) {
            // Summaries from the cache package are built through fromRow instead of a static
            // convert; the energy, valid stand and sleep summaries below follow the same route.
            return StressEntry2.fromRow(recordEntity);
        }
    },
    EnergyReport("watch_energy_report") {
        @Override
        public EnergyReport convert(RecordEntity recordEntity) {
            // Qualified, as the EnergyReport constant hides the report class.
            return com.xiaomi.wearable.fitness.getter.daily.report.EnergyReport.convert(recordEntity);
        }
    },
    EnergyRecord("watch_energy_record") {
        @Override
        public DailyEnergyRecord convert(RecordEntity recordEntity) {
            return DailyEnergyRecord.convert(recordEntity);
        }
    },
    EnergyReportSummary("watch_energy_report_summary") {
        @Override
        public EnergyEntry2 convert(RecordEntity recordEntity) {
            return EnergyEntry2.fromRow(recordEntity);
        }
    },
    ValidStandReport("watch_valid_stand_report") {
        @Override
        public ValidStandReport convert(RecordEntity recordEntity) {
            // Qualified, as the ValidStandReport constant hides the report class.
            return com.xiaomi.wearable.fitness.getter.daily.report.ValidStandReport.convert(recordEntity);
        }
    },
    /**
     * Valid stand has only a report key and this summary key; no record key exists for it.
     */
    ValidStandReportSummary("watch_valid_stand_report_summary") {
        @Override
        public StandEntry convert(RecordEntity recordEntity) {
            return StandEntry.fromRow(recordEntity);
        }
    },
    SleepReport("watch_sleep_report") {
        @Override
        public SleepReport convert(RecordEntity recordEntity) {
            // Qualified, as the SleepReport constant hides the report class.
            return com.xiaomi.wearable.fitness.getter.daily.report.SleepReport.convert(recordEntity);
        }
    },
    /**
     * Sleep records are split into a daytime key and a night key, each parsed by its own record
     * class, while sleep has a single report key and a single summary key.
     */
    DaySleepRecord("watch_daytime_sleep_record") {
        @Override
        public DailyDaySleepRecord convert(RecordEntity recordEntity) {
            return DailyDaySleepRecord.convert(recordEntity);
        }
    },
    NightSleepRecord("watch_night_sleep_record") {
        @Override
        public DailyNightSleepRecord convert(RecordEntity recordEntity) {
            return DailyNightSleepRecord.convert(recordEntity);
        }
    },
    SleepReportSummary("watch_sleep_report_summary") {
        @Override
        public SleepEntry2 convert(RecordEntity recordEntity) {
            return SleepEntry2.fromRow(recordEntity);
        }
    },

    /**
     * Each sport key shares the watch_sport_ prefix and maps to one Sport...Report class; since no
     * target class name equals a constant name, every target is written by its simple name.
     */
    OutdoorRunning("watch_sport_outdoor_running") {
        @Override
        public SportOutRunningReport convert(RecordEntity recordEntity) {
            return SportOutRunningReport.convert(recordEntity);
        }
    },
    OutdoorWalking("watch_sport_outdoor_walking") {
        @Override
        public SportOutWalkingReport convert(RecordEntity recordEntity) {
            return SportOutWalkingReport.convert(recordEntity);
        }
    },
    IndoorRunning("watch_sport_indoor_running") {
        @Override
        public SportInRunningReport convert(RecordEntity recordEntity) {
            return SportInRunningReport.convert(recordEntity);
        }
    },
    Climbing("watch_sport_climbing") {
        @Override
        public SportClimbingReport convert(RecordEntity recordEntity) {
            return SportClimbingReport.convert(recordEntity);
        }
    },
    CrossHiking("watch_sport_cross_hiking") {
        @Override
        public SportCrossHikingReport convert(RecordEntity recordEntity) {
            return SportCrossHikingReport.convert(recordEntity);
        }
    },
    OutdoorRiding("watch_sport_outdoor_riding") {
        @Override
        public SportOutRidingReport convert(RecordEntity recordEntity) {
            return SportOutRidingReport.convert(recordEntity);
        }
    },
    IndoorRiding("watch_sport_indoor_riding") {
        @Override
        public SportInRidingReport convert(RecordEntity recordEntity) {
            return SportInRidingReport.convert(recordEntity);
        }
    },
    FreeTraining("watch_sport_free_training") {
        @Override
        public SportFreeTrainingReport convert(RecordEntity recordEntity) {
            return SportFreeTrainingReport.convert(recordEntity);
        }
    },
    /**
     * The key string reads pool_swimming, the reverse of the constant's word order; get matches
     * only the exact string, as with open_swimming below.
     */
    SwimmingPool("watch_sport_pool_swimming") {
        @Override
        public SportSwimmingPoolReport convert(RecordEntity recordEntity) {
            return SportSwimmingPoolReport.convert(recordEntity);
        }
    },
    SwimmingOpen("watch_sport_open_swimming") {
        @Override
        public SportSwimmingOpenReport convert(RecordEntity recordEntity) {
            return SportSwimmingOpenReport.convert(recordEntity);
        }
    },
    /**
     * From this constant on, the sport bodies declare Object as the return type; to callers this
     * changes nothing, since they see Object through the enum type either way.
     */
    EllipticalTrainer("watch_sport_elliptical_trainer") {
        @Override
        public Object convert(RecordEntity recordEntity) {
            return SportEllipticalTrainerReport.convert(recordEntity);
        }
    },
    Yoga("watch_sport_yoga") {
        @Override
        public Object convert(RecordEntity recordEntity) {
            return SportYogaReport.convert(recordEntity);
        }
    },
    RowingMachine("watch_sport_rowing_machine") {
        @Override
        public Object convert(RecordEntity recordEntity) {
            return SportRowingMachineReport.convert(recordEntity);
        }
    },
    RopeSkipping("watch_sport_rope_skipping") {
        @Override
        public Object convert(RecordEntity recordEntity) {
            return SportRopeSkippingReport.convert(recordEntity);
        }
    },
    OutdoorHiking("watch_sport_outdoor_hiking") {
        @Override
        public Object convert(RecordEntity recordEntity) {
            return SportOutHikingReport.convert(recordEntity);
        }
    },
    HighIntervalTraining("watch_sport_high_interval_training") {
        @Override
        public Object convert(RecordEntity recordEntity) {
            return SportHighIntervalTrainingReport.convert(recordEntity);
        }
    },
    LastKeyInfo("last_fitness_key") {
        // The return type is qualified through FitnessDataModel because no LastKeyInfo type is
        // imported.
        @Override
        public FitnessDataModel.LastKeyInfo convert(RecordEntity recordEntity) {
            // This body guards a null row itself and returns null; otherwise it copies the row's
            // key, time and did into a LastKeyInfo in that argument order.
            if (recordEntity == null) {
                return null;
            }
            return new FitnessDataModel.LastKeyInfo(recordEntity.getKey(), recordEntity.getTime(), recordEntity.getDid());
        }
    },
    /**
     * The manual heart-rate and manual stress keys are all known to get, but their convert returns
     * null for every row, non-null ones included; code converting these keys gets null and must
     * cope without a parsed object.
     */
    NormezoManualHrRecord("normezo_manual_heartrate_record") {
        @Override
        public Object convert(RecordEntity recordEntity) {
            return null;
        }
    },
    NormezoManualHrReport("normezo_manual_hr_report") {
        @Override
        public Object convert(RecordEntity recordEntity) {
            return null;
        }
    },
    NormezoManualHrSummary("normezo_manual_hr_summary") {
        @Override
        public Object convert(RecordEntity recordEntity) {
            return null;
        }
    },
    /**
     * This key's string does not follow the normezo_manual prefix used by its neighbours; lookup
     * goes by the string exactly as written.
     */
    NormezoManualStressRecord("watch_single_stress_record") {
        @Override
        public Object convert(RecordEntity recordEntity) {
            return null;
        }
    },
    NormezoManualStressReport("normezo_manual_stress_report") {
        @Override
        public Object convert(RecordEntity recordEntity) {
            return null;
        }
    },
    NormezoManualStressSummary("normezo_manual_stress_summary") {
        @Override
        public Object convert(RecordEntity recordEntity) {
            return null;
        }
    },
    NormezoActiveStageRecord("normezo_regular_active_stage") {
        @Override
        public Object convert(RecordEntity recordEntity) {
            // The active-stage record is parsed by SleepStageRecord's converter, not by a class
            // named for active stages.
            return SleepStageRecord.convert(recordEntity);
        }
    },
    NormezoActiveStageSummary("normezo_active_stage_summary") {
        @Override
        public Object convert(RecordEntity recordEntity) {
            // Builds the ActiveStageSummary inline from the row's time, did and values, in that
            // argument order, and returns null for a null row rather than passing it on.
            return (recordEntity == null) ? null : new ActiveStageSummary(recordEntity.getTime(), recordEntity.getDid(), recordEntity.getValues());
        }
    },
    EcgReport("watch_ecg_report") {
        @Override
        public Object convert(RecordEntity recordEntity) {
            // The single ECG report key goes to DailyEcgReport, while the daily ECG key below goes
            // to HeartIndicatorReport.
            return DailyEcgReport.convert(recordEntity);
        }
    },
    DaysEcgReport("watch_ecg_daily_report") {
        @Override
        public Object convert(RecordEntity recordEntity) {
            return HeartIndicatorReport.convert(recordEntity);
        }
    },
    /**
     * The semicolon after this last constant ends the constant list, so the field, constructor and
     * get that follow belong to the enum itself.
     */
    NormeZoPaiRecord("normezo_pai_record") {
        @Override
        public Object convert(RecordEntity recordEntity) {
            return PaiRecord2.convert(recordEntity);
        }
    };

    /**
     * Key string matched by get, set once through the constructor from each constant's literal;
     * the strings as written are all distinct, but if two were equal get would return the one
     * declared first.
     */
    public final String value;

    FitnessDataKey(String value) {
        this.value = value;
    }

    /**
     * Resolves a key string by scanning constants in declaration order and comparing exactly and
     * case-sensitively; for example "watch_hrm_record" yields HrmRecord while "Watch_hrm_record"
     * yields null. Null, empty or unknown input returns null, so the result must be checked before
     * convert is called on it.
     */
    public static FitnessDataKey get(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        // values() returns a new copy of the constant array on every call, so each lookup
        // allocates one array and costs time linear in the number of constants.
        FitnessDataKey[] values = values();
        for (FitnessDataKey fitnessDataKey : values) {
            // TextUtils.equals accepts nulls on either side; here value is never null, since every
            // constant passes a string literal, and the empty check above already ruled out an
            // empty argument.
            if (TextUtils.equals(fitnessDataKey.value, value)) {
                return fitnessDataKey;
            }
        }
        return null;
    }
}
