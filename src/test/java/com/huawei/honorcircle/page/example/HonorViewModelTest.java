/*
 * Checks that data binding carries a value set on HonorViewModel into the honor_frag layout.
 */
package com.huawei.honorcircle.page.example;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;

import com.huawei.immc.honor.databinding.HonorFragBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HonorViewModelTest {

    /** Text set on the model while honor_frag is bound to it shows in the first two text views. */
    @Test
    public void boundViewsShowTheTextThatIsSet() {
        HonorFragBinding binding = HonorFragBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()));
        HonorViewModel model = new HonorViewModel(null);
        binding.setHonordata(model);
        // Idling the main looper lets the binding apply its values before and after the change.
        ShadowLooper.idleMainLooper();
        model.setCurrentHonorText1("new text");
        ShadowLooper.idleMainLooper();
        assertEquals("new text", binding.honorText1.getText().toString());
        // honorText2 follows the same value as honorText1.
        assertEquals("new text", binding.honorText2.getText().toString());
        // honorText3 does not change and keeps its text, leading space included.
        assertEquals(" origin3", binding.honorText3.getText().toString());
    }
}
