package m4.l.m.e.d.u.model;

import androidx.annotation.NonNull;

/**
 * wear 同步指令回调
 */
public interface SportRequestCallback {

	/**
	 * 消息应答
	 * @param actualType  消息类型
	 * @param data        数据
	 */
	void onResponse(int actualType, @NonNull SportResponseData data);
}
