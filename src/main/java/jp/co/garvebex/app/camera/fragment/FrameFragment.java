/*
 * Fills the frame list for the theme currently chosen in themeNameAdapter. The default theme lists
 * names from the bundled asset folder, and any other theme lists files from its unpacked folder
 * under the app data path. The names go into the inherited contentNames list, led by the
 * FrameAdapter.EMPTY_FRAME entry except when reading the asset folder fails. The list is then
 * refreshed and scrolled back to its top.
 */
package jp.co.garvebex.app.camera.fragment;

import android.os.Bundle;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.garvebex.a_sdk.api.http.GetFileApi;
import jp.co.garvebex.app.camera.ConfigApp;
import jp.co.garvebex.app.camera.Entity.ThemeDto;
import jp.co.garvebex.app.camera.adapter.FrameAdapter;

public class FrameFragment extends AbsSelectContentFragment  {
    public ThemeDto themeDto;
    public FrameFragment() {
        // Starts with the no-frame entry selected, which loadContentData always places at index 0.
        this.selectedContentName = FrameAdapter.EMPTY_FRAME;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FrameFragment.
     */
    public static FrameFragment newInstance(String param1, String param2) {
        FrameFragment fragment = new FrameFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected FrameAdapter getContentAdapter() {
        // The adapter is given the fragment's contentNames list, which loadContentData refills in
        // place before calling notifyDataSetChanged.
        return new FrameAdapter(getActivity(), this.contentNames, this);
    }

    @Override
    protected void loadContentData() {
        this.contentNames.clear();
        this.themeDto = this.themeNameAdapter.getCurrentTheme();
        try {
            if(themeNameAdapter.getCurrentTheme().subject.equals(ConfigApp.THEME_NAME_DEFAULT)){
                // If list throws, the catch below leaves contentNames empty, because the sentinel
                // is added only after this call returns.
                String[] temps = getActivity().getAssets().list(ConfigApp.THEME_FOLDER_DEFAULT + ConfigApp.URL_THEME_FRAME);
                this.contentNames.add(FrameAdapter.EMPTY_FRAME);
                List<String> nameItem = new ArrayList<String>();
                for(String item:temps){
                    nameItem.add(item);
                }
                // The sentinel is added before sorting, and only the separate nameItem list is
                // sorted, so EMPTY_FRAME stays first whatever its sort position would be.
                Collections.sort(nameItem, STRING_COMPARATOR);
                this.contentNames.addAll(nameItem);
            }else{
                // Example: filename "spring.zip" gives folder "spring" and the path <data
                // path>/spring/spring followed by URL_THEME_FRAME. replace removes every ".zip",
                // not only a trailing one.
                String folderName = themeDto.filename.replace(".zip", "");
                String path = GetFileApi.getDataPath(mContext)+ File.separator+folderName+File.separator+folderName+ConfigApp.URL_THEME_FRAME;
                File file = new File(path);
                this.contentNames.add(FrameAdapter.EMPTY_FRAME);
                List<String> nameItem = new ArrayList<String>();
                // When the theme folder is absent, the list holds only EMPTY_FRAME.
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
        // Runs even after an IOException, so the view shows the cleared list.
        this.contentAdapter.notifyDataSetChanged();
        this.mListFrame.smoothScrollToPosition(0);
    }
}
