/*
 * Shows the images stored for one record in a grid and opens a tapped image full screen. initData
 * reads the "referTable" and "pkId" extras, loads the matching ImageInfo rows through the image
 * DAO into imageInfoList, and attaches an inner adapter that reads that same list for the count,
 * the items and each cell's image. The item click listener also indexes into imageInfoList, so the
 * list must be loaded before the grid can receive taps.
 */
package com.melrivan.mobile.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrivan.mobile.R;
import com.melrivan.mobile.entity.ImageInfo;
import com.melrivan.mobile.manager.ApplicationManager;
import com.melrivan.mobile.manager.LqtDBManager;

import java.util.List;

public class ImageGridActivity extends AbstractActivity{
	private List<ImageInfo> imageInfoList;
	private GridView gridView;
	private String referTable;
	private String pkId;
	private ImageAdapter imageAdapter;

    @Override
	protected void setLayout() {
        setContentView(R.layout.imagegrid);
	}

	@Override
	protected void initView() {
		initTopView();		
		gridView=(GridView)findViewById(R.id.gridview);
	}

	@Override
	protected void initData() {
		referTable=getIntent().getStringExtra("referTable");
		pkId=getIntent().getStringExtra("pkId");
		// The list is read only once here; getCount, getView and the click listener all index into
		// it, and nothing here reloads it.
		imageInfoList=new LqtDBManager().getImageInfoDao().getListByReferTable(referTable, pkId);
		imageAdapter=new ImageAdapter();
		gridView.setAdapter(imageAdapter);
	}
	private void initTopView(){
		TextView tv_top_title=(TextView)findViewById(R.id.tv_top_title);
		tv_top_title.setText("图片预览");
		TextView btn_back=(TextView)findViewById(R.id.btn_top_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});	
	}
    /**
     * Backed directly by imageInfoList: grid positions equal list indexes, and getItemId returns
     * that same index as the id.
     */
    private class ImageAdapter extends BaseAdapter {
		@Override
        public int getCount() {
            return imageInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return imageInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            // Reuses a recycled cell when the grid passes one in; otherwise inflates
            // item_grid_image, whose root must be an ImageView for the cast to hold.
            if (convertView == null) {
           	 imageView = (ImageView)getLayoutInflater().inflate(R.layout.item_grid_image, parent, false);
            }else {
           	 imageView = (ImageView) convertView;
			}
            
            // Each call passes this position's URI, so a recycled view is pointed at the new
            // entry's image instead of keeping the old one.
            ApplicationManager.getImageLoader(ImageGridActivity.this)
                    .displayImage(imageInfoList.get(position).getImageUri(), imageView);
            return imageView;
        }
    }
	@Override
	protected void setListener() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
				// Sends the tapped entry's URI under the "imageUri" key that ImageFullActivity
				// reads.
				Intent intent = new Intent(ImageGridActivity.this,ImageFullActivity.class);
				String imageUri=imageInfoList.get(position).getImageUri();
				intent.putExtra("imageUri", imageUri);
				startActivity(intent);
			}
		});
	}
}
