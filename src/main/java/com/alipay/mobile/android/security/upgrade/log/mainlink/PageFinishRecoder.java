/*
 * Decides when the end of a link phase marks a page as finished loading, and then notifies
 * TrackIntegrator. A static table maps each phase id to the one link id it belongs to. endPhase,
 * which MainLinkRecorder.endLinkRecordPhase calls, fires onPageFinishInitializing only when the
 * given phase is in the table and paired with exactly the given link.
 */
package com.alipay.mobile.android.security.upgrade.log.mainlink;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.monitor.track.TrackIntegrator;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-securitycommon-aliupgrade")
public class PageFinishRecoder {
	/**
	 * Maps phase id to link id; it is filled once in the static block and only read afterwards.
	 * Several phases can share a link (six phases map to LINK_TRANSFER), but each phase maps to
	 * one link.
	 */
	private static Map<String, String> pageFinishLinkPhaseMap = new HashMap<String, String>();
	static{
		// Keys are phase ids and values are the link ids passed to MainLinkRecorder; adding an
		// entry here makes endPhase fire for that pair.
		pageFinishLinkPhaseMap.put("PHASE_LIFE_LIST_SHOW",				"LIFE_LINK");
		pageFinishLinkPhaseMap.put("PHASE_ALIPASS_TAB",					"LINK_ALIPASS_TAB");
	   	pageFinishLinkPhaseMap.put("PHASE_BALANCE_LAUNCH",				"LINK_BALANCE");
	   	pageFinishLinkPhaseMap.put("PHASE_BANKLIST_LAUNCH",				"LINK_BANKCARDLIST");
	   	pageFinishLinkPhaseMap.put("PHASE_FUND_LAUNCH",					"LINK_FUND");
	   	pageFinishLinkPhaseMap.put("PHASE_O2O_DETAIL",					"LINK_O2O");
	   	pageFinishLinkPhaseMap.put("PHASE_O2O_SEARCH_SELECT",			"LINK_O2O");
	   	pageFinishLinkPhaseMap.put("PHASE_QUAN_DETAIL",					"LINK_O2O_ALIPASS");
	   	pageFinishLinkPhaseMap.put("PHASE_QUAN_LIST",					"LINK_O2O_ALIPASS");
	   	pageFinishLinkPhaseMap.put("PHASE_PAY_CODE_LAUNCH_OFFLINE",		"LINK_PAY_CODE");
	   	pageFinishLinkPhaseMap.put("PHASE_PAY_CODE_LAUNCH_ONLINE",		"LINK_PAY_CODE");
	   	pageFinishLinkPhaseMap.put("PHASE_PAYEE_LAUNCH",				"LINK_PAYEE");
	   	pageFinishLinkPhaseMap.put("PHASE_START_REDEVELOPE_HOME",		"LINK_PERSONAL_REDENVELOPE");
	   	pageFinishLinkPhaseMap.put("PHASE_START_REDEVELOPE_HOME",		"LINK_PERSONAL_REDEVELOPE");
	   	pageFinishLinkPhaseMap.put("PHASE_PHONECHARGE_LAUNCH",			"LINK_PHONECHARGE");
	   	pageFinishLinkPhaseMap.put("PHASE_REDEVELOPE_LIST",				"LINK_REDEVELOPE_LIST");
	   	pageFinishLinkPhaseMap.put("PHASE_OPEN_REDEVELOPE_TO_OPEN",		"LINK_REDEVELOPE_TO_OPEN");
	   	pageFinishLinkPhaseMap.put("PHASE_SCAN_CODE_IND_LAUNCH",		"LINK_SCAN_CODE_IND");
	   	pageFinishLinkPhaseMap.put("PHASE_SOCIAL_SESSION",				"LINK_SOCIAL");
	   	pageFinishLinkPhaseMap.put("PHASE_SOCIAL_COMBINED",				"LINK_SOCIAL_COMBINED");
	   	pageFinishLinkPhaseMap.put("PHASE_SOCIAL_FRIEND",				"LINK_SOCIAL_FRIEND");
	   	pageFinishLinkPhaseMap.put("PHASE_SOCIAL_PROFILE",				"LINK_SOCIAL_PROFILE");
	   	pageFinishLinkPhaseMap.put("PHASE_SOCIAL_SHORTVIDEO",			"LINK_SOCIAL_SHORTVIDEO");
	   	pageFinishLinkPhaseMap.put("PHASE_SOCIALCARD_DETAIL_LOCALDATA",	"LINK_SOCIALCARD_DETAIL_LOCALDATA");
	   	pageFinishLinkPhaseMap.put("PHASE_SOCIALCARD_DETAIL_SERVERDATA","LINK_SOCIALCARD_DETAIL_SERVERDATA");
	   	pageFinishLinkPhaseMap.put("PHASE_SOCIALCARD_HOMEPAGE_SHOW",	"LINK_SOCIALCARD_HOMEPAGE_SHOW");
	   	pageFinishLinkPhaseMap.put("PHASE_ACCOUNTHISTORY_ACCOUNTFORM",	"LINK_TRANSFER");
	   	pageFinishLinkPhaseMap.put("PHASE_ACCOUNTHISTORY_AMOUNTFORM",	"LINK_TRANSFER");
	   	pageFinishLinkPhaseMap.put("PHASE_ACCOUNTINPUT_FORM",			"LINK_TRANSFER");
	   	pageFinishLinkPhaseMap.put("PHASE_MYFRIEND_FORM",				"LINK_TRANSFER");
	   	pageFinishLinkPhaseMap.put("PHASE_TOCARD_FORM",					"LINK_TRANSFER");
	   	pageFinishLinkPhaseMap.put("PHASE_TRANSFER_LAUNCH",				"LINK_TRANSFER");
	   	pageFinishLinkPhaseMap.put("PHASE_BILL_LIST_LAUNCH",			"LINK_BILL");
	   	pageFinishLinkPhaseMap.put("PHASE_BILL_LIST_LAUNCH_OFFLINE",	"LINK_BILL_OFFLINE");
	   	pageFinishLinkPhaseMap.put("PHASE_BILL_LIST_LAUNCH_ONLINE",		"LINK_BILL_ONLINE");
	}
	
	/**
	 * Empty ids return quietly. Example: endPhase("LINK_O2O", "PHASE_O2O_SEARCH_SELECT") fires the
	 * notification, while endPhase("LINK_FUND", "PHASE_O2O_SEARCH_SELECT") does not, because that
	 * phase belongs to LINK_O2O.
	 */
	public static void endPhase(String linkId,String phaseId){
		if(!TextUtils.isEmpty(linkId)&&!TextUtils.isEmpty(phaseId)&&isPageFinishLinkPhase(linkId, phaseId)){
			TrackIntegrator.getInstance().onPageFinishInitializing();
		}
	}
	
	/**
	 * The containsKey check makes an unlisted phase false even when link is null, since
	 * TextUtils.equals treats two nulls as equal. Matching is case-sensitive, unlike the
	 * equalsIgnoreCase checks in MainLinkRecorder.
	 */
	public static boolean isPageFinishLinkPhase(String link,String pahse){
		return pageFinishLinkPhaseMap.containsKey(pahse)&&TextUtils.equals(pageFinishLinkPhaseMap.get(pahse),link)?true:false;
	}
}
