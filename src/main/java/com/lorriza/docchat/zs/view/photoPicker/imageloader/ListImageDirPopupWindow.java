/*
 * Popup window listing image folders: each row shows the first image as cover, the folder name and
 * its count, and a tap hands the chosen ImageFolder to the registered listener. The same folders
 * list backs both the adapter and the click handler, so positions match.
 */
package com.lorriza.docchat.zs.view.photoPicker.imageloader;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.view.photoPicker.ImageFolder;

import java.util.List;

/**
 * 选图页底部弹出的相册目录列表：每行显示封面、目录名和张数，点一行回调所选目录。
 * contentView 里要有 id 为 id_list_dir 的 ListView。
 */
public class ListImageDirPopupWindow extends PopupWindow {
    private OnImageDirSelected mOnImageDirSelected;

    public ListImageDirPopupWindow(int width, int height, final List<ImageFolder> folders, View contentView) {
        super(contentView, width, height, true);
        // A background drawable, here transparent, together with setOutsideTouchable lets a touch
        // outside the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        ListView listView = (ListView) contentView.findViewById(R.id.id_list_dir);
        // Layout resource 0 is never inflated, because getView is overridden and inflates
        // view_list_dir_item itself.
        listView.setAdapter(new ArrayAdapter<ImageFolder>(contentView.getContext(), 0, folders) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_list_dir_item, parent, false);
                }
                ImageFolder folder = getItem(position);
                // Rows are recycled through convertView; the cover loader resets the view before
                // loading, so an old cover does not linger in a reused row.
                ImageLoader.getInstance().loadImage(folder.getFirstImagePath(), (ImageView) convertView.findViewById(R.id.view_dir_cover));
                ((TextView) convertView.findViewById(R.id.view_dir_name)).setText(folder.getName());
                ((TextView) convertView.findViewById(R.id.view_dir_count)).setText(getContext().getString(R.string.view_dir_count, folder.getCount()));
                return convertView;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps made before a listener is set are ignored.
                if (mOnImageDirSelected != null) mOnImageDirSelected.selected(folders.get(position));
            }
        });
    }

    public void setOnImageDirSelected(OnImageDirSelected listener) {
        mOnImageDirSelected = listener;
    }

    public interface OnImageDirSelected {
        void selected(ImageFolder folder);
    }
}
