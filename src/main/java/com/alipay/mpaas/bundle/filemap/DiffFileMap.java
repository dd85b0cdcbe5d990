/*
 * Reads a text file of lines like new => old into a map from new entry name to old entry name, and
 * answers lookups against it. The constructor loads the file once, and only when it exists;
 * otherwise the map stays null and every lookup returns null, which the caller treats as keeping
 * the entry's own name.
 */
package com.alipay.mpaas.bundle.filemap;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.log.Log;
import com.alipay.mobile.quinox.utils.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Maps new entry names to old entry names, read from lines of the form {@code new => old},
 * so that a diff-patch can be made between differently named entries.
 *
 * @see com.alipay.mpaas.bundle.patch.BundlePatcher#patchBundle(File, File[], File, File, File)
 */
@MpaasClassInfo(ExportJarName="unknown", Level="framework", Product=":android-phone-mobilecommon-dynamicrelease")
public final class DiffFileMap {

    /**
     * The first group is greedy, so for a => b => c the new name is a => b and the old name is c;
     * one whitespace character on each side of the arrow belongs to neither name.
     */
    protected static final Pattern LINE_PATTERN = Pattern.compile("(.*)\\s=>\\s(.*)");

    private Map<String, String> entries;

    public DiffFileMap(File inputFile) {
        if (inputFile.exists()) {
            entries = new HashMap<String, String>();
            loadMap(inputFile);
        }
    }

    /**
     * Splits on newline only. A line that does not match as a whole, blank lines included, is
     * logged and skipped. A later line with the same new name overwrites the earlier one.
     */
    private void loadMap(File inputFile) {
        String mapStr = null;
        String tag = "ZipPatch";
        try {
            mapStr = new String(StreamUtil.streamToBytes(new FileInputStream(inputFile)));
        } catch (FileNotFoundException e) {
            //ignore
        }
        if (mapStr != null) {
            String[] lines = mapStr.split("\n");
            for (String line : lines) {
                Matcher matcher = LINE_PATTERN.matcher(line);
                if (matcher.matches() && matcher.groupCount() == 2) {
                    String newFile = matcher.group(1);
                    String oldFile = matcher.group(2);
                    entries.put(newFile, oldFile);
                } else {
                    Log.e(tag, "map regex error in : " + line);
                }
            }
        }
    }

    public final String getOldEntry(String newEntry) {
        if (entries == null || !entries.containsKey(newEntry)) {
            return null;
        } else {
            return entries.get(newEntry);
        }
    }

}
