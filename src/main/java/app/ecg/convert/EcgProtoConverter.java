/*
 * Stateless static mappings between the app's ECG models and the watch protobuf messages. Requests
 * are copied field by field into Options, and a Status2 reply is reduced to its status code.
 */
package app.ecg.convert;

import androidx.annotation.NonNull;

import app.ecg.sender.model.EcgRequestData;
import app.ecg.sender.model.EcgResponseData;
import proto.payload.MessageTypes.Options;
import proto.payload.MessageTypes.Status2;

public class EcgProtoConverter {

    /**
     * 将app数据转换成手表protobuf数据
     *
     * @param requestData 请求数据
     * @return 请求protobuf
     */
    public static Options toRequestProto(@NonNull EcgRequestData requestData) {
        Options options = new Options();
        // type goes to flagA, state to flagB and expectedDuration to count, with no range checks
        // or conversion.
        options.flagA = requestData.type;
        options.flagB = requestData.state;
        options.count = requestData.expectedDuration;
        return options;
    }

    /**
     * 将手表protobuf数据转换成app数据
     *
     * @param status2 回复数据proto
     * @return 转换后的app数据
     */
    public static EcgResponseData toResponseData(@NonNull Status2 status2) {
        EcgResponseData.EcgResponseDataBuilder builder =
                new EcgResponseData.EcgResponseDataBuilder();
        builder.setCode(status2.status);
        return builder.build();
    }

}
