/*
 * Persists watch-face records in Realm and keeps an in-memory edit set of photos keyed by crop
 * path. The static methods each open their own realm. They save and delete BLE and NormeZo
 * records, list a device's NormeZo faces newest first, and count or clear a node's photos. The
 * instance methods edit the photos map and tag entries with numeric type codes: 11 on add, 22 when
 * a non-local photo is removed, 44 on markDeleted. syncPhoto writes one photo back to the database
 * according to its kind.
 */
package com.xiaomi.wearable.home.devices.common.watchface.data;

import com.xiaomi.wearable.common.db.table.FaceBlePhoto;
import com.xiaomi.wearable.common.db.table.NormeZoFaceRealm;
import com.xiaomi.wearable.common.db.table.PhotoBean;
import com.xiaomi.wearable.common.device.bean.WatchFace;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.common.util.PreferenceUtils;

import app.realm.schema.DatabaseProvider;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import androidx.annotation.Nullable;

/**
 * 绘盘数据（原生表盘 、 华米表盘）
 */
public class FaceRecordStore {

    /**编辑相关*/
    private LinkedHashMap<String, PhotoBean> photos = new LinkedHashMap<>();

    /**保存BLE表盘*/
    public static boolean saveBlePhoto(FaceBlePhoto photo) {
        // try-with-resources closes the realm on every path; any exception, including one from the
        // write, is logged with the photo id and returns false.
        try (Realm realm = DatabaseProvider.getRealm()) {
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(photo);
            realm.commitTransaction();
            return true;
        } catch (Exception e) {
            LogUtils2.logDebug("FaceRepo", "saveBlePhoto: id = " + photo.photoId);
            return false;
        }
    }

    /**保存华米表盘*/
    public static boolean saveNormeZo(@NotNull NormeZoFaceRealm record) {
        try (Realm realm = DatabaseProvider.getRealm()) {
            realm.beginTransaction();
            // Rows with the same id and device are deleted before the copy, in the same
            // transaction, so earlier rows for that pair do not remain beside the new one.
            realm
                    .where(NormeZoFaceRealm.class)
                    .equalTo("id", record.id)
                    .equalTo("did", record.did)
                    .findAll()
                    .deleteAllFromRealm();
            realm.copyToRealmOrUpdate(record);
            realm.commitTransaction();
            return true;
        } catch (Exception e) {
            LogUtils2.logDebug("FaceRepo", "saveNormeZo: id = " + record.id);
            return false;
        }
    }

    /**删除单个华米表盘记录，返回删除结果*/
    public static boolean existsNormeZo(String deviceId, String id) {
        // Deletes every row matching id and device; deleteAllFromRealm returns false when nothing
        // matched, so the result says whether such a row existed.
        try (Realm realm = DatabaseProvider.getRealm()) {
            realm.beginTransaction();
            boolean deleted = realm
                    .where(NormeZoFaceRealm.class)
                    .equalTo("id", id)
                    .equalTo("did", deviceId)
                    .findAll()
                    .deleteAllFromRealm();
            realm.commitTransaction();
            return deleted;
        } catch (Exception e) {
            LogUtils2.logError("|DEVICE|WATCH_FACE|deleteHumMiFace: exception " + DateUtils2.getStackTraceString(e));
            return false;
        }
    }

    /**删除华米表盘记录*/
    public static void deleteByIds(String deviceId, @NotNull ArrayList<String> deleteIds) {
        try (Realm realm = DatabaseProvider.getRealm()) {
            realm.beginTransaction();
            int size = deleteIds.size();
            // All deletes share one transaction and are committed together; an empty list commits
            // an empty transaction, and failures are only logged.
            for (int i = 0; i < size; i++) {
                realm
                        .where(NormeZoFaceRealm.class)
                        .equalTo("id", deleteIds.get(i))
                        .equalTo("did", deviceId)
                        .findAll()
                        .deleteAllFromRealm();
            }
            realm.commitTransaction();
        } catch (Exception e) {
            LogUtils2.logError("|DEVICE|WATCH_FACE|deleteHumMiFace: exception " + DateUtils2.getStackTraceString(e));
        }
    }

    /**重置数据*/
    public static void clearData(String nodeId) {
        // The preference flag is reset synchronously before the asynchronous delete starts, so it
        // is already false even if the delete later fails.
        PreferenceUtils.getInstance().putBoolean(FaceUtil.getFaceEverKey(nodeId), false);
        Realm realm = DatabaseProvider.getRealm();
        // The realm is not closed by try-with-resources here because the transaction runs later;
        // each of the success and error callbacks closes it.
        realm.executeTransactionAsync(r -> {
            RealmResults<PhotoBean> list = r
                    .where(PhotoBean.class)
                    .equalTo("filePath", nodeId)
                    .findAll();
            list.deleteAllFromRealm();
        }, () -> {
            realm.close();
            LogUtils2.logInfo("|DEVICE|WATCH_FACE| clearData success");
        }, e -> {
            realm.close();
            LogUtils2.logInfo("|DEVICE|WATCH_FACE| clearData error:" + DateUtils2.getStackTraceString(e));
        });
    }

    /**根据id查找原生表盘详情*/
    public static @Nullable FaceBlePhoto findBlePhoto(String id) {
        // Returns null when no row matches id. The match is copied out of the realm before the realm
        // closes.
        try (Realm realm = DatabaseProvider.getRealm()) {
            FaceBlePhoto blePhoto = realm
                    .where(FaceBlePhoto.class)
                    .equalTo("id", id)
                    .findFirst();
            if (blePhoto != null) {
                blePhoto = realm.copyFromRealm(blePhoto);
            }
            return blePhoto;
        }
    }

    /**列出本地已绘制的华米表盘*/
    public static List<WatchFace> listNormeZo(String deviceId) {
        // Each row is converted while the realm is still open, because the try block closes it
        // when the method returns; timestamp DESCENDING puts the newest face first.
        try (Realm realm = DatabaseProvider.getRealm()) {
            RealmResults<NormeZoFaceRealm> results = realm
                    .where(NormeZoFaceRealm.class)
                    .equalTo("did", deviceId)
                    .sort("timestamp", Sort.DESCENDING)
                    .findAll();
            List<WatchFace> faceList = new ArrayList<>(results.size());
            for (NormeZoFaceRealm realmNormeZo : results) {
                faceList.add(realmNormeZo.toWatchFace());
            }
            return faceList;
        }
    }

    /**绘盘中的照片数量*/
    public static int countPhotos(String nodeId) {
        Realm realm = DatabaseProvider.getRealm();
        long count = realm
                .where(PhotoBean.class)
                .equalTo("filePath", nodeId)
                .count();
        realm.close();
        // Realm returns the count as a long, narrowed here to int.
        return (int) count;
    }

    /**指定的表盘照片*/
    public LinkedHashMap<String, PhotoBean> getReadyPhotos() {
        // Builds a new map holding only entries whose isSpecified is true, in insertion order; the
        // PhotoBean objects themselves are shared with the edit set.
        LinkedHashMap<String, PhotoBean> list = new LinkedHashMap<>();
        for (Map.Entry<String, PhotoBean> entry : photos.entrySet()) {
            if (entry.getValue().isSpecified()) {
                list.put(entry.getKey(), entry.getValue());
            }
        }
        return list;
    }

    /**DB中的照片*/
    public List<PhotoBean> queryPhotosByNode(String nodeId) {
        Realm realm = DatabaseProvider.getRealm();
        // copyFromRealm detaches the results so they stay readable after close; this does not
        // touch the photos map, which setPhotos fills.
        List<PhotoBean> photos = realm.copyFromRealm(realm
                .where(PhotoBean.class)
                .equalTo("filePath", nodeId)
                .findAll());
        realm.close();
        return photos;
    }

    /**加入要设置的表盘*/
    public void addPhoto(PhotoBean photoBean) {
        // A crop path already present is ignored, so the existing entry keeps its type; only a new
        // entry is tagged 11.
        if (!photos.containsKey(photoBean.getCropPath())) {
            photoBean.type = 11;
            photos.put(photoBean.getCropPath(), photoBean);
        }
    }

    /**用给定列表替换当前照片*/
    public void setPhotos(List<PhotoBean> photoList) {
        // Null leaves the edit set unchanged. Otherwise the set is replaced, and with duplicate
        // crop paths the last photo wins while keeping the first one's position in the
        // LinkedHashMap.
        if (photoList != null) {
            photos.clear();
            for (PhotoBean photo : photoList) {
                photos.put(photo.getCropPath(), photo);
            }
        }
    }

    /**移除照片*/
    public void removePhoto(PhotoBean photoBean) {
        // The stored entry is looked up by crop path, so a different object with the same path
        // still matches; unknown paths do nothing.
        PhotoBean inDB = photos.get(photoBean.getCropPath());
        if (inDB == null) {
            return;
        }
        // Local entries are dropped from the map, while any other entry stays in it tagged 22.
        if (inDB.isLocal()) {
            photos.remove(photoBean.getCropPath());
        } else {
            inDB.type = 22;
        }
    }

    /**同步照片*/
    public boolean syncPhoto(PhotoBean photoBean) {
        boolean result = true;
        Realm realm = DatabaseProvider.getRealm();
        try {
            realm.beginTransaction();
            // Local or remote photos are upserted. Album photos delete rows whose remoteUrl equals
            // the crop path, and the result says whether anything was deleted. Any other kind
            // commits nothing and returns true.
            if (photoBean.isLocal() || photoBean.isRemote()) {
                realm.copyToRealmOrUpdate(photoBean);
            } else if (photoBean.isAlbum()) {
                result = realm
                        .where(PhotoBean.class)
                        .equalTo("remoteUrl", photoBean.getCropPath())
                        .findAll()
                        .deleteAllFromRealm();
            }
            realm.commitTransaction();
        } catch (Exception e) {
            result = false;
            LogUtils2.logError("|DEVICE|WATCH_FACE|syncDbData: exception " + DateUtils2.getStackTraceString(e));
        } finally {
            // Runs on success and failure alike, so the realm opened above is always closed.
            realm.close();
        }
        return result;
    }

    /**
     * Only tags an existing entry with 44; unknown crop paths are ignored and the database is not
     * touched.
     */
    public void markDeleted(PhotoBean removedPhoto) {
        PhotoBean photo = photos.get(removedPhoto.getCropPath());
        if (photo != null) {
            photo.type = 44;
        }
    }
}
