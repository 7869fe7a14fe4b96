/*
 * Shows one image at full size: initData reads the "imageUri" string extra from the launching
 * intent and loads the parsed Uri into the ImageView found in initView, so initView must have run
 * before initData.
 */
package com.melrivan.mobile.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.melrivan.mobile.R;

public class ImageFullActivity extends AbstractActivity {
	private ImageView iv_image_full;
	private String imageUri;
	
	@Override
	protected void setLayout() {
        setContentView(R.layout.image_show_full);
	}

	@Override
	protected void initView() {
		iv_image_full=(ImageView)findViewById(R.id.iv_image_full);
	}

	@Override
	protected void initData() {
		// The key must match the one ImageGridActivity puts into the intent when an image is
		// tapped.
		imageUri=getIntent().getStringExtra("imageUri");
		iv_image_full.setImageURI(Uri.parse(imageUri));
	}

	@Override
	protected void setListener() {
	
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
