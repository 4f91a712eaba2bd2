/*
 * Explains why the device information permission is needed for one-tap login, asks for
 * READ_PHONE_STATE once when the screen opens, and then calls Up2SkySDK.tryJiguangLogin and closes
 * whatever the answer. It reuses the P26 layout and its title and description views.
 */
package com.calvonia.up2sky;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvonia.utils.MResource;

public class P27ApplyPermission extends Up2SkyBaseActivity {
    /**
     * Results carrying any other request code are ignored.
     */
    public static final int REQUEST_CODE_ASK_PERMISSIONS = 100;
    int mIndex=0;

    @Override
    public int initLayout() {
        // Because the layout is shared, refreshUI depends on the txt_p26_title and txt_p26_desc
        // ids being present in it.
        return MResource.getIdByName(this, "layout", "p26showdetailpermission");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        refreshUI();
        // The text is filled in first so the explanation sits behind the system permission prompt.
        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},REQUEST_CODE_ASK_PERMISSIONS);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These window flags are set after super.onCreate, so initView has already shown the text
        // and sent the request.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attributes);
        }
    }

    @Override
    public void doOnKeyDown() {
        // Back closes the screen; tryJiguangLogin is reached only through the permission result.
        finish();
    }

    @Override
    public void doOnDestroy() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // Login is tried whether the permission was granted, denied or the request was
                // interrupted (empty arrays), and the screen then closes.
                if (permissions.length == 0 || permissions[0].equals(Manifest.permission.READ_PHONE_STATE)) {
                    int state = grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED;
                    Up2SkySDK.tryJiguangLogin();
                    finish();
                }
                break;
            default:
                break;
        }
    }

    void refreshUI(){
        String title="需要申请设备信息权限";
        String desc="极光一键登录需要申请设备信息权限，读取Android-id、IMEI、IMSI，目的为保护账号安全。拒绝或取消授权不影响使用其他服务。";

        TextView txt_title = (TextView) findViewById(MResource.getIdByName(this, "id", "txt_p26_title"));
        txt_title.setText(title);
        TextView txt_desc = (TextView) findViewById(MResource.getIdByName(this, "id", "txt_p26_desc"));
        txt_desc.setText(desc);
    }

}
