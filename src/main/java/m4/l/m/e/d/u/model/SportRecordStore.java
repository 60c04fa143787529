package m4.l.m.e.d.u.model;

import androidx.annotation.NonNull;

import fitness.sport.data.WearSportData;

/**
 * Storage for sync records and session models; every argument is annotated non-null.
 */
public interface SportRecordStore {
    /**
     * 插入同步记录
     *
     * @param item 同步任务
     */
    int insertRecord(@NonNull SportRecord item);

    /**
     * 更新运动数据
     *
     * @param model 数据模型
     */
    void handleSession(@NonNull WearSportData model);

    /**
     * 删除同步任务
     *
     * @param item 同步项
     */
    void removeRecord(@NonNull SportRecord item);
}
