/*
 * Asks for each entry of Up2SkyPermissionUtil.PERMISSIONS one at a time, showing a title and
 * reason for the current one before its system prompt. mIndex is the shared cursor:
 * requestPremission shows and requests the entry at mIndex and then advances it, and every
 * permission result calls requestPremission again. The chain starts only if at least one
 * permission is still denied, but once started it steps through the whole list, and the screen
 * closes after the last entry.
 */
package com.calvonia.up2sky;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvonia.utils.MResource;
import com.calvonia.utils.Up2SkyPermissionUtil;

public class P26ShowDetailPermission extends Up2SkyBaseActivity {

    /**
     * Index of the next entry to request, running from 0 to PERMISSIONS.size().
     */
    int mIndex=0;

    @Override
    public int initLayout() {
        return MResource.getIdByName(this, "layout", "p26showdetailpermission");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

        String[] denyPermission = Up2SkyPermissionUtil.getDenyPermissions(this, Up2SkyPermissionUtil.PERMISSIONS);
        if (denyPermission != null && denyPermission.length > 0) {
            requestPremission();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // super.onCreate has already set the content and run initView, which may have started the
        // first request, so these window flags are applied after that.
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
        finish();
    }

    @Override
    public void doOnDestroy() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The grant results are not read, so a grant and a denial both move on to the next
        // permission.
        requestPremission();
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    void refreshUI(String permission){
        String title="";
        String desc="";

        // For a permission not listed here, title and desc stay empty strings.
        switch (permission) {
            case (Manifest.permission.READ_PHONE_STATE): {
                title="需要申请设备信息权限：";
                desc="需要申请设备信息权限，读取Android-id、IMEI、IMSI，目的为保护账号安全。拒绝或取消授权不影响使用其他服务。";
                 break;
            }
            case (Manifest.permission.WRITE_EXTERNAL_STORAGE): {
                title="需要申请储存权限：";
                desc="需要申请储存权限，目的为实现账号，图片的缓存和使用，图片保持与分享，拒绝或取消授权不影响使用其他服务。";
                break;
            }
        }

        TextView txt_title = (TextView) findViewById(MResource.getIdByName(this, "id", "txt_p26_title"));
        txt_title.setText(title);
        TextView txt_desc = (TextView) findViewById(MResource.getIdByName(this, "id", "txt_p26_desc"));
        txt_desc.setText(desc);

    }
    void requestPremission(){
        // With two entries, the first call requests index 0 and sets mIndex to 1, the first result
        // requests index 1 and sets it to 2, and the second result finds 2 == size and closes the
        // screen.
        if(mIndex==Up2SkyPermissionUtil.PERMISSIONS.size())
        {
            finish();
        }
        else
        {
            String[] permisson=new String[]{Up2SkyPermissionUtil.PERMISSIONS.get(mIndex)};
            refreshUI(Up2SkyPermissionUtil.PERMISSIONS.get(mIndex));
            requestPermissions(permisson, 0);
            // requestPermissions returns at once and the answer arrives later in
            // onRequestPermissionsResult, so the cursor is already on the next entry by then.
            mIndex+=1;
        }
    }
}
