/*
 * Plain string fields for a shared goods item: shop name, price, goods links, QR code icon and
 * copy text.
 */
package com.bravaza.mobilehub.launcher.model;

/**
 * 分享信息
 */
public class BussShareInfo {

    public String ehrOrganizationName; // 营业名称
    public String ehrGoodsPrice; // 商品价格
    public String ehrGoodsUrl;
    public String ehrGoodsTitle;
    public String ehrGoodsLinkUrl; // 商品Url
    public String qrCodeIconUrl; // 二维码logo
    public String ehrCopyString; // 分享下载内容
}
