/*
 * Shows one confirmation dialog built from the launching intent and routes the answer. The upgrade
 * flag picks both the wording and what happens next. Confirming an upgrade installs each listed
 * bundle file on a new background thread. For a download, the answer, yes or no, is passed for
 * each alias to the runtime's dialog helper. OK, Cancel and dismissing the dialog all go through
 * answer, which finishes the activity afterwards.
 */
package com.huawei.hae.mcloud.rt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hae.mcloud.rt.MCloudRunTime;
import com.huawei.hae.mcloud.rt.service.MCloudRunTimeBundleServiceImpl;

/**
 * Asks whether to upgrade bundles (extras upgrade=true, serviceAlias, bundlePath: the files waiting
 * in the upgrade folder) or to download them (upgrade=false, serviceAlias).
 */
public class DialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final boolean upgrade = getIntent().getBooleanExtra("upgrade", false);
        final String[] aliases = getIntent().getStringArrayExtra("serviceAlias");
        final String[] paths = getIntent().getStringArrayExtra("bundlePath");
        // With no aliases there is nothing to ask about, so the activity closes without showing a
        // dialog.
        if (aliases == null || aliases.length == 0) {
            finish();
            return;
        }
        // The cast requires the application to implement MCloudRunTime; otherwise it throws
        // ClassCastException here.
        final MCloudRunTime runTime = (MCloudRunTime) getApplication();
        String names = TextUtils.join(",", aliases);
        new AlertDialog.Builder(this)
                .setTitle(upgrade ? "Upgrade Bundles" : "Download Bundles")
                .setMessage(upgrade ? names + " bundle have new version, upgrade now?"
                        : names + " bundle will be downloaded without WLAN, download now?")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer(runTime, upgrade, aliases, paths, true);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer(runTime, upgrade, aliases, paths, false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Back or a tap outside counts as a refusal, so each alias still receives
                        // an answer, false.
                        answer(runTime, upgrade, aliases, paths, false);
                    }
                })
                .show();
    }

    private void answer(final MCloudRunTime runTime, boolean upgrade, final String[] aliases, final String[] paths,
            boolean confirmed) {
        if (upgrade) {
            // Refusing an upgrade does nothing here, and missing paths also skip the install.
            if (confirmed && paths != null) {
                // The installs run off the main thread, one after another in list order. The
                // activity finishes at once without waiting for them.
                new Thread("DialogActivity") {
                    @Override
                    public void run() {
                        MCloudRunTimeBundleServiceImpl service = new MCloudRunTimeBundleServiceImpl(runTime);
                        for (String path : paths) {
                            service.installBundle(path);
                        }
                    }
                }.start();
            }
        } else {
            for (String alias : aliases) {
                // Each alias is answered separately, all with the same choice.
                runTime.getBundleDialogHelper().confirmDownload(alias, confirmed);
            }
        }
        finish();
    }
}
