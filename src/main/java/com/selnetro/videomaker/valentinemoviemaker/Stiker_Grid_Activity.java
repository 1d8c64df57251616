/*
 * Fills a grid with every entry in the assets "stiker" folder. Tapping an entry stores its
 * asset-relative path in Utils.selected_stiker, returns RESULT_OK to the caller and closes the
 * screen.
 */
package com.selnetro.videomaker.valentinemoviemaker;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;

import com.example.adapter.Custom_Stiker_Adapter;
import com.example.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class Stiker_Grid_Activity extends Activity {

	GridView gv;
	
	Custom_Stiker_Adapter adpt;
	ArrayList<String> ImgName;
	String tattooName[],path="assets://";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stiker);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		gv=(GridView) findViewById(R.id.gridView22);
		((TextView) findViewById(R.id.textView1)).setTypeface(Utils.tf);
		
		try {
			tattooName = getImage("stiker");			
		} catch (IOException e) {
			e.printStackTrace();
		}
		ImgName = new ArrayList<String>();
		
		// Entry names are prefixed with the folder, so a file sun.png becomes "stiker/sun.png", a
		// path relative to the assets root.
		for (String strImageName : tattooName) {
			
			String pathAssets ="stiker"+File.separator+ strImageName;

		    ImgName.add(pathAssets);
		}
		adpt=new Custom_Stiker_Adapter(getApplicationContext(), ImgName);
		gv.setAdapter(adpt);
		
		gv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The position maps directly into ImgName because the adapter was built from the
				// same list.
				Utils.selected_stiker=ImgName.get(position);
				setResult(RESULT_OK);
				finish();
			}
		});
		
	}

	/**
	 * AssetManager.list returns the names of the folder's direct entries, not full paths.
	 */
	private String[] getImage(String folderName) throws IOException{
	    return getAssets().list(folderName);
	}
}
