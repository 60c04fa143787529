/*
 * WatchFaceInstaller calls exactly one of these per response and passes back the id it sent.
 */
package core.wear.module.feature.watch.service.face.listener;

/**
 * Answer of one watch face install on the band.
 */
public interface InstallCallback {
    void onInstalled(String id);

    void onFailed(String id, int code);
}
