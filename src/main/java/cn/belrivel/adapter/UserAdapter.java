/*
 * Lists users with avatar, name, region and profile, looking up the views of recycled rows again
 * on every bind. The avatar is loaded from the user's pic through Api.getImageUrl when pic is
 * longer than one character, and from a fixed default image address otherwise. showToast shows
 * text in a custom toast layout and plays no part in binding rows.
 */
package cn.belrivel.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.bean.UsersPo;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class UserAdapter extends BelrivelArrayAdapter<UsersPo> {

    /**
     * This initializer casts the context, so the adapter must be built with an Activity.
     */
    private LayoutInflater inflater = ((Activity) getContext())
            .getLayoutInflater();

    public UserAdapter(Activity activity, ArrayList<UsersPo> newsList) {
        super(activity, 0, newsList);
    }

    @Override
    public View getView(final int position, View rowView, ViewGroup parent) {
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.user_item, null);
        }
        ImageView imageView = (ImageView) rowView.findViewById(R.id.userimage);
        // The default avatar drawable is set as background on every bind, so it sits behind
        // whatever the image loader draws.
        imageView.setBackgroundResource(R.drawable.duser);
        UsersPo po = getItem(position);
        TextView nameView = (TextView) rowView.findViewById(R.id.username);
        nameView.setText(po.getTitle());

        TextView region = (TextView) rowView.findViewById(R.id.region);
        region.setText(po.getRegion());

        TextView profile = (TextView) rowView.findViewById(R.id.profile);
        profile.setText(po.getProfile());

        // A pic of zero or one character counts as missing and falls through to the default image.
        if (po.getPic() != null && po.getPic().length() > 1) {
            Activity activity = (Activity) getContext();
            Api api = new Api();
            String imageUrl = api.getImageUrl(po.getPic(), "&type=2", activity);
            ImageLoader.getInstance().displayImage(imageUrl, imageView, getDisplayImageOptions());

        } else {
            String imageUrl = "http://www.recipes.example/images/member2.jpg";
            ImageLoader.getInstance().displayImage(imageUrl, imageView, getDisplayImageOptions());
        }

        return rowView;
    }

    /**
     * Inflates the custom toast layout, puts t into its content view and shows it for the short
     * duration; the adapter's context must be an Activity.
     */
    protected void showToast(String t) {
        View view = inflateView(R.layout.toast);
        TextView tv = (TextView) view.findViewById(R.id.content);
        tv.setText(t);

        Toast toast = new Toast((Activity) getContext());
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    private View inflateView(int resource) {
        LayoutInflater vi = (LayoutInflater) ((Activity) getContext())
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return vi.inflate(resource, null);
    }

}
