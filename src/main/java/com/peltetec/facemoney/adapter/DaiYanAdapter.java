/*
 * List adapter that shows one row per MUser, in one of two layouts chosen by whether the user has
 * a Represent attached. It holds the caller's list object itself, so refresh, addData and clear
 * change that same list and then notify the view. getView reuses recycled rows through a
 * ViewHolder kept in each row's tag. It splits the real name into three single-character slots
 * with setName, then either shows the Represent's name, description and image, or hides the image
 * and shows the user's distance in kilometres.
 */
package com.peltetec.facemoney.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltetec.facemoney.R;
import com.peltetec.facemoney.domain.MUser;
import com.peltetec.facemoney.domain.Represent;
import com.lidroid.xutils.BitmapUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class DaiYanAdapter extends BaseAdapter {

    private List<MUser> mMUserList;
    private Context mContext;
    BitmapUtils bitmapUtils;

    public DaiYanAdapter(Context context, List<MUser> list) {
        mContext = context;
        // BitmapUtils loads each row's image into the logo view in the background; ARGB_8888 keeps
        // full colour, and img_default is shown when a load fails.
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_8888);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_default);
        mMUserList = list;
    }

    public void refresh(List<MUser> list) {
        // The list is cleared and refilled in place, so the list passed to the constructor changes
        // as well. If the argument is that same list object, clear empties it before addAll and
        // the adapter ends up with no rows.
        mMUserList.clear();
        mMUserList.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<MUser> data) {
        mMUserList.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        mMUserList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mMUserList.size();
    }

    @Override
    public Represent getItem(int i) {
        // Returns the Represent rather than the MUser, so it is null for rows that use the
        // distance layout.
        return mMUserList.get(i).represent;
    }

    public List<MUser> getData() {
        return mMUserList;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        MUser user = mMUserList.get(position);
        Represent item = mMUserList.get(position).represent;
        // A row is inflated only when no recycled view is offered; the holder stores the
        // findViewById results so reused rows skip those lookups.
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_daiyan_layout, null);
            ViewHolder holder = new ViewHolder();
            holder.name1 = (TextView) view.findViewById(R.id.name1);
            holder.name2 = (TextView) view.findViewById(R.id.name2);
            holder.name3 = (TextView) view.findViewById(R.id.name3);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.content = (TextView) view.findViewById(R.id.content);
            holder.logo = (ImageView) view.findViewById(R.id.log);
            view.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) view.getTag();

        String name = mMUserList.get(position).realName;

        // With an empty or null name the three name slots keep whatever a recycled row showed
        // before.
        if (!TextUtils.isEmpty(name)) {
            setName(name, holder.name1, holder.name2, holder.name3);
        }

        // A non-null Represent selects the representative layout; otherwise the row shows the
        // distance and the real name with a fixed label.
        if (item != null) {

            // Empty fields are set to "" explicitly so a recycled row does not keep the previous
            // item's text.
            if (!TextUtils.isEmpty(item.name)) {
                holder.title.setText(item.name);
            } else {
                holder.title.setText("");
            }
            if (!TextUtils.isEmpty(item.desc)) {
                holder.content.setText(item.desc);
            } else {
                holder.content.setText("");
            }

            // The logo must be made visible again because the other branch hides it, and this row
            // may be one that branch recycled.
            holder.logo.setVisibility(View.VISIBLE);
            bitmapUtils.display(holder.logo, item.imgUrl);

        } else {

            if (!TextUtils.isEmpty(user.distance)) {
                // distance is in metres, shown in km
                DecimalFormat df1 = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                // Worked example: "1234" becomes 1.234, is formatted as "1.23", parsed to 1.23f
                // and shown as "1.23 km"; "1500" becomes "1.50", then 1.5f, so it shows "1.5 km".
                // Locale.US keeps the decimal point a dot so parseFloat can read it. A non-numeric
                // distance makes Double.valueOf throw NumberFormatException.
                Double distance = Double.valueOf(user.distance);
                String newDistance = String.valueOf(df1.format(distance / 1000));

                float fW = Float.parseFloat(newDistance);
                holder.content.setText(fW + " km");

            } else {
                // A missing distance shows this literal two-decimal text, while parsed values can
                // show fewer digits.
                holder.content.setText("0.00 km");
            }
            holder.logo.setVisibility(View.GONE);
            // The title is the real name followed by a fixed label in parentheses; a null realName
            // appears as the text null.
            holder.title.setText(user.realName + "(" + "未认证" + ")");
        }

        return view;
    }

    static class ViewHolder {

        TextView name1;
        TextView name2;
        TextView name3;
        TextView title;
        TextView content;
        ImageView logo;
    }

    /**
     * Fills up to three single-character slots from the start of the name, and characters after
     * the third are not shown. A two-character name fills name1 and name2 and makes name3
     * INVISIBLE, which keeps its space in the layout. An empty name matches no branch and changes
     * nothing.
     */
    public static void setName(String name, TextView name1, TextView name2, TextView name3) {
        if (name.length() == 1) {
            name1.setText(name);
            name2.setText("");
            name3.setVisibility(View.INVISIBLE);
        } else if (name.length() == 2) {

            name1.setText(name.substring(0, 1));
            name2.setText(name.substring(1, 2));
            name3.setVisibility(View.INVISIBLE);
        } else if (name.length() >= 3) {

            name1.setText(name.substring(0, 1));
            name2.setText(name.substring(1, 2));
            name3.setText(name.substring(2, 3));
            // name3 is made visible again here because shorter names hide it, and the view may
            // come from a recycled row.
            name3.setVisibility(View.VISIBLE);
        }
    }

}
