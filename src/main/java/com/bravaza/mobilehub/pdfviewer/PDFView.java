package com.bravaza.mobilehub.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bravaza.mobilehub.pdfviewer.listener.OnErrorListener;
import com.bravaza.mobilehub.pdfviewer.listener.OnLoadCompleteListener;
import com.bravaza.mobilehub.pdfviewer.listener.OnPageChangeListener;
import com.bravaza.mobilehub.pdfviewer.listener.OnPageErrorListener;
import com.bravaza.mobilehub.pdfviewer.util.FitPolicy;

import java.io.File;

/**
 * Shows a PDF file as a vertical list of pages, rendered with the platform's PdfRenderer.
 * fromFile(file)...load() configures and opens it; the listeners hear of the outcome.
 */
public class PDFView extends ScrollView {

    private final LinearLayout pages;
    /**
     * Starts at -1 so that the first setCurrentPage after a load always notifies.
     */
    private int currentPage = -1;
    private int pageCount;
    private OnPageChangeListener onPageChangeListener;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        addView(pages, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            // The current page is the first page whose bottom lies below the scroll top. With 1000
            // px pages and no spacing, t = 1500 gives page 1.
            if (page.getBottom() > t) {
                setCurrentPage(i);
                break;
            }
        }
    }

    private void setCurrentPage(int page) {
        // The listener hears only of real changes, not of every scroll step.
        if (page != currentPage) {
            currentPage = page;
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageChanged(page, pageCount);
            }
        }
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private int spacingDp;
        private FitPolicy fitPolicy = FitPolicy.WIDTH;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnErrorListener onErrorListener;
        private OnPageErrorListener onPageErrorListener;
        private OnPageChangeListener pageChangeListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.pageChangeListener = listener;
            return this;
        }

        /**
         * PdfRenderer's display mode always draws annotations; kept for the callers' chain.
         */
        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.onLoadCompleteListener = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            this.onErrorListener = listener;
            return this;
        }

        /**
         * This view draws no scroll handle; handle must be null.
         */
        public Configurator scrollHandle(View handle) {
            return this;
        }

        public Configurator spacing(int spacingDp) {
            this.spacingDp = spacingDp;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            this.onPageErrorListener = listener;
            return this;
        }

        public Configurator pageFitPolicy(FitPolicy fitPolicy) {
            this.fitPolicy = fitPolicy;
            return this;
        }

        public void load() {
            // A reload drops the old pages and resets currentPage, so the listener hears the
            // default page again.
            pages.removeAllViews();
            onPageChangeListener = pageChangeListener;
            currentPage = -1;
            PdfRenderer renderer;
            try {
                // Any failure to open the file goes only to onErrorListener. loadComplete is not
                // called in that case.
                renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            } catch (Exception e) {
                if (onErrorListener != null) {
                    onErrorListener.onError(e);
                }
                return;
            }
            pageCount = renderer.getPageCount();
            // Before layout the view has no size, so the screen size stands in.
            int viewWidth = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            int viewHeight = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
            // For example, 10 dp at density 3 gives 30 px below each page.
            int spacingPx = (int) (spacingDp * getResources().getDisplayMetrics().density);
            for (int i = 0; i < pageCount; i++) {
                ImageView pageView = new ImageView(getContext());
                pageView.setAdjustViewBounds(true);
                try {
                    PdfRenderer.Page page = renderer.openPage(i);
                    // With FitPolicy.WIDTH, a page 612 wide in a view 1080 px wide gets a scale of
                    // about 1.765, so its bitmap is 1080 px wide.
                    float scale = scale(page.getWidth(), page.getHeight(), viewWidth, viewHeight);
                    // Both sides are kept at least 1 px, because createBitmap rejects a zero size.
                    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) (page.getWidth() * scale)),
                            Math.max(1, (int) (page.getHeight() * scale)), Bitmap.Config.ARGB_8888);
                    // Rendering only draws the page content, so the bitmap is filled with white
                    // first.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    // PdfRenderer allows only one open page at a time, so each page is closed
                    // before the next one is opened.
                    page.close();
                    pageView.setImageBitmap(bitmap);
                } catch (Exception e) {
                    if (onPageErrorListener != null) {
                        onPageErrorListener.onPageError(i, e);
                    }
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.bottomMargin = spacingPx;
                pages.addView(pageView, lp);
            }
            renderer.close();
            if (onLoadCompleteListener != null) {
                onLoadCompleteListener.loadComplete(pageCount);
            }
            // Clamped to the page range. defaultPage 10 with 4 pages gives 3, and 0 pages gives 0.
            final int target = Math.max(0, Math.min(defaultPage, pageCount - 1));
            // Posted so that the scroll runs after layout has given the children their tops.
            post(new Runnable() {
                @Override
                public void run() {
                    // Guards against documents with no pages.
                    if (target < pages.getChildCount()) {
                        scrollTo(0, pages.getChildAt(target).getTop());
                    }
                    setCurrentPage(target);
                }
            });
        }

        private float scale(int pageWidth, int pageHeight, int viewWidth, int viewHeight) {
            // Each scale maps one page side onto the view. WIDTH, the default, uses the width.
            float byWidth = (float) viewWidth / pageWidth;
            float byHeight = (float) viewHeight / pageHeight;
            switch (fitPolicy) {
                case HEIGHT:
                    return byHeight;
                case BOTH:
                    return Math.min(byWidth, byHeight);
                default:
                    return byWidth;
            }
        }
    }
}
