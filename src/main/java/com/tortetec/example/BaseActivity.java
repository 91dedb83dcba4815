/*
 * On creation, stores "Chinese" as the local language, and also as the chosen language when the
 * local value stored by the previous launch was "unknown" or different. It then reads the chosen
 * language back and applies Simplified Chinese to the resources configuration. onResume repeats
 * that last step each time the activity returns to the front. Both methods work through the shared
 * PreferencesService field, whose "Language" and "Language_local" entries hold the state.
 */
package com.tortetec.example;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.tortetec.util.PreferencesService;

import java.util.Locale;

public class BaseActivity extends Activity {

/**
 * Preference store that both lifecycle methods read and write.
 */
final PreferencesService strLanguage = new PreferencesService(BaseActivity.this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Configuration config = getResources().getConfiguration();
		String str_Language_change;
		// This is read before save_local runs below, so the comparison further down sees the value
		// left by the previous launch, not the one written now.
		String str_Language_local = strLanguage.getPerferences_local().get("Language_local");
		
		// Every branch of this chain yields "Chinese", whatever the default locale is; a device
		// set to English still gets "Chinese".
		config.locale = Locale.getDefault();
		if(config.locale.equals(Locale.ENGLISH)){
			str_Language_change = "Chinese";
		}
		else if(config.locale.equals(Locale.SIMPLIFIED_CHINESE)){
			str_Language_change = "Chinese";
		}
		else if(config.locale.equals(Locale.TRADITIONAL_CHINESE)){
			str_Language_change = "Chinese";
		}
		else{
			str_Language_change = "Chinese";
		}		
		Log.e("PPPii", "str_Language_local: "+str_Language_local);
		Log.e("PPPii", "str_Language_change: "+str_Language_change);
		if(str_Language_change.equals("English")){
			strLanguage.save_local("Chinese");
		}
		else if(str_Language_change.equals("Chinese")){
			strLanguage.save_local("Chinese");
		}
		else if(str_Language_change.equals("TW")){
			strLanguage.save_local("Chinese");
		}
		else{
			str_Language_local = "unknown";
			strLanguage.save_local("Chinese");
		}
		// With a stored local value of "English", the value differs from "Chinese", so the second
		// branch saves "Chinese" as the chosen language. A stored "Chinese" skips both branches
		// and leaves the chosen language as it was.
		if(str_Language_local.equals("unknown")){
			config.locale = Locale.getDefault();
			if(config.locale.equals(Locale.ENGLISH)){
				strLanguage.save("Chinese");
			}
			else if(config.locale.equals(Locale.SIMPLIFIED_CHINESE)){
				strLanguage.save("Chinese");
			}
			else{
				strLanguage.save("Chinese");
			}
		}
		else if(!str_Language_local.equals(str_Language_change)){
			config.locale = Locale.getDefault();
			if(config.locale.equals(Locale.ENGLISH)){
				strLanguage.save("Chinese");
			}
			else if(config.locale.equals(Locale.SIMPLIFIED_CHINESE)){
				strLanguage.save("Chinese");
			}
			else{
				strLanguage.save("Chinese");
			}
		}
					
		
		String str_Language = strLanguage.getPerferences().get("Language");
		Log.e("PPPii", "onCreate"+str_Language);	

		// Any stored value, including "English" and "TW", ends with Simplified Chinese being
		// applied.
		if(str_Language.equals("English")){
			config.locale = Locale.SIMPLIFIED_CHINESE;
			getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		}
		else if(str_Language.equals("Chinese")){
			config.locale = Locale.SIMPLIFIED_CHINESE;
			getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		}
		else if(str_Language.equals("TW")){
			config.locale = Locale.SIMPLIFIED_CHINESE;
			getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		}
		else{
			config.locale = Locale.SIMPLIFIED_CHINESE;
			getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		}
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		Configuration config = getResources().getConfiguration();
		// On first start this runs after onCreate, and it runs again on every later resume,
		// resetting the configuration to Simplified Chinese each time.
		String str_Language = strLanguage.getPerferences().get("Language");
		Log.e("PPPii", "onResume"+str_Language);	
		if(str_Language.equals("English")){
			config.locale = Locale.SIMPLIFIED_CHINESE;
			getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		}
		else if(str_Language.equals("Chinese")){
			config.locale = Locale.SIMPLIFIED_CHINESE;
			getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		}
		else if(str_Language.equals("TW")){
			config.locale = Locale.SIMPLIFIED_CHINESE;
			getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		}
		else{
			config.locale = Locale.SIMPLIFIED_CHINESE;
			getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		}
		
	}

}
