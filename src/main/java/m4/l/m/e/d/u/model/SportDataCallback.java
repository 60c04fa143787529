package m4.l.m.e.d.u.model;

import androidx.annotation.NonNull;

/**
 * Receives parsed wear sport status; detail is annotated non-null.
 */
public interface SportDataCallback {

	/**
	 * wear运动数据结果
	 *
	 * @param detail  详情
	 */
	void onSportData(@NonNull SportStatus detail);
}
