package com.bravaza.mobilehub.launcher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.quinox.LauncherApplication;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BussLoginModel;
import com.bravaza.mobilehub.launcher.rpc.LocalGateway;
import com.bravaza.mobilehub.launcher.utils.BussUserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The merchant's message subscription screen loads its list from the gateway (subMessageTypeList,
 * for the stored merchant's partyId) and shows one switch row per message type; switching a row
 * submits the flipped subscription (submitSubList) and the row follows once the gateway agrees.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class BussNoticeSettingActivityTest {
    private LocalGateway gateway;
    /**
     * Keyed by operation name, so a second request of the same operation replaces the first. The
     * map is concurrent because the gateway's handler runs off the main thread.
     */
    private final Map<String, JSONObject> requests = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        gateway = new LocalGateway((operation, body) -> {
            // The body is a JSON array. The first element's _requestBody.params is itself a JSON
            // string, so it is parsed a second time.
            requests.put(operation, JSON.parseObject(JSON.parseArray(body).getJSONObject(0)
                    .getJSONObject("_requestBody").getString("params")));
            // The list travels as a string inside the envelope's data field, so its quotes arrive
            // escaped. T1 starts subscribed ("1") and T2 does not ("0").
            String data = "subMessageTypeList".equals(operation)
                    ? "[{\\\"messageTypeId\\\":\\\"T1\\\",\\\"messageTypeName\\\":\\\"订单消息\\\",\\\"isSub\\\":\\\"1\\\"},"
                    + "{\\\"messageTypeId\\\":\\\"T2\\\",\\\"messageTypeName\\\":\\\"系统公告\\\",\\\"isSub\\\":\\\"0\\\"}]"
                    : "{}";
            // Every operation gets code "200". Only subMessageTypeList gets a non-empty data.
            return "{\"code\":\"200\",\"msg\":\"成功\",\"data\":\"" + data + "\"}";
        });

        BussUserUtils.init(RuntimeEnvironment.getApplication());
        BussLoginModel merchant = new BussLoginModel();
        merchant.partyIdP = "P100";
        // This stored merchant's partyIdP is the partyId that the list request has to carry.
        BussUserUtils.getInstance().saveBussUser(merchant);
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    /** Runs the main looper until the condition holds (the RPC answer arrives on a worker thread). */
    private void waitFor(Condition condition) throws InterruptedException {
        // The limit is 250 rounds of 20 ms, about 5 seconds. Each round idles the main looper so
        // the posted answer can reach the views.
        for (int i = 0; i < 250 && !condition.holds(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // This fails the test if the condition still does not hold after the last round.
        assertTrue(condition.holds());
    }

    private interface Condition {
        boolean holds();
    }

    @Test
    public void listIsFilledFromTheGatewayAndASwitchSubmitsTheFlip() throws Exception {
        BussNoticeSettingActivity activity = Robolectric.buildActivity(BussNoticeSettingActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView_notice_setting);

        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter().getItemCount() == 2;
            }
        });
        assertEquals("P100", requests.get("subMessageTypeList").getString("partyId"));
        // The list creates no row views until it is measured and laid out, so getChildAt would
        // return null without this.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Row 1 is T2, the unsubscribed type.
        final ViewGroup secondRow = (ViewGroup) list.getChildAt(1);
        assertEquals("系统公告", ((TextView) secondRow.getChildAt(0)).getText().toString());
        final Switch secondSwitch = (Switch) secondRow.getChildAt(1);
        assertFalse(secondSwitch.isChecked());

        secondSwitch.performClick();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // Both are needed: the submit request must have been sent, and the activity must
                // have set result code 1 after the gateway agreed.
                return requests.containsKey("submitSubList") && shadowOf(activity).getResultCode() == 1;
            }
        });
        JSONObject submitted = requests.get("submitSubList");
        assertEquals("T2", submitted.getString("messageTypeId"));
        // T2 flips from "0" to "1".
        assertEquals("1", submitted.getString("isSub"));
        // This lays out again so the row is rebound and shows the new state.
        list.layout(0, 0, 480, 800);
        assertTrue(((Switch) ((ViewGroup) list.getChildAt(1)).getChildAt(1)).isChecked());
    }
}
