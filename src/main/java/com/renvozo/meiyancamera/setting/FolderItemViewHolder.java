/*
 * Caches the views of one folder row and binds them, for a given position, to the activity's
 * folderNames, checkedFlags and savePath. A single FolderItemClickListener created with the holder
 * serves both buttons and reads the position that bind stores. initViews must therefore run before
 * bind, and bind must run before any click.
 */
package com.renvozo.meiyancamera.setting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.library.util.Debug.Debug;
import com.myetueutu.meiamera.R;

class FolderItemViewHolder {

    final ChooseFolderActivity activity;

    FolderItemViewHolder(ChooseFolderActivity activity){
        this.activity = activity;
        // The listener only keeps a reference here and reads holder state later, when clicked.
        this.clickListener = new FolderItemClickListener(this);
    }

    public TextView folderNameView;
    private ImageView chosenIcon;
    private RelativeLayout gonePart;
    private Button openButton;
    private Button chooseButton;
    private RelativeLayout visiblePart;

    /**
     * Row index set by bind and read by FolderItemClickListener.
     */
    int position;
    private FolderItemClickListener clickListener;

    public void bind(int position){
        try {
            this.position = position;

            folderNameView.setLines(1);
            folderNameView.setText(activity.folderNames[this.position]);

            // A checked row shows gonePart; an unchecked row hides it and frees its space.
            if(activity.checkedFlags[position]){
                gonePart.setVisibility(View.VISIBLE);
            }else{
                gonePart.setVisibility(View.GONE);
            }
            openButton.setOnClickListener(clickListener);
            chooseButton.setOnClickListener(clickListener);

            // The chosen icon marks the folder whose path with a trailing slash is exactly equal
            // to savePath. Because this is plain string equality, a savePath without the slash
            // never matches.
            if ((activity.curPath + activity.folderNames[this.position] + "/")
                    .equals(activity.savePath)) {
                chosenIcon.setVisibility(View.VISIBLE);
            } else {
                chosenIcon.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            Debug.printException(e);
        }
    }

    public void initViews(View view){
        folderNameView = (TextView)view.findViewById(R.id.tvw_foldername);
        chosenIcon = (ImageView)view.findViewById(R.id.imgvw_choosefolder_chosen);
        gonePart = (RelativeLayout)view.findViewById(R.id.rlyt_folder_gonepart);
        openButton = (Button)view.findViewById(R.id.btn_choosefolder_open);
        chooseButton = (Button)view.findViewById(R.id.btn_choosefolder_choose);
        visiblePart =(RelativeLayout)view.findViewById(R.id.rlyt_folder_visiblepart);
    }
}
