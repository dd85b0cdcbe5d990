/*
 * Binds a list of LifePaymentModelInfo rows into a RecyclerView, one row per kind ("phone", "ele",
 * "wather", "gas"), and picks labels and visible views from the row's binding flag,
 * paymentData.signType and dedcut numbers. Each row icon comes from the lifepaymentpc typed array
 * by adapter position, so that array's order must follow the list order. The three click targets
 * (mTvPayOrBind, mTvPay and the row root) first check login and open MergeLoginActivity if the
 * user is logged out. Otherwise they set DataCenter's payment-refresh flag, build a RouterModel
 * through RouterUtils and hand it to TransferActivity through openH5Component. The kind string is
 * mapped to a 0–3 code the same way in binding, in the mTvPayOrBind handler and in
 * switchRouterModel.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.LifePaymentModelInfo;
import com.bravaza.mobilehub.launcher.model.RouterModel;
import com.bravaza.mobilehub.launcher.ui.activity.MergeLoginActivity;
import com.bravaza.mobilehub.launcher.ui.activity.TransferActivity;
import com.bravaza.mobilehub.launcher.utils.DataCenter;
import com.bravaza.mobilehub.launcher.utils.RouterUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import java.util.List;

public class LifePaymentAdapter extends RecyclerView.Adapter<LifePaymentAdapter.ItemViewHolder> {
    private Context mContext;
    private List<LifePaymentModelInfo> mListData;
    /**
     * Resolved once in the constructor and indexed by adapter position in onBindViewHolder, so
     * position 0 uses the first drawable of R.array.lifepaymentpc, position 1 the second, and so
     * on.
     */
    private TypedArray pics;
    /**
     * These three IDs are passed unchanged as the last argument of
     * RouterUtils.getNewElectricityRouter by the mTvPayOrBind handler: ELEID for "ele", WATHERID
     * for "wather" and GASID for "gas".
     */
    public static final String GASID="00600010010003";
    public static final String WATHERID="00600010010001";
    public static final String ELEID="00600010010002";



    /**
     * Keeps the caller's list object itself; resetData later clears and refills that same object,
     * so the caller sees those changes as well.
     */
    public LifePaymentAdapter(Context context, List<LifePaymentModelInfo> listData) {
        mContext = context;
        mListData = listData;
        pics=context.getResources().obtainTypedArray(R.array.lifepaymentpc);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself; viewType is
        // ignored since every row uses rv_lifepayment_item.
        View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_lifepayment_item,
                parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(viewItem);

        return viewHolder;
    }
    /**
     * Changes the contents of the list held since construction rather than the field, then redraws
     * every row through notifyDataSetChanged.
     */
    public void resetData(List<LifePaymentModelInfo> mListData) {
        this.mListData.clear();
        this.mListData.addAll(mListData);
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
       // Final because the three click listeners created below capture it; each listener acts on
       // the item bound now, and a later rebind installs fresh listeners.
       final LifePaymentModelInfo hisModel = mListData.get(position);
        String isbanded = hisModel.binding;
        String type = hisModel.kind;
        // Set before the bound/unbound branch, so every row gets its icon whatever its binding
        // state.
        holder.imageView.setBackground(pics.getDrawable(position));
        // Only a binding of exactly "0" takes the unbound path; null or any other value falls into
        // the bound branch below.
        if(isbanded != null && isbanded.equals("0")){
            // Stays -1 when kind is none of the four strings; the next switch then matches no case
            // and the name and pay texts are not set here.
            int lifeType = -1;
            switch (type){
                case "phone" :
                    lifeType = 0;
                    break;
                case "ele" :
                    lifeType = 1;
                    break;
                case "wather" :
                    lifeType = 2;
                    break;
                case "gas":
                    lifeType = 3;
                    break;
            }
                    // Unbound phone rows hide mTvPay and offer a single 充值 action, while the three
                    // utility kinds show mTvPay with 去缴费 and label mTvPayOrBind 去签约.
                    switch (lifeType){
                        case 0 :
                            holder.mTvname.setText("手机充值");
                            holder.mTvPay.setVisibility(View.GONE);
                            holder.mTvPayOrBind.setText("充值");
                            break;
                        case 1 :
                            holder.mTvname.setText("电费");
                            holder.mTvPay.setVisibility(View.VISIBLE);
                            holder.mTvPayOrBind.setText("去签约");
                            holder.mTvPay.setText("去缴费");
                            break;
                        case 2 :
                            holder.mTvname.setText("水费");
                            holder.mTvPay.setVisibility(View.VISIBLE);
                            holder.mTvPayOrBind.setText("去签约");
                            holder.mTvPay.setText("去缴费");
                            break;
                        case 3 :
                            holder.mTvname.setText("燃气费");
                            holder.mTvPay.setVisibility(View.VISIBLE);
                            holder.mTvPayOrBind.setText("去签约");
                            holder.mTvPay.setText("去缴费");

                            break;
                    }
            // Every unbound row gets this background on mTvPayOrBind, hides the payment_ll detail
            // block and shows mTvBind with 待绑定 in its place.
            holder.mTvPayOrBind.setBackground(mContext.getResources().
                    getDrawable(R.drawable.bg_life_test));
            holder.mLayout.setVisibility(View.GONE);
            holder.mTvBind.setVisibility(View.VISIBLE);
            holder.mTvBind.setText("待绑定");
        }else {
            // Bound rows show payment_ll and hide mTvBind, the reverse of the unbound branch, so a
            // recycled holder flips correctly between the two shapes.
            LifePaymentModelInfo.PaymentData payment = hisModel.paymentData;
            holder.mLayout.setVisibility(View.VISIBLE);
            holder.mTvBind.setVisibility(View.GONE);
            // A bound row with null paymentData shows a blank name, like the checks further down.
            holder.mTvname.setText( payment != null ? payment.chinesseName : "");

            if(type.equals("phone")){
                holder.mTvPayOrBind.setText("充值");
                holder.mTvPay.setVisibility(View.GONE);
                holder.mTvamt.setVisibility(View.GONE);
                // A missing or empty dedcutNo clears mTvtel, so a recycled view does not keep the
                // previous row's number.
                if(payment != null && payment.dedcutNo != null &&
                        !TextUtils.isEmpty(payment.dedcutNo)){
                    holder.mTvtel.setText(payment.dedcutNo);
                }else {
                    holder.mTvtel.setText("");
                }
            }else {
                // For utility kinds the row shape depends on paymentData.signType: "1" is the
                // signed state, and any other value, including a null paymentData, is handled as
                // not signed.
                holder.mTvPay.setVisibility(View.VISIBLE);
                if(payment != null && payment.signType != null
                        && payment.signType.equals("1")){
                    holder.mTvPayOrBind.setText("签约管理");
                    holder.mTvPay.setText("去缴费");
                    holder.mTvamt.setVisibility(View.VISIBLE);
                    holder.mTvamt.setText("已签约自动代缴");
                    // In the signed state the number shown comes from signData rather than
                    // paymentData, the same source the mTvPayOrBind handler uses for signed rows.
                    if(hisModel.signData != null && hisModel.signData.dedcutNo != null &&
                            !TextUtils.isEmpty(hisModel.signData.dedcutNo)){
                        holder.mTvtel.setText(hisModel.signData.dedcutNo);
                    }else{
                        holder.mTvtel.setText("");
                    }
                }else {
                    // Not signed: the auto-pay note is hidden and paymentData's dedcutNo is shown,
                    // the number the pay and row handlers pass on.
                    holder.mTvamt.setVisibility(View.GONE);
                    holder.mTvPayOrBind.setText("去签约");
                    holder.mTvPay.setText("去缴费");
                    if(payment != null && payment.dedcutNo != null &&
                            !TextUtils.isEmpty(payment.dedcutNo)){
                        holder.mTvtel.setText(payment.dedcutNo);
                    }else{
                        holder.mTvtel.setText("");
                    }
                }
            }
        }




        // Shows the divider under every row except the last; for example with 3 items positions 0
        // and 1 show it and position 2 hides it.
        if(mListData.size()>0&&position<mListData.size()-1){
            holder.mViewLine.setVisibility(View.VISIBLE);
        }else {
            holder.mViewLine.setVisibility(View.GONE);
        }
        // The route here depends on paymentData.signType, not on the binding flag, so an unbound
        // utility row with no paymentData takes the not-signed route; type is the local captured
        // at bind time.
        holder.mTvPayOrBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!UserUtils.getInstance().isLogon()) {
                    //未登陆
                    Intent intent = new Intent(mContext, MergeLoginActivity.class);
                    mContext.startActivity(intent);
                    return;
                }
                RouterModel mRouter = null;
                // Set only after the login check, so a user sent to log in does not mark payments
                // for refresh.
                DataCenter.getInstance().setNeedRefreshPayment(true);
                // Two candidate contract numbers are gathered, contractno from signData for the
                // signed route and contractnoPayment from paymentData for the not-signed route;
                // each stays "" when its source is missing or empty.
                String contractno = "";
                String contractnoPayment = "";
                if(hisModel.signData != null && hisModel.signData.dedcutNo != null &&
                        !TextUtils.isEmpty(hisModel.signData.dedcutNo)){
                    contractno = hisModel.signData.dedcutNo;
                }
                if(hisModel.paymentData != null && hisModel.paymentData.dedcutNo != null &&
                        !TextUtils.isEmpty(hisModel.paymentData.dedcutNo)){
                    contractnoPayment = hisModel.paymentData.dedcutNo;
                }
                LifePaymentModelInfo.PaymentData payment = hisModel.paymentData;
                if(payment != null && payment.signType != null
                        && payment.signType.equals("1")){
                    int lifeType = -1;
                    switch (type){
                        case "phone" :
                            lifeType = 0;
                            break;
                        case "ele" :
                            lifeType = 1;
                            break;
                        case "wather" :
                            lifeType = 2;
                            break;
                        case "gas":
                            lifeType = 3;
                            break;
                    }

                    // Signed route: utility kinds call getNewElectricityRouter with "1" and the
                    // signData number, while phone uses paymentData's number, or "" when it is
                    // absent.
                    switch (lifeType){
                        case 0://手机充值
                            if(hisModel.paymentData != null && hisModel.paymentData.dedcutNo != null &&
                                    !TextUtils.isEmpty(hisModel.paymentData.dedcutNo)){
                                mRouter = RouterUtils.getInstance().getPhoneRouter(hisModel.paymentData.dedcutNo,"");
                            }else {
                                mRouter = RouterUtils.getInstance().getPhoneRouter("","");
                            }
                            break;
                        case 1://签约管理-电费
                            mRouter = RouterUtils.getInstance().getNewElectricityRouter("1",contractno,ELEID);
                            break;
                        case 2://签约管理-水费
                            mRouter = RouterUtils.getInstance().getNewElectricityRouter("1",contractno,WATHERID);
                            break;
                        case 3://签约管理-燃气费
                            mRouter = RouterUtils.getInstance().getNewElectricityRouter("1",contractno,GASID);
                            break;
                    }




                }else {
                    //去签约
                    int lifeType = -1;
                    switch (type){
                        case "phone" :
                            lifeType = 0;
                            break;
                        case "ele" :
                            lifeType = 1;
                            break;
                        case "wather" :
                            lifeType = 2;
                            break;
                        case "gas":
                            lifeType = 3;
                            break;
                    }

                    // Not-signed route: the same mapping with "2" and the paymentData number; for
                    // example an unsigned "gas" row with dedcutNo X yields
                    // getNewElectricityRouter("2", X, GASID).
                    switch (lifeType){
                        case 0://手机充值
                            if(hisModel.paymentData != null && hisModel.paymentData.dedcutNo != null &&
                                    !TextUtils.isEmpty(hisModel.paymentData.dedcutNo)){
                                mRouter = RouterUtils.getInstance().getPhoneRouter(hisModel.paymentData.dedcutNo,"");
                            }else {
                                mRouter = RouterUtils.getInstance().getPhoneRouter("","");
                            }
                            break;
                        case 1://去签约-电费
                            mRouter = RouterUtils.getInstance().getNewElectricityRouter("2",contractnoPayment,ELEID);
                            break;
                        case 2://去签约-水费
                            mRouter = RouterUtils.getInstance().getNewElectricityRouter("2",contractnoPayment,WATHERID);
                            break;
                        case 3://去签约-燃气费
                            mRouter = RouterUtils.getInstance().getNewElectricityRouter("2",contractnoPayment,GASID);
                            break;
                    }

                }
                openH5Component(mRouter);
            }
        });
        // mTvPay and the row root below run the same steps: login check, refresh flag, then
        // switchRouterModel with flag 1 and paymentData's dedcutNo, never signData's.
        holder.mTvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!UserUtils.getInstance().isLogon()) {
                    //未登陆
                    Intent intent = new Intent(mContext, MergeLoginActivity.class);
                    mContext.startActivity(intent);
                    return;
                }
                DataCenter.getInstance().setNeedRefreshPayment(true);
                String contractno = "";
                if(hisModel.paymentData != null && hisModel.paymentData.dedcutNo != null &&
                        !TextUtils.isEmpty(hisModel.paymentData.dedcutNo)){
                    contractno = hisModel.paymentData.dedcutNo;
                }
                RouterModel mRouter = switchRouterModel(1,contractno,type);
                openH5Component(mRouter);
            }
        });
        holder.rootLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!UserUtils.getInstance().isLogon()) {
                    //未登陆
                    Intent intent = new Intent(mContext, MergeLoginActivity.class);
                    mContext.startActivity(intent);
                    return;
                }
                DataCenter.getInstance().setNeedRefreshPayment(true);
                String contractno = "";
                if(hisModel.paymentData != null && hisModel.paymentData.dedcutNo != null &&
                        !TextUtils.isEmpty(hisModel.paymentData.dedcutNo)){
                    contractno = hisModel.paymentData.dedcutNo;
                }
                RouterModel mRouter = switchRouterModel(1,contractno,type);
                openH5Component(mRouter);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }


    /**
     * Holds one row's views, looked up once per inflated item; its private fields stay readable by
     * the enclosing adapter because it is a nested class.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvBind;
        private TextView mTvPayOrBind;
        private TextView mTvPay;
        private View mViewLine;
        private TextView mTvname;
        private TextView mTvtel;
        private TextView mTvamt;
        private ImageView imageView;
        private LinearLayout mLayout ;
        private LinearLayout rootLay;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mTvBind = (TextView) itemView.findViewById(R.id.tv_bind);
            mTvPayOrBind=(TextView) itemView.findViewById(R.id.tv_pay_bind);
            mTvPay=(TextView) itemView.findViewById(R.id.tv_pay);
            mTvname=(TextView) itemView.findViewById(R.id.tv_payment_name);
            mTvtel=(TextView) itemView.findViewById(R.id.tv_life_tel);
            mTvamt=(TextView) itemView.findViewById(R.id.tv_life_amt);
            mTvname = (TextView) itemView.findViewById(R.id.tv_payment_name);
            imageView = (ImageView)itemView.findViewById(R.id.iv_payment_pc);
            mViewLine=itemView.findViewById(R.id.line);
            mLayout = (LinearLayout)itemView.findViewById(R.id.payment_ll);
            rootLay = (LinearLayout)itemView.findViewById(R.id.root);
        }
    }

    /**
     * Places the router under the extra key "RouterModel", so RouterModel must be a type that
     * Intent.putExtra accepts, such as Parcelable or Serializable, for this call to compile.
     */
    private void openH5Component(RouterModel routerModel){
        Intent intent = new Intent(mContext, TransferActivity.class);
        intent.putExtra("RouterModel", routerModel);
        mContext.startActivity(intent);
    }

    /**
     * Maps kind to 0–3, then picks a RouterUtils factory: phone uses getPhoneRouter(netAccount,
     * ""), and ele, wather and gas use getElectricityRouter, getWaterRouter and getGasRouter with
     * (flag, netAccount). Both flag branches make the same calls and pass flag through, so flag 1
     * with "wather" gives getWaterRouter(1, netAccount); an unmatched kind returns null.
     */
    private RouterModel switchRouterModel(int flag,String netAccount,String type){
        RouterModel mRouter = null;
        int lifeType = -1;
        switch (type){
            case "phone" :
                lifeType = 0;
                break;
            case "ele" :
                lifeType = 1;
                break;
            case "wather" :
                lifeType = 2;
                break;
            case "gas":
                lifeType = 3;
                break;
        }
        if(flag == 1){
            switch (lifeType){
                case 0 ://手机充值
                    mRouter = RouterUtils.getInstance().getPhoneRouter(netAccount,"");
                    break;
                case 1://电费
                    mRouter = RouterUtils.getInstance().getElectricityRouter(flag,netAccount);
                    break;
                case 2://水费
                    mRouter = RouterUtils.getInstance().getWaterRouter(flag,netAccount);
                    break;
                case 3://燃气费
                    mRouter = RouterUtils.getInstance().getGasRouter(flag,netAccount);
                    break;
            }
        }else {
            switch (lifeType){
                case 0 ://手机充值
                    mRouter = RouterUtils.getInstance().getPhoneRouter(netAccount,"");
                    break;
                case 1://电费
                    mRouter = RouterUtils.getInstance().getElectricityRouter(flag,netAccount);
                    break;
                case 2://水费
                    mRouter = RouterUtils.getInstance().getWaterRouter(flag,netAccount);
                    break;
                case 3://燃气费
                    mRouter = RouterUtils.getInstance().getGasRouter(flag,netAccount);
                    break;
            }
        }
        return mRouter;
    }
}
