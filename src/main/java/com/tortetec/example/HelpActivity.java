/*
 * Full-screen help page whose image is chosen from the stored "Language" preference: "English" and
 * "TW" get their own images, and any other value gets the Chinese one. Tapping the layout closes
 * it.
 */
package com.tortetec.example;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belvovia.example.R;
import com.tortetec.util.PreferencesService;

public class HelpActivity extends Activity {
	
	
	
	PreferencesService strLanguage2 = new PreferencesService(HelpActivity.this);
	private String str_Language2;   
    private FrameLayout helplayout;

	 @Override
	    public void onBackPressed() {
	        super.onBackPressed();
	         // This runs after super.onBackPressed, so the fade animations replace the default
	         // transition as the activity finishes.
	         overridePendingTransition(R.anim.alphain, R.anim.alphaout);
	    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		Drawable d2 = getResources().getDrawable(R.drawable.bkcolor2);
        // The window background is set before setContentView, so it shows behind the layout from
        // the first frame.
        getWindow().setBackgroundDrawable(d2);
        
        setContentView(R.layout.activity_help);
        ImageView helpView = (ImageView) findViewById(R.id.helpview);
        str_Language2 = strLanguage2.getPerferences().get("Language");
        if (str_Language2.equals("English")){
           	helpView.setImageResource(R.drawable.language_english); 
        } else{
        	if (str_Language2.equals(null)){
            	helpView.setImageResource(R.drawable.chinesehelp601); 
            }
        	else 
        	    if (str_Language2.equals("TW")){
        	    	helpView.setImageResource(R.drawable.language_tw_chinese);
        	} else {
        	    helpView.setImageResource(R.drawable.language_chinese);
        	}
        }
        
        
        helplayout = (FrameLayout)findViewById(R.id.helplayout);
        // A tap on the frame layout finishes this activity and returns to whatever started it.
        helplayout.setOnClickListener(new View.OnClickListener() // 點擊畫面即關閉說明
         {
           @Override
            public void onClick(View v) {
               HelpActivity.this.finish();
             }
           });

       
       
    }

	
}
