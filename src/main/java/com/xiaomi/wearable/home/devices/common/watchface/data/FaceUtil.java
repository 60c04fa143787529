/*
 * Keeps process-wide static state for the current device's watch faces: faces by id in list order,
 * face id to package name, the current face id and per-device support data. setOriginalFaces
 * rebuilds that state from a device list, keeping icons already known and moving the photo face
 * last, then requests icon zips and support data; updateFromResponse later fills icons and publish
 * names for faces already present. Lookups such as isInstalled, canRemove, changeCurrentFace and
 * removal go through resolveFaceId, which maps a partial id to a registered one. Every icon loader
 * first calls computeIconLayout, which also sets the FaceIcon's selection state and padding, then
 * loads through Picasso with a rounded-corner transform sized from that result.
 */
package com.xiaomi.wearable.home.devices.common.watchface.data;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.wearable.common.device.bean.WatchFace;
import com.xiaomi.wearable.common.device.model.ble.BleDeviceModel;
import com.xiaomi.wearable.common.util.FileUtil;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.common.util.RxClickHelper;
import com.xiaomi.wearable.home.devices.common.watchface.widget.FaceIcon;
import com.xiaomi.wearable.home.devices.common.watchface.widget.FaceRoundTransformation;
import com.xiaomi.wearable.http.resp.face.FaceData;
import com.xiaomi.wearable.http.resp.face.FaceIconResp;
import com.xiaomi.wearable2.R;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import device.base.DeviceModel2;
import app.wearos.ResultCallback;
import app.bluetooth.connect.DeviceManager;

import org.jetbrains.annotations.NotNull;

public class FaceUtil {
    private static final String TAG = "FaceUtil";
    public static final int MAX_FACE_COUNT = 27;
    public static final boolean DEBUG_LOG = false;
    public static final boolean DEBUG_TRACE = false;
    /**
     * Density divided by 3, so toPx scales relative to a density of 3: at density 3.0 the unit is
     * 1 and toPx(10) is 10; at density 2.0 it is (int)(6.67 + 0.5) = 7.
     */
    private static float screenUnit = DensityUtils.getDensity() / 3.0f;

    /**
     * Empty when no face in the last list had isCurrent set; otherwise holds a resolved face id.
     */
    private static String currentFaceId = "";
    /**
     * Insertion order follows the list passed to setOriginalFaces, with the photo face last, so
     * getAllFaces returns faces in that order.
     */
    private static LinkedHashMap<String, WatchFace> faceMap = new LinkedHashMap<>();
    /**
     * Keys are face ids and act as the installed set for isInstalled and resolveFaceId; values are
     * package names.
     */
    private static HashMap<String, String> packageNames = new HashMap<>();
    /**
     * Keyed by "did_firmwareVersion". A key mapped to null means the device answered with error 1;
     * getCurrentSupportData turns that into an empty array.
     */
    private static HashMap<String, int[]> supportDataMap = new HashMap<>();
    /**
     * Holds the latest loadFaces load so a new call can dispose the previous one before its
     * callback fires.
     */
    private static io.reactivex.disposables.Disposable subscription = null;

    public interface FaceListCallback {
        void onFacesLoaded(List<WatchFace> faces);
    }

    public static int toPx(float dp) {
        return (int) (dp * screenUnit + 0.5f);
    }

    /**
     * Returns the input unchanged when Color.parseColor accepts it; any string it throws on is
     * replaced by white.
     */
    public static String sanitizeColor(String color) {
        try {
            Color.parseColor(color);
            return color;
        } catch (Exception e) {
            LogUtils2.logError(TAG, "constrainColor error ");
            return "#ffffff";
        }
    }

    private static void registerPackage(WatchFace watchFace) {
        packageNames.put(watchFace.id, watchFace.getPackageName());
    }

    /**
     * With fill the face's icon URL is loaded as is; otherwise an empty or "empty" icon shows the
     * face_empty drawable and a real URL shows face_empty_white until it loads. A null layout
     * means the view has no room, so no request is made.
     */
    public static void loadFaceIcon(WatchFace watchFace, FaceIcon icon, boolean fill) {
        float[] sizes = computeIconLayout(watchFace.isCurrent, icon, fill);
        if (sizes == null) {
            return;
        }

        if (fill) {

            Picasso.get().load(watchFace.icon).resize((int) sizes[0], (int) sizes[1])
                    .transform(new FaceRoundTransformation(sizes[2], FaceIcon.isSquare())).into(icon);

        } else {
            Picasso picasso = Picasso.get();
            RequestCreator creator;
            if (isEmptyIcon(watchFace.icon)) {
                creator = picasso.load(R.drawable.face_empty)
                        .resize((int) sizes[0], (int) sizes[1]);
            } else {
                creator = picasso.load(watchFace.icon).placeholder(R.drawable.face_empty_white)
                        .resize((int) sizes[0], (int) sizes[1]);
            }
            creator.transform(new FaceRoundTransformation(sizes[2], FaceIcon.isSquare())).into(icon);

        }


    }


    /**
     * Disposing first keeps only the newest callback alive. The current device's did is read
     * inside the emitter, at subscription time, and the list from FaceRecordStore is delivered on
     * the schedulers RxClickHelper applies.
     */
    public static void loadFaces(final FaceListCallback cb) {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
        subscription = Observable.<List<WatchFace>>create((emitter) -> emitter.onNext(
                        FaceRecordStore.listNormeZo(DeviceManager.getInstance().getCurrentDevice().getDid())))
                .compose(RxClickHelper.applySchedulers())
                .subscribe(cb::onFacesLoaded);
    }

    /**
     * Entries are matched by id_v2 against faceMap keys and unknown ids are skipped. An empty icon
     * is stored as the marker "empty", which isEmptyIcon later maps to the empty drawable.
     */
    public static void updateFromResponse(FaceIconResp resp) {
        if (resp == null || resp.data == null) {
            return;
        }
        List<FaceData> dataList = resp.data;
        for (int i = 0; i < dataList.size(); i++) {
            FaceData data = dataList.get(i);
            WatchFace face = faceMap.get(data.id_v2);
            if (face != null) {
                face.icon = TextUtils.isEmpty(data.icon) ? "empty" : data.icon;
                face.publish_name = data.publish_name;
            }

        }
    }


    /**
     * NO_CACHE makes Picasso read the file again, so a file rewritten at the same path is not
     * shown from the memory cache. A missing file makes no request.
     */
    public static void loadFileIcon(File file, FaceIcon icon) {
        float[] sizes = computeIconLayout(false, icon, true);
        if (sizes == null) {
            return;
        }
        if (!file.exists()) {
            return;
        }

        Picasso.get().load(file).resize((int) sizes[0], (int) sizes[1])
                .memoryPolicy(MemoryPolicy.NO_CACHE).transform(new FaceRoundTransformation(sizes[2], FaceIcon.isSquare())).into(icon);


    }

    /**
     * Unlike loadFileIcon, a missing file still shows the face_empty drawable instead of leaving
     * the view untouched.
     */
    public static void loadFileIconWithPlaceholder(File file, FaceIcon icon, boolean fill) {
        float[] sizes = computeIconLayout(false, icon, fill);
        if (sizes == null) {
            return;
        }
        Picasso picasso = Picasso.get();
        RequestCreator creator;
        if (!file.exists()) {
            creator = picasso.load(R.drawable.face_empty)
                    .resize((int) sizes[0], (int) sizes[1]);
        } else {
            creator = picasso.load(file).placeholder(R.drawable.face_empty_white)
                    .resize((int) sizes[0], (int) sizes[1])
                    .memoryPolicy(MemoryPolicy.NO_CACHE);
        }
        creator.transform(new FaceRoundTransformation(sizes[2], FaceIcon.isSquare())).into(icon);


    }

    public static void loadUrlIcon(String url, FaceIcon icon) {
        loadUrlIconWithCallback(url, icon, null);
    }

    public static void loadUrlIconWithCallback(String url, FaceIcon icon, com.squareup.picasso.Callback cb) {
        float[] sizes = computeIconLayout(false, icon, true);
        if (sizes == null) {
            return;
        }
        // This check runs after computeIconLayout, so an empty url still updates the view's
        // padding and selection state.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Picasso.get().load(url).resize((int) sizes[0], (int) sizes[1])
                .transform(new FaceRoundTransformation(sizes[2], FaceIcon.isSquare())).into(icon,cb);


    }

    public static void putSupportData(String key, int[] data) {
        supportDataMap.put(key, data);
    }

    /**
     * A null list leaves all state unchanged. currentFaceId is reset, then set by every face with
     * isCurrent, so the last such face wins.
     */
    public static void setOriginalFaces(List<WatchFace> faces) {
        LogUtils2.logInfo(TAG, "setOriFace: " + (faces == null));
        if (faces == null) {
            return;
        }
        packageNames.clear();
        currentFaceId = "";
        int length = faces.size();
        LogUtils2.logDebug("FaceBleEdi", "getWatchFaces setOriFace: size = " + length);
        LinkedHashMap<String, WatchFace> map = new LinkedHashMap<>(length);
        WatchFace photoFace = null;

        for (int i = 0; i < length; i++) {
            WatchFace face = faces.get(i);
            if (face.isCurrent) {
                currentFaceId = face.id;
            }
            LogUtils2.logDebug(TAG, "setOriFace: " + face.toString());
            if (face.isPhotoFace()) {
                photoFace = face;
            }
            // keep the icon already known for this face
            WatchFace oldFace = faceMap.get(face.id);
            if (oldFace != null) {
                // Copied even when the old icon is null, which replaces whatever icon the new
                // object carried.
                face.icon = oldFace.icon;
            }

            map.put(face.id, face);
            registerPackage(face);

        }

        // the photo face is moved to the end of the list
        if (photoFace != null) {
            // Removing first is needed because put on a key already in a LinkedHashMap keeps its
            // old position. If several photo faces exist only the last one found is moved.
            map.remove(photoFace.id);
            map.put(photoFace.id, photoFace);
        }
        // The new map is built separately so the loop above still reads icons from the previous
        // faceMap; it is swapped in only afterwards.
        faceMap.clear();
        faceMap.putAll(map);

        FaceFunUtil.INSTANCE.reqIconZip();

        requestSupportData();
    }


    /**
     * Returns {innerWidth, innerHeight, cornerRadius}, or null when padding leaves no positive
     * size. isDetail overrides cur. With a 100x100 view, borderWidth 2 and radius 10, a
     * non-current face gives 96, 96 and 10 - 2 + 2 - 1 = 9.
     */
    public static float[] computeIconLayout(boolean cur, FaceIcon icon, boolean isDetail) {
        boolean isCurrent = cur && !isDetail;
        int padding;
        if (isCurrent) {
            icon.setSelectedState(true);
            padding = FaceIcon.thickBorderWidth;
        } else {
            icon.setSelectedState(false);
            padding = FaceIcon.borderWidth;
        }
        icon.setPadding(padding, padding, padding, padding);

        float width = icon.getW() - 2 * padding;
        float height = icon.getH() - 2 * padding;

        if (height <= 0 || width <= 0) {
            return null;
        }
        float delta;
        if (isCurrent) {
            delta = FaceIcon.radius - padding + FaceIcon.highlightBorderWidth + 1;
        } else {
            delta = FaceIcon.radius - padding + FaceIcon.borderWidth - 1;
        }

        // Clamped because a border wider than the radius would give a negative corner radius.
        if (delta < 0) {
            delta = 0;
        }

        return new float[]{width, height, delta};
    }

    public static void removeFace(String id) {
        faceMap.remove(resolveFaceId(id));
        packageNames.remove(id);
    }

    /**
     * Whether the face can be removed, by its own flag or by the flag of the
     * installed face with the same id.
     *
     * @param watchFace the face to check
     * @return true if can be removed
     */
    public static boolean canRemove(@NonNull WatchFace watchFace) {
        LogUtils2.logDebug(TAG, "canRemove: id = " + watchFace.id);
        return watchFace.canRemove ||
                (isInstalled(watchFace.id) &&
                        Objects.requireNonNull(faceMap.get(resolveFaceId(watchFace.id))).canRemove);
    }

    /**
     * Null means not a BLE device or nothing recorded yet for this firmware; an empty array means
     * the stored entry was null.
     */
    public static int[] getCurrentSupportData() {
        DeviceModel2 model = DeviceManager.getInstance().getCurrentDevice();
        if (!(model instanceof BleDeviceModel)) {
            return null;
        }
        BleDeviceModel bleDeviceModel = (BleDeviceModel) model;
        // Firmware is part of the key, so a firmware change leads to a fresh request in
        // requestSupportData.
        String id = bleDeviceModel.getDid() + "_" + bleDeviceModel.getDeviceInfo().firmwareVersion;
        if (!supportDataMap.containsKey(id)) {
            return null;
        }
        int[] data = supportDataMap.get(id);
        return data == null ? new int[0] : data;
    }


    public static String getFaceFilePath(String id) {
        return FileUtil.getWatchFaceDir() + File.separator + id;
    }

    /**
     * Sorts a copy by WatchFace's natural order and returns at most three; the result is a subList
     * view of that copy, and an empty map gives an empty list.
     */
    public static List<WatchFace> getTopFaces() {
        ArrayList<WatchFace> faces = new ArrayList<>(faceMap.values());
        Collections.sort(faces);
        int size = faces.size();
        if (size != 0) {
            return faces.subList(0, Math.min(size, 3));
        }
        return faces;
    }


    public static boolean isFaceHidden(WatchFace face) {
        return false;
    }


    public static WatchFace getFace(String id) {
        return faceMap.get(id);
    }

    public static @NotNull
    List<WatchFace> getAllFaces() {
        return new ArrayList<>(faceMap.values());
    }

    /**
     * Does nothing when the face is already current or not installed. Otherwise the old current
     * face loses its flag and the resolved id becomes current even if no face is stored under it.
     */
    public static void changeCurrentFace(WatchFace face) {
        String faceId = face.id;
        boolean cur = isCurrentFace(face);
        boolean installed = isInstalled(faceId);
        LogUtils2.logDebug(TAG, "changeCurFace: curFaceId = " + currentFaceId
                + "; faceId = " + faceId + "  name = " + face.name);
        LogUtils2.logDebug(TAG, "changeCurFace: cur = " + cur + "; installed = " + installed);

        if (!cur && installed) {
            WatchFace current = faceMap.get(currentFaceId);
            if (current != null) {
                current.isCurrent = false;
            }
            String id = resolveFaceId(faceId);
            WatchFace watchFace = faceMap.get(id);
            if (watchFace != null) {
                LogUtils2.logDebug(TAG, "changeCurFace: find out");
                watchFace.isCurrent = true;
            }
            currentFaceId = id;
        }

    }

    public static String getFaceEverKey(String id) {
        return "face_ever_" + id;
    }

    /**
     * A view of the map's values, so it reflects later registrations and removals.
     */
    public static Collection<String> getPackageNames() {
        return packageNames.values();
    }


    /**
     * The flags are cleared on the passed object too, so holders of that instance see it as
     * neither current nor removable.
     */
    public static void deleteFace(WatchFace face) {
        face.canRemove = false;
        face.isCurrent = false;
        faceMap.remove(resolveFaceId(face.id));
        packageNames.remove(face.id);
    }

    /**
     * An exact key wins; otherwise the first key containing id as a substring is returned, e.g.
     * "abc" resolves to "x_abc_1". HashMap order is unspecified, so with several matches any one
     * may be returned. With no match the input comes back.
     */
    public static String resolveFaceId(String id) {
        if (packageNames.containsKey(id)) {
            return id;
        }
        // fall back to a known id that contains the given one
        Set<String> keys = packageNames.keySet();
        for (String key : keys) {
            if (key.contains(id)) {
                return key;
            }
        }
        return id;
    }

    /**
     * Asks the device at most once per did and firmware: success stores the array, error 1 stores
     * null so the key exists, and other errors store nothing so the next setOriginalFaces asks
     * again.
     */
    private static void requestSupportData() {

        DeviceModel2 deviceModel2 = DeviceManager.getInstance().getCurrentDevice();
        if (!(deviceModel2 instanceof BleDeviceModel)) {
            return;
        }

        BleDeviceModel model = (BleDeviceModel) deviceModel2;

        String id = model.getDid() + "_" + model.getDeviceInfo().firmwareVersion;
        if (supportDataMap.containsKey(id)) {
            LogUtils2.logDebug("FaceBleEdit", "prepareBleDataList: has requested id = " + id);
            return;
        }

        model.getFaceDataList(new ResultCallback<int[]>() {
            @Override
            public void onSuccess(int[] ints) {

                LogUtils2.logInfo("FaceBleEdit", "getSupportDataList success ret = " + Arrays.toString(ints) + "; id = " + id);


                supportDataMap.put(id, ints);
            }

            @Override
            public void onError(int i) {
                LogUtils2.logInfo("FaceBleEdit", "getSupportDataList error = " + i + "; id = " + id);
                if (i == 1) {
                    supportDataMap.put(id, null);
                }
            }

        });


    }

    /**
     * True by the face's own flag or when its resolved id equals currentFaceId.
     */
    public static boolean isCurrentFace(WatchFace face) {
        return face.isCurrent || resolveFaceId(face.id).equals(currentFaceId);
    }


    /**
     * Returns 0, which is fully transparent, when parsing fails.
     */
    public static int getValidColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            LogUtils2.logError(TAG, "getValidColor error ");
            return 0;
        }
    }

    /**
     * True when nothing is recorded for the current device or the recorded array has entries;
     * false only for an empty array, including the null entry stored for error 1.
     */
    public static boolean needsSupportDataRequest() {
        int[] data = getCurrentSupportData();
        if (data == null) {
            return true;
        } else {
            return data.length != 0;
        }
    }


    private static boolean isEmptyIcon(String icon) {
        return TextUtils.isEmpty(icon) || icon.equals("empty");
    }

    /**
     * Matches either a registered face id or a package name.
     */
    public static boolean isInstalled(String id) {
        return packageNames.containsKey(id) || packageNames.containsValue(id);
    }

}
