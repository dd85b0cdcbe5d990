package com.bravaza.mobilehub.launcher.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.Screens;
import com.bravaza.mobilehub.launcher.model.BankCardModel;
import com.bravaza.mobilehub.launcher.ui.activity.HangingLossActivity;
import com.bravaza.mobilehub.launcher.ui.activity.HangingLossChangeActivity;
import com.bravaza.mobilehub.launcher.ui.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the home screen reached by the start, a logged-in user opens a list and taps one of its
 * rows by the words it shows: the row takes the tap and opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ListRowTapTest {
    private HomeActivity home;

    @Before
    public void setUp() {
        // Every test starts from the home screen; tearDown stops the program so the next test
        // starts again from the start.
        home = Screens.startToHome();
    }

    @After
    public void tearDown() throws Exception {
        Screens.stopProgram();
    }

    @Test
    public void hangingLossRowOpensTheCardsLossScreen() {
        // Only a logged-in user gets this list.
        Screens.login(home, "zhangsan", "Test1234");
        Screens.later();
        Screens.click(home.findViewById(R.id.ll_contair), "账户挂失");
        Activity list = Screens.follow(5000);
        assertTrue(list instanceof HangingLossActivity);
        Screens.next(3000);

        // zhangsan's first card, shown by its masked number and the operation its state allows
        BankCardModel card = new BankCardModel();
        // Only the number is set, and only so that getAcctNoEncrypt() gives the masked form the
        // row shows. The row is found by that masked text, never by the plain number.
        card.acctNo = "6230000000000010001";
        View row = list.findViewById(R.id.hangingLoss_recycleView);
        // The row must show the card's state before it is tapped.
        assertTrue(Screens.texts(row).contains("正常状态"));
        assertNotNull(Screens.find(row, card.getAcctNoEncrypt()));
        Screens.click(row, card.getAcctNoEncrypt());
        Activity change = Screens.follow(5000);

        assertTrue(change instanceof HangingLossChangeActivity);
        // The card reaches the change screen in the "BankCardModel" extra; only its acctNo is
        // compared.
        assertEquals(card.acctNo, ((BankCardModel) change.getIntent().getSerializableExtra("BankCardModel")).acctNo);
        // The change screen shows the full number, not the masked one.
        assertTrue(Screens.texts(change.getWindow().getDecorView()).contains(card.acctNo));
    }
}
