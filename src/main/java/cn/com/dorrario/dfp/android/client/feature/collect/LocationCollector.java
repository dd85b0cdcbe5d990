package cn.com.dorrario.dfp.android.client.feature.collect;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import cn.com.dorrario.dfp.android.util.DfpLog;

import java.util.Iterator;
import java.util.List;

public class LocationCollector {

    /**
     * 采集网络定位的最近已知位置
     *
     * @param context context
     * @return 采集的地理位置数据，格式为：[纬度,经度]
     */
    static String getCoordinates(Context context) {
        try {
            LocationManager locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            double latitude = 0;
            double longtitude = 0;
            if (location != null) {
                latitude = location.getLatitude(); // 纬度
                longtitude = location.getLongitude(); // 经度
            }
            return "[" + latitude + "," + longtitude + "]";
        } catch (Exception e) {
            DfpLog.logError("Coordinate Collect Error");
        }
        return "";
    }


    /**
     * 采集当前基站信息
     *
     * @param context context
     * @return 基站数据，格式为：MCC,sid,bid,nid或MCC,MNC,CID,LAC
     */
    static String getBaseStation(Context context) {
        if (context != null) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String strOperator = tm.getNetworkOperator();
                int networkType = tm.getNetworkType();
                int MCC, MNC;
                if (networkType == TelephonyManager.NETWORK_TYPE_CDMA || networkType == TelephonyManager.NETWORK_TYPE_1xRTT || networkType == TelephonyManager.NETWORK_TYPE_EVDO_0 || networkType == TelephonyManager.NETWORK_TYPE_EVDO_A) {
                    if (strOperator.length() >= 4) {
                        MCC = Integer.parseInt(strOperator.substring(0, 3));
                        CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) tm.getCellLocation();
                        if (cdmaCellLocation != null) {
                            return MCC + "," + cdmaCellLocation.getSystemId() + "," + cdmaCellLocation.getBaseStationId() + "," + cdmaCellLocation.getNetworkId();
                        } else {
                            //获取不到区域码
                            return "";
                        }
                    } else {
                        //当前用户获取不到CDMA制式的运营商
                        return "";
                    }
                } else {//默认为GSM制式
                    if (strOperator.length() >= 4) {
                        MCC = Integer.parseInt(strOperator.substring(0, 3));
                        MNC = Integer.parseInt(strOperator.substring(3));
                        GsmCellLocation gsmCellLocation = (GsmCellLocation) tm.getCellLocation();
                        if (gsmCellLocation != null) {
                            return MCC + "," + MNC + "," + gsmCellLocation.getCid() + "," + gsmCellLocation.getLac();
                        } else {
                            //获取不到lac，cid
                            return "";
                        }
                    } else {
                        //当前用户获取不到gsm制式的MNC
                        return "";
                    }
                }
            } catch (Exception e) {
                DfpLog.logError("Need Location Permission (Basestation)");
            }
        }
        return "";
    }

    /**
     * 采集邻近基站信息
     *
     * @param context context
     * @return 基站数据
     */

    static String getNeighboringCells(Context context) {
        try {
            //API版本号不低于17时采集，否则采集为空
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (context != null) {
                    TelephonyManager mTelephonyManager;
                    mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    List<CellInfo> cellInfoList = mTelephonyManager.getAllCellInfo();
                    if (cellInfoList != null && cellInfoList.size() > 0) {
                        Iterator<CellInfo> iterator = cellInfoList.iterator();
                        String cellinfo = "";
                        while (iterator.hasNext()) {
                            CellInfo info = iterator.next();
                            if (info instanceof CellInfoGsm) {
                                CellIdentityGsm gsm = ((CellInfoGsm) info).getCellIdentity();
                                cellinfo += "gsm:" + gsm.getLac() + ',' + gsm.getCid() + ",";
                            } else if (info instanceof CellInfoCdma) {
                                CellIdentityCdma cdma = ((CellInfoCdma) info).getCellIdentity();
                                cellinfo += "cdma:" + cdma.getSystemId() + ',' + cdma.getBasestationId() + ',' + cdma.getNetworkId() + ',';
                            } else if (info instanceof CellInfoLte) {
                                CellIdentityLte lte = ((CellInfoLte) info).getCellIdentity();
                                cellinfo += "lte:" + lte.getTac() + ',' + lte.getPci() + ',' + lte.getCi() + ',';
                            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2 && info instanceof CellInfoWcdma) {
                                CellIdentityWcdma wcdma = ((CellInfoWcdma) info).getCellIdentity();
                                cellinfo += "wcdma:" + wcdma.getLac() + ',' + wcdma.getCid() + ',';
                            } else {
                                cellinfo += "unknown:,";
                            }
                        }
                        return cellinfo.substring(0, cellinfo.length() - 1);
                    } else {
                        return "";
                    }
                } else {
                    return "";
                }
            } else {
                return "";
            }
        } catch (Exception e) {
            DfpLog.logError("Need Location Permission (NBasestation)");
        }
        return "";
    }
}
