/*
 * Builds device fingerprints. generate first tries the cached entry that DfpStorage.storeDfp
 * writes; otherwise it collects device features, turns them into a sorted query string wrapped in
 * QueryParams, and hands that as JSON to a FingerPrintWebView that answers through the callback.
 * The static WebViewFlags.completed flag is a one-request-at-a-time gate shared with the web view
 * code: generate clears it before starting a request and sets it again on a cache hit or an
 * exception. sendCollection reads the same cached entry to attach the stored fingerprint to an
 * event sent through CollectionClient.
 */
package cn.com.dorrario.dfp.android.core;

import android.content.Context;

import cn.com.dorrario.dfp.android.client.feature.FeatureCollection;
import cn.com.dorrario.dfp.android.storage.DfpStorage;
import cn.com.dorrario.dfp.android.webview.FingerPrintWebView;
import cn.com.dorrario.dfp.android.webview.WebViewFlags;
import cn.com.dorrario.dfp.android.model.QueryParams;
import cn.com.dorrario.dfp.android.obj.customer.CollectionCallback;
import cn.com.dorrario.dfp.android.obj.customer.DFPCallback;
import cn.com.dorrario.dfp.android.util.CollectionClient;
import cn.com.dorrario.dfp.android.util.DfpConfig;
import cn.com.dorrario.dfp.android.util.DfpLog;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class DfpGenerator {

	public static DfpGenerator getInstance() {
		return GeneratorHolder.INSTANCE;
	}
	
	/**
     * 通过收集的特征值组成请求查询字符串（此处已排序并且value为空的剔除）
     */
    private String buildQueryString(Map<String, String> featureMap) {
    	DfpLog.logInfo("customerGetDFP-----", "internalStr-----", " ");
    	
    	StringBuilder builder = new StringBuilder();
    	// Copying into a TreeMap orders keys in natural String order, so the same features always
    	// give the same query whatever the source map's order; for {b=" 1 2", a="x", c=""} the
    	// result is "a=x&b=12": c is dropped for its empty value, spaces are removed from values,
    	// and the trailing "&" is cut off by the substring below.
    	Iterator<Map.Entry<String, String>> it = new TreeMap<String, String>(featureMap).entrySet().iterator();
    	Map.Entry<String, String> entry;
    	for (;it.hasNext();) {
    		entry = it.next();
    		
    		if (entry.getValue() != null && !entry.getValue().equals("")) {
    			
    			builder.append(entry.getKey()).append("=").append(entry.getValue().replace(" ", ""))
    			.append("&");
    		}
    	}
    	String query = builder.toString();
    	query = query.substring(0, query.length()-1);
    	return query;
    }
    
    /**
     * 组装具体要发送的信息
     */
    private QueryParams buildPackageMessage(Map featureMap) {
    	DfpLog.logInfo("customerGetDFP-----", "packageMessage-----", " ");
    	QueryParams params = new QueryParams();
		params.onQueryChanged(DfpConfig.algorithm);
		String query = buildQueryString(featureMap);
		params.setQuery(query);
    	return params;
    }
    
    /**
     * 收集的特征值
     */
    private Map<String, String> collectFeatures(Context context) {
    	DfpLog.logInfo("customerGetDFP-----", "collectFeature-----", " ");
    	FeatureCollection feature = new FeatureCollection(context);
    	return feature.collectFeatures();
    }
    
    /**
     * 获取缓存dfp
     */
    public String getCachedFingerprint(Context context) {
    	DfpLog.logInfo("customerGetDFP-----", "getCache-----", "");
    	String dfp = null;
        String external_dfp = DfpStorage.getInstance().getFingerprint(context);
        if (external_dfp != null && !external_dfp.isEmpty()) {
        	String[] values = external_dfp.split("#");
        	if (values.length == 5) {
        		String local_dfp = values[0];
            	String expire = values[1];
            	String algorithm = values[4];
            	if (DfpUtils.isCacheValid(expire) && DfpUtils.isValidDfp(local_dfp) 
            			&& DfpUtils.isVersionMatch(algorithm)) {
            		DfpLog.logInfo("customerGetDFP-----", "getCache-----", "get Cache Success");
            		dfp = local_dfp; //获取指纹
            	}
        	}
        }
        return dfp;
    }
    
    /**
     * 发送请求生成dfp
     */
    public synchronized void generate(final long timeout, Context context, boolean refresh, DFPCallback callback) {
    	try {
			if (context == null) {
				DfpLog.logError("customerGetDFP-----", "GeneratorManager-----", "mContext is null");
				callback.onFailed("mContext is null");
				return;
			}
			
			// refresh true skips the cache and always goes on to a fresh request.
			if (!refresh) {
				String response = getCachedFingerprint(context);
				if (response != null && !response.isEmpty()) {
					WebViewFlags.completed = true;
					callback.onSuccess(response);
					return;
				}
			}
			
			// 发起请求前检查是否有请求正在进行
			if (WebViewFlags.completed) {
				WebViewFlags.completed = false;
				
				Map featureMap = collectFeatures(context);
				QueryParams params = buildPackageMessage(featureMap);
				
				JSONObject query = new JSONObject(QueryParams.parseQuery(params));
				FingerPrintWebView waitForFingerPrint = new FingerPrintWebView(context);
				waitForFingerPrint.startFingerPrint(query,"AND", callback, timeout);
			} 
			else {
				callback.onFailed("Request on wait");
				DfpLog.logWarn("customerGetDFP-----", "GeneratorManager-----", "Exception-----Request on wait");
				return;
			}
		}
		catch (Throwable e) {
			if (e.getMessage() != null) {
				DfpLog.logError("customerGetDFP-----", "GeneratorManager-----", "Exception-----" + e.getMessage());
			}
			// Setting the flag back here lets later calls start a request after this one failed.
			WebViewFlags.completed = true;
			callback.onFailed("Request Exception");
		}
    }
    
    public void sendCollection(Context context, String custId, CollectionCallback callback) {
    	if (context == null) {
    		DfpLog.logError("GeneratorManager", "sendRequest", "context is null");
    		if (callback != null) {
	    		callback.onCollectionFail("context is null");
	    	}
    		return;
    	}
    	
    	try {
    		JSONObject object = new JSONObject();
    		String dfp = "";
			String external_dfp = DfpStorage.getInstance().getFingerprint(context);
	        if (external_dfp != null && !external_dfp.isEmpty()) {
	        	String[] values = external_dfp.split("#");
	        	if (values.length == 5) {
	        		dfp = values[0];
	        	}
	        }
	        // The FeatureCollection instance is discarded; any effect comes from its constructor.
	        new FeatureCollection(context);
	        
	        // "-" is sent as the dfp value when there is no five-field cached entry.
	        if (dfp.equals("")) {
	        	dfp = "-";
	        }
			object.put("dfp", dfp);
			object.put("timestamp", System.currentTimeMillis());
			CollectionClient.getInstance().collect(context, object, custId, callback);
		}
    	catch (Throwable e) {
    		DfpLog.logError("GeneratorManager", "sendRequest", e.getMessage());
    		callback.onCollectionFail(e.getMessage());
		}
    }
    
    /**
     * 填写业务方custid
     */
    public void setCustId(String custid) {
    	if (custid.equals("")) {
    		DfpLog.logError("customerGetDFP-----", "setCustID-----", "custid is empty");
    	}
    	// The customer id goes into DfpConfig.udid, which CacheStorage also hashes into external
    	// file names, so changing it changes which external file is read and written.
    	DfpConfig.udid = custid;
    }
    
    /**
     * 填写业务方url
     */
    public void setUrl(String url) {
    	if (url.equals("")) {
    		DfpLog.logError("customerGetDFP-----", "setURL-----", "url is empty");
    	}
    	// The given value is stored in DfpConfig.deviceId, which is also part of the external file
    	// name hash.
    	DfpConfig.deviceId = url;
    }
    
    private static class GeneratorHolder {
    	
    	public static final DfpGenerator INSTANCE = new DfpGenerator();
    	
    }
}
