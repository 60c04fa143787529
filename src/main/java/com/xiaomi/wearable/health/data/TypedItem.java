/*
 * Pairs an integer kind with an untyped payload; HealthFragment builds one item per kind for its
 * adapter.
 */
package com.xiaomi.wearable.health.data;

public class TypedItem {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;


    public int kind;
    public Object payload;

    public TypedItem(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Keeps 1 to 3 and maps any other kind to TYPE_NONE, so 7 or -1 both become 0.
     */
    public static int normalizeKind(int kind) {
        switch (kind) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                return 0;
        }
    }
}
