/*
 * Lists drawer tabs, one row per FragmentTab, showing each tab's image and title and painting the
 * selected row in a highlight colour. setItems supplies the list and setSelectedPosition moves the
 * highlight; both refresh the list.
 */
package nono.camera.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import nono.camera.catalog.FragmentTab;

import snap.foto.editor.doggy.face.collage.R;

public final class ResourceDrawerAdapter extends BaseAdapter{

    private Context context;
    private List items;

    /**
     * Starts at 0 and is not bounds-checked; a value matching no row leaves every row in the
     * normal colour.
     */
    private int selectedPosition;

    // resources
    private int normalColor;
    private int highlightColor;

    public ResourceDrawerAdapter(Context ct){
        this.context = ct;
        this.items = null;

        this.selectedPosition = 0;

        Resources res = context.getResources();
        normalColor = res.getColor(R.color.resource_center_drawer_left_bg_normal);
        highlightColor = res.getColor(R.color.resource_center_drawer_left_bg_highlight);
    }

    @Override
    public int getCount(){
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public Object getItem(int position){
        // Assumes items was set; getCount reports 0 while it is null, so the list asks for no
        // position then.
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        View view = convertView;

        if(view == null){
            final Context c = context;

            view = LayoutInflater.from(c).inflate(R.layout.resource_center_drawer_list_item,
                    parent, false);
        }

        ImageView image = (ImageView)view.findViewById(R.id.resource_center_drawer_list_item_image);
        TextView title = (TextView)view.findViewById(R.id.resource_center_drawer_list_item_title);

        FragmentTab ft = (FragmentTab)this.getItem(position);

        // The tab's position field is passed as the drawable resource id.
        image.setImageResource(ft.position);
        title.setText(ft.title);

        // Both branches set a colour so a recycled row drops the highlight of the row it showed
        // before.
        if(position == this.selectedPosition){
            view.setBackgroundColor(highlightColor);
        }
        else{
            view.setBackgroundColor(normalColor);
        }

        return view;
    }

    public void setItems(List list){
        this.items = list;

        this.notifyDataSetChanged();
    }

    public int getSelectedPosition(){
        return this.selectedPosition;
    }

    public void setSelectedPosition(int position){
        this.selectedPosition = position;

        this.notifyDataSetChanged();
    }
}
