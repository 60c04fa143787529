/*
 * Contract the firmware presenter uses to move the upgrade screen through download, install,
 * reconnect and result states. Progress calls carry a download flag that tells the two phases
 * apart. The fragment treats a progress of -1 as failure and a null type in showConnectDialog as a
 * connecting state.
 */
package com.xiaomi.wearable.home.devices.normezo.firmware;

import com.xiaomi.hm.health.bt.sdk.fw.FwType;

import app.config.mvp.MvpView;

public interface FirmwareUpdateView extends MvpView {
    /**
     * 更新中 部分流程无法退出
     */
    void showUpdating();

    /**
     * 重置Button到下载模式
     */
    void resetToDownload();

    /**
     * 下载失败
     */
    void showDownloadFailure(FwType fwType);

    /**
     * 更新开始
     */
    void onUpdateStart(FwType type, boolean download);

    /**
     * 显示进度， 可能是下载或升级
     */
    void showProgress(FwType fwType, boolean download, int progress);

    /**
     * 显式升级失败， 显示确定重连对话框
     */
    void showConnectDialog(FwType fwType);

    /**
     * 设备已被移除， 退出该界面
     */
    void onDeviceRemoved();

    /**
     * 升级成功
     */
    void onUpgradeSuccess();

    /**
     * 显示低电量
     */
    void showLowBattery();

    /**
     * 下载完成
     */
    void onDownloadFinished();
}
