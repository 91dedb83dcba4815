/*
 * Shows the miotoneservice layout and finishes the activity when its frame view is tapped, so a
 * tap anywhere on that frame dismisses the screen.
 */
package com.tortetec.example;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.belvovia.example.R;

public class miotoneactivity extends BaseActivity {
    FrameLayout miotoneservice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.miotoneservice);
        miotoneservice=(FrameLayout)findViewById(R.id.miotoneservice) ;
        miotoneservice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
