/*
 * Demo screen that drives the SDK: it initializes Up2SkySDK in onCreate and then wires three
 * buttons to login, payment and logout. Each call takes a callback whose results are written to
 * the log. Login logs the uid and token; payment builds an Up2SkyPayData order of 1 with fixed
 * ids; logout logs its error code. The calls must follow InitUp2SkySDK, which runs before any
 * button is wired.
 */
package com.calvonia.up2sky;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.calvonia.utils.SDKInitCallBack;
import com.calvonia.utils.Up2SkyCallBack;
import com.calvonia.utils.Up2SkyLogoutCallBack;
import com.calvonia.utils.Up2SkyPayCallBack;
import com.calvonia.utils.Up2SkyPayData;
import com.calvonia.utils.Up2SkyUser;

public class MainActivity extends Activity  {
    private Up2SkySDK up2SkySDK;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_main);
        // Initializes the SDK with the id "1" and the flag true; the register callback does
        // nothing here.
        Up2SkySDK.InitUp2SkySDK(this, "1", true, new SDKInitCallBack() {
            @Override
            public void onRegister(String mLoginID) {

            }
        });

        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The false argument is passed straight to the SDK login screen; the result
                // arrives through the three callback methods.
                up2SkySDK.showUp2SkySDKLogin(MainActivity.this, false, new Up2SkyCallBack() {
                    @Override
                    public void onSuccess(Up2SkyUser user, int code) {
                        // The uid and token are the values a game would pass to its own server;
                        // here they are only logged.
                        String uid = user.getUid();
                        String username = user.getUserName();
                        Log.e("MainActivity-->>", "onSuccess:" + uid +" "+ user.getToken());
                    }
                    @Override
                    public void onCancel() {
                        Log.e("MainActivity-->>", "onCancel");
                    }
                    @Override
                    public void onError(int errorCode) {
                        Log.e("MainActivity-->>", "onError:" + errorCode);
                    }
                });
            }
        });

        findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount is passed to the SDK as a string, so 1 becomes total_fee "1".
                int money = 1;
                String total_fee = String.valueOf(money);
                // Joins three parts with dashes, here giving "1-1-1", which is stored as the
                // order's ext_info.
                String ext_info = String.format("%s-%s-%s", "1", "1", "1");
                Up2SkyPayData up2SkyPayData = new Up2SkyPayData();
                up2SkyPayData.setAid("1");
                up2SkyPayData.setPid("1");
                up2SkyPayData.setServerId("1");
                up2SkyPayData.setTotal_fee(total_fee);
                up2SkyPayData.setGoodsName("元宝");
                up2SkyPayData.setExt_info(ext_info);
                // Only a successful payment is logged, with the order id; cancel and error are
                // left empty.
                up2SkySDK.showUp2SkySDKPay(MainActivity.this, up2SkyPayData, new Up2SkyPayCallBack() {
                    @Override
                    public void onSuccess(int orderId) {
                        Log.e("MainActivity-->>", "onSuccess:" + orderId);
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(int errorCode) {
                    }
                });
            }
        });

        findViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logout result is logged for success, cancel and error alike.
                up2SkySDK.doUp2SkySDKLogout(MainActivity.this, new Up2SkyLogoutCallBack() {
                    @Override
                    public void onSuccess(int errCode) {
                        Log.e("MainActivity-->>", "onSuccess:" + errCode);
                    }
                    @Override
                    public void onCancel() {
                        Log.e("MainActivity-->>", "onCancel");
                    }
                    @Override
                    public void onError(int errorCode) {
                        Log.e("MainActivity-->>", "onError:" + errorCode);
                    }
                });
            }
        });
    }
}
