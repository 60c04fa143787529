/*
 * Serializable value passed on after an update check; result holds whatever Serializable the
 * caller set, and the code that fills it decides its type.
 */
package com.xiaomi.miot.core.api.model;

import java.io.Serializable;

/**
 * Outcome of a firmware update check: whether a newer firmware exists, whether it is forced, and
 * the server's answer (the version details) for the update screen.
 */
public class UpgradeInfo implements Serializable {
    private boolean needUpdate;
    private boolean force;
    /**
     * Typed as Serializable so the whole object stays serializable with it.
     */
    private Serializable result;

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public Serializable getResult() {
        return result;
    }

    public void setResult(Serializable result) {
        this.result = result;
    }
}
