/*
 * Lists purchasable items, each with its name and its price in full-width parentheses. A row's
 * status is copied from the item's isPurchase code rather than worked out from files.
 * setButtonStatus draws the buy, bought or delete button from that status, with the frmEnable
 * overlay shown in delete mode for the first two. A click reads the Holder back from the button's
 * tag, and for an unbought item it passes the item id to the activity's onBuy.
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
import jp.co.garvebex.app.camera.Entity.PurchaseDto;
import jp.co.garvebex.app.camera.R;
import jp.co.garvebex.app.camera.activity.PurchaseThemeActivity;
import jp.co.garvebex.app.camera.utils.Common;

public class PurchaseThemeAdapter extends ArrayAdapter<PurchaseDto> implements View.OnClickListener {


    private static final int NOT_PURCHASE = 0;
    private static final int IS_PURCHASED = 1;
    private static final int DELETED = 3;

    private LayoutInflater inflater;
    private String mServiceName;
    private PurchaseThemeActivity mActivity;

    public PurchaseThemeAdapter(PurchaseThemeActivity activity, List<PurchaseDto> list) {
        super(activity, 0, list);

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mServiceName = Common.getSharedPreferences(activity, "service_name", "");
        mActivity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.purchase_theme_item, null);
            holder.txtTitleTop = (TextView) convertView.findViewById(R.id.tvTitleTop);
            holder.txtTitleBottom = (TextView) convertView.findViewById(R.id.tvTitleBottom);
            holder.imgButton = (ImageButton) convertView.findViewById(R.id.imgButton);
            holder.frmEnable = (FrameLayout) convertView.findViewById(R.id.fraEnable);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        PurchaseDto theme = getItem(position);
        holder.theme = theme;

        holder.txtTitleTop.setText(theme.item_name);
        // Example: item_price 120 shows as "（120）".
        holder.txtTitleBottom.setText("（" + theme.item_price + "）");

        holder.imgButton.setOnClickListener(this);
        holder.imgButton.setTag(holder);

        // isPurchase must be 0, 1 or 3 to match a case; any other value leaves the recycled button
        // background unchanged.
        holder.status = theme.isPurchase;
        setButtonStatus(holder, theme.isPurchase);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        final Holder holder = (Holder) v.getTag();
        switch (holder.status) {
            case NOT_PURCHASE:
                mActivity.onBuy(holder.theme.item_id);
                break;
            case IS_PURCHASED:
                // do nothing
                break;
            case DELETED:

                String path = GetFileApi.getDataPath(mActivity) + File.separator + holder.portalFolder;
                DialogInterface.OnClickListener listenner = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mActivity.onClickDelete();
                        holder.deleteStatus = true;
                        Common.DeleteTheme(path);
                        notifyDataSetChanged();

                        mActivity.sortTheme();
                        Common.saveSharedPreferences(mActivity, "KEY_IS_DELETE_THEME", Boolean.valueOf(true));
                    }
                };

                break;
        }
    }

    /**
     * Delete mode is read from the activity's tag against the literal "DELETE_ON".
     */
    private void setButtonStatus(Holder holder, int isPurchase) {

        switch (isPurchase) {
            case NOT_PURCHASE:
                holder.imgButton.setBackgroundResource(R.drawable.btn_buy);
                if (mActivity.getTagDelete().equals("DELETE_ON")) {
                    holder.frmEnable.setVisibility(View.VISIBLE);
                } else {
                    holder.frmEnable.setVisibility(View.GONE);
                }
                break;
            case IS_PURCHASED:
                holder.imgButton.setBackgroundResource(R.drawable.btn_buyed);
                if (mActivity.getTagDelete().equals("DELETE_ON")) {
                    holder.frmEnable.setVisibility(View.VISIBLE);
                } else {
                    holder.frmEnable.setVisibility(View.GONE);
                }
                break;
            // Here frmEnable keeps whatever visibility the recycled row last had.
            case DELETED:
                holder.imgButton.setBackgroundResource(R.drawable.btn_delete_theme_selecter);
                break;
        }
    }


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
        PurchaseDto theme;
        /**
         * Codes match NOT_PURCHASE, IS_PURCHASED and DELETED above.
         */
        int status = NOT_PURCHASE;
        boolean deleteStatus = false;
        String themeName = "";
        String portalFolder = "";
        FrameLayout frmEnable;

    }

}
