/*
 * Finds wearable nodes connected over the data layer that are not yet in the account's device
 * list, offers the first eligible one in a dialog on the main screen, and binds it to the server.
 * Binder callbacks are turned into messages on a main-looper handler, which drives bind retries
 * and notifies listeners held through weak references. After a transport bind succeeds, the device
 * list is refreshed up to a retry limit until the new device appears in the cache, then a bound
 * event is posted and the listener is told. release() cancels pending work and drops the
 * listeners.
 */
package app.wearos.binder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.google.android.gms.wearable.Node;
import com.xiaomi.miot.core.api.model.DeviceModel;
import com.xiaomi.miot.core.config.model.ProductModel;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.app.main.MainActivity;
import com.xiaomi.wearable.common.base.ui.BaseFragmentActivity;
import com.xiaomi.wearable.common.event.DeviceBoundChangeEvent;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.common.util.ImageLoader;
import com.xiaomi.wearable.common.util.RxClickHelper;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable2.R;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.core.log.Logger2;
import product.cache.ProductCache;
import wear.binding.DataDispatcher;
import wear.binding.DeviceBinder;
import app.wear.transport.DataLayerTransport;
import device.base.DeviceModel2;
import device.base.SyncTarget;
import app.bluetooth.connect.DeviceManager;
import app.config.server.WebUrlProvider;
import app.prefs.UserInfoManager;
import app.network.callback.ListCallback;

public class NodeBindManager {

    public static final int ERROR_NO_DEVICE = 16;
    /**
     * Passed to onBindFailed by onBindFinish when the device-list refresh has run out of attempts
     * without finding the new device.
     */
    public static final int ERROR_RETRY_EXCEEDED = 17;

    /**
     * Message kinds for mainHandler: bind results carry the node id in obj and the result code in
     * arg1, and search results carry the found Node or null in obj.
     */
    private final int MSG_BIND_NODE = 1;
    private final int MSG_FOUND_NODE = 2;

    /**
     * Listeners are held weakly, so the strong bindCallback and foundCallback fields are what keep
     * this manager's own callbacks from being cleared.
     */
    private WeakReference<NodeFoundCallback> searchListenerRef;
    private WeakReference<BindCallback> bindListenerRef;
    public static final int RESULT_OK = 0;
    public static final String LOG_TAG= "|WEAROS|BINDER|";
    private Disposable requestDisposable;
    private long lastCheckTime = 0L;
    private MLAlertDialog foundDialog;
    /**
     * retryCount counts device-list refreshes in onBindFinish, while bindRetryCount counts failed
     * transport binds in the handler.
     */
    private int retryCount = 0;
    private int bindRetryCount = 0;
    /**
     * Minimum gap between searches in checkFoundNodes: 300000 ms, five minutes, normally, and 0 on
     * a test server so that every call searches.
     */
    private static final long CHECK_INTERVAL_MS = WebUrlProvider.isTestServer() ? 0L : 300000L;

    /**
     * Reused across dialog clicks while its referent is alive, so repeated clicks hand
     * bindToServer the same reference.
     */
    private WeakReference<BindCallback> pendingBindListenerRef;

    private BindCallback bindCallback;

    public interface BindCallback  {
        void onBound(SyncTarget device);

        void onBindFailed(int errorCode);
    }

    private NodeFoundCallback foundCallback;

    public interface NodeFoundCallback {
        void onNodeFound(Node node);
    }

    /**
     * Runs on the main looper, so listener calls and both retry paths happen on the main thread
     * whatever thread produced the result.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == MSG_BIND_NODE) {
            int result = msg.arg1;
            String nodeId = (String) msg.obj;
            if (result == RESULT_OK) {
                bindRetryCount = 0;
                onBindSuccess(nodeId);
            } else {
                // the bind is attempted three times before the listener is told it failed
                bindRetryCount++;
                if (bindRetryCount == 3) {
                    bindRetryCount = 0;
                    if (bindListenerRef != null) {
                        BindCallback listener = bindListenerRef.get();
                        if (listener != null) {
                            listener.onBindFailed(result);
                        }
                    }
                } else {
                    // The retry calls doBindToServer directly rather than startBind, so
                    // bindRetryCount keeps counting; e.g. failures 1 and 2 each schedule a retry
                    // 500 ms later, and failure 3 reports.
                    NodeBindManager.this.mainHandler.postDelayed(
                            () -> doBindToServer(nodeId, bindListenerRef), 500);
                }
            }
        } else if (msg.what == MSG_FOUND_NODE) {
            int result = msg.arg1;
            if (result == RESULT_OK) {
                if (searchListenerRef != null) {
                    NodeFoundCallback listener = searchListenerRef.get();
                    if (listener != null) {
                        listener.onNodeFound((Node) msg.obj);
                    }
                }
            } else {
                if (searchListenerRef != null) {
                    NodeFoundCallback listener = searchListenerRef.get();
                    if (listener != null) {
                        listener.onNodeFound(null);
                    }
                }
            }
        }
        // Returning true marks every message as handled by this callback.
        return true;
    });

    /**
     * Builds the dialog body: the product icon is looked up from the node's display name, and the
     * two buttons either dismiss the dialog or start binding that node.
     */
    private View createFoundDeviceView(BaseFragmentActivity activity,@NonNull Node node) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(activity);
        view = inflater.inflate(R.layout.dialog_found_a_device, null);
        ImageView imageView = view.findViewById(R.id.dialog_device_imageView);
        ProductModel.Product product = null;
        if (node.getDisplayName() != null) {
            String displayName = node.getDisplayName();
            // The product lookup is keyed by a prefix ending in a space, so a name such as "ABC"
            // is looked up as "ABC ".
            if (!displayName.endsWith(" ")) {
                displayName = displayName + " ";
            }
            product = ProductCache.getInstance().getProductByBltPrefix(displayName);
        }
        if (product == null) {
            imageView.setImageResource(R.drawable.icon_default_device_big);
        } else {
            ImageLoader.loadImage(imageView, product.bigIcon,R.drawable.icon_default_device_big);
        }
        // Clicks are debounced, so a quick double tap does not start two binds.
        RxClickHelper.subscribeDebouncedClicks(view.findViewById(R.id.dialog_not_mine_btn), o -> {
            if (foundDialog != null) {
                foundDialog.dismiss();
            }
        });
        RxClickHelper.subscribeDebouncedClicks(view.findViewById(R.id.dialog_add_device_btn), o -> {
            if (foundDialog != null) {
                foundDialog.dismiss();
            }
            activity.showLoading(R.string.device_binding);
            Logger2.log(String.format("%s dialog click start bind to server,node info:%s\n\n",LOG_TAG, node.toString()));
            // Created once and kept in a field so the weak reference built from it below stays
            // reachable until release().
            if (bindCallback == null) {
                bindCallback = new BindCallbackImpl(NodeBindManager.this,activity);
            }
            if (pendingBindListenerRef == null || pendingBindListenerRef.get() == null){
                pendingBindListenerRef = new WeakReference<>(bindCallback);
            }
            bindToServer(node.getId(),pendingBindListenerRef);
        });
        return view;
    }

    /**
     * Hands a bind result to the main-thread handler, which decides between success, retry and
     * failure.
     */
    private void sendBindResult(String nodeID, int result) {
        Message message = new Message();
        message.what = MSG_BIND_NODE;
        message.obj = nodeID;
        message.arg1 = result;
        if (mainHandler != null) {
            mainHandler.sendMessage(message);
        }
    }

    private void doBindToServer(final String nodeID,
                                final WeakReference<BindCallback> listenerRef) {
        Logger2.log(String.format("%s doBindToServer nodeID:%s\n\n",
                LOG_TAG, nodeID));
        // Stored so the handler's retry and failure paths and onBindFinish reach the same
        // listener.
        bindListenerRef = listenerRef;
        final DataLayerTransport transport = new DataLayerTransport(nodeID);
        String mid = UserInfoManager.getInstance().getUserId();
        // Without a user id the method returns without sending any result, so neither listener
        // callback is invoked for this attempt.
        if (mid == null) {
            return;
        }
        final DeviceBinder binder = new DeviceBinder(mid, transport);
        bindNodeToServer(binder, transport, nodeID);
    }

    /**
     * Queries nodes one at a time, each query starting from the previous one's callback, and stops
     * at the first node whose bind status code is 0.
     */
    private void checkNextNode(final Iterator<Node> iterator, Node node) {
        final DataLayerTransport transport = new DataLayerTransport(node.getId());
        String mid = UserInfoManager.getInstance().getUserId();
        if (mid == null) {
            return;
        }
        final DeviceBinder binder = new DeviceBinder(mid, transport);
        binder.queryBindStatus(code -> {
            Message message = new Message();
            message.what = MSG_FOUND_NODE;
            message.arg1 = code;
            Logger2.log(String.format("%s checkHasBound nodeID:%s,%s,code=%s\n\n",
                    LOG_TAG, node.getDisplayName(), node.getId(), code + ""));
            // Code 0 marks the node as eligible; its transport is not stopped on this path.
            if (code == 0) {
                message.obj = node;
                if (mainHandler != null) {
                    mainHandler.sendMessage(message);
                }
            } else {
                // A rejected node's transport is stopped before the next node is queried.
                transport.onStop();
                if (iterator.hasNext()) {
                    Node nextNode = iterator.next();
                    checkNextNode(iterator, nextNode);
                } else {
                    // With no nodes left, the message carries the last nonzero code and a null
                    // node.
                    message.obj = null;
                    if (mainHandler != null) {
                        mainHandler.sendMessage(message);
                    }
                }
            }
        });
    }

    /**
     * Matches by node id only, skipping null devices and devices with no node id; an empty list
     * yields false.
     */
    private boolean containsNode(List<DeviceModel.Device> deviceList, Node node) {
        for (DeviceModel.Device device : deviceList) {
            if (device != null && device.getNodeId() != null && device.getNodeId().equals(node.getId())) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint("DefaultLocale")
    private void bindNodeToServer(@NotNull final DeviceBinder binder,
                                  @NotNull final DataLayerTransport transport,
                                  final String nodeID) {
        // The transport is stopped as soon as the bind answers, whatever the result.
        binder.bind(result -> {
            transport.onStop();
            Logger2.log(String.format("%s toBind nodeID:%s,result:%d,retryCount:%d\n\n",
                    LOG_TAG, nodeID, result, bindRetryCount));
            sendBindResult(nodeID, result);

        });
    }

    /**
     * The new view is built before any old dialog is dismissed, so a second found node replaces
     * the first dialog rather than stacking on it.
     */
    private void showFoundDialog(BaseFragmentActivity activity,Node node) {
        View view = createFoundDeviceView(activity,node);
        if (foundDialog != null) {
            if (foundDialog.isShowing()) {
                foundDialog.dismiss();
            }
        }
        foundDialog = new MLAlertDialog.Builder(activity)
                .setHint(R.string.device_search_found_one)
                .setAccentColor(81)
                .setCustomViewOnly(view)
                .setDismissListener(new MLAlertDialog.DismissListener() {
                    @Override
                    public void onPreDismiss() {

                    }

                    @Override
                    public void onPostDismiss() {
                        // Detaching the custom view lets it be garbage-collected together with the
                        // dialog.
                        ViewGroup parent = (ViewGroup) view.getParent();
                        if (parent != null) {
                            parent.removeAllViews();
                        }
                        // Clearing the field makes isDialogShowing return false and stops the
                        // button handlers from dismissing a dead dialog.
                        foundDialog = null;
                    }
                })
                .create();
        foundDialog.show();
    }

    /**
     * Always does a real transport bind, because bCheck is false.
     */
    private void bindToServer(String nodeID, WeakReference<BindCallback> listenerRef) {
        startBind(nodeID,false, listenerRef);
    }

    private List<Node> getUnboundNodes(){
        List<Node> unboundNodeList = new ArrayList<>();
        // A null or empty set of connected nodes gives an empty list.
        Set<Node> set = DataDispatcher.getInstance().getConnectedDevices();
        Logger2.log(LOG_TAG+"checkNodeIds:" + ((set == null) ? "0" :
                set.toString()));
        if (set == null || set.size() == 0) {
            return unboundNodeList;
        }
        List<DeviceModel.Device> deviceList = DeviceManager.getInstance().getDeviceList();
        // with no bound devices only the first connected node is offered
        Iterator<Node> iterator = set.iterator();
        if (deviceList == null || deviceList.size() == 0) {
            if (iterator.hasNext()) {
                Node node = iterator.next();
                unboundNodeList.add(node);
            }
        } else {
            // Each connected node whose id matches no listed device is a candidate.
            while (iterator.hasNext()) {
                Node node = iterator.next();
                if (!containsNode(deviceList, node)) {
                    unboundNodeList.add(node);
                }
            }
        }
        return unboundNodeList;
    }


    /**
     * Throttled by CHECK_INTERVAL_MS; a lastCheckTime of 0 means the first call always searches.
     */
    public synchronized void checkFoundNodes() {
        if (lastCheckTime == 0 || System.currentTimeMillis() - lastCheckTime > CHECK_INTERVAL_MS) {
            lastCheckTime = System.currentTimeMillis();
            if (foundCallback == null) {
                // Created once and kept in a field so the weak reference passed to searchNodes is
                // not cleared while a search is running.
                foundCallback = node -> {
                    if (node != null) {
                        Logger2.log(String.format("%s checkWearosOnMain nodeID:%s,%s\n\n",
                                LOG_TAG, node.getDisplayName(), node.getId()));
                        Activity activity = WearableApplication.getInstance().getActivity();
                        // The dialog is shown only when the current activity is a MainActivity and
                        // the application reports itself connected; otherwise the found node is
                        // only logged.
                        boolean isOnMain = activity != null && WearableApplication.getInstance().isConnected()
                                && activity instanceof MainActivity;

                        if (isOnMain) {
                            showFoundDialog((BaseFragmentActivity) activity, node);
                        }else {
                            Logger2.log(String.format("%s checkWearosOnMain nodeID:%s,%s,isNotOnMain or is not Foreground\n\n",
                                    LOG_TAG, node.getDisplayName(), node.getId()));
                        }
                    }
                };
            }
            searchNodes(new WeakReference<>(foundCallback));
        }
    }

    /**
     * Each call counts one refresh attempt. Starting from 0, the first two calls each request the
     * device list, and the third reports ERROR_RETRY_EXCEEDED and resets the counter.
     */
    protected void onBindFinish(@NonNull String nodeId) {
        retryCount++;
        if (retryCount > 2) {
            retryCount = 0;
            if (bindListenerRef != null) {
                BindCallback listener = bindListenerRef.get();
                if (listener != null) {
                    listener.onBindFailed(ERROR_RETRY_EXCEEDED);
                }
            }
            return;
        }
        // Any earlier request is disposed so that only one refresh callback can drive the retry
        // chain.
        DateUtils2.disposeQuietly(requestDisposable);
        Logger2.log(String.format("%s onBindFinish,start requestDeviceList,nodeID:%s\n\n",
                LOG_TAG, nodeId));
        requestDisposable = DeviceManager.getInstance().requestDevices(new ListCallback<DeviceModel.Device>() {

            @Override
            public void onStatus(int status) {
                // A failed request, by status code or by error, counts as one failed attempt.
                super.onStatus(status);
                Logger2.log(String.format("%s requestDeviceList errorCode:%s\n\n",
                        LOG_TAG, status + ""));
                onBindFinish(nodeId);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                Logger2.log(String.format("%s requestDeviceList exception:%s\n\n",
                        LOG_TAG, DateUtils2.getStackTraceString(t)));
                onBindFinish(nodeId);
            }

            @Override
            public void onSuccess(List<DeviceModel.Device> DeviceList) {
                SyncTarget device;
                // The bind counts as finished only once the refreshed list is non-empty and the
                // cache holds a device for this node id.
                if (DeviceList != null && DeviceList.size() > 0) {
                    device = (SyncTarget) DeviceManager.getInstance().getCachedDevice(nodeId);
                    if (device != null) {
                        ((DeviceModel2) device).setEnabled(true);
                        Logger2.log(String.format("%s bind finish,requestDeviceList success,nodeID:%s\n\n",
                                LOG_TAG, nodeId));
                        retryCount = 0;
                        // Other components learn of the new binding through this event, posted
                        // before the listener is told.
                        EventBus.getDefault().post(new DeviceBoundChangeEvent(device.getDid(), true));
                        if (bindListenerRef != null) {
                            BindCallback listener = bindListenerRef.get();
                            if (listener != null) {
                                listener.onBound(device);
                            }
                        }
                        return;
                    } else {
                        Logger2.log(String.format("%s requestDeviceList,not findDevice,nodeID:%s\n\n",
                                LOG_TAG, nodeId));
                    }
                } else {
                    Logger2.log(String.format("%s requestDeviceList size=0,nodeID:%s\n\n",
                            LOG_TAG, nodeId));
                }
                // An empty list or a missing cached device uses up one attempt, the same as a
                // failed request.
                onBindFinish(nodeId);
            }
        });
    }

    /**
     * Resets bindRetryCount and records the listener before any result can arrive, so a new bind
     * never inherits counts from an earlier one.
     */
    public synchronized void startBind(String nodeId, boolean bCheck,
                                       WeakReference<BindCallback> listenerRef) {
        bindRetryCount = 0;
        bindListenerRef = listenerRef;
        if (bCheck) {
            // With bCheck the transport bind is skipped and success is reported at once, which
            // goes straight to the device-list refresh.
            sendBindResult(nodeId, RESULT_OK);
        } else {
            doBindToServer(nodeId, listenerRef);
        }
    }

    /**
     * When there are no candidates, the listener is called synchronously with null; otherwise the
     * result arrives later through the handler as a MSG_FOUND_NODE message.
     */
    public void searchNodes(WeakReference<NodeFoundCallback>
                                    listenerRef) {
        searchListenerRef = listenerRef;
        List<Node> nodes = getUnboundNodes();
        if (nodes.size() == 0) {
            if(listenerRef != null){
                NodeFoundCallback listener = listenerRef.get();
                if(listener != null){
                    listener.onNodeFound(null);
                }
            }
            return;
        }
        Iterator<Node> iterator = nodes.iterator();
        // The list is non-empty here, so the first next() call cannot fail.
        Node node = iterator.next();
        checkNextNode(iterator, node);
    }

    public void release() {
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
        if (mainHandler != null) {
            // Passing null removes every queued message and runnable, including bind retries
            // posted with a delay.
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (bindListenerRef != null) {
            bindListenerRef.clear();
        }
        if (searchListenerRef != null) {
            searchListenerRef.clear();
        }
        bindCallback = null;
        foundCallback = null;
    }

    /**
     * Called from the handler once a transport bind returns RESULT_OK; the cached device's did is
     * removed from UserInfoManager before the device-list refresh starts.
     */
    public void onBindSuccess(String nodeId) {
        SyncTarget device = (SyncTarget) DeviceManager.getInstance().getCachedDevice(nodeId);
        if(device != null) {
            Logger2.log(String.format("%s onBindToServerSuccess,nodeID:%s,did:%s",
                    LOG_TAG,nodeId,device.getDid()));
            UserInfoManager.getInstance().removeDevice(device.getDid());
        }
        onBindFinish(nodeId);
    }


    /**
     * True only while a found-device dialog exists and is on screen.
     */
    public boolean isDialogShowing(){
        return foundDialog != null && foundDialog.isShowing();
    }
}
