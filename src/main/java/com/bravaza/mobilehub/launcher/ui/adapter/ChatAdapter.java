/*
 * Renders chat messages in a list, building every row from scratch on each getView call instead of
 * reusing convertView. Rows with positionType 1 or 2 become left or right bubbles whose content is
 * chosen from displayType: an emoji GIF, a video prompt, a theme prompt, HTML text, a downloaded
 * and cached picture, or a selectable account list. Rows with positionType 3 become a centered
 * notice. Taps are passed to the host through ChatListener, and the user's avatar is fetched over
 * RPC into userIcon. The constructor and every notifyDataSetChanged call retry that fetch until it
 * succeeds.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.db.ChatItem;
import com.bravaza.mobilehub.launcher.model.PersonalPicInfo;
import com.bravaza.mobilehub.launcher.rpc.SysClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.model.LogonData;
import com.bravaza.mobilehub.launcher.rpc.request.QuerypersonalpicPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.activity.TzbBaseActivity;
import com.bravaza.mobilehub.launcher.utils.APLogUtil;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.DeviceUtils;
import com.bravaza.mobilehub.launcher.utils.ImageDownUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;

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

public class ChatAdapter extends BaseAdapter {

    /**
     * Must be a TzbBaseActivity, because getPersonalPic casts it to one while the constructor is
     * still running. Image callbacks also check it as an Activity before loading.
     */
    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    /**
     * Stays null until the first setData or addData call. getCount and getItem treat null as an
     * empty list.
     */
    protected List<ChatItem> mData;

    public ChatAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = (LayoutInflater) this.mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Runs before any data is set, so the first avatar request starts as soon as the adapter
        // is built.
        this.getPersonalPic();
    }


    private String TAG = ChatAdapter.class.getSimpleName();

    /**
     * Receives the user's taps on rows. Every call site checks chatListener for null, so an
     * adapter with no listener simply ignores taps.
     */
    public interface ChatListener {
        /**
         * 打开主题
         */
        public void openTheme(int position);


        /**
         * 显示图片
         */
        void showPicDetail(String path);

        /**
         * 开始视频
         */
        void startVideo();


        /**
         * position is the chat row, and selectposition is the index of the tapped entry inside
         * that row's JSON list.
         */
        void openCheckTheme(int position, int selectposition);
    }

    private ChatListener chatListener;
    /**
     * Holds the decoded avatar from getPersonalPic. While it is null, right-hand rows show the
     * theme's default head icon.
     */
    private Bitmap userIcon;

    /**
     * Resolves an image in three steps: a local file at the given path, then a cache file in the
     * external storage root, then a network download that fills that cache. It runs on a worker
     * thread started by getChatView, so every Glide load is posted to the main looper.
     */
    private void downloadImage(String imgUrl, final ImageView imageView) {
        String imgName = imgUrl;
        final File file = new File(imgName);
        // The path already names a file on the device, so it is shown directly with no URL or
        // cache name.
        if (file.exists()) {
            //如果图片存在本地缓存目录，则不去服务器下载
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Glide.with(mContext).load(imgName).into(imageView);
                }
            });
        } else {
            if (!imgUrl.startsWith("http")) {
                // A server path is flattened into one URL segment. For example, "/a/b.jpg" becomes
                // "a/b.jpg", then "a-b.jpg", then "a-b-jpg", and the URL ends in
                // "/downMedia/downFileFromFTP/a-b-jpg".
                imgUrl = imgUrl.replaceFirst("/", "").replaceAll("/", "-").replaceAll("\\.", "-");
                imgUrl = ImageDownUtils.baseUrl + "/downMedia/downFileFromFTP/" + imgUrl;
            }
            String[] names = imgUrl.split("/");
            // The last URL segment is the cache file name. The click handler in getChatView
            // derives the same name, so the detail view opens the file written here.
            String name = names[names.length - 1];
            final File newFile = new File(Environment.getExternalStorageDirectory().toString() + File.separator + name);
            if (newFile.exists()) {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // Skips the load when the activity is finishing, because Glide.with on a
                        // finishing activity would fail.
                        if (mContext instanceof Activity && !((Activity) mContext).isFinishing())
                            Glide.with(mContext).load(newFile).into(imageView);
                    }
                });
            } else {
                LogonData logonData = UserUtils.getInstance().getUser();
                String clientSeqNo = "000000000";
                String token = "";
                // Real credentials are sent only for a logged-on user with a sequence number.
                // Otherwise the request carries the default values set just above.
                if (logonData != null && logonData.clientSeqNo != null && UserUtils.getInstance().isLogon()) {
                    clientSeqNo = logonData.clientSeqNo;
                    token = logonData.token;
                }
                //定义请求体
                MultipartBody requestBody;
                //创建MultipartBody.Builder实例，并通过builder.setType()方法设置数据的类型为multipart/form-data
                MultipartBody.Builder builder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM);
                //添加普通表单字段
                builder.addFormDataPart("token", token)
                        .addFormDataPart("clientSeqNo", clientSeqNo)
                        .addFormDataPart("deviceId", DeviceUtils.get().getDeviceId())
                        .addFormDataPart("flag", "1");
                //通过build()方法生成RequestBody实例，该实例将用于构建请求
                requestBody = builder.build();
                // The image is fetched with a POST carrying the form fields, not a GET.
                Request request = new Request.Builder()
                        .url(imgUrl)
                        .post(requestBody)
                        .build();
                OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
                Call call = okHttpClient.newCall(request);
                // enqueue runs the call on OkHttp's own threads, so both callbacks are off the
                // main thread. A failure is only logged and leaves the placeholder image in place.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        InputStream is = response.body().byteStream();
                        FileOutputStream fos = null;
                        try {
                            Bitmap bitmap = BitmapFactory.decodeStream(is);
                            // If the body does not decode as an image, nothing is written, so a
                            // bad response never leaves a cache file behind.
                            if (bitmap == null) {
                                return;
                            }

                            newFile.createNewFile();
                            fos = new FileOutputStream(newFile);
                            //将流以JPEG图片形式写出，100即100%质量输出
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.flush();
                            fos.close();

                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            final Bitmap finalBitmap = bitmap;
                            mainHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    if (null != finalBitmap && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
                                        Glide.with(mContext).load(newFile).into(imageView);
                                    }
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();

                        } finally {
                            // Closes both streams on every exit, including the early return for an
                            // undecodable body.
                            try {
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
     * 获取富文本项
     */
    private View getChatView(final ChatItem item, final int position) {
        mContext.getResources().getColor(R.color.transparent);
        View view;
        int textViewBg;
        // Type 1 is the other party's bubble on the left. Any other type reaching here, in
        // practice 2, is the user's bubble on the right with the avatar.
        if (item.positionType == 1) {
            view = mLayoutInflater.inflate(R.layout.item_chat_left, null);
            textViewBg = mContext.getResources().getColor(R.color.bg_chat_33888888);
        } else {
            view = mLayoutInflater.inflate(R.layout.item_chat_right, null);
            textViewBg = mContext.getResources().getColor(R.color.bg_chat_33888888);
            ImageView rightImage = view.findViewById(R.id.rightImage);
            // The stored avatar is used only while the user is logged on, so after logout the
            // default icon returns even if userIcon is still set.
            if (!UserUtils.getInstance().isLogon()||userIcon == null) {
                if (ThemeUtils.isBlack()) {
                    rightImage.setImageResource(R.mipmap.icon_personal_head_2);
                } else {
                    rightImage.setImageResource(R.mipmap.icon_personal_head);
                }
            } else {
                rightImage.setImageBitmap(userIcon);
            }
        }

        LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.contentLayout);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        JSONObject displayJson = null;
        if (item.displayJson != null) {
            // Optional extra metadata. The text branch reads its "displayType" to spot theme
            // prompts.
            displayJson = (JSONObject) JSON.parse(item.displayJson);
        }
        Log.i("displayContent", String.valueOf(item.displayContent));
        if (!TextUtils.isEmpty(item.displayType)) {
            switch (item.displayType) {

                case "text":
                    // An emoji token such as "[-abc-]" loads the asset "emotion/abc.gif" at a
                    // fixed 90 by 90 pixels.
                    if (item.displayContent.startsWith("[-") && item.displayContent.endsWith("-]")) {
                        ImageView emojiImage = (ImageView) mLayoutInflater.inflate(R.layout.item_chat_emoji, null);
                        Glide.with(mContext)
                                .load("file:///android_asset/emotion/" + item.displayContent.replace("[-", "").replace("-]", "") + ".gif")
                                .into(emojiImage);
                        LinearLayout.LayoutParams layoutImages = new LinearLayout.LayoutParams(90, 90);

                        emojiImage.setLayoutParams(layoutImages);
                        contentLayout.addView(emojiImage);

                    } else if (item.displayContent.endsWith("&&&&") && item.positionType == 1) {
                        View videoView = mLayoutInflater.inflate(R.layout.item_chat_video, null);
                        TextView chatTextView = videoView.findViewById(R.id.chatText);
                        TextView btnYes = videoView.findViewById(R.id.btnYes);
                        chatTextView.setText(item.displayContent.substring(0, item.displayContent.length() - 4));
                        videoView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (chatListener != null) {
                                    chatListener.startVideo();
                                }
                            }
                        });
                        contentLayout.addView(videoView);
                    } else if (displayJson != null && displayJson.getString("displayType").equals("theme")) {
                        View video2View = mLayoutInflater.inflate(R.layout.item_chat_video, null);
                        TextView chatTextView = video2View.findViewById(R.id.chatText);
                        String btnText = item.displayContent;
                        TextView btnYes = video2View.findViewById(R.id.btnYes);
                        btnYes.setVisibility(View.GONE);
                        btnText = btnText.replace("<button>", "");
                        chatTextView.setText(btnText);
                        video2View.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (chatListener != null) {
                                    chatListener.openTheme(position);
                                }
                            }
                        });
                        contentLayout.addView(video2View);
                    } else {
                        TextView textView = (TextView) mLayoutInflater.inflate(R.layout.item_chat_text, null);
                        textView.setLayoutParams(layoutParams);
                        // Tabs and line breaks become <br /> before HTML parsing, because
                        // Html.fromHtml would otherwise collapse them. LinkMovementMethod makes
                        // the links in the text clickable.
                        textView.setText(Html.fromHtml(ChatAdapter.replaceBlank(item.displayContent)));
                        textView.setMovementMethod(LinkMovementMethod.getInstance());
                        textView.setBackgroundColor(textViewBg);
                        contentLayout.addView(textView);
                    }
                    break;

                case "pic":
                case "pic_text":
                    // Shows a placeholder sized to 150dp square until downloadImage replaces it.
                    // Nothing is loaded or clickable when displayContent is empty.
                    final ImageView imageView = (ImageView) mLayoutInflater.inflate(R.layout.item_chat_image, null);
                    imageView.setImageResource(R.drawable.moren_pic);
                    LinearLayout.LayoutParams layoutImage = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutImage.width = (int) Utils.dip2px(150);
                    layoutImage.height = (int) Utils.dip2px(150);
                    imageView.setLayoutParams(layoutImage);
                    if (!TextUtils.isEmpty(item.displayContent)) {
                        // Runs on a separate thread because downloadImage checks files and may
                        // build a network request.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                downloadImage(item.displayContent, imageView);
                            }
                        }).start();

                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (null != chatListener) {
                                    String displayImage = item.displayContent;
                                    File file1 = new File(displayImage);
                                    File file;
                                    // Recomputes the path downloadImage uses, without the base
                                    // URL, because only the final segment matters. "/a/b.jpg"
                                    // again gives the name "a-b-jpg". If the download has not
                                    // finished yet, the path passed on may not exist yet.
                                    if (file1.exists()) {
                                        file = file1;
                                    } else {
                                        if (!displayImage.startsWith("http")) {
                                            displayImage = displayImage.replaceFirst("/", "").replaceAll("/", "-").replaceAll("\\.", "-");
                                        }
                                        String[] names = displayImage.split("/");
                                        String name = names[names.length - 1];
                                        file = new File(Environment.getExternalStorageDirectory().toString() + File.separator + name);
                                    }
                                    chatListener.showPicDetail(file.getAbsolutePath());
                                }
                            }
                        });
                    }
                    contentLayout.addView(imageView);

                    break;

                // Theme, native and unknown types add nothing, so the bubble is shown with an
                // empty content area.
                case "theme":

                    break;
                case "list":
                    View listMainView = mLayoutInflater.inflate(R.layout.item_chat_list_main, null);
                    LinearLayout listMainLayout = listMainView.findViewById(R.id.listView);
                    // displayContent must be a JSON array of objects with drAcctName, drCardNo,
                    // payeeRcvName and bankLogo. bankLogo names an asset file under "bankLogo/".
                    JSONArray dataArry = JSON.parseArray(item.displayContent);
                    String selectPositionS = item.selectPosition;
                    // -1 means no entry is selected. Otherwise selectPosition must hold an integer
                    // string, and the entry with that index shows the selected radio image.
                    int selectPosition = -1;
                    if (selectPositionS != null) {
                        selectPosition = Integer.parseInt(selectPositionS);
                    }
                    if (dataArry != null) {
                        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        for (int i = 0; i < dataArry.size(); i++) {
                            final int checkItem = i;
                            JSONObject object = dataArry.getJSONObject(i);
                            View itemView = mLayoutInflater.inflate(R.layout.item_chat_list_item, null);
                            itemView.setLayoutParams(layoutParams2);
                            TextView txtAcctName = itemView.findViewById(R.id.accountName);
                            TextView txtCardNo = itemView.findViewById(R.id.accountNo);
                            TextView txtbankName = itemView.findViewById(R.id.bankName);
                            ImageView bankImage = itemView.findViewById(R.id.bankImage);
                            ImageView radioSelect = itemView.findViewById(R.id.radioButton);
                            if (ThemeUtils.isBlack()) {
                                radioSelect.setImageResource(selectPosition== i?R.drawable.black_chat_selected:R.drawable.black_chat_unselect);
                                txtAcctName.setTextColor(mContext.getResources().getColor(R.color.black_color_FFFFFF));
                                txtCardNo.setTextColor(mContext.getResources().getColor(R.color.black_color_FFFFFF));
                                txtbankName.setTextColor(mContext.getResources().getColor(R.color.black_color_FFFFFF));
                            } else {
                                radioSelect.setImageResource(selectPosition == i?R.drawable.chat_selected:R.drawable.chat_unselect);
                                txtAcctName.setTextColor(mContext.getResources().getColor(R.color.white_color_333333));
                                txtCardNo.setTextColor(mContext.getResources().getColor(R.color.white_color_333333));
                                txtbankName.setTextColor(mContext.getResources().getColor(R.color.white_color_333333));
                            }
                            txtAcctName.setText(object.getString("drAcctName"));
                            txtCardNo.setText(object.getString("drCardNo"));
                            String bankName = object.getString("payeeRcvName");
                            txtbankName.setText(bankName);
                            APLogUtil.d(TAG, bankName + ":" + object.getString("bankLogo"));
                            // When the asset cannot be opened, the helper returns null and
                            // setImageBitmap clears the logo.
                            bankImage.setImageBitmap(getImageFromAssetsFile(mContext, "bankLogo/" + object.getString("bankLogo")));
                            itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(chatListener!=null){
                                        chatListener.openCheckTheme(position,checkItem);
                                    }

                                }
                            });
                            listMainLayout.addView(itemView);

                            // Adds a 2-pixel divider between entries but not after the last one,
                            // so three entries get two dividers.
                            if (i != dataArry.size() - 1) {
                                View lineView = new View(mContext);
                                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT, 2);
                                lineView.setLayoutParams(layoutParams1);
                                lineView.setBackgroundResource(R.color.color_66);
                                lineView.setPadding(10, 0, 10, 0);
                                listMainLayout.addView(lineView);
                            }
                        }
                    }


                    contentLayout.addView(listMainView);
                    break;
                case "native":

                    break;
                default:
                    break;
            }
        }
        return view;
    }


    /*从assets 文件夹中获取图片*/
    private static Bitmap getImageFromAssetsFile(Context context, String fileName) {
        // Returns null when the asset is missing or unreadable, after logging the exception.
        Bitmap image = null;
        AssetManager am = context.getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * 获取用户头像
     */
    private void getPersonalPic() {
        // The request body is a CommonRequest whose params field is the JSON text {"baseInfo":
        // ...}, sent through SysClient.querypersonalpicPost. addToastInterface needs the context
        // to be a TzbBaseActivity.
        RPCHelper.getInstance().initClientClass(SysClient.class)
                .addToastInterface((TzbBaseActivity) mContext)
                .loadRPC(new RPCHelper.ICommonResponse<SysClient>() {
                    @Override
                    public CommonResponse getCommonResponse(SysClient calssType) {
                        JSONObject param = new JSONObject();
                        param.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest _requestBody = new CommonRequest();

                        _requestBody.params = param.toJSONString();
                        QuerypersonalpicPostReq get = new QuerypersonalpicPostReq();
                        get._requestBody = _requestBody;

                        return calssType.querypersonalpicPost(get);
                    }
                })
                .addISyncSuccessData(new RPCHelper.ISyncSuccessData() {
                    @Override
                    public void callBack(String body) {
                        // Only non-empty imgData is decoded, so a failed or empty reply leaves
                        // userIcon null. The next notifyDataSetChanged then sends a new request.
                        // Rows built earlier keep the default icon until they are rebuilt.
                        PersonalPicInfo picInfo = JSON.parseObject(body, PersonalPicInfo.class);
                        if (picInfo != null && picInfo.imgData != null && !picInfo.imgData.equals("")) {
                            userIcon = Utils.base64ToBitmap(picInfo.imgData);
                        }
                    }
                })
                .start();
    }

    /**
     * Turns each tab, carriage return or line feed into a break tag on its own, so "a\r\nb"
     * becomes "a<br /><br />b". A null input gives an empty result.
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


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public ChatItem getItem(int position) {
        ChatItem item = null;
        // Returns null for positions at or past the end, or when no data has been set.
        if (mData != null && mData.size() > position) {
            item = mData.get(position);
        }
        return item;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Expects a position inside mData. A null item would fail at the switch.
        ChatItem model = getItem(position);
        // A new view is inflated on every call, so scrolling rebuilds rows, including image
        // downloads and list parsing. A positionType other than 1, 2 or 3 returns the convertView
        // it was given unchanged.
        switch (model.positionType) {
            case 1:
            case 2:

                convertView = getChatView(model, position);
                break;
            case 3: {
                convertView = mLayoutInflater.inflate(R.layout.item_chat_notice, null);
                TextView textNotice = convertView.findViewById(R.id.textNotice);
                textNotice.setText(model.displayContent);
                // The notice text color follows the current theme.
                int colorId = ThemeUtils.isBlack() ? R.color.black_color_B59452 : R.color.white_color_47bed3;
                textNotice.setTextColor(mContext.getResources().getColor(colorId));
                break;
            }
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // setData and both addData methods call this method, so each data change retries the
        // avatar fetch while the user is logged on and no avatar has arrived.
        if (null == userIcon && UserUtils.getInstance().isLogon()) {
            getPersonalPic();
        }
    }

    /**
     * Replaces the contents while keeping the same list object. A null argument leaves the adapter
     * empty, and the caller's list is copied, not kept.
     */
    public void setData(List<ChatItem> data) {
        if (this.mData == null) {
            this.mData = new ArrayList<>();
        }
        this.mData.clear();
        if (data != null)
            this.mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends one message to the end. A null message is ignored, but the list still refreshes.
     */
    public void addData(ChatItem data) {
        if (this.mData == null) {
            this.mData = new ArrayList<>();
        }
        if (data != null)
            this.mData.add(data);

        notifyDataSetChanged();
    }

    /**
     * Appends messages in the order given. A null list is ignored.
     */
    public void addData(List<ChatItem> data) {
        if (this.mData == null) {
            this.mData = new ArrayList<>();
        }
        if (data != null)
            this.mData.addAll(data);

        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list, or null before any data is set. Changes made through it do
     * not refresh the view until notifyDataSetChanged is called.
     */
    public List<ChatItem> getmData() {
        return mData;
    }

    /**
     * Passing null turns off all tap callbacks.
     */
    public void setChatListener(ChatListener chatListener) {
        this.chatListener = chatListener;
    }
}
