/*
 * Builds a settings screen with four clickable rows: one clears cached files, one checks for an
 * app update, and two open other activities. Clearing gathers every file under four storage
 * folders, using the recursive getFilelist, and deletes them one by one while a horizontal
 * progress dialog counts up. The update check sends the installed versionCode through
 * UpdateTaskAPI and shows a spinner. getUpdateInfo receives the reply and cancels the spinner;
 * unless the reply is "noVer" or "err", it treats the reply as a download URL and hands it to
 * CCM_Update. CCM_Update asks the user to confirm, streams the file into the download folder on a
 * background thread, then launches the package installer.
 */
package com.dralaro.smart_agriculture.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dralaro.smart_agriculture.APIs.UpdateTaskAPI;
import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.activitys.AboutActivity;
import com.dralaro.smart_agriculture.activitys.ScanActivity;
import com.dralaro.smart_agriculture.tolls.CourtProgressDialog;
import com.dralaro.smart_agriculture.tolls.LoadingProgressDialog;
import com.dralaro.smart_agriculture.values.Values;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class SheZhiFragment extends Fragment implements View.OnClickListener,UpdateTaskAPI.UpdateTaskAPIIF {
	
	/**
	 * Inflated once in onCreate and returned unchanged by onCreateView, so the rows and their
	 * listeners are wired before the fragment is asked for a view.
	 */
	private View mView;
	private LinearLayout ll_clear;
	/**
	 * Spinner shown while the update request is pending; it is built in onCreate and cancelled in
	 * getUpdateInfo.
	 */
	private LoadingProgressDialog lpd;

	private LinearLayout ll_gengxi;

	private LinearLayout ll_guanyu;

	private LinearLayout ll_erweima;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findView relies on getActivity(), which is available here because onCreate runs after
		// the fragment is attached.
		findView();
		
		lpd = new LoadingProgressDialog();
		lpd.create(getActivity(), ProgressDialog.STYLE_SPINNER);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Returns the view inflated in onCreate and ignores the given inflater and container.
		return mView;
	}
	
	/**
	 * 查找控件
	 */
	private void findView(){
		mView = getActivity().getLayoutInflater().inflate(R.layout.fragment_she_zhi, null);
		ll_clear = (LinearLayout) mView.findViewById(R.id.ll_clear);
		ll_gengxi = (LinearLayout) mView.findViewById(R.id.ll_gengxi);
		ll_guanyu = (LinearLayout) mView.findViewById(R.id.ll_guanyu);
		ll_erweima = (LinearLayout) mView.findViewById(R.id.ll_erweima);
		
		ll_clear.setOnClickListener(this);
		ll_gengxi.setOnClickListener(this);
		ll_guanyu.setOnClickListener(this);
		ll_erweima.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// This single listener serves all four rows registered in findView, dispatching on the
		// clicked view's id.
		switch (v.getId()) {
		case R.id.ll_clear:
			clear();
			break;
		case R.id.ll_gengxi:
			// Stays 1 if the package lookup fails, so a request is still sent.
			int ver = 1;
			try {
				ver = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// The version is sent as a decimal string, e.g. versionCode 7 becomes "7"; the reply
			// arrives in getUpdateInfo, which cancels the spinner shown next.
			new UpdateTaskAPI(this, ""+ver).request();
			lpd.show();
			break;
		case R.id.ll_guanyu:
			startActivity(new Intent(getActivity(), AboutActivity.class));
			break;
		case R.id.ll_erweima:
			startActivity(new Intent(getActivity(), ScanActivity.class));
			break;
		}
	}
	//清除缓存
	private void clear(){
		// Cleanup runs only from the positive button; the negative button has a null listener and
		// just closes the dialog.
		new AlertDialog.Builder(getActivity())
		.setTitle("提示")
		.setMessage("是否清除缓存？")
		.setNegativeButton("取消", null)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				List<String> files = new ArrayList<String>();
				// Each folder is scanned recursively; a missing folder contributes an empty list,
				// because getFilelist returns empty when listFiles gives null.
				files.addAll(getFilelist(new File(Values.SDCARD_FILE("data"))));
				files.addAll(getFilelist(new File(Values.SDCARD_FILE("pic"))));
				files.addAll(getFilelist(new File(Values.SDCARD_FILE("download"))));
				files.addAll(getFilelist(new File(Values.SDCARD_FILE("file"))));
				pd = new ProgressDialog(getActivity());
				pd.setTitle("提示");
				pd.setMessage("正在清除缓存请稍后...");
				pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); 
				// The maximum is the total file count; e.g. with 3 files the loop sets progress 0,
				// 1, 2 and then cancels the dialog.
				pd.setMax(files.size());
				pd.setIndeterminate(false); 
				pd.setCancelable(true); 
				pd.show();
				for (int i = 0; i < files.size(); i++) {
					File file = new File(files.get(i));
					// The result of delete() is ignored, so a file that cannot be removed is
					// passed over and counting goes on.
					file.delete();
					pd.setProgress(i);
				}
				pd.cancel();
			}
		})
		.create()
		.show();
	}
	
	/**
	 * The clearing dialog, reassigned each time a clear is confirmed and cancelled once the delete
	 * loop ends.
	 */
	private ProgressDialog pd;
	
	/**
	 * 获取文件路径
	 * */
	private List<String> getFilelist(File file){  
        // Collects paths depth-first: files are added as they are met, and each readable
        // subfolder's paths are appended in its place, while unreadable subfolders are skipped.
        // The returned list is never null.
        File[] fs = file.listFiles();   
        List<String> filesList = new ArrayList<String>();
        // listFiles() returns null when the directory does not exist
        if(fs != null && fs.length != 0){
        for(int i = 0; i < fs.length; i++){   
            if(fs[i].isFile()){  
            	filesList.add(fs[i].getPath());  
                }else if(fs[i].isDirectory() && fs[i].canRead()){
                	filesList.addAll(getFilelist(fs[i]));
                }
            }   
        }
        return filesList;
	}

	/**
	 * Callback from UpdateTaskAPI. A null result only closes the spinner, "noVer" shows an
	 * up-to-date toast and "err" an error toast; any other string is used as the download URL.
	 */
	@Override
	public void getUpdateInfo(String result) {
		
		lpd.cancel();
		
		if(result != null){
			if(result.equals("noVer")){
				Toast.makeText(getActivity(), "您当前版本已经是最新版本了", Toast.LENGTH_SHORT).show();
			}else if(result.equals("err")){
				Toast.makeText(getActivity(), "error", Toast.LENGTH_SHORT).show();
			}else{
				// The downloaded file is named smart_agriculture.apk inside the "download" folder;
				// downFile builds that name.
				CCM_Update ccm_update = new CCM_Update(getActivity(),Values.SDCARD_FILE("download"), "smart_agriculture");
				
            	ccm_update.Update(result);
			}
		}
		
	}
	
	/**
	 * Downloads a package from a URL with a progress dialog and then opens it for installation.
	 * The three-argument constructor leaves URL_length at -1, so downFile uses its fallback size.
	 */
	public class CCM_Update { 

		/**
		 * Negative means the length is unknown; downFile then substitutes a fallback when setting
		 * the progress maximum.
		 */
		private long URL_length = -1;
		private Context cont;
		private CourtProgressDialog cpd;

		private String sdDownLoadPath ;
		private String APKName ;
		/**
		 * Takes a known content length and a dialog; Update still replaces cpd with a fresh dialog
		 * when the user confirms.
		 */
		public CCM_Update(Context cont,CourtProgressDialog cpd,long URL_length,String sdDownLoadPath,String APKName){
			this.cont = cont;
			this.cpd = cpd;
			this.URL_length = URL_length;
			this.sdDownLoadPath = sdDownLoadPath;
			this.APKName = APKName;
		}
		
		public CCM_Update(Context cont,String filePath,String APKName){
			this.cont = cont;
			this.sdDownLoadPath = filePath;
			this.APKName = APKName;
		}
		
		
		/**
		 * Only the positive button starts work: it creates a new CourtProgressDialog and then
		 * calls downFile, which shows it. The negative button does nothing.
		 */
		public void Update(final String URL){
			
			new AlertDialog.Builder(cont)
			.setTitle("系统更新")
			.setMessage("发现新版本,是否更新？")
			.setPositiveButton("现在更新",
					new DialogInterface.OnClickListener() {

						@Override   
						public void onClick(DialogInterface dialog,
								int which) {
							cpd = new CourtProgressDialog(cont);
							
							downFile(URL);
						}
			}).setNegativeButton("以后再说",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int whichButton) {

						}
			}).create().show();
			
		}
		

		private File CreateDir(String folder) {

			 File dir = new File(folder); 
	    
	         // The mkdirs result is ignored; if the folder cannot be made, the failure shows up
	         // later as FileNotFoundException when the output file is opened.
	         dir.mkdirs();
	         return dir; 
	 	}  
		
		private void downFile(final String url) { 
			
			cpd.show();
			
			new Thread() { 
				
		        public void run() { 
		       
		        	CreateDir(sdDownLoadPath);
		        	

		        	// The constructor does not throw: a failed open is stored and rethrown on the
		        	// first read, where the outer catch logs it.
		        	InputStream is = new MHttpConnection(url); 
		    		
		    		
		    		FileOutputStream fileOutputStream = null; 
		    		
		    		long length = URL_length;
		    		
		            if (is != null) { 
		            	
		           	 if(length < 0){
		           		 // With no known length, the progress maximum comes from this fallback:
		           		 // 1740800 / 1024 gives 1700 steps.
		           		 length = 1740800;
		           	 }
		                File file = new File(sdDownLoadPath,APKName+".apk"); 

		                try {

		                    fileOutputStream = new FileOutputStream(file); 
		                    
		                } catch (FileNotFoundException e) { 

		                    e.printStackTrace(); 
		                    cpd.cancel();
		                    return;
		                } 
		                
		                byte[] buf = new byte[1024];
		                int ch=-1; 
		                int count=0;
		                // Progress is counted in whole 1024-byte units: the maximum is
		                // length/1024, and after each chunk the value is the running byte count
		                // over 1024, e.g. 2500 bytes read shows 2.
		                int max = (int) (length/1024);
		                cpd.setMax(max);
		                

		                try {
		                	int now ;
		                    while ((ch = is.read(buf)) != -1) { 
		                        try { 

		                            // A failed write is logged and reading continues, so count
		                            // still grows by the bytes read.
		                            fileOutputStream.write(buf, 0,ch); 

		                        } catch (IOException e) {
		                        	

		                            e.printStackTrace(); 
		                        } 
		                        count +=ch; 
		                        now = count/1024;
		                        
		                        cpd.setValues(now);

		                    } 

		                } catch (IOException e) { 

		                    e.printStackTrace(); 
		                } 

		            } 

		          
		            // Flush and close sit in separate try blocks, so a failing flush does not skip
		            // the close.
		            if (fileOutputStream != null) {
		                try {

		                    fileOutputStream.flush();
		                    
		                } catch (IOException e) {

		                    e.printStackTrace();
		                }
		               try {

		                    fileOutputStream.close();  
		                   
		                } catch (IOException e) { 


		                    e.printStackTrace(); 

		                } 

		            } 
		            // length is zero or less only when a zero length was passed to the full
		            // constructor; otherwise the installer intent is sent.
		            if(length > 0){
		            	Intent intent = new Intent(Intent.ACTION_VIEW);
		            	
		            	// The path is built by concatenation here, so it matches the file written
		            	// above only when sdDownLoadPath ends with a separator.
		            	intent.setDataAndType(Uri.fromFile(new File(sdDownLoadPath+APKName+".apk")),
		            	       "application/vnd.android.package-archive");
		            	cont.startActivity(intent);
		            }

		            // Cancelled from the download thread as the last step, after the install
		            // intent is sent.
		            cpd.cancel();
		        } 

		    }.start(); 
		    
		} 
			
		/**
		 * Wraps the URL stream, opening it eagerly and holding back any open failure until the
		 * first read. Only the two read methods delegate; all other InputStream methods come from
		 * the base class.
		 */
		private class MHttpConnection extends InputStream{
			private InputStream in;
			private IOException error;
			
			public MHttpConnection(String url){
				super();
				try {
					in = new URL(url).openStream();
				} catch (IOException e) {
					error = e;
				}
			}

			@Override
			public int read() throws IOException {
				// in is null only when opening failed, and error then holds that exception.
				if (in == null) throw error;
				return in.read();
			}

			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				if (in == null) throw error;
				return in.read(b, off, len);
			}
			
		}

	}

}
