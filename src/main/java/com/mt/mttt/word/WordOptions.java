/*
 * Supplies the fixed choices for the word editor: 26 color swatches, each pairing a wheel drawable
 * with a color int, and 21 font names. Each call returns a freshly built array, so a caller may
 * change its copy without affecting later calls. Array order matters, because WordEditActivity
 * uses wheel positions and fixed default indices directly as indices into these arrays.
 */
package com.mt.mttt.word;

import com.mt.ikq.mttt.R;

public class WordOptions {
    /**
     * The int beside each drawable is what ColorWheelListener passes to setTextColor, and initData
     * finds a saved word's color by exact int equality, so changing a value stops saved words from
     * matching that swatch. Index 5, the word_color_01 entry, is the new-word default.
     */
    public static ColorSwatch[] getColorSwatches() {
        ColorSwatch[] swatches = {
                new ColorSwatch(R.drawable.word_color_22, -680178),
                new ColorSwatch(R.drawable.word_color_23, -8623269),
                new ColorSwatch(R.drawable.word_color_24, -3753035),
                new ColorSwatch(R.drawable.word_color_25, -6908525),
                new ColorSwatch(R.drawable.word_color_26, -4274494),

                new ColorSwatch(R.drawable.word_color_01, -16777216),
                new ColorSwatch(R.drawable.word_color_02, -1),
                new ColorSwatch(R.drawable.word_color_03, -4246732),
                new ColorSwatch(R.drawable.word_color_04, -607797),
                new ColorSwatch(R.drawable.word_color_05, -1486199),

                new ColorSwatch(R.drawable.word_color_06, -1074764),
                new ColorSwatch(R.drawable.word_color_07, -3828030),
                new ColorSwatch(R.drawable.word_color_08, -6989407),
                new ColorSwatch(R.drawable.word_color_09, -16220985),
                new ColorSwatch(R.drawable.word_color_10, -14106369),

                new ColorSwatch(R.drawable.word_color_11, -9647631),
                new ColorSwatch(R.drawable.word_color_12, -2953991),
                new ColorSwatch(R.drawable.word_color_13, -14231629),
                new ColorSwatch(R.drawable.word_color_14, -12719713),
                new ColorSwatch(R.drawable.word_color_15, -13187031),

                new ColorSwatch(R.drawable.word_color_16, -9979298),
                new ColorSwatch(R.drawable.word_color_17, -5181109),
                new ColorSwatch(R.drawable.word_color_18, -1575551),
                new ColorSwatch(R.drawable.word_color_19, -5594041),
                new ColorSwatch(R.drawable.word_color_20, -1644108),
                new ColorSwatch(R.drawable.word_color_21, -73965),
        };
        return swatches;
    }

    /**
     * Saved words are matched to this list by exact name; index 5, Roboto-Regular, is the new-word
     * default, and 10, DroidSans, is fontIndex's initial value.
     */
    public static String[] getFontNames() {

        String[] fontNames = {
                "DroidSerif-Regular",
                "DroidSerif-Bold",
                "DroidSerif-BoldItalic",
                "DroidSerif-Italic",
                "Roboto-Condensed",
                "Roboto-Regular",
                "DroidKufi-Regular",
                "DroidKufi-Bold",
                "DroidNaskh-Regular",
                "DroidNaskh-Bold",
                "DroidSans",
                "DroidSans-Bold",
                "DroidSansArmenian",
                "DroidSansEthiopic-Regular",
                "DroidSansEthiopic-Bold",
                "DroidSansGeorgian",
                "DroidSansHebrew-Regular",
                "DroidSansHebrew-Bold",
                "DroidSansMono",
                "DroidSansThai",
                "DroidSansJapanese"
        };
        return fontNames;
    }
}
