/*
 * Binds a list of chat entries (IAudioModel) to RecyclerView rows, each shown as text, as a nested
 * list handled by NewSubChatAdapter, or as an image. Callers fill the list through setData,
 * addData or refashData, and the add and refresh methods clear needShow on older entries first so
 * only newer entries can stretch to full height. onBindViewHolder sets each row's height, title
 * style and visibility, and may read the stored AI setting to speak the entry's speech once
 * through the shared SpeechSynthesizer. It forwards row and nested-list clicks to a single
 * ChatListener. Images are loaded by Glide from a local path or from a cache file in external
 * storage; when the cache file is missing, the image is first fetched by a POST request and saved
 * there.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.iflytek.aipsdk.tts.SpeechSynthesizer;
import com.iflytek.aipsdk.tts.SynthesizerListener;
import com.iflytek.aipsdk.util.SpeechError;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.model.AISettingBean;
import com.bravaza.mobilehub.launcher.model.BeanJson;
import com.bravaza.mobilehub.launcher.model.IAudioModel;
import com.bravaza.mobilehub.launcher.rpc.model.LogonData;
import com.bravaza.mobilehub.launcher.utils.DataCenter;
import com.bravaza.mobilehub.launcher.utils.DeviceUtils;
import com.bravaza.mobilehub.launcher.utils.ImageDownUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Row data lives in mListData, which stays null until the first setData, addData or refashData
 * call; getItemCount and getData treat null as an empty list.
 */
public class NewChatAdapter extends RecyclerView.Adapter<NewChatAdapter.ItemViewHolder> {
    private List<IAudioModel> mListData;
    /**
     * Holds whether the most recently bound list row was cut to three items. Each bind copies it
     * into a per-row array, so later binds do not change the toggle state of rows already bound.
     */
    private boolean mShow = false;
    private Context mContext;
    /**
     * The nested adapter created by the latest list-row bind; each row captures its own copy in
     * rowAdapter for the expand toggle.
     */
    private NewSubChatAdapter adapter;
    private ChatListener chatListener;
    /**
     * The synthesizer is supplied by the caller and shared by all rows; TTS sets its parameters
     * again before every utterance.
     */
    private SpeechSynthesizer mTts;


    public NewChatAdapter(Context context, SpeechSynthesizer mTts) {
        this.mContext = context;
        this.mTts = mTts;
    }

    /**
     * Builds the parameter string from the tts_params resource followed by AppConstants.AI_URL,
     * applies it and a speed parameter, then starts speaking. Every listener callback is empty, so
     * completion and errors are not observed here.
     */
    private void TTS(String textContent) {
        String params = mContext.getResources().getString(
                R.string.tts_params) + AppConstants.AI_URL;
        mTts.setNewParams(params);
        mTts.setParamEx("spd=50");
        mTts.startSpeaking(textContent, new SynthesizerListener() {
            @Override
            public void onSpeakBegin() {

            }

            @Override
            public void onSpeakPaused() {

            }

            @Override
            public void onSpeakResumed() {

            }

            @Override
            public void onSpeakProgress(int percent, int beginPercent, int endPercent) {

            }

            @Override
            public void onCompleted(SpeechError speechError) {

            }

            @Override
            public void onEvent(int control, int error, int originalText, Bundle bundle) {

            }

            @Override
            public void onBufferProgress(int percent, int completePercent, int endPercent, String bufferText) {

            }

            @Override
            public void onPreError(int errorCode) {

            }

            @Override
            public void onBufferCompleted(String text, int length) {

            }
        });
    }

    /**
     * Runs on a worker thread started by the pic case and resolves header in three steps. If
     * header names an existing file, Glide loads it directly. Otherwise header is mapped to a
     * download URL and a cache file, and Glide loads the cache file if it exists. If the cache
     * file is missing, the URL is fetched and the image is saved to that file before loading.
     * Glide calls are posted to the main looper because this method does not run on the UI thread.
     */
    private void downloadImage(final String header, final ImageView img_default) {
        final File savedFile;
        String picUrl = header;
        File myCaptureFile = new File(picUrl);
        if (myCaptureFile.exists()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Glide.with(mContext).load(header)
                            .placeholder(R.drawable.icon_life_default).error(R.drawable.icon_life_default).into(img_default);
                }
            });
        } else {
            // Values without http are treated as server paths: the leading slash is dropped and
            // the other slashes and the dots become dashes, so /a/b.jpg becomes a-b-jpg, which is
            // appended to the download endpoint.
            if (!header.startsWith("http")) {
                picUrl = ImageDownUtils.baseUrl + "/downMedia/downFileFromFTP/" + header.replaceFirst("/", "").replaceAll("/", "-").replaceAll("\\.", "-");
            }

            // The cache file name is the last URL segment, so a-b-jpg in the example above; for an
            // http URL it is whatever follows the final slash.
            String[] name = picUrl.split("/");

            savedFile = new File(Environment.getExternalStorageDirectory()
                    .toString() + File.separator + name[name.length - 1]);
            if (savedFile.exists()) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Glide is started only while the context is an Activity that is not
                        // finishing; with any other kind of context nothing is loaded.
                        if (mContext instanceof Activity
                                && !((Activity) mContext).isFinishing()) {
                            Glide.with(mContext).load(savedFile)
                                    .placeholder(R.drawable.icon_life_default).error(R.drawable.icon_life_default).into(img_default);
                        }
                    }
                });
            } else {
                // Credentials default to an empty token and a fixed sequence number. They are
                // taken from the stored user only when that user exists, has a clientSeqNo and is
                // logged on.
                LogonData userdata = UserUtils.getInstance().getUser();
                String token = "";
                String clientSeqNo = "000000000";
                if (userdata != null && userdata.clientSeqNo != null && UserUtils.getInstance().isLogon()) {
                    clientSeqNo = userdata.clientSeqNo;
                    token = userdata.token;
                }
                String deviceid = DeviceUtils.get().getDeviceId();

                // The image is requested with a multipart form POST that carries the token,
                // clientSeqNo, deviceId and a flag field.
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                builder.addFormDataPart("token", token)
                        .addFormDataPart("clientSeqNo", clientSeqNo)
                        .addFormDataPart("deviceId", deviceid)
                        .addFormDataPart("flag", "1");
                MultipartBody requestBody = builder.build();

                Request request = new Request.Builder()
                        .url(picUrl)
                        .post(requestBody)
                        .build();

                OkHttpClient client = new OkHttpClient.Builder().build();

                // enqueue runs the callback on an OkHttp background thread. A failure is only
                // printed, and the ImageView is not touched.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        InputStream is = response.body().byteStream();
                        FileOutputStream fos = null;
                        try {
                            // If the body does not decode as a bitmap, the method returns early
                            // and nothing is cached; the finally block still closes the input
                            // stream.
                            final Bitmap bitmap = BitmapFactory.decodeStream(is);
                            if (bitmap == null) {
                                return;
                            }
                            savedFile.createNewFile();
                            fos = new FileOutputStream(savedFile);
                            // The bitmap is always written as JPEG at quality 100, whatever format
                            // was downloaded. Glide then loads that file, so later binds of the
                            // same entry take the cached-file branch and skip the network.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.flush();
                            fos.close();
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (bitmap != null) {
                                        if (mContext instanceof Activity
                                                && !((Activity) mContext).isFinishing()) {
                                            Glide.with(mContext).load(savedFile)
                                                    .placeholder(R.drawable.icon_life_default).error(R.drawable.icon_life_default).into(img_default);
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                // fos is still null if decoding failed or returned early, so the
                                // null checks close only streams that were opened.
                                if (fos != null) {
                                    fos.close();
                                }
                                if (is != null) {
                                    is.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Reads the aiSetting entry saved through PreferencesService and parses its jsonString with
     * Gson, or returns a default AISettingBean when nothing is stored. It is called on every bind
     * that has speech, so the preference is read again each time.
     */
    private AISettingBean getSetting() {
        BeanJson settingBean = PreferencesService.getBean(mContext, BeanJson.class, "aiSetting");
        return settingBean == null ? new AISettingBean() : new Gson().fromJson(settingBean.jsonString, AISettingBean.class);
    }


    /**
     * Replaces each tab, carriage return or newline with an HTML line break, so the breaks survive
     * Html.fromHtml, which collapses raw whitespace. A CRLF pair becomes two breaks: "a\r\nb"
     * gives "a<br /><br />b". Null input gives an empty string.
     */
    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            Pattern p = Pattern.compile("\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("<br />");
        }
        return dest;
    }

    /**
     * Appends a batch and redraws every row; existing entries lose needShow first, so only
     * incoming entries keep it.
     */
    public void addData(List<IAudioModel> request) {
        if (mListData == null) {
            mListData = new ArrayList<>();
        }

        if (request != null) {
            //取消已有各项的needShow属性
            for (int i = 0; i < mListData.size(); i++) {
                mListData.get(i).needShow = false;
            }
        }
        mListData.addAll(request);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list once it exists, not a copy, so changes made by the caller
     * affect the rows but need their own notify call.
     */
    public List<IAudioModel> getData() {
        if (mListData == null) {
            return new ArrayList<>();
        }
        return mListData;
    }

    @Override
    public int getItemCount() {
        if (mListData == null || mListData.isEmpty()) {
            return 0;
        } else {
            return mListData.size();
        }
    }

    /**
     * 追加数据，或替换最后一项
     */
    public void refashData(IAudioModel request) {
        // DataCenter.isNeedAdd decides whether the new entry is appended or replaces the current
        // last entry. Either way, existing entries lose needShow first, and a null request changes
        // only those flags and triggers no redraw.
        if (mListData == null) {
            mListData = new ArrayList<>();
        } else {
            //取消已有各项的needShow属性
            for (int i = 0; i < mListData.size(); i++) {
                mListData.get(i).needShow = false;
            }
        }


        if (request != null) {
            if (DataCenter.getInstance().isNeedAdd()) {
                mListData.add(request);
            } else {
                // The replace path removes the last element, so it expects the list to hold at
                // least one entry here.
                mListData.remove(mListData.size() - 1);
                mListData.add(request);
            }
            notifyDataSetChanged();
        }

    }


    /**
     * Only one listener is kept. Every click handler checks it for null, so clicks do nothing
     * until it is set.
     */
    public void setChatListener(ChatListener chatListener) {
        this.chatListener = chatListener;
    }

    /**
     * 替换全部数据
     */
    public void setData(List<IAudioModel> request) {
        // Unlike the add methods, this keeps the needShow values of the incoming entries as they
        // are.
        if (mListData == null) {
            mListData = new ArrayList<>();
        }
        mListData.clear();
        if (request != null) {
            mListData.addAll(request);
        }
        notifyDataSetChanged();
    }

    /**
     * Sets the row height, title size and alpha, and the edit icon, then branches on displayType.
     * It also changes speechFlag and clickAble on the model itself, so those values persist when
     * the same entry is bound again.
     */
    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        final IAudioModel model = mListData.get(position);
        // needShow rows fill the parent height. The add methods clear the flag on older entries,
        // so usually only the newest rows stretch.
        if (model.needShow) {
            holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // For the last row: size 18 at alpha 0.4 with defaultShowFlag, else 30 with testMinSize,
        // else 20. For other rows: 30 if first with defaultFlag or if testMinSize is set, else 20
        // with defaultFlag, else 18 at alpha 0.4. For example, a middle row with no flags gets 18
        // at alpha 0.4.
        if (position == mListData.size() - 1) {
            if (model.defaultShowFlag) {
                holder.tv_item_title.setTextSize(18);
                holder.tv_item_title.setAlpha(0.4f);
            } else {
                if (model.testMinSize) {
                    holder.tv_item_title.setTextSize(30);
                    holder.tv_item_title.setAlpha(1);
                } else {
                    holder.tv_item_title.setTextSize(20);
                    holder.tv_item_title.setAlpha(1);
                }
            }
        } else {
            if (position == 0 && model.defaultFlag) {
                holder.tv_item_title.setTextSize(30);
                holder.tv_item_title.setAlpha(1);
            } else {
                if (model.testMinSize) {
                    holder.tv_item_title.setTextSize(30);
                    holder.tv_item_title.setAlpha(1);
                } else {
                    if (model.defaultFlag) {
                        holder.tv_item_title.setTextSize(20);
                        holder.tv_item_title.setAlpha(1);
                    } else {
                        holder.tv_item_title.setTextSize(18);
                        holder.tv_item_title.setAlpha(0.4f);
                    }
                }
            }
        }

        if (model.editFlag) {
            holder.imgEdit.setVisibility(View.VISIBLE);
        } else {
            holder.imgEdit.setVisibility(View.GONE);
        }
        // The click listener is set again on every bind, so a recycled view reports the
        // displayContent of the entry now bound to it.
        holder.imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chatListener != null) {
                    chatListener.EditorContent(model.displayContent);
                }
            }
        });

        switch (model.displayType) {
            case "text":
                if (model.speech != null && !model.speech.equals("")) {
                    // speechFlag is cleared after speaking, so binding the row again when it
                    // scrolls back into view does not repeat the speech.
                    if (getSetting().isSpeak() && model.speechFlag) {
                        TTS(model.speech);
                        model.speechFlag = false;
                    }
                }

                holder.mImg.setVisibility(View.GONE);
                holder.llHead.setVisibility(View.VISIBLE);
                holder.llFoot.setVisibility(View.GONE);
                holder.recyclerView.setVisibility(View.GONE);
                // Line breaks are converted before Html.fromHtml. otherContent is placed in front
                // of the content, with a newline between them when newLine is set.
                String content = replaceBlank(model.displayContent);


                if (model.otherContent != null && !model.otherContent.equals("")) {
                    if (model.newLine) {
                        holder.tv_item_title.setText(model.otherContent + "\n" + Html.fromHtml(content));
                    } else {
                        holder.tv_item_title.setText(model.otherContent + "" + Html.fromHtml(content));
                    }

                } else {
                    holder.tv_item_title.setText(Html.fromHtml(content));
                }
                // LinkMovementMethod lets link spans in the displayed text respond to taps.
                holder.tv_item_title.setMovementMethod(LinkMovementMethod.getInstance());
                break;
            case "list":
                holder.mImg.setVisibility(View.GONE);
                holder.llHead.setVisibility(View.VISIBLE);
                holder.llFoot.setVisibility(View.VISIBLE);
                holder.recyclerView.setVisibility(View.VISIBLE);
                // List rows show speech as the title. The nested RecyclerView gets a new vertical
                // LinearLayoutManager on each bind, and nested scrolling is off so the outer list
                // does the scrolling.
                holder.tv_item_title.setText(model.speech);
                final List<IAudioModel.ModelContent> dataList = model.getList();
                final LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                manager.setSmoothScrollbarEnabled(true);
                manager.setAutoMeasureEnabled(true);
                holder.recyclerView.setLayoutManager(manager);
                holder.recyclerView.setHasFixedSize(true);
                holder.recyclerView.setNestedScrollingEnabled(false);
                // queryType picks the fixed label of the bottom button, and type 11 hides it. The
                // label's text is what sendAccNoChose later receives as its content.
                if (model.queryType.equals("01")) {
                    holder.tvBottom.setVisibility(View.VISIBLE);
                    holder.tvBottom.setText("直接转账");
                } else if (model.queryType.equals("02")) {
                    holder.tvBottom.setVisibility(View.VISIBLE);
                    holder.tvBottom.setText("以上都不是");

                } else if (model.queryType.equals("13") || model.queryType.equals("12")) {
                    holder.tvBottom.setVisibility(View.VISIBLE);
                    holder.tvBottom.setText("马上存钱");


                } else if (model.queryType.equals("21")) {
                    holder.tvBottom.setVisibility(View.VISIBLE);
                    holder.tvBottom.setText("马上取钱");

                } else if (model.queryType.equals("11")) {
                    holder.tvBottom.setVisibility(View.GONE);
                } else if (model.queryType.equals("32")) {
                    holder.tvBottom.setVisibility(View.VISIBLE);
                    holder.tvBottom.setText("直接还款");
                }

                // Types 11 and 9999 show every item and hide the expand footer. Other types show
                // at most three items and show the footer only when there are more: five items
                // bind the first three with mShow true, while three items bind all three with the
                // footer hidden.
                if (model.queryType.equals("11") || model.queryType.equals("9999")) {
                    holder.llBottom.setVisibility(View.GONE);
                    adapter = new NewSubChatAdapter(mContext, model.queryType, dataList);
                } else {
                    if (dataList != null && dataList.size() > 3) {
                        List<IAudioModel.ModelContent> datas = new ArrayList<>();
                        for (int i = 0; i < dataList.size(); i++) {
                            if (i < 3) {
                                datas.add(dataList.get(i));
                            }
                        }
                        mShow = true;
                        adapter = new NewSubChatAdapter(mContext, model.queryType, datas);
                        holder.llBottom.setVisibility(View.VISIBLE);
                    } else if (dataList != null && dataList.size() <= 3) {
                        mShow = false;
                        holder.llBottom.setVisibility(View.GONE);
                        adapter = new NewSubChatAdapter(mContext, model.queryType, dataList);
                    }

                }
                holder.recyclerView.setAdapter(adapter);
                // The nested adapter and the collapsed state are copied into final locals. Each
                // row's toggle then acts on its own adapter even after later binds overwrite
                // adapter and mShow.
                final NewSubChatAdapter rowAdapter = adapter;
                final boolean[] rowShow = {mShow};

                // Sends the button's current label, trimmed, along with queryType.
                holder.tvBottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (chatListener != null) {
                            String accNo = holder.tvBottom.getText().toString().trim();
                            chatListener.sendAccNoChose(model.queryType, accNo);
                        }
                    }
                });
                // Speaks at most once per entry, the same way as in the text case.
                if (model.speech != null && !model.speech.equals("")) {
                    if (getSetting().isSpeak() && model.speechFlag) {
                        TTS(model.speech);
                        model.speechFlag = false;
                    }
                }
                // Each tap flips the row state. True shows the first three items with the down
                // icon; false shows the full list with the up icon and sets the row back to wrap
                // content. On a row that starts cut to three, the first tap therefore expands it.
                holder.tvMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        rowShow[0] = !rowShow[0];
                        if (rowShow[0]) {
                            List<IAudioModel.ModelContent> datas = new ArrayList<>();
                            for (int i = 0; i < dataList.size(); i++) {
                                if (i < 3) {
                                    datas.add(dataList.get(i));
                                }
                            }
                            rowAdapter.setData(datas);
                            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_xia);
                            // The bounds must be set because setCompoundDrawables draws with the
                            // drawable's own bounds, unlike
                            // setCompoundDrawablesWithIntrinsicBounds.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            holder.tvMore.setCompoundDrawables(null, null, drawable, null);
                        } else {
                            Drawable drawables = mContext.getResources().getDrawable(R.drawable.icon_shang);
                            drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());
                            holder.tvMore.setCompoundDrawables(null, null, drawables, null);
                            rowAdapter.setData(dataList);
                            holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                    }
                });
                // Nested callbacks pass a position in the nested list, which is read from
                // dataList. While collapsed, the nested list is the first three items, so those
                // positions match dataList indexes.
                adapter.setChatListener(new NewSubChatAdapter.NewChatListener() {
                    @Override
                    public void sendToh5(int position) {
                        if (chatListener != null) {
                            String route = dataList.get(position).route;
                            String h5Id = dataList.get(position).h5Id;
                            chatListener.sendToh5(route, h5Id);
                        }
                    }

                    @Override
                    public void sendColectionAccNo(int position) {
                        // clickAble is set after the first selection, so account and card choices
                        // in a row are forwarded only once. sendToh5 and sendTextType have no such
                        // guard and forward every tap.
                        if (chatListener != null && !model.clickAble) {
                            String accNo = dataList.get(position).payeeAcctNo;
                            chatListener.sendColectionAccNo(accNo);
                            model.clickAble = true;
                        }
                    }

                    @Override
                    public void sendPamentAccNo(int position) {
                        if (chatListener != null && !model.clickAble) {
                            String accNo = dataList.get(position).acctNo;
                            chatListener.sendPamentAccNo(model.queryType, accNo);
                            model.clickAble = true;
                        }
                    }

                    @Override
                    public void sendCreditContent(int position) {
                        if (chatListener != null && !model.clickAble) {
                            String creditCardNo = dataList.get(position).creditCardNo;
                            chatListener.sendCreditContent(model.queryType, creditCardNo);
                            model.clickAble = true;
                        }
                    }

                    @Override
                    public void sendTextType(int position) {
                        if (chatListener != null) {
                            String text = dataList.get(position).text;
                            chatListener.sendTextType(model.queryType, text);
                        }
                    }
                });


                break;

            // Image rows hide the text parts. downloadImage runs on a new thread for each bind
            // because it does file checks and may start a network call.
            case "pic":
                holder.llHead.setVisibility(View.GONE);
                holder.llFoot.setVisibility(View.GONE);
                holder.recyclerView.setVisibility(View.GONE);
                holder.mImg.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(model.displayContent)) {
                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            downloadImage(model.displayContent, holder.mImg);
                        }
                    });
                    t.start();

                    holder.mImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the detail view with a path built the same way as
                            // downloadImage's cache file. If the download has not finished, that
                            // file may not exist yet.
                            if (chatListener != null) {
                                String picPath = model.displayContent;
                                File myCaptureFiles = new File(picPath);
                                if (myCaptureFiles.exists()) {
                                    chatListener.showPicDetail(myCaptureFiles.getAbsolutePath());
                                } else {
                                    if (!picPath.startsWith("http")) {
                                        picPath = picPath.replaceFirst("/", "").replaceAll("/", "-").replaceAll("\\.", "-");
                                    }
                                    String[] name = picPath.split("/");
                                    final File savedFile = new File(Environment.getExternalStorageDirectory().toString() + File.separator + name[name.length - 1]);
                                    chatListener.showPicDetail(savedFile.getAbsolutePath());
                                }
                            }

                        }
                    });
                }

                break;

            // pic_text rows get no content binding; only the height, title style and edit icon set
            // above apply.
            case "pic_text":

                break;
        }

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same rv_item_audio layout, and the displayType branch in
        // onBindViewHolder decides which parts are visible.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_audio, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * 加载更多数据。在数据量上，加载多少就是多少，追加载。
     * 追加数据
     */
    public void addData(IAudioModel request) {
        // Appends without calling notifyDataSetChanged, so the caller must notify before the new
        // row appears.
        if (mListData == null) {
            mListData = new ArrayList<>();
        } else {
            //取消已有各项的needShow属性
            for (int i = 0; i < mListData.size(); i++) {
                mListData.get(i).needShow = false;
            }
        }

        if (request != null) {
            mListData.add(request);
        }

    }

    /**
     * Holds the views looked up once from rv_item_audio. The fields are private, but the enclosing
     * adapter reads them directly.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_item_title;
        private RecyclerView recyclerView;
        private LinearLayout llHead, llFoot, llBottom;
        private TextView tvBottom, tvMore;
        private ImageView mImg;
        private ImageView imgEdit;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_item_title = (TextView) itemView.findViewById(R.id.tv_item_title);
            tvMore = (TextView) itemView.findViewById(R.id.tv_more);
            tvBottom = (TextView) itemView.findViewById(R.id.tv_bottom);
            imgEdit = (ImageView) itemView.findViewById(R.id.img_edit);
            llBottom = (LinearLayout) itemView.findViewById(R.id.ll_bottom);
            llFoot = (LinearLayout) itemView.findViewById(R.id.ll_foot);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView_other_content);
            llHead = (LinearLayout) itemView.findViewById(R.id.ll_head);
            mImg = (ImageView) itemView.findViewById(R.id.chatImage);
        }
    }

    /**
     * Callbacks the host implements. The strings come from the bound entry or from a nested item:
     * account or card numbers, text, routes and h5 ids, or a local image path.
     */
    public interface ChatListener {
        void showPicDetail(String localpath);

        void sendColectionAccNo(String AccNo);

        void sendPamentAccNo(String type, String AccNo);

        void sendCreditContent(String type, String content);

        void sendTextType(String type, String content);

        void sendToh5(String route, String h5Id);

        void sendAccNoChose(String type, String content);

        void EditorContent(String content);
    }

}
