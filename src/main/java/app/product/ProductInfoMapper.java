/*
 * Builds a new ScanProductInfo from a ProductModel.Product by copying its fields one to one; the
 * product must be non-null, as every field is read without a check.
 */
package app.product;

import androidx.annotation.NonNull;

import com.xiaomi.miot.core.config.model.ProductModel;
import com.xiaomi.wearable.home.devices.common.device.add.ScanProductInfo;

public class ProductInfoMapper {

    public static ScanProductInfo toScanProductInfo(@NonNull ProductModel.Product product) {
        ScanProductInfo scanProductInfo = new ScanProductInfo();
        scanProductInfo.model = product.model;
        scanProductInfo.smallIcon = product.smallIcon;
        scanProductInfo.productName = product.productName;
        scanProductInfo.alias = product.alias;
        scanProductInfo.bigIcon = product.bigIcon;
        scanProductInfo.bltNamePrefix = product.bltNamePrefix;
        scanProductInfo.productId = product.productId;
        scanProductInfo.status = product.status;
        // The device-kind flags come from Product methods, not fields, so their results at mapping
        // time are stored as plain values in the new object.
        scanProductInfo.isWearOs = product.isWearOs();
        scanProductInfo.isBleWatch = product.isBleWatch();
        scanProductInfo.isNormeZo = product.isNormeZo();
        scanProductInfo.isBand = product.isBand();
        scanProductInfo.type = product.type;

        return scanProductInfo;
    }
}
