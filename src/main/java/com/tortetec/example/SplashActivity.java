/*
 * Home screen with three buttons: one opens the local file screen, one opens setup, and one
 * connects to a device over Wi-Fi. The connect button checks that Wi-Fi is connected and that the
 * DHCP server matches one of two fixed addresses. If it does, the button records the current
 * network id, sends the phone's date and time to the device on a background thread, and opens the
 * video screen. Otherwise it offers the system Wi-Fi settings. onDestroy and the double back-press
 * exit use the recorded network id to drop that network.
 */
package com.tortetec.example;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.belvovia.example.R;
import com.tortetec.util.MainApplication;
import com.tortetec.util.PreferencesService;
import com.tortetec.util.Util;
import com.sz.miotone.MiotoneModel;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SplashActivity extends BaseActivity {
    private Button connectdevice, appsettings,album;
    private MainApplication mydevicestates;
    /**
     * Time of the last back press that showed the exit prompt; it starts at 0, so the first press
     * is always more than 2000 ms later.
     */
    private long exitTime;
    private int debugflg = 0;
    /**
     * Assigned only inside camisConnected, so the connect tap and disconnectWifi depend on that
     * check having run first.
     */
    private WifiManager mWifiManager;
    private int card_detect = 2;
    /**
     * Stays 99999 until a connect tap passes the check; any other value is the network id that
     * onDestroy and the exit path disconnect.
     */
    private int NetworkId = 99999;

    private WifiInfo mWifiInfo;
    /**
     * Set on the UI thread just before the background thread that sends them is started, and read
     * from that thread.
     */
    private String date2;
    private String time;
	private String str_Language2;
	PreferencesService strLanguage2 = new PreferencesService(this);
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash);
        
        mydevicestates = (MainApplication) getApplication();
        
        album= (Button) findViewById(R.id.album);
        album.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

     		    Intent intent = new Intent(SplashActivity.this, LocalFileActivity.class);
                SplashActivity.this.startActivity(intent);

            }
        });
        connectdevice = (Button) findViewById(R.id.connectdevice);
        connectdevice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Re-checks the link on every tap, stores the result in the application object,
                // then reads it back to choose the branch.
                mydevicestates
                        .setIsdeviceconnect(camisConnected(SplashActivity.this));
                if (mydevicestates.getIsdeviceconnect()) {
         		   
        			
        			// The camera's network, which exiting disables and disconnects.
        			mWifiInfo = mWifiManager.getConnectionInfo();
        			NetworkId = getNetworkId();
               	  
        			 // The pattern has no separator between date and time, so the 18-character
        			 // result splits at index 10: characters 0 to 9 are the yyyy-MM-dd date and 10
        			 // to 17 the HH:mm:ss time.
        			 SimpleDateFormat sDateFormat    =   new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");    
        	          String   date    =   sDateFormat.format(new  java.util.Date()); 
        	            date2=date.substring(0,10);
        	    	    time=date.substring(10,18);
                    // Runs the two device calls off the UI thread, date first and then time, and
                    // starts the video screen from this thread once both calls have returned.
                    new Thread(new Runnable(){

						@Override
						public void run() {
							
							  MiotoneModel.customFunctionForCommand("http://" + Util.getDeciceIP() + "/?custom=1&cmd=3005&str="+date2);
							  MiotoneModel.customFunctionForCommand("http://" + Util.getDeciceIP() + "/?custom=1&cmd=3006&str="+time);
	                      	  
						        Intent intent = new Intent(SplashActivity.this,
			                    		 VideoActivity.class);
			                    SplashActivity.this.startActivity(intent);
			                    SplashActivity.this.overridePendingTransition(R.anim.alphain,
			                            R.anim.alphaout);
						}
                    }).start();
                 
                } else {

                    // Not on the device network: Cancel only closes the dialog, and Yes opens the
                    // system Wi-Fi settings so the user can join it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            SplashActivity.this);
                    builder.setTitle(R.string.Lidconnection_failed);
                    builder.setMessage(R.string.Lidchoose_wifi);
                    builder.setNegativeButton(R.string.LidCancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            });
                    builder.setPositiveButton(R.string.LidYes,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                    Intent wifiSettingsIntent = new Intent(
                                            "android.settings.WIFI_SETTINGS");
                                    SplashActivity.this
                                            .startActivity(wifiSettingsIntent);
                                }
                            });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                    SplashActivity.this.overridePendingTransition(R.anim.alphain,
                            R.anim.alphaout);

                }

            }

        });
        appsettings = (Button) findViewById(R.id.appsettings);

        appsettings.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(SplashActivity.this,
                        SetupActivity.class);
                SplashActivity.this.startActivity(intent);

            }
        });
  
    }

    /**
     * True only when the Wi-Fi network is in the CONNECTED state and the DHCP server address, as
     * formatted by intToIp, equals one of two fixed strings. As a side effect it caches the
     * WifiManager that later calls use.
     */
    private boolean camisConnected(Context context) {
        mWifiManager = (WifiManager) this.getSystemService(WIFI_SERVICE);
        DhcpInfo di = mWifiManager.getDhcpInfo();
        String camseverip = intToIp(di.serverAddress);
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return ni != null && ni.getState() == NetworkInfo.State.CONNECTED
                                        && (camseverip.equals("192.168.1.254") || camseverip
                                                .equals("192.168.1.10"));

    }
    /**
     * Returns 0 when no WifiInfo is held, which is a real network id rather than the 99999
     * sentinel; the connect tap takes the WifiInfo first.
     */
    public int getNetworkId() {
        return (mWifiInfo == null) ? 0 : mWifiInfo.getNetworkId();
    }

    /**
     * Disables the saved network so the system does not rejoin it by itself, then drops the
     * current connection.
     */
    public void disconnectWifi(int netId) {
        mWifiManager.disableNetwork(netId);
        mWifiManager.disconnect();

    }


    
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped when no connect tap ever succeeded, which is also the case where mWifiManager
        // may never have been set.
        if (NetworkId != 99999)
        	disconnectWifi(NetworkId);
    }

    /**
     * DhcpInfo keeps the first octet in the lowest byte, so bytes are read low to high; 0x04030201
     * prints as octets 1, 2, 3 and 4 in that order. The mask keeps each byte positive even when
     * the int is negative.
     */
    private String intToIp(int i) {

        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
                + "." + ((i >> 24) & 0xFF);
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first press, or one more than 2000 ms after the last prompt, only shows a toast and
		// restarts the window. A second press inside the window disconnects the recorded network,
		// finishes the activity and ends the process.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序!",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
			    if (NetworkId != 99999)
			    	disconnectWifi(NetworkId);
				finish();
				System.exit(0);
			}
			// Consumes the back key in both branches, so the default back handling never closes
			// the screen.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
    private Handler eventHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // 291: 无存储卡, 1110: 固件未更新
            if (msg.what == 291) {
                Toast.makeText(SplashActivity.this.getBaseContext(), R.string.Lidno_memory_card,
                        Toast.LENGTH_SHORT).show();
            } else if (msg.what == 1110) {

                Toast
                        .makeText(SplashActivity.this.getBaseContext(),
                                R.string.Lidno_update_firmware, Toast.LENGTH_SHORT)
                        .show();
            }

        }
    };

}
