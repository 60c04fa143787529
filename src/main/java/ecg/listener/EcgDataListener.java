package ecg.listener;

import androidx.annotation.NonNull;

import com.jstyle.mijiasdk.mode.EcgInfo;

/**
 * @desc: 用来传输心电实时数据和心电返回的信息
 */

public interface EcgDataListener {

	/**
	 * @param avgHeart heart rate
	 * @param ecgInfo  ecg Info
	 */
	void onHeartRateInfo(long avgHeart, @NonNull EcgInfo ecgInfo);

	/**
	 * onEcgInfo, onEcgStatus and onRealTimeValue are not delivered while DeviceTypeChecker is
	 * paused.
	 */
	void onEcgInfo(@NonNull EcgInfo ecgInfo);

	void onEcgStatus(EcgStatus ecgStatus);

	void onRealTimeValue(float value);
}
