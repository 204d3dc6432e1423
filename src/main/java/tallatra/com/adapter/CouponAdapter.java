/*
 * Lists Coupon objects in offer_list_item rows. Each row shows an image loaded through Glide from
 * AppConfig.IM_Coupons joined to the coupon's image name, and the coupon code beneath it. The
 * image view is hidden when a coupon has no image name, and the code text is cleared when the code
 * is null.
 */
package tallatra.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

import java.util.List;

import tallatra.com.R;
import tallatra.com.medc_13.AppConfig;
import tallatra.com.medc_13.Coupon;

public class CouponAdapter extends BaseAdapter {
    Context context;
    List<Coupon> coupons;
    /**
     * The inflater is static, so every instance shares it, and each getView call overwrites it.
     */
    private static LayoutInflater inflater = null;

    public class Holder {
        private ImageView image;
        private TextView couponCode;
    }

    public CouponAdapter(Context v, List<Coupon> categories) {
        this.context = v;
        this.coupons = categories;
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns the position as an Integer, not the Coupon, so callers must index the
        // list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.offer_list_item, null);
            holder = new Holder();
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Both views are looked up again on every bind, so the holder in the tag saves no lookups.
        holder.image = convertView.findViewById(R.id.image);
        holder.couponCode = convertView.findViewById(R.id.coupon_code);

        if(coupons != null) {
            if (coupons.get(position).getCouponImage() != null) {
                Glide.with(context).load(AppConfig.IM_Coupons + coupons.get(position).getCouponImage())
                        .priority(Priority.LOW)
                        .fitCenter()
                        .into(holder.image);
                // Visibility is set back to VISIBLE because a recycled row may have been hidden
                // for a coupon without an image.
                holder.image.setVisibility(View.VISIBLE);

            } else {
                holder.image.setVisibility(View.GONE);
            }
            if (coupons.get(position).getCouponCode() != null) {
                // The empty-string prefix turns the code into text. A null code clears the text.
                holder.couponCode.setText("" + coupons.get(position).getCouponCode());
            } else {
                holder.couponCode.setText("");
            }
        }
        return convertView;
    }
}
