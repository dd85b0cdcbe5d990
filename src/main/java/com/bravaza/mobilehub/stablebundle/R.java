package com.bravaza.mobilehub.stablebundle;

public final class R {

    public static final class drawable {
        public static final int default_scroll_handle_bottom = 0x1c020000;
        public static final int default_scroll_handle_left = 0x1c020001;
        public static final int default_scroll_handle_right = 0x1c020002;
        public static final int default_scroll_handle_top = 0x1c020003;
    }

    public static final class attr {
        public static final int assetName = 0x1c010000;
        public static final int panEnabled = 0x1c010001;
        public static final int quickScaleEnabled = 0x1c010002;
        public static final int sb_handlerColor = 0x1c010003;
        public static final int sb_horizontal = 0x1c010004;
        public static final int sb_indicatorColor = 0x1c010005;
        public static final int sb_indicatorTextColor = 0x1c010006;
        public static final int src = 0x1c010007;
        public static final int tileBackgroundColor = 0x1c010008;
        public static final int zoomEnabled = 0x1c010009;
    }

    public static final class styleable {
        /**
         * Attributes that can be used with a ScrollBar.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #ScrollBar_sb_handlerColor com.bravaza.mobilehub.stablebundle:sb_handlerColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #ScrollBar_sb_horizontal com.bravaza.mobilehub.stablebundle:sb_horizontal}</code></td><td></td></tr>
         * <tr><td><code>{@link #ScrollBar_sb_indicatorColor com.bravaza.mobilehub.stablebundle:sb_indicatorColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #ScrollBar_sb_indicatorTextColor com.bravaza.mobilehub.stablebundle:sb_indicatorTextColor}</code></td><td></td></tr>
         * </table>
         *
         * @see #ScrollBar_sb_handlerColor
         * @see #ScrollBar_sb_horizontal
         * @see #ScrollBar_sb_indicatorColor
         * @see #ScrollBar_sb_indicatorTextColor
         */
        public static final int[] ScrollBar = {
                0x1c010003, 0x1c010004, 0x1c010005, 0x1c010006
        };
        /**
         * <p>This symbol is the offset where the {@link com.bravaza.mobilehub.stablebundle.R.attr#sb_handlerColor}
         * attribute's value can be found in the {@link #ScrollBar} array.
         *
         * @attr name com.bravaza.mobilehub.stablebundle:sb_handlerColor
         */
        public static final int ScrollBar_sb_handlerColor = 0;
        /**
         * <p>This symbol is the offset where the {@link com.bravaza.mobilehub.stablebundle.R.attr#sb_horizontal}
         * attribute's value can be found in the {@link #ScrollBar} array.
         *
         * @attr name com.bravaza.mobilehub.stablebundle:sb_horizontal
         */
        public static final int ScrollBar_sb_horizontal = 1;
        /**
         * <p>This symbol is the offset where the {@link com.bravaza.mobilehub.stablebundle.R.attr#sb_indicatorColor}
         * attribute's value can be found in the {@link #ScrollBar} array.
         *
         * @attr name com.bravaza.mobilehub.stablebundle:sb_indicatorColor
         */
        public static final int ScrollBar_sb_indicatorColor = 2;
        /**
         * <p>This symbol is the offset where the {@link com.bravaza.mobilehub.stablebundle.R.attr#sb_indicatorTextColor}
         * attribute's value can be found in the {@link #ScrollBar} array.
         *
         * @attr name com.bravaza.mobilehub.stablebundle:sb_indicatorTextColor
         */
        public static final int ScrollBar_sb_indicatorTextColor = 3;
        /**
         * Attributes that can be used with a SubsamplingScaleImageView.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #SubsamplingScaleImageView_assetName com.bravaza.mobilehub.stablebundle:assetName}</code></td><td></td></tr>
         * <tr><td><code>{@link #SubsamplingScaleImageView_panEnabled com.bravaza.mobilehub.stablebundle:panEnabled}</code></td><td></td></tr>
         * <tr><td><code>{@link #SubsamplingScaleImageView_quickScaleEnabled com.bravaza.mobilehub.stablebundle:quickScaleEnabled}</code></td><td></td></tr>
         * <tr><td><code>{@link #SubsamplingScaleImageView_src com.bravaza.mobilehub.stablebundle:src}</code></td><td></td></tr>
         * <tr><td><code>{@link #SubsamplingScaleImageView_tileBackgroundColor com.bravaza.mobilehub.stablebundle:tileBackgroundColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #SubsamplingScaleImageView_zoomEnabled com.bravaza.mobilehub.stablebundle:zoomEnabled}</code></td><td></td></tr>
         * </table>
         *
         * @see #SubsamplingScaleImageView_assetName
         * @see #SubsamplingScaleImageView_panEnabled
         * @see #SubsamplingScaleImageView_quickScaleEnabled
         * @see #SubsamplingScaleImageView_src
         * @see #SubsamplingScaleImageView_tileBackgroundColor
         * @see #SubsamplingScaleImageView_zoomEnabled
         */
        public static final int[] SubsamplingScaleImageView = {
                0x1c010000, 0x1c010001, 0x1c010002, 0x1c010007,
                0x1c010008, 0x1c010009
        };
        /**
         * <p>This symbol is the offset where the {@link com.bravaza.mobilehub.stablebundle.R.attr#assetName}
         * attribute's value can be found in the {@link #SubsamplingScaleImageView} array.
         *
         * @attr name com.bravaza.mobilehub.stablebundle:assetName
         */
        public static final int SubsamplingScaleImageView_assetName = 0;
        /**
         * <p>This symbol is the offset where the {@link com.bravaza.mobilehub.stablebundle.R.attr#panEnabled}
         * attribute's value can be found in the {@link #SubsamplingScaleImageView} array.
         *
         * @attr name com.bravaza.mobilehub.stablebundle:panEnabled
         */
        public static final int SubsamplingScaleImageView_panEnabled = 1;
        /**
         * <p>This symbol is the offset where the {@link com.bravaza.mobilehub.stablebundle.R.attr#quickScaleEnabled}
         * attribute's value can be found in the {@link #SubsamplingScaleImageView} array.
         *
         * @attr name com.bravaza.mobilehub.stablebundle:quickScaleEnabled
         */
        public static final int SubsamplingScaleImageView_quickScaleEnabled = 2;
        /**
         * <p>This symbol is the offset where the {@link com.bravaza.mobilehub.stablebundle.R.attr#src}
         * attribute's value can be found in the {@link #SubsamplingScaleImageView} array.
         *
         * @attr name com.bravaza.mobilehub.stablebundle:src
         */
        public static final int SubsamplingScaleImageView_src = 3;
        /**
         * <p>This symbol is the offset where the {@link com.bravaza.mobilehub.stablebundle.R.attr#tileBackgroundColor}
         * attribute's value can be found in the {@link #SubsamplingScaleImageView} array.
         *
         * @attr name com.bravaza.mobilehub.stablebundle:tileBackgroundColor
         */
        public static final int SubsamplingScaleImageView_tileBackgroundColor = 4;
        /**
         * <p>This symbol is the offset where the {@link com.bravaza.mobilehub.stablebundle.R.attr#zoomEnabled}
         * attribute's value can be found in the {@link #SubsamplingScaleImageView} array.
         *
         * @attr name com.bravaza.mobilehub.stablebundle:zoomEnabled
         */
        public static final int SubsamplingScaleImageView_zoomEnabled = 5;
    }
}
