/*
 * Binds a list of ProcessDetails to list rows that show an icon, a label and an optional kill
 * checkbox. ProcessListAdapter holds the list it is given and reads it on each call, so the count
 * and rows follow that list's current contents. getView reuses recycled rows through a
 * ListViewItem holder kept in the view tag, points the holder at the row's process and copies the
 * process's selected flag into the checkbox. Because the holder fields are public, a caller
 * handling a row can read the bound process and its checkbox from the tag.
 */
package com.prinonia.devicecooler.optimizer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinonia.devicecooler.R;

import java.util.ArrayList;

public class ProcessListAdapters {
    public static final class ProcessListAdapter extends BaseAdapter
    {
        /**
         * Defaults to true; when false, getView neither looks up nor touches the checkbox, so it
         * keeps whatever visibility the layout gives it.
         */
        private boolean mIsCheckBoxEnable = true;

        private LayoutInflater mInflater;
        private ArrayList<ProcessDetails> mList;
        public ProcessListAdapter(Context context, ArrayList<ProcessDetails> list)
        {
            mInflater = LayoutInflater.from(context);
            mList = list;
        }

        public boolean getCheckBoxEnable()
        {
            return mIsCheckBoxEnable;
        }

        @Override
        public int getCount()
        {
            return mList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // The position doubles as the id, so an id names a slot in the list rather than a
            // particular process.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ListViewItem groupItem;
            ProcessDetails process = mList.get(position);
            // A null convertView means no recycled row is available, so a new one is inflated with
            // a null parent and its views are cached in a holder.
            if (convertView == null)
            {
                convertView = mInflater.inflate(R.layout.list_model, null);
                groupItem = new ListViewItem();
                groupItem.icon = convertView.findViewById(R.id.icon);
                groupItem.text_name = convertView.findViewById(R.id.title);
                convertView.setTag(groupItem);
            }
            else
            {
                groupItem = (ListViewItem)convertView.getTag();
            }
            // Set on every call, since a recycled row may last have shown a different process.
            groupItem.detailProcess = process;
            if (mIsCheckBoxEnable)
            {
                // The checkbox is looked up on every bind rather than cached when the row is
                // inflated.
                groupItem.kill_checkbox= convertView.findViewById(R.id.kill_checkbox);
            }
            convertView.setVisibility(View.VISIBLE);
            Drawable bmImg = process.getIcon();
            // Processes without an icon fall back to the platform's info-details icon.
            if (null == bmImg)
            {
                groupItem.icon.setImageResource(android.R.drawable.ic_menu_info_details);
            }
            else
            {
                groupItem.icon.setImageDrawable(bmImg);
            }
            groupItem.text_name.setText(process.getLabel());
            if (mIsCheckBoxEnable)
            {
                groupItem.kill_checkbox.setVisibility(View.VISIBLE);
                // Both states are set explicitly so a recycled row never keeps the previous
                // process's check state.
                if (!process.getSelected())
                    groupItem.kill_checkbox.setChecked(false);
                else
                    groupItem.kill_checkbox.setChecked(true);
            }
            return convertView;
        }

        public void setCheckBoxEnable(boolean enable)
        {
            mIsCheckBoxEnable = enable;
        }
    }

    /**
     * Row holder stored as the view tag; kill_checkbox stays null until a bind happens with the
     * checkbox enabled.
     */
    public static class ListViewItem
    {
        ImageView icon;
        TextView text_name;
        public CheckBox kill_checkbox;
        public ProcessDetails detailProcess;
    }
}
