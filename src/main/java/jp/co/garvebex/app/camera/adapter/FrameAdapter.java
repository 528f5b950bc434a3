/*
 * Lists the frame file names of the FrameFragment's current theme. EMPTY_FRAME shows the built-in
 * frame_00 drawable. Other names load through ImageLoader from the bundled assets for the default
 * theme, or from the theme's folder in the app data path otherwise. A row is marked selected when
 * it matches the fragment's chosen frame. It gets a new icon when ThemeDAO holds a date for it
 * that Common.isIn3Days accepts.
 */
package jp.co.garvebex.app.camera.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

import jp.co.garvebex.a_sdk.api.http.GetFileApi;
import jp.co.garvebex.app.camera.ConfigApp;
import jp.co.garvebex.app.camera.R;
import jp.co.garvebex.app.camera.activity.ThemeDAO;
import jp.co.garvebex.app.camera.fragment.FrameFragment;
import jp.co.garvebex.app.camera.utils.Common;

public class FrameAdapter extends AbsContentAdapter {

    public static final String EMPTY_FRAME = "EMPTY_FRAME";
    FrameFragment frameFragment;
    Context mContext;

    public FrameAdapter(Context context, List<String> arrFrame,
                        FrameFragment frameFragment) {
        super(context, arrFrame);
        this.frameFragment = frameFragment;
        this.mContext = context;

    }

    @SuppressLint("DefaultLocale")
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Holder holder;

        if (view == null) {
            holder = new Holder();
            view = mInflater.inflate(R.layout.view_frame_item, null);
            holder.imgView = (ImageView) view.findViewById(R.id.frame_item);
            holder.imgSelected = view.findViewById(R.id.img_selected);
            holder.ivNewIcon = (ImageView) view.findViewById(R.id.new_icon);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        String listItem = getItem(position);

        if (!EMPTY_FRAME.equals(listItem)) {
            String url = getUrFrame(listItem);
            ImageLoader.getInstance().displayImage(url, holder.imgView, options);
        } else {
            holder.imgView.setImageResource(R.drawable.frame_00);
        }

        // EMPTY_FRAME matches in whichever theme is shown. Any other name must also come from the
        // theme named by selectedContentTheme, so the same file name in another theme stays
        // unmarked.
        if (EMPTY_FRAME.equals(frameFragment.selectedContentName)
                && listItem.equals(frameFragment.selectedContentName)) {
            holder.imgSelected.setVisibility(View.VISIBLE);
        } else if (frameFragment.themeDto.filename.replace(".zip", "")
                .equals(frameFragment.selectedContentTheme)
                && listItem.equals(frameFragment.selectedContentName)) {
            holder.imgSelected.setVisibility(View.VISIBLE);
        } else {
            holder.imgSelected.setVisibility(View.GONE);
        }

        String folderName = frameFragment.themeDto.filename.replace(".zip", "");
        String keySet = folderName + ConfigApp.URL_THEME_FRAME + File.separator + listItem;
        // Same key that DownloadThemeAdapter clears on delete. An empty result hides the icon; the
        // result is used without a null check.
        String updateDate = ThemeDAO.getDateSave(mContext, keySet);
        if (updateDate.isEmpty()) {
            holder.ivNewIcon.setVisibility(View.GONE);
        } else {
            if (Common.isIn3Days(updateDate)) {
                holder.ivNewIcon.setVisibility(View.VISIBLE);
            } else {
                holder.ivNewIcon.setVisibility(View.GONE);
            }
        }

        return view;
    }

    static class Holder {
        ImageView imgView;
        View imgSelected;
        ImageView ivNewIcon;
    }

    private String getUrFrame(String frameName) {
        String url;
        if (frameFragment.themeDto.subject.equals(ConfigApp.THEME_NAME_DEFAULT)) {
            url = "assets://mytheme/frame" + File.separator + frameName;
        } else {
            String folderName = frameFragment.themeDto.filename.replace(".zip",
                    "");
            url = "file:///"
                    + GetFileApi.getDataPath(getContext())
                    + File.separator
                    + folderName
                    + File.separator
                    + folderName + ConfigApp.URL_THEME_FRAME + File.separator
                    + frameName;
        }
        return url;
    }
}
