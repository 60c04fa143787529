/*
 * Holds a device node's watch-face photos, pushes the ready ones to the watch, then records the
 * accepted ones locally. loadPhotos reads the node's photos from a FaceRecordStore on an IO
 * thread, hands them to that same store and publishes them through the photos LiveData; addPhoto,
 * updatePhoto and removePhoto edit that store. syncData may first reset the watch face once per
 * device, then syncToWatch sends each ready photo with its own SyncCallback. Those callbacks share
 * one finished counter and one accepted list, and when the counter reaches the ready count,
 * syncToDb writes the accepted photos and reports progress through a weakly held ProgressCallback.
 */
package com.xiaomi.wearable.home.devices.common.watchface;

import androidx.annotation.NonNull;

import com.xiaomi.wearable.common.base.ui.BaseViewModel;
import com.xiaomi.wearable.common.db.table.PhotoBean;
import com.xiaomi.wearable.common.event.FacePhotoEvent;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.common.util.PreferenceUtils;
import com.xiaomi.wearable.common.util.RxClickHelper;
import com.xiaomi.wearable.home.devices.common.watchface.data.FaceRecordStore;
import com.xiaomi.wearable.home.devices.common.watchface.data.FaceUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.wearos.ResultCallback;
import app.wearos.WearosDeviceModel;

import org.greenrobot.eventbus.EventBus;

public class FacePickViewModel extends BaseViewModel {
    public static final String LOG_PREFIX = "|DEVICE|WATCH_FACE|";

    /**
     * Last photo list loaded by loadPhotos, set from a background thread through postValue.
     */
    androidx.lifecycle.MutableLiveData<List<PhotoBean>> photos = new androidx.lifecycle.MutableLiveData<List<PhotoBean>>();
    private FaceRecordStore faceStore = new FaceRecordStore();

    private PreferenceUtils prefs = PreferenceUtils.getInstance();

    /**
     * Receives sync progress as (current, total): 0/1 when the watch refuses the reset, 1/1 when
     * nothing is ready, otherwise accepted photos over ready photos.
     */
    interface ProgressCallback {
        void onProgress(int current, int total);
    }

    void loadPhotos(String nodeId) {
        // The query runs on an IO thread; nothing is emitted, and all the work happens inside the
        // subscribe block.
        addDisposable(Observable.create((ObservableOnSubscribe<Object>) e -> {
            List<PhotoBean> photoBeans = faceStore.queryPhotosByNode(nodeId);
            LogUtils2.logInfo(LOG_PREFIX + "getPhotos,size:" + photoBeans.size());
            // Hands the loaded list to the store before publishing it, so the store and the
            // LiveData start from the same list.
            faceStore.setPhotos(photoBeans);
            photos.postValue(photoBeans);
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe());
    }

    public void addPhoto(PhotoBean effectPhoto) {
        faceStore.addPhoto(effectPhoto);
    }

    public void updatePhoto(PhotoBean effectPhoto) {
        // Delegates to the store's markDeleted for this photo.
        faceStore.markDeleted(effectPhoto);
    }
    public void removePhoto(PhotoBean effectPhoto) {
        faceStore.removePhoto(effectPhoto);
    }

    boolean hasPhotos() {
        // True when the store has at least one ready photo, the same set that syncToWatch sends.
        return faceStore.getReadyPhotos().size() > 0;
    }

    void syncData(final WearosDeviceModel deviceModel, WeakReference<ProgressCallback> refCallback) {
        // The per-device flag, keyed by device id, records that the watch face was reset once; a
        // device's first sync resets first, and later syncs go straight to syncToWatch.
        if (!prefs.getBoolean(FaceUtil.getFaceEverKey(deviceModel.getDid()))) {
            deviceModel.resetWatchFace(new ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    LogUtils2.logInfo(LOG_PREFIX + "syncData,remove FacePhoto:" + result);
                    // Only a true reset result sets the flag, so a refused reset is tried again on
                    // the next syncData call.
                    if (result) {
                        prefs.putBoolean(FaceUtil.getFaceEverKey(deviceModel.getDid()), true);
                        syncToWatch(deviceModel, refCallback);
                    } else {
                        if (refCallback != null) {
                            ProgressCallback progressCallback = refCallback.get();
                            if (progressCallback != null) {
                                progressCallback.onProgress(0, 1);
                            }
                        }
                        LogUtils2.logWarning("FacePickViewModel", "sync reset error ");
                    }
                }

                @Override
                public void onError(int code) {
                    LogUtils2.logInfo(LOG_PREFIX + "syncData,remove FacePhoto error:" + code);
                }
            });
        } else {
            syncToWatch(deviceModel, refCallback);
        }
    }

    private void syncToWatch(WearosDeviceModel deviceModel, WeakReference<ProgressCallback> refCallback) {
        final LinkedHashMap<String, PhotoBean> map = faceStore.getReadyPhotos();
        final int size = map.size();
        // number of watch callbacks already finished, shared by all of them
        final int[] pos = new int[]{0};
        // With no ready photos, this reports 1/1 at once and touches neither the watch nor the
        // store.
        if (size == 0) {
            if (refCallback != null) {
                ProgressCallback progressCallback = refCallback.get();
                if (progressCallback != null) {
                    progressCallback.onProgress(1, 1);
                }
            }
            return;
        }
        // Collects the photos the watch accepted; every callback of this sync run adds to this one
        // list.
        final ArrayList<PhotoBean> vList = new ArrayList<>();
        LogUtils2.logInfo("FacePickViewModel", "syncToWatch: size = " + size);
        for (Map.Entry<String, PhotoBean> entry : map.entrySet()) {
            final PhotoBean photo = entry.getValue();
            final String faceId = photo.getFaceId();
            // Local and remote photos are sent as a face style and album photos by face id; each
            // send gets its own callback over the shared counter and list.
            if (photo.isLocal() || photo.isRemote()) {
                final SyncCallback s = new SyncCallback(pos, size, refCallback, vList, photo);
                deviceModel.setWatchFaceStyle(faceId, s);
            } else if (photo.isAlbum()) {
                final SyncCallback s = new SyncCallback(pos, size, refCallback, vList, photo);
                deviceModel.setWatchFaceId(faceId, s);
            }
        }
    }

    class SyncCallback implements ResultCallback<Boolean> {
        /**
         * An array holder, so each callback can change the shared count from inside its own
         * methods.
         */
        private int[] counter;
        private int total;
        private WeakReference<ProgressCallback> reference;
        private ArrayList<PhotoBean> list;
        private PhotoBean photo;

        SyncCallback(int[] counter, int total, WeakReference<ProgressCallback> reference, ArrayList<PhotoBean> list, PhotoBean photo) {
            this.counter = counter;
            this.total = total;
            this.reference = reference;
            this.list = list;
            this.photo = photo;
        }

        @Override
        public void onSuccess(Boolean aBoolean) {
            // The count goes up before the check, so whichever callback finishes last triggers
            // syncToDb; for example, 3 sends with results true, false, true reach 3 with 2 photos
            // listed.
            counter[0]++;
            if (aBoolean) {
                list.add(photo);
            }
            LogUtils2.logInfo("FacePickViewModel", "syncToWatch: result = " + aBoolean + "  pos = " + counter[0]);
            if (counter[0] == total) {
                syncToDb(list, reference, total);
            }
        }

        @Override
        public void onError(int errorCode) {
            // An error counts as finished but adds no photo, so 2 successes and 1 error hand
            // syncToDb 2 photos with a total of 3.
            counter[0]++;
            if (counter[0] == total) {
                syncToDb(list, reference, total);
            }
            LogUtils2.logInfo("FacePickViewModel", "syncToWatch: errorCode = " + errorCode + "  pos = " + counter[0]);
        }
    }

    /**
     * Writes each accepted photo to the store and reports accepted over total. With 2 of 4
     * accepted, the callback gets 2/4 once. With none accepted, it gets 0/4 once.
     */
    private void syncToDb(@NonNull ArrayList<PhotoBean> list, WeakReference<ProgressCallback> reference, int totalSize) {
        final int vSize = list.size();
        LogUtils2.logInfo("FacePickViewModel", "syncToDb: vSize = " + vSize + ";  totalSize = " + totalSize);
        // The store writes run inside the Observable, on the scheduler that applySchedulers picks.
        addDisposable(Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            if (vSize == 0) {
                emitter.onNext(0);
            } else {
                for (int i = 0; i < vSize; i++) {
                    final PhotoBean photoBean = list.get(i);
                    faceStore.syncPhoto(photoBean);
                    // After the last write, the node's photo count is read and posted as a
                    // FacePhotoEvent, with the node id taken from the last photo.
                    if (i == vSize - 1) {
                        final String nodeId = photoBean.getNodeId();
                        final int count = FaceRecordStore.countPhotos(nodeId);
                        EventBus.getDefault().post(new FacePhotoEvent(count));
                    }
                }
                emitter.onNext(vSize);
            }
        }).compose(RxClickHelper.applySchedulers()).subscribe((Consumer<Integer>) integer -> {
            if (reference != null) {
                ProgressCallback callback = reference.get();
                if (callback != null) {
                    callback.onProgress(integer, totalSize);
                }
            }
        }));
    }
}
