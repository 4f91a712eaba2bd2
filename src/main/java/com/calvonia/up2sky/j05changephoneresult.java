/*
 * Shows a confirmation screen whose layout and buttons are looked up by name through MResource.
 * The return button closes the screen. The close and OK buttons both open j01usercenter and then
 * close this one. The back-key hook also finishes, and onResume re-runs initView only after
 * initView has already run once, attaching the same listeners again.
 */
package com.calvonia.up2sky;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import com.calvonia.utils.MResource;
import com.calvonia.utils.Up2SkyData;

/**
 * 换绑成功界面
 */

public class j05changephoneresult extends Up2SkyBaseActivity {
	private Up2SkyData userData;
	/**
	 * Set by initView, so onResume skips view binding until initView has been called once.
	 */
	private Boolean isInit = false;

	public void doOnDestroy() {

	}

	public void doOnKeyDown() {
		finish();
	}

	public int initLayout() {
		return MResource.getIdByName(this, "layout", "j05changephoneresult");
	}

	public void initData() {
		userData = Up2SkySDK.getUserData();
	}

	public void initView() {
		isInit = true;

		ImageButton btn_return = (ImageButton) findViewById(MResource.getIdByName(
				this, "id", "btn_return"));
		// Each button is optional: when the layout has no such view, findViewById yields null and
		// that button is skipped.
		if(btn_return != null) {
			btn_return.setOnTouchListener(this);
			btn_return.setOnClickListener(new OnSdkMultiClickListener() {
				public void onMultiClick(View v) {
					finish();
				}
			});
		}

		ImageButton btn_close = (ImageButton) findViewById(MResource.getIdByName(
				this, "id", "btn_close"));
		if(btn_close != null) {
			btn_close.setOnTouchListener(this);
			btn_close.setOnClickListener(new OnSdkMultiClickListener() {
				public void onMultiClick(View v) {
					// Opens the user center and closes this screen, so returning does not come
					// back here.
					Intent intent = new Intent(j05changephoneresult.this,
							j01usercenter.class);
					startActivityForResult(intent,0);
					finish();
				}
			});
		}


		ImageButton btn_ok = (ImageButton) findViewById(MResource.getIdByName(
				this, "id", "btn_ok"));
		if(btn_ok != null) {
			btn_ok.setOnTouchListener(this);
			btn_ok.setOnClickListener(new OnSdkMultiClickListener() {
				public void onMultiClick(View v) {
					Intent intent = new Intent(j05changephoneresult.this,
							j01usercenter.class);
					startActivityForResult(intent,0);
					finish();
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-attaches listeners on every resume after the first setup; the listeners replace the
		// earlier ones rather than stacking.
		if(isInit) {
			initView();
		}
	}
}
