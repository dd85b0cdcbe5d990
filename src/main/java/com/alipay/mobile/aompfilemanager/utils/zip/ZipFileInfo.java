/*
 * Opens a zip archive by path, sums the uncompressed and compressed sizes of its entries, and
 * flags any entry whose name climbs upward with "..". An instance can only be built through read.
 * It fills the result in one pass over the entries and closes the file whether the pass succeeds
 * or throws. Any exception from opening or reading is rethrown unchecked, so a returned instance
 * always has valid set to true.
 */
package com.alipay.mobile.aompfilemanager.utils.zip;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.util.H5Log;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * read zip file info.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-aompfilemanager")
public final class ZipFileInfo {

  private String path;
  private boolean valid;
  private long totalSize;
  private long compressedSize;
  private boolean hasIllegalEntry;

  private ZipFileInfo() {
    // do nothing.
  }

  public final boolean isValid() {
    return valid;
  }

  public final long getCompressedSize() {
    return compressedSize;
  }

  public final long getTotalSize() {
    return totalSize;
  }

  public final boolean hasIllegalEntry() {
    return hasIllegalEntry;
  }

  /**
   * read the zip file.
   * 
   * @param path
   *          the file path.
   * @return the ZipFileInfo instance.
   */
  public static ZipFileInfo read(String path) {
    ZipFile zip = null;
    try {
      zip = new ZipFile(path);
      ZipFileInfo info = new ZipFileInfo();
      info.path = path;
      info.valid = true;
      for (Enumeration<? extends ZipEntry> enume = zip.entries(); enume.hasMoreElements();) {
        ZipEntry entry = enume.nextElement();

        // Backslashes are turned into slashes so that a name such as a\..\b is caught by the same
        // slash-based patterns.
        String name = entry.getName().replace('\\', '/');
        // Once the flag is set, later entries skip these checks. "..", "../y", "x/.." and "x/../y"
        // set it, while a name like "a..b" does not.
        if(!info.hasIllegalEntry && (name.equals("..")
                || name.startsWith("../")
                || name.endsWith("/..")
                || name.contains("/../"))){
          info.hasIllegalEntry = true;
        }

        // ZipEntry reports -1 for a size it does not know, and that value is added to the totals
        // as it stands.
        info.totalSize += entry.getSize();
        info.compressedSize += entry.getCompressedSize();
      }
      return info;
    } catch (Exception e) {
      throw rethrowUnchecked(e);
    } finally {
      closeZipFile(zip);
    }
  }

  private static void closeZipFile(ZipFile zip) {
    try {
      if (zip != null) {
        zip.close();
      }
    } catch (Exception e) {
      H5Log.e("ZipFileInfo", e);
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    // The unchecked cast to the inferred type T lets a checked exception pass through, and the
    // RuntimeException return type lets callers write throw in front of the call.
    throw (T) thrown;
  }
}
