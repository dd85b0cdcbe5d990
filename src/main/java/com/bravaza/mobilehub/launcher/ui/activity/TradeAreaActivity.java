/*
 * Fills a home or a company address from the current location: tapping either image copies
 * BaseInfoUtils.getLoc().getAddress() into the matching text view. rightSet only shows a toast,
 * and the texts are not read anywhere in this class.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;

/**
 * 交易常用地
 */
public class TradeAreaActivity extends TzbBaseActivity implements View.OnClickListener
{
    private ImageView mImgFamilyAddress, mImgCompanyAddress;
    private TextView mTvFamilyAddress, mTvCompanyAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_area);
        setHaveRightTitle("常用地址", "保存");
        mTvFamilyAddress = (TextView) findViewById(R.id.tv_familyAddress);
        mTvCompanyAddress = (TextView) findViewById(R.id.tv_companyAddress);
        mImgFamilyAddress = (ImageView) findViewById(R.id.img_familyAddress);
        mImgCompanyAddress = (ImageView) findViewById(R.id.img_companyAddress);

        mImgFamilyAddress.setOnClickListener(this);
        mImgCompanyAddress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // Each tap reads the location again, so a later tap replaces the text with the newest
        // address.
        switch (v.getId())
        {
            case R.id.img_familyAddress:
                mTvFamilyAddress.setText(BaseInfoUtils.getLoc().getAddress());
                break;
            case R.id.img_companyAddress:
                mTvCompanyAddress.setText(BaseInfoUtils.getLoc().getAddress());
                break;
        }
    }

    /**
     * Shows a toast only; neither address text is read or stored here.
     */
    public void rightSet(View view)
    {
        Toast.makeText(TradeAreaActivity.this, "保存", Toast.LENGTH_LONG).show();
    }
}
