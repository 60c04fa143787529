/*
 * Read-only message event pairing a step count with an int time value, which the constructor takes
 * as its second argument.
 */
package com.xiaomi.wearable.common.event;

public class StepEvent implements MessageEvent {
    private int stepNumber;
    private int stepTime;

    public StepEvent(int stepNum, int current) {
        stepNumber = stepNum;
        stepTime = current;
    }

    public int getStepNumber() {
        return stepNumber;
    }

    public int getStepTime() {
        return stepTime;
    }
}
