/*
 * Shows a notice only on the app's first launch and forwards straight to SplashActivity on later
 * launches. The firststart flag in the private "phone" preferences is cleared as soon as the
 * notice first shows, before the user agrees.
 */
package com.tortetec.example;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.belvovia.example.R;

public class NoticeActivity extends Activity {
   private SharedPreferences preferences;
  private SharedPreferences.Editor editor;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
   super.onCreate(savedInstanceState);
   setContentView(R.layout.activity_notice);
   preferences = getSharedPreferences("phone", MODE_PRIVATE);
   if (preferences.getBoolean("firststart", true)) {
    editor = preferences.edit();

    editor.putBoolean("firststart", false);

    editor.commit();
   } else {
    Intent intent = new Intent(NoticeActivity.this, SplashActivity.class);
    startActivity(intent);
    NoticeActivity.this.finish();
   }
  }
  
  /**
   * Takes a View so it can be wired as a click handler; it replaces the notice with
   * SplashActivity.
   */
  public void agreeNotice(View v) {
   Intent intent = new Intent(NoticeActivity.this, SplashActivity.class);
   startActivity(intent);
   NoticeActivity.this.finish();
  }
  
}
