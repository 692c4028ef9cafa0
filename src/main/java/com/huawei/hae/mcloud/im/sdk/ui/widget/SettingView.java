/*
 * Row with a title and a SwitchView, both set up from SettingView XML attributes at construction.
 * init inflates the layout into this view, reads text, size, colour and switch tint from the
 * styled attributes, then applies them; the remaining methods pass state and the change listener
 * through to the switch.
 */
package com.huawei.hae.mcloud.im.sdk.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;

/**
 * Setting view that displays a title and a toggle switch.
 */
public class SettingView extends RelativeLayout {
	
	TextView textView;
	SwitchView switchView;
	
	public SettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
        init(attrs);
	}
	
    void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.mcloud_im_setting_view, this);
        setBackgroundColor(getResources().getColor(android.R.color.white));
        // Recycled in finally so the TypedArray goes back to the pool even if a read throws.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.SettingView, 0, 0);
        int txtSize = 14;
        int txtColor;
        java.lang.String txtContent;
        int buttonTintColor;
        try {
        	// Read as an integer and passed to setTextSize(float), which takes scaled pixels, so
        	// the default 14 means 14sp.
        	txtSize = a.getInt(R.styleable.SettingView_settingTextSize, 14);
        	txtContent = a.getString(R.styleable.SettingView_settingText);
        	txtColor = a.getColor(R.styleable.SettingView_settingTextColor, getResources().getColor(android.R.color.black));
        	buttonTintColor = a.getColor(R.styleable.SettingView_buttonTintColor, 0xFF9CE949);
        } finally {
            a.recycle();
        }
        
    	textView = (TextView) findViewById(R.id.title);
    	switchView = (SwitchView) findViewById(R.id.switch_btn);
    	
    	textView.setText(txtContent);
    	textView.setTextSize(txtSize);
    	textView.setTextColor(txtColor);
    	
    	switchView.setTintColor(buttonTintColor);
        
    }
    
    public void setOnSwitchStateChangeListener(SwitchView.OnSwitchStateChangeListener onSwitchStateChangeListener) {
    	// Tagging the switch with this row's id lets one listener shared by several rows tell
    	// which row changed.
    	switchView.setTag(getId());
    	switchView.setOnSwitchStateChangeListener(onSwitchStateChangeListener);
    }
    
    public void setOn(boolean isOn) {
    	switchView.setOn(isOn);
    }
    
    public boolean isOn() {
    	return switchView.isOn();
    }
    
}
