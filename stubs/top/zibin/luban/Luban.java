/* Stand-in for the Luban image compressor: JPEG re-encoding with down-sampling; one file out per path in, in order (an input left alone comes back as it is). */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Luban {

	/** The longer side of a compressed picture stays within this. */
	private static final int MAX_SIDE = 1280;

	public static Builder with(Context context) {
		return new Builder(context);
	}

	public static class Builder {

		private final Context context;
		private final List<String> paths = new ArrayList<>();
		private String targetDir;
		private CompressionPredicate predicate;
		private int ignoreKb = 100;

		Builder(Context context) {
			this.context = context;
		}

		public Builder load(List<String> list) {
			paths.addAll(list);
			return this;
		}

		public Builder setTargetDir(String targetDir) {
			this.targetDir = targetDir;
			return this;
		}

		public Builder filter(CompressionPredicate predicate) {
			this.predicate = predicate;
			return this;
		}

		/** Files up to this many KB are left as they are. */
		public Builder ignoreBy(int kb) {
			this.ignoreKb = kb;
			return this;
		}

		public List<File> get() throws IOException {
			File dir = targetDir != null ? new File(targetDir) : new File(context.getCacheDir(), "luban");
			if (!dir.isDirectory() && !dir.mkdirs()) {
				throw new IOException("no target dir " + dir);
			}
			List<File> out = new ArrayList<>();
			for (String path : paths) {
				File source = new File(path);
				if ((predicate != null && !predicate.apply(path)) || source.length() <= ignoreKb * 1024L) {
					out.add(source);
				} else {
					out.add(compress(source, dir));
				}
			}
			return out;
		}

		/**
		 * Halves until the longer side is at most 1280 and never rotates, unlike Luban, which
		 * picks its own sample size and turns JPEGs upright by EXIF.
		 */
		private File compress(File source, File dir) throws IOException {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
			int sample = 1;
			while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
				sample *= 2;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
			if (bitmap == null) {
				return source;
			}
			File target = new File(dir, System.nanoTime() + ".jpg");
			FileOutputStream fos = new FileOutputStream(target);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
			} finally {
				fos.close();
				bitmap.recycle();
			}
			return target;
		}
	}
}
