/*
 * Shows the logged-in user's profile fields as selectable tags and turns the chosen values into a
 * QR code image. onCreate reads the user once and fills two parallel lists of labels and values,
 * which onViewCreated binds to the tag layout. The selection listener keeps tagContent current,
 * and the create button renders tagContent as a bitmap or, when no fields exist, opens the
 * merge-login screen. setCardIsEmpty lets the host switch between the card-empty panel and the
 * exclusive panel, but only while the fragment is visible.
 */
package com.bravaza.mobilehub.launcher.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.rpc.model.LogonData;
import com.bravaza.mobilehub.launcher.scan.utils.QRCodeUtil;
import com.bravaza.mobilehub.launcher.ui.activity.MergeLoginActivity;
import com.bravaza.mobilehub.launcher.ui.activity.QRCodeAddCardActivity;
import com.bravaza.mobilehub.launcher.utils.UserUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class QRExclusiveFragment extends Fragment {

    private View mContentView;
    private Button btnAddCard;
    private LinearLayout llCardEmpty;
    private LinearLayout llExclusive;
    private LinearLayout llQrCode;
    private LinearLayout llEmpty;
    private ImageView ivQrCode;
    private TextView tvArea, tvName;

    /**
     * Tag labels shown in the flow layout; index i here matches index i in listData, so a selected
     * tag position is used directly as an index into listData.
     */
    final List<String> list = new ArrayList<>();
    /**
     * Values behind each label, kept in the same order as list.
     */
    final List<String> listData = new ArrayList<>();
    private LogonData logonData;
    private TagAdapter adapter;
    /**
     * Text encoded into the QR code; it starts empty and is set by tag selection or by the
     * userName fallback when the create button is clicked.
     */
    private String tagContent = "";

    public static QRExclusiveFragment newInstance() {
        return new QRExclusiveFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lists are built once per fragment instance from this snapshot of the user, so later
        // user changes are not reflected until the fragment is recreated.
        logonData = UserUtils.getInstance().getUser();
        if (logonData != null) {
            // Each field is added only when non-empty, so both lists grow together and stay the
            // same length.
            if (!TextUtils.isEmpty(logonData.userName)) {
                list.add("用户名");
                listData.add(logonData.userName);
            }
            if (!TextUtils.isEmpty(logonData.sex)) {
                list.add("性别");
                // Only the exact value "M" maps to the male label; any other non-empty value,
                // whatever its case, maps to the female label.
                if ("M".equals(logonData.sex)) {
                    listData.add("男");
                } else {
                    listData.add("女");
                }
            }
            if (!TextUtils.isEmpty(logonData.mobile)) {
                list.add("手机号");
                listData.add(logonData.mobile);
            }
            if (!TextUtils.isEmpty(logonData.email)) {
                list.add("邮件");
                listData.add(logonData.email);
            }
            if (!TextUtils.isEmpty(logonData.globalId)) {
                list.add("身份证号");
                listData.add(logonData.globalId);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is cached and returned again when the view is recreated, so
        // onViewCreated can read mContentView instead of its view argument.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_qr_exclusive, container, false);
        }
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        llCardEmpty = mContentView.findViewById(R.id.exclusive_ll_cardEmpty);
        llExclusive = mContentView.findViewById(R.id.exclusive_ll_exclusive);
        btnAddCard = mContentView.findViewById(R.id.exclusive_btn_addCard);
        ivQrCode = mContentView.findViewById(R.id.exclusive_iv_qrCode);
        llQrCode = mContentView.findViewById(R.id.exclusive_ll_qrCode);
        llEmpty = mContentView.findViewById(R.id.exclusive_ll_empty);
        tvArea = mContentView.findViewById(R.id.exclusive_tv_area);
        tvName = mContentView.findViewById(R.id.exclusive_tv_name);
        // orgArea is shown here but is never added to the tag lists.
        if (logonData != null) {
            tvName.setText(logonData.userName);
            tvArea.setText(logonData.orgArea);
        }
        Button button = mContentView.findViewById(R.id.exclusive_btn_createQrCode);
        TextView tvShare = mContentView.findViewById(R.id.exclusive_tv_share);
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        TagFlowLayout tagFlowLayout = mContentView.findViewById(R.id.exclusive_flowLayout);
        adapter = new TagAdapter<String>(list) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.flowlayout_exclusive_tag,
                        parent, false);
                TextView tv = view.findViewById(R.id.exclusiveFlowLayout_tv_tag);
                tv.setText(s);
                return view;
            }
        };
        tagFlowLayout.setAdapter(adapter);
        tagFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // An empty selection leaves tagContent unchanged, so deselecting every tag keeps
                // the last chosen text.
                if (selectPosSet.size() > 0) {
                    if (selectPosSet.size() == 1) {
                        tagContent = listData.get(selectPosSet.iterator().next());
                    } else {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (Integer integer : selectPosSet) {
                            stringBuilder.append(listData.get(integer)).append("，");
                        }
                        // Each value is followed by a full-width comma, and trim does not remove
                        // that character, so dropping the last char strips only the trailing
                        // separator; for values "a" and "c" the builder holds "a，c，" and the
                        // result is "a，c".
                        tagContent = stringBuilder.toString().trim().substring(0, stringBuilder.toString().trim().length() - 1);
                    }
                }
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The QR panel is shown before the data check, even on the branch that leaves for
                // the merge-login screen.
                llEmpty.setVisibility(View.GONE);
                llQrCode.setVisibility(View.VISIBLE);
                if (listData.isEmpty()) {//没有数据跳转到合并登录页面
                    Intent intent = new Intent(getActivity(), MergeLoginActivity.class);
                    startActivity(intent);
                    // Finishing the host activity removes this screen from the back stack, so
                    // returning from merge login does not land here again.
                    getActivity().finish();
                } else {//生成二维码
                    // With no tag selected, the user name becomes the QR content.
                    if (TextUtils.isEmpty(tagContent) && logonData != null) {
                        tagContent = logonData.userName;
                    }

                    // The code is generated at 500 by 500 pixels each time the button is clicked,
                    // replacing the previous image.
                    Bitmap qrCode = QRCodeUtil.createQRCodeBitmap(tagContent, 500, 500, null);
                    ivQrCode.setImageBitmap(qrCode);
                }
            }
        });

        btnAddCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QRCodeAddCardActivity.startActForResult(getActivity());
            }
        });
    }

    public void setCardIsEmpty(boolean cardEmpty) {
        // Calls made while the fragment is hidden, or before its views exist, are ignored rather
        // than stored, so the host must call this again once the fragment is visible.
        if (!isVisible()) {
            return;
        }

        // Exactly one of the two panels is visible after each call.
        if (cardEmpty) {
            llExclusive.setVisibility(View.GONE);
            llCardEmpty.setVisibility(View.VISIBLE);
        } else {
            llExclusive.setVisibility(View.VISIBLE);
            llCardEmpty.setVisibility(View.GONE);
        }
    }

}
