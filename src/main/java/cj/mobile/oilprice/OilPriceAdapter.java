/*
 * Feeds a list of OilPrice rows to a list view, one inflated row per city with its price fields
 * set as text. Rows are recycled: a ViewHolder stored in the row's tag keeps its five TextViews,
 * so the lookups happen only when a row is first inflated.
 */
package cj.mobile.oilprice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cj.mobile.R;

import java.util.List;

public class OilPriceAdapter extends BaseAdapter {

    public List<OilPrice> prices;

    public OilPriceAdapter(List<OilPrice> prices) {
        this.prices = prices;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is ever requested.
        return prices == null ? 0 : prices.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row gets its holder once, and a recycled row takes the holder back from its tag.
        // All five texts are overwritten either way, so no values from an earlier city remain.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cj_item_oil_price, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.cityText.setText(prices.get(position).city);
        holder.price92Text.setText(prices.get(position).price92);
        holder.price95Text.setText(prices.get(position).price95);
        holder.price98Text.setText(prices.get(position).price98);
        holder.price0Text.setText(prices.get(position).price0);
        return convertView;
    }

    public class ViewHolder {
        public TextView cityText;
        public TextView price92Text;
        public TextView price95Text;
        public TextView price98Text;
        public TextView price0Text;

        public ViewHolder(View view) {
            cityText = view.findViewById(R.id.tv_city);
            price92Text = view.findViewById(R.id.tv_92);
            price95Text = view.findViewById(R.id.tv_95);
            price98Text = view.findViewById(R.id.tv_98);
            price0Text = view.findViewById(R.id.tv_0);
        }
    }
}
