/*
 * Shows the account name and password from the shared user data, saves a capture of that screen to
 * the device gallery, and then logs in. Pressing login checks write-storage permission. If it is
 * granted, screenshot() renders the window to a bitmap, saveImageToGallery writes it as a JPEG,
 * and doLogin sends the credential check. If it is not, the permission result decides whether a
 * capture is taken, and the login runs either way. doLogin parses the server JSON and, on success,
 * saves uid and token and reports an Up2SkyUser through the SDK callback, sometimes after a
 * band-auth step.
 */
package com.calvonia.up2sky;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.calvonia.config.ErrcodeConfig;
import com.calvonia.config.permissionCodeConfig;
import com.calvonia.netlibrary.okhttp.listener.DisposeDataListener;
import com.calvonia.request.RequestCenter;
import com.calvonia.utils.MResource;
import com.calvonia.utils.Up2SkyBandCallBack;
import com.calvonia.utils.Up2SkyData;
import com.calvonia.utils.Up2SkyUser;
import com.calvonia.utils.Up2SkyUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class P03LoginResult extends Up2SkyBaseActivity {
    /**
     * Loaded in initData and read by initView for the displayed name and password; doLogin writes
     * age, realname flag and the old user id back into it.
     */
    private Up2SkyData userData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 从View的绘制缓存生成一份Bitmap拷贝
     *
     * @param v 支持view及其子类
     */
    private Bitmap getViewBitmap(View v) {
        {
            // Dropping focus and pressed state keeps focus highlights and pressed feedback out of
            // the captured image.
            v.clearFocus();
            v.setPressed(false);
            // The caller's caching flag is saved so both exit paths can restore it; caching is
            // forced on so buildDrawingCache can produce a bitmap.
            boolean willNotCache = v.willNotCacheDrawing();
            v.setWillNotCacheDrawing(false);
            // A non-zero cache background would be painted under the view, so it is cleared to 0
            // for the capture and restored afterwards.
            int color = v.getDrawingCacheBackgroundColor();
            v.setDrawingCacheBackgroundColor(0);
            // An existing cache built with the old non-zero background is discarded so the rebuild
            // uses the cleared one.
            if (color != 0) {
                v.destroyDrawingCache();
            }
            v.buildDrawingCache();
            //获取bitmap
            Bitmap cacheBitmap = v.getDrawingCache();
            // getDrawingCache can yield null, for example for a view with no size; the saved
            // settings are still restored before returning null.
            if (cacheBitmap == null) {
                v.setWillNotCacheDrawing(willNotCache);
                v.setDrawingCacheBackgroundColor(color);
                return null;
            }
            //创建一个DrawingCache的拷贝
            Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
            // Restore the view

            v.destroyDrawingCache();
            // The copy is taken before destroyDrawingCache releases the cache bitmap; restoring
            // both settings leaves the view as the caller found it.
            v.setWillNotCacheDrawing(willNotCache);
            v.setDrawingCacheBackgroundColor(color);
            return bitmap;
        }
    }

    /**
     * Writes the bitmap to the uPic folder on external storage as a JPEG named by the current time
     * in millis, so a time of 1234567890123 gives 1234567890123.jpg, then registers it with the
     * gallery.
     */
    private void saveImageToGallery(Context context, Bitmap bmp) {

        //设置保存路径
        File path = new File(Environment.getExternalStorageDirectory(), "uPic");
        // The result of mkdir is not checked; if the folder cannot be made, opening the stream
        // throws FileNotFoundException and the method returns.
        if (!path.exists()) {
            path.mkdir();
        }
        //设置文件名称
        String filename = System.currentTimeMillis() + ".jpg";

        File file = new File(path, filename);

        //文件输出流
        try (FileOutputStream fos = new FileOutputStream(file)) {
            //压缩文件
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            // Quality 100 is the highest JPEG setting, so the capture is stored with the least
            // compression.
            fos.flush();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // On a write failure the method returns before the gallery insert and broadcast, so no
            // gallery entry is made for the file.
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        try {
            // insertImage adds a MediaStore entry titled with the file name; a failure here is
            // only logged and the scanner broadcast is still sent.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), filename, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        //广播通知相册更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.parse("file://" + file.getAbsolutePath());
        intent.setData(uri);
        context.sendBroadcast(intent);

    }

    /**
     * 截取当前窗口并保存到相册
     */
    private void screenshot() {
        // The decor view is the window's top-level view, so the capture covers the whole screen
        // including the shown name and password.
        Bitmap bitmap = getViewBitmap(getWindow().getDecorView());
        // No screenshot when the window's drawing cache could not be built.
        if (bitmap != null) {
            saveImageToGallery(this, bitmap);
        }
    }

    @Override
    public int initLayout() {
        // The layout id is resolved at runtime from its resource name, as are the view ids in
        // initView.
        return MResource.getIdByName(this, "layout", "p03loginresult");
    }

    @Override
    public void initData() {
        userData = Up2SkySDK.getUserData();
    }

    @Override
    public void initView() {
        ImageButton btn;
        btn = (ImageButton) findViewById(MResource.getIdByName(this, "id",
                "btn_p03_return"));
        // Every control here registers the activity itself as its touch listener and uses
        // OnSdkMultiClickListener for clicks.
        btn.setOnTouchListener(this);
        btn.setOnClickListener(new OnSdkMultiClickListener() {

            @Override
            public void onMultiClick(View view) {

                // Returning simply closes this screen without logging in.
                finish();
            }
        });

        btn = (ImageButton) findViewById(MResource.getIdByName(this, "id",
                "btn_p03_help"));
        btn.setOnTouchListener(this);
        btn.setOnClickListener(new OnSdkMultiClickListener() {

            @Override
            public void onMultiClick(View view) {
                Intent intent = new Intent(P03LoginResult.this, P22Help.class);
                startActivityForResult(intent, 0);
            }
        });

        TextView tv;
        tv = (TextView) findViewById(MResource.getIdByName(this, "id",
                "txt_p03_userName"));
        // Name and password come from userData, so initData must have filled it before this point.
        tv.setText(userData.getUser_name());

        tv = (TextView) findViewById(MResource.getIdByName(this, "id",
                "txt_p03_password"));
        tv.setText(userData.getPassword());

        btn = (ImageButton) findViewById(MResource.getIdByName(this, "id",
                "btn_p03_login"));
        btn.setOnTouchListener(this);
        btn.setOnClickListener(new OnSdkMultiClickListener() {

            @Override
            public void onMultiClick(View view) {
                //检查权限
                if (ContextCompat.checkSelfPermission(P03LoginResult.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    //请求权限
                    ActivityCompat.requestPermissions(P03LoginResult.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionCodeConfig.REQUEST_WRITE_EXTERNAL_STORAGE);
                } else {
                    // The capture is saved synchronously before doLogin starts the request, so the
                    // image exists before any login result arrives.
                    screenshot();
                    doLogin();
                }
            }
        });
        btn = (ImageButton) findViewById(MResource.getIdByName(this, "id",
                "btn_p03_findpassword"));
        btn.setOnTouchListener(this);
        btn.setOnClickListener(new OnSdkMultiClickListener() {

            @Override
            public void onMultiClick(View view) {
                Intent intent = new Intent(P03LoginResult.this, P10FindPwd.class);
                // The intent carries this screen's name under oldActivityName, and this screen
                // closes once the find-password screen is started.
                intent.putExtra("oldActivityName", "P03LoginResult");
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the write-storage request made by the login button is handled here; every other
        // permission result goes to the base class.
        if (requestCode == permissionCodeConfig.REQUEST_WRITE_EXTERNAL_STORAGE && permissions.length > 0 && grantResults.length > 0
                && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The capture is taken only when access was granted.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                screenshot();
            }
            // doLogin runs whether or not access was granted, so denying it skips only the
            // screenshot.
            doLogin();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    /**
     * Sends the credential check; on a success code with uid and token present it runs the
     * completion callback, either right away or through Up2SkySDK.doBandAuth when realname_flag is
     * present.
     */
    private void doLogin() {
        RequestCenter.p05CheckByPhonePwd(new DisposeDataListener() {

                                             @Override
                                             public void onSuccess(Object responseObj) {

                                                 try {
                                                     // The response is parsed from its string form; any
                                                     // JSONException in this block is reported as
                                                     // ERR_CODE_INVALID_JSON.
                                                     final JSONObject jsondata = new JSONObject(responseObj.toString());
                                                     // err_desc is toasted for every response that has
                                                     // it, successful or not.
                                                     if (jsondata.has("err_desc")) {
                                                         Toast.makeText(P03LoginResult.this, jsondata.getString("err_desc"), Toast.LENGTH_SHORT).show();
                                                     }

                                                     //登录成功返回3000或3300
                                                     if (jsondata.getString("err_code").equals(ErrcodeConfig.ERR_CODE_LOGIN_PWD_SUCCESS) || jsondata.getString("err_code").equals(ErrcodeConfig.ERR_CODE_LOGIN_SUCCESS)) {

                                                         // A success code without uid or token is reported as
                                                         // invalid data and nothing is saved.
                                                         if (!jsondata.has("uid") || !jsondata.has("token")) {
                                                             Up2SkySDK.usCallback.onError(Integer.parseInt(ErrcodeConfig.ERR_CODE_INVALID_JSONDATA));
                                                             return;
                                                         }

                                                         if (jsondata.has("age")) {
                                                             userData.setAge(jsondata.getString("age"));
                                                         }

                                                         // Building the completion as a callback lets the
                                                         // same steps run either immediately or after band
                                                         // auth.
                                                         Up2SkyBandCallBack callBack = new Up2SkyBandCallBack() {
                                                             @Override
                                                             public void onSuccess() throws JSONException {
                                                                 // uid is read as a long and turned into a string, so
                                                                 // 12345 becomes "12345"; a missing or non-numeric
                                                                 // uid throws JSONException.
                                                                 String r_uid = String.valueOf(jsondata.getLong("uid"));
                                                                 //保存服务器返回的旧账号UID
                                                                 userData.setOldUserId(r_uid);

                                                                 //保存用户数据到文件
                                                                 String token = jsondata.getString("token");
                                                                 // Unlike uid and token, ext_info is not checked
                                                                 // beforehand, so its absence throws JSONException
                                                                 // here.
                                                                 String ext_info = jsondata.getString("ext_info");
                                                                 Up2SkyUtil.doSaveUserDataToFile(P03LoginResult.this, r_uid, token, ext_info);
                                                                 //回调登录结果
                                                                 Up2SkyUser user = new Up2SkyUser();
                                                                 user.setUid(r_uid);
                                                                 // The reported user name is the uid, not the typed
                                                                 // account name.
                                                                 user.setUserName(r_uid);
                                                                 user.setToken(token);
                                                                 user.setLoginType(1);
                                                                 // The success code string is read again as an int
                                                                 // for the SDK callback.
                                                                 Up2SkySDK.usCallback.onSuccess(user, jsondata.getInt("err_code"));

                                                                 Up2SkySDK.checkDeleteAccount();

                                                                 // The screen closes only after the user data is
                                                                 // saved and the SDK callback has fired.
                                                                 finish();
                                                             }

                                                             @Override
                                                             public void onError() {

                                                             }
                                                         };
                                                         if (jsondata.has("realname_flag")) {
                                                             userData.setRealname_flag(jsondata.getString("realname_flag"));
                                                             Up2SkySDK.doBandAuth(callBack);

                                                         } else {
                                                             // Called directly here, a JSONException thrown by
                                                             // the callback is caught by the outer handler below.
                                                             callBack.onSuccess();
                                                         }

                                                     } else {

                                                         // A non-success code is passed on as an int; a
                                                         // non-numeric code throws and ends up as
                                                         // ERR_CODE_INVALID_JSON.
                                                         Up2SkySDK.usCallback.onError(jsondata.getInt("err_code"));

                                                     }


                                                 } catch (JSONException e) {
                                                     e.printStackTrace();
                                                     Up2SkySDK.usCallback.onError(Integer.parseInt(ErrcodeConfig.ERR_CODE_INVALID_JSON));
                                                 }
                                             }

                                             @Override
                                             public void onFailure(Object reasonObj) {
                                                 // A network failure only shows a toast; the SDK
                                                 // callback is not told.
                                                 Toast.makeText(P03LoginResult.this, "网络异常", Toast.LENGTH_SHORT).show();
                                             }
                                         });
    }


    @Override
    public void doOnKeyDown() {
        // The back key simply closes this screen.
        finish();
    }

    @Override
    public void doOnDestroy() {

    }

}
