package com.bravaza.mobilehub.launcher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import bankgateway.BankGateway;

/**
 * The upgrade check when the gateway's data holds a release newer than the running version: the
 * start's check and 关于's 检查更新 show the update dialog with the release's note; 取消 closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeCheckTest {

    @After
    public void tearDown() throws Exception {
        // Clearing the property lets later tests use the default data again.
        System.clearProperty(BankGateway.DATA_PROPERTY);
        Screens.stopProgram();
    }

    @Test
    public void aNewerReleaseShowsTheUpdateDialog() throws Exception {
        // Only the first upgrade entry of the default data is changed. The default file itself
        // stays untouched.
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(new File(BankGateway.DEFAULT_DATA).toPath()),
                StandardCharsets.UTF_8));
        JSONObject release = data.getJSONArray("upgrades").getJSONObject(0);
        // The version 1.1.0 is newer than the running 1.0.0 asserted below, which is what makes
        // the dialog appear.
        release.put("newestVersion", "1.1.0");
        release.put("guideMemo", "修复已知问题");
        // The changed data goes to a temporary copy, deleted when the JVM exits.
        File copy = File.createTempFile("bank-data", ".json");
        copy.deleteOnExit();
        Files.write(copy.toPath(), data.toJSONString().getBytes(StandardCharsets.UTF_8));
        // This is set before the program starts, so the start's check already reads the copy.
        System.setProperty(BankGateway.DATA_PROPERTY, copy.getPath());
        Activity home = Screens.startToHomeScreen();

        // the start's check shows it at once; 取消 closes it
        Activity atStart = Screens.follow(10000);
        assertEquals(MessageDialogActivity.class, atStart.getClass());
        assertTrue(Screens.dialogTexts(atStart).toString(), Screens.dialogTexts(atStart).contains("修复已知问题"));
        Screens.click(Screens.dialogView(atStart), "取消");
        // 取消 finishes the dialog's screen rather than only hiding a view.
        assertTrue(atStart.isFinishing());
        Screens.next(2000);

        // 关于's 检查更新 shows it again
        Activity setUp = Screens.openFromMine((HomeActivity) home, "设置");
        Screens.click(setUp.getWindow().getDecorView(), "关于");
        Activity about = Screens.follow(5000);
        assertTrue(Screens.texts(about.getWindow().getDecorView()).contains("当前版本：V1.0.0"));
        Screens.click(about.getWindow().getDecorView(), "检查更新");
        Activity update = Screens.follow(10000);

        assertEquals(MessageDialogActivity.class, update.getClass());
        List<String> shown = Screens.dialogTexts(update);
        // 立即更新 proves this is the update dialog, not only a note.
        assertTrue(shown.toString(), shown.contains("修复已知问题") && shown.contains("立即更新"));
    }
}
