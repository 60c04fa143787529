package com.xiaomi.wearable.fitness.parser.sport.data;

/**
 * Description:解析器数据key
 */
public enum SportParserDataKey {
    /**
     * Keys of the map returned by SportDataParser.parse; each key's value type depends on the
     * parser that fills it.
     */
    TypeHRM,// 心率
    TypeCalories,//卡路里
    TypeSteps,//步数
    TypeStepsFrequency,//步频
    TypeSpeed,//速度
    TypePace,//配速
    TypeDistance,//距离
    TypeIntegerDistancePoint,//公里点
    TypeHeight,//高度
    TypeHeightChange,//上坡下坡累计增量
    TypeGps,//Gps
    TypeSwolf,//泳姿分数
    TypeStrokeCount,//划水数
    TypeStrokeFrequency,//划水频率
    TypeSwimPassage,//泳道
    TypePause,//暂停信息
    TypeSkippingCount,//跳绳次数
    TypeSkippingHeight,//跳绳质量
    TypeRowingCount,//划船次数
    TypeSwing,//挥拍
    TypeGroupInfo  //合练
}
