/*
 * Lists downloadable themes and gives each row a status. The status comes from whether the theme's
 * folder exists under the app data path and whether the activity is in delete mode. getView fills
 * a recycled Holder, setStatus picks the status and setButtonStatus draws the matching button and
 * overlay. A click reads the Holder back from the button's tag. In normal mode a click on a theme
 * that is not yet downloaded starts the download. A downloaded theme in delete mode asks for
 * confirmation through the activity. On confirmation it clears the theme's saved frame, stamp and
 * folder dates, removes the folder, refreshes the list and re-sorts it.
 */
package jp.co.garvebex.app.camera.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import jp.co.garvebex.a_sdk.api.http.GetFileApi;
import jp.co.garvebex.app.camera.ConfigApp;
import jp.co.garvebex.app.camera.Entity.ThemeDto;
import jp.co.garvebex.app.camera.R;
import jp.co.garvebex.app.camera.activity.SelectThemeActivity;
import jp.co.garvebex.app.camera.activity.ThemeDAO;
import jp.co.garvebex.app.camera.utils.Common;

public class DownloadThemeAdapter extends ArrayAdapter<ThemeDto> implements View.OnClickListener {


    /**
     * Status codes switched on by onClick and setButtonStatus; a recycled Holder starts at
     * NOT_DOWNLOAD.
     */
    private static final int NOT_DOWNLOAD = 0;
    private static final int IS_DOWNLOADED = 1;
    private static final int DELETED = 3;

    private LayoutInflater inflater;
    private String mServiceName;
    private SelectThemeActivity mActivity;

    public DownloadThemeAdapter(SelectThemeActivity activity, List<ThemeDto> list) {
        super(activity, 0, list);

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mServiceName = Common.getSharedPreferences(activity, ConfigApp.DATA_KEY_SERVICE_NAME, "");
        mActivity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.select_theme_item, null);
            holder.txtTitleTop = (TextView) convertView.findViewById(R.id.tvTitleTop);
            holder.txtTitleBottom = (TextView) convertView.findViewById(R.id.tvTitleBottom);
            holder.imgButton = (ImageButton) convertView.findViewById(R.id.imgButton);
            holder.frmEnable = (FrameLayout) convertView.findViewById(R.id.fraEnable);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ThemeDto theme = getItem(position);
        holder.theme = theme;

        // Example: filename "summer.zip" gives themeName and portalFolder "summer". portalFolder
        // is not reset here, so with a null filename it keeps the value from the row this view
        // last showed.
        holder.themeName = ConfigApp.DATA_VALUE_THEME_NAME_NULL;
        if (theme.filename != null) {
            holder.themeName = theme.filename.replace(".zip", "");
            holder.portalFolder = holder.themeName;
        }
        holder.txtTitleTop.setText(theme.subject);
        holder.txtTitleBottom.setText(mServiceName);

        // The service name line is shown only for themes not purchased.
        if (theme.isPurchase) {
            holder.txtTitleBottom.setVisibility(View.GONE);
        } else {
            holder.txtTitleBottom.setVisibility(View.VISIBLE);
        }

        holder.imgButton.setOnClickListener(this);
        // The Holder goes on the button so the one shared onClick can find the row's theme, status
        // and folder.
        holder.imgButton.setTag(holder);

        setStatus(holder);
        setButtonStatus(holder);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        final Holder holder = (Holder) v.getTag();
        switch (holder.status) {
            case NOT_DOWNLOAD:
                // download
                if (mActivity.getTagDelete().equals(mActivity.DELETE_OFF)) {
                    mActivity.downloadAlarmTheme(holder.theme);
                }
                break;
            case IS_DOWNLOADED:
                // do nothing
                break;
            case DELETED:

                // The whole theme folder, for example dataPath/summer, is what gets deleted.
                String path = GetFileApi.getDataPath(mActivity) + File.separator + holder.portalFolder;
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mActivity.onClickDelete();
                        holder.deleteStatus = true;
                        List<String> listNameTheme = Common.getListNameTheme(mActivity, holder.theme);
                        if (listNameTheme != null) {
                            for (int i = 0; i < listNameTheme.size(); i++) {
                                // These keys, folder + URL_THEME_FRAME + separator + frame name,
                                // are the same ones FrameAdapter reads to decide its new icon.
                                // Clearing them drops any stale dates if the theme is downloaded
                                // again.
                                String keySet = holder.portalFolder + ConfigApp.URL_THEME_FRAME
                                        + File.separator + listNameTheme.get(i);
                                ThemeDAO.clearDateSave(mActivity, keySet);
                            }
                        }

                        List<String> listNameStamp = Common.getListNameStamp(mActivity, holder.theme);
                        if (listNameStamp != null) {
                            for (int i = 0; i < listNameStamp.size(); i++) {
                                String keySet = holder.portalFolder + ConfigApp.URL_THEME_STAMP
                                        + File.separator + listNameStamp.get(i);
                                ThemeDAO.clearDateSave(mActivity, keySet);
                            }
                        }

                        Common.DeleteTheme(path);
                        ThemeDAO.clearDateSave(mActivity, holder.portalFolder);
                        // The refresh makes every row rerun setStatus, so this row finds its
                        // folder gone and falls back to NOT_DOWNLOAD.
                        notifyDataSetChanged();
                        mActivity.sortTheme();
                        Common.saveSharedPreferences(mActivity, ConfigApp.KEY_IS_DELETE_THEME, true);
                    }
                };


                mActivity.deleteTheme(listener, holder.theme.subject);
                break;
        }
    }

    private void setStatus(Holder holder) {
        // setStatus passes themeName then portalFolder, so for "summer" the test looks for the
        // directory dataPath/summer/summer. A row on disk becomes DELETED in delete mode and
        // IS_DOWNLOADED otherwise.
        if (checkThemeExit(holder.themeName, holder.portalFolder)) {
            if (mActivity.getTagDelete().equals(mActivity.DELETE_ON)) {
                holder.status = DELETED;
            } else {
                holder.status = IS_DOWNLOADED;
            }
        } else {
            holder.status = NOT_DOWNLOAD;
        }
    }

    private void setButtonStatus(Holder holder) {
        switch (holder.status) {
            case NOT_DOWNLOAD:
                holder.imgButton.setBackgroundResource(R.drawable.btn_download_theme_selecter);
                // In delete mode the frmEnable overlay covers rows that cannot be deleted. DELETED
                // rows show the delete button with the overlay hidden.
                if (mActivity.getTagDelete().equals(mActivity.DELETE_ON)) {
                    holder.frmEnable.setVisibility(View.VISIBLE);
                } else {
                    holder.frmEnable.setVisibility(View.GONE);
                }

                break;
            case IS_DOWNLOADED:
                holder.imgButton.setBackgroundResource(R.drawable.downloaded);
                if (mActivity.getTagDelete().equals(mActivity.DELETE_ON)) {
                    holder.frmEnable.setVisibility(View.VISIBLE);
                } else {
                    holder.frmEnable.setVisibility(View.GONE);
                }

                break;
            case DELETED:
                holder.imgButton.setBackgroundResource(R.drawable.btn_delete_theme_selecter);
                holder.frmEnable.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Returns true only for an existing directory; a plain file at that path counts as absent.
     */
    private boolean checkThemeExit(String portalFolder, String folderName) {
        String path = GetFileApi.getDataPath(mActivity) + File.separator + portalFolder + File.separator;
        File f = new File(path + folderName);
        if (f.exists() && f.isDirectory()) {
            return true;
        } else {
            return false;
        }
    }

    static class Holder {
        TextView txtTitleTop;
        TextView txtTitleBottom;
        ImageButton imgButton;
        ThemeDto theme;
        int status = NOT_DOWNLOAD;
        boolean deleteStatus = false;
        String themeName = "";
        String portalFolder = "";
        FrameLayout frmEnable;
    }

}
