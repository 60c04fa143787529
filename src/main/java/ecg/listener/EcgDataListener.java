package ecg.listener;

import androidx.annotation.g0;

import com.jstyle.mijiasdk.mode.EcgInfo;

/**
 * @desc: 用来传输心电实时数据和心电返回的信息
 */

public interface EcgDataListener {

	/**
	 * @param avgHeart heart rate
	 * @param ecgInfo  ecg Info
	 */
	void onHeartRateInfo(long avgHeart, @g0 EcgInfo ecgInfo);

	/**
	 * onEcgInfo, onEcgStatus and onRealTimeValue are not delivered while DeviceTypeChecker is
	 * paused.
	 */
	void onEcgInfo(@g0 EcgInfo ecgInfo);

	void onEcgStatus(EcgStatus ecgStatus);

	void onRealTimeValue(float value);
}
