/*
 * Stand-in for the list adapter of the outside z.com utility library (not served by any registry):
 * one row of layout per item, filled by convert.
 */
package z.com.basic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<T> datas;
    private final int layout;

    public CommonAdapter(Context context, List<T> datas, int layout) {
        this.inflater = LayoutInflater.from(context);
        this.datas = datas;
        this.layout = layout;
    }

    public abstract void convert(ViewHolder holder, T t);

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = convertView == null
                ? new ViewHolder(inflater.inflate(layout, parent, false)) : (ViewHolder) convertView.getTag();
        convert(holder, getItem(position));
        return holder.getConvertView();
    }
}
