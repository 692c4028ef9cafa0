/*
 * Tests the Me tab and its settings: the task count, switching the language and the cache size.
 * Each test starts from the main screen, taps the settings menu item and checks what the pages
 * show or what is saved in preferences. The language test runs a full round trip, so the app is
 * left in English, the language the other tests read their labels in.
 */
package com.huawei.honorcircle.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.widget.TextView;

import com.huawei.honorcircle.PhoneConstants;
import com.huawei.honorcircle.page.fragment.SettingLanguageFragment;
import com.huawei.hwebgappstore.model.persistence.SharedPreUtils;
import com.huawei.hwebgappstore.util.PreferencesUtils;
import com.huawei.immc.honor.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Me tab and its settings, against the backend stand-in, as user 10001 (Li Na). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class SettingPagesTest extends PageTestBase {
    /** In progress and Li Na's: T2 (she created it) and T4 (she handles it). */
    @Test
    public void countsMyTasksAcrossProjects() {
        // Opening the Me tab requests findAllTaskStatus, and the in-progress count is read from
        // the figure that request fills in.
        host.tap(host.activity.findViewById(R.id.main_menu_setting));
        host.expect(host.called("honorcircle/task/findAllTaskStatus"));
        assertEquals("2", ((TextView) host.view(R.id.seting_task_statu_doing_tex)).getText().toString());
    }

    @Test
    public void switchesToChineseAndBackToEnglish() {
        host.tap(host.activity.findViewById(R.id.main_menu_setting));
        host.tap("Settings");
        host.tap("Language");
        host.expect(host.page() instanceof SettingLanguageFragment);
        host.tap("中文");
        // The saved sct_language value is 0 for Chinese and 1 for English, and the resources'
        // locale changes with it.
        assertEquals(0, SharedPreUtils.getIntSettingFromPrefrence(host.activity, "sct_language"));
        assertEquals(Locale.SIMPLIFIED_CHINESE, host.activity.getResources().getConfiguration().locale);
        // All four tab labels must change at once, in the order that tabs() reads them.
        assertEquals("项目 通知 我的 聊天", tabs());
        // The back control is found by its text "‹", which does not change with the language.
        host.tap("‹");
        // The settings page shown again after going back must already be in Chinese.
        host.expect(host.shows("设置") && host.shows("清除缓存") && host.shows("退出登录"));
        host.tap("语言");
        host.tap("English");
        assertEquals(1, SharedPreUtils.getIntSettingFromPrefrence(host.activity, "sct_language"));
        assertEquals(Locale.US, host.activity.getResources().getConfiguration().locale);
        assertEquals("Projects Notifications Me Chat", tabs());
        host.tap("‹");
        host.expect(host.shows("Settings") && host.shows("Clear cache") && host.shows("Sign out"));
    }

    /** The account "libin" holds "lib", a name that the cache count skips inside the folder only. */
    @Test
    public void countsTheCacheInTheFolderOfAnyUserName() throws Exception {
        // The user name is set before the settings page opens, so the cache count looks in the
        // folder of "libin".
        PreferencesUtils.putString(host.activity, "userName", "libin");
        File download = new File(PhoneConstants.HONORCIRCLE + "/libin/download");
        download.mkdirs();
        // Writes a 4096-byte file into that user's download folder, so a count that found the
        // folder cannot show "0B".
        Files.write(new File(download, "D1.pdf").toPath(), new byte[4096]);
        host.tap(host.activity.findViewById(R.id.main_menu_setting));
        host.tap("Settings");
        assertNotEquals("0B", ((TextView) host.view(R.id.showcachedata)).getText().toString());
    }

    /** The tab bar's labels, left to right. */
    private String tabs() {
        // Each label gets a leading space and the whole string is trimmed, so four labels give
        // "Projects Notifications Me Chat" with single spaces.
        StringBuilder labels = new StringBuilder();
        for (int id : new int[] {R.id.main_menu_project, R.id.main_menu_notice, R.id.main_menu_setting, R.id.main_menu_chat}) {
            labels.append(' ').append(((TextView) host.activity.findViewById(id)).getText());
        }
        return labels.toString().trim();
    }
}
