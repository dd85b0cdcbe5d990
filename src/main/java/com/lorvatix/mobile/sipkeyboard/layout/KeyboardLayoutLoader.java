/*
 * Builds key-row configurations for an on-screen keyboard from layout descriptions held as JSON
 * strings. The display mode picks the colour set, and the result of DeviceUtils.isLargeScreen
 * picks a full-size or compact variant. getInstance caches one loader and builds a new one
 * whenever the requested keyboard type or display mode differs from the cached one; each
 * construction runs loadLayouts once. loadLayouts fills three fields that must stay in step:
 * layoutArrays lists each group's layout entries, layoutNames names each group, and layoutConfig
 * maps layout names to their parsed JSON, gathered through selectLayoutJson and mergeLayouts.
 * getKeyRows joins these into a two-dimensional KeyboardConfig array with one row per group,
 * building child layouts on top of their parent's JSON.
 */
package com.lorvatix.mobile.sipkeyboard.layout;

import android.content.Context;

import com.lorvatix.mobile.util.DeviceUtils;
import com.lorvatix.mobile.sipkeyboard.DisplayMode;
import com.lorvatix.mobile.sipkeyboard.SIPKeyboardType;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds at most one cached loader for a keyboard type and display mode pair. The fields below are
 * written only by the constructor and by loadLayouts, which only the constructor calls, so a
 * loader's data does not change after getInstance hands it out. A different pair gets a new object
 * rather than a reload of the old one.
 */
public class KeyboardLayoutLoader{

    /**
     * The single cached loader, replaced in getInstance whenever the requested type or display
     * mode differs from the one it was built with. Because it is static it outlives any one
     * caller, and the Context it holds stays reachable for as long as this field points at the
     * loader.
     */
    private static KeyboardLayoutLoader instance;
    /**
     * Context from the call that built this loader, read by the two layout getters to pass to
     * DeviceUtils.isLargeScreen. A getInstance call that reuses the cached loader does not replace
     * it, so the first Context given for a type and mode is the one kept.
     */
    private Context context;
    /**
     * Type this loader was built for. getInstance compares it with each request, and loadLayouts
     * receives the same value to decide how many groups to create and which JSON to parse.
     */
    private SIPKeyboardType keyboardType;
    /**
     * Display mode this loader was built for. It selects between the light and dark JSON in
     * selectLayoutJson and loadLayouts; any value other than LIGHT or DARK leaves the three layout
     * fields null.
     */
    private DisplayMode displayMode;
    /**
     * One entry per layout group, parallel to layoutNames: each is the array of objects with a
     * fileName and an optional parent, read from the grouping table in loadLayouts. An entry is
     * null when the table has no group of that name, and getKeyRows then leaves that row of its
     * result null.
     */
    private JSONArray[] layoutArrays;
    /**
     * Group names parallel to layoutArrays, index for index. getKeyRows turns layoutNames[i] into
     * a KeyboardType for every config built from layoutArrays[i], so the two arrays are filled
     * together and must have the same length.
     */
    private String[] layoutNames;
    /**
     * Map from a layout name, such as CompleteLetterLayout_small, to that layout's JSON body with
     * keyboardParams, keyStyles and keyParams sections. getKeyRows looks up each fileName and
     * parent here, so a name in layoutArrays with no entry here yields a null JSON object for that
     * config.
     */
    private JSONObject layoutConfig;

    /**
     * Private so that instances come only from getInstance. The fields are assigned before
     * loadLayouts runs because loadLayouts and the layout getters read displayMode and context
     * from the fields, not from parameters.
     */
    private KeyboardLayoutLoader(Context context, SIPKeyboardType type, DisplayMode displayMode){
        this.context = context;
        this.keyboardType = type;
        this.displayMode = displayMode;
        // Fills layoutArrays, layoutNames and layoutConfig. Its boolean result is not read here;
        // on failure the fields are left null or partly filled, and getKeyRows returns null only
        // when layoutArrays or layoutConfig is still null.
        loadLayouts(type);
    }

    /**
     * Returns the cached loader when it was built for the same type and display mode, otherwise
     * builds and caches a new one, which parses all the JSON again. Example: asking for
     * QWERT_KEYBOARD in LIGHT, then NUMBER_KEYBOARD in LIGHT, then QWERT_KEYBOARD in LIGHT builds
     * three loaders, because only the most recent one is kept.
     */
    public static KeyboardLayoutLoader getInstance(Context context, SIPKeyboardType type, DisplayMode displayMode){
        // Enum constants are compared by identity, which is exact for enums. The context argument
        // is not part of the check, so a matching cached loader keeps its older Context.
        if(instance == null || instance.keyboardType != type || instance.displayMode != displayMode){
            // The new loader replaces the old one completely; any caller still holding the
            // previous instance keeps working with that object and its own fields.
            instance = new KeyboardLayoutLoader(context, type, displayMode);
        }
        // The returned object is shared: every caller asking for the same type and mode receives
        // this same instance.
        return instance;
    }

    /**
     * Returns the JSON string for one layout group in the current display mode, or null when the
     * mode is neither LIGHT nor DARK. The string can also be empty, as for the digit group, which
     * is why the symbol and digit callers check length as well as null before parsing.
     */
    private String selectLayoutJson(String name){
        // LIGHT and DARK are the only modes with layouts; this branch mirrors the mode check at
        // the start of loadLayouts.
        if(displayMode == DisplayMode.LIGHT){
            return getLightLayout(name);
        }else if(displayMode == DisplayMode.DARK){
            return getDarkLayout(name);
        }
        // Reached only for a mode outside LIGHT and DARK. loadLayouts returns false for such modes
        // before it calls this method, so on that path this null result does not occur.
        return null;
    }

    /**
     * Copies every top-level entry of another whose value is a JSON object into base and returns
     * base itself, changed in place. Keys already in base are overwritten by the later object, so
     * merge order decides which layout wins on a shared name. Example: an empty base merged with
     * the letter JSON gains CompleteLetterLayout_small and CompleteLetterLayout_capital; merging
     * the symbol JSON next adds CompleteSymbolLayout, giving three keys.
     */
    private JSONObject mergeLayouts(JSONObject base, JSONObject another){
        // A null second object leaves base as it is; loadLayouts relies on this for groups whose
        // JSON string was null or empty, such as digit.
        if(another == null){
            return base;
        }
        // keys() walks only the top level, so each layout is copied as one whole object; nothing
        // inside keyboardParams, keyStyles or keyParams is merged key by key.
        Iterator<String> keys = another.keys();
        while (keys.hasNext()){
            String key = keys.next();
            // optJSONObject yields null when the value is not a JSON object, for example a
            // top-level number or string; putOpt then stores nothing, so such entries are dropped
            // rather than copied.
            JSONObject value = another.optJSONObject(key);
            try {
                // With a non-null key and a JSONObject value this puts or replaces the entry. An
                // existing entry of the same name is replaced whole, so nested sections from the
                // earlier object under that name are not kept.
                base.putOpt(key,value);
            } catch (JSONException e) {
                // entries that cannot be stored are skipped
            }
        }
        // Returning the same base object lets loadLayouts assign the result back to layoutConfig
        // after each merge without changing which object the field refers to.
        return base;
    }

    /**
     * Builds the three layout fields for one keyboard type. It first parses a grouping table that
     * maps each group name to an array of fileName and parent pairs, then picks the groups for the
     * type, records them in layoutArrays and layoutNames, and fills layoutConfig with parsed
     * layout JSON from selectLayoutJson. Returns true when the switch finishes and false for an
     * unknown display mode or any JSONException. The parameter shadows the field of the same name;
     * both hold the same value when called from the constructor.
     */
    private boolean loadLayouts(SIPKeyboardType keyboardType){
        // Stays null only when the mode check below fails, and in that case the method returns
        // before using it.
        JSONObject layoutsConfig = null;
        // One try block covers the table, every layout parse and every merge, so the first
        // JSONException abandons the rest of the load.
        try {
            // Grouping table for light mode: letter holds the small layout and the capital layout
            // whose parent is the small one, while symbol, pureDigit, digitId and digitMoney hold
            // one layout each. There is no digit group in this table, so optJSONArray("digit")
            // below gives null.
            if(displayMode == DisplayMode.LIGHT){
                layoutsConfig = new JSONObject("{\"letter\":[{\"fileName\":\"CompleteLetterLayout_small\"},{\"fileName\":\"CompleteLetterLayout_capital\",\"parent\":\"CompleteLetterLayout_small\"}],\"symbol\":[{\"fileName\":\"CompleteSymbolLayout\"}],\"pureDigit\":[{\"fileName\":\"PureDigitLayout\"}],\"digitId\":[{\"fileName\":\"DigitIdLayout\"}],\"digitMoney\":[{\"fileName\":\"DigitMoneyLayout\"}]}");
            }else if(displayMode == DisplayMode.DARK){
                // Dark mode uses a grouping table with the same text as light mode; only the
                // layout JSON from getDarkLayout differs, in its colour values.
                layoutsConfig = new JSONObject("{\"letter\":[{\"fileName\":\"CompleteLetterLayout_small\"},{\"fileName\":\"CompleteLetterLayout_capital\",\"parent\":\"CompleteLetterLayout_small\"}],\"symbol\":[{\"fileName\":\"CompleteSymbolLayout\"}],\"pureDigit\":[{\"fileName\":\"PureDigitLayout\"}],\"digitId\":[{\"fileName\":\"DigitIdLayout\"}],\"digitMoney\":[{\"fileName\":\"DigitMoneyLayout\"}]}");
            }else{
                // A mode other than LIGHT or DARK leaves every layout field null, so getKeyRows on
                // this loader returns null.
                return false;
            }
            // Each case sets layoutArrays and layoutNames with matching lengths and then builds
            // layoutConfig. A type with no case here leaves all three fields untouched, which for
            // a new loader means null, yet the method still returns true. A null type makes the
            // enum switch throw NullPointerException, which the catch below does not handle.
            switch (keyboardType) {
                case QWERT_KEYBOARD:
                    // Three groups indexed 0 letter, 1 symbol, 2 digit; getKeyRows returns its
                    // rows in this order, so row 0 holds the letter layouts.
                    layoutArrays = new JSONArray[3];
                    layoutNames = new String[3];
                    // optJSONArray returns null instead of throwing when a group is absent, so the
                    // slot is filled either way and the array length stays 3.
                    layoutArrays[0] = layoutsConfig.optJSONArray("letter");
                    layoutArrays[1] = layoutsConfig.optJSONArray("symbol");
                    // The grouping table has no digit key, so this slot is null and getKeyRows
                    // leaves row 2 of its result null. Example for QWERT: the result has row 0 of
                    // length 2 (small, capital), row 1 of length 1 (symbol) and row 2 null.
                    layoutArrays[2] = layoutsConfig.optJSONArray("digit");
                    // The names are written in the same index order as the arrays above;
                    // getKeyRows pairs them by index when it sets each config's KeyboardType.
                    layoutNames[0] = "letter";
                    layoutNames[1] = "symbol";
                    layoutNames[2] = "digit";
                    // Starts empty and collects every group's layouts by merging, because this one
                    // keyboard type needs the letter, symbol and digit layouts from a single map.
                    layoutConfig = new JSONObject();

                    // Each group's JSON is fetched separately; its size variant is chosen inside
                    // the getter, independently for each group.
                    String letterJson = selectLayoutJson("letter");
                    // Only null is checked here; both getters always return a non-empty string for
                    // the letter group, since that case sets both variants. Example: in LIGHT mode
                    // with the large-screen check true, this parses the full-size letter JSON into
                    // an object with the keys CompleteLetterLayout_small and
                    // CompleteLetterLayout_capital.
                    JSONObject letterJsonObj = letterJson != null? new JSONObject(letterJson): null;
                    String symbolJson = selectLayoutJson("symbol");
                    // Symbol also skips an empty string, because the JSONObject constructor throws
                    // JSONException on empty input and that would end the whole load.
                    JSONObject symbolJsonObj = symbolJson != null && symbolJson.length() != 0? new JSONObject(symbolJson): null;
                    String digitJson = selectLayoutJson("digit");
                    // Both getters return an empty string for digit in every case, so digitJsonObj
                    // is always null here and the digit merge below leaves layoutConfig unchanged.
                    JSONObject digitJsonObj = digitJson != null && digitJson.length() != 0? new JSONObject(digitJson): null;
                    // Merge order is letter, symbol, digit, and a later group replaces an earlier
                    // one on a shared top-level name. The names in these JSON strings do not
                    // overlap, so the result holds CompleteLetterLayout_small,
                    // CompleteLetterLayout_capital and CompleteSymbolLayout.
                    layoutConfig = mergeLayouts(layoutConfig, letterJsonObj);
                    layoutConfig = mergeLayouts(layoutConfig, symbolJsonObj);
                    layoutConfig = mergeLayouts(layoutConfig, digitJsonObj);
                    break;
                case NUMBER_KEYBOARD:
                    // Single-group types keep one row, named after the group so that getKeyRows
                    // can map it through KeyboardType.fromName.
                    layoutArrays = new JSONArray[1];
                    layoutNames = new String[1];
                    // pureDigit exists in the grouping table, so this slot is a one-element array
                    // naming PureDigitLayout.
                    layoutArrays[0] = layoutsConfig.optJSONArray("pureDigit");
                    layoutNames[0] = "pureDigit";
                    // Unlike the QWERT case, the JSON is parsed without a null or empty check. For
                    // pureDigit both getters always return a filled string, either the full or the
                    // compact PureDigitLayout JSON, so the parse yields one key, PureDigitLayout.
                    String pureDigitJson = selectLayoutJson("pureDigit");
                    // Replaces layoutConfig outright instead of merging, since only one layout is
                    // needed. A parse failure throws JSONException, caught below, after
                    // layoutArrays and layoutNames are already set.
                    layoutConfig = new JSONObject(pureDigitJson);
                    break;
                case NUMBER_DECIMAL_KEYBOARD:
                    // Same steps as the pureDigit case with the digitMoney group; its JSON holds
                    // one DigitMoneyLayout entry whose digitTitles include a decimal point.
                    layoutArrays = new JSONArray[1];
                    layoutNames = new String[1];
                    layoutArrays[0] = layoutsConfig.optJSONArray("digitMoney");
                    layoutNames[0] = "digitMoney";
                    String digitMoneyJson = selectLayoutJson("digitMoney");
                    // The digitMoney case in both getters always returns a filled string, compact
                    // or full, so this parse has input in either display mode.
                    layoutConfig = new JSONObject(digitMoneyJson);
                    break;
                case IDENTITY_KEYBOARD:
                    // Same steps with the digitId group; its JSON holds one DigitIdLayout entry
                    // whose digitTitles include an X.
                    layoutArrays = new JSONArray[1];
                    layoutNames = new String[1];
                    layoutArrays[0] = layoutsConfig.optJSONArray("digitId");
                    layoutNames[0] = "digitId";
                    String digitIdJson = selectLayoutJson("digitId");
                    // As with the other numeric types, layoutConfig ends with a single key, here
                    // DigitIdLayout, matching the fileName listed in the group's array.
                    layoutConfig = new JSONObject(digitIdJson);
                    break;
            }
            // Reached after any case, or after no case at all, so true means the table parsed and
            // nothing threw, not that the layout fields are filled.
            return true;
        } catch (JSONException e) {
            // malformed layout JSON: report failure below
        }
        // Reached only through the catch, after a JSONException from the table, a layout string or
        // a put. Fields assigned before the throw keep their values, for example layoutArrays,
        // layoutNames and an empty layoutConfig in the QWERT case.
        return false;
    }

    /**
     * Returns the light-mode JSON for one group name: the full-size variant when
     * DeviceUtils.isLargeScreen returns true and such a variant exists, otherwise the compact one.
     * Letter and symbol always define both variants; pureDigit, digitId and digitMoney build the
     * full variant only when it will be used; digit has an empty string for both. An unknown name
     * matches no case, leaves both strings null and returns null.
     */
    private String getLightLayout(String key){
        // This initial value is always overwritten at the end; the method returns whichever
        // variant string is chosen, which is null for an unknown key.
        String json = "";
        // Stays null when a case does not build a full variant, which the check after the switch
        // treats the same as an empty string.
        String fullStyleJson = null;
        // Assigned by every known case; stays null only for a name that matches no case.
        String simpleStyleJson = null;
        // Starts as the screen check and can only be turned off below, when the group has no
        // usable full variant; it is never turned on when the check returned false.
        boolean hasFullStyle = DeviceUtils.isLargeScreen(context);
        // Switching on a String compares with equals, so the group names must match exactly,
        // including case, such as pureDigit.
        switch (key){
            // The figures in both letter variants add up across a row: the full one has 10 × 137
            // key width + 9 × 16 keySpacing + 2 × 8 leftMargin = 1530, its declared width, and 4 ×
            // 106 key height + 3 × 16 rowSpacing + 16 topMargin + 8 bottomMargin = 496, its
            // declared height. Row 3 keeps the same inner total of 1514 with 2 × 213.5 + 7 × 137 +
            // 8 × 16.
            case "letter":
                // Full-size letter layouts. The small layout is complete, while the capital layout
                // lists only its id, upper-case letterTitles, a swapped capslock image pair and
                // target 11; getKeyRows starts its config from the small layout and then applies
                // this object. The targets pair up with ids: the small layout's capslock target 12
                // is the capital layout's id, the capital's target 11 is the small layout's id,
                // and the switch target 2 is the symbol layout's id. Columns [10,10,10,9] sum to
                // 39, the 10 digitTitles and 26 letterTitles plus the capslock, switch and delete
                // entries.
                fullStyleJson = "{" +
                    "\"CompleteLetterLayout_small\":{" +
                        "\"keyboardParams\":{" +
                            "\"id\":11," +
                            "\"width\":1530," +
                            "\"height\":496," +
                            "\"rowNumber\":4," +
                            "\"topMargin\":16," +
                            "\"leftMargin\":8," +
                            "\"bottomMargin\":8," +
                            "\"keySpacing\":16," +         //水平间距
                            "\"rowSpacing\":16," +         //垂直间距
                            "\"isShowBubble\":false," +
                            "\"backgroundColor\":\"#DCE0E5\"," +
                            "\"digitTitles\":\"1234567890\"," +
                            "\"letterTitles\":\"qwertyuiopasdfghjklzxcvbnm\"," +
                            "\"columns\":[10,10,10,9]" +
                        "},"+
                        "\"keyStyles\":{" +
                            "\"normalInputKey\":{" +
                                "\"backgroundColor\":[\"#FFFFFF\",\"#B8BDC6\"]," +
                                "\"color\":[\"#000000\",\"#000000\"]," +
                                "\"fontName\":\"SFUIDisplay-Regular\"," +
                                "\"fontSize\":56," +
                                "\"cornerRadius\":5," +
                                "\"shadowColor\":\"#848689\"," +
                                "\"shadowOffset\":\"0,1\"" +
                            "},"+
                            "\"normalFunctionKey\":{" +
                                "\"backgroundColor\":[\"#B8BDC6\",\"#A4AAB5\"]," +
                                "\"color\":[\"#000000\",\"#000000\"]," +
                                "\"fontName\":\"SFUIDisplay-Regular\"," +
                                "\"fontSize\":40," +
                                "\"cornerRadius\":5," +
                                "\"shadowColor\":\"#848689\"," +
                                "\"shadowOffset\":\"0,1\"" +
                            "},"+
                            "\"key_2_0\":{" +
                                "\"image\":[\"complete_capslock_normal\",\"complete_capslock_highlight\"]" +
                            "},"+
                            "\"key_3_0\":{" +
                                "\"title\":\"#+=\"" +
                            "},"+
                            "\"key_3_8\":{" +
                                "\"image\":[\"complete_delete_normal\",\"complete_delete_highlight\"]" +
                            "}"+
                        "},"+
                        "\"keyParams\":{"+
                            "\"normalInputKey\":{" +
                                "\"width\":137," +
                                "\"height\":106" +
                            "},"+
                            "\"normalFunctionKey\":{" +
                                "\"width\":137," +
                                "\"height\":106" +
                            "},"+
                            "\"key_0_0_9\":{" +
                                "\"type\":\"digit\"" +
                            "},"+
                            "\"key_1_0_9\":{" +
                                "\"type\":\"letter\"" +
                            "},"+
                            "\"key_2_1_9\":{" +
                                "\"type\":\"letter\"" +
                            "},"+
                            "\"key_2_0\":{" +
                                "\"type\":\"capslock\"," +
                                "\"target\":12" +
                            "},"+
                            "\"key_3_1_7\":{" +
                                "\"type\":\"letter\"" +
                            "},"+
                            "\"key_3_0\":{" +
                                "\"type\":\"switch\"," +
                                "\"width\":213.5," +
                                "\"target\":2" +
                            "},"+
                            "\"key_3_8\":{" +
                                "\"width\":213.5," +
                                "\"type\":\"delete\"" +
                            "}"+
                        "}"+
                    "},"+
                    "\"CompleteLetterLayout_capital\":{" +
                        "\"keyboardParams\":{" +
                            "\"id\":12," +
                            "\"letterTitles\":\"QWERTYUIOPASDFGHJKLZXCVBNM\"" +
                        "},"+
                        "\"keyStyles\":{" +
                            "\"key_2_0\":{" +
                                "\"image\":[\"complete_capslock_highlight\",\"complete_capslock_normal\"]" +
                            "}"+
                        "},"+
                        "\"keyParams\":{" +
                            "\"key_2_0\":{" +
                                "\"target\":11" +
                            "}"+
                        "}"+
                    "}"+
                    "}";
                // Compact letter variant with the same structure, ids and targets but smaller
                // sizes, isShowBubble set to true, and bubble settings on the keys at the row
                // ends. Its figures add up the same way: 10 × 63 + 9 × 12 + 2 × 6 = 750 and 4 × 84
                // + 3 × 24 + 16 + 8 = 432.
                simpleStyleJson = "{" +
                    "\"CompleteLetterLayout_small\":{" +
                    "\"keyboardParams\":{" +
                    "\"id\":11," +
                    "\"width\":750," +
                    "\"height\":432," +
                    "\"rowNumber\":4," +
                    "\"topMargin\":16," +
                    "\"leftMargin\":6," +
                    "\"bottomMargin\":8," +
                    "\"keySpacing\":12," +
                    "\"rowSpacing\":24," +
                    "\"isShowBubble\":true," +
                    "\"backgroundColor\":\"#DCE0E5\"," +
                    "\"digitTitles\":\"1234567890\"," +
                    "\"letterTitles\":\"qwertyuiopasdfghjklzxcvbnm\"," +
                    "\"columns\":[10,10,10,9]" +
                    "},"+
                    "\"keyStyles\":{" +
                    "\"normalInputKey\":{" +
                    "\"backgroundColor\":[\"#FFFFFF\",\"#B8BDC6\"]," +
                    "\"color\":[\"#000000\",\"#000000\"]," +
                    "\"fontName\":\"SFUIDisplay-Regular\"," +
                    "\"fontSize\":48," +
                    "\"cornerRadius\":5," +
                    "\"shadowColor\":\"#848689\"," +
                    "\"shadowOffset\":\"0,1\"," +
                    "\"bubblePaddingTop\":80," +
                    "\"bubblePaddingLeft\":70," +
                    "\"bubbleFontSize\":72," +
                    "\"bubbleFontName\":\"SFUIDisplay-Regular\"" +
                    "},"+
                    "\"normalFunctionKey\":{" +
                    "\"backgroundColor\":[\"#B8BDC6\",\"#A4AAB5\"]," +
                    "\"color\":[\"#000000\",\"#000000\"]," +
                    "\"fontName\":\"SFUIDisplay-Regular\"," +
                    "\"fontSize\":36," +
                    "\"cornerRadius\":5," +
                    "\"shadowColor\":\"#848689\"," +
                    "\"shadowOffset\":\"0,1\"" +
                    "},"+
                    "\"key_0_0\":{" +
                    "\"bubbleType\":\"left\"," +
                    "\"bubblePaddingLeft\":60" +
                    "},"+
                    "\"key_0_9\":{" +
                    "\"bubbleType\":\"right\"," +
                    "\"bubblePaddingLeft\":70" +
                    "},"+
                    "\"key_1_0\":{" +
                    "\"bubbleType\":\"left\"," +
                    "\"bubblePaddingLeft\":60" +
                    "},"+
                    "\"key_1_9\":{" +
                    "\"bubbleType\":\"right\"," +
                    "\"bubblePaddingLeft\":70" +
                    "},"+
                    "\"key_2_0\":{" +
                    "\"image\":[\"complete_capslock_normal\",\"complete_capslock_highlight\"]" +
                    "},"+
                    "\"key_2_9\":{" +
                    "\"bubbleType\":\"right\"," +
                    "\"bubblePaddingLeft\":70" +
                    "},"+
                    "\"key_3_0\":{" +
                    "\"title\":\"#+=\"" +
                    "},"+
                    "\"key_3_8\":{" +
                    "\"image\":[\"complete_delete_normal\",\"complete_delete_highlight\"]" +
                    "}"+
                    "},"+
                    "\"keyParams\":{"+
                    "\"normalInputKey\":{" +
                    "\"width\":63," +
                    "\"height\":84" +
                    "},"+
                    "\"normalFunctionKey\":{" +
                    "\"width\":63," +
                    "\"height\":84" +
                    "},"+
                    "\"key_0_0_9\":{" +
                    "\"type\":\"digit\"" +
                    "},"+
                    "\"key_1_0_9\":{" +
                    "\"type\":\"letter\"" +
                    "},"+
                    "\"key_2_1_9\":{" +
                    "\"type\":\"letter\"" +
                    "},"+
                    "\"key_2_0\":{" +
                    "\"type\":\"capslock\"," +
                    "\"target\":12" +
                    "},"+
                    "\"key_3_1_7\":{" +
                    "\"type\":\"letter\"" +
                    "},"+
                    "\"key_3_0\":{" +
                    "\"type\":\"switch\"," +
                    "\"width\":100.5," +
                    "\"target\":2" +
                    "},"+
                    "\"key_3_8\":{" +
                    "\"width\":100.5," +
                    "\"type\":\"delete\"" +
                    "}"+
                    "}"+
                    "},"+
                    "\"CompleteLetterLayout_capital\":{" +
                    "\"keyboardParams\":{" +
                    "\"id\":12," +
                    "\"letterTitles\":\"QWERTYUIOPASDFGHJKLZXCVBNM\"" +
                    "},"+
                    "\"keyStyles\":{" +
                    "\"key_2_0\":{" +
                    "\"image\":[\"complete_capslock_highlight\",\"complete_capslock_normal\"]" +
                    "}"+
                    "},"+
                    "\"keyParams\":{" +
                    "\"key_2_0\":{" +
                    "\"target\":11" +
                    "}"+
                    "}"+
                    "}"+
                    "}";
                // Both letter strings are always set, so for this group the choice after the
                // switch depends only on the screen check.
                break;
            // Symbol variants: columns [10,9,8,7] sum to 34, the 32 characters of symbolTitles
            // plus the back and delete entries. The title string is escaped twice, once for Java
            // and once for JSON, so the parsed value holds one double quote and one backslash. Row
            // 3 of the full variant adds up to the same 1514 inner width: 2 × 213.5 + 5 × 167.6 +
            // 4 × 16 + 2 × 92.5.
            case "symbol":
                // Full-size symbol layout, id 2, the target of the letter layout's switch key,
                // with a back key whose target 11 is the small letter layout. The first-key
                // leftMargin of a shorter row equals half its shortfall plus the keyboard
                // leftMargin: row 1 has 9 × 137 + 8 × 16 = 1361, and (1514 − 1361) / 2 + 8 = 84.5;
                // row 2 has 8 × 137 + 7 × 16 = 1208, and (1514 − 1208) / 2 + 8 = 161.
                fullStyleJson = "{" +
                    "\"CompleteSymbolLayout\":{" +
                        "\"keyboardParams\":{" +
                            "\"id\":2," +
                            "\"width\":1530," +
                            "\"height\":496," +
                            "\"rowNumber\":4," +
                            "\"topMargin\":16," +
                            "\"leftMargin\":8," +
                            "\"bottomMargin\":8," +
                            "\"keySpacing\":16," +
                            "\"rowSpacing\":16," +
                            "\"isShowBubble\":false," +
                            "\"backgroundColor\":\"#DCE0E5\"," +
                            "\"symbolTitles\":\"!@#$%^&*()-_+{}[]<>:;\\\"',.?=/\\\\|~`\"," +
                            "\"columns\":[10,9,8,7]" +
                        "},"+
                        "\"keyStyles\":{" +
                            "\"normalInputKey\":{" +
                                "\"backgroundColor\":[\"#FFFFFF\",\"#B8BDC6\"]," +
                                "\"color\":[\"#000000\",\"#000000\"]," +
                                "\"fontName\":\"SFUIDisplay-Regular\"," +
                                "\"fontSize\":56," +
                                "\"cornerRadius\":5," +
                                "\"shadowColor\":\"#848689\"," +
                                "\"shadowOffset\":\"0,1\"" +
                            "},"+
                            "\"normalFunctionKey\":{" +
                                "\"backgroundColor\":[\"#B8BDC6\",\"#A4AAB5\"]," +
                                "\"color\":[\"#000000\",\"#000000\"]," +
                                "\"fontName\":\"SFUIDisplay-Regular\"," +
                                "\"fontSize\":40," +
                                "\"cornerRadius\":5," +
                                "\"shadowColor\":\"#848689\"," +
                                "\"shadowOffset\":\"0,1\"" +
                            "},"+
                            "\"key_3_0\":{" +
                                "\"title\":\"abc\"" +
                            "},"+
                            "\"key_3_6\":{" +
                                "\"image\":[\"complete_delete_normal\",\"complete_delete_highlight\"]" +
                            "}"+
                        "},"+
                        "\"keyParams\":{"+
                            "\"normalInputKey\":{" +
                                "\"width\":137," +
                                "\"height\":106" +
                            "},"+
                            "\"normalFunctionKey\":{" +
                                "\"width\":137," +
                                "\"height\":106" +
                            "},"+
                            "\"key_0_0_9\":{" +
                                "\"type\":\"symbol\"" +
                            "},"+
                            "\"key_1_0\":{" +
                                "\"type\":\"symbol\"," +
                                "\"leftMargin\":84.5" +
                            "},"+
                            "\"key_1_1_8\":{" +
                                "\"type\":\"symbol\"" +
                            "},"+
                            "\"key_2_0\":{" +
                                "\"type\":\"symbol\"," +
                                "\"leftMargin\":161" +
                            "},"+
                            "\"key_2_1_7\":{" +
                                "\"type\":\"symbol\"" +
                            "},"+
                            "\"key_3_2_5\":{" +
                                "\"type\":\"symbol\"," +
                                "\"width\":167.6" +
                            "},"+
                            "\"key_3_1\":{" +
                                "\"type\":\"symbol\"," +
                                "\"leftMargin\":92.5," +
                                "\"width\":167.6" +
                            "},"+
                            "\"key_3_0\":{" +
                                "\"type\":\"back\"," +
                                "\"width\":213.5," +
                                "\"target\":11" +
                            "},"+
                            "\"key_3_6\":{" +
                                "\"width\":213.5," +
                                "\"type\":\"delete\"," +
                                "\"leftMargin\":92.5" +
                            "}"+
                        "}"+
                    "}"+
                    "}";
                // Compact symbol variant. The same rule gives its first-key margins: row 1 has 9 ×
                // 63 + 8 × 12 = 663, and (738 − 663) / 2 + 6 = 43.5; row 2 has 8 × 63 + 7 × 12 =
                // 588, and (738 − 588) / 2 + 6 = 81.
                simpleStyleJson = "{" +
                    "\"CompleteSymbolLayout\":{" +
                    "\"keyboardParams\":{" +
                    "\"id\":2," +
                    "\"width\":750," +
                    "\"height\":432," +
                    "\"rowNumber\":4," +
                    "\"topMargin\":16," +
                    "\"leftMargin\":6," +
                    "\"bottomMargin\":8," +
                    "\"keySpacing\":12," +
                    "\"rowSpacing\":24," +
                    "\"isShowBubble\":true," +
                    "\"backgroundColor\":\"#DCE0E5\"," +
                    "\"symbolTitles\":\"!@#$%^&*()-_+{}[]<>:;\\\"',.?=/\\\\|~`\"," +
                    "\"columns\":[10,9,8,7]" +
                    "},"+
                    "\"keyStyles\":{" +
                    "\"normalInputKey\":{" +
                    "\"backgroundColor\":[\"#FFFFFF\",\"#B8BDC6\"]," +
                    "\"color\":[\"#000000\",\"#000000\"]," +
                    "\"fontName\":\"SFUIDisplay-Regular\"," +
                    "\"fontSize\":48," +
                    "\"cornerRadius\":5," +
                    "\"shadowColor\":\"#848689\"," +
                    "\"shadowOffset\":\"0,1\"," +
                    "\"bubblePaddingTop\":80," +
                    "\"bubblePaddingLeft\":70," +
                    "\"bubbleFontSize\":72," +
                    "\"bubbleFontName\":\"SFUIDisplay-Regular\"" +
                    "},"+
                    "\"normalFunctionKey\":{" +
                    "\"backgroundColor\":[\"#B8BDC6\",\"#A4AAB5\"]," +
                    "\"color\":[\"#000000\",\"#000000\"]," +
                    "\"fontName\":\"SFUIDisplay-Regular\"," +
                    "\"fontSize\":36," +
                    "\"cornerRadius\":5," +
                    "\"shadowColor\":\"#848689\"," +
                    "\"shadowOffset\":\"0,1\"" +
                    "},"+
                    "\"key_0_0\":{" +
                    "\"bubbleType\":\"left\"," +
                    "\"bubblePaddingLeft\":60" +
                    "},"+
                    "\"key_0_9\":{" +
                    "\"bubbleType\":\"right\"," +
                    "\"bubblePaddingLeft\":70" +
                    "},"+
                    "\"key_3_0\":{" +
                    "\"title\":\"abc\"" +
                    "},"+
                    "\"key_3_6\":{" +
                    "\"image\":[\"complete_delete_normal\",\"complete_delete_highlight\"]" +
                    "}"+
                    "},"+
                    "\"keyParams\":{"+
                    "\"normalInputKey\":{" +
                    "\"width\":63," +
                    "\"height\":84" +
                    "},"+
                    "\"normalFunctionKey\":{" +
                    "\"width\":63," +
                    "\"height\":84" +
                    "},"+
                    "\"key_0_0_9\":{" +
                    "\"type\":\"symbol\"" +
                    "},"+
                    "\"key_1_0\":{" +
                    "\"type\":\"symbol\"," +
                    "\"leftMargin\":43.5" +
                    "},"+
                    "\"key_1_1_8\":{" +
                    "\"type\":\"symbol\"" +
                    "},"+
                    "\"key_2_0\":{" +
                    "\"type\":\"symbol\"," +
                    "\"leftMargin\":81" +
                    "},"+
                    "\"key_2_1_7\":{" +
                    "\"type\":\"symbol\"" +
                    "},"+
                    "\"key_3_2_5\":{" +
                    "\"type\":\"symbol\"," +
                    "\"width\":78" +
                    "},"+
                    "\"key_3_1\":{" +
                    "\"type\":\"symbol\"," +
                    "\"leftMargin\":49.5," +
                    "\"width\":78" +
                    "},"+
                    "\"key_3_0\":{" +
                    "\"type\":\"back\"," +
                    "\"width\":100.5," +
                    "\"target\":11" +
                    "},"+
                    "\"key_3_6\":{" +
                    "\"width\":100.5," +
                    "\"type\":\"delete\"," +
                    "\"leftMargin\":49" +
                    "}"+
                    "}"+
                    "}"+
                    "}";
                break;
            // The digit group has no layout in either variant: both strings end up empty, so the
            // method returns an empty string and loadLayouts skips parsing it.
            case "digit":
                if(hasFullStyle) {
                    // With the screen check true, fullStyleJson becomes empty rather than staying
                    // null; either way the full variant is unusable and the compact empty string
                    // is returned.
                    fullStyleJson = "";
                }
                simpleStyleJson = "";
                if(fullStyleJson == null || fullStyleJson.length() == 0 || fullStyleJson.equals("{}")){
                    hasFullStyle = false;
                }
                break;
            // For this and the two groups after it, the full variant is built only when the screen
            // check passed, leaving fullStyleJson null otherwise so that the check after the
            // switch picks the compact string. In the full variant, 3 × 494 + 2 × 16 = 1514 across
            // a row, and the bottom row's first key has leftMargin 518 = 494 + 16 + 8.
            case "pureDigit":
                if(hasFullStyle) {
                    // PureDigitLayout, id 5: columns [3,3,3,2] sum to 11, the ten digitTitles plus
                    // the delete entry, and the heights give 4 × 106 + 3 × 16 + 16 + 8 = 496.
                    fullStyleJson = "{" +
                            "\"PureDigitLayout\":{" +
                            "\"keyboardParams\":{" +
                            "\"id\":5," +
                            "\"width\":1530," +
                            "\"height\":496," +
                            "\"rowNumber\":4," +
                            "\"topMargin\":16," +
                            "\"leftMargin\":8," +
                            "\"bottomMargin\":8," +
                            "\"keySpacing\":16," +
                            "\"rowSpacing\":16," +
                            "\"isShowBubble\":false," +
                            "\"backgroundColor\":\"#DCE0E5\"," +
                            "\"digitTitles\":\"1234567890\"," +
                            "\"columns\":[3,3,3,2]" +
                            "},"+
                            "\"keyStyles\":{" +
                            "\"normalInputKey\":{" +
                            "\"backgroundColor\":[\"#FFFFFF\",\"#B8BDC6\"]," +
                            "\"color\":[\"#000000\",\"#000000\"]," +
                            "\"fontName\":\"SFUIDisplay-Regular\"," +
                            "\"fontSize\":56," +
                            "\"cornerRadius\":5," +
                            "\"shadowColor\":\"#848689\"," +
                            "\"shadowOffset\":\"0,1\"" +
                            "},"+
                            "\"normalFunctionKey\":{" +
                            "\"backgroundColor\":[\"#B8BDC6\",\"#A4AAB5\"]," +
                            "\"color\":[\"#000000\",\"#000000\"]," +
                            "\"fontName\":\"SFUIDisplay-Regular\"," +
                            "\"fontSize\":40," +
                            "\"cornerRadius\":5," +
                            "\"shadowColor\":\"#848689\"," +
                            "\"shadowOffset\":\"0,1\"" +
                            "},"+
                            "\"key_3_1\":{" +
                            "\"image\":[\"digit_delete_normal\",\"digit_delete_highlight\"]" +
                            "}"+
                            "},"+
                            "\"keyParams\":{" +
                            "\"normalInputKey\":{" +
                            "\"width\":494," +
                            "\"height\":106" +
                            "},"+
                            "\"normalFunctionKey\":{" +
                            "\"width\":494," +
                            "\"height\":106" +
                            "},"+
                            "\"key_0_0_2\":{" +
                            "\"type\":\"digit\"" +
                            "},"+
                            "\"key_1_0_2\":{" +
                            "\"type\":\"digit\"" +
                            "},"+
                            "\"key_2_0_2\":{" +
                            "\"type\":\"digit\"" +
                            "},"+
                            "\"key_3_0\":{" +
                            "\"type\":\"digit\"," +
                            "\"leftMargin\":518" +
                            "},"+
                            "\"key_3_1\":{" +
                            "\"type\":\"delete\"" +
                            "}"+
                            "}"+
                            "}"+
                            "}";
                }
                // Compact PureDigitLayout, always built: 3 × 238 + 2 × 12 + 2 × 6 = 750 across, 4
                // × 95 + 3 × 12 + 10 + 6 = 432 down, and the bottom row's first leftMargin 256 =
                // 238 + 12 + 6.
                simpleStyleJson = "{" +
                    "\"PureDigitLayout\":{" +
                    "\"keyboardParams\":{" +
                    "\"id\":5," +
                    "\"width\":750," +
                    "\"height\":432," +
                    "\"rowNumber\":4," +
                    "\"topMargin\":10," +
                    "\"leftMargin\":6," +
                    "\"bottomMargin\":6," +
                    "\"keySpacing\":12," +
                    "\"rowSpacing\":12," +
                    "\"isShowBubble\":false," +
                    "\"backgroundColor\":\"#DCE0E5\"," +
                    "\"digitTitles\":\"1234567890\"," +
                    "\"columns\":[3,3,3,2]" +
                    "},"+
                    "\"keyStyles\":{" +
                    "\"normalInputKey\":{" +
                    "\"backgroundColor\":[\"#FFFFFF\",\"#B8BDC6\"]," +
                    "\"color\":[\"#000000\",\"#000000\"]," +
                    "\"fontName\":\"SFUIDisplay-Regular\"," +
                    "\"fontSize\":48," +
                    "\"cornerRadius\":5," +
                    "\"shadowColor\":\"#848689\"," +
                    "\"shadowOffset\":\"0,1\"" +
                    "},"+
                    "\"normalFunctionKey\":{" +
                    "\"backgroundColor\":[\"#B8BDC6\",\"#A4AAB5\"]," +
                    "\"color\":[\"#000000\",\"#000000\"]," +
                    "\"fontName\":\"SFUIDisplay-Regular\"," +
                    "\"fontSize\":36," +
                    "\"cornerRadius\":5," +
                    "\"shadowColor\":\"#848689\"," +
                    "\"shadowOffset\":\"0,1\"" +
                    "},"+
                    "\"key_3_1\":{" +
                    "\"image\":[\"digit_delete_normal\",\"digit_delete_highlight\"]" +
                    "}"+
                    "},"+
                    "\"keyParams\":{" +
                    "\"normalInputKey\":{" +
                    "\"width\":238," +
                    "\"height\":95" +
                    "},"+
                    "\"normalFunctionKey\":{" +
                    "\"width\":238," +
                    "\"height\":95" +
                    "},"+
                    "\"key_0_0_2\":{" +
                    "\"type\":\"digit\"" +
                    "},"+
                    "\"key_1_0_2\":{" +
                    "\"type\":\"digit\"" +
                    "},"+
                    "\"key_2_0_2\":{" +
                    "\"type\":\"digit\"" +
                    "},"+
                    "\"key_3_0\":{" +
                    "\"type\":\"digit\"," +
                    "\"leftMargin\":256" +
                    "},"+
                    "\"key_3_1\":{" +
                    "\"type\":\"delete\"" +
                    "}"+
                    "}"+
                    "}"+
                    "}";
                break;
            case "digitId":
                if(hasFullStyle) {
                    // DigitIdLayout, id 3, full variant built only when the screen check passed:
                    // columns [3,3,3,3] sum to 12, the eleven characters of digitTitles plus
                    // delete. Its bottom row marks the first key with positionFixed instead of
                    // giving a leftMargin.
                    fullStyleJson = "{" +
                            "\"DigitIdLayout\":{" +
                            "\"keyboardParams\":{" +
                            "\"id\":3," +
                            "\"width\":1530," +
                            "\"height\":496," +
                            "\"rowNumber\":4," +
                            "\"topMargin\":16," +
                            "\"leftMargin\":8," +
                            "\"bottomMargin\":8," +
                            "\"keySpacing\":16," +
                            "\"rowSpacing\":16," +
                            "\"isShowBubble\":false," +
                            "\"backgroundColor\":\"#DCE0E5\"," +
                            "\"digitTitles\":\"123456789X0\"," +
                            "\"columns\":[3,3,3,3]" +
                            "},"+
                            "\"keyStyles\":{" +
                            "\"normalInputKey\":{" +
                            "\"backgroundColor\":[\"#FFFFFF\",\"#B8BDC6\"]," +
                            "\"color\":[\"#000000\",\"#000000\"]," +
                            "\"fontName\":\"SFUIDisplay-Regular\"," +
                            "\"fontSize\":56," +
                            "\"cornerRadius\":5," +
                            "\"shadowColor\":\"#848689\"," +
                            "\"shadowOffset\":\"0,1\"" +
                            "},"+
                            "\"normalFunctionKey\":{" +
                            "\"backgroundColor\":[\"#B8BDC6\",\"#A4AAB5\"]," +
                            "\"color\":[\"#000000\",\"#000000\"]," +
                            "\"fontName\":\"SFUIDisplay-Regular\"," +
                            "\"fontSize\":40," +
                            "\"cornerRadius\":5," +
                            "\"shadowColor\":\"#848689\"," +
                            "\"shadowOffset\":\"0,1\"" +
                            "},"+
                            "\"key_3_2\":{" +
                            "\"image\":[\"digit_delete_normal\",\"digit_delete_highlight\"]" +
                            "}"+
                            "},"+
                            "\"keyParams\":{" +
                            "\"normalInputKey\":{" +
                            "\"width\":494," +
                            "\"height\":106" +
                            "},"+
                            "\"normalFunctionKey\":{" +
                            "\"width\":494," +
                            "\"height\":106" +
                            "},"+
                            "\"key_0_0_2\":{" +
                            "\"type\":\"digit\"" +
                            "},"+
                            "\"key_1_0_2\":{" +
                            "\"type\":\"digit\"" +
                            "},"+
                            "\"key_2_0_2\":{" +
                            "\"type\":\"digit\"" +
                            "},"+
                            "\"key_3_0\":{" +
                            "\"type\":\"digit\"," +
                            "\"positionFixed\":true" +
                            "},"+
                            "\"key_3_1\":{" +
                            "\"type\":\"digit\"" +
                            "},"+
                            "\"key_3_2\":{" +
                            "\"type\":\"delete\"" +
                            "}"+
                            "}"+
                            "}"+
                            "}";
                }
                // Compact DigitIdLayout with the same keys and the compact key size of 238 by 95;
                // always built so that a result exists when the full variant is not.
                simpleStyleJson = "{" +
                    "\"DigitIdLayout\":{" +
                    "\"keyboardParams\":{" +
                    "\"id\":3," +
                    "\"width\":750," +
                    "\"height\":432," +
                    "\"rowNumber\":4," +
                    "\"topMargin\":10," +
                    "\"leftMargin\":6," +
                    "\"bottomMargin\":6," +
                    "\"keySpacing\":12," +
                    "\"rowSpacing\":12," +
                    "\"isShowBubble\":false," +
                    "\"backgroundColor\":\"#DCE0E5\"," +
                    "\"digitTitles\":\"123456789X0\"," +
                    "\"columns\":[3,3,3,3]" +
                    "},"+
                    "\"keyStyles\":{" +
                    "\"normalInputKey\":{" +
                    "\"backgroundColor\":[\"#FFFFFF\",\"#B8BDC6\"]," +
                    "\"color\":[\"#000000\",\"#000000\"]," +
                    "\"fontName\":\"SFUIDisplay-Regular\"," +
                    "\"fontSize\":48," +
                    "\"cornerRadius\":5," +
                    "\"shadowColor\":\"#848689\"," +
                    "\"shadowOffset\":\"0,1\"" +
                    "},"+
                    "\"normalFunctionKey\":{" +
                    "\"backgroundColor\":[\"#B8BDC6\",\"#A4AAB5\"]," +
                    "\"color\":[\"#000000\",\"#000000\"]," +
                    "\"fontName\":\"SFUIDisplay-Regular\"," +
                    "\"fontSize\":36," +
                    "\"cornerRadius\":5," +
                    "\"shadowColor\":\"#848689\"," +
                    "\"shadowOffset\":\"0,1\"" +
                    "},"+
                    "\"key_3_2\":{" +
                    "\"image\":[\"digit_delete_normal\",\"digit_delete_highlight\"]" +
                    "}"+
                    "},"+
                    "\"keyParams\":{" +
                    "\"normalInputKey\":{" +
                    "\"width\":238," +
                    "\"height\":95" +
                    "},"+
                    "\"normalFunctionKey\":{" +
                    "\"width\":238," +
                    "\"height\":95" +
                    "},"+
                    "\"key_0_0_2\":{" +
                    "\"type\":\"digit\"" +
                    "},"+
                    "\"key_1_0_2\":{" +
                    "\"type\":\"digit\"" +
                    "},"+
                    "\"key_2_0_2\":{" +
                    "\"type\":\"digit\"" +
                    "},"+
                    "\"key_3_0\":{" +
                    "\"type\":\"digit\"," +
                    "\"positionFixed\":true" +
                    "},"+
                    "\"key_3_1\":{" +
                    "\"type\":\"digit\"" +
                    "},"+
                    "\"key_3_2\":{" +
                    "\"type\":\"delete\"" +
                    "}"+
                    "}"+
                    "}"+
                    "}";
                break;
            case "digitMoney":
                if(hasFullStyle) {
                    // DigitMoneyLayout, id 4, full variant: the same grid and key entries as
                    // DigitIdLayout, with a decimal point where DigitIdLayout has X.
                    fullStyleJson = "{" +
                            "\"DigitMoneyLayout\":{" +
                            "\"keyboardParams\":{" +
                            "\"id\":4," +
                            "\"width\":1530," +
                            "\"height\":496," +
                            "\"rowNumber\":4," +
                            "\"topMargin\":16," +
                            "\"leftMargin\":8," +
                            "\"bottomMargin\":8," +
                            "\"keySpacing\":16," +
                            "\"rowSpacing\":16," +
                            "\"isShowBubble\":false," +
                            "\"backgroundColor\":\"#DCE0E5\"," +
                            "\"digitTitles\":\"123456789.0\"," +
                            "\"columns\":[3,3,3,3]" +
                            "},"+
                            "\"keyStyles\":{" +
                            "\"normalInputKey\":{" +
                            "\"backgroundColor\":[\"#FFFFFF\",\"#B8BDC6\"]," +
                            "\"color\":[\"#000000\",\"#000000\"]," +
                            "\"fontName\":\"SFUIDisplay-Regular\"," +
                            "\"fontSize\":56," +
                            "\"cornerRadius\":5," +
                            "\"shadowColor\":\"#848689\"," +
                            "\"shadowOffset\":\"0,1\"" +
                            "},"+
                            "\"normalFunctionKey\":{" +
                            "\"backgroundColor\":[\"#B8BDC6\",\"#A4AAB5\"]," +
                            "\"color\":[\"#000000\",\"#000000\"]," +
                            "\"fontName\":\"SFUIDisplay-Regular\"," +
                            "\"fontSize\":40," +
                            "\"cornerRadius\":5," +
                            "\"shadowColor\":\"#848689\"," +
                            "\"shadowOffset\":\"0,1\"" +
                            "},"+
                            "\"key_3_2\":{" +
                            "\"image\":[\"digit_delete_normal\",\"digit_delete_highlight\"]" +
                            "}"+
                            "},"+
                            "\"keyParams\":{" +
                            "\"normalInputKey\":{" +
                            "\"width\":494," +
                            "\"height\":106" +
                            "},"+
                            "\"normalFunctionKey\":{" +
                            "\"width\":494," +
                            "\"height\":106" +
                            "},"+
                            "\"key_0_0_2\":{" +
                            "\"type\":\"digit\"" +
                            "},"+
                            "\"key_1_0_2\":{" +
                            "\"type\":\"digit\"" +
                            "},"+
                            "\"key_2_0_2\":{" +
                            "\"type\":\"digit\"" +
                            "},"+
                            "\"key_3_0\":{" +
                            "\"type\":\"digit\"," +
                            "\"positionFixed\":true" +
                            "},"+
                            "\"key_3_1\":{" +
                            "\"type\":\"digit\"" +
                            "},"+
                            "\"key_3_2\":{" +
                            "\"type\":\"delete\"" +
                            "}"+
                            "}"+
                            "}"+
                            "}";
                }
                // Compact DigitMoneyLayout, always built, matching the compact DigitIdLayout apart
                // from its id and digitTitles.
                simpleStyleJson = "{" +
                    "\"DigitMoneyLayout\":{" +
                    "\"keyboardParams\":{" +
                    "\"id\":4," +
                    "\"width\":750," +
                    "\"height\":432," +
                    "\"rowNumber\":4," +
                    "\"topMargin\":10," +
                    "\"leftMargin\":6," +
                    "\"bottomMargin\":6," +
                    "\"keySpacing\":12," +
                    "\"rowSpacing\":12," +
                    "\"isShowBubble\":false," +
                    "\"backgroundColor\":\"#DCE0E5\"," +
                    "\"digitTitles\":\"123456789.0\"," +
                    "\"columns\":[3,3,3,3]" +
                    "},"+
                    "\"keyStyles\":{" +
                    "\"normalInputKey\":{" +
                    "\"backgroundColor\":[\"#FFFFFF\",\"#B8BDC6\"]," +
                    "\"color\":[\"#000000\",\"#000000\"]," +
                    "\"fontName\":\"SFUIDisplay-Regular\"," +
                    "\"fontSize\":48," +
                    "\"cornerRadius\":5," +
                    "\"shadowColor\":\"#848689\"," +
                    "\"shadowOffset\":\"0,1\"" +
                    "},"+
                    "\"normalFunctionKey\":{" +
                    "\"backgroundColor\":[\"#B8BDC6\",\"#A4AAB5\"]," +
                    "\"color\":[\"#000000\",\"#000000\"]," +
                    "\"fontName\":\"SFUIDisplay-Regular\"," +
                    "\"fontSize\":36," +
                    "\"cornerRadius\":5," +
                    "\"shadowColor\":\"#848689\"," +
                    "\"shadowOffset\":\"0,1\"" +
                    "},"+
                    "\"key_3_2\":{" +
                    "\"image\":[\"digit_delete_normal\",\"digit_delete_highlight\"]" +
                    "}"+
                    "},"+
                    "\"keyParams\":{" +
                    "\"normalInputKey\":{" +
                    "\"width\":238," +
                    "\"height\":95" +
                    "},"+
                    "\"normalFunctionKey\":{" +
                    "\"width\":238," +
                    "\"height\":95" +
                    "},"+
                    "\"key_0_0_2\":{" +
                    "\"type\":\"digit\"" +
                    "},"+
                    "\"key_1_0_2\":{" +
                    "\"type\":\"digit\"" +
                    "},"+
                    "\"key_2_0_2\":{" +
                    "\"type\":\"digit\"" +
                    "},"+
                    "\"key_3_0\":{" +
                    "\"type\":\"digit\"," +
                    "\"positionFixed\":true" +
                    "},"+
                    "\"key_3_1\":{" +
                    "\"type\":\"digit\"" +
                    "},"+
                    "\"key_3_2\":{" +
                    "\"type\":\"delete\"" +
                    "}"+
                    "}"+
                    "}"+
                    "}";
                break;
        }
        // Falls back to the compact variant when the full one is null, empty or an empty object.
        // Example: with the screen check false, the numeric cases never set fullStyleJson, so it
        // stays null and the compact string is returned; with the check true, letter returns the
        // full string because hasFullStyle stays true.
        if(fullStyleJson == null || fullStyleJson.length() == 0 || fullStyleJson.equals("{}")){
            hasFullStyle = false;
        }
        // At this point hasFullStyle is true only when the screen check passed and the group
        // produced a non-empty full string.
        if(hasFullStyle){
            json = fullStyleJson;
        }else{
            json = simpleStyleJson;
        }
        // Can return null for an unknown key or an empty string for digit; selectLayoutJson passes
        // either on unchanged.
        return json;
    }

    /**
     * Dark-mode counterpart of getLightLayout with the same keys, branching and fallback, and the
     * same sizes, margins, ids and targets in every layout. Only colours differ: a black keyboard
     * background, darker key backgrounds, white text and a different shadow colour.
     */
    private String getDarkLayout(String key){
        // Like the light getter, the result is either one of the variant strings or null; this
        // initial value is never returned.
        String json = "";
        String fullStyleJson = null;
        String simpleStyleJson = null;
        // Turned off below when the group has no usable full variant, exactly as in
        // getLightLayout.
        boolean hasFullStyle = DeviceUtils.isLargeScreen(context);
        // Accepts the same group names as the light getter, so loadLayouts can call either one
        // with the same keys.
        switch (key){
            case "letter":
                // Full-size dark letter layouts: small and capital with ids 11 and 12 and the same
                // capslock and switch targets as in light mode; only the backgroundColor, color
                // and shadowColor values change.
                fullStyleJson = "{" +
                        "\"CompleteLetterLayout_small\":{" +
                        "\"keyboardParams\":{" +
                        "\"id\":11," +
                        "\"width\":1530," +
                        "\"height\":496," +
                        "\"rowNumber\":4," +
                        "\"topMargin\":16," +
                        "\"leftMargin\":8," +
                        "\"bottomMargin\":8," +
                        "\"keySpacing\":16," +
                        "\"rowSpacing\":16," +
                        "\"isShowBubble\":false," +
                        "\"backgroundColor\":\"#000000\"," +
                        "\"digitTitles\":\"1234567890\"," +
                        "\"letterTitles\":\"qwertyuiopasdfghjklzxcvbnm\"," +
                        "\"columns\":[10,10,10,9]" +
                        "},"+
                        "\"keyStyles\":{" +
                        "\"normalInputKey\":{" +
                        "\"backgroundColor\":[\"#3A3A3A\",\"#5A5A5A\"]," +
                        "\"color\":[\"#FFFFFF\",\"#FFFFFF\"]," +
                        "\"fontName\":\"SFUIDisplay-Regular\"," +
                        "\"fontSize\":56," +
                        "\"cornerRadius\":5," +
                        "\"shadowColor\":\"#66000000\"," +
                        "\"shadowOffset\":\"0,1\"" +
                        "},"+
                        "\"normalFunctionKey\":{" +
                        "\"backgroundColor\":[\"#5A5A5A\",\"#7A7A7A\"]," +
                        "\"color\":[\"#FFFFFF\",\"#FFFFFF\"]," +
                        "\"fontName\":\"SFUIDisplay-Regular\"," +
                        "\"fontSize\":40," +
                        "\"cornerRadius\":5," +
                        "\"shadowColor\":\"#66000000\"," +
                        "\"shadowOffset\":\"0,1\"" +
                        "},"+
                        "\"key_2_0\":{" +
                        "\"image\":[\"complete_capslock_normal\",\"complete_capslock_highlight\"]" +
                        "},"+
                        "\"key_3_0\":{" +
                        "\"title\":\"#+=\"" +
                        "},"+
                        "\"key_3_8\":{" +
                        "\"image\":[\"complete_delete_normal\",\"complete_delete_highlight\"]" +
                        "}"+
                        "},"+
                        "\"keyParams\":{"+
                        "\"normalInputKey\":{" +
                        "\"width\":137," +
                        "\"height\":106" +
                        "},"+
                        "\"normalFunctionKey\":{" +
                        "\"width\":137," +
                        "\"height\":106" +
                        "},"+
                        "\"key_0_0_9\":{" +
                        "\"type\":\"digit\"" +
                        "},"+
                        "\"key_1_0_9\":{" +
                        "\"type\":\"letter\"" +
                        "},"+
                        "\"key_2_1_9\":{" +
                        "\"type\":\"letter\"" +
                        "},"+
                        "\"key_2_0\":{" +
                        "\"type\":\"capslock\"," +
                        "\"target\":12" +
                        "},"+
                        "\"key_3_1_7\":{" +
                        "\"type\":\"letter\"" +
                        "},"+
                        "\"key_3_0\":{" +
                        "\"type\":\"switch\"," +
                        "\"width\":213.5," +
                        "\"target\":2" +
                        "},"+
                        "\"key_3_8\":{" +
                        "\"width\":213.5," +
                        "\"type\":\"delete\"" +
                        "}"+
                        "}"+
                        "},"+
                        "\"CompleteLetterLayout_capital\":{" +
                        "\"keyboardParams\":{" +
                        "\"id\":12," +
                        "\"letterTitles\":\"QWERTYUIOPASDFGHJKLZXCVBNM\"" +
                        "},"+
                        "\"keyStyles\":{" +
                        "\"key_2_0\":{" +
                        "\"image\":[\"complete_capslock_highlight\",\"complete_capslock_normal\"]" +
                        "}"+
                        "},"+
                        "\"keyParams\":{" +
                        "\"key_2_0\":{" +
                        "\"target\":11" +
                        "}"+
                        "}"+
                        "}"+
                        "}";
                // Compact dark letter variant, sized like the light compact one at 750 by 432 with
                // 63 by 84 keys and isShowBubble set to true.
                simpleStyleJson = "{" +
                    "\"CompleteLetterLayout_small\":{" +
                    "\"keyboardParams\":{" +
                    "\"id\":11," +
                    "\"width\":750," +
                    "\"height\":432," +
                    "\"rowNumber\":4," +
                    "\"topMargin\":16," +
                    "\"leftMargin\":6," +
                    "\"bottomMargin\":8," +
                    "\"keySpacing\":12," +
                    "\"rowSpacing\":24," +
                    "\"isShowBubble\":true," +
                    "\"backgroundColor\":\"#000000\"," +
                    "\"digitTitles\":\"1234567890\"," +
                    "\"letterTitles\":\"qwertyuiopasdfghjklzxcvbnm\"," +
                    "\"columns\":[10,10,10,9]" +
                    "},"+
                    "\"keyStyles\":{" +
                    "\"normalInputKey\":{" +
                    "\"backgroundColor\":[\"#3A3A3A\",\"#5A5A5A\"]," +
                    "\"color\":[\"#FFFFFF\",\"#FFFFFF\"]," +
                    "\"fontName\":\"SFUIDisplay-Regular\"," +
                    "\"fontSize\":48," +
                    "\"cornerRadius\":5," +
                    "\"shadowColor\":\"#66000000\"," +
                    "\"shadowOffset\":\"0,1\"," +
                    "\"bubblePaddingTop\":80," +
                    "\"bubblePaddingLeft\":70," +
                    "\"bubbleFontSize\":72," +
                    "\"bubbleFontName\":\"SFUIDisplay-Regular\"" +
                    "},"+
                    "\"normalFunctionKey\":{" +
                    "\"backgroundColor\":[\"#5A5A5A\",\"#7A7A7A\"]," +
                    "\"color\":[\"#FFFFFF\",\"#FFFFFF\"]," +
                    "\"fontName\":\"SFUIDisplay-Regular\"," +
                    "\"fontSize\":36," +
                    "\"cornerRadius\":5," +
                    "\"shadowColor\":\"#66000000\"," +
                    "\"shadowOffset\":\"0,1\"" +
                    "},"+
                    "\"key_0_0\":{" +
                    "\"bubbleType\":\"left\"," +
                    "\"bubblePaddingLeft\":60" +
                    "},"+
                    "\"key_0_9\":{" +
                    "\"bubbleType\":\"right\"," +
                    "\"bubblePaddingLeft\":70" +
                    "},"+
                    "\"key_1_0\":{" +
                    "\"bubbleType\":\"left\"," +
                    "\"bubblePaddingLeft\":60" +
                    "},"+
                    "\"key_1_9\":{" +
                    "\"bubbleType\":\"right\"," +
                    "\"bubblePaddingLeft\":70" +
                    "},"+
                    "\"key_2_0\":{" +
                    "\"image\":[\"complete_capslock_normal\",\"complete_capslock_highlight\"]" +
                    "},"+
                    "\"key_2_9\":{" +
                    "\"bubbleType\":\"right\"," +
                    "\"bubblePaddingLeft\":70" +
                    "},"+
                    "\"key_3_0\":{" +
                    "\"title\":\"#+=\"" +
                    "},"+
                    "\"key_3_8\":{" +
                    "\"image\":[\"complete_delete_normal\",\"complete_delete_highlight\"]" +
                    "}"+
                    "},"+
                    "\"keyParams\":{"+
                    "\"normalInputKey\":{" +
                    "\"width\":63," +
                    "\"height\":84" +
                    "},"+
                    "\"normalFunctionKey\":{" +
                    "\"width\":63," +
                    "\"height\":84" +
                    "},"+
                    "\"key_0_0_9\":{" +
                    "\"type\":\"digit\"" +
                    "},"+
                    "\"key_1_0_9\":{" +
                    "\"type\":\"letter\"" +
                    "},"+
                    "\"key_2_1_9\":{" +
                    "\"type\":\"letter\"" +
                    "},"+
                    "\"key_2_0\":{" +
                    "\"type\":\"capslock\"," +
                    "\"target\":12" +
                    "},"+
                    "\"key_3_1_7\":{" +
                    "\"type\":\"letter\"" +
                    "},"+
                    "\"key_3_0\":{" +
                    "\"type\":\"switch\"," +
                    "\"width\":100.5," +
                    "\"target\":2" +
                    "},"+
                    "\"key_3_8\":{" +
                    "\"width\":100.5," +
                    "\"type\":\"delete\"" +
                    "}"+
                    "}"+
                    "},"+
                    "\"CompleteLetterLayout_capital\":{" +
                    "\"keyboardParams\":{" +
                    "\"id\":12," +
                    "\"letterTitles\":\"QWERTYUIOPASDFGHJKLZXCVBNM\"" +
                    "},"+
                    "\"keyStyles\":{" +
                    "\"key_2_0\":{" +
                    "\"image\":[\"complete_capslock_highlight\",\"complete_capslock_normal\"]" +
                    "}"+
                    "},"+
                    "\"keyParams\":{" +
                    "\"key_2_0\":{" +
                    "\"target\":11" +
                    "}"+
                    "}"+
                    "}"+
                    "}";
                break;
            case "symbol":
                // Full-size dark symbol layout, id 2, with the same first-key margins 84.5 and 161
                // and the row 3 margins of 92.5 used in light mode.
                fullStyleJson = "{" +
                        "\"CompleteSymbolLayout\":{" +
                        "\"keyboardParams\":{" +
                        "\"id\":2," +
                        "\"width\":1530," +
                        "\"height\":496," +
                        "\"rowNumber\":4," +
                        "\"topMargin\":16," +
                        "\"leftMargin\":8," +
                        "\"bottomMargin\":8," +
                        "\"keySpacing\":16," +
                        "\"rowSpacing\":16," +
                        "\"isShowBubble\":false," +
                        "\"backgroundColor\":\"#000000\"," +
                        "\"symbolTitles\":\"!@#$%^&*()-_+{}[]<>:;\\\"',.?=/\\\\|~`\"," +
                        "\"columns\":[10,9,8,7]" +
                        "},"+
                        "\"keyStyles\":{" +
                        "\"normalInputKey\":{" +
                        "\"backgroundColor\":[\"#3A3A3A\",\"#5A5A5A\"]," +
                        "\"color\":[\"#FFFFFF\",\"#FFFFFF\"]," +
                        "\"fontName\":\"SFUIDisplay-Regular\"," +
                        "\"fontSize\":56," +
                        "\"cornerRadius\":5," +
                        "\"shadowColor\":\"#66000000\"," +
                        "\"shadowOffset\":\"0,1\"" +
                        "},"+
                        "\"normalFunctionKey\":{" +
                        "\"backgroundColor\":[\"#5A5A5A\",\"#7A7A7A\"]," +
                        "\"color\":[\"#FFFFFF\",\"#FFFFFF\"]," +
                        "\"fontName\":\"SFUIDisplay-Regular\"," +
                        "\"fontSize\":40," +
                        "\"cornerRadius\":5," +
                        "\"shadowColor\":\"#66000000\"," +
                        "\"shadowOffset\":\"0,1\"" +
                        "},"+
                        "\"key_3_0\":{" +
                        "\"title\":\"abc\"" +
                        "},"+
                        "\"key_3_6\":{" +
                        "\"image\":[\"complete_delete_normal\",\"complete_delete_highlight\"]" +
                        "}"+
                        "},"+
                        "\"keyParams\":{"+
                        "\"normalInputKey\":{" +
                        "\"width\":137," +
                        "\"height\":106" +
                        "},"+
                        "\"normalFunctionKey\":{" +
                        "\"width\":137," +
                        "\"height\":106" +
                        "},"+
                        "\"key_0_0_9\":{" +
                        "\"type\":\"symbol\"" +
                        "},"+
                        "\"key_1_0\":{" +
                        "\"type\":\"symbol\"," +
                        "\"leftMargin\":84.5" +
                        "},"+
                        "\"key_1_1_8\":{" +
                        "\"type\":\"symbol\"" +
                        "},"+
                        "\"key_2_0\":{" +
                        "\"type\":\"symbol\"," +
                        "\"leftMargin\":161" +
                        "},"+
                        "\"key_2_1_7\":{" +
                        "\"type\":\"symbol\"" +
                        "},"+
                        "\"key_3_2_5\":{" +
                        "\"type\":\"symbol\"," +
                        "\"width\":167.6" +
                        "},"+
                        "\"key_3_1\":{" +
                        "\"type\":\"symbol\"," +
                        "\"leftMargin\":92.5," +
                        "\"width\":167.6" +
                        "},"+
                        "\"key_3_0\":{" +
                        "\"type\":\"back\"," +
                        "\"width\":213.5," +
                        "\"target\":11" +
                        "},"+
                        "\"key_3_6\":{" +
                        "\"width\":213.5," +
                        "\"type\":\"delete\"," +
                        "\"leftMargin\":92.5" +
                        "}"+
                        "}"+
                        "}"+
                        "}";
                // Compact dark symbol layout with margins 43.5, 81, 49.5 and 49 as in light mode.
                simpleStyleJson = "{" +
                    "\"CompleteSymbolLayout\":{" +
                    "\"keyboardParams\":{" +
                    "\"id\":2," +
                    "\"width\":750," +
                    "\"height\":432," +
                    "\"rowNumber\":4," +
                    "\"topMargin\":16," +
                    "\"leftMargin\":6," +
                    "\"bottomMargin\":8," +
                    "\"keySpacing\":12," +
                    "\"rowSpacing\":24," +
                    "\"isShowBubble\":true," +
                    "\"backgroundColor\":\"#000000\"," +
                    "\"symbolTitles\":\"!@#$%^&*()-_+{}[]<>:;\\\"',.?=/\\\\|~`\"," +
                    "\"columns\":[10,9,8,7]" +
                    "},"+
                    "\"keyStyles\":{" +
                    "\"normalInputKey\":{" +
                    "\"backgroundColor\":[\"#3A3A3A\",\"#5A5A5A\"]," +
                    "\"color\":[\"#FFFFFF\",\"#FFFFFF\"]," +
                    "\"fontName\":\"SFUIDisplay-Regular\"," +
                    "\"fontSize\":48," +
                    "\"cornerRadius\":5," +
                    "\"shadowColor\":\"#66000000\"," +
                    "\"shadowOffset\":\"0,1\"," +
                    "\"bubblePaddingTop\":80," +
                    "\"bubblePaddingLeft\":70," +
                    "\"bubbleFontSize\":72," +
                    "\"bubbleFontName\":\"SFUIDisplay-Regular\"" +
                    "},"+
                    "\"normalFunctionKey\":{" +
                    "\"backgroundColor\":[\"#5A5A5A\",\"#7A7A7A\"]," +
                    "\"color\":[\"#FFFFFF\",\"#FFFFFF\"]," +
                    "\"fontName\":\"SFUIDisplay-Regular\"," +
                    "\"fontSize\":36," +
                    "\"cornerRadius\":5," +
                    "\"shadowColor\":\"#66000000\"," +
                    "\"shadowOffset\":\"0,1\"" +
                    "},"+
                    "\"key_0_0\":{" +
                    "\"bubbleType\":\"left\"," +
                    "\"bubblePaddingLeft\":60" +
                    "},"+
                    "\"key_0_9\":{" +
                    "\"bubbleType\":\"right\"," +
                    "\"bubblePaddingLeft\":70" +
                    "},"+
                    "\"key_3_0\":{" +
                    "\"title\":\"abc\"" +
                    "},"+
                    "\"key_3_6\":{" +
                    "\"image\":[\"complete_delete_normal\",\"complete_delete_highlight\"]" +
                    "}"+
                    "},"+
                    "\"keyParams\":{"+
                    "\"normalInputKey\":{" +
                    "\"width\":63," +
                    "\"height\":84" +
                    "},"+
                    "\"normalFunctionKey\":{" +
                    "\"width\":63," +
                    "\"height\":84" +
                    "},"+
                    "\"key_0_0_9\":{" +
                    "\"type\":\"symbol\"" +
                    "},"+
                    "\"key_1_0\":{" +
                    "\"type\":\"symbol\"," +
                    "\"leftMargin\":43.5" +
                    "},"+
                    "\"key_1_1_8\":{" +
                    "\"type\":\"symbol\"" +
                    "},"+
                    "\"key_2_0\":{" +
                    "\"type\":\"symbol\"," +
                    "\"leftMargin\":81" +
                    "},"+
                    "\"key_2_1_7\":{" +
                    "\"type\":\"symbol\"" +
                    "},"+
                    "\"key_3_2_5\":{" +
                    "\"type\":\"symbol\"," +
                    "\"width\":78" +
                    "},"+
                    "\"key_3_1\":{" +
                    "\"type\":\"symbol\"," +
                    "\"leftMargin\":49.5," +
                    "\"width\":78" +
                    "},"+
                    "\"key_3_0\":{" +
                    "\"type\":\"back\"," +
                    "\"width\":100.5," +
                    "\"target\":11" +
                    "},"+
                    "\"key_3_6\":{" +
                    "\"width\":100.5," +
                    "\"type\":\"delete\"," +
                    "\"leftMargin\":49" +
                    "}"+
                    "}"+
                    "}"+
                    "}";
                break;
            // As in light mode, digit yields an empty string whatever the screen check returns,
            // which loadLayouts treats as no layout.
            case "digit":
                if(hasFullStyle) {
                    fullStyleJson = "";
                }
                simpleStyleJson = "";
                if(fullStyleJson == null || fullStyleJson.length() == 0 || fullStyleJson.equals("{}")){
                    hasFullStyle = false;
                }
                break;
            case "pureDigit":
                if(hasFullStyle) {
                    // Dark full PureDigitLayout, built only when the screen check passed;
                    // otherwise fullStyleJson stays null and the compact version below is
                    // returned.
                    fullStyleJson = "{" +
                            "\"PureDigitLayout\":{" +
                            "\"keyboardParams\":{" +
                            "\"id\":5," +
                            "\"width\":1530," +
                            "\"height\":496," +
                            "\"rowNumber\":4," +
                            "\"topMargin\":16," +
                            "\"leftMargin\":8," +
                            "\"bottomMargin\":8," +
                            "\"keySpacing\":16," +
                            "\"rowSpacing\":16," +
                            "\"isShowBubble\":false," +
                            "\"backgroundColor\":\"#000000\"," +
                            "\"digitTitles\":\"1234567890\"," +
                            "\"columns\":[3,3,3,2]" +
                            "},"+
                            "\"keyStyles\":{" +
                            "\"normalInputKey\":{" +
                            "\"backgroundColor\":[\"#3A3A3A\",\"#5A5A5A\"]," +
                            "\"color\":[\"#FFFFFF\",\"#FFFFFF\"]," +
                            "\"fontName\":\"SFUIDisplay-Regular\"," +
                            "\"fontSize\":56," +
                            "\"cornerRadius\":5," +
                            "\"shadowColor\":\"#66000000\"," +
                            "\"shadowOffset\":\"0,1\"" +
                            "},"+
                            "\"normalFunctionKey\":{" +
                            "\"backgroundColor\":[\"#5A5A5A\",\"#7A7A7A\"]," +
                            "\"color\":[\"#FFFFFF\",\"#FFFFFF\"]," +
                            "\"fontName\":\"SFUIDisplay-Regular\"," +
                            "\"fontSize\":40," +
                            "\"cornerRadius\":5," +
                            "\"shadowColor\":\"#66000000\"," +
                            "\"shadowOffset\":\"0,1\"" +
                            "},"+
                            "\"key_3_1\":{" +
                            "\"image\":[\"digit_delete_normal\",\"digit_delete_highlight\"]" +
                            "}"+
                            "},"+
                            "\"keyParams\":{" +
                            "\"normalInputKey\":{" +
                            "\"width\":494," +
                            "\"height\":106" +
                            "},"+
                            "\"normalFunctionKey\":{" +
                            "\"width\":494," +
                            "\"height\":106" +
                            "},"+
                            "\"key_0_0_2\":{" +
                            "\"type\":\"digit\"" +
                            "},"+
                            "\"key_1_0_2\":{" +
                            "\"type\":\"digit\"" +
                            "},"+
                            "\"key_2_0_2\":{" +
                            "\"type\":\"digit\"" +
                            "},"+
                            "\"key_3_0\":{" +
                            "\"type\":\"digit\"," +
                            "\"leftMargin\":518" +
                            "},"+
                            "\"key_3_1\":{" +
                            "\"type\":\"delete\"" +
                            "}"+
                            "}"+
                            "}"+
                            "}";
                }
                // Compact dark PureDigitLayout, always built, with the same sizes and the
                // leftMargin of 256 as the light compact one.
                simpleStyleJson = "{" +
                    "\"PureDigitLayout\":{" +
                    "\"keyboardParams\":{" +
                    "\"id\":5," +
                    "\"width\":750," +
                    "\"height\":432," +
                    "\"rowNumber\":4," +
                    "\"topMargin\":10," +
                    "\"leftMargin\":6," +
                    "\"bottomMargin\":6," +
                    "\"keySpacing\":12," +
                    "\"rowSpacing\":12," +
                    "\"isShowBubble\":false," +
                    "\"backgroundColor\":\"#000000\"," +
                    "\"digitTitles\":\"1234567890\"," +
                    "\"columns\":[3,3,3,2]" +
                    "},"+
                    "\"keyStyles\":{" +
                    "\"normalInputKey\":{" +
                    "\"backgroundColor\":[\"#3A3A3A\",\"#5A5A5A\"]," +
                    "\"color\":[\"#FFFFFF\",\"#FFFFFF\"]," +
                    "\"fontName\":\"SFUIDisplay-Regular\"," +
                    "\"fontSize\":48," +
                    "\"cornerRadius\":5," +
                    "\"shadowColor\":\"#66000000\"," +
                    "\"shadowOffset\":\"0,1\"" +
                    "},"+
                    "\"normalFunctionKey\":{" +
                    "\"backgroundColor\":[\"#5A5A5A\",\"#7A7A7A\"]," +
                    "\"color\":[\"#FFFFFF\",\"#FFFFFF\"]," +
                    "\"fontName\":\"SFUIDisplay-Regular\"," +
                    "\"fontSize\":36," +
                    "\"cornerRadius\":5," +
                    "\"shadowColor\":\"#66000000\"," +
                    "\"shadowOffset\":\"0,1\"" +
                    "},"+
                    "\"key_3_1\":{" +
                    "\"image\":[\"digit_delete_normal\",\"digit_delete_highlight\"]" +
                    "}"+
                    "},"+
                    "\"keyParams\":{" +
                    "\"normalInputKey\":{" +
                    "\"width\":238," +
                    "\"height\":95" +
                    "},"+
                    "\"normalFunctionKey\":{" +
                    "\"width\":238," +
                    "\"height\":95" +
                    "},"+
                    "\"key_0_0_2\":{" +
                    "\"type\":\"digit\"" +
                    "},"+
                    "\"key_1_0_2\":{" +
                    "\"type\":\"digit\"" +
                    "},"+
                    "\"key_2_0_2\":{" +
                    "\"type\":\"digit\"" +
                    "},"+
                    "\"key_3_0\":{" +
                    "\"type\":\"digit\"," +
                    "\"leftMargin\":256" +
                    "},"+
                    "\"key_3_1\":{" +
                    "\"type\":\"delete\"" +
                    "}"+
                    "}"+
                    "}"+
                    "}";
                break;
            case "digitId":
                if(hasFullStyle) {
                    // Dark full DigitIdLayout, id 3, built only when the screen check passed.
                    fullStyleJson = "{" +
                            "\"DigitIdLayout\":{" +
                            "\"keyboardParams\":{" +
                            "\"id\":3," +
                            "\"width\":1530," +
                            "\"height\":496," +
                            "\"rowNumber\":4," +
                            "\"topMargin\":16," +
                            "\"leftMargin\":8," +
                            "\"bottomMargin\":8," +
                            "\"keySpacing\":16," +
                            "\"rowSpacing\":16," +
                            "\"isShowBubble\":false," +
                            "\"backgroundColor\":\"#000000\"," +
                            "\"digitTitles\":\"123456789X0\"," +
                            "\"columns\":[3,3,3,3]" +
                            "},"+
                            "\"keyStyles\":{" +
                            "\"normalInputKey\":{" +
                            "\"backgroundColor\":[\"#3A3A3A\",\"#5A5A5A\"]," +
                            "\"color\":[\"#FFFFFF\",\"#FFFFFF\"]," +
                            "\"fontName\":\"SFUIDisplay-Regular\"," +
                            "\"fontSize\":56," +
                            "\"cornerRadius\":5," +
                            "\"shadowColor\":\"#66000000\"," +
                            "\"shadowOffset\":\"0,1\"" +
                            "},"+
                            "\"normalFunctionKey\":{" +
                            "\"backgroundColor\":[\"#5A5A5A\",\"#7A7A7A\"]," +
                            "\"color\":[\"#FFFFFF\",\"#FFFFFF\"]," +
                            "\"fontName\":\"SFUIDisplay-Regular\"," +
                            "\"fontSize\":40," +
                            "\"cornerRadius\":5," +
                            "\"shadowColor\":\"#66000000\"," +
                            "\"shadowOffset\":\"0,1\"" +
                            "},"+
                            "\"key_3_2\":{" +
                            "\"image\":[\"digit_delete_normal\",\"digit_delete_highlight\"]" +
                            "}"+
                            "},"+
                            "\"keyParams\":{" +
                            "\"normalInputKey\":{" +
                            "\"width\":494," +
                            "\"height\":106" +
                            "},"+
                            "\"normalFunctionKey\":{" +
                            "\"width\":494," +
                            "\"height\":106" +
                            "},"+
                            "\"key_0_0_2\":{" +
                            "\"type\":\"digit\"" +
                            "},"+
                            "\"key_1_0_2\":{" +
                            "\"type\":\"digit\"" +
                            "},"+
                            "\"key_2_0_2\":{" +
                            "\"type\":\"digit\"" +
                            "},"+
                            "\"key_3_0\":{" +
                            "\"type\":\"digit\"," +
                            "\"positionFixed\":true" +
                            "},"+
                            "\"key_3_1\":{" +
                            "\"type\":\"digit\"" +
                            "},"+
                            "\"key_3_2\":{" +
                            "\"type\":\"delete\"" +
                            "}"+
                            "}"+
                            "}"+
                            "}";
                }
                // Compact dark DigitIdLayout, always built, so the fallback after the switch
                // always has a string.
                simpleStyleJson = "{" +
                    "\"DigitIdLayout\":{" +
                    "\"keyboardParams\":{" +
                    "\"id\":3," +
                    "\"width\":750," +
                    "\"height\":432," +
                    "\"rowNumber\":4," +
                    "\"topMargin\":10," +
                    "\"leftMargin\":6," +
                    "\"bottomMargin\":6," +
                    "\"keySpacing\":12," +
                    "\"rowSpacing\":12," +
                    "\"isShowBubble\":false," +
                    "\"backgroundColor\":\"#000000\"," +
                    "\"digitTitles\":\"123456789X0\"," +
                    "\"columns\":[3,3,3,3]" +
                    "},"+
                    "\"keyStyles\":{" +
                    "\"normalInputKey\":{" +
                    "\"backgroundColor\":[\"#3A3A3A\",\"#5A5A5A\"]," +
                    "\"color\":[\"#FFFFFF\",\"#FFFFFF\"]," +
                    "\"fontName\":\"SFUIDisplay-Regular\"," +
                    "\"fontSize\":48," +
                    "\"cornerRadius\":5," +
                    "\"shadowColor\":\"#66000000\"," +
                    "\"shadowOffset\":\"0,1\"" +
                    "},"+
                    "\"normalFunctionKey\":{" +
                    "\"backgroundColor\":[\"#5A5A5A\",\"#7A7A7A\"]," +
                    "\"color\":[\"#FFFFFF\",\"#FFFFFF\"]," +
                    "\"fontName\":\"SFUIDisplay-Regular\"," +
                    "\"fontSize\":36," +
                    "\"cornerRadius\":5," +
                    "\"shadowColor\":\"#66000000\"," +
                    "\"shadowOffset\":\"0,1\"" +
                    "},"+
                    "\"key_3_2\":{" +
                    "\"image\":[\"digit_delete_normal\",\"digit_delete_highlight\"]" +
                    "}"+
                    "},"+
                    "\"keyParams\":{" +
                    "\"normalInputKey\":{" +
                    "\"width\":238," +
                    "\"height\":95" +
                    "},"+
                    "\"normalFunctionKey\":{" +
                    "\"width\":238," +
                    "\"height\":95" +
                    "},"+
                    "\"key_0_0_2\":{" +
                    "\"type\":\"digit\"" +
                    "},"+
                    "\"key_1_0_2\":{" +
                    "\"type\":\"digit\"" +
                    "},"+
                    "\"key_2_0_2\":{" +
                    "\"type\":\"digit\"" +
                    "},"+
                    "\"key_3_0\":{" +
                    "\"type\":\"digit\"," +
                    "\"positionFixed\":true" +
                    "},"+
                    "\"key_3_1\":{" +
                    "\"type\":\"digit\"" +
                    "},"+
                    "\"key_3_2\":{" +
                    "\"type\":\"delete\"" +
                    "}"+
                    "}"+
                    "}"+
                    "}";
                break;
            case "digitMoney":
                if(hasFullStyle) {
                    // Dark full DigitMoneyLayout, id 4, built only when the screen check passed.
                    fullStyleJson = "{" +
                            "\"DigitMoneyLayout\":{" +
                            "\"keyboardParams\":{" +
                            "\"id\":4," +
                            "\"width\":1530," +
                            "\"height\":496," +
                            "\"rowNumber\":4," +
                            "\"topMargin\":16," +
                            "\"leftMargin\":8," +
                            "\"bottomMargin\":8," +
                            "\"keySpacing\":16," +
                            "\"rowSpacing\":16," +
                            "\"isShowBubble\":false," +
                            "\"backgroundColor\":\"#000000\"," +
                            "\"digitTitles\":\"123456789.0\"," +
                            "\"columns\":[3,3,3,3]" +
                            "},"+
                            "\"keyStyles\":{" +
                            "\"normalInputKey\":{" +
                            "\"backgroundColor\":[\"#3A3A3A\",\"#5A5A5A\"]," +
                            "\"color\":[\"#FFFFFF\",\"#FFFFFF\"]," +
                            "\"fontName\":\"SFUIDisplay-Regular\"," +
                            "\"fontSize\":56," +
                            "\"cornerRadius\":5," +
                            "\"shadowColor\":\"#66000000\"," +
                            "\"shadowOffset\":\"0,1\"" +
                            "},"+
                            "\"normalFunctionKey\":{" +
                            "\"backgroundColor\":[\"#5A5A5A\",\"#7A7A7A\"]," +
                            "\"color\":[\"#FFFFFF\",\"#FFFFFF\"]," +
                            "\"fontName\":\"SFUIDisplay-Regular\"," +
                            "\"fontSize\":40," +
                            "\"cornerRadius\":5," +
                            "\"shadowColor\":\"#66000000\"," +
                            "\"shadowOffset\":\"0,1\"" +
                            "},"+
                            "\"key_3_2\":{" +
                            "\"image\":[\"digit_delete_normal\",\"digit_delete_highlight\"]" +
                            "}"+
                            "},"+
                            "\"keyParams\":{" +
                            "\"normalInputKey\":{" +
                            "\"width\":494," +
                            "\"height\":106" +
                            "},"+
                            "\"normalFunctionKey\":{" +
                            "\"width\":494," +
                            "\"height\":106" +
                            "},"+
                            "\"key_0_0_2\":{" +
                            "\"type\":\"digit\"" +
                            "},"+
                            "\"key_1_0_2\":{" +
                            "\"type\":\"digit\"" +
                            "},"+
                            "\"key_2_0_2\":{" +
                            "\"type\":\"digit\"" +
                            "},"+
                            "\"key_3_0\":{" +
                            "\"type\":\"digit\"," +
                            "\"positionFixed\":true" +
                            "},"+
                            "\"key_3_1\":{" +
                            "\"type\":\"digit\"" +
                            "},"+
                            "\"key_3_2\":{" +
                            "\"type\":\"delete\"" +
                            "}"+
                            "}"+
                            "}"+
                            "}";
                }
                // Compact dark DigitMoneyLayout, always built.
                simpleStyleJson = "{" +
                    "\"DigitMoneyLayout\":{" +
                    "\"keyboardParams\":{" +
                    "\"id\":4," +
                    "\"width\":750," +
                    "\"height\":432," +
                    "\"rowNumber\":4," +
                    "\"topMargin\":10," +
                    "\"leftMargin\":6," +
                    "\"bottomMargin\":6," +
                    "\"keySpacing\":12," +
                    "\"rowSpacing\":12," +
                    "\"isShowBubble\":false," +
                    "\"backgroundColor\":\"#000000\"," +
                    "\"digitTitles\":\"123456789.0\"," +
                    "\"columns\":[3,3,3,3]" +
                    "},"+
                    "\"keyStyles\":{" +
                    "\"normalInputKey\":{" +
                    "\"backgroundColor\":[\"#3A3A3A\",\"#5A5A5A\"]," +
                    "\"color\":[\"#FFFFFF\",\"#FFFFFF\"]," +
                    "\"fontName\":\"SFUIDisplay-Regular\"," +
                    "\"fontSize\":48," +
                    "\"cornerRadius\":5," +
                    "\"shadowColor\":\"#66000000\"," +
                    "\"shadowOffset\":\"0,1\"" +
                    "},"+
                    "\"normalFunctionKey\":{" +
                    "\"backgroundColor\":[\"#5A5A5A\",\"#7A7A7A\"]," +
                    "\"color\":[\"#FFFFFF\",\"#FFFFFF\"]," +
                    "\"fontName\":\"SFUIDisplay-Regular\"," +
                    "\"fontSize\":36," +
                    "\"cornerRadius\":5," +
                    "\"shadowColor\":\"#66000000\"," +
                    "\"shadowOffset\":\"0,1\"" +
                    "},"+
                    "\"key_3_2\":{" +
                    "\"image\":[\"digit_delete_normal\",\"digit_delete_highlight\"]" +
                    "}"+
                    "},"+
                    "\"keyParams\":{" +
                    "\"normalInputKey\":{" +
                    "\"width\":238," +
                    "\"height\":95" +
                    "},"+
                    "\"normalFunctionKey\":{" +
                    "\"width\":238," +
                    "\"height\":95" +
                    "},"+
                    "\"key_0_0_2\":{" +
                    "\"type\":\"digit\"" +
                    "},"+
                    "\"key_1_0_2\":{" +
                    "\"type\":\"digit\"" +
                    "},"+
                    "\"key_2_0_2\":{" +
                    "\"type\":\"digit\"" +
                    "},"+
                    "\"key_3_0\":{" +
                    "\"type\":\"digit\"," +
                    "\"positionFixed\":true" +
                    "},"+
                    "\"key_3_1\":{" +
                    "\"type\":\"digit\"" +
                    "},"+
                    "\"key_3_2\":{" +
                    "\"type\":\"delete\"" +
                    "}"+
                    "}"+
                    "}"+
                    "}";
                break;
        }
        // Same fallback as the light getter: an unusable full string selects the compact one.
        if(fullStyleJson == null || fullStyleJson.length() == 0 || fullStyleJson.equals("{}")){
            hasFullStyle = false;
        }
        if(hasFullStyle){
            json = fullStyleJson;
        }else{
            json = simpleStyleJson;
        }
        // Returned unchanged through selectLayoutJson to loadLayouts, which parses it.
        return json;
    }

    /**
     * Builds one array of KeyboardConfig per layout group, in layoutArrays order, with one config
     * per entry in that group. An entry whose parent is found in layoutConfig is built from the
     * parent's JSON and then given its own JSON through parseJson; other entries are built from
     * their own JSON alone. Each config is tagged with the KeyboardType named by its group in
     * layoutNames. Every call creates new configs from the shared layoutConfig.
     */
    public KeyboardConfig[][] getKeyRows(){
        // Null when loading stopped before these fields were set, such as for a display mode other
        // than LIGHT or DARK or a keyboard type with no case in loadLayouts.
        if(layoutArrays == null || layoutConfig == null){
            return null;
        }
        // Outer length follows layoutArrays, so a QWERT loader gives 3 rows and each numeric type
        // gives 1.
        KeyboardConfig[][] keyBoardConfigs = new KeyboardConfig[layoutArrays.length][];
        for(int i = 0; i < layoutArrays.length; i++){
            JSONArray jsonArray = layoutArrays[i];
            // A group missing from the grouping table leaves a null row rather than an empty one;
            // callers check each row for null, as with the QWERT digit row.
            if(jsonArray == null){
                continue;
            }
            // Sized from the group's entry count; entries that are not objects are skipped and
            // leave null slots.
            keyBoardConfigs[i] = new KeyboardConfig[jsonArray.length()];
            for (int j = 0; j < jsonArray.length(); j++){
                // optJSONObject returns null for a non-object element instead of throwing, which
                // the check below relies on.
                JSONObject obj = jsonArray.optJSONObject(j);
                if(obj == null){
                    continue;
                }
                // optString gives an empty string when fileName is absent; layoutConfig has no
                // empty-named entry, so layoutObj is then null.
                String fileName = obj.optString("fileName");
                // Most entries have no parent, so this is empty and parentObj below is null; only
                // CompleteLetterLayout_capital names a parent, CompleteLetterLayout_small.
                String parent = obj.optString("parent");
                JSONObject layoutObj = layoutConfig.optJSONObject(fileName);
                // The parent is looked up in the same merged map, so it must have been loaded by
                // this loader; if its name is absent there, the entry is built as if it had no
                // parent.
                JSONObject parentObj = layoutConfig.optJSONObject(parent);
                KeyboardConfig config;
                // Example: in the letter row, entry 0 (small) takes this branch with its complete
                // JSON, and entry 1 (capital) takes the else branch, starting from the small
                // layout and then applying the capital fields: id 12, upper-case letterTitles,
                // swapped capslock images and target 11.
                if(parentObj == null){
                    // layoutObj may be null here when the fileName has no entry in layoutConfig;
                    // it is passed to the constructor as it is.
                    config = new KeyboardConfig(layoutObj);
                    // KeyboardType.fromName receives the group name, such as letter or symbol, so
                    // both layouts of the letter group get the same type.
                    config.setKeyboardType(KeyboardType.fromName(layoutNames[i]));
                    keyBoardConfigs[i][j] = config;
                }else{
                    // The constructor takes the parent's JSON first and parseJson takes the
                    // child's afterwards; the capital JSON lists only a few fields and relies on
                    // this order to get everything else from the small layout.
                    config = new KeyboardConfig(parentObj);
                    config.parseJson(layoutObj);
                    // The type is set after parseJson, so it comes from the group name whatever
                    // the parent or child JSON contains.
                    config.setKeyboardType(KeyboardType.fromName(layoutNames[i]));
                    keyBoardConfigs[i][j] = config;
                }
            }
        }
        // May hold null rows and null slots as described above; the array itself is non-null
        // whenever both layout fields were set.
        return keyBoardConfigs;
    }
}
