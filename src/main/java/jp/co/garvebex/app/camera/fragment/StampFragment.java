/*
 * Fills the stamp list for the current theme in the same way as the frame list: from the bundled
 * assets for the default theme, or from the theme's unpacked folder otherwise. Unlike frames, it
 * adds no empty entry, so every row is an actual stamp name. It uses its own layout and sets the
 * list height from a dimension resource once the view exists. A tap on a stamp reports the theme's
 * file name and the stamp name to the registered listener.
 */
package jp.co.garvebex.app.camera.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.garvebex.a_sdk.api.http.GetFileApi;
import jp.co.garvebex.app.camera.ConfigApp;
import jp.co.garvebex.app.camera.Entity.ThemeDto;
import jp.co.garvebex.app.camera.R;
import jp.co.garvebex.app.camera.adapter.StampAdapter;

/**
 * Fragment listing the stamps of the current theme.
 * Use the {@link StampFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class StampFragment extends AbsSelectContentFragment {
    public ThemeDto themeDto;
    public static StampFragment newInstance(String param1, String param2) {
        StampFragment fragment = new StampFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public StampFragment() {
        // Required empty public constructor
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_stamp;
    }

    @Override
    protected StampAdapter getContentAdapter() {
        return new StampAdapter(this, this.contentNames);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getDimensionPixelOffset truncates the dimension to whole pixels, and the changed params
        // take effect only once they are set back on the view.
        ViewGroup.LayoutParams layoutParams = this.mListFrame.getLayoutParams();
        layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.listStampHeight);
        this.mListFrame.setLayoutParams(layoutParams);
    }

    @Override
    protected void loadContentData() {
        this.themeDto = this.themeNameAdapter.getCurrentTheme();
        // Cleared before reading, so a reload never mixes stamps from two themes, and a failed
        // read leaves the list empty.
        this.contentNames.clear();
        try {
            if(themeNameAdapter.getCurrentTheme().subject.equals(ConfigApp.THEME_NAME_DEFAULT)){
                // A failing list call skips straight to the catch, so no asset names are added.
                String[] temps = getActivity().getAssets().list(ConfigApp.THEME_FOLDER_DEFAULT + ConfigApp.URL_THEME_STAMP);
                List<String> nameItem = new ArrayList<String>();
                for(String item:temps){
                    nameItem.add(item);
                }
                Collections.sort(nameItem, STRING_COMPARATOR);
                this.contentNames.addAll(nameItem);
            }else{
                // Uses the same path scheme as frames; for example, "spring.zip" resolves to <data
                // path>/spring/spring plus URL_THEME_STAMP.
                String folderName = themeDto.filename.replace(".zip","");
                String path = GetFileApi.getDataPath(mContext)+ File.separator+folderName+File.separator+folderName+ConfigApp.URL_THEME_STAMP;
                File file = new File(path);
                List<String> nameItem = new ArrayList<String>();
                // A missing folder gives an empty stamp list rather than an error.
                if(file!=null && file.isDirectory()){
                    File[] listFile = file.listFiles();
                    for (int i = 0; i < listFile.length; i++) {
                        nameItem.add(listFile[i].getName());
                    }
                }
                Collections.sort(nameItem, STRING_COMPARATOR);
                this.contentNames.addAll(nameItem);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.i("kitvs", "---- list frame size " + this.contentNames.size());
        // Refreshes the rows, but unlike the frame list it does not scroll back to the first item.
        this.contentAdapter.notifyDataSetChanged();
    }

    /**
     * Passes the current theme's file name together with the stamp name. With no listener
     * attached, the tap is dropped.
     */
    public void onItemClick(String item) {
        if (mListener != null) {
            mListener.onSelectContent(this.themeNameAdapter.getCurrentTheme().filename, item);
        }
    }
}
