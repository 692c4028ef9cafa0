/*
 * Builds a row holding a checkbox, a marker view and a text with two clickable ranges, each of
 * which opens SettingLegalAndPrivacy with its own intent action. All child views come from one
 * layout inflated in initView, which every constructor runs, so the accessors and setters below
 * depend on it having run. Callers can make the checkbox restyle another view or itself, hide the
 * marker, resize the checkbox and change the link colour.
 */
package com.huawei.honorcircle.view;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.honorcircle.SCTApplication;
import com.huawei.honorcircle.page.fragment.SettingLegalAndPrivacy;
import com.huawei.hwebgappstore.util.AppUtils;
import com.huawei.immc.honor.R;

public class PrivateAndLawLayout extends LinearLayout {
	private Context context;
	private LayoutInflater inflater;
	private View view;
	private CheckBox checkBox;
	private TextView text_private_law;
	private SpannableStringBuilder spannable;
    private TextView private_law_star;
    private View viewBt;
	private Intent intent;
	/**
	 * Holds a colour resource id, not a colour value. The link spans resolve it each time they
	 * draw, so setTextPrivateAndLawColor takes effect the next time the text is drawn.
	 */
	private int color = R.color.menu_text_select;
	
	public PrivateAndLawLayout(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public PrivateAndLawLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public PrivateAndLawLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}
	
	
	public CheckBox getCheckBox() {
		return checkBox;
	}

	

	public void initView() {
		// These params are needed because the layout is inflated with a null parent, which drops
		// the XML root's layout attributes. The zero weight gives the row no share of spare space.
		LinearLayout.LayoutParams iLayoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.0f);
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.private_law_linearlayout, null);
		checkBox = (CheckBox) view.findViewById(R.id.check_box);
        private_law_star=(TextView)view.findViewById(R.id.private_law_star);
        text_private_law = (TextView) view.findViewById(R.id.private_law_text);
		spannable = new SpannableStringBuilder(context.getString(R.string.private_law));
        text_private_law.setMovementMethod(LinkMovementMethod.getInstance());
        // This also sets the global SCTApplication.appLanguage, and that value picks which set of
        // span offsets is used below.
        boolean needDecode = AppUtils.isAppLanguageChinese(context.getApplicationContext());
        // 0：中文，1：其他语言
        if(needDecode)
        {
        SCTApplication.appLanguage = 0;
        }else{
        SCTApplication.appLanguage = 1;
        }
        if(SCTApplication.appLanguage == 0)
        {
        // These are fixed character positions in the Chinese text of R.string.private_law, so any
        // change to that wording must move them too.
        spannable.setSpan(new TextClick(), 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new TextClickTwo(), 14, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else {
        // setSpan throws when an end offset runs past the text, for example in a translation
        // shorter than 55 characters. The catch then leaves that link, and any after it, without a
        // span, and the text still shows.
        try{
            spannable.setSpan(new TextClick(), 32, 39, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new TextClickTwo(), 44, 55, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }catch (Exception e){
                
            } 

        }

		text_private_law.setText(spannable);
		addView(view,iLayoutParams);
		// Both links share this one intent and only change its action before starting it.
		intent = new Intent(context, SettingLegalAndPrivacy.class);
	}

	/**
	 * A CompoundButton keeps a single OnCheckedChangeListener, so this replaces the one set by
	 * setChecBoxGreen. The passed view's background follows the check state from the next change
	 * onward, not from the current state.
	 */
	public void setButtonState(final View view){
        viewBt = view;
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					viewBt.setBackground(getResources().getDrawable(R.drawable.setting_exit_btstyle));
				}else {
					viewBt.setBackground(getResources().getDrawable(R.drawable.setting_gry_bt));
				}
			}
		});
		
	}
    
    public boolean isChecked(){
        return checkBox.isChecked();
    }
    
    public void setStarGone(){
    private_law_star.setVisibility(View.GONE);
    }
    
/*** setChecBoxGreen():根据选中状态切换checkBox的背景  */

    public void setChecBoxGreen(){
        // The same single-listener rule as in setButtonState applies here: whichever of the two
        // methods runs last decides what a check change does. isChecked() here calls this layout's
        // method and matches the callback's argument.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked){
            if(isChecked() == true)
            {checkBox.setBackground(getResources().getDrawable(R.drawable.protocol_tag_select));}
            else
            checkBox.setBackground(getResources().getDrawable(R.drawable.protocol_tag_selected));

            }
        });
    }

/**      * setRoundParms():设置checkBox的大小  * @param needReduceSize——大小（dp）  */

    public void setRoundParms(int needReduceSize){
        LayoutParams iLayoutParams=(LinearLayout.LayoutParams)checkBox.getLayoutParams();
        float scale = context.getResources().getDisplayMetrics().density;
        // Converts dp to pixels, rounding to the nearest value: 20 dp at density 1.5 gives 30.5,
        // which the cast makes 30. The cast two lines up requires the checkbox's parent in the
        // layout to be a LinearLayout.
        iLayoutParams.width=(int) (needReduceSize * scale + 0.5f);
        iLayoutParams.height=(int) (needReduceSize * scale + 0.5f);
        checkBox.setLayoutParams(iLayoutParams);
    }
    
    
    private class TextClick extends ClickableSpan {
		@Override
		public void onClick(View widget) {
		    intent.setAction("隐私保护");
			context.startActivity(intent);
		}
		
		@Override
		public void updateDrawState(TextPaint ds) {
			// This override sets only the colour and never calls super, so the default link
			// underline is not applied.
			ds.setColor(getResources().getColor(color));
		}
	}
	
	private class TextClickTwo extends ClickableSpan {
		@Override
		public void onClick(View widget) {
			intent.setAction("法律申明");
			context.startActivity(intent);
		}
		
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(getResources().getColor(color));
		}
	}


    public void setTextPrivateAndLawColor()
    {
    color = R.color.private_law_green;
    }
}
