/*
 * Lets the user browse folders on external storage and create new subfolders, starting at the
 * parent of the path passed in the curPath extra. loadFolder is the one place that swaps the
 * listing: it replaces folderNames, resets checkedFlags and selectedName, updates the path and
 * title text and notifies the adapter. onResume reloads curPath and attaches the adapter. The back
 * key climbs one level at a time until curPath equals the storage root. The create-folder dialog
 * reloads the current folder after a successful mkdir, and list and button clicks go to separate
 * listener classes that receive this activity.
 */
package com.renvozo.meiyancamera.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.file.FileUtils;
import com.renvozo.myxj.base.BaseActivity;
import com.renvozo.widget.dialog.ToastUtils;
import com.myetueutu.meiamera.R;

import java.io.File;
import java.lang.reflect.Field;

public class ChooseFolderActivity extends BaseActivity {
	ListView folderList ;
	TextView emptyView;
	Button backButton;
	
	TextView titleView;
	Button newFolderButton;
	
	TextView pathView;
	
	/**
	 * folderNames and checkedFlags always have the same length, because loadFolder rebuilds them
	 * together.
	 */
	String[] folderNames;
	boolean[] checkedFlags;
	String curPath;
	String rootPath;
	String savePath;
	
	FolderListAdapter adapter = new FolderListAdapter(this, this);
	
	protected String selectedName;
	private ChooseFolderButtonListener clickListener;
	/**
	 * If the path extra is missing or empty, this default is used.
	 */
	String pathType = "path_pic_type";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);			
		setContentView(R.layout.activity_folder_chooser);			
		pathType = getIntent().getStringExtra("path");
		if (TextUtils.isEmpty(pathType)){
			pathType = "path_pic_type";
		}
		initViews();
		initPaths();

	}


	private void initViews() {
		folderList = (ListView) findViewById(R.id.listfolder);
		emptyView =(TextView) findViewById(R.id.tvw_empty);
		
		titleView = (TextView) findViewById(R.id.tv_choosefolder_title);
		newFolderButton = (Button) findViewById(R.id.btn_choosefolder_newfolder);
		pathView = (TextView) findViewById(R.id.tv_choosefolder_path);
		backButton = (Button) findViewById(R.id.btn_choosefolder_back);
		
		clickListener = new ChooseFolderButtonListener(this);
		folderList.setOnItemClickListener(new ChooseFolderItemClickListener(this));
		newFolderButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		
	}
	private void initPaths(){
		
		// The root is cut to its first path segment plus a slash. For example,
		// "/storage/emulated/0" gives indexOf("/", 1) = 8, so rootPath becomes "/storage/". A path
		// with no second slash is left unchanged.
		rootPath = Environment.getExternalStorageDirectory().getPath();
		Debug.trace("choosefolder", "root="+rootPath);
		if(rootPath!=null && rootPath.length()>1) {
			int index=rootPath.indexOf("/", 1);
			if (index>0){
				rootPath = rootPath.substring(0, index+1);
			}
		}
		Debug.trace("choosefolder", "root="+rootPath);
		savePath = this.getIntent().getStringExtra("curPath");
		Debug.trace("choosefolder", "onCreate->mCurSavePath="+savePath);				
		// Only the starting folder is computed here. The listing itself is loaded in onResume.
		curPath = FileUtils.getParentPath(savePath);
	
		
		
	}
	/**
	 * Asks for a name and creates that subfolder under curPath. Clearing the dialog's private
	 * mShowing field makes the button's automatic dismiss skip, so the dialog stays open for
	 * another try. Setting the field back to true lets the dialog close.
	 */
	public void showCreateFolderDialog(Context context,final String curPath){
		final EditText etv = new EditText(context);
		new AlertDialog.Builder(context).setTitle(getString(R.string.setting__set_inputFolderName)).setView(etv)
			.setPositiveButton(getString(R.string.common__ok), new DialogInterface.OnClickListener() {
				String tmpStr = "";					
				public void onClick(DialogInterface dialog, int which) {
					tmpStr = etv.getText().toString();
					try{
						if (tmpStr != null) {
							// An empty name shows a toast and keeps the dialog open.
							if (tmpStr.equalsIgnoreCase("")) {
								ToastUtils.showToast(getString(R.string.setting__set_inputFolderName));
								Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
								field.setAccessible(true);
								field.set(dialog, false);
							}
							else {
								File fileSDCad = new File(curPath);
								// When the folder cannot be written, only a toast is shown. The
								// flag is not touched, so the dialog closes as usual.
								if (!fileSDCad.canWrite()){
									ToastUtils.showToast(getString(R.string.setting__can_not_create_folder_and_choose_other));
								}else{
									File file = new File(curPath + "/" + tmpStr);
									if (file != null) {
										if (file.exists()) {
											ToastUtils.showToast(getString(R.string.setting__set_folderExist));
											Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
											field.setAccessible(true);
											field.set(dialog, false);
										}
										else {											
											if (file.mkdir()) {											
												loadFolder(curPath);											
											} else{
												ToastUtils.showToast(String.format(getString(R.string.setting__set_unallowSymbolic),"|\\/:*?\"<>"));
											}
										
											// After a mkdir attempt, whether it succeeded or
											// failed, the flag is restored so the dialog closes. A
											// failed mkdir is reported with the message about
											// characters that are not allowed.
											Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
											field.setAccessible(true);
											field.set(dialog, true);
										}
									}
								}
							}
						}
					}
					catch (Exception e) {
						Debug.logException(e);
					}
				}
			})
			.setNegativeButton(getString(R.string.common__cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					try{
						
						// Restoring the flag here lets Cancel close the dialog even when an
						// earlier empty or duplicate name left it cleared.
						Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
						field.set(dialog, true);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			})
			.create()
			.show();
	}
	
	/**
	 * Any exception is logged and leaves the previous listing, curPath and adapter state in place.
	 */
	void loadFolder(String path) {
		try {
			String[] files = FileUtils.listFolderNames(path);
			// If the folder cannot be listed, the activity finishes instead of showing an empty
			// list.
			if (files == null) {
				finish();
				return;
			}
			this.folderNames = files;
			if(folderNames.length==0){
				emptyView.setVisibility(View.VISIBLE);
			}else{
				emptyView.setVisibility(View.GONE);
			}
			this.checkedFlags = new boolean[this.folderNames.length];
			
			curPath = path;
			selectedName = null;
			pathView.setText(curPath);
			titleView.setText(FileUtils.getFileName(curPath));
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			Debug.logException(e);
		}
	}
	public boolean goToParentFolder() {
		try {
			Debug.trace("choosefolder", "mCurPath="+curPath+" root="+rootPath);
			// Climbing stops only on an exact string match with rootPath. Every other curPath
			// loads its parent and consumes the back key.
			if (!rootPath.equals(curPath)) {
				loadFolder(FileUtils.getParentPath(curPath));
				return true;
			}
		} catch (Exception e) {
			Debug.logException(e);
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		// Back moves up one folder and is consumed. Only at the root does it reach the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && this.goToParentFolder())
			return true;
		else
			return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The listing is reloaded on every resume, so returning to this screen shows the folder
		// last visited with fresh contents and no selection.
		loadFolder(curPath);
		folderList.setAdapter(adapter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaching the adapter before dropping the reference means the list no longer points at
		// it after destruction.
		if (folderList != null) {
			folderList.setAdapter(null);
			adapter = null;
		}
	}	
}
