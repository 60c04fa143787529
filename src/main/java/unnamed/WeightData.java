/*
 * A plain mutable record with no validation. The seven-argument constructor fills in the reading
 * itself, and parsers add stability, impedance, status, measure data and the rest through setters
 * afterwards. The no-argument form leaves every field at zero, false or null, so a zero weight or
 * unit cannot be told apart from an unset one.
 */
package unnamed;

/**
 * One weight reading of a scale (from its advert or its measurement characteristic): unit, weight,
 * time and the flags the parsers set.
 */
public class WeightData {
    private int unit;
    private float weight;
    private long timeStamp;
    private boolean measureFault;
    private boolean fourTerminalsMeasurement;
    private boolean pregnantModel;
    private boolean finished;
    private boolean stableFlag;
    /**
     * Stays 0 until setImpedance runs.
     */
    private int impedance;
    private boolean bodyFlag;
    private boolean impedanceRemoved;
    private boolean measuring;
    private boolean longFormat;
    private int status;
    /**
     * Null until a parser calls setMeasureData; readers must allow for null.
     */
    private MeasureData measureData;
    private int sourceValue;
    /**
     * Null until setDeviceId runs.
     */
    private String deviceId;

    public WeightData() {
    }

    /**
     * Sets only these seven fields. The stability, body, impedance and measuring values stay false
     * or 0, and measureData and deviceId stay null, until their setters run.
     */
    public WeightData(int unit, float weight, long timeStamp, boolean measureFault,
                      boolean fourTerminalsMeasurement, boolean pregnantModel, boolean finished) {
        this.unit = unit;
        this.weight = weight;
        this.timeStamp = timeStamp;
        this.measureFault = measureFault;
        this.fourTerminalsMeasurement = fourTerminalsMeasurement;
        this.pregnantModel = pregnantModel;
        this.finished = finished;
    }

    public int getUnit() {
        return unit;
    }

    /**
     * Unit is the only one of the constructor's reading fields with a setter. Weight, time, fault
     * and finished cannot change after construction.
     */
    public void setUnit(int unit) {
        this.unit = unit;
    }

    public float getWeight() {
        return weight;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public boolean isMeasureFault() {
        return measureFault;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFourTerminalsMeasurement(boolean fourTerminalsMeasurement) {
        this.fourTerminalsMeasurement = fourTerminalsMeasurement;
    }

    public void setPregnantModel(boolean pregnantModel) {
        this.pregnantModel = pregnantModel;
    }

    public boolean isStableFlag() {
        return stableFlag;
    }

    public void setStableFlag(boolean stableFlag) {
        this.stableFlag = stableFlag;
    }

    public int getImpedance() {
        return impedance;
    }

    public void setImpedance(int impedance) {
        this.impedance = impedance;
    }

    public boolean isBodyFlag() {
        return bodyFlag;
    }

    public void setBodyFlag(boolean bodyFlag) {
        this.bodyFlag = bodyFlag;
    }

    public void setImpedanceRemoved(boolean impedanceRemoved) {
        this.impedanceRemoved = impedanceRemoved;
    }

    public boolean isMeasuring() {
        return measuring;
    }

    public void setMeasuring(boolean measuring) {
        this.measuring = measuring;
    }

    public void setLongFormat(boolean longFormat) {
        this.longFormat = longFormat;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public MeasureData getMeasureData() {
        return measureData;
    }

    public void setMeasureData(MeasureData measureData) {
        this.measureData = measureData;
    }

    public int getSourceValue() {
        return sourceValue;
    }

    public void setSourceValue(int sourceValue) {
        this.sourceValue = sourceValue;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public String toString() {
        // Prints the stability flag as "stable". It leaves out the four-terminal, pregnant, body
        // and impedance-removed flags, the status, the measure data, the source value and the
        // device id.
        return "WeightData{unit=" + unit + ", weight=" + weight + ", timeStamp=" + timeStamp
                + ", measureFault=" + measureFault + ", finished=" + finished + ", stable=" + stableFlag
                + ", impedance=" + impedance + ", measuring=" + measuring + ", longFormat=" + longFormat + "}";
    }
}
