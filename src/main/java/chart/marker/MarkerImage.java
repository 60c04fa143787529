/*
 * Holds the settings for drawing a location pin: sizes in pixels, colour resource ids, label text
 * and drawing flags. MarkerConfigBuilder collects the same settings with chained setters and
 * copies them into a new MarkerImage in build; createBegin and createEnd are presets built through
 * it, taking sizes in dp.
 */
package chart.marker;

import com.xiaomi.common.util.DensityUtils;

import com.xiaomi.wearable2.R;
public class MarkerImage {
    /**
     * In pixels, 20 dp converted when the object is created; LocationMarkerView uses it both as
     * the outline's half-width and as the highlight oval's width.
     */
    public int diameter = DensityUtils.dp2px(20);
    /**
     * 对应切圆半径
     */
    public int radius = diameter / 2;
    /**
     * 文本字号
     */
    public int textSize = 13;
    /**
     * 标签间隔
     */
    public int labelGap = 0;
    /**
     * 文字
     */
    public String label = "";
    /**
     * 图标宽度
     */
    public int width = DensityUtils.dp2px(50);
    /**
     * 图标高度
     */
    public int height = DensityUtils.dp2px(58);
    /**
     * 外框颜色
     */
    public int wrapperColor = R.color.location_wrapper;
    /**
     * 边框颜色
     */
    public int boardColor = R.color.location_board_color;
    /**
     * 内圆色
     */
    public int innerCircleColor = R.color.location_inner_circle;

    /**
     * 是否绘制底部阴影和内圆边框
     */
    public boolean highlighted;

    /** Whether the board ring and the outer wrapper circle are drawn. */
    public boolean withBoard = true;
    /**
     * Gates only the wrapper fill in LocationMarkerView; withBoard gates the outline stroke and,
     * together with highlighted, the ring around the inner circle.
     */
    public boolean withWrapper = true;

    /** The kilometre a kilometre marker stands at (0 for other markers). */
    public int kilometer;

    /**
     * Arguments are in dp and converted to pixels here; radius is not derived from them, so the
     * inner circle keeps its default size whatever diameter is passed. Other settings keep the
     * builder defaults, such as withBoard true and highlighted false.
     */
    public static MarkerImage createEnd(int width, int height, int diameter) {
        return new MarkerConfigBuilder()
                .setLabel("end")
                .setInnerCircleColor(R.color.common_white)
                .setWrapperColor(R.color.location_end_circleMarker)
                .setDiameter(DensityUtils.dp2px(diameter))
                .setHeight(DensityUtils.dp2px(height))
                .setWidth(DensityUtils.dp2px(width))
                .build();
    }

    /**
     * Same as createEnd except for the label and the wrapper colour.
     */
    public static MarkerImage createBegin(int width, int height, int diameter) {
        return new MarkerConfigBuilder()
                .setLabel("begin")
                .setInnerCircleColor(R.color.common_white)
                .setWrapperColor(R.color.location_start_circleMarker)
                .setDiameter(DensityUtils.dp2px(diameter))
                .setHeight(DensityUtils.dp2px(height))
                .setWidth(DensityUtils.dp2px(width))
                .build();
    }


    /**
     * Fields mirror MarkerImage's with the same defaults except height, which is 55 dp here
     * instead of 58 dp, so built markers get 55 dp unless setHeight is called.
     */
    public static class MarkerConfigBuilder {
        public int diameter = DensityUtils.dp2px(20);
        /**
         * 对应切圆半径
         */
        public int radius = diameter / 2;
        /**
         * 文本字号
         */
        public int textSize = 13;
        /**
         * 文字
         */
        public String label = "";
        /**
         * 图标宽度
         */
        public int width = DensityUtils.dp2px(50);
        /**
         * 图标高度
         */
        public int height = DensityUtils.dp2px(55);
        /**
         * 外框颜色
         */
        public int wrapperColor = R.color.location_wrapper;
        /**
         * 边框颜色
         */
        public int boardColor = R.color.location_board_color;
        /**
         * 内圆色
         */
        public int innerCircleColor = R.color.location_inner_circle;

        /**
         * 是否绘制底部阴影和内圆边框
         */
        public boolean highlighted;
        public boolean withBoard = true;
        public boolean withWrapper = true;
        public int labelGap;

        /**
         * Each setter only stores its argument and returns this so calls can be chained; no value
         * is checked or converted to pixels.
         */
        public MarkerConfigBuilder setBoardColor(int boardColor) {
            this.boardColor = boardColor;
            return this;
        }

        public MarkerConfigBuilder setWithBoard(boolean withBoard) {
            this.withBoard = withBoard;
            return this;
        }

        public MarkerConfigBuilder setWithWrapper(boolean withWrapper) {
            this.withWrapper = withWrapper;
            return this;
        }

        public MarkerConfigBuilder setLabelGap(int labelGap) {
            this.labelGap = labelGap;
            return this;
        }

        public MarkerConfigBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        public MarkerConfigBuilder setHighlighted(boolean highlighted) {
            this.highlighted = highlighted;
            return this;
        }

        /**
         * Copies the builder's fields into a fresh MarkerImage; fields not assigned here keep
         * MarkerImage's initial values, e.g. kilometer stays 0. The builder itself is not changed,
         * so it can build again.
         */
        public MarkerImage build() {
            MarkerImage markerImage = new MarkerImage();
            markerImage.label = label;
            markerImage.boardColor = boardColor;
            markerImage.innerCircleColor = innerCircleColor;
            markerImage.wrapperColor = wrapperColor;
            markerImage.highlighted = highlighted;
            markerImage.withBoard = withBoard;
            markerImage.withWrapper = withWrapper;
            markerImage.diameter = diameter;
            markerImage.radius = radius;
            markerImage.textSize = textSize;
            markerImage.height = height;
            markerImage.width = width;
            return markerImage;
        }

        public MarkerConfigBuilder setInnerCircleColor(int innerCircleColor) {
            this.innerCircleColor = innerCircleColor;
            return this;
        }

        /**
         * Inner circle radius in pixels; LocationMarkerView draws the highlight ring one pixel
         * larger than this.
         */
        public MarkerConfigBuilder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public MarkerConfigBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public MarkerConfigBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        /**
         * Changes only diameter; radius keeps half of the default 20 dp, so call setRadius too to
         * resize the inner circle.
         */
        public MarkerConfigBuilder setDiameter(int diameter) {
            this.diameter = diameter;
            return this;
        }

        public MarkerConfigBuilder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public MarkerConfigBuilder setWrapperColor(int wrapperColor) {
            this.wrapperColor = wrapperColor;
            return this;
        }
    }
}
