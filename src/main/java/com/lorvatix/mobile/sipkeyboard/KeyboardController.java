/*
 * Runs an on-screen keyboard that the app draws in its own windows through WindowManager, and
 * turns key touches into text input, deletions, layout switches and listener callbacks. The
 * constructor loads key layouts into a matrix with one row per keyboard family and wraps the first
 * family in a KeyboardView. The panel window holds an optional top bar over the current view, and
 * a second, touch-transparent window shows key previews. Touch callbacks from the view highlight
 * or preview a key and, on release, route it by type to commit, delete, family switch, clear or
 * done. Settings changes rebuild or patch the matrix and refresh the current view, and off-thread
 * show and hide calls are posted to the main looper.
 */
package com.lorvatix.mobile.sipkeyboard;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorvatix.mobile.util.DeviceUtils;
import com.lorvatix.mobile.util.WeakHandler;
import com.lorvatix.mobile.sipkeyboard.images.KeyImages;
import com.lorvatix.mobile.sipkeyboard.layout.KeyboardConfig;
import com.lorvatix.mobile.sipkeyboard.layout.KeyboardLayoutLoader;
import com.lorvatix.mobile.sipkeyboard.model.ButtonKey;
import com.lorvatix.mobile.sipkeyboard.model.IndexedKey;
import com.lorvatix.mobile.sipkeyboard.model.Key;
import com.lorvatix.mobile.sipkeyboard.model.KeyType;
import com.lorvatix.mobile.sipkeyboard.model.KeyboardFamily;
import com.lorvatix.mobile.sipkeyboard.model.KeyboardLayout;
import com.lorvatix.mobile.sipkeyboard.view.KeyPreviewView;
import com.lorvatix.mobile.sipkeyboard.view.KeyboardListener;
import com.lorvatix.mobile.sipkeyboard.view.KeyboardTopBarView;
import com.lorvatix.mobile.sipkeyboard.view.KeyboardView;

import java.util.ArrayList;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 软键盘控制器. 对输入字符, 删除字符, 特殊按钮等进行处理.
 */
public class KeyboardController extends SipEngine implements KeyboardListener {

    /**
     * Extra pixels added below the keyboard when the system reports a non-zero mandatory gesture
     * inset, so the keys clear the gesture area.
     */
    private static int DEFAULT_GESTURE_MARGIN = 8; // 默认手势模式下的底边距

    /**
     * Bound to the main looper so that show and hide requests from other threads run where window
     * views may be changed.
     */
    private MainHandler handler;
    /**
     * Vertical container added to the window manager as the keyboard window; refreshPanel fills it
     * with the top bar and the current view.
     */
    private LinearLayout panelLayout;
    private KeyboardTopBarView topBarView;
    /**
     * Each row holds the layouts of one family (for example all letter layouts), and findKeyRow
     * identifies a row by the type of its first entry; null rows and null cells are allowed and
     * every loop skips them.
     */
    private KeyboardLayout[][] keyModels; // 键盘按键矩阵
    /**
     * Caches one KeyboardView per family, so switching back to a family reuses its view;
     * setKeyboardModels replaces it with a new list holding only the first family's view.
     */
    private ArrayList<KeyboardView> modelList;
    private KeyboardView currentView;
    private SipKeyboardConfig settings;  // 键盘设置
    private SipKeyboardListener listener;  // 键值对外回调接口
    private Context context;

    private boolean visible;  // 键盘可见状态

    private KeyPreviewView previewView;
    private RelativeLayout previewContainer;

    /**
     * Written by the insets listener in createKeyboardView and read when the keyboard and preview
     * window parameters are built, so both windows leave the same room at the bottom.
     */
    private int bottomInset = 0; // 对于全面屏手势模式所需要的底边距

    /**
     * Call order matters: buildKeys needs the context, setKeyboardModels needs the built matrix,
     * and refreshPanel reads currentView, which setKeyboardModels sets.
     */
    public KeyboardController(Context context) {
        this.settings = new SipKeyboardConfig();
        this.context = context;
        this.initHandler();
        this.initPanel();

        this.buildKeys(settings.getKeyboardType(), settings.getDisplayMode());
        this.setKeyboardModels(settings.getDisplayMode());
        this.refreshPanel();
    }

    /**
     * 根据配置创建键盘
     */
    private void buildKeys(SIPKeyboardType keyboardType, DisplayMode displayMode) {

        // When the loader returns null, keyModels keeps whatever it held before, so a failed
        // reload leaves the previous layouts in place.
        KeyboardConfig[][] keyRows = KeyboardLayoutLoader.getInstance(this.context, keyboardType, displayMode).getKeyRows();

        //矩阵模型
        if (keyRows != null) {
            this.keyModels = new KeyboardLayout[keyRows.length][];

            // 按行构建
            for (int n = 0; n < keyRows.length; n++) {
                KeyboardConfig[] row = keyRows[n];
                if (row != null) {

                    this.keyModels[n] = new KeyboardLayout[row.length];
                    // 按列构建
                    for (int m = 0; m < row.length; m++) {
                        KeyboardConfig key = row[m];
                        // Invalid entries leave a null cell in the row, which the loops over
                        // keyModels and findKeyRow skip.
                        if (key.isValid()) {
                            // The height-to-width ratio from the key parameters feeds
                            // computeKeyHeight, which turns it into pixel sizes used to scale the
                            // key set.
                            double keyHeigthPercentage = key.getKeyboardParams().getHeight() / key.getKeyboardParams().getWidth();
                            int[] sizes = this.computeKeyHeight(keyHeigthPercentage);
                            key.scale(this.context, sizes[0], sizes[1]);
                            this.keyModels[n][m] = new KeyboardLayout(key, keyboardType);
                        }
                    }
                }
            }
        }
    }

    /**
     * 处理功能按键
     */
    private void handleFunctionKey(ButtonKey key) {
        // The pressed switch, caps or back key carries the id of the layout to show next.
        int layoutId = key.getSwitchTarget();

        KeyboardLayout newLayout = null;

        // The break ends only the inner loop, so when two rows hold a layout with this id the
        // match from the later row is kept.
        for (int i = 0; i < this.keyModels.length; i++) {
            KeyboardLayout[] keys = this.keyModels[i];
            if (keys != null) {
                for (int j = 0; j < keys.length; j++) {
                    KeyboardLayout layout = keys[j];
                    if (layout != null && layout.getLayoutId() == layoutId) {
                        newLayout = layout;
                        break;
                    }
                }
            }
        }

        if (newLayout != null) {
            // Caps lock copies the current shuffle order into the target layout so keys keep their
            // places when the case flips; any other switch reapplies the configured disorder,
            // which may reorder the keys.
            if (key.getType() == KeyType.CAPSLOCK) {
                newLayout.copyIndexesFrom(this.currentView.getCurrentModel());
            } else {
                this.applyDisorder(this.settings.getDisorderType());
            }

            boolean found = false;

            // Reuse the cached view of the target family when there is one, then select the wanted
            // layout inside it.
            for (int i = 0; i < this.modelList.size(); i++) {
                KeyboardView view = this.modelList.get(i);
                if (view.getModelType() == newLayout.getLayoutType()) {
                    this.currentView = view;
                    this.refreshPanel();
                    view.setModelById(layoutId);
                    found = true;
                    break;
                }
            }

            // No view exists for this family yet, so one is built on that family's row, shown and
            // cached in modelList for later switches.
            if (!found) {
                KeyboardView view = this.createKeyboardView(this.settings.getDisplayMode());
                view.setModelList(this.findKeyRow(newLayout.getLayoutType()));
                this.currentView = view;
                this.refreshPanel();
                this.modelList.add(view);
                this.currentView.setListener(this);
                view.setModelById(layoutId);
            }
        }
    }

    /**
     * 显示按键缩放预览
     */
    private void showKeyPreview(IndexedKey display) {
        // The preview view and its window container are created on first use; setPanelVisible and
        // hideWindows drop the container so it is rebuilt on the next preview.
        if (this.previewView == null) {
            this.previewView = new KeyPreviewView(this.context);
        }

        this.previewView.setPreviewKey(display, this.currentView.getCurrentModel().getKeyLabel(display), this.settings.getDisplayMode());

        if (this.previewContainer == null) {
            this.previewContainer = new RelativeLayout(this.context);
            WindowManager windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
            // The preview window sits at the bottom of the screen and is previewHeight taller than
            // the keyboard window, so a key in the top row still has room for its preview above
            // it.
            windowManager.addView(this.previewContainer, this.createPreviewWindowParams(previewView.getPreviewHeight()));

            this.previewContainer.addView(this.previewView);
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.previewView.getPreviewWidth(),
                this.previewView.getPreviewHeight());
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        // Horizontal placement follows the key's alignment, for example a CENTER key with left 200
        // and width 60 and a preview 120 wide gets a left margin of 200 - (120 - 60) / 2 = 170,
        // centring the preview over the key.
        switch (display.getAlignment()) {
            case LEFT:
                layoutParams.leftMargin = (int) display.getLeft();
                break;
            case CENTER:
                layoutParams.leftMargin = (int) display.getLeft() - ((this.previewView.getPreviewWidth() - (int) display
                        .getWidth()) / 2);
                break;
            case RIGHT:
                layoutParams.leftMargin = (int) display.getLeft() - (this.previewView.getPreviewWidth() - (int) display
                        .getWidth());
                break;
        }
        // Net top margin is key top plus key height plus top bar height, for example top 100,
        // height 50, preview 120 and bar 40 give 100 - 70 + 120 + 40 = 190; as the preview window
        // is previewHeight taller than the panel, this puts the preview's bottom edge on the key's
        // bottom edge.
        layoutParams.topMargin = (int) display.getTop() - (this.previewView.getPreviewHeight() - (int) display
                .getHeight());
        layoutParams.topMargin += this.previewView.getPreviewHeight();
        if (this.topBarView != null) {
            layoutParams.topMargin += this.topBarView.getDesignatedHeight();
        }
        this.previewView.setLayoutParams(layoutParams);
        // Alpha is reset because hideKeyPreview hides the preview only by making it transparent.
        this.previewView.setVisibility(View.VISIBLE);
        this.previewView.setAlpha(1f);
    }

    /**
     * 设置指定类型按键的乱序状态
     */
    private void setKeysLetterState(KeyType keyType, Boolean virtual_input) {
        // Applies the shuffle flag for one key type to every layout in every family, not only the
        // one shown.
        for (int i = 0; i < this.keyModels.length; i++) {
            KeyboardLayout[] keys = this.keyModels[i];
            if (keys != null) {
                for (int j = 0; j < keys.length; j++) {
                    KeyboardLayout keyLayout = keys[j];
                    if (keyLayout != null) {
                        keyLayout.shuffleKeysOfType(keyType, virtual_input);
                    }
                }
            }
        }
    }

    private void setKeysPosition(KeyType keyType, Integer indexX, Integer indexY) {
        for (int i = 0; i < this.keyModels.length; i++) {
            KeyboardLayout[] keys = this.keyModels[i];
            if (keys != null) {
                for (int j = 0; j < keys.length; j++) {
                    KeyboardLayout keyLayout = keys[j];
                    if (keyLayout != null) {
                        // Moves keys of the given type to the given indexes in every layout; 0 is
                        // passed as the last argument, where applyOperationKeyPosition passes a
                        // target layout id.
                        keyLayout.updateKeyOffsetsOfType(keyType, indexX, indexY, 0);
                    }
                }
            }
        }
    }

    /**
     * 设置所有按钮位置
     */
    private void setAllKeysPosition(Integer indexX, Integer indexY) {
        for (int i = 0; i < this.keyModels.length; i++) {
            KeyboardLayout[] keys = this.keyModels[i];
            if (keys != null) {
                for (int j = 0; j < keys.length; j++) {
                    KeyboardLayout keyLayout = keys[j];
                    if (keyLayout != null) {
                        // Moves every key except the space key in every layout to the given
                        // indexes.
                        keyLayout.updateNonSpaceKeyOffsets(indexX, indexY);
                    }
                }
            }
        }
    }

    /**
     * 计算键盘尺寸
     *
     * @param heightPercentage 竖屏时高度与屏幕宽度之比
     * @return 像素 [x,y] 分别是宽度、高度
     */
    private int[] computeKeyHeight(double heightPercentage) {
        // Width is always the full screen width; only the height depends on orientation.
        int height = 0;
        int width = 0;

        int[] sizes = DeviceUtils.getScreenSize(this.context);

        width = sizes[0];

        // In portrait the height is the screen width times the ratio, for example 1080 × 0.75 =
        // 810 pixels; in landscape the ratio is ignored and the height is two fifths of the screen
        // height, for example 1080 × 2 / 5 = 432.
        if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            height = (int) (sizes[0] * heightPercentage);
        } else {
            height = sizes[1] * 2 / 5;
        }

        return new int[]{width, height};
    }

    /**
     * 查找指定类型的键盘布局组
     */
    private KeyboardLayout[] findKeyRow(KeyboardFamily family) {
        // Returns null when no layouts are built or no row's first layout is of the family, so
        // callers must check for null.
        if (keyModels == null) {
            return null;
        }

        for (int i = 0; i < this.keyModels.length; i++) {
            KeyboardLayout[] currentRow = this.keyModels[i];
            if (currentRow != null && currentRow.length > 0 && currentRow[0] != null && currentRow[0].getLayoutType() == family) {
                return currentRow;
            }
        }
        return null;
    }

    /**
     * 应用乱序状态
     */
    private void applyDisorder(DisorderType disorderType) {
        // none 是全部都不乱序；onlyNumber 是 数字键盘乱序其余的不乱序；all是全部乱序；

        switch (disorderType) {
            // NONE turns shuffling off for all three key types, ONLY_DIGITAL shuffles only digits,
            // and ALL shuffles letters, symbols and digits; other values change nothing.
            case NONE:
                this.setKeysLetterState(KeyType.LETTER, false);
                this.setKeysLetterState(KeyType.SYMBOL, false);
                this.setKeysLetterState(KeyType.DIGIT, false);
                break;
            case ONLY_DIGITAL:
                this.setKeysLetterState(KeyType.LETTER, false);
                this.setKeysLetterState(KeyType.SYMBOL, false);
                this.setKeysLetterState(KeyType.DIGIT, true);
                break;
            case ALL:
                this.setKeysLetterState(KeyType.LETTER, true);
                this.setKeysLetterState(KeyType.SYMBOL, true);
                this.setKeysLetterState(KeyType.DIGIT, true);
                break;
        }
    }

    /**
     * 创建键盘视图列表, 默认使用第一组布局
     */
    private void setKeyboardModels(DisplayMode mode) {

        //设置默认上屏的
        if (this.keyModels == null || !(this.keyModels.length > 0) || this.keyModels[0] == null || !(this.keyModels[0].length > 0)) {
            // Returns without changing currentView or modelList when the matrix is missing or its
            // first row is empty.
            return;
        }

        // The previous list and its cached views are dropped here, so views for other families are
        // recreated on the next switch.
        this.modelList = new ArrayList<KeyboardView>();

        //设置默认上屏的
        KeyboardView keyboardView = this.createKeyboardView(mode);
        // This return comes after modelList was replaced, so a null first cell leaves an empty
        // list and the earlier currentView.
        if (this.keyModels[0][0] == null) {
            return;
        }

        // The first view is bound to the whole row of the first layout's family, which lets a caps
        // switch stay inside that view.
        keyboardView.setModelList(this.findKeyRow(this.keyModels[0][0].getLayoutType()));
        this.currentView = keyboardView;
        this.modelList.add(keyboardView);
        this.currentView.setListener(this);
    }

    /**
     * 更改键盘类型
     */
    private void applyKeyboardType(SIPKeyboardType keyboardType) {
        // Rebuilds only when the type differs, because buildKeys and setKeyboardModels discard
        // positions, labels and cached views set earlier.
        if (keyboardType != this.settings.getKeyboardType()) {
            this.settings.setKeyboardType(keyboardType);
            this.buildKeys(keyboardType, this.settings.getDisplayMode());
            this.setKeyboardModels(this.settings.getDisplayMode());
            this.refreshPanel();
        }
    }

    /**
     * 设置操作按钮索引
     */
    private void applyOperationKeyPosition(SIPOperationKeyType operationKeyType, Integer indexX, Integer indexY) {
        int targetLayoutId;

        // Each family row is looked up once; any may be null when the keyboard type has no such
        // family.
        KeyboardLayout[] letterKeyLayout = this.findKeyRow(KeyboardFamily.LETTER);
        KeyboardLayout[] symbolKeyLayout = this.findKeyRow(KeyboardFamily.SYMBOL);
        KeyboardLayout[] digitKeyLayout = this.findKeyRow(KeyboardFamily.DIGIT);

        // For the letter switch, switch keys on symbol layouts are pointed at the first letter
        // layout; for the symbol switch, switch keys on letter layouts are pointed at the first
        // symbol layout.
        if (operationKeyType == SIPOperationKeyType.SIP_OPERATION_KEY_SWITCH_LETTER) {
            if (letterKeyLayout == null || letterKeyLayout.length <= 0) {
                return;
            }
            targetLayoutId = letterKeyLayout[0].getLayoutId();
            if (symbolKeyLayout != null) {
                for (int i = 0; i < symbolKeyLayout.length; i++) {
                    symbolKeyLayout[i].updateKeyOffsetsOfType(KeyType.SWITCH, indexX, indexY, targetLayoutId);
                }
            }
        } else if (operationKeyType == SIPOperationKeyType.SIP_OPERATION_KEY_SWITCH_SYMBOL) {
            if (symbolKeyLayout == null || symbolKeyLayout.length <= 0) {
                return;
            }
            targetLayoutId = symbolKeyLayout[0].getLayoutId();
            if (letterKeyLayout != null) {
                for (int i = 0; i < letterKeyLayout.length; i++) {
                    letterKeyLayout[i].updateKeyOffsetsOfType(KeyType.SWITCH, indexX, indexY, targetLayoutId);
                }
            }
        } else {
            // Any other operation type leaves target id 0 for the digit layouts.
            targetLayoutId = 0;
        }

        // Digit layouts get their switch keys moved in every case, with the target id chosen
        // above.
        if (digitKeyLayout != null) {
            for (int i = 0; i < digitKeyLayout.length; i++) {
                digitKeyLayout[i].updateKeyOffsetsOfType(KeyType.SWITCH, indexX, indexY, targetLayoutId);
            }
        }
    }

    /**
     * 设置面板可视状态
     */
    private void setPanelVisible(boolean flag) {

        // Showing an already visible panel or hiding a hidden one does nothing, so repeated calls
        // add no second window and fire no duplicate callback.
        if (this.visible && flag) {
            return;
        }

        if (!this.visible && !flag) {
            return;
        }

        if (this.panelLayout != null) {
            WindowManager windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
            // The panel is removed before any add, since adding a view that is already attached to
            // the window manager throws.
            if (this.panelLayout.getParent() != null) {
                windowManager.removeViewImmediate(panelLayout);
            }

            // The preview window is removed on both show and hide and its container dropped, so
            // the next preview creates and attaches a fresh one.
            if (this.previewContainer != null) {
                if (this.previewContainer.getParent() != null) {
                    windowManager.removeViewImmediate(this.previewContainer);
                    this.previewContainer.removeAllViews();
                    this.previewContainer = null;
                }
            }

            // onBeforeKeyboardShow fires only after the window is added, and onKeyboardHidden fires
            // after removal, so callers see the panel state that matches the callback.
            if (flag) {
                windowManager.addView(panelLayout, this.createWindowParams());
                this.refreshPanel();

                if (this.listener != null) {
                    this.listener.onBeforeKeyboardShow();
                }
            } else {
                if (this.listener != null) {
                    this.listener.onKeyboardHidden();
                }
            }
        }

        // The flag is updated even when panelLayout is null, in which case no window is touched
        // and no callback fires.
        this.visible = flag;
    }

    private KeyboardView createKeyboardView(DisplayMode mode) {
        final KeyboardView keyboardView = new KeyboardView(this.context, mode);

        // Gesture insets are only available from Android Q, so older versions keep a zero bottom
        // inset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            keyboardView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    Insets inset = insets.getMandatorySystemGestureInsets();
                    // A zero inset stays zero; otherwise the margin is added, for example a 48
                    // pixel gesture inset gives 48 + 8 = 56.
                    bottomInset = inset.bottom == 0 ? 0 : inset.bottom + DEFAULT_GESTURE_MARGIN;

                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) keyboardView.getLayoutParams();
                    // Layout is requested only when the margin changes, so the layout pass this
                    // triggers, which may dispatch insets again, ends once the margin is stable.
                    if (params.bottomMargin != bottomInset) {
                        params.bottomMargin = bottomInset;
                        panelLayout.requestLayout();
                    }

                    return insets.consumeSystemWindowInsets();
                }
            });
        }

        return keyboardView;
    }

    /**
     * 创建预览窗口布局参数
     */
    private WindowManager.LayoutParams createPreviewWindowParams(int previewHeight) {
        // NOT_TOUCHABLE lets every touch pass through the preview window to the keyboard below,
        // and FLAG_SECURE keeps both windows out of screenshots and non-secure displays.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height covers the top bar, keyboard and bottom inset of the panel plus one preview
        // height above it.
        params.height = this.getTotalHeight() + previewHeight + this.bottomInset;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.flags = WindowManager.LayoutParams.FLAG_SECURE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.TRANSPARENT;
        return params;
    }

    private void initHandler() {
        // The handler is tied to the main looper explicitly, so it can be created from any thread.
        this.handler = new MainHandler(this, Looper.getMainLooper());
    }

    /**
     * 更改显示模式
     */
    private void applyDisplayMode(DisplayMode mode) {
        // As with the keyboard type, the matrix is rebuilt only when the mode changes, because
        // rebuilding drops earlier customisation.
        if (mode != this.settings.getDisplayMode()) {
            this.settings.setDisplayMode(mode);
            this.buildKeys(this.settings.getKeyboardType(), mode);
            this.setKeyboardModels(mode);

            if (this.topBarView != null) {
                this.topBarView.updateWhenDisplayModeChange(mode);
            }

            this.refreshPanel();
        }
    }

    /**
     * Treats the configured error message string as a regular expression that the whole key label
     * must match, for example a pattern of [0-9] rejects the label a.
     */
    private boolean matchesInputRule(String content) {
        boolean matched = false;
        try {
            String errorMessage = this.settings.getErrorMessage();
            // An empty or null pattern accepts every label.
            matched = TextUtils.isEmpty(errorMessage) || Pattern.matches(errorMessage, content);
        } catch (PatternSyntaxException ignore) {
        }

        return matched;
    }

    /**
     * The preview is only made transparent, not removed, so showKeyPreview can reuse it by
     * resetting its alpha.
     */
    private void hideKeyPreview(Key key) {
        if (this.previewView != null) {
            this.previewView.setAlpha(0f);
        }
    }

    /**
     * 创建键盘面板容器
     */
    private void initPanel() {
        this.panelLayout = new LinearLayout(this.context);
        this.panelLayout.setOrientation(LinearLayout.VERTICAL);
        this.panelLayout.setBackgroundColor(Color.GRAY);

        // ACTION_OUTSIDE events arrive because createWindowParams sets FLAG_WATCH_OUTSIDE_TOUCH;
        // returning false leaves the event unconsumed.
        this.panelLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_OUTSIDE) {
                    float y = event.getRawY();
                    int[] panelLoc = new int[2];
                    panelLayout.getLocationOnScreen(panelLoc);
                    int[] inputRec = new int[4];
                    if (listener != null) {
                        // The bounds array is read as top at index 1 and height at index 3;
                        // without a listener it stays all zero.
                        inputRec = listener.getEditTextBounds();
                    }
                    // A touch above the panel hides the keyboard only when isAutoDisorder is set,
                    // the panel is visible and the touch falls outside the input field's vertical
                    // span, for example with bounds top 300 and height 100 a touch at y 350 keeps
                    // it shown and one at y 500 hides it.
                    if (settings.isAutoDisorder() && visible) {
                        if (y < panelLoc[1]) {
                            if (y < inputRec[1] || y > inputRec[1] + inputRec[3]) {
                                hide();
                            }
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * 创建键盘布局参数
     */
    private LinearLayout.LayoutParams createKeyboardParams() {
        // Height is the current layout's height, and the bottom margin holds the gesture inset so
        // keys are not covered.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, this.getKeyboardHeight());
        params.bottomMargin = this.bottomInset;

        return params;
    }

    /**
     * 创建topbar的布局参数
     */
    private LinearLayout.LayoutParams createTopBarParams() {
        // Returns null when there is no top bar; refreshPanel only calls this after checking for
        // one.
        if (this.topBarView == null) {
            return null;
        }

        return new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, this.topBarView.getDesignatedHeight());
    }

    /**
     * 创建窗口布局参数
     */
    private WindowManager.LayoutParams createWindowParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // WATCH_OUTSIDE_TOUCH feeds the outside-touch hiding in initPanel, NOT_TOUCH_MODAL lets
        // touches outside the panel reach the app below, and NOT_FOCUSABLE leaves input focus with
        // the app's own window.
        params.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                WindowManager.LayoutParams.FLAG_SECURE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.RGBA_8888;
        return params;
    }

    /**
     * 删除一位
     */
    private void handleDelete() {
        // With input enabled the listener is told only when there was a stored character and
        // deleteLast succeeded; with input disabled nothing is stored here, so every delete is
        // passed on.
        if (this.settings.isEnabled()) {
            if (this.getInputCount() > 0 && this.deleteLast()) {
                if (this.listener != null) {
                    this.listener.onDelete();
                }
            }
        } else {
            if (this.listener != null) {
                this.listener.onDelete();
            }
        }
    }

    private void playClickSound() {
        AudioManager audio = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        if (audio == null) {
            return;
        }
        // Plays the standard key-press effect at 0.3 volume; a missing audio service makes this
        // silent.
        audio.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, 0.3f);
    }

    /**
     * 判断是否显示按键预览
     */
    private boolean shouldShowPreview(Key key) {
        // A preview bubble is shown only on phones in portrait, on a shuffled layout and for keys
        // that are not ButtonKeys; every other case falls back to highlighting the key.
        if (DeviceUtils.isTablet(this.context)) {
            return false;
        }

        if (!this.currentView.getCurrentModel().isShuffled()) {
            return false;
        }

        if (DeviceUtils.getScreenWidth(this.context) > DeviceUtils.getScreenHeight(this.context)) {
            return false;
        }

        if (key instanceof ButtonKey) {
            return false;
        }

        return true;
    }

    /**
     * 根据按键的属性类型来分别执行动作
     */
    private void dispatchKeyEvent(Key key) {
        // A null key, such as a release outside any key, is ignored.
        if (key == null) {
            return;
        }

        switch (key.getType()) {
            case DIGIT:
            case LETTER:
            case SYMBOL:
                this.commitCharacter(key);
                break;
            case DELETE:
                this.handleDelete();
                break;
            case SWITCH:
            case CAPSLOCK:
            case BACK:
                // These types are cast to ButtonKey because handleFunctionKey reads the switch
                // target from it.
                this.handleFunctionKey((ButtonKey) key);
                break;
            case CLEAR:
                // Clearing depends on a listener being set; without one the stored input is left
                // untouched.
                if (this.listener != null) {
                    this.clearInput();
                    this.listener.onClearInput();
                }
                break;
            case DONE:
                // The panel is hidden before onDone fires, so the listener sees the keyboard
                // already closed.
                this.hide();
                if (this.listener != null) {
                    this.listener.onDone();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 提交字符
     */
    private void commitCharacter(Key key) {
        // Only IndexedKeys carry a label; the label is looked up in the current model, which holds
        // the shuffled order.
        if (key instanceof IndexedKey) {
            IndexedKey indexedKey = (IndexedKey) key;
            String keyString = this.currentView.getCurrentModel().getKeyLabel(indexedKey);

            // A character is accepted only while the count is under the maximum and the label
            // matches the input rule, for example with a maximum of 6 a seventh key is dropped.
            if (this.getInputCount() < this.settings.getMaxLength() && this.matchesInputRule(keyString)) {

                if (this.settings.isEnabled()) {
                    // The listener hears about the key only when pressKey reports that it was
                    // stored.
                    if (this.pressKey(keyString)) {
                        if (this.listener != null) {
                            this.listener.onKeyInput(keyString);
                        }
                    }
                } else {
                    // With input disabled, the listener decides through shouldAcceptInput and no character
                    // is stored locally.
                    if (this.listener != null && this.listener.shouldAcceptInput(keyString)) {
                        this.listener.onKeyInput(keyString);
                    }
                }
            }
        }
    }

    private void refreshPanel() {
        // All children are removed first so the top bar stays above the keyboard view and a view
        // from a previous family is not left behind.
        this.panelLayout.removeAllViews();
        this.panelLayout.setBackgroundColor(this.currentView.getCurrentModel().getColumnCount());

        if (this.topBarView != null && this.topBarView.getParent() == null) {
            this.panelLayout.addView(this.topBarView, this.createTopBarParams());
        }

        // After removeAllViews the parent checks only skip a view that is attached to some other
        // parent.
        if (this.currentView != null && this.currentView.getParent() == null) {
            this.panelLayout.addView(this.currentView, this.createKeyboardParams());
        }
    }

    /**
     * 设置乱序方式
     *
     * @param disorderType NONE, ONLY_DIGITAL, ALL
     */
    public void setDisorderType(DisorderType disorderType) {
        // Stores the type, reshuffles every layout and redraws only the current view; other views
        // redraw when shown.
        this.settings.setDisorderType(disorderType);
        this.applyDisorder(disorderType);
        this.currentView.refresh();
    }

    /**
     * 设置款式
     *
     * @param displayMode 显示模式
     */
    public void setDisplayMode(DisplayMode displayMode) {
        this.applyDisplayMode(displayMode);
        this.settings.setDisplayMode(displayMode);
    }

    /**
     * 设置键盘类型
     *
     * @param keyboardType 键盘类型
     */
    public void setKeyboardType(SIPKeyboardType keyboardType) {
        this.applyKeyboardType(keyboardType);
        this.settings.setKeyboardType(keyboardType);
    }

    /**
     * 设置操作按钮
     *
     * @param operationKeyType 操作类型
     * @param indexX           按键索引 X
     * @param indexY           按键索引 Y
     */
    public void setOperationKeyPosition(SIPOperationKeyType operationKeyType, Integer indexX, Integer indexY) {
        // A position is ignored unless both indexes are given.
        if (indexX == null || indexY == null) {
            return;
        }

        // Each case stores the pair in the settings slot that applySettings later reads for the
        // same operation type, so applying saved settings restores the same positions.
        switch (operationKeyType) {
            case SIP_OPERATION_KEY_DELETE:
                this.settings.setNormalKeyIndexes(new int[]{indexX, indexY});
                this.setKeysPosition(KeyType.DELETE, indexX, indexY);
                break;
            case SIP_OPERATION_KEY_DONE:
                this.settings.setGridOrderSeed(new int[]{indexX, indexY});
                this.setKeysPosition(KeyType.DONE, indexX, indexY);
                break;
            case SIP_OPERATION_KEY_SWITCH_LETTER:
                this.settings.setLetterKeyIndexes(new int[]{indexX, indexY});
                this.setKeysPosition(KeyType.BACK, indexX, indexY);
                break;
            case SIP_OPERATION_KEY_SWITCH_SYMBOL:
                this.settings.setUpperKeyIndexes(new int[]{indexX, indexY});
                // The symbol switch goes through applyOperationKeyPosition so the moved switch
                // keys also get a target layout id.
                this.applyOperationKeyPosition(operationKeyType, indexX, indexY);
                break;
            case SIP_OPERATION_KEY_SWITCH_UPPER:
                this.settings.setSymbolKeyIndexes(new int[]{indexX, indexY});
                this.setKeysPosition(KeyType.CAPSLOCK, indexX, indexY);
                break;
            case SIP_OPERATION_KEY_ALL:
                // ALL moves every non-space key and records the same pair in each of the five
                // operation slots.
                this.setAllKeysPosition(indexX, indexY);
                this.settings.setGridOrderSeed(new int[]{indexX, indexY});
                this.settings.setNormalKeyIndexes(new int[]{indexX, indexY});
                this.settings.setSymbolKeyIndexes(new int[]{indexX, indexY});
                this.settings.setLetterKeyIndexes(new int[]{indexX, indexY});
                this.settings.setUpperKeyIndexes(new int[]{indexX, indexY});
                break;
        }

        this.currentView.refresh();
    }

    @Override
    public void onKeyPressed(Key key) {
        // The click sound is gated on isHideAfterInput.
        if (this.settings.isHideAfterInput()) {
            this.playClickSound();
        }
        // Highlighting and preview happen only when isRandomized is set.
        if (this.currentView != null && this.settings.isRandomized()) {
            KeyboardLayout layout = this.currentView.getCurrentModel();
            if (this.shouldShowPreview(key)) {
                this.showKeyPreview((IndexedKey) key);
            } else {
                layout.setKeyHighlight(key, true);
                this.currentView.refresh();
            }
        }
    }

    @Override
    public void onKeyMoved(Key lastKey, Key key) {
        // Repeated move events over the same key are ignored; otherwise the old key's preview or
        // highlight is cleared before the new key's one is shown.
        if (this.currentView != null && key != lastKey && this.settings.isRandomized()) {
            KeyboardLayout layout = this.currentView.getCurrentModel();
            this.hideKeyPreview(lastKey);

            if (this.shouldShowPreview(key)) {
                this.showKeyPreview((IndexedKey) key);
            } else {
                layout.setKeyHighlight(lastKey, false);
                layout.setKeyHighlight(key, true);
                this.currentView.refresh();
            }
        }
    }

    @Override
    public void onKeyReleased(Key key) {
        if (this.currentView != null) {
            KeyboardLayout layout = this.currentView.getCurrentModel();
            // Highlight and preview are cleared before the key's action runs, and the action runs
            // whether or not the settings ask for highlighting.
            if (this.settings.isRandomized()) {
                if (this.shouldShowPreview(key)) {
                    this.hideKeyPreview(key);
                } else {
                    layout.setKeyHighlight(key, false);
                    this.currentView.refresh();
                }
            }

            this.dispatchKeyEvent(key);
        }
    }

    @Override
    public void onKeyRepeated(Key key) {
        // Only DELETE repeats while held, removing one character per repeat.
        if (key.getType() == KeyType.DELETE) {
            if (this.settings.isHideAfterInput()) {
                this.playClickSound();
            }
            this.handleDelete();
        }
    }

    @Override
    public void onKeyCancelled(Key key) {
        if (this.currentView != null) {
            KeyboardLayout layout = this.currentView.getCurrentModel();
            // A cancelled touch clears highlight and preview but dispatches no key action.
            layout.setKeyHighlight(key, false);
            this.currentView.refresh();
            this.hideKeyPreview(key);
        }
    }

    public void show() {
        // Window views may only be touched on the main thread, so calls from other threads are
        // sent to the handler, which runs show() again on the main thread.
        if (!KeyboardController.isMainThread()) {
            // The handler runs show() again on the main thread with message 1.
            this.handler.sendEmptyMessage(1);
            return;
        }
        // Each show reshuffles the layouts and returns to the first family's view and its default
        // layout.
        this.applyDisorder(this.settings.getDisorderType());
        if (this.modelList != null && this.modelList.size() > 0) {
            this.currentView = this.modelList.get(0);
            this.currentView.resetToDefaultModel();
            this.refreshPanel();
        }

        if (KeyboardController.isMainThread()) {
            this.setPanelVisible(true);
        } else {
            this.handler.sendEmptyMessage(1);
        }
    }

    public void hide() {
        if (KeyboardController.isMainThread()) {
            this.setPanelVisible(false);
        } else {
            // Message 2 makes the handler call setPanelVisible(false) on the main thread.
            this.handler.sendEmptyMessage(2);
        }
    }

    public boolean isShowing() {
        return this.visible;
    }

    /**
     * 获得键盘总高度(包含TopView)
     *
     * @return 高度
     */
    public int getTotalHeight() {
        int topHeight = 0;
        int totalHeight = 0;

        // The top bar height counts only when there is a current view, so the total is 0 without
        // one; for example a 40 pixel bar and a 600 pixel layout give 640.
        if (this.topBarView != null) {
            topHeight += this.topBarView.getDesignatedHeight();
        }

        if (this.currentView != null) {
            totalHeight += topHeight;
            totalHeight += (int) this.currentView.getCurrentModel().getHeight();
        }

        return totalHeight;
    }

    /**
     * 键盘高度
     */
    public int getKeyboardHeight() {
        return this.currentView != null ? (int) this.currentView.getCurrentModel().getHeight() : 0;
    }

    public SipKeyboardConfig getSettings() {
        return this.settings;
    }

    public void setListener(SipKeyboardListener listener) {
        this.listener = listener;
    }

    public void applySettings(SipKeyboardConfig settings) {
        // Display mode and keyboard type go first because they rebuild the matrix, which would
        // discard positions and labels set before them.
        this.applyDisplayMode(settings.getDisplayMode());
        this.applyKeyboardType(settings.getKeyboardType());
        this.setDisorderType(settings.getDisorderType());
        this.setShowedCharacters(settings.getPrompt());

        int[] doneKeyIndex = settings.getGridOrderSeed();        // 完成键索引
        int[] deleteKeyIndex = settings.getNormalKeyIndexes();      // 删除键索引
        int[] switchUpperIndex = settings.getSymbolKeyIndexes();
        int[] switchLetterIndex = settings.getLetterKeyIndexes();
        int[] switchSymbolIndex = settings.getUpperKeyIndexes();
        int[] NumberIndex = settings.getNumberKeyIndexes();
        int[] DecimalIndex = settings.getDecimalKeyIndexes();

        // Each index array is read as [x, y] and passed to the setter for its operation, which
        // stores it back into the settings in use.
        if (doneKeyIndex != null) {
            this.setOperationKeyPosition(SIPOperationKeyType.SIP_OPERATION_KEY_DONE, doneKeyIndex[0], doneKeyIndex[1]);
        }

        if (deleteKeyIndex != null) {
            this.setOperationKeyPosition(SIPOperationKeyType.SIP_OPERATION_KEY_DELETE, deleteKeyIndex[0], deleteKeyIndex[1]);
        }

        if (switchUpperIndex != null) {
            this.setOperationKeyPosition(SIPOperationKeyType.SIP_OPERATION_KEY_SWITCH_UPPER, switchUpperIndex[0], switchUpperIndex[1]);
        }

        if (switchLetterIndex != null) {
            this.setOperationKeyPosition(SIPOperationKeyType.SIP_OPERATION_KEY_SWITCH_LETTER, switchLetterIndex[0], switchLetterIndex[1]);
        }

        if (switchSymbolIndex != null) {
            this.setOperationKeyPosition(SIPOperationKeyType.SIP_OPERATION_KEY_SWITCH_SYMBOL, switchSymbolIndex[0], switchSymbolIndex[1]);
        }

        if (NumberIndex != null) {
            // The number key indexes place the done label and the decimal key indexes place the
            // back label.
            this.setDoneText(settings.getSecondaryTitle(), NumberIndex[0], NumberIndex[1]);
        }

        if (DecimalIndex != null) {
            this.setPreviewText(settings.getTertiaryTitle(), DecimalIndex[0], DecimalIndex[1]);
        }

        this.setLetterSymbolEnabled(settings.getAutoConfirm());

        // The given object replaces the settings only at the end; the setters above wrote into the
        // previous settings object.
        this.settings = settings;
    }

    public void setTopBarView(KeyboardTopBarView view) {
        this.topBarView = view;
        this.refreshPanel();
    }

    /**
     * 设置返回键文字信息
     *
     * @param text   文字信息
     * @param indexX 按键索引 X
     * @param indexY 按键索引 Y
     */
    public void setPreviewText(String text, Integer indexX, Integer indexY) {
        // Empty or null text is ignored and leaves the label and stored indexes unchanged.
        if (text == null || text.length() == 0) {
            return;
        }

        this.settings.setTertiaryTitle(text);

        // The indexes are stored only when both are given, but are passed on to every layout
        // either way.
        if (indexX != null && indexY != null) {
            this.settings.setDecimalKeyIndexes(new int[]{indexX, indexY});
        }

        for (int i = 0; i < this.keyModels.length; i++) {
            KeyboardLayout[] keys = this.keyModels[i];
            if (keys != null) {
                for (int j = 0; j < keys.length; j++) {
                    KeyboardLayout keyLayout = keys[j];
                    if (keyLayout != null) {
                        // The label of BACK keys in every layout of every family is updated, and
                        // only the current view is redrawn.
                        keyLayout.updateButtonLabels(KeyType.BACK, 0, text, indexX, indexY);
                    }
                }
            }
        }

        this.currentView.refresh();
    }

    /**
     * 设置 字母表和特殊符号 乱序
     */
    public void setLetterSymbolEnabled(boolean enabled) {
        for (int i = 0; i < this.keyModels.length; i++) {
            KeyboardLayout[] keys = this.keyModels[i];
            if (keys != null) {
                for (int j = 0; j < keys.length; j++) {
                    KeyboardLayout keyLayout = keys[j];
                    if (keyLayout != null) {
                        // Only letter and symbol layouts are affected; digit layouts keep their
                        // shuffled flag, which shouldShowPreview reads to decide between a preview
                        // and a highlight.
                        if (keyLayout.getLayoutType() == KeyboardFamily.LETTER || keyLayout.getLayoutType() == KeyboardFamily.SYMBOL) {
                            keyLayout.setShuffled(enabled);
                        }
                    }
                }
            }
        }

        this.settings.setAutoConfirm(enabled);
    }

    /**
     * 设置完成文字
     *
     * @param text   文字信息
     * @param indexX 按键索引 X
     * @param indexY 按键索引 Y
     */
    public void setDoneText(String text, Integer indexX, Integer indexY) {
        if (text == null || text.length() == 0) {
            return;
        }

        this.settings.setSecondaryTitle(text);

        // As with the back label, the indexes are stored only when both are given.
        if (indexX != null && indexY != null) {
            this.settings.setNumberKeyIndexes(new int[]{indexX, indexY});
        }

        for (int i = 0; i < this.keyModels.length; i++) {
            KeyboardLayout[] keys = this.keyModels[i];
            if (keys != null) {
                for (int j = 0; j < keys.length; j++) {
                    KeyboardLayout keyLayout = keys[j];
                    if (keyLayout != null) {
                        keyLayout.updateButtonLabels(KeyType.DONE, 0, text, indexX, indexY);
                    }
                }
            }
        }

        this.currentView.refresh();
    }

    /**
     * The limit is stored in the settings and also set on the cryptor.
     */
    public void applyInputLimit(int limit) {
        this.getSettings().setInputLimit(limit);
        this.cryptor.setInputLimit(limit);
    }

    /**
     * 设置空格键的显示内容
     */
    public void appendSpace(String text) {
        for (int i = 0; i < this.keyModels.length; i++) {
            KeyboardLayout[] keys = this.keyModels[i];
            if (keys != null) {
                for (int j = 0; j < keys.length; j++) {
                    KeyboardLayout keyLayout = keys[j];
                    if (keyLayout != null) {
                        // A null text puts a plain space label on the key; any other text clears
                        // the label and sets the text as the icon source for the current display
                        // mode.
                        if (text == null) {
                            keyLayout.updateButtonLabels(KeyType.SPACE, 0, " ", null, null);
                        } else {
                            keyLayout.updateButtonLabels(KeyType.SPACE, 0, null, null, null);
                            this.settings.setPrimaryTitle(text);
                            KeyImages.setIconSource(text, this.settings.getDisplayMode());
                        }
                    }
                }
            }
        }
        this.currentView.refresh();
    }

    /**
     * 移除浮动窗口
     */
    public void hideWindows() {
        // Removes both windows without changing the visible flag or calling the listener.
        WindowManager windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        if (this.panelLayout != null && this.panelLayout.getParent() != null) {
            windowManager.removeViewImmediate(this.panelLayout);
        }

        // As in setPanelVisible, the preview container is dropped, so the next preview builds a
        // fresh one and adds it to the window again.
        if (this.previewContainer != null && this.previewContainer.getParent() != null) {
            windowManager.removeViewImmediate(this.previewContainer);
            this.previewContainer.removeAllViews();
            this.previewContainer = null;
        }
    }

    private static class MainHandler extends WeakHandler<KeyboardController> {
        MainHandler(KeyboardController target, Looper looper) {
            super(target, looper);
        }

        @Override
        protected void handleMessage(Message msg, KeyboardController target) {
            // Message 1 reruns show() and message 2 hides the panel, both on the main looper the
            // handler was built with.
            switch (msg.what) {
                case 1:
                    target.show();
                    break;
                case 2:
                    target.setPanelVisible(false);
                    break;
                default:
                    break;
            }
        }
    }

    private static boolean isMainThread() {
        // A thread without a looper gets null from myLooper, so it counts as not the main thread.
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
