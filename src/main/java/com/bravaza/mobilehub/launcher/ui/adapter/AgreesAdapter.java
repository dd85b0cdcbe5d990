/*
 * Lists the agreements of a trade confirmation as tappable titles and routes each tap to a viewer.
 * setDatas stores the confirmation model and copies its agreementConfigArray, and the click
 * handlers read that stored model later. A tap takes one of four routes, chosen by the model's
 * agreementShow flag and the item's agreementNo. Two routes build a query string from account and
 * user fields for an agreement component. One opens AgreeMentActivity, and the last opens a plain
 * web route. Both router results reach TransferActivity through openH5Component.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.RouterModel;
import com.bravaza.mobilehub.launcher.model.TradeConfirmationModel;
import com.bravaza.mobilehub.launcher.ui.activity.AgreeMentActivity;
import com.bravaza.mobilehub.launcher.ui.activity.TransferActivity;
import com.bravaza.mobilehub.launcher.utils.RouterUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AgreesAdapter extends RecyclerView.Adapter<AgreesAdapter.ViewHolder>{

    private LayoutInflater mInflater;
    private Activity context;
    /**
     * Set by setDatas and read inside click handlers, so setDatas must run before any row can be
     * tapped.
     */
    private TradeConfirmationModel mTradeConfirmationModel;
    /**
     * Owned copy of the agreement list, so later changes to the model's array do not change what
     * the adapter shows.
     */
    private List<TradeConfirmationModel.Agrees> datas = new ArrayList<>();

    public AgreesAdapter(Activity context){
        super();
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    private View getView(ViewGroup parent){
        return mInflater.inflate(R.layout.item_agrees, parent,
                false);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Clears before copying, so calling it again replaces the rows rather than adding to them. The
     * model and its agreementConfigArray must be non-null, because ArrayList.addAll throws on a
     * null collection.
     */
    public void setDatas(TradeConfirmationModel tradeConfirmationModel){
        datas.clear();
        mTradeConfirmationModel = tradeConfirmationModel;
        datas.addAll(tradeConfirmationModel.agreementConfigArray);
        notifyDataSetChanged();
    }

    /**
     * 设置文本局部变色
     * @param tv
     * @param content
     * @param items
     */
    private void setTextForegroundColorSpan(TextView tv, String content, String... items) {
        // Empty or null content leaves the TextView untouched.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // With no patterns the plain text is set and no spans are built.
        if(items.length <= 0) {
            tv.setText(content);
            return;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        for(String item : items) {
            if(item != null) {
                // Each item is compiled as a regular expression, not matched literally. A pattern
                // such as "a+" colours every run of a's, and characters like "(" must be escaped.
                Pattern p = Pattern.compile(item);
                Matcher m = p.matcher(content);
                while (m.find()) {

                    // The highlight colour follows the same theme rule as the titles in
                    // onBindViewHolder.
                    int color;
                    if(ThemeUtils.isWhite()){
                        color = context.getResources().getColor(R.color.colorPrimary);
                    }else {
                        color = context.getResources().getColor(R.color.black_color_B59452);
                    }

                    // INCLUSIVE_INCLUSIVE lets text inserted at either edge of a match take the
                    // colour as well.
                    builder.setSpan(new ForegroundColorSpan(color), m.start(), m.end(),
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
        }
        tv.setText(builder);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TradeConfirmationModel.Agrees agrees = datas.get(position);

        int color;
        if(ThemeUtils.isWhite()){
            color = context.getResources().getColor(R.color.colorPrimary);
        }else {
            color = context.getResources().getColor(R.color.black_color_B59452);
        }

        // Wraps the name in 《 》, so "Service" shows as 《Service》.
        holder.titleTv.setText("《"+agrees.agreementName+"》");
        holder.titleTv.setTextColor(color);
        holder.llroot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Routes by two checks. If agreementShow is "1" and agreementNo is "terType", a
                // component query is sent with agreementShow=true. If agreementShow is "1" with
                // any other agreementNo, AgreeMentActivity opens. If agreementShow is not "1" and
                // agreementNo is "terType", the query is sent without that flag. In every other
                // case agreementUrl opens as a web page.
                if (mTradeConfirmationModel.agreementShow != null && mTradeConfirmationModel.agreementShow.equals("1")) {
                    if (agrees.agreementNo != null && agrees.agreementNo.equals("terType")) {
                        StringBuffer sb = new StringBuffer();
                        // Values are appended as they are. StringBuffer writes a null field as the
                        // text "null", for example "accName=null".
                        sb.append("type=").append(agrees.agreementUrl)
                                .append("&accName=").append(mTradeConfirmationModel.clientName)
                                .append("&accNum=").append(mTradeConfirmationModel.tranAcctNo)
                                .append("&clientName=").append(mTradeConfirmationModel.clientName)
                                .append("&tranAcctNo=").append(mTradeConfirmationModel.tranAcctNo)
                                .append("&globalId=").append(mTradeConfirmationModel.globalId)
                                .append("&areaCode=").append(mTradeConfirmationModel.areaCode)
                                .append("&userNumber=").append(mTradeConfirmationModel.userNumber)
                                .append("&username=").append(mTradeConfirmationModel.username)
                                .append("&phone=").append(mTradeConfirmationModel.phone)
                                .append("&agreementName=").append(agrees.agreementName)
                                .append("&agreementShow=").append("true");
                        openH5Component(RouterUtils.getInstance().getAgreementComponent(sb.toString()));
                    }else {
                        // Passes both the item and the whole confirmation model, so the activity
                        // gets the same fields the query strings use.
                        AgreeMentActivity.startAct(AgreesAdapter.this.context, agrees, mTradeConfirmationModel);
                    }
                }else if (agrees.agreementNo != null && agrees.agreementNo.equals("terType")){
                    StringBuffer sb = new StringBuffer();
                    // Carries the same keys as the branch above but leaves out agreementShow, and
                    // puts agreementName before phone.
                    sb.append("type=").append(agrees.agreementUrl).append("&accName=").append(mTradeConfirmationModel.clientName)
                            .append("&accNum=").append(mTradeConfirmationModel.tranAcctNo)
                            .append("&clientName=").append(mTradeConfirmationModel.clientName)
                            .append("&tranAcctNo=").append(mTradeConfirmationModel.tranAcctNo)
                            .append("&globalId=").append(mTradeConfirmationModel.globalId)
                            .append("&areaCode=").append(mTradeConfirmationModel.areaCode)
                            .append("&userNumber=").append(mTradeConfirmationModel.userNumber)
                            .append("&username=").append(mTradeConfirmationModel.username)
                            .append("&agreementName=").append(agrees.agreementName)
                            .append("&phone=").append(mTradeConfirmationModel.phone);
                    openH5Component(RouterUtils.getInstance().getAgreementComponent(sb.toString()));
                }else {
                    // Used for any agreement that is not "terType" when agreementShow is not "1",
                    // including a null agreementNo.
                    openH5Component(RouterUtils.getInstance().getWeb(agrees.agreementUrl));
                }

            }
        });
    }

    private void openH5Component(RouterModel routerModel) {
        Intent intent = new Intent(context, TransferActivity.class);
        // TransferActivity reads the route under the key "RouterModel", so this key and the
        // receiver must match.
        intent.putExtra("RouterModel",routerModel);
        context.startActivity(intent);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView  = getView(parent);

        return new ViewHolder(convertView);
    }

    /**
     * Inner (non-static) class, so each holder keeps a reference to its adapter.
     */
    public  class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleTv;
        LinearLayout llroot;

        public ViewHolder(View view) {
            super(view);
            titleTv = (TextView) view.findViewById(R.id.tv_agrees_name);
            llroot = (LinearLayout) view.findViewById(R.id.llroot);
        }
    }
}
