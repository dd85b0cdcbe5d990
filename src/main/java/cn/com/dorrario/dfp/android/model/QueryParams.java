/*
 * Holds a raw query string and turns it into a key/value map with the static parseQuery.
 */
package cn.com.dorrario.dfp.android.model;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class QueryParams {
    private String query;


    public void setQuery(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    public void onQueryChanged(String query) {

    }

    /**
     * Splits on "&" and then on "=", keeping only pieces with exactly one "=" and a non-empty
     * value. For example, "a=1&b=&c=2=3" yields {a=1}. A repeated key keeps the later value. A
     * null object returns null, but a null query string throws NullPointerException.
     */
    public static Map<String, String> parseQuery(QueryParams queryObject) {
        if (queryObject != null) {
            Map<String, String> params = new HashMap<>();
            String[] items = queryObject.getQuery().split("&");
            for (int i = 0; i < items.length; i++) {
                String[] item = items[i].split("=");
                if (item.length == 2 && item[1] != null && !item[1].isEmpty()) {
                    params.put(item[0], item[1]);
                }
            }
            Log.d("ddd", params.toString());
            return params;
        } else {
            return null;
        }

    }
}
