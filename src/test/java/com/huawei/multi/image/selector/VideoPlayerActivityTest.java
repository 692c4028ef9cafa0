/*
 * Runs VideoPlayerActivity twice under Robolectric. The first run carries a video path in the
 * "new_video_extras" extra and goes through the full setup lifecycle. The second run carries no
 * extras and goes only through create. The first screen must stay open and contain the media
 * controller; the second must already be finishing when onCreate returns.
 */
package com.huawei.multi.image.selector;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.huawei.multi.image.selector.view.UniversalMediaController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoPlayerActivityTest {

    /**
     * The player screen shows the video with its controller; without a path it closes at once.
     */
    @Test
    public void opensWithAPathAndClosesWithoutOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("new_video_extras", "/sdcard/a.mp4");
        VideoPlayerActivity playing = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        assertFalse(playing.isFinishing());
        // findViewById returns a plain View here, so this cast throws if the view with that id is
        // of another class; the line therefore checks the controller's type as well as its
        // presence.
        assertNotNull((UniversalMediaController) playing.findViewById(R.id.media_controller));

        // Only create() runs here, so isFinishing can be true only if the activity calls finish
        // inside onCreate.
        VideoPlayerActivity empty = Robolectric.buildActivity(VideoPlayerActivity.class).create().get();
        assertTrue(empty.isFinishing());
    }
}
