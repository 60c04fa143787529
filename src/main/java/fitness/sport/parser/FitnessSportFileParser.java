/*
 * Loads a sport report's files through the data repository and parses them into a map keyed by
 * SportParserDataKey. Each file is tagged by a file type: 2 selects the GPS parser, and 0 is
 * loaded as the record file. parseGpsFile and parseRecordFile each own one result map, and
 * loadSportData merges every parsed file into that map. The first file decides whether the other
 * one is loaded too. Any error is logged and replaced by whatever was merged so far. Parsing is
 * subscribed on one dedicated HandlerThread held by the singleton, derived series such as pace,
 * speed and steps frequency are added to the same map, and results are delivered on the Android
 * main thread.
 */
package fitness.sport.parser;

import android.content.Context;
import android.os.HandlerThread;
import android.text.TextUtils;

import app.sport.parser.gps.GpsSportParser;
import app.sport.parser.group.GroupSportRecordParser;
import app.sport.parser.group.SportRecordParser;
import app.sport.parser.group.SwimmingRecordParser;

import com.xiaomi.wear.common.fitness.data.FdsQuery;
import com.xiaomi.wear.common.fitness.data.FitnessDataHeader;
import com.xiaomi.wearable.fitness.getter.sport.report.SportBasicReport;
import com.xiaomi.wearable.fitness.parser.sport.data.SportDataParser;
import com.xiaomi.wearable.fitness.parser.sport.data.SportParserDataKey;
import com.xiaomi.wearable.fitness.parser.sport.gps.data.GpsValues;
import com.xiaomi.wearable.fitness.parser.sport.record.data.SportFloatValues;
import com.xiaomi.wearable.fitness.parser.sport.record.data.SportItemValue;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;
import com.xiaomi.wearable.fitness.utils.SportDataUtils;
import com.xiaomi.wearable.fitness.utils.SportTypeUtils;

import app.fitness.data.FitnessDataRepository;
import sport.metrics.SportCalculator;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FitnessSportFileParser {

    private static final String TAG = "FitnessSportFileParser";

    /**
     * This is the window argument given to SportCalculator.smoothSportItems for both the distance
     * and the steps series.
     */
    private static final int SAMPLE_COUNT  = 10;

    /**
     * Backed by the looper of a single HandlerThread, so work subscribed here runs in sequence on
     * that thread.
     */
    private final Scheduler scheduler;

    /**
     * The nested holder class is initialized only on the first getInstance call, and Java class
     * initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        //init a instance
        public static FitnessSportFileParser INSTANCE = new FitnessSportFileParser();
    }

    /**
     * Starts the thread whose looper backs scheduler; nothing in this class quits it, so it lives
     * as long as the singleton.
     */
    private FitnessSportFileParser() {
        //通过HandlerThread
        HandlerThread threadHandler = new HandlerThread("TAG");
        threadHandler.start();
        scheduler = AndroidSchedulers.from(threadHandler.getLooper());
    }

    /**
     * Skips a 4-byte int and one byte, then returns the byte at offset 5 as the version. The byte
     * is signed, so 0x02 gives 2 but 0xFF gives -1. The caller must guarantee at least 6 bytes.
     */
    private int readHeaderFlag(byte[] data) {
        ByteBuffer source = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        source.getInt();
        source.get();
        return source.get();
    }

    /**
     * File type 2 always uses the GPS parser, whatever the sport type. Any other file type is
     * dispatched on report.sportType: 9 and 10, then 13, 14 and 16, each get their own parser, and
     * every other value gets SportRecordParser.
     */
    private SportDataParser createParser(SportBasicReport report, int dataType, byte[] dataValidity, int version) {
        if(dataType == 2) {
            return new GpsSportParser(report, dataValidity, version);
        } else {
            switch (report.sportType) {
                case 9:
                case 10:
                    return new SwimmingRecordParser(report, dataValidity, version);
                case 13:
                case 14:
                case 16:
                    return new GroupSportRecordParser(report, dataValidity, version);
                default:
                    return new SportRecordParser(report, dataValidity, version);
            }
        }
    }

    private Observable<byte[]> fetchRawData(final Context context, SportBasicReport report, int dataType) {
        String did = report.did;
        FdsQuery query = report.createFitnessDataId()
                .toBuilder().setFileType(dataType).build();
        return FitnessDataRepository.getInstance().getStoreData(did, query);

    }

    /**
     * Fetches one file, parses it, and merges the parsed entries into rawData. Duplicate keys are
     * overwritten by the newer file. Because rawData is mutated in place, the callers can inspect
     * their own result map instead of the emitted one. If the parse yields null, rawData is
     * emitted unchanged; with a null rawData, the freshly parsed map is emitted instead.
     */
    private Observable<Map<SportParserDataKey, Object>> loadSportData(final Context context,
                                                             final SportBasicReport report,
                                                             final int dataType,
                                                             final Map<SportParserDataKey, Object> rawData) {
        return fetchRawData(context, report, dataType)
                .flatMap(new Function<byte[], ObservableSource<Map<SportParserDataKey, Object>>>() {
                    @Override
                    public ObservableSource<Map<SportParserDataKey, Object>> apply(byte[] bytes) throws Exception {
                        return parseRawData(bytes, report, dataType);
                    }
                })
                .flatMap(new Function<Map<SportParserDataKey, Object>, ObservableSource<Map<SportParserDataKey, Object>>>() {
                    @Override
                    public ObservableSource<Map<SportParserDataKey, Object>> apply(Map<SportParserDataKey, Object> newRawData)
                            throws Exception {
                        if(rawData != null && newRawData != null) {
                            rawData.putAll(newRawData);
                        } else if(newRawData != null) {
                            //attach new data
                            return Observable.just(newRawData);
                        }
                        return Observable.just(rawData);
                    }
                })
                .subscribeOn(scheduler); //work in the scheduler thread
    }

    /**
     * Wraps the parse in an Observable that emits exactly one map and then completes, or emits a
     * single error.
     */
    private Observable<Map<SportParserDataKey, Object>> parseRawData(final byte[] rawData,
                                                            final SportBasicReport report,
                                                            final int dataType) {

        return new Observable<Map<SportParserDataKey, Object>>() {
            @Override
            protected void subscribeActual(Observer<? super Map<SportParserDataKey, Object>> observer) {
                // Six bytes is exactly what readHeaderFlag reads: a 4-byte int, one skipped byte
                // and the version byte.
                if (rawData == null || rawData.length < 6) {
                    observer.onError(new Exception("invalid file data content"));
                    return;
                }

                //read version first
                int version = readHeaderFlag(rawData);

                //view the fdsQuery: id/type/version
                FdsQuery fdsQuery = report.createFitnessDataId()
                        .toBuilder().setVersion(version).setFileType(dataType).build();
                FitnessLogger.logInfo(TAG, "parseSportData: " + fdsQuery);

                //2. separate the DATA into 3 parts [reserved | dataValidity | records]
                FitnessDataHeader head = new FitnessDataHeader(fdsQuery);
                byte[] dataValidity = head.getDataValidity();
                // An empty validity array means the header has no layout for this version and file
                // type, so the file is rejected before any bytes are split.
                if (dataValidity == null || dataValidity.length == 0) {
                    observer.onError(new Exception("not support to parse dataValidity: " + fdsQuery));
                    return;
                }

                int dataValidityLen = dataValidity.length;
                int headLen = head.getHeader().length;
                int dataLen = rawData.length;
                if (dataLen <= headLen) {
                    observer.onError(new Exception("dataLen(" + dataLen + ") <= headerLen( " + headLen + ")" + fdsQuery));
                    return;
                }

                ByteBuffer source = ByteBuffer.wrap(rawData).order(ByteOrder.LITTLE_ENDIAN);
                // The same split as the profile parser: the header's last dataValidityLen bytes
                // are the validity mask, the bytes before them are skipped, and all bytes after
                // the header are the records. A 7-byte file with a 6-byte header, for example,
                // leaves one record byte.
                byte[] reservedData = new byte[headLen - dataValidityLen];
                source.get(reservedData); //1. reserved data
                byte[] newDataValidity = new byte[dataValidityLen];
                source.get(newDataValidity); //2. dataValidity
                byte[] realData = new byte[dataLen - headLen];
                source.get(realData); //3. record data

                Map<SportParserDataKey, Object> allData = parseData(newDataValidity, realData, report, dataType, version);
                observer.onNext(allData);
                observer.onComplete();
            }
        };
    }

    private Map<SportParserDataKey, Object> parseData(byte[] dataValidity, byte[] data, SportBasicReport report, int dataType, int version) {
        SportDataParser parser = createParser(report, dataType, dataValidity, version);
        return parser.parse(data);
    }

    public static FitnessSportFileParser getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * impl to compute the pace/speed data from distance
     */
    private void computePaceAndSpeed(SportBasicReport report, Map<SportParserDataKey, Object> result) {
        if(result != null && result.containsKey(SportParserDataKey.TypeDistance)) {
            //only need distance data
            SportFloatValues values = (SportFloatValues) result.get(SportParserDataKey.TypeDistance);
            if(values == null) {
                return;
            }
            List<SportItemValue> distanceList = SportCalculator.smoothSportItems(
                    SportDataUtils.toList(values.valueMap), SAMPLE_COUNT);

            // With no distance key, a null value or no smoothed windows, the map is left
            // untouched, and any pace or speed already in it stays.
            if(distanceList == null || distanceList.size() == 0) {
                return;
            }

            float speed;
            int pace;
            long startTime, endTime, duration;

            List<SportItemValue> speedList = new ArrayList<>();
            List<SportItemValue> paceList = new ArrayList<>();
            for(SportItemValue item : distanceList) {
                startTime = item.startTimeStamp;
                endTime = item.timeStamp;
                duration = endTime - startTime;
                //compute speed and pace from distance
                if(item.value > 0f) {
                    //speed
                    speed = SportDataUtils.calculateSpeedKmh(item.value, duration);
                    speedList.add(new SportItemValue(startTime, endTime, duration, speed));
                    //pace
                    pace = SportDataUtils.rateByDuration(item.value, duration);
                    paceList.add(new SportItemValue(startTime, endTime, duration, pace));
                }
            }

            // Both keys are always written here, which replaces any pace or speed series produced
            // by the file parsers.
            result.put(SportParserDataKey.TypePace, new SportFloatValues(report, paceList));
            result.put(SportParserDataKey.TypeSpeed, new SportFloatValues(report, speedList));

        }
    }

    /**
     * impl: compute the stepsFrequency from steps
     */
    private void computeStepsFrequency(SportBasicReport report, Map<SportParserDataKey, Object> result) {
        // Uses the same windowing as computePaceAndSpeed, applied to steps. Windows with no
        // positive step count are skipped, and TypeStepsFrequency is always written once the
        // smoothed list is non-empty.
        if(result != null && result.containsKey(SportParserDataKey.TypeSteps)) {
            //only need steps data
            SportFloatValues values = (SportFloatValues) result.get(SportParserDataKey.TypeSteps);
            if(values == null) {
                return;
            }
            List<SportItemValue> stepsList = SportCalculator.smoothSportItems(
                    SportDataUtils.toList(values.valueMap), SAMPLE_COUNT);

            if(stepsList == null || stepsList.size() == 0) {
                return;
            }
            
            long startTime, endTime, duration;
            int stepsFrequency;
            List<SportItemValue> newList = new ArrayList<>();
            for(SportItemValue item : stepsList) {
                startTime = item.startTimeStamp;
                endTime = item.timeStamp;
                duration = endTime - startTime;
                //compute stepsFrequency from steps
                if(item.value > 0f) {
                    stepsFrequency = SportDataUtils.computeIntensity(item.value, duration);
                    newList.add(new SportItemValue(startTime, endTime, duration, stepsFrequency));
                }
            }
            result.put(SportParserDataKey.TypeStepsFrequency, new SportFloatValues(report, newList));
        }
    }
    
    /**
     * A null report or an empty did fails at once, without touching the scheduler.
     */
    public Observable<Map<SportParserDataKey, Object>> parseGpsFile(final Context context, final SportBasicReport report) {
        if(report == null || TextUtils.isEmpty(report.did)) {
            return Observable.error(new Exception("invalid GPS param, should not be here!"));
        }

        final Map<SportParserDataKey, Object> result = new HashMap<>();
        return loadSportData(context, report, 2, result)
                .flatMap(new Function<Map<SportParserDataKey, Object>, ObservableSource<Map<SportParserDataKey, Object>>>() {
                    @Override
                    public ObservableSource<Map<SportParserDataKey, Object>> apply(Map<SportParserDataKey, Object> map) throws Exception {
                        // The check reads result rather than map because loadSportData merged the
                        // GPS entries into it. The record file is loaded only when a GPS track was
                        // actually parsed.
                        if(result.containsKey(SportParserDataKey.TypeGps)) {
                            //also load the record file
                            return loadSportData(context, report, 0, result);
                        }
                        return Observable.just(result);
                    }
                })
                .onErrorReturn(new Function<Throwable, Map<SportParserDataKey, Object>>() {
                    @Override
                    public Map<SportParserDataKey, Object> apply(Throwable throwable) throws Exception {
                        FitnessLogger.logInfo(TAG, "parseGpsFile", throwable);
                        return result;
                    }
                })
                .flatMap(new Function<Map<SportParserDataKey, Object>, ObservableSource<Map<SportParserDataKey, Object>>>() {
                    @Override
                    public ObservableSource<Map<SportParserDataKey, Object>> apply(Map<SportParserDataKey, Object> map) throws Exception {
                        if(result.containsKey(SportParserDataKey.TypeGps)) {
                            GpsValues values = (GpsValues) result.get(SportParserDataKey.TypeGps);
                            // Runs after the record file has been merged, so its
                            // TypeIntegerDistancePoint series is preferred over points the GPS
                            // values compute for themselves. Smoothing runs after the points are
                            // added.
                            values.addIntegerKilometerPoint(result.containsKey(SportParserDataKey.TypeIntegerDistancePoint) ?
                                    (SportFloatValues) result.get(SportParserDataKey.TypeIntegerDistancePoint) :
                                    values.getIntegerKilometerPoints());
                            values.smooth();
                        }
                        return Observable.just(result);
                    }
                })
                .subscribeOn(scheduler) //do cpu operation in the scheduler thread
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A null report or an empty did fails at once. Otherwise the record file is loaded first, and
     * the GPS file serves as a fallback source of distance.
     */
    public Observable<Map<SportParserDataKey, Object>> parseRecordFile(final Context context, final SportBasicReport report) {
        if(report == null || TextUtils.isEmpty(report.did)) {
            return Observable.error(new Exception("invalid Record param, should not be here!"));
        }

        final Map<SportParserDataKey, Object> result = new HashMap<>();
        return loadSportData(context, report, 0, result)
                .flatMap(new Function<Map<SportParserDataKey, Object>, ObservableSource<Map<SportParserDataKey, Object>>>() {
                    @Override
                    public ObservableSource<Map<SportParserDataKey, Object>> apply(Map<SportParserDataKey, Object> map) throws Exception {
                        // The GPS file is tried only when the record file gave neither pace nor
                        // distance, and only for sport types that SportTypeUtils reports as having
                        // one.
                        if((!result.containsKey(SportParserDataKey.TypePace)) &&
                                (!result.containsKey(SportParserDataKey.TypeDistance))) {
                            if(SportTypeUtils.hasGpsFile(report.sportType)) {
                                //try to parse value for locus file
                                return loadSportData(context, report, 2, result);
                            }
                        }
                        return Observable.just(result);
                    }
                })
                .onErrorReturn(new Function<Throwable, Map<SportParserDataKey, Object>>() {
                    @Override
                    public Map<SportParserDataKey, Object> apply(Throwable throwable) throws Exception {
                        FitnessLogger.logInfo(TAG, "parseRecordFile", throwable);
                        //catch error, it's valuable to return result at least from record parser step
                        return result;
                    }
                })
                .flatMap(new Function<Map<SportParserDataKey, Object>, ObservableSource<Map<SportParserDataKey, Object>>>() {
                    @Override
                    public ObservableSource<Map<SportParserDataKey, Object>> apply(Map<SportParserDataKey, Object> map) throws Exception {
                        //try to parse pace and speed from distance, speed and pace would be null, as
                        //do not have distance item from record items!
                        computePaceAndSpeed(report, result);
                        //compute stepsFrequency
                        computeStepsFrequency(report, result);
                        return Observable.just(result);
                    }
                })
                .subscribeOn(scheduler)//do cpu operation in the scheduler thread
                .observeOn(AndroidSchedulers.mainThread());
    }
}
