/*
 * Language picker that checks the radio button for the stored "Language" preference. When the user
 * picks a different one, it applies the matching locale, saves the language name and relaunches
 * itself in a fresh task so its strings reload. Tapping the background or pressing back goes to
 * SetupActivity instead of returning to the previous screen. The change listener compares each
 * pick against the value read in onCreate, so re-picking the current language does nothing.
 */
package com.tortetec.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belvovia.example.R;
import com.tortetec.util.PreferencesService;

import java.util.Locale;

public class LanguageActivity extends Activity {
	
	PreferencesService strLanguage2 = new PreferencesService(LanguageActivity.this);
    /**
     * The language name is read once in onCreate; each switch relaunches the activity, so the new
     * instance reads the newly saved name.
     */
    private String str_Language2;
    private RadioButton radiochinese; 
    private RadioButton radioTaiwan; 
    private RadioButton radioenglish;
    private RadioGroup radioGroup;
    private FrameLayout languagelayout;
    
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
         // Uses the same fade pair as the relaunch after a language change.
         overridePendingTransition(R.anim.alphain, R.anim.alphaout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Drawable d = getResources().getDrawable(R.drawable.bkcolor);
        getWindow().setBackgroundDrawable(d);
        
        setContentView(R.layout.activity_language);

        radioGroup = (RadioGroup)findViewById(R.id.radioGroup);
        radiochinese=(RadioButton)findViewById(R.id.radiochinese);
        radioTaiwan=(RadioButton)findViewById(R.id.radiotaiwan); 
        radioenglish=(RadioButton)findViewById(R.id.radioenglish);
        
        getResources().getConfiguration();
        str_Language2 = strLanguage2.getPerferences().get("Language");
              
        Log.e("PPPii", str_Language2);
        // The button is checked here, before the change listener is attached below, so this
        // initial selection does not trigger a switch and restart.
        if (str_Language2.equals("English")){
        	radioenglish.setChecked(true);
           
        
        } else{
        	if (str_Language2.equals(null)){
        		radiochinese.setChecked(true);
              
            }
        	else 
        	    if (str_Language2.equals("TW")){
        	    	radioTaiwan.setChecked(true);
        	    	
        	} else {
        	    radiochinese.setChecked(true);
                
        	}
        }
       
        languagelayout = (FrameLayout)findViewById(R.id.languagesetup);
        // Starts SetupActivity and finishes this one, so the picker is not left on the back stack.
        languagelayout.setOnClickListener(new View.OnClickListener() // 點擊畫面回到SetupActivity
         {
           @Override
            public void onClick(View v) {
                Intent i = new Intent(LanguageActivity.this, SetupActivity.class);
                startActivity(i);
                LanguageActivity.this.finish();
             }
           });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

    /**
     * <p>Called when the checked radio button has changed. When the
     * selection is cleared, checkedId is -1.</p>
     *
     * @param group the group in which the checked radio button has changed
     * @param checkedId the unique identifier of the newly checked radio button
     */

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        
        
        
        if (checkedId==radiochinese.getId())
        {
            if (!str_Language2.equals("Chinese"))
            {// 如果不是目前使用的語言，才做切換
                Configuration config = getResources().getConfiguration();
                // "Chinese" maps to Locale.CHINESE here, "English" to Locale.ENGLISH and "TW" to
                // Locale.TRADITIONAL_CHINESE. The saved name is what other screens read back.
                config.locale = Locale.CHINESE;

                getResources().updateConfiguration(config, getResources().getDisplayMetrics());


				strLanguage2.save("Chinese");
				
                // The new instance is started with NEW_TASK and CLEAR_TASK, which clear the
                // existing task first. It is then the only activity there and is built under the
                // updated configuration.
                finish();
                Intent it1 = new Intent(LanguageActivity.this, LanguageActivity.class);
                it1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(it1);
                overridePendingTransition(R.anim.alphain, R.anim.alphaout);
            }
        }
        else if (checkedId==radioenglish.getId())
        {
            if (!str_Language2.equals("English"))
            {// 如果不是目前使用的語言，才做切換
                Configuration config = getResources().getConfiguration();
                config.locale = Locale.ENGLISH;
                getResources().updateConfiguration(config,
                        getResources().getDisplayMetrics());
                strLanguage2.save("English");
               
                finish();
                Intent it1 = new Intent(LanguageActivity.this, LanguageActivity.class);
                it1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(it1);
                overridePendingTransition(R.anim.alphain, R.anim.alphaout);
              
  
            }
        }
        else if (checkedId==radioTaiwan.getId())
        {
            if (!str_Language2.equals("TW"))
            {// 如果不是目前使用的語言，才做切換
            	// Unlike the other two branches, this one reads the resources and display metrics
            	// into locals first; the effect on the configuration is the same.
            	Resources resources = getResources();
            	Configuration config = resources.getConfiguration();
            	DisplayMetrics dm = resources.getDisplayMetrics();
                config.locale = Locale.TRADITIONAL_CHINESE;
                resources.updateConfiguration(config, dm);
              

				strLanguage2.save("TW");
                finish();
                Intent it1 = new Intent(LanguageActivity.this, LanguageActivity.class);
                it1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
               
                startActivity(it1);
                overridePendingTransition(R.anim.alphain, R.anim.alphaout);
                
             
            }
        }
    }
    
    
    }
        );
        
        
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {	// generate on keyDown event
    	// Only the first down event counts; auto-repeat events from holding the key go to the
    	// superclass.
    	if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {	// 如果按下返回鍵
    		Intent i = new Intent(LanguageActivity.this, SetupActivity.class);
    		startActivity(i);
    		finish();
    		// Returning true consumes the key, so the superclass handler is not called for this
    		// press.
    		return true;
    	} else {	// 其他狀況
    		return super.onKeyDown(keyCode , event);	// call super's onKeyDown
    	}
	}
}
