/*
 * Full-screen picker that asks for storage permission, loads local images into a three-column
 * checkable grid, and returns the chosen ones to the caller. The selection is held by
 * LocalResourceAdapter and handed to the preview screen through the ImagesObservable singleton.
 * The preview sends the selection back the same way. On "next", the selected files are compressed
 * with Luban on a background thread. The results are written back into each LocalSource. The list
 * is then stored in ImagesObservable before RESULT_OK, so the caller reads the result from the
 * singleton rather than from the Intent.
 */
package com.lorretec.imageselector;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorretec.imageselector.dialog.CompressDialog;
import com.lorretec.imageselector.loader.LocalMediaLoader;
import com.lorretec.imageselector.model.LocalSource;
import com.lorretec.imageselector.utils.DoubleClickUtils;
import com.lorretec.imageselector.utils.FileUtil;
import com.lorretec.imageselector.utils.ScreenUtils;
import com.lorretec.imageselector.utils.permissions.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;

public class ImageSelectorActivity extends AppCompatActivity implements LocalMediaLoader.LocalMediaLoadListener, LocalResourceAdapter.OnLocalResourceItemActionListener {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView tvPreview, tvNext, tvSelectNum;
    private LocalResourceAdapter adapter;
    private List<LocalSource> localSourceList = new ArrayList<>();
    private LocalMediaLoader localMediaLoader;
    private Context context;
    private LoaderManager loaderManager;
    private int maxSelect;
    private CompressDialog compressDialog;

    /**
     * The activity is launched only if both storage permissions are granted; otherwise a toast is
     * shown. The result arrives at the caller's onActivityResult with
     * Constants.REQUEST_IMAGE_SELECTOR_CODE.
     */
    public static void start(final Activity activity, final int maxSelect) {
        new RxPermissions(activity)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            Intent intent = new Intent(activity, ImageSelectorActivity.class);
                            intent.putExtra("maxSelect", maxSelect);
                            activity.startActivityForResult(intent, Constants.REQUEST_IMAGE_SELECTOR_CODE);
                        } else {
                            Toast.makeText(activity, "没有权限", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * on event
     */
    private void initEvents() {
        //预览
        tvPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DoubleClickUtils.isFastDoubleClick()) return;
                // 把勾选的图片添加到缓存列表
                ImagesObservable.getInstance().saveSelectedLocalMedia(new ArrayList<LocalSource>(adapter.getSelectedCollection()));
                // Position 0 with true tells the preview to page through only the selected images;
                // onItemClick passes false along with the full list.
                PreviewImageActivity.start(ImageSelectorActivity.this, 0, true);
            }
        });
        //下一步
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DoubleClickUtils.isFastDoubleClick()) return;
                // The dialog stays up until the background work posts its dismissal on the UI
                // thread, on success or on IOException.
                compressDialog = CompressDialog.showCompressDialog(ImageSelectorActivity.this);
                // Compression does file I/O, so it runs off the main thread; any UI work inside
                // must go through runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Snapshot of the selection in insertion order; list holds the paths
                            // in that same order.
                            final List<LocalSource> localSources = new ArrayList<LocalSource>(adapter.getSelectedCollection());
                            List<String> list = new ArrayList<>();
                            for (int i = 0; i < localSources.size(); i++) {
                                list.add(localSources.get(i).getPath());
                            }
                            List<File> files = Luban.with(context).load(list).setTargetDir(getLuBanDir(context)).filter(new CompressionPredicate() {
                                @Override
                                public boolean apply(String path) {
                                    File file = new File(path);
                                    // Empty paths, GIFs and files that no longer exist are passed
                                    // to Luban's filter as not to be compressed.
                                    return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif") || !file.exists());
                                }
                            }).ignoreBy(300).get();
                            // Index i of files is matched to index i of localSources, so this
                            // depends on Luban returning its files in input order.
                            for (int i = 0; i < files.size(); i++) {
                                LocalSource localSource = localSources.get(i);
                                localSource.setCompressPath(files.get(i).getAbsolutePath());
                                localSource.setSize(files.get(i).length());
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (!isFinishing() && compressDialog != null) {
                                            compressDialog.dismiss();
                                        }
                                        // Stores the updated objects, now carrying compressPath
                                        // and size, as the result the caller reads after
                                        // RESULT_OK.
                                        ImagesObservable.getInstance().saveSelectedLocalMedia(localSources);
                                        setResult(RESULT_OK);
                                        finish();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        } catch (IOException e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing() && compressDialog != null) {
                                        compressDialog.dismiss();
                                    }
                                }
                            });
                        }
                    }
                }).start();
            }
        });
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tvPreview = (TextView) findViewById(R.id.tvPreview);
        tvNext = (TextView) findViewById(R.id.tvNext);
        tvSelectNum = (TextView) findViewById(R.id.tvSelectNum);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Three columns here must match the spanCount given to the spacing decoration below, or
        // the offsets would be computed for the wrong column.
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        //设置固定大小
        recyclerView.setHasFixedSize(true);
        // Uses 4dp spacing with outer edges and no header row.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtils.dip2px(this, 4.0F), true, false));
        // localSourceList is still empty at this point; loadComplete later swaps in the loaded
        // list through setData.
        adapter = new LocalResourceAdapter(this, localSourceList, maxSelect, this);
        adapter.setShowCheckView(true);
        recyclerView.setAdapter(adapter);
    }

    public String getLuBanDir(Context context) {
        // If getExternalCacheDir returns null, string concatenation yields a path that starts with
        // "null".
        String dir = context.getExternalCacheDir() + File.separator + "LuBan";
        // Makes sure the LuBan directory exists before Luban writes its output there.
        FileUtil.createFileDir(dir);
        return dir;
    }

    @Override
    public void loadComplete(List<LocalSource> localSourceList) {
        progressBar.setVisibility(View.GONE);
        // An empty result leaves the grid empty and only shows a toast.
        if (localSourceList.size() > 0) {
            adapter.setData(localSourceList);
            adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(context, "暂无图片", Toast.LENGTH_LONG).show();
        }
        loaderManager.destroyLoader(1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Does not check requestCode, so any OK result replaces the selection with whatever the
        // preview saved in ImagesObservable.
        if (resultCode == RESULT_OK) {
            //从预览页面获取到选择的图片集合
            adapter.setSelectedCollection(ImagesObservable.getInstance().readSelectedLocalMedias());
            // Refreshes the bottom bar from the new count, since the adapter's own check clicks
            // were bypassed.
            onCheckNumChange(adapter.getSelectedCollection().size());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 勾选
     *
     * @param selectedNum
     */
    @Override
    public void onCheckNumChange(int selectedNum) {
        // Preview and next are only usable with at least one image selected; at zero, the next
        // button is disabled, unclickable and unfocusable.
        if (selectedNum > 0) {
            tvSelectNum.setText("已选择 " + selectedNum + "张");
            tvSelectNum.setGravity(Gravity.CENTER);
            tvPreview.setVisibility(View.VISIBLE);
            tvNext.setEnabled(true);
            tvNext.setClickable(true);
            tvNext.setFocusable(true);
        } else {
            tvSelectNum.setText("");
            tvSelectNum.setGravity(Gravity.CENTER_VERTICAL);
            tvPreview.setVisibility(View.GONE);
            tvNext.setEnabled(false);
            tvNext.setClickable(false);
            tvNext.setFocusable(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selector);
        // Reads the intent extra first; the saved bundle is used only when the extra is missing or
        // 0, and defaults to 1 if it is absent there too.
        maxSelect = getIntent().getIntExtra("maxSelect", 0);
        if (maxSelect == 0 && savedInstanceState != null) {
            maxSelect = savedInstanceState.getInt("maxSelect", 1);
        }
        context = this;
        // The loader is created only if it is not set yet, so this instance reuses the one it
        // already holds.
        if (localMediaLoader == null) {
            localMediaLoader = new LocalMediaLoader(context, 50, 50);
        }
        loaderManager = getSupportLoaderManager();
        // Loading starts before initViews; results come back through loadComplete, which uses
        // progressBar and adapter.
        localMediaLoader.loadAllMedia(loaderManager, this);
        // Must follow the maxSelect lookup, because the adapter captures maxSelect when it is
        // created.
        initViews();
        initEvents();
    }

    @Override
    public void onItemClick(int position, LocalSource localSource) {
        // 把勾选的图片添加到缓存列表
        ImagesObservable.getInstance().saveSelectedLocalMedia(new ArrayList<LocalSource>(adapter.getSelectedCollection()));
        // 把已加载的本地图片资源添加到缓存
        ImagesObservable.getInstance().saveLocalMedia(adapter.getLocalSourceList());
        PreviewImageActivity.start(this, position, false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps maxSelect so a recreated activity without the extra can restore it in onCreate.
        outState.putInt("maxSelect", maxSelect);
        super.onSaveInstanceState(outState);
    }
}
