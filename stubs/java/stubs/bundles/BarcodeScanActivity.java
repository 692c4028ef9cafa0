package stubs.bundles;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hae.mcloud.rt.mbus.access.CallbackResults;
import com.huawei.hae.mcloud.rt.mbus.access.IMBusAccessCallback;

import java.io.InputStream;

/**
 * Stand-in for the barcode bundle's camera scan screen (the camera can't be had): the user picks a
 * picture from the device's images, zxing reads its code, and the text goes back as the bundle's
 * protocol says, to the IMBusAccessCallback that startScan was given: onResult with the text as the
 * only result, or with null when the picture holds no code. Leaving without a picture tells nothing.
 */
public class BarcodeScanActivity extends Activity {
    static final String EXTRA_CALLBACK = "callback";
    private static final int PICK_PICTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.setGravity(Gravity.CENTER);
        TextView hint = new TextView(this);
        hint.setText("No camera: choose a picture of the code");
        screen.addView(hint);
        Button choose = new Button(this);
        choose.setId(android.R.id.button1);
        choose.setText("Choose picture");
        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PICTURE);
            }
        });
        screen.addView(choose);
        setContentView(screen);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_PICTURE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String text = null;
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            Bitmap picture = BitmapFactory.decodeStream(in);
            in.close();
            text = picture == null ? null : BarcodeBundleProvider.decode(picture);
        } catch (Exception e) {
            // no picture or no code in it: the caller hears of a failed scan
        }
        IMBusAccessCallback callback = IMBusAccessCallback.Stub.asInterface(getIntent().getExtras().getBinder(EXTRA_CALLBACK));
        try {
            callback.onResult(text == null ? null : new CallbackResults(text));
        } catch (RemoteException e) {
            // the caller is gone
        }
        finish();
    }
}
