/*
 * Turns a KeyboardConfig into a grid of positioned keys and serves that grid at run time. The
 * constructor copies sizes and label arrays and calls buildKeys, which walks rows left to right.
 * It creates an IndexedKey for each character key and a ButtonKey for each other key, positions
 * each key from its left neighbour, and then lines up row ends. Afterwards findKeyAt maps touches
 * to keys, getKeyLabel resolves an indexed key's text, and the update, highlight and shuffle
 * methods change keys in place. Each of those adds the keys it touches to keySet, which
 * refreshKeySet refills with the whole grid.
 */
package com.lorvatix.mobile.sipkeyboard.model;

import com.lorvatix.mobile.sipkeyboard.SIPKeyboardType;
import com.lorvatix.mobile.sipkeyboard.layout.KeyParams;
import com.lorvatix.mobile.sipkeyboard.layout.KeyStyle;
import com.lorvatix.mobile.sipkeyboard.layout.KeyboardConfig;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;

public class KeyboardLayout {

    private KeyboardFamily layoutType;
    private KeyboardConfig config;
    private String[] letterLabels;
    private String[] digitLabels;
    private String[] symbolLabels;
    /**
     * A HashSet keyed by identity, because Key does not override equals or hashCode, so a key
     * added twice is held once.
     */
    private HashSet<Key> keySet;
    private ArrayList<ButtonKey> buttonKeys;
    /**
     * Character keys in build order, row by row and left to right; copyIndexesFrom relies on this
     * order matching between layouts.
     */
    private ArrayList<IndexedKey> indexedKeys;
    private SIPKeyboardType keyboardType;
    private int layoutId;
    private double width;
    private double height;
    private int columnCount;
    private boolean shuffled;
    /**
     * Each row is allocated on first use with the config's column count for that row, so rows may
     * differ in length.
     */
    private Key[][] keys;

    public KeyboardLayout(KeyboardConfig config, SIPKeyboardType keyboardType) {
        this.config = config;
        this.keyboardType = keyboardType;
        keySet = new HashSet<>();
        buttonKeys = new ArrayList<>();
        indexedKeys = new ArrayList<>();
        // With a null or invalid config, keys stays null and every list stays empty. The label
        // arrays stay null too, so getKeyLabel returns null.
        if (config != null && config.isValid()) {
            this.layoutId = config.getKeyboardParams().getId();
            if (config.getKeyboardParams().getLetterTitles() != null) {
                // Cloned so that later edits to the config's arrays do not change the labels.
                this.letterLabels = config.getKeyboardParams().getLetterTitles().clone();
            }
            if (config.getKeyboardParams().getDigitTitles() != null) {
                this.digitLabels = config.getKeyboardParams().getDigitTitles().clone();
            }
            if (config.getKeyboardParams().getSymbolTitles() != null) {
                this.symbolLabels = config.getKeyboardParams().getSymbolTitles().clone();
            }
            this.width = config.getKeyboardParams().getWidth();
            this.height = config.getKeyboardParams().getHeight();
            this.columnCount = config.getKeyboardParams().getBackgroundColor();
            this.shuffled = config.getKeyboardParams().isShowBubble();
            this.layoutType = KeyboardFamily.fromLayoutKeyboaredType(config.getKeyboardType());
            // Only the outer array is created here; addIndexedKey and addButtonKey allocate each
            // row.
            this.keys = new Key[config.getKeyboardParams().getRowNumber()][];
            buildKeys();
        }
    }


    /**
     * Builds or reuses the IndexedKey at (row, col). Style is applied before geometry, and
     * geometry reads the already placed key to its left, so a row's columns must be added in
     * increasing order. index becomes both the current and the original index, and a
     * position-fixed key is marked selected so shuffling leaves its index alone.
     */
    private void addIndexedKey(int row, int col, int index) {

        if (keys[row] == null) {
            keys[row] = new Key[config.getKeyboardParams().getColumns()[row]];
        }
        if (keys[row][col] == null) {
            keys[row][col] = new IndexedKey();
        }
        Key key = keys[row][col];

        KeyParams keyParams = config.getKeyParams(row, col);

        applyKeyAttributes(key, row, col);

        applyKeyProperties(key, row, col);

        IndexedKey indexedKey = (IndexedKey) key;
        indexedKey.setIndex(index);
        indexedKey.setOriginalIndex(index);
        boolean selected = keyParams.isPositionFixed();
        indexedKey.setSelected(selected);

        // Appends on every call, so adding the same cell twice lists the key twice here, though
        // keySet holds it once.
        indexedKeys.add(indexedKey);
        keySet.add(key);
    }

    /**
     * Width and height come straight from the cell's KeyParams, while left and top come from
     * computeKeyPosition.
     */
    private void applyKeyProperties(Key key, int row, int col) {
        KeyParams keyParams = config.getKeyParams(row, col);
        double[] point = computeKeyPosition(row, col);
        key.setLeft(point[0]);
        key.setTop(point[1]);
        key.setWidth(keyParams.getWidth());
        key.setHeight(keyParams.getHeight());
        key.setRow(row);
        key.setColumn(col);
        key.setType(KeyType.fromLayoutKeyType(keyParams.getType()));
    }

    /**
     * Returns {left, top}. Row height shares out the keyboard height left after the top and bottom
     * margins and the gaps between rows. With height 200, margins 10 and 10, row spacing 5 and 4
     * rows, it is (200 - 20 - 15) / 4 = 41.25, so row 2 starts at 10 + 2 * 41.25 + 2 * 5 = 102.5.
     * The first key of a row sits at its own left margin. Each later key starts its left margin
     * after the previous key's right edge and copies that key's top.
     */
    private double[] computeKeyPosition(int row, int col) {
        KeyParams keyParams = config.getKeyParams(row, col);
        double[] point = new double[2];
        Key[] currentKeyRow = keys[row];
        double height = config.getKeyboardParams().getHeight();
        double paddingTop = config.getKeyboardParams().getTopMargin();
        double paddingBottom = config.getKeyboardParams().getBottomMargin();
        double rowPadding = config.getKeyboardParams().getRowSpacing();
        double keyboardKeyHeight = (height - paddingTop - paddingBottom - rowPadding * (config.getKeyboardParams().getRowNumber() - 1)) / config.getKeyboardParams().getRowNumber();
        if (col == 0) {
            point[0] = keyParams.getLeftMargin();
            if (row != 0) {
                paddingTop += keyboardKeyHeight * row + row * rowPadding;
            }
            point[1] = paddingTop;
        } else if (col <= currentKeyRow.length) {
            Key key = currentKeyRow[col - 1];
            point[0] = key.getLeft() + key.getWidth() + keyParams.getLeftMargin();
            point[1] = key.getTop();
        }

        return point;
    }

    /**
     * Copies the cell's KeyStyle values onto the key's style and bubble fields, one getter per
     * setter. A null bubble type becomes CENTER alignment.
     */
    private void applyKeyAttributes(Key key, int row, int col) {
        KeyStyle keyStyle = config.getKeyStyle(row, col);
        key.setBackgroundColor(keyStyle.getTextColorNormal());
        key.setStrokeColor(keyStyle.getTextColorPressed());
        key.setFontSize(keyStyle.getBackgroundColorNormal());
        key.setTextColor(keyStyle.getBackgroundColorPressed());
        key.setTypefaceName(keyStyle.getFontName());
        key.setLetterSpacing(keyStyle.getFontSize());
        key.setTextOffset(keyStyle.getCornerRadius());
        key.setRoundRadius(keyStyle.getBorderColor());
        key.setStrokeWidth(keyStyle.getBorderWidth());
        key.setTextGravity(keyStyle.getShadowColor());
        key.setOffsets(keyStyle.getShadowOffset());
        key.setFallbackTypeface(keyStyle.getBubbleFontName());
        key.setShadowRadius(keyStyle.getBubbleFontSize());
        key.setPadding(keyStyle.getBubblePaddingTop());
        key.setMargin(keyStyle.getBubblePaddingLeft());
        key.setAlignment(BubbleAlignment.fromLayoutBubblePosition(keyStyle.getBubbleType()));
    }

    /**
     * Builds or reuses the ButtonKey at (row, col). Geometry, and with it the key type, is set
     * before updateImages, because updateImages picks default image names from that type. A style
     * image array of exactly two names then replaces the defaults as the normal and highlight
     * images; a null array or one of any other length keeps the defaults.
     */
    private void addButtonKey(int row, int col) {
        if (keys[row] == null) {
            keys[row] = new Key[config.getKeyboardParams().getColumns()[row]];
        }
        if (keys[row][col] == null) {
            keys[row][col] = new ButtonKey();
        }
        Key key = keys[row][col];

        KeyParams keyParams = config.getKeyParams(row, col);
        KeyStyle keyStyle = config.getKeyStyle(row, col);

        applyKeyAttributes(key, row, col);

        applyKeyProperties(key, row, col);

        ButtonKey buttonKey = (ButtonKey) key;
        buttonKey.setText(keyStyle.getTitle());
        buttonKey.updateImages(this.keyboardType);
        buttonKey.setSwitchTarget(keyParams.getTarget());
        if (keyStyle.getImage() != null && keyStyle.getImage().length == 2) {
            buttonKey.setNormalImage(keyStyle.getImage()[0]);
            buttonKey.setHighlightImage(keyStyle.getImage()[1]);
        }
        buttonKeys.add(buttonKey);
        keySet.add(key);
    }


    /**
     * Numbers character keys with three separate counters, so letters, digits and symbols each
     * count from 0 across the whole keyboard in row-major order. For example, the first letter of
     * row 1 gets the index after the last letter of row 0. A character key that is neither LETTER
     * nor DIGIT takes a symbol index.
     */
    private void buildKeys() {
        buttonKeys.clear();
        width = config.getKeyboardParams().getWidth();
        height = config.getKeyboardParams().getHeight();
        if (config != null && config.isValid()) {
            int letterIndex = 0;
            int digitIndex = 0;
            int symbolIndex = 0;
            int rowCount = config.getKeyboardParams().getRowNumber();
            for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
                int colCount = config.getKeyboardParams().getColumns()[rowIndex];
                for (int colIndex = 0; colIndex < colCount; ++colIndex) {
                    KeyParams keyParams = config.getKeyParams(rowIndex, colIndex);
                    if (keyParams.isCharacterKey()) {
                        int index = 0;
                        if (keyParams.getType() == com.lorvatix.mobile.sipkeyboard.layout.KeyType.LETTER) {
                            index = letterIndex++;
                        } else if (keyParams.getType() == com.lorvatix.mobile.sipkeyboard.layout.KeyType.DIGIT) {
                            index = digitIndex++;
                        } else {
                            index = symbolIndex++;
                        }
                        addIndexedKey(rowIndex, colIndex, index);
                    } else {
                        addButtonKey(rowIndex, colIndex);
                    }
                }
            }
            // Runs only after every row is placed, because it compares each row's last key with
            // the first row's last key.
            alignRowEnds();
        }
    }

    // Rows whose right edge is within 5 of the first row's are shifted to end flush with it.
    private void alignRowEnds() {
        // Zero or one row leaves nothing to align; every row must hold at least one key.
        if (keys.length <= 1) {
            return;
        }
        Key[] row = keys[0];
        for (int r = 1; r < keys.length; r++) {
            Key[] currentRow = keys[r];
            Key k1 = row[row.length - 1];
            Key k2 = currentRow[currentRow.length - 1];
            double delta = k2.getLeft() + k2.getWidth() - k1.getLeft() - k1.getWidth();
            if (Math.abs(delta) > 5) {
                continue;
            }
            // Works inward from the right end. After a key moves by delta, the gap to its left
            // neighbour is measured, and the walk stops once that gap exceeds the key spacing, so
            // a wide gap absorbs the shift. Example: the first row ends at 300 and this row at
            // 303, so delta is 3 and the last key moves left by 3. If that key now sits within key
            // spacing of its neighbour, the neighbour moves too.
            for (int i = currentRow.length - 1; i >= 0; i--) {
                Key key = currentRow[i];
                Key left = null;
                if (i > 0) {
                    left = currentRow[i - 1];
                }
                key.setLeft(key.getLeft() - delta);
                if (left != null) {
                    double leftMargin = key.getLeft() - left.getLeft() - left.getWidth();
                    if (leftMargin > config.getKeyboardParams().getKeySpacing()) {
                        break;
                    }
                }
            }
        }
    }

    public int getLayoutId() {
        return layoutId;
    }

    /**
     * Returns the first key, in row-major order, whose enlarged hit area strictly contains (x, y).
     * Returns null outside the keyboard or when no key matches. Each area reaches halfway into the
     * gap to the neighbouring key, and vertically to the first key of the adjacent row; edge keys
     * reach the keyboard border. Left and right reach are capped at the keyboard's left margin,
     * top and bottom are not. Example: a key at left 10 with width 40, the next key at 56 and a
     * margin of 6 accept x in (4, 53).
     */
    public Key findKeyAt(double x, double y) {
        if (x < 0 || x > width || y < 0 || y > height) {
            return null;
        }
        if (config != null) {
            int rowCount = config.getKeyboardParams().getRowNumber();
            for (int currentRowIndex = 0; currentRowIndex < rowCount; ++currentRowIndex) {
                Key[] currentRow = keys[currentRowIndex];
                for (int currentColumnIndex = 0; currentColumnIndex < currentRow.length; ++currentColumnIndex) {
                    Key currentKey = currentRow[currentColumnIndex];

                    Key prevRowFirstKey = currentRowIndex == 0 ? null : keys[currentRowIndex - 1][0];
                    Key nextRowFirstKey = currentRowIndex == rowCount - 1 ? null : keys[currentRowIndex + 1][0];
                    Key prevKey = currentColumnIndex == 0 ? null : currentRow[currentColumnIndex - 1];
                    Key nextKey = currentColumnIndex == currentRow.length - 1 ? null : currentRow[currentColumnIndex + 1];
                    double topOffset = currentKey.getTop();
                    if (prevRowFirstKey != null) {
                        // Half the gap to the previous row's first key; row 0 keeps its full
                        // distance from the top edge.
                        topOffset = (topOffset - prevRowFirstKey.getTop() - prevRowFirstKey.getHeight()) / 2;
                    }
                    double bottomOffset;
                    if (nextRowFirstKey == null) {
                        bottomOffset = height - currentKey.getTop() - currentKey.getHeight();
                    } else {
                        bottomOffset = (nextRowFirstKey.getTop() - currentKey.getTop() - currentKey.getHeight()) / 2;
                    }

                    double leftOffset = currentKey.getLeft();
                    if (prevKey != null) {
                        leftOffset = (leftOffset - prevKey.getLeft() - prevKey.getWidth()) / 2;
                    }
                    double rightOffset;
                    if (nextKey == null) {
                        rightOffset = width - currentKey.getLeft() - currentKey.getWidth();
                    } else {
                        rightOffset = (nextKey.getLeft() - currentKey.getLeft() - currentKey.getWidth()) / 2;
                    }

                    double maxLeftRightOffset = config.getKeyboardParams().getLeftMargin();

                    leftOffset = leftOffset > maxLeftRightOffset ? maxLeftRightOffset : leftOffset;
                    rightOffset = rightOffset > maxLeftRightOffset ? maxLeftRightOffset : rightOffset;

                    if (x > currentKey.getLeft() - leftOffset && x < currentKey.getLeft() + currentKey.getWidth() + rightOffset) {
                        if (y > currentKey.getTop() - topOffset && y < currentKey.getTop() + currentKey.getHeight() + bottomOffset) {
                            return currentKey;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Looks up text by the key's current index, so after a shuffle the label follows the new
     * index. A missing label array, an out-of-range index or a non-character type gives null.
     */
    public String getKeyLabel(IndexedKey key) {
        int index = key.getIndex();
        KeyType keyType = key.getType();
        switch (keyType) {
            case LETTER:
                return letterLabels != null && index >= 0 && index < letterLabels.length ? letterLabels[index] : null;
            case SYMBOL:
                return symbolLabels != null && index >= 0 && index < symbolLabels.length ? symbolLabels[index] : null;
            case DIGIT:
                return digitLabels != null && index >= 0 && index < digitLabels.length ? digitLabels[index] : null;
            default:
                return null;
        }
    }

    /**
     * Changes state only when it differs from the requested one, so repeated calls with the same
     * flag add nothing to keySet; a null key is ignored.
     */
    public void setKeyHighlight(Key key, boolean isHighlight) {
        if (key == null) {
            return;
        }
        if (key.getState() == KeyState.Highlight && isHighlight) {
            return;
        }
        if (key.getState() == KeyState.Normal && !isHighlight) {
            return;
        }
        key.setState(isHighlight ? KeyState.Highlight : KeyState.Normal);
        keySet.add(key);
    }


    /**
     * Sets the caption of every button key of keyType, even to null, and sets each colour only
     * when it is non-null. For SWITCH, only keys whose switch target equals target are updated;
     * for other types target is ignored.
     */
    public void updateButtonLabels(KeyType keyType, int target, String text, Integer bgColor, Integer strokeColor) {
        for (int i = 0; i < buttonKeys.size(); i++) {
            ButtonKey key = buttonKeys.get(i);
            if (key.getType() == keyType) {
                if (keyType != KeyType.SWITCH || key.getSwitchTarget() == target) {
                    key.setText(text);
                    if (bgColor != null) {
                        key.setBackgroundColor(bgColor);
                    }
                    if (strokeColor != null) {
                        key.setStrokeColor(strokeColor);
                    }
                    keySet.add(key);
                }
            }
        }
    }

    /**
     * Uses the same matching as updateButtonLabels, but sets font size and text colour, each only
     * when non-null.
     */
    public void updateKeyOffsetsOfType(KeyType keyType, Integer textSize, Integer textColor, int target) {
        for (int i = 0; i < buttonKeys.size(); i++) {
            ButtonKey key = buttonKeys.get(i);
            if (key.getType() == keyType) {
                if (key.getType() != KeyType.SWITCH || key.getSwitchTarget() == target) {
                    if (textSize != null) {
                        key.setFontSize(textSize);
                    }
                    if (textColor != null) {
                        key.setTextColor(textColor);
                    }
                    keySet.add(key);
                }
            }
        }
    }

    /**
     * Collects every grid key of keyType in row-major order and adds each to keySet, whether or
     * not anything gets shuffled. With shuffled false, every indexed key of that type returns to
     * its original index. With shuffled true, each unselected key swaps indices with a randomly
     * drawn unselected key from the list, possibly itself, and selected keys are reset to their
     * original index.
     */
    public void shuffleKeysOfType(KeyType keyType, boolean shuffled) {
        if (keys == null) {
            return;
        }
        ArrayList<Key> keys1 = new ArrayList<>();
        for (int r = 0; r < keys.length; r++) {
            for (int c = 0; c < keys[r].length; c++) {
                if (keys[r][c].getType() == keyType) {
                    keys1.add(keys[r][c]);
                    keySet.add(keys[r][c]);
                }
            }
        }
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < keys1.size(); i++) {
            Key key = keys1.get(i);
            if (key instanceof IndexedKey) {
                IndexedKey indexedKey = (IndexedKey) key;
                if (shuffled && !indexedKey.isSelected()) {
                    IndexedKey swapped = (IndexedKey) keys1.get(random.nextInt(keys1.size()));
                    if (swapped.isSelected()) {
                        // Drawing a selected key retries the same position; the current key is
                        // itself unselected, so some draw succeeds eventually. Within this method
                        // swaps happen only between unselected keys, so their indices stay a
                        // permutation and selected keys keep their own.
                        i--;
                    } else {
                        int t = swapped.getIndex();
                        swapped.setIndex(indexedKey.getIndex());
                        indexedKey.setIndex(t);
                    }
                } else {
                    indexedKey.setIndex(indexedKey.getOriginalIndex());
                }
            }
        }
    }

    /**
     * Copies indices position by position, so both layouts must list their indexed keys in
     * matching order. A different count leaves this layout unchanged, and keySet is not updated
     * either way.
     */
    public void copyIndexesFrom(KeyboardLayout layout) {
        if (indexedKeys.size() != layout.getIndexedKeys().size()) {
            return;
        }
        for (int i = 0; i < indexedKeys.size(); i++) {
            indexedKeys.get(i).setIndex(layout.getIndexedKeys().get(i).getIndex());
        }
    }

    /**
     * Applies the given font size and text colour, each only when non-null, to every button key
     * except SPACE, and records each of those keys in keySet.
     */
    public void updateNonSpaceKeyOffsets(Integer textSize, Integer textColor) {
        for (int i = 0; i < buttonKeys.size(); i++) {
            Key key = buttonKeys.get(i);
            if (key.getType() != KeyType.SPACE) {
                if (textSize != null) {
                    key.setFontSize(textSize);
                }
                if (textColor != null) {
                    key.setTextColor(textColor);
                }
                keySet.add(key);
            }
        }
    }


    /**
     * Only stores the flag; key indices change only through shuffleKeysOfType or copyIndexesFrom.
     */
    public void setShuffled(boolean shuffled) {
        this.shuffled = shuffled;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public boolean isShuffled() {
        return shuffled;
    }

    public KeyboardFamily getLayoutType() {
        return layoutType;
    }

    /**
     * Refills keySet with every key in the grid; with no grid the set is left as it is.
     */
    public void refreshKeySet() {
        if (this.keys != null) {
            keySet.clear();
            for (int r = 0; r < keys.length; r++) {
                for (int c = 0; c < keys[r].length; c++) {
                    keySet.add(keys[r][c]);
                }
            }
        }
    }

    /**
     * Returns the live set, not a copy.
     */
    public HashSet<Key> getKeySet() {
        return keySet;
    }

    public ArrayList<IndexedKey> getIndexedKeys() {
        return indexedKeys;
    }

    /**
     * Compares the number of cells the config declares with the size of keySet; for example,
     * columns {10, 9, 7} need 26 distinct keys. With no config it reports true.
     */
    public boolean isComplete() {
        if (config != null) {
            int keyCount = 0;
            for (int r = 0; r < config.getKeyboardParams().getColumns().length; r++) {
                keyCount += config.getKeyboardParams().getColumns()[r];
            }
            return keyCount == keySet.size();
        }
        return true;
    }
}
